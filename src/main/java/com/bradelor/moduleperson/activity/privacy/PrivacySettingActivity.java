/*
 * Settings screen with two rows. One opens the login module's privacy policy page through the
 * router; the other sends the user to this app's page in the system settings, where its
 * permissions can be changed.
 */
package com.bradelor.moduleperson.activity.privacy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 隐私设置：查看隐私政策，进入系统权限设置
 */
public class PrivacySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_privacy_setting);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_person_privacy_set);
    }

    @OnClick(R2.id.privacy_policy_ll)
    void onClickPrivacyPolicy(View view) {
        // 协议页：1 隐私政策，0 用户协议
        Router.build("com.dalvafen.modulelogin.activity.ProtocalActivity").with("intent_protocal_type", 1).go(this);
    }

    @OnClick(R2.id.system_permission_ll)
    void onClickSystemPermission(View view) {
        // A "package" URI carrying this app's own package name makes the system open this app's
        // details page rather than a general settings list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
}
