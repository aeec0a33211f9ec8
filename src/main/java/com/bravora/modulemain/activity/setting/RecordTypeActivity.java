/*
 * Offers two record modes for the current channel as choice rows, checks one based on the
 * channel's reported mode, and on a tap writes the choice into the settings session for that
 * channel.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;

import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 录像类型（网关通道）：移动侦测录像（"motion"）或不录像（"none"）。
 */
public class RecordTypeActivity extends SettingListActivity {

    /**
     * Row keys, passed unchanged to setRecordMode.
     */
    private static final String MOTION = "motion";
    private static final String NONE = "none";

    @Override
    protected void initList() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_set_video_type_switch));
        // mode is null when there is no device option or the channel reports none.
        String mode = mDeviceOption == null ? null : mDeviceOption.getChannelRecordMode(mCurrentChannel);
        // Anything other than "none" checks this row, including null and any unrecognised mode, so
        // exactly one row always starts checked.
        addChoice(MOTION, getSourceString(SrcStringManager.SRC_devicesetting_Intelligent_detection), !NONE.equals(mode));
        addChoice(NONE, getSourceString(SrcStringManager.SRC_devicelist_video_off_prompt), NONE.equals(mode));
    }

    @Override
    public void onItemClick(View view, SettingItemInfo info, int position) {
        // Without a session a tap changes neither the device setting nor the check mark.
        if (mSetSession == null) {
            return;
        }
        // Selects the channel on the session before setting the mode, so the mode applies to
        // mCurrentChannel.
        mSetSession.enableChannelSetting(mCurrentChannel);
        mSetSession.setRecordMode(info.getKey());
        choose(info);
    }
}
