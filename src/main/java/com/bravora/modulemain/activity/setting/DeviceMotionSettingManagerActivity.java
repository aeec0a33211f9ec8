package com.bravora.modulemain.activity.setting;

import android.view.View;

import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 智能侦测：移动侦测开关和报警推送开关，改动进入设置页的会话，保存时一起提交。
 */
public class DeviceMotionSettingManagerActivity extends SettingListActivity {

    private SettingItemInfo mMotionInfo;
    private SettingItemInfo mPushInfo;

    @Override
    protected void initList() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_Intelligent_detection));
        if (mDeviceOption == null) {
            return;
        }
        mMotionInfo = addSwitch(getSourceString(SrcStringManager.SRC_devicesetting_Intelligent_detection), mDeviceOption.isMotionEnabled(true));
        mPushInfo = addSwitch(getSourceString(SrcStringManager.SRC_devSetting_motion_tips), mDeviceOption.isPushEnabled(true));
    }

    @Override
    public void onCheckBoxChange(View view, SettingItemInfo info, int position) {
        if (info == mMotionInfo) {
            mSetSession.enableMotionDetection(info.isCheckBoxEnable());
        } else if (info == mPushInfo) {
            mSetSession.enableMotionPush(info.isCheckBoxEnable());
        }
    }
}
