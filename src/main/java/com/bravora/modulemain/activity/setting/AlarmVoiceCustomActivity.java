/*
 * A single ring switch for alarms, chosen by the "f_type" extra: 105 means the doorbell ring, and
 * any other value means the motion ring. For the motion ring, gateways read and write the gateway
 * variant. initList reads the current state from mDeviceOption, and onCheckBoxChange records the
 * new state in mSetSession. Both read the extra in the same way, so they always agree on which
 * ring they handle.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;

import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 报警声音：报警时设备是否响铃（"f_type" 105 为门铃报警声，其他为移动侦测报警声）。
 */
public class AlarmVoiceCustomActivity extends SettingListActivity {

    public static final String BUNDLE_KEY_F_TYPE = "f_type";
    private static final int TYPE_DOORBELL = 105;

    private SettingItemInfo mRingInfo;

    @Override
    protected void initList() {
        // A missing extra defaults to 0, which selects the motion ring.
        int type = getIntent().getIntExtra(BUNDLE_KEY_F_TYPE, 0);
        setBaseTitle(getSourceString(type == TYPE_DOORBELL ? SrcStringManager.SRC_deviceSetting_Alarm_doorbell_tone
                : SrcStringManager.SRC_devicesetting_device_alert_tone));
        // Without device options only the title is set and no switch is added, so mRingInfo stays
        // null and onCheckBoxChange ignores every row.
        if (mDeviceOption == null) {
            return;
        }
        Boolean on = type == TYPE_DOORBELL ? mDeviceOption.isDoorbellRingEnabled(true)
                : mDeviceWrapper.isGateway() ? mDeviceOption.isGatewayMotionRingEnabled(true) : mDeviceOption.isMotionRingEnabled(true);
        mRingInfo = addSwitch(getSourceString(SrcStringManager.SRC_deviceSetting_tone_Settings), on);
    }

    @Override
    public void onCheckBoxChange(View view, SettingItemInfo info, int position) {
        // Compared by identity with the switch created in initList.
        if (info == mRingInfo) {
            if (getIntent().getIntExtra(BUNDLE_KEY_F_TYPE, 0) == TYPE_DOORBELL) {
                mSetSession.enableDoorbellRing(info.isCheckBoxEnable());
            } else {
                mSetSession.enableMotionRing(info.isCheckBoxEnable(), mDeviceWrapper.isGateway());
            }
        }
    }
}
