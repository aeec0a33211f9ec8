/*
 * Handles the result of a connect request made from DeviceListFragmentV2. On the UI thread it
 * clears the loading state and the fragment's modifying flag. On result 1 it routes back to
 * MainActivity, clearing the activities above it, and starts watching the device through a
 * ConnectEventCallback; any other result shows a failure toast.
 */
package com.bravora.modulemain.fragment;

import android.content.Intent;

import com.chenenyu.router.Router;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

class ConnectResultListener extends JAResultListener<Integer, BaseInfo> {

    final DeviceListFragmentV2 fragment;

    final DeviceWrapper wrapper;

    ConnectResultListener(DeviceListFragmentV2 fragment, DeviceWrapper wrapper) {
        this.fragment = fragment;
        this.wrapper = wrapper;
    }

    @Override
    public void onResultBack(Integer result, BaseInfo info, IOException e) {
        // Nothing runs, not even dismissLoading, when the activity is gone or finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.getActivity().runOnUiThread(() -> {
            fragment.dismissLoading();
            fragment.mIsModifying = false;
            // Only 1 counts as success; for example, 0 or -1 takes the toast branch.
            if (result == 1) {
                Router.build("com.bravora.modulemain.activity.MainActivity")
                        .with("from", Integer.valueOf(2))
                        .with("action", Integer.valueOf(0))
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .go(fragment.getActivity());
                // The callback keeps this listener so it can reach the fragment's activity later.
                wrapper.getDevice().registerEventCallback(new ConnectEventCallback(this, wrapper));
            } else {
                JAToast.show(fragment.mContext, SrcStringManager.SRC_devicelist_Password_setting_failed);
            }
        });
    }
}
