/*
 * Shows the help layout under the add-device question title and puts the string passed under
 * INTENT_HELP_INFO into the content text view; without that extra, the layout's own text stays.
 */
package com.bradelor.moduleperson.activity.help;

import android.os.Bundle;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 添加设备过程中的问题帮助，帮助项名称随 INTENT_HELP_INFO 传入
 */
public class QuestHelpV2Activity extends BaseActivity {

    /**
     * Key for a String extra here, while ReasonsHelpV2Activity reads the same key as a serialized
     * help bean, so the value type depends on the target screen.
     */
    public static final String INTENT_HELP_INFO = "INTENT_HELP_INFO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_help);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_adddevice_question_help);
        String helpInfo = getIntent().getStringExtra(INTENT_HELP_INFO);
        if (helpInfo != null) {
            ((TextView) findViewById(R.id.help_content_tv)).setText(helpInfo);
        }
    }
}
