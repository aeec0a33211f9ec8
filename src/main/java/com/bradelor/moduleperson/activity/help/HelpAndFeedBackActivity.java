/*
 * Shows the help layout titled with SRC_me_help, then replaces that title with the online-service
 * string when the boolean "feedback" extra is true; a missing extra counts as false.
 */
package com.bradelor.moduleperson.activity.help;

import android.os.Bundle;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 反馈/帮助页：帮助中心不可用时的旧版帮助页，"feedback" 为 true 时是反馈入口
 */
public class HelpAndFeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_help);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_me_help);
        // 反馈入口与帮助入口标题不同
        if (getIntent().getBooleanExtra("feedback", false)) {
            setThemeTitle(SrcStringManager.SRC_person_online_service);
        }
    }
}
