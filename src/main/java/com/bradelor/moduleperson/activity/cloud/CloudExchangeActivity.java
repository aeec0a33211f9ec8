/*
 * Shows a plain layout with a back button and the cloud-exchange title, and nothing more.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.os.Bundle;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;

/**
 * Named only by the route table: opens with its title and back button.
 */
public class CloudExchangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindBack and setThemeTitle, since both work on views
        // inside it.
        setContentView(R.layout.person_activity_plain);
        bindBack();
        setThemeTitle(getString(R.string.person_title_cloud_exchange));
    }
}
