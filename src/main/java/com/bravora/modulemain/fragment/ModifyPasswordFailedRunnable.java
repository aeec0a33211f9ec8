/*
 * Runs for DeviceListFragmentV2 when a password change fails: if the activity is still alive, it
 * hides the loading indicator, shows the failure image toast and clears mIsModifying.
 */
package com.bravora.modulemain.fragment;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

class ModifyPasswordFailedRunnable implements Runnable{
    final DeviceListFragmentV2 fragment;

    ModifyPasswordFailedRunnable(DeviceListFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.dismissLoading();
        fragment.showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_devicelist_Password_setting_failed);
        fragment.mIsModifying = false;
    }
}
