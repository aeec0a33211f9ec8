/*
 * Base Fragment whose getSourceString reads a string resource; it needs the fragment attached,
 * because getResources throws otherwise.
 */
package com.bravora.commonutils.base;

import androidx.fragment.app.Fragment;

/**
 * 各模块 Fragment 的基类
 */
public class CommonFragment extends Fragment {

    protected String getSourceString(int resourceId) {
        return getResources().getString(resourceId);
    }
}
