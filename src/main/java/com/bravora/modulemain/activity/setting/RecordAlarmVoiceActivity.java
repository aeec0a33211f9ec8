/*
 * Sets the shared plain layout and a title from the custom-tone string, then calls the base
 * bindFinish. It reads no device option, opens no session and sets no result.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;

import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 录制报警声音。 Only the route table names this screen: it opens with its title and a back button.
 */
public class RecordAlarmVoiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_plain_layout);
        // The title uses SRC_deviceSetting_custom_tone_set.
        setBaseTitle(getSourceString(SrcStringManager.SRC_deviceSetting_custom_tone_set));
        bindFinish();
    }
}
