/*
 * Shows the device's privacy cover areas as one read-only text row under the privacy title. No
 * session is opened.
 */
package com.bravora.modulemain.activity.setting;

import com.bravora.modulesrc.SrcStringManager;

/**
 * 隐私遮挡：显示设备设置的隐私遮挡区域。
 */
public class PrivacyMaskActivity extends SettingListActivity {

    @Override
    protected boolean needsSession() {
        return false;
    }

    @Override
    protected void initList() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_privacy_set));
        if (mDeviceOption == null) {
            return;
        }
        // addText shows a null area string as an empty row.
        addText(getSourceString(SrcStringManager.SRC_devicesetting_privacy_set), mDeviceOption.getVideoCoverAreas(true));
    }
}
