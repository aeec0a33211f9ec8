/*
 * Shows the custom alert tone page as a plain layout with a localized title; it reads no intent
 * extras and no device data, so it needs no device id to open.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;

import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 自定义提示音。 Only the route table names this screen: it opens with its title and a back button.
 */
public class AddToneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_plain_layout);
        setBaseTitle(getSourceString(SrcStringManager.SRC_deviceSetting_tone_Settings_Custom));
        bindFinish();
    }
}
