/*
 * Shows the scheduled shutdown switch state and its time list as two read-only text rows. No
 * session is opened, so nothing here changes the device.
 */
package com.bravora.modulemain.activity.setting;

import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

/**
 * 定时关机：显示设备定时关机的开关状态和关机时间表。
 */
public class ShutDownActivity extends SettingListActivity {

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
        Boolean enabled = mDeviceOption.isShutDownEnabled(true);
        // A null state reads as off.
        addText(getSourceString(SrcStringManager.SRC_devicesetting_Set_recording_schedule),
                SettingUtil.getSwitchState(this, enabled != null && enabled));
        List<Integer> schedule = mDeviceOption.getShutDownSchedule(true);
        // The schedule appears as List.toString output, such as "[22, 6]". A null list shows an
        // empty row.
        addText(getSourceString(SrcStringManager.SRC_devSettings_schedule_from), schedule == null ? "" : schedule.toString());
    }
}
