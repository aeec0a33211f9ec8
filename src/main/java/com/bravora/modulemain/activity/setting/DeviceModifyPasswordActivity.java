/*
 * Two edit rows, for the new password and its confirmation, plus a confirm button that runs
 * modify. modify checks both entries, blocks a second request while one is running, shows the
 * loading dialog and calls DeviceListHelper. The callback returns to the UI thread and clears the
 * block. On result 1 it stores the password on the device wrapper, reports success with RESULT_OK
 * and closes the screen.
 */
package com.bravora.modulemain.activity.setting;

import android.text.TextUtils;

import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 修改设备密码：输入两次新密码，先写到设备，再写到服务器（DeviceListHelper.modifyDevicePassword），
 * 成功后设备列表使用新密码。
 */
public class DeviceModifyPasswordActivity extends SettingListActivity {

    private SettingItemInfo mPasswordInfo;
    private SettingItemInfo mConfirmInfo;
    /**
     * True while a request is in flight, so repeated taps send only one request. The callback
     * clears it even if the activity is finishing.
     */
    private boolean mIsModifying;

    /**
     * Opts out of the page's setting session; the change is sent through DeviceListHelper instead.
     */
    @Override
    protected boolean needsSession() {
        return false;
    }

    @Override
    protected void initList() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_userInfo_change_password));
        mPasswordInfo = SettingItemRecyclerAdapter.addItem(SettingItemInfo.TYPE_EDIT, "", "",
                getSourceString(SrcStringManager.SRC_enter_your_password));
        mConfirmInfo = SettingItemRecyclerAdapter.addItem(SettingItemInfo.TYPE_EDIT, "", "",
                getSourceString(SrcStringManager.SRC_enter_password_confirm));
        mData.add(mPasswordInfo);
        mData.add(mConfirmInfo);
        showButton(SrcStringManager.SRC_confirm, v -> modify());
    }

    private void modify() {
        if (mIsModifying || mDeviceWrapper == null) {
            return;
        }
        // Both entries are trimmed and null counts as empty, so "  abc " and "abc" are treated as
        // the same password.
        String password = mPasswordInfo.getEditContent() == null ? "" : mPasswordInfo.getEditContent().trim();
        if (TextUtils.isEmpty(password)) {
            JAToast.show(this, SrcStringManager.SRC_adddevice_device_password_cannot_be_empty);
            return;
        }
        // On a mismatch a retry toast is shown and nothing is sent.
        if (!password.equals(mConfirmInfo.getEditContent() == null ? "" : mConfirmInfo.getEditContent().trim())) {
            JAToast.show(this, SrcStringManager.SRC_password_errorAndRetry_again);
            return;
        }
        mIsModifying = true;
        mSettingLoadingDialog.show();
        new DeviceListHelper().modifyDevicePassword(mDeviceWrapper, password, command -> runOnUiThread(() -> {
            mIsModifying = false;
            // If the activity is closing, nothing is done after clearing the block.
            if (isFinishing()) {
                return;
            }
            mSettingLoadingDialog.dismiss();
            // Only result 1 counts as success. Any other value shows the failure toast and keeps
            // the screen open for another try.
            if (command.result == 1) {
                // The local password is updated only after success, so a failed request leaves the
                // old one in use.
                mDeviceWrapper.updateDevPassword(password);
                JAToast.show(this, SrcStringManager.SRC_save_success);
                setResult(RESULT_OK);
                finish();
            } else {
                JAToast.show(this, SrcStringManager.SRC_devicelist_Password_setting_failed);
            }
        }));
    }
}
