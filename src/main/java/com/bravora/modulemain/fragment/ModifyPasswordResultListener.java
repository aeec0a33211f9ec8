/*
 * Passes a password-change result to a ModifyPasswordResultRunnable on the fragment's UI thread;
 * when the fragment has no activity, the result is dropped and mIsModifying stays set.
 */
package com.bravora.modulemain.fragment;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

class ModifyPasswordResultListener extends JAResultListener<Integer, BaseInfo> {

    final DeviceListFragmentV2 fragment;

    ModifyPasswordResultListener(DeviceListFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResultBack(Integer result, BaseInfo info, IOException e) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new ModifyPasswordResultRunnable(this, result));
    }
}
