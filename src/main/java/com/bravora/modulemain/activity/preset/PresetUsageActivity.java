/*
 * Shows the preset position usage page as a plain layout with a localized title; it reads no
 * intent extras and no device data, so it needs no device id to open.
 */
package com.bravora.modulemain.activity.preset;

import android.os.Bundle;

import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 预置位使用说明。 Only the route table names this screen: it opens with its title and a back button.
 */
public class PresetUsageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_plain_layout);
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_preset_position));
        bindFinish();
    }
}
