/*
 * Applies a password-change result on the UI thread for DeviceListFragmentV2. It acts only while
 * the fragment's activity is alive and mIsModifying is still set, so a result arriving after the
 * attempt was ended elsewhere is ignored. Result 1 hands off to modifySuccess; anything else shows
 * the failure toast and clears the flag.
 */
package com.bravora.modulemain.fragment;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

class ModifyPasswordResultRunnable implements Runnable{

    final ModifyPasswordResultListener listener;

    final Integer result;

    ModifyPasswordResultRunnable(ModifyPasswordResultListener listener, Integer result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        if (listener.fragment.getActivity() == null || listener.fragment.getActivity().isFinishing()) {
            return;
        }
        if(!listener.fragment.mIsModifying){
            return;
        }
        listener.fragment.dismissLoading();
        if (result == 1) {
            // The flag is not cleared on this branch; modifySuccess takes over from here.
            listener.fragment.modifySuccess();
        } else {
            listener.fragment.showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_devicelist_Password_setting_failed);
            listener.fragment.mIsModifying = false;
        }
    }
}
