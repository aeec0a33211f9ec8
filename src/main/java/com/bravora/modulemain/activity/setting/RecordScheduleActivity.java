/*
 * Shows a time-record switch and the current record schedule as text. Toggling the switch writes
 * the new state into the settings session restored by SettingListActivity, and the main settings
 * screen commits it later.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;

import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 定时录像：定时录像开关，下方显示设备当前的录像时间表。
 */
public class RecordScheduleActivity extends SettingListActivity {

    /**
     * The switch row, kept so onCheckBoxChange can recognise it by identity. It stays null when
     * there is no device option.
     */
    private SettingItemInfo mTimeRecordInfo;

    @Override
    protected void initList() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_Time_recording_management));
        // Without a device option no rows are added, so onCheckBoxChange never sees a change.
        if (mDeviceOption == null) {
            return;
        }
        // addSwitch treats a null enabled state as off.
        mTimeRecordInfo = addSwitch(getSourceString(SrcStringManager.SRC_devSetting_timeVideo), mDeviceOption.isTimeRecordEnabled(true));
        addText(getSourceString(SrcStringManager.SRC_devicesetting_Set_recording_schedule), mDeviceOption.getTimeRecordSchedule(true));
    }

    @Override
    public void onCheckBoxChange(View view, SettingItemInfo info, int position) {
        // Identity comparison: the schedule text row and any other row are ignored.
        if (info == mTimeRecordInfo) {
            // Passes the row's check state as the adapter reports it at the time of the callback.
            mSetSession.enableTimeRecord(info.isCheckBoxEnable());
        }
    }
}
