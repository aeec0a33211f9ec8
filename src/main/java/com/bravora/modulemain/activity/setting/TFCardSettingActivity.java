/*
 * Shows the TF card status, total space and remaining space as three read-only text rows. No
 * session is opened.
 */
package com.bravora.modulemain.activity.setting;

import com.bravora.modulesrc.SrcStringManager;

/**
 * TF 卡：显示设备 TF 卡的状态、总容量和剩余容量。
 */
public class TFCardSettingActivity extends SettingListActivity {

    @Override
    protected boolean needsSession() {
        // Read-only, so onCreate skips restoreSession.
        return false;
    }

    @Override
    protected void initList() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_TF_card_storage));
        if (mDeviceOption == null) {
            return;
        }
        // Each value is shown as the device returns it. A null shows an empty row.
        addText(getSourceString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_status), mDeviceOption.getTFCardStatus());
        addText(getSourceString(SrcStringManager.SRC_devSettings_deviceStorage), mDeviceOption.getTFCardTotalSpace());
        addText(getSourceString(SrcStringManager.SRC_devicesetting_TF_card_storage), mDeviceOption.getTFCardLeaveSpace());
    }
}
