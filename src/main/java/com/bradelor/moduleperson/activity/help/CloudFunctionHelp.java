/*
 * Shows the plain layout under the SRC_cloud_service title with a back button; it takes no extras
 * and has no handlers, so it is identical on every launch.
 */
package com.bradelor.moduleperson.activity.help;

import android.os.Bundle;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Named only by the route table: opens with its title and back button.
 */
public class CloudFunctionHelp extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_plain);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_cloud_service);
    }
}
