/*
 * Lists the three OSD date orders as choice rows, checks the one the device reports, and on a tap
 * writes the chosen order into the shared settings session and moves the check mark.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;

import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 视频 OSD：选择画面上日期的格式（年月日、月日年、日月年）。
 */
public class DeviceVideoOSDSettingActivity extends SettingListActivity {

    /**
     * Each entry is both a row key and the value passed to setOSDFormat;
     * SettingUtil.getOSDDateFormat turns it into the row's display text.
     */
    private static final String[] FORMATS = {"YYYYMMDD", "MMDDYYYY", "DDMMYYYY"};

    @Override
    protected void initList() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_deviceSetting_dateFormatter));
        // With no device option, or no reported format, no row starts checked.
        String current = mDeviceOption == null ? null : mDeviceOption.getOSDFormat(true);
        for (String format : FORMATS) {
            addChoice(format, SettingUtil.getOSDDateFormat(this, format), format.equals(current));
        }
    }

    @Override
    public void onItemClick(View view, SettingItemInfo info, int position) {
        // Without a session a tap changes nothing, not even the check mark.
        if (mSetSession == null) {
            return;
        }
        mSetSession.setOSDFormat(info.getKey());
        choose(info);
    }
}
