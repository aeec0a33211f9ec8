/*
 * Shows the plain layout with a back button; its title is read with getString from the module's
 * person_title_more_help resource, and it keeps no state.
 */
package com.bradelor.moduleperson.activity.help;

import android.os.Bundle;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;

/**
 * Named only by the route table: opens with its title and back button.
 */
public class MoreHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_plain);
        bindBack();
        setThemeTitle(getString(R.string.person_title_more_help));
    }
}
