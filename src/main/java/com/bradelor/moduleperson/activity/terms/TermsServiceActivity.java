/*
 * Shows two rows that each route to the login module's protocol screen, passing 0 for the user
 * agreement and 1 for the privacy policy under intent_protocal_type.
 */
package com.bradelor.moduleperson.activity.terms;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 服务条款：用户协议和隐私政策
 */
public class TermsServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_terms_service);
        // Attaches the two @OnClick handlers below, and without it the rows do nothing.
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_person_Service_terms);
    }

    @OnClick(R2.id.user_policy_ll)
    void onClickUserPolicy(View view) {
        // The route name and extra key are plain strings checked only at runtime, so they must
        // match the receiving activity exactly.
        Router.build("com.dalvafen.modulelogin.activity.ProtocalActivity").with("intent_protocal_type", 0).go(this);
    }

    @OnClick(R2.id.privacy_policy_ll)
    void onClickPrivacyPolicy(View view) {
        Router.build("com.dalvafen.modulelogin.activity.ProtocalActivity").with("intent_protocal_type", 1).go(this);
    }
}
