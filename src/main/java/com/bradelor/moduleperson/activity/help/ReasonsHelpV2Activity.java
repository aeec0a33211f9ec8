/*
 * Shows the help layout under the add-device failure title and writes the name of the
 * JAHelp.HelpsBean passed under INTENT_HELP_INFO into the content view.
 */
package com.bradelor.moduleperson.activity.help;

import android.os.Bundle;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.commonutils.odm.JAHelp;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 添加设备失败原因的帮助，帮助项随 INTENT_HELP_INFO 传入
 */
public class ReasonsHelpV2Activity extends BaseActivity {

    public static final String INTENT_HELP_INFO = "INTENT_HELP_INFO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_help);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_adddevice_fail_view_help);
        // A missing extra gives null and leaves the content text unchanged; a value of any other
        // type would fail this cast.
        JAHelp.HelpsBean help = (JAHelp.HelpsBean) getIntent().getSerializableExtra(INTENT_HELP_INFO);
        if (help != null) {
            ((TextView) findViewById(R.id.help_content_tv)).setText(help.getName());
        }
    }
}
