/*
 * Inflates the help layout, sets up the back button and uses the add-device question help string
 * as its title; it reads no extras and keeps no state between launches.
 */
package com.bradelor.moduleperson.activity.help;

import android.os.Bundle;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 添加设备的帮助
 */
public class AddHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_help);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_adddevice_question_help);
    }
}
