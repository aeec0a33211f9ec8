/*
 * Shows the phone number, email and WeChat account linked to the logged-in user and routes to the
 * bind or unbind screens. On creation it requests the binding information and then, on the UI
 * thread, queries the WeChat binding status. Only after that second response does it dismiss the
 * loading indicator and refresh the three labels through updateView. The email and phone rows
 * ignore taps until the first response has marked their data as initialized. Each request stores
 * its returned tag in mHttpTag and resets it to 0 in its callback.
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
import com.bradelor.moduleperson.pojo.BindInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.share.ShareQRCodeInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.helper.ApplicationHelper;

import java.io.IOException;

/**
 * 绑定账号页面
 */
public class BindAccountActivity extends BaseActivity {

    private static final String INTENT_TOKEN_RESULT = "intent_token_result";
    @BindView(R2.id.phone_account_tv)
    TextView mPhoneTv;
    @BindView(R2.id.email_account_tv)
    TextView mEmailTv;
    @BindView(R2.id.wechat_account_tv)
    TextView mWeChatTv;

    @BindView(R2.id.bind_wechat_ll)
    LinearLayout mBindWeChatLl;

    /**
     * Supplies the access token for every request, plus the login type, the WeChat open id and the
     * WeChat nickname.
     */
    private UserCache mUserCache;

    /**
     * Holds the email and mobile together with flags that record whether a server response has
     * been applied; it starts empty, so the email and phone rows do nothing until the first
     * request succeeds.
     */
    private BindInfo mBindInfo;
    /**
     * Created on the first showAlertDialog call and reused afterwards.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_bind_account);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(getString(R.string.person_linked_accounts));
        initData();
        initView();
    }

    private void initView() {
        // The WeChat row stays visible only when the login type is 0 and the WeChat app is
        // installed; login type 1 hides it even if the app is present.
        if (UserCache.getInstance().getLoginType() != 0
                || !ApplicationHelper.getInstance().getWXApi().isWXAppInstalled()) {
            mBindWeChatLl.setVisibility(View.GONE);
        }
    }

    private void initData() {
        mBindInfo = new BindInfo();
        mUserCache = UserCache.getInstance();
        // Called from onCreate, so the request chain runs once per activity creation.
        getUserBindInformation();
    }

    @OnClick(R2.id.bind_email_ll)
    void onEmailClicked(View view) {
        // Nothing to do until the binding information has arrived.
        if (!mBindInfo.isMailInit()) {
            return;
        }
        // An empty or null email means nothing is bound, so the mail screen opens in "bind" mode;
        // otherwise it opens in "unbind" mode.
        String method = TextUtils.isEmpty(mBindInfo.getEmail()) ? "bind" : "unbind";
        Router.build("com.bradelor.moduleperson.activity.information.BindMailActivity").with("method", method).go(this);
    }

    @OnClick(R2.id.bind_phone_ll)
    void onPhoneClicked(View view) {
        if (!mBindInfo.isMobileInit()) {
            return;
        }
        // With no mobile the bind screen opens; otherwise the verification screen opens with the
        // current number.
        if (TextUtils.isEmpty(mBindInfo.getMobile())) {
            Router.build("com.bradelor.moduleperson.activity.information.BindMobileActivity").go(this);
        } else {
            Router.build("com.bradelor.moduleperson.activity.information.InputVerifyCodeActivity")
                    .with(InputVerifyCodeActivity.INTENT_MOBILE, mBindInfo.getMobile()).go(this);
        }
    }

    @OnClick(R2.id.bind_wechat_ll)
    void onWeChatClicked(View view) {
    }

    /**
     * 获取绑定邮箱等信息
     */
    private void getUserBindInformation() {
        showLoading();
        // The loading indicator shown here stays up through this callback; the follow-up WeChat
        // query dismisses it.
        mHttpTag = OpenAPIManager.getInstance().getUserController().getBindInformation(mUserCache.getAccessToken(), LoginUserInfo.class,
                new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer integer, LoginUserInfo userInfo, IOException e) {
                        mHttpTag = 0;
                        // Only result code 1 with a body marks both rows as initialized. On any
                        // other outcome the flags stay false, and the email and phone rows keep
                        // ignoring taps.
                        if (integer == 1 && userInfo != null) {
                            mBindInfo.setMobileInit(true);
                            mBindInfo.setMobile(userInfo.getMobile());

                            mBindInfo.setMailInit(true);
                            mBindInfo.setEmail(userInfo.getEmail());
                        }
                        // The WeChat query is posted to the UI thread whatever this request
                        // returned, so the chain always continues.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkWeChatBindStatus();
                            }
                        });
                    }
                });
    }

    /**
     * 查询微信绑定情况
     */
    private void checkWeChatBindStatus() {
        showLoading();
        mHttpTag = OpenAPIManager.getInstance().getUserController().getWeChatBindStatus(mUserCache.getAccessToken(), DeviceInfo.class, new JAResultListener<Integer, DeviceInfo>() {
            @Override
            public void onResultBack(Integer integer, DeviceInfo deviceInfo, IOException e) {
                mHttpTag = 0;
                // Ends the loading indicator that both requests in the chain showed.
                dismissLoading();
                switch (integer) {
                    case 1:
                        break;
                    default:
                        break;
                }
                // The labels refresh whatever the result code; the WeChat label reads the nickname
                // from the user cache, not from deviceInfo.
                updateView();
            }
        });
    }

    /**
     * 发送解绑邮箱验证码
     */
    private void sendVerify4UnbindMail() {
        showLoading();
        mHttpTag = OpenAPIManager.getInstance().getUserController().sendVerify4UnbindMail(mUserCache.getAccessToken(), BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                mHttpTag = 0;
                dismissLoading();
                switch (integer) {
                    case 1:
                        //发送邮箱验证码成功
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 解绑邮箱
     */
    private void unbindMail(String code) {
        showLoading();
        mHttpTag = OpenAPIManager.getInstance().getUserController().unbindMail(mUserCache.getAccessToken(), code, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                mHttpTag = 0;
                if (integer == 1) {
                    // Clearing the stored email makes updateView show the not-bound text.
                    mBindInfo.setEmail(null);
                    updateView();
                }
            }
        });
    }

    /**
     * 发送解绑手机验证码
     */
    private void sendVerify4UnbindPhone(String phoneNumber, int countryCode) {
        showLoading();
        mHttpTag = OpenAPIManager.getInstance().getUserController().sendVerify4UnbindPhone(mUserCache.getAccessToken(), phoneNumber, countryCode, BaseInfo.class, new JAResultListener<Integer, ShareQRCodeInfo>() {
            @Override
            public void onResultBack(Integer integer, ShareQRCodeInfo shareQRCodeInfo, IOException e) {
                mHttpTag = 0;
                dismissLoading();
                switch (integer) {
                    case 1:
                        //发送手机验证码成功
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 发送绑定手机验证码
     */
    private void sendVerify4BindPhone(String phoneNumber, String countryCode, int countryCodeInt) {
        showLoading();
        mHttpTag = OpenAPIManager.getInstance().getUserController().sendVerify4BindPhone(mUserCache.getAccessToken(), phoneNumber, countryCode, countryCodeInt, BaseInfo.class, new JAResultListener<Integer, ShareQRCodeInfo>() {
            @Override
            public void onResultBack(Integer integer, ShareQRCodeInfo shareQRCodeInfo, IOException e) {
                mHttpTag = 0;
                dismissLoading();
                switch (integer) {
                    case 1:
                        //发送手机验证码成功
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 绑定/解绑手机号码
     */
    private void phoneOperation(String mobile, String code, final boolean isBind) {
        showLoading();
        mHttpTag = OpenAPIManager.getInstance().getUserController().phoneOperation(mUserCache.getAccessToken(), mobile, code, isBind, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                mHttpTag = 0;
                dismissLoading();
                if (integer == 1) {
                    // Only an unbind changes the stored mobile; after a bind, mBindInfo keeps its
                    // earlier value when updateView runs.
                    if (!isBind) {
                        mBindInfo.setMobile(null);
                    }
                    updateView();
                }
            }
        });
    }

    /**
     * 绑定微信
     */
    private void bindWeChat() {
        showLoading();
        // Sends the open id held in the user cache with true to bind; on success the labels
        // refresh with the cached nickname.
        mHttpTag = OpenAPIManager.getInstance().getUserController().weChatOperation(mUserCache.getAccessToken(), mUserCache.getWeChatOpenId(), true, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                mHttpTag = 0;
                dismissLoading();
                switch (integer) {
                    case 1:
                        updateView();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 解绑微信
     */
    private void unbindWechat() {
        // Sends a null open id with false to unbind; this call neither shows a loading indicator
        // nor refreshes the labels.
        mHttpTag = OpenAPIManager.getInstance().getUserController().weChatOperation(mUserCache.getAccessToken(), null, false, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                mHttpTag = 0;
                switch (integer) {
                    case 1:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showUnbindDialog(String message, AlertDialog.OnAlertDialogClickListener listener) {
        // showAlertDialog runs first so that mAlertDialog exists before its buttons are recolored.
        showAlertDialog(message, listener);
        ((AlertDialog) mAlertDialog).cancelBtn.setTextColor(getResources().getColor(R.color.src_c1));
        ((AlertDialog) mAlertDialog).confirmBtn.setTextColor(getResources().getColor(R.color.common_utils_black_20_transparent));
    }

    private void showAlertDialog(String message, AlertDialog.OnAlertDialogClickListener listener) {
        // The first call creates and shows the dialog, labels its buttons and attaches the
        // listener; later calls reuse that dialog together with its first listener.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog(this);
            mAlertDialog.show();
            ((AlertDialog) mAlertDialog).cancelBtn.setText("取消");
            ((AlertDialog) mAlertDialog).confirmBtn.setText("确定");
            mAlertDialog.setOnAlertDialogClickListener(listener);
        }

        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
        // The message is set on every call, so a reused dialog shows the latest text.
        mAlertDialog.contentTv.setText(message);
    }

    private void updateView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Network callbacks can arrive after the activity is destroyed; returning here
                // keeps them from touching its views.
                if (isDestroyed()) {
                    return;
                }
                // An empty or null value shows the not-bound string; an email of "" shows that
                // string instead of a blank.
                mEmailTv.setText(TextUtils.isEmpty(mBindInfo.getEmail()) ? getString(R.string.person_not_bound) : mBindInfo.getEmail());
                mPhoneTv.setText(TextUtils.isEmpty(mBindInfo.getMobile()) ? getString(R.string.person_not_bound) : mBindInfo.getMobile());
                mWeChatTv.setText(mUserCache.getWeChatNickname());
            }
        });
    }
}
