/*
 * Lets the user bind an email address or unbind the one already bound, with the mode picked from
 * the "method" intent extra. The verify button asks the server for a code. When binding, the code
 * goes to the typed address. When unbinding, the request carries no address and the prompt shows
 * the cached bound address. A send is refused if the last one was under 30 s ago, going by
 * mLastSendRequestTime from the base class. The confirm button submits the typed code. On success
 * it updates mUserCache and finishes with RESULT_OK. Every request stores its handle in mHttpTag
 * and resets it to 0 in its callback, and failures go through handleError.
 */
package com.bradelor.moduleperson.activity.information;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

/**
 * <p>绑定邮箱页</p>
 */
public class BindMailActivity extends BaseBindActivity {

    // 账号标签
    @BindView(R2.id.account_tv)
    TextView mAccountTv;
    // 输入邮箱的输入框
    @BindView(R2.id.account_edt)
    EditText mAccountEdt;
    // 提示文本
    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;
    // 校验码
    @BindView(R2.id.verify_edt)
    EditText mVerifyEdt;
    // 是绑定还是解除绑定
    private boolean mIsBind = true;
    // 最近一次成功发送绑定验证码的邮箱
    private String mSentMail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /***
     * <p>初始化视图数据</p>
     */
    private void initView() {
        mAccountTv.setText(getSourceString(SrcStringManager.SRC_email));
        // Only "bind" and "unbind" are handled; any other value leaves mIsBind at its default of
        // true with no title or prompt set.
        String method = getIntent().getStringExtra("method");
        if(method.equals("bind")) {
            mIsBind = true;
            setThemeTitle(getSourceString(SrcStringManager.SRC_email_address));
            mPromptTv.setText(getSourceString(SrcStringManager.SRC_userInfo_tips_text_1));
        }else if(method.equals("unbind")) {
            mIsBind = false;
            // In unbind mode the address field is filled from the cache and locked, because the
            // unbind code request sends no address and the field only shows which mailbox will
            // receive the code.
            setThemeTitle(SrcStringManager.SRC_Unbind_mailbox);
            mPromptTv.setText(SrcStringManager.SRC_Unbind_enter_email_verification);
            mAccountEdt.setText(mUserCache.getBindMail());
            mAccountEdt.setEnabled(false);

        }


    }

    @OnClick(R2.id.verify_tv)
    public void onVerifyClicked(View view) {
        String mail = mAccountEdt.getText().toString();
        //只有绑定时才校验邮箱格式
        if (!RegularUtil.checkMailFormat(mail) && mIsBind) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_email_error_tips), Toast.LENGTH_SHORT).show();
            return;
        }

        // Throttle check, for example a click 12 s after the last send gives 12000 < 30000, so a
        // toast is shown and no request is made.
        if (System.currentTimeMillis() - mLastSendRequestTime < 30 * 1000) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_acquisition_frequency), Toast.LENGTH_SHORT).show();
            return;
        }

        // The bind and unbind flows call different server endpoints for sending the code.
        if(mIsBind){
            sendVerify2Mailbox(mail);
        }else {
            sendVerify4UnbindMail();
        }
    }

    @OnClick(R2.id.confirm_btn)
    public void onConfirmClicked(View view) {
        String mail = mAccountEdt.getText().toString();
        String verify = mVerifyEdt.getText().toString();

        // Unlike the verify click, this check applies in both modes, so in unbind mode the
        // prefilled cached address must also pass the format check.
        if (!RegularUtil.checkMailFormat(mail)) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_email_error_tips), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(verify)) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_enter_verify_code), Toast.LENGTH_SHORT).show();
            return;
        }

        if(mIsBind){
            // The loading text is chosen here per mode; verifyMailbox and unbindMail do not call
            // showLoading themselves.
            showLoading(getSourceString(SrcStringManager.SRC_binding_wait));
            // Only the code is sent. On success the cache takes the address the code was sent to.
            verifyMailbox(verify);
        }else {
            showLoading(getSourceString(SrcStringManager.SRC_Unbinding));
            unbindMail(verify);
        }
    }

    /* 网络请求处理 */

    /**
     * 发送验证至绑定邮箱
     * @param mail 邮箱号
     */
    private void sendVerify2Mailbox(final String mail) {
        showLoading();
        // mHttpTag holds the in-flight request handle until the callback clears it to 0L.
        mHttpTag = OpenAPIManager.getInstance().getUserController().sendVerify2Mailbox(mUserCache.getAccessToken(), mail, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {

            @Override
            public void onResultBack(final Integer code, final BaseInfo info, final IOException e) {
                mHttpTag = 0L;
                // Loading is dismissed before the destroyed check, so the indicator is cleared
                // even when the result arrives after the screen is gone.
                dismissLoading();

                if (isDestroyed()) {
                    return;
                }

                // All view and cache changes are posted with runOnUiThread, and none happen once
                // the activity is destroyed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A result code of 1 is treated as success; any other code takes the error
                        // branch.
                        if (code == 1) {
                            startTimer();
                            // The address is remembered only after a successful send, so editing
                            // the field afterwards does not change what verifyMailbox writes to
                            // the cache.
                            mSentMail = mail;

                            String prompt = getSourceString(SrcStringManager.SRC_verify_code_sentAndChect);
                            // If the localized text's placeholders do not fit one string argument,
                            // String.format throws and the unformatted text is shown instead.
                            try {
                                prompt = String.format(prompt, mail);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            mPromptTv.setText(prompt + "." + getSourceString(SrcStringManager.SRC_userInfo_tips_text_2));
                        } else {
                            // A network failure whose text mentions UnknownHostException gets the
                            // generic send-failure toast; every other failure is mapped by
                            // handleError from the server's error field.
                            if (null != e && e.toString().contains("UnknownHostException")) {
                                Toast.makeText(BindMailActivity.this, getSourceString(SrcStringManager.SRC_send_verify_fail), Toast.LENGTH_SHORT).show();
                            }else {
                                handleError(info);
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * @param verify 验证码
     */
    private void verifyMailbox(String verify) {
        mHttpTag = OpenAPIManager.getInstance().getUserController().verifyMailbox(mUserCache.getAccessToken(), verify, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {

            @Override
            public void onResultBack(final Integer code, final BaseInfo info, final IOException e) {
                mHttpTag = 0L;
                dismissLoading();

                if (isDestroyed()) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            showImageToast(R.mipmap.icon_add_succeed_white, SrcStringManager.SRC_binding_success);
                            // The cache takes the address the verification code was sent to.
                            mUserCache.setBindMail(mSentMail);
                            // RESULT_OK lets the caller know the bound address changed before this
                            // screen closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            handleError(info);
                        }
                    }
                });
            }
        });
    }

    /**
     * <p>统一处理网络请求响应时的错误</p>
     *
     * @param info info
     * @return 错误码
     */
    private int handleError(BaseInfo info) {
        // A null info leaves error at 0, which reaches the default branch and shows the mode's
        // failure toast.
        int error = 0;
        if(info != null) {
            error = info.getError();
        }

        String tips = "";
        // Known codes map to a text toast; 3234 and 3223 show nothing in unbind mode because tips
        // stays empty.
        switch (error) {
            case 3234:
            case 3223:
            {
                // 仅绑定时提示
                if(mIsBind) {
                    tips = getSourceString(SrcStringManager.SRC_password_bindingFailed_email);
                }
                break;
            }
            case 3203:
            case 3206: //验证码错误
            {
                tips = getSourceString(SrcStringManager.SRC_verify_code_error);
                break;
            }
            case 3209: {
                tips = getSourceString(SrcStringManager.SRC_email_error_tips);
                break;
            }
            default: {
                // Negative codes get no message at all. Zero and unlisted positive codes, for
                // example 5000, show the bind or unbind failure image toast.
                if(error >= 0){
                    if(mIsBind){
                        showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_binding_failure);
                    }else {
                        showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_person_Unbundling_failure);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(tips)) {
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
        }
        // Every caller in this class ignores the returned code.
        return error;
    }

    private void sendVerify4UnbindMail() {
        showLoading();
        // Only the access token is sent, so the server picks the mailbox currently bound to the
        // account.
        mHttpTag = OpenAPIManager.getInstance().getUserController().sendVerify4UnbindMail(mUserCache.getAccessToken(), BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(final Integer code, final BaseInfo info, final IOException e) {
                mHttpTag = 0L;
                dismissLoading();

                if (isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            startTimer();

                            String prompt = getSourceString(SrcStringManager.SRC_verify_code_sentAndChect);
                            try {
                                // The prompt names the cached bound address, since no address was
                                // passed to the request.
                                prompt = String.format(prompt, mUserCache.getBindMail());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            mPromptTv.setText(prompt + "." + getSourceString(SrcStringManager.SRC_userInfo_tips_text_2));
                        } else {
                            if (null != e && e.toString().contains("UnknownHostException")) {
                                Toast.makeText(BindMailActivity.this, getSourceString(SrcStringManager.SRC_send_verify_fail), Toast.LENGTH_SHORT).show();
                            }else {
                                handleError(info);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * @param code 验证码
     */
    private void unbindMail(String code) {
        // The code is checked by the server against the account's bound mailbox; no address is
        // sent.
        mHttpTag = OpenAPIManager.getInstance().getUserController().unbindMail(mUserCache.getAccessToken(), code, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(final Integer code, final BaseInfo info, IOException e) {
                mHttpTag = 0L;
                dismissLoading();
                if (isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            showImageToast(R.mipmap.icon_add_succeed_white, SrcStringManager.SRC_person_unbundle_success);
                            // The cache's bound address is set to an empty string after unbinding.
                            mUserCache.setBindMail("");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            handleError(info);
                        }
                    }
                });
            }
        });
    }
}
