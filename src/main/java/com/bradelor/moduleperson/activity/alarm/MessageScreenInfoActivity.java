/*
 * Full-screen message page built on BaseMessageScreenInfoActivity. It only supplies its layout id
 * and then sets the back button and title once the base setup is done.
 */
package com.bradelor.moduleperson.activity.alarm;

import android.os.Bundle;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Named only by the route table: the full-screen message page of BaseMessageScreenInfoActivity,
 * opening with its title and back button.
 */
public class MessageScreenInfoActivity extends BaseMessageScreenInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title lookup below needs the layout to be inflated by the time super.onCreate
        // returns; otherwise findViewById yields null.
        super.onCreate(savedInstanceState);
        bindBack();
        ((TextView) findViewById(R.id.common_title_title_tv)).setText(SrcStringManager.SRC_person_alarm_filter);
    }

    @Override
    protected int getLayoutId() {
        // Handed to the base class, which reads it through this override.
        return R.layout.person_activity_message_screen_info;
    }
}
