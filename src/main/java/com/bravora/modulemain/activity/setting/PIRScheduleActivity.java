/*
 * Shows two read-only rows: the PIR switch state as text and the device's PIR schedule list. It
 * never opens the settings session, so nothing on this screen is sent to the device.
 */
package com.bravora.modulemain.activity.setting;

import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

/**
 * 人体侦测（PIR）计划：显示 PIR 开关状态和设备上的 PIR 时间表。
 */
public class PIRScheduleActivity extends SettingListActivity {

    @Override
    protected boolean needsSession() {
        // Read-only, so onCreate skips restoreSession.
        return false;
    }

    @Override
    protected void initList() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_Set_recording_schedule));
        // Without a device option only the title is shown.
        if (mDeviceOption == null) {
            return;
        }
        Boolean enabled = mDeviceOption.isPIREnabled(true);
        // A null Boolean counts as off, so an unknown state reads the same as a disabled one.
        addText(getSourceString(SrcStringManager.SRC_devicesetting_Intelligent_detection),
                SettingUtil.getSwitchState(this, enabled != null && enabled));
        List<Integer> schedule = mDeviceOption.getPIRSchedule(true);
        // The schedule appears as List.toString output. For example, values 1, 0 and 1 read "[1,
        // 0, 1]". A null list shows an empty row.
        addText(getSourceString(SrcStringManager.SRC_devicesetting_Set_recording_schedule),
                schedule == null ? "" : schedule.toString());
    }
}
