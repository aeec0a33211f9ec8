/*
 * Inflates the help layout rather than the plain one and uses SRC_me_help as its title; the back
 * button is its only action.
 */
package com.bradelor.moduleperson.activity.help;

import android.os.Bundle;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 设备使用帮助
 */
public class UsingHelpActivity02 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_help);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_me_help);
    }
}
