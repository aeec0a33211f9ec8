/*
 * Lets the user confirm unbinding their phone number with an SMS code. On creation it injects the
 * mobile number from the route params, registers with VerifyEvent and sets up the views. Tapping
 * the reacquire text opens GestureVerifyCodeActivity. When an EVENT_REQUEST_SMS event arrives,
 * onEvent calls sendVerify4UnbindPhone. That method stores the returned token, starts a 60-second
 * countdown on mReacquireTv and posts success or failure back through VerifyEvent. Confirming
 * sends the token and the typed code to phoneOperation and finishes with RESULT_OK on success.
 * onDestroy unregisters the listener, clears pending posts and cancels the timer.
 */
package com.bradelor.moduleperson.activity.information;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.utils.SoftKeyboardUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.share.ShareQRCodeInfo;
import com.dalvafen.modulelogin.activity.GestureVerifyCodeActivity;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

public class InputVerifyCodeActivity extends BaseActivity implements VerifyEvent.OnEventListener {
    @BindView(R2.id.ll_back_bar)
    FrameLayout mRightFl;
    @BindView(R2.id.btn_title_bar_right_des)
    TextView mRightTv;
    @BindView(R2.id.tv_tip)
    TextView mTipTv;
    @BindView(R2.id.tv_verify_code)
    TextView mVerifyCodeTv;
    @BindView(R2.id.et_verify_code)
    EditText mVerifyCodeEdt;
    @BindView(R2.id.tv_reacquire)
    TextView mReacquireTv;
    @BindView(R2.id.btn_comfirm)
    Button btn_comfirm;

    /**
     * Filled by Router.injectParams from the INTENT_MOBILE key and used only in the tip texts.
     */
    @InjectParam(key = INTENT_MOBILE)
    String mMobile;
    /**
     * Token from a successful code request; confirm is refused while it is empty, so a code must
     * be requested first.
     */
    String mToken;

    private MyTimer mTimer;
    /**
     * Created on the thread running onCreate, normally the main thread, so runnables posted from
     * network callbacks run there.
     */
    private Handler mHandler = new Handler();

    public static final String INTENT_MOBILE = "intent_mobile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_input_verify_code);
        ButterKnife.bind(this);
        Router.injectParams(this);
        // Registering lets onEvent receive EVENT_REQUEST_SMS; onDestroy removes it so the shared
        // instance stops calling a destroyed activity.
        VerifyEvent.getInstance().addListener(this);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mVerifyCodeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Confirm is enabled only once at least four characters are entered. Fewer
                // characters, for example "123", keep it disabled at half opacity.
                if(mVerifyCodeEdt.getText().length() >= 4){
                    btn_comfirm.setEnabled(true);
                    btn_comfirm.setAlpha(1.0f);
                }else{
                    btn_comfirm.setEnabled(false);
                    btn_comfirm.setAlpha(0.5f);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VerifyEvent.getInstance().removeListener(this);
        if (mHandler != null) {
            // A null token removes every pending runnable, so a late network reply cannot toast or
            // start the timer after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void initData() {
        // Counts down for 60 seconds, ticking once per second; it is not started here, only by a
        // successful SMS request.
        mTimer = new MyTimer(60000, 1000);
        // Replaces the tip set in initView, because initData runs after initView in onCreate.
        String tip = getSourceString(SrcStringManager.SRC_person_click_get_code);
        mTipTv.setText(tip);
    }

    private void initView() {
        bindBack();
        setThemeTitle(SrcStringManager.SRC_enter_verify_code);
        mRightFl.setVisibility(View.GONE);
        mRightTv.setText(SrcStringManager.SRC_confirm);
        String info = String.format(getSourceString(SrcStringManager.SRC_verify_code_sentAndChect), mMobile);
        String all = info + getSourceString(SrcStringManager.SRC_userInfo_tips_text_2);
        mTipTv.setText(all);
        mVerifyCodeTv.setText(SrcStringManager.SRC_code);
        mVerifyCodeEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        btn_comfirm.setText(SrcStringManager.SRC_confirm);
        btn_comfirm.setEnabled(false);
        btn_comfirm.setAlpha(0.5f);
        String reacquire = getSourceString(SrcStringManager.SRC_obtain_code);
        mReacquireTv.setText(reacquire);
        // Underlined, anti-aliased link styling marks the text as tappable while no countdown
        // runs.
        mReacquireTv.setTextColor(getResources().getColor(R.color.common_utils_src_c1));
        mReacquireTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mReacquireTv.getPaint().setAntiAlias(true);
    }

    /**
     * Sends the SMS request with the area code and number supplied by the event. mHttpTag holds
     * the pending request and is reset to 0 when the reply arrives.
     */
    private void sendVerify4UnbindPhone(String areaCode, int phone) {
        showLoading();
        mHttpTag = OpenAPIManager.getInstance().getUserController().sendVerify4UnbindPhone(UserCache.getInstance().getAccessToken(),
                areaCode, phone, ShareQRCodeInfo.class, new JAResultListener<Integer, ShareQRCodeInfo>() {
                    @Override
                    public void onResultBack(Integer id, final ShareQRCodeInfo baseInfo, IOException e) {
                        mHttpTag = 0L;
                        dismissLoading();
                        // Success needs both id 1 and a body, since the token comes from the body.
                        if (id == 1 && baseInfo != null) {
                            mToken = baseInfo.getToken();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_SUCCESS);
                                    mTimer.start();
                                    String info = String.format(getSourceString(SrcStringManager.SRC_verify_code_sentAndChect), mMobile);
                                    Toast.makeText(InputVerifyCodeActivity.this, info, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Error 3222 gets its own message and 3238 gets none. Any
                                    // other failure, including a missing body, gets the generic
                                    // send-failure text. The failure event carries the error code,
                                    // or -1 without a body.
                                    if (baseInfo != null && 3222 == baseInfo.getError()) {
                                        Toast.makeText(InputVerifyCodeActivity.this, SrcStringManager.SRC_often, Toast.LENGTH_SHORT).show();
                                    } else if (baseInfo != null && 3238 == baseInfo.getError()) {
                                        // no toast for this error code
                                    } else {
                                        Toast.makeText(InputVerifyCodeActivity.this, SrcStringManager.SRC_send_verify_fail, Toast.LENGTH_SHORT).show();
                                    }
                                    VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_FAIL, null, baseInfo != null ? baseInfo.getError() : -1);
                                }
                            });
                        }
                    }
                });
    }

    private void unbindMobile(String token, String code) {
        showLoading();
        mHttpTag = OpenAPIManager.getInstance().getUserController().phoneOperation(UserCache.getInstance().getAccessToken(),
                token, code, false, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer id, final BaseInfo baseInfo, IOException e) {
                        mHttpTag = 0L;
                        dismissLoading();
                        // Only id 1 returns RESULT_OK to the caller and closes the screen.
                        if (id == 1) {
                            setResult(RESULT_OK);
                            finish();
                        } else if (id == -2) {
                            if (baseInfo != null) {
                                final int errorCode = baseInfo.getError();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (errorCode == 3217) {
                                            Toast.makeText(InputVerifyCodeActivity.this, SrcStringManager.SRC_verify_code_error, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(InputVerifyCodeActivity.this, ServerErrorCodeToString.getBackString(InputVerifyCodeActivity.this, errorCode), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        } else {
                            // Any other id shows the generic unbind failure.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(InputVerifyCodeActivity.this, getSourceString(SrcStringManager.SRC_person_unbundle_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    @OnClick(R2.id.tv_reacquire)
    void onClickObtainAgain(View v) {
        // Opens GestureVerifyCodeActivity with the argument 3; this screen sends the SMS only when
        // onEvent later gets EVENT_REQUEST_SMS.
        GestureVerifyCodeActivity.startActivity(InputVerifyCodeActivity.this, 3);
    }

    @OnClick(R2.id.btn_comfirm)
    void onClickConfirm(View v) {
        String verifyCode = mVerifyCodeEdt.getText().toString();
        // The keyboard is hidden before validation, so it closes even when the code is rejected.
        SoftKeyboardUtil.hideSoftKeyboard(this);
        // A missing token means no code has been requested successfully yet; that case shows the
        // same wrong-code toast as an empty entry.
        if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(mToken)) {
            unbindMobile(mToken, verifyCode);
        } else {
            Toast.makeText(InputVerifyCodeActivity.this, SrcStringManager.SRC_verify_code_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEvent(String event, Object... params) {
        if (VerifyEvent.EVENT_REQUEST_SMS.equals(event)) {
            // params must hold the area code as a String and then the phone as an Integer; other
            // types throw ClassCastException.
            sendVerify4UnbindPhone((String)params[0], (Integer)params[1]);
        }
    }

    /**
     * An inner class, so the ticks can reach the activity's views and strings directly.
     */
    class MyTimer extends CountDownTimer {
        MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds come from integer division, e.g. 45 500 ms left shows (45)s.
            String s = getSourceString(SrcStringManager.SRC_verify_obtain_again) + "("
                    + millisUntilFinished / 1000 + ")s";
            mReacquireTv.setText(s);
            // Color and enabled state change only on the first tick, which blocks taps on the
            // reacquire text until onFinish.
            if (mReacquireTv.isEnabled()) {
                mReacquireTv.setTextColor(getResources().getColor(R.color.common_utils_src_c11));
                mReacquireTv.setEnabled(false);
            }
            String info = String.format(getSourceString(SrcStringManager.SRC_verify_code_sentAndChect), mMobile);
            String all = info + getSourceString(SrcStringManager.SRC_userInfo_tips_text_2);
            mTipTv.setText(all);
        }

        @Override
        public void onFinish() {
            // Restores the plain reacquire label and re-enables the text so a new code can be
            // requested.
            mReacquireTv.setText(getSourceString(SrcStringManager.SRC_verify_obtain_again));
            if (!mReacquireTv.isEnabled()) {
                mReacquireTv.setTextColor(getResources().getColor(R.color.common_utils_src_c1));
                mReacquireTv.setEnabled(true);
            }
        }
    }
}
