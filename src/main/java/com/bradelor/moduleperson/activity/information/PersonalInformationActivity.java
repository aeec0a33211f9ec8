/*
 * Shows the account name and the bound email and mobile, and routes taps to the bind, unbind,
 * password and cancellation screens. Each onResume first draws the cached email and the last
 * mobile from the server, then requests fresh bind information. A successful answer updates
 * mMobile, stores both values in UserCache and redraws. The email row decides bind or unbind from
 * UserCache, while the mobile row uses mMobile.
 */
package com.bradelor.moduleperson.activity.information;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

/**
 * 个人信息：账号、绑定的邮箱和手机，并进入绑定/解绑、修改密码、注销账号
 */
public class PersonalInformationActivity extends BaseActivity {

    @BindView(R2.id.user_name_tv)
    TextView mUserNameTv;
    @BindView(R2.id.info_email_tv)
    TextView mEmailTv;
    @BindView(R2.id.info_mobile_tv)
    TextView mMobileTv;
    @BindView(R2.id.info_password_ll)
    LinearLayout mPasswordLl;

    /**
     * Shared user cache used for the token, name, login type and bound email.
     */
    private UserCache mUserCache;
    /**
     * 服务器返回的已绑定手机号，未绑定时为空
     */
    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_personal_information);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_userInfo);
        mUserCache = UserCache.getInstance();
        mUserNameTv.setText(mUserCache.getUserName());
        // 第三方登录（1/2/3）的账号没有密码可改
        int loginType = mUserCache.getLoginType();
        if (loginType == 1 || loginType == 2 || loginType == 3) {
            mPasswordLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 绑定页返回后重新获取绑定信息
        showBindInfo(mUserCache.getBindMail(), mMobile);
        getBindInformation();
    }

    private void getBindInformation() {
        // mHttpTag holds the request's tag until the answer comes back, and is then reset to 0.
        mHttpTag = OpenAPIManager.getInstance().getUserController().getBindInformation(mUserCache.getAccessToken(), LoginUserInfo.class,
                new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer code, final LoginUserInfo info, IOException e) {
                        mHttpTag = 0;
                        // A failed or empty answer changes nothing and leaves the values already
                        // shown.
                        if (code != 1 || info == null) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A destroyed screen gets no cache writes and no view updates from
                                // a late answer.
                                if (isDestroyed()) {
                                    return;
                                }
                                mMobile = info.getMobile();
                                mUserCache.setBindMail(info.getEmail());
                                mUserCache.setBindMobile(info.getMobile());
                                showBindInfo(info.getEmail(), info.getMobile());
                            }
                        });
                    }
                });
    }

    private void showBindInfo(String mail, String mobile) {
        // An empty or null value shows the "not bound" string in place of the address or number.
        mEmailTv.setText(TextUtils.isEmpty(mail) ? getString(R.string.person_not_bound) : mail);
        mMobileTv.setText(TextUtils.isEmpty(mobile) ? getString(R.string.person_not_bound) : mobile);
    }

    @OnClick(R2.id.info_account_ll)
    void onClickAccount(View view) {
        Router.build("com.bradelor.moduleperson.activity.information.bindAccount").go(this);
    }

    @OnClick(R2.id.info_email_ll)
    void onClickEmail(View view) {
        // 已绑定邮箱时进入解绑，否则进入绑定
        String method = TextUtils.isEmpty(mUserCache.getBindMail()) ? "bind" : "unbind";
        Router.build("com.bradelor.moduleperson.activity.information.BindMailActivity").with("method", method).go(this);
    }

    @OnClick(R2.id.info_mobile_ll)
    void onClickMobile(View view) {
        // With no number known yet, the row opens the bind screen even if the server has not
        // answered.
        if (TextUtils.isEmpty(mMobile)) {
            Router.build("com.bradelor.moduleperson.activity.information.BindMobileActivity").go(this);
        } else {
            // A bound number is passed under INTENT_MOBILE to the verify-code screen.
            Router.build("com.bradelor.moduleperson.activity.information.InputVerifyCodeActivity")
                    .with(InputVerifyCodeActivity.INTENT_MOBILE, mMobile).go(this);
        }
    }

    @OnClick(R2.id.info_password_ll)
    void onClickPassword(View view) {
        Router.build("com.bradelor.moduleperson.activity.information.modifyPasswordActivity").go(this);
    }

    @OnClick(R2.id.info_cancellation_ll)
    void onClickCancellation(View view) {
        Router.build("com.bradelor.moduleperson.activity.information.CancellationActivity").go(this);
    }
}
