/*
 * Binds a mobile number to the account in two server steps, with a gesture check in between. A
 * verify click validates the number and the 30 s throttle, stores it in mPhone and opens
 * GestureVerifyCodeActivity. The result returns through VerifyEvent as EVENT_REQUEST_SMS, and
 * onEvent then requests the SMS code. A successful send stores the returned token and the number,
 * enables the confirm button and posts a success event back. Confirm sends the token plus the
 * typed code. On success it stores the number in mUserCache and finishes with RESULT_OK.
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

import com.bradelor.moduleperson.R2;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.share.ShareQRCodeInfo;
import com.dalvafen.modulelogin.activity.GestureVerifyCodeActivity;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

/**
 * Implementing VerifyEvent.OnEventListener is how the gesture screen's result reaches this
 * activity.
 */
public class BindMobileActivity extends BaseBindActivity implements VerifyEvent.OnEventListener {

    // 账号标签
    @BindView(R2.id.account_tv)
    TextView mAccountTv;
    // 输入手机号码的输入框
    @BindView(R2.id.account_edt)
    EditText mAccountEdt;
    // 提示文本
    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;
    // 校验码
    @BindView(R2.id.verify_edt)
    EditText mVerifyEdt;

    // 手机号码
    private String mPhone;

    // 校验Token
    private String mToken;
    // 最近一次成功发送验证码的手机号码
    private String mSentPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with removal in onDestroy, so events stop reaching the
        // activity after it is destroyed.
        VerifyEvent.getInstance().addListener(this);
        initView();
    }

    /***
     * <p>初始化视图数据</p>
     */
    private void initView() {
        setThemeTitle(getSourceString(SrcStringManager.SRC_binding_mobile_phone));

        mAccountTv.setText(getSourceString(SrcStringManager.SRC_phone_number));
        mPromptTv.setText(getSourceString(SrcStringManager.SRC_password_bindingAndReset));
        // Confirm starts disabled and dimmed; only a successful code send enables it.
        mConfirmBtn.setEnabled(false);
        mConfirmBtn.setAlpha(0.5f);
    }

    @Override
    protected void onDestroy() {
        VerifyEvent.getInstance().removeListener(this);
        super.onDestroy();
    }

    @OnClick(R2.id.verify_tv)
    public void onVerifyClicked(View view) {
        String phoneNumber = mAccountEdt.getText().toString();
        // The trimmed check also rejects input made only of spaces.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(phoneNumber.trim())) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_input_number_get_code), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!RegularUtil.isMobilePhoneNumber(phoneNumber)) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_register_error_numberFormatFail), Toast.LENGTH_SHORT).show();
            return;
        }

        // Same 30 s throttle as the email screen, checked before the gesture screen is opened.
        if (System.currentTimeMillis() - mLastSendRequestTime < 30 * 1000) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_acquisition_frequency), Toast.LENGTH_SHORT).show();
            return;
        }

        // The number is stored now because the SMS request is made later from onEvent, which
        // receives only the gesture result.
        mPhone = phoneNumber;
        // 先进行手势校验，校验结果通过 VerifyEvent 回调
        GestureVerifyCodeActivity.startActivity(this, 2);
    }

    @OnClick(R2.id.confirm_btn)
    public void onConfirmClicked(View view) {
        String verify = mVerifyEdt.getText().toString();

        // An empty mToken means no code has been sent yet, so the user is told to request one
        // first.
        if (TextUtils.isEmpty(mToken)) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_input_number_get_code), Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(verify)) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_enter_verify_code), Toast.LENGTH_SHORT).show();
            return;
        }

        verifyMobile(mToken, verify);
    }

    /* 网络请求处理 */

    /**
     * 发起获取验证码请求
     *
     * @param phone 手机号码
     */
    private void sendVerify4BindPhone(final String phone, String phoneCode, int type) {
        showLoading();
        // The response is parsed as ShareQRCodeInfo so the token for the later verify call can be
        // read from it.
        mHttpTag = OpenAPIManager.getInstance().getUserController().sendVerify4BindPhone(mUserCache.getAccessToken(), phone, phoneCode, type, ShareQRCodeInfo.class,
                new JAResultListener<Integer, ShareQRCodeInfo>() {
                    @Override
                    public void onResultBack(final Integer code, final ShareQRCodeInfo info, final IOException e) {
                        mHttpTag = 0L;
                        dismissLoading();

                        if (isDestroyed()) {
                            return;
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success needs both code 1 and a parsed body, since the token
                                // comes from info.
                                if (code == 1 && info != null) {
                                    mToken = info.getToken();
                                    // The number is remembered only after a successful send, so
                                    // verifyMobile writes that number and not the field's current
                                    // text.
                                    mSentPhone = phone;

                                    startTimer();

                                    String prompt = getSourceString(SrcStringManager.SRC_verify_code_sentAndChect);
                                    try {
                                        prompt = String.format(prompt, phone);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    mPromptTv.setText(prompt + "." + getSourceString(SrcStringManager.SRC_userInfo_tips_text_2));
                                    mConfirmBtn.setEnabled(true);
                                    mConfirmBtn.setAlpha(1.0f);

                                    // Other VerifyEvent listeners are told that the code was sent.
                                    VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_SUCCESS);
                                } else {
                                    int errorCode = handleError(info);


                                    // The fail event carries handleError's result, so it is -1
                                    // when a toast was already shown and 0 for a null body or code
                                    // 3232.
                                    VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_FAIL, null, errorCode);

                                    // For 3238 only the fail event is posted and this method shows
                                    // no toast.
                                    if (errorCode == 3238) {
                                        return;
                                    }

                                    String tips = getSourceString(SrcStringManager.SRC_send_verify_fail);
                                    // For example, 0 shows the plain send-failure text, 5000 shows
                                    // the text with "(5000)" appended, and -1 shows nothing more.
                                    if (errorCode >= 0) {
                                        if (errorCode > 0) {
                                            tips = tips + "(" + errorCode + ")";
                                        }
                                        Toast.makeText(BindMobileActivity.this, tips, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 校验手机
     *
     * @param token 获取验证码时返回的身份标识
     * @param code  校验验证码
     */
    private void verifyMobile(String token, String code) {
        showLoading();
        // The token from the send step ties this check to that request; the true argument is
        // passed unchanged to phoneOperation.
        mHttpTag = OpenAPIManager.getInstance().getUserController().phoneOperation(mUserCache.getAccessToken(), token, code, true, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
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

                            // The cache takes the number the verification code was sent to.
                            mUserCache.setBindMobile(mSentPhone);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // As in the send callback, -1 suppresses the toast, 0 shows plain text
                            // and a positive code is appended in brackets.
                            int errorCode = handleError(info);

                            String tips = getSourceString(SrcStringManager.SRC_binding_failure);
                            if (errorCode >= 0) {
                                if (errorCode > 0) {
                                    tips = tips + "(" + errorCode + ")";
                                }
                                Toast.makeText(BindMobileActivity.this, tips, Toast.LENGTH_SHORT).show();
                            }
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
     * @return 错误码，已提示过时返回 -1
     */
    private int handleError(BaseInfo info) {
        // A null body gives 0, which falls through to the final return.
        int error = 0;
        if (info != null) {
            error = info.getError();
        }

        // A code that has its own message here is shown once and returns -1, so callers skip their
        // generic toast.
        switch (error) {
            case 3215:
            case 3230: {
                // 手机绑定失败
                Toast.makeText(this, SrcStringManager.SRC_password_bindingFailed_phone, Toast.LENGTH_SHORT).show();
                return -1;
            }

            case 3232: {
                // 3232 shows nothing here and returns 0, so callers show their message without a
                // code suffix.
                return 0;
            }

            case 3216: {
                // 验证码过期
                Toast.makeText(this, SrcStringManager.SRC_verify_overdue, Toast.LENGTH_SHORT).show();
                return -1;
            }

            case 3217: {
                // 验证码错误
                Toast.makeText(this, SrcStringManager.SRC_verify_code_error, Toast.LENGTH_SHORT).show();
                return -1;
            }

            default: {
                break;
            }
        }

        // Unlisted codes pass through unchanged for the caller to show.
        return error;
    }

    @Override
    public void onEvent(String event, Object... args) {
        if (VerifyEvent.EVENT_REQUEST_SMS.equals(event)) {
            // The arguments are read as args[0] for the SMS request's code string and args[1] for
            // its int type; other event names are ignored.
            String code = (String) args[0];
            int type = (int) args[1];
            sendVerify4BindPhone(mPhone, code, type);
        }
    }
}
