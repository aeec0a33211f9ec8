/*
 * Runs the last step of account setup or password reset: the user types a verification code, a new
 * password and its confirmation, and the server is asked to set that password. The text watchers
 * enable the confirm button, and onClickConfirm checks the input locally before calling
 * registerSetPwd or resetPwd. Their async callbacks send messages to mHandler, which updates the
 * views on the UI thread and, after a success, moves on after two seconds. A 60 s countdown gates
 * resending; VerifyEvent carries the resend request into onEvent and carries the result back out.
 */
package com.dalvafen.modulelogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.app.AppService;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.dalvafen.modulelogin.log.RegisterLogCollector;
import com.dalvafen.modulelogin.log.RegisterLogger;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.round2.JALoginRegisterForgot;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.weight.ShadowDrawable;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.Locale;

public class VerifyCodeActivity extends BaseActivity implements VerifyEvent.OnEventListener {

    /**
     * Both keys are read from the launching intent's extras in initView. The user name fills the
     * sent-code message and is passed to every server request made here.
     */
    public static final String BUNDLE_KEY_USER_NAME = "user_name";
    /**
     * Its value is stored in isRegisterAct. True takes the account-setup path (registerSetPwd,
     * then the main screen); false or absent takes the reset path (resetPwd, then the login
     * screen).
     */
    public static final String BUNDLE_KEY_IS_FORGET_ACT = "forget_pwd_act";

    private static final String TAG = "VerifyCodeActivity";

    /**
     * What codes for mHandler messages. Both failure codes carry the server error code in obj,
     * which handleMessage casts to int.
     */
    private static final int SEND_VERIFY_CODE_FAILURE = 0;
    private static final int SET_PWD_FAILURE = 1;
    private static final int SET_PWD_SUCCESS = 2;

    @BindView(R2.id.title_tv)
    TextView mTitleTv;
    @BindView(R2.id.logo_iv)
    ImageView mLogoIv;

    @BindView(R2.id.nested_scroll_view)
    NestedScrollView mScrollView;

    @BindView(R2.id.content_tv)
    TextView mContentTv;

    @BindView(R2.id.confirm_btn)
    Button mConfirmBtn;

    /**
     * 验证码布局-start
     */
    @BindView(R2.id.verify_code_ll)
    LinearLayout mVerifyCodeLl;
    @BindView(R2.id.tips_ll)
    LinearLayout mTipsLl;
    @BindView(R2.id.tips_tv)
    TextView mTipsTv;
    @BindView(R2.id.verify_code_edt)
    EditText mVerifyCodeEdt;
    @BindView(R2.id.verify_code_iv)
    ImageView mVerifyCodeIv;
    @BindView(R2.id.re_get_verify_code_tv)
    TextView mReGetVerifyCodeTv;
    @BindView(R2.id.re_get_code_line)
    View mReGetVerifyCodeLine;
    @BindView(R2.id.odm_verify_code_tv)
    TextView mOdmVerifyCodeTv;
    /**
     * 验证码布局-end
     */

    @BindView(R2.id.pwd_edt)
    EditText mPwdEdt;
    @BindView(R2.id.pwd_iv)
    ImageView mPwdIv;
    @BindView(R2.id.password_eye_iv)
    ImageView mPasswordEyeIv;
    @BindView(R2.id.ensure_pwd_edt)
    EditText mEnsurePwdEdt;
    @BindView(R2.id.ensure_pwd_iv)
    ImageView mEnsurePwdIv;
    @BindView(R2.id.ensure_password_eye_iv)
    ImageView mEnsurePasswordEyeIv;
    @BindView(R2.id.password_tips_tv)
    TextView passwordTipsTv;

    @BindView(R2.id.set_pwd_tip_tv)
    TextView mSetPwdTipTv;
    @BindView(R2.id.now_login_tv)
    TextView mNowLoginTv;
    @BindView(R2.id.now_login_view)
    View mNowLoginView;

    @BindView(R2.id.tips_ll_for_pwd)
    LinearLayout mPwdTipsLl;
    @BindView(R2.id.tips_tv_for_pwd)
    TextView mPwdTipsTv;

    /**
     * Records progress steps; Step(2) is logged only after the server accepts the new password on
     * the account-setup path.
     */
    private RegisterLogCollector collector = RegisterLogger.getInstance();

    /**
     * A single rotation is shared by all three status icons, so starting or clearing it affects
     * each of them.
     */
    private RotateAnimation mAnimation;
    private VerifyCodeCountDown mTimeDown;

    /**
     * Set to true only by VerifyCodeCountDown.onFinish. While it is false, resend clicks are
     * ignored; it is cleared again when a new countdown starts.
     */
    private boolean mIsTimeOver;
    /**
     * Kept in step with the field contents by MyTextWatcher; onClickConfirm does nothing while
     * this is false.
     */
    private boolean mIsEnable = false;

    private boolean isRegisterAct = false;

    private String mUserName;
    private UserCache mUserCache;

    /**
     * Taken from the ODM config. When true, the code-entry row and its tip row are GONE and the
     * alternate resend text is shown; the hide methods then use GONE instead of INVISIBLE so those
     * rows stay collapsed.
     */
    private boolean mUseOdmStyle;
    /**
     * Set to false once the round shadowed button style is applied. After that the confirm button
     * keeps alpha 1 and is never dimmed to 0.3.
     */
    private boolean mEnableAlpha = true;

    private LoadingDialog mLoadingDialog;

    /**
     * The handler is created with the activity, so it runs on the UI thread; network callbacks
     * send messages here instead of touching views themselves. The isFinishing check drops results
     * that arrive after the screen began closing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                case SEND_VERIFY_CODE_FAILURE:
                    int errorCode = (int) msg.obj;
                    handleErrorCode(errorCode);
                    break;
                case SET_PWD_FAILURE:
                    errorCode = (int) msg.obj;
                    handleErrorCode(errorCode);
                    break;
                case SET_PWD_SUCCESS:
                    // Clears the spinners, shows the agree icon on all three fields and the
                    // loading dialog, then waits 2000 ms before leaving. The delay posts to this
                    // same handler, so it also runs on the UI thread.
                    handleHide();
                    mPwdIv.setImageResource(R.mipmap.icon_login_agree);
                    mVerifyCodeIv.setImageResource(R.mipmap.icon_login_agree);
                    mEnsurePwdIv.setImageResource(R.mipmap.icon_login_agree);
                    mPwdIv.setVisibility(View.VISIBLE);
                    mVerifyCodeIv.setVisibility(View.VISIBLE);
                    mEnsurePwdIv.setVisibility(View.VISIBLE);
                    mLoadingDialog.show();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After the delay, the account-setup path goes straight to the main
                            // screen as a logged-in user. The reset path closes every activity and
                            // reopens login, so the new password must be typed in.
                            if (isRegisterAct) {
                                // A fresh install's start left out its second step (push): it runs
                                // now that the user is logged in, before the home screen starts push.
                                if (HabitCache.isFirstInstall()) {
                                    AppService.getAPP().initSecondStep();
                                }
                                OpenAPIManager.getInstance().enableLocalAPI(false);
                                Router.build("com.bravora.modulemain.activity.MainActivity").go(VerifyCodeActivity.this);
                            } else {
                                //重置密码成功后不自动登录
                                ApplicationHelper.getInstance().finishAllActivity();
                                // Because finishAllActivity runs first, this login screen starts
                                // in a cleared task; the flags reuse an instance that is already
                                // on top instead of stacking a second one.
                                Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity")
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).go(VerifyCodeActivity.this);
                            }
                        }
                    }, 2000);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarCompatUtil.setNoSystemStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_verify_code);
        ButterKnife.bind(this);

        mUserCache = UserCache.getInstance();
        // Lets resend requests reach onEvent. The matching removeListener in onDestroy keeps the
        // shared VerifyEvent from holding this activity after it is gone.
        VerifyEvent.getInstance().addListener(this);

        // initODM must run before initView, because initView reads mUseOdmStyle and mEnableAlpha.
        // showTimeDown runs last and starts the 60 s lock at once, so resend is disabled on entry.
        initODM();
        initView();
        initAnimator();
        showTimeDown();
    }

    @Override
    protected void onDestroy() {
        VerifyEvent.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void initODM() {
        // Any failure while reading the config is caught and printed. The defaults then stay in
        // force: mUseOdmStyle false and mEnableAlpha true.
        try {
            JALoginRegisterForgot loginRF = mODMManager.getJaLoginRegisterForgot();
            mUseOdmStyle = loginRF.getRegister().isRegisterAtRightTop();

            if (loginRF.isUseThemeColorText()) {
                mTitleTv.setTextColor(themeColorId);
            }

            String logo = loginRF.getLogoAtTitle();
            if (!TextUtils.isEmpty(logo)) {
                // getIdentifier returns 0 when no mipmap has that name, so an unknown logo name
                // leaves the layout's default image in place.
                int resId = getResources().getIdentifier(logo, "mipmap", getPackageName());
                if (resId > 0) {
                    mLogoIv.setImageResource(resId);
                }
            }

            if (loginRF.isRoundButtonStyle()) {
                // The shadow offset is 2 dp, and the bottom padding is three times that to leave
                // room for the shadow; for example, if dip2px gives 6 px, the padding is 18 px.
                int elevation = (int) DisplayUtil.dip2px(this, 2);
                mConfirmBtn.setPadding(0, 0, 0, elevation * 3);
                ShadowDrawable.setShadowDrawable(mConfirmBtn, getResources().getColor(R.color.src_c1), (int) DisplayUtil.dip2px(this, 25), getResources().getColor(R.color.src_c70), 15, 0, elevation);
                mConfirmBtn.setAlpha(1);
                mEnableAlpha = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        Locale locale = Locale.getDefault();
        int directionality = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
        // In right-to-left locales the back arrow is turned 180 degrees so it points toward the
        // reading start.
        if(directionality == ViewCompat.LAYOUT_DIRECTION_RTL){
            findViewById(R.id.arrow_iv).setRotation(180f);
        }

        Bundle bundle = getIntent().getExtras();
        mUserName = bundle.getString(BUNDLE_KEY_USER_NAME);
        // A missing boolean extra defaults to false, which selects the reset path and its title.
        isRegisterAct = bundle.getBoolean(BUNDLE_KEY_IS_FORGET_ACT, false);

        mTitleTv.setText(getString(isRegisterAct ? SrcStringManager.SRC_setting_password : SrcStringManager.SRC_reset_password));

        String tips = getResources().getString(SrcStringManager.SRC_verify_code_sentAndChect);
        // Inserts the user name into the sent-code template. If formatting throws, the raw
        // template text is shown instead.
        try {
            tips=String.format(tips,mUserName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContentTv.setText(tips);
        mVerifyCodeEdt.setHint(getSourceString(SrcStringManager.SRC_enter_verify_code));
        mReGetVerifyCodeTv.setText(getSourceString(SrcStringManager.SRC_verify_obtain_again));
        mOdmVerifyCodeTv.setText(getSourceString(SrcStringManager.SRC_verify_obtain_again));
        mPwdEdt.setHint(getSourceString(SrcStringManager.SRC_enter_your_password));
        mEnsurePwdEdt.setHint(getSourceString(SrcStringManager.SRC_enter_password_confirm));
        mConfirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
        // Every field starts empty and mIsEnable starts false, so the button begins dimmed unless
        // the round style has turned dimming off.
        if (mEnableAlpha) {
            mConfirmBtn.setAlpha(0.3f);
        }
        mSetPwdTipTv.setText(getSourceString(SrcStringManager.SRC_register_password_tips));
        mNowLoginTv.setText(getSourceString(SrcStringManager.SRC_existing_account_now_login));

        mReGetVerifyCodeTv.setTextColor(themeColorId);
        mReGetVerifyCodeLine.setBackgroundColor(themeColorId);
        mNowLoginTv.setTextColor(themeColorId);
        mNowLoginView.setBackgroundColor(themeColorId);

        // Each watcher re-reads all three fields, so an edit in any one of them re-evaluates the
        // button state.
        mVerifyCodeEdt.addTextChangedListener(new MyTextWatcher());
        mPwdEdt.addTextChangedListener(new MyTextWatcher());
        mEnsurePwdEdt.addTextChangedListener(new MyTextWatcher());

        // Both fields start masked. The eye handlers compare against this same
        // PasswordTransformationMethod singleton, so the first tap reveals the text. The
        // setSelection calls keep the cursor at the end.
        mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPwdEdt.setSelection(mPwdEdt.getText().toString().length());
        mEnsurePwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEnsurePwdEdt.setSelection(mEnsurePwdEdt.getText().toString().length());

        mLoadingDialog = new LoadingDialog(this);

        // ODM style swaps the tappable resend row for mOdmVerifyCodeTv; both views are wired to
        // onClickVerifyCodeAgain.
        if (mUseOdmStyle) {
            mVerifyCodeLl.setVisibility(View.GONE);
            mTipsLl.setVisibility(View.GONE);
            mVerifyCodeIv.setVisibility(View.GONE);
            mOdmVerifyCodeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the spinner rotation around each view's own centre. A repeat count of -1 means it
     * repeats until cleared.
     */
    private void initAnimator() {
        //2.控件需要旋转的角度和中心点
        mAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        //3.动画的持续时间
        mAnimation.setDuration(5000);
        //4.重复次数
        mAnimation.setRepeatCount(-1);
        // A linear interpolator keeps the spin at constant speed with no easing at the start or
        // end of each turn.
        mAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * The timer is built once and reused: 60000 ms total with 1000 ms ticks. It is only restarted
     * from onClickVerifyCodeAgain, which first requires the previous run to have finished.
     */
    private void showTimeDown() {
        if (mTimeDown == null) {
            mTimeDown = new VerifyCodeCountDown(60000, 1000);
        }
        mTimeDown.start();
    }

    @OnClick(R2.id.confirm_btn)
    void onClickConfirm(View v) {
        // Clicks are ignored until MyTextWatcher has seen a code of at least 6 characters and two
        // passwords of 6 to 20 characters.
        if (!mIsEnable) {
            return;
        }
        final String verifyCode = mVerifyCodeEdt.getText().toString();
        final String pwd = mPwdEdt.getText().toString();
        String ensurePwd = mEnsurePwdEdt.getText().toString();

        // Clears any earlier tip and icon before the spinners start. Every local rejection below
        // goes through showPwdErrorTip, which stops those spinners again.
        handleHide();

        mVerifyCodeIv.setImageResource(R.mipmap.icon_login_loading);
        mVerifyCodeIv.setAnimation(mAnimation);
        mVerifyCodeIv.getAnimation().start();
        mVerifyCodeIv.setVisibility(View.VISIBLE);

        mPwdIv.setImageResource(R.mipmap.icon_login_loading);
        mPwdIv.setAnimation(mAnimation);
        mPwdIv.getAnimation().start();
        mPwdIv.setVisibility(View.VISIBLE);

        mEnsurePwdIv.setImageResource(R.mipmap.icon_login_loading);
        mEnsurePwdIv.setAnimation(mAnimation);
        mEnsurePwdIv.getAnimation().start();
        mEnsurePwdIv.setVisibility(View.VISIBLE);

        // A mismatch is checked first. The scroll is posted so it runs after the tip row becomes
        // visible and the layout grows, making the tip scroll into view.
        if (!pwd.equals(ensurePwd)) {
            showPwdErrorTip(getString(SrcStringManager.SRC_password_not_agree));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 滚动界面到底部
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
            return;
        }
        // The Chinese-character check comes before the general format check, so its more specific
        // message is the one shown.
        if (RegularUtil.isContainChinese(pwd) || RegularUtil.isContainChinese(ensurePwd)) {
            showPwdErrorTip(getSourceString(SrcStringManager.SRC_cannot_contain_chinese));
            return;
        }
        // Blank or whitespace-only text, any space, or any character RegularUtil counts as special
        // gets the generic format message.
        if (pwd.trim().length() == 0 || ensurePwd.trim().length() == 0
                || RegularUtil.isContainSpace(pwd) || RegularUtil.isContainSpace(ensurePwd)
                || RegularUtil.isContainSpecialChar(pwd) || RegularUtil.isContainSpecialChar(ensurePwd)
        ) {
            String cue = getSourceString(SrcStringManager.SRC_password_format_wrong);
            showPwdErrorTip(cue);
            return;
        }

        // Both calls are async and return at once; the outcome arrives later through their
        // JAResultListener callbacks.
        if (isRegisterAct) {
            registerSetPwd(verifyCode, pwd);
        } else {
            resetPwd(verifyCode, pwd);
        }
    }

    @OnClick({R2.id.verify_code_ll, R2.id.odm_verify_code_tv})
    void onClickVerifyCodeAgain(View v) {
        // Resending is ignored while the countdown runs. The countdown restarts and the flag
        // clears before the gesture check opens, with 0 passed for account setup and 1 for reset.
        if (!mIsTimeOver) {
            return;
        }
        showTimeDown();
        mIsTimeOver = false;
        GestureVerifyCodeActivity.startActivity(this, isRegisterAct ? 0 : 1);
    }

    @OnClick(R2.id.password_eye_iv)
    void onClickPasswordEye() {
        // Compares against the shared singleton set in initView. HideReturnsTransformationMethod
        // shows plain text, the cursor is moved back to the end, and the icon follows the new
        // state.
        if (mPwdEdt.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
            mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPwdEdt.setSelection(mPwdEdt.getText().toString().length());
            mPasswordEyeIv.setImageResource(R.mipmap.icon_login_show);
        } else {
            mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPwdEdt.setSelection(mPwdEdt.getText().toString().length());
            mPasswordEyeIv.setImageResource(R.mipmap.icon_login_hide);
        }
    }

    @OnClick(R2.id.ensure_password_eye_iv)
    void onClickEnsurePasswordEye() {
        // Same toggle as onClickPasswordEye, applied to the confirmation field and its own eye
        // icon.
        if (mEnsurePwdEdt.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
            mEnsurePwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEnsurePwdEdt.setSelection(mEnsurePwdEdt.getText().toString().length());
            mEnsurePasswordEyeIv.setImageResource(R.mipmap.icon_login_show);
        } else {
            mEnsurePwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEnsurePwdEdt.setSelection(mEnsurePwdEdt.getText().toString().length());
            mEnsurePasswordEyeIv.setImageResource(R.mipmap.icon_login_hide);
        }
    }

    /**
     * Result codes: 1 stores the name and new password in UserCache and signals success; -2
     * forwards the server's error code when a description is present; any other code shows a
     * network toast on the UI thread.
     */
    private void resetPwd(final String verifyCode, final String pwd) {
        OpenAPIManager.getInstance().getUserController().resetPwdByVerifyCode(mUserName, verifyCode
                , pwd, LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer code, LoginUserInfo info, IOException exception) {
                        if (code == 1) {
                            // 设置密码成功
                            mUserCache.setUserName(mUserName);
                            mUserCache.setUserPassword(pwd);
                            mHandler.sendEmptyMessage(SET_PWD_SUCCESS);
                        } else if (code == -2) {
                            if (info.getError_description() != null) {
                                Message message = new Message();
                                message.obj = info.getError();
                                message.what = SET_PWD_FAILURE;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(VerifyCodeActivity.this, getSourceString(SrcStringManager.SRC_network_anomalies), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * On code 1 this also stores the access token, marks the user as logged in and records a login
     * user on the server, then signals success. Codes -2 and others are handled as in resetPwd,
     * except that the network branch also stops the spinners.
     */
    private void registerSetPwd(final String verifyCode, final String pwd) {
        OpenAPIManager.getInstance().getUserController().setUserPassword(mUserName, pwd, verifyCode
                , LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer code, LoginUserInfo info, IOException exception) {
                        if (code == 1) {
                            //设置密码成功
                            mUserCache.setUserName(mUserName);
                            mUserCache.setUserPassword(pwd);
                            mUserCache.setAccessToken(info.getAccess_token());
                            // The lifetime is turned into an absolute time in epoch seconds; for
                            // example, expire_in 7200 with the clock at T seconds stores T + 7200.
                            mUserCache.setExpireIn(info.getExpire_in() + System.currentTimeMillis() / 1000);
                            mUserCache.setLoginType(0);
                            // The login mode comes from the shape of the name: 3 for a mobile
                            // number, 2 for an email address, 1 for anything else. The phone check
                            // runs first.
                            if (RegularUtil.isMobilePhoneNumber(mUserName)) {
                                mUserCache.setUserLoginMode(3);
                            } else if (RegularUtil.checkMailFormat(mUserName)) {
                                mUserCache.setUserLoginMode(2);
                            } else {
                                mUserCache.setUserLoginMode(1);
                            }
                            // A null listener means the result of this call is never read here.
                            OpenAPIManager.getInstance().getUserController().addLoginUser(mUserName, null,
                                    7, BaseInfo.class, null);

                            mHandler.sendEmptyMessage(SET_PWD_SUCCESS);

                            collector.Step(2);
                        } else if (code == -2) {
                            if (info.getError_description() != null) {
                                Message message = new Message();
                                message.obj = info.getError();
                                message.what = SET_PWD_FAILURE;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopViewLoading();
                                    Toast.makeText(VerifyCodeActivity.this, getSourceString(SrcStringManager.SRC_network_anomalies), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Asks for a new account-setup code using the session token and retry count from the resend
     * event. Success posts EVENT_CODE_SUCCESS. Code -2 shows the error on this screen and posts
     * EVENT_CODE_FAIL; other codes post nothing.
     */
    private void getRegisterCode(String token, int type) {
        // 获取注册验证码
        OpenAPIManager.getInstance().getUserController().resendRegisterVerifyCode(mUserName, token, type,
                LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer code, LoginUserInfo info, IOException exception) {
                        if (code == 1) {
                            // 获取成功
                            Log.i(TAG, "onResultBack: ---------> 重新获取注册验证码");
                            VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_SUCCESS);
                        } else if (code == -2) {
                            String back = null;
                            if (info != null && info.getError_description() != null) {
                                Message message = new Message();
                                message.obj = info.getError();
                                message.what = SEND_VERIFY_CODE_FAILURE;
                                mHandler.sendMessage(message);
                                back = ServerErrorCodeToString.getBackString(VerifyCodeActivity.this, info.getError());
                            }
                            // When info or its description is missing, the message text stays
                            // null; the code is -1 when info itself is null.
                            VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_FAIL, back, info == null ? -1 : info.getError());
                        }
                    }
                });
    }

    /**
     * Same flow as getRegisterCode, but it calls the reset endpoint and tells it whether the name
     * is a mobile number.
     */
    private void getResetPwdCode(String token, int type) {
        // 获取重置密码的验证码
        boolean isPhoneNumber = RegularUtil.isMobilePhoneNumber(mUserName);
        OpenAPIManager.getInstance().getUserController().getResetPwdVerifyCode(mUserName, isPhoneNumber, token, type,
                LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer code, LoginUserInfo info, IOException exception) {
                        if (code == 1) {
                            // 获取成功
                            Log.i(TAG, "onResultBack: -----------> 重置密码");
                            VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_SUCCESS);
                        } else if (code == -2) {
                            String back = null;
                            if (info != null && info.getError_description() != null) {
                                Message message = new Message();
                                message.obj = info.getError();
                                message.what = SEND_VERIFY_CODE_FAILURE;
                                mHandler.sendMessage(message);
                                back = ServerErrorCodeToString.getBackString(VerifyCodeActivity.this, info.getError());
                            }
                            VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_FAIL, back, info == null ? -1 : info.getError());
                        }
                    }
                });
    }

    /**
     * Stops the spinners and hides the icons and both tip rows. INVISIBLE keeps their space so the
     * form doesn't shift; in ODM style the code row's views use GONE so they stay collapsed.
     */
    private void handleHide() {
        mVerifyCodeIv.clearAnimation();
        mVerifyCodeIv.setVisibility(mUseOdmStyle ? View.GONE : View.INVISIBLE);
        mPwdIv.clearAnimation();
        mPwdIv.setVisibility(View.INVISIBLE);
        mEnsurePwdIv.clearAnimation();
        mEnsurePwdIv.setVisibility(View.INVISIBLE);

        mTipsLl.setVisibility(mUseOdmStyle ? View.GONE : View.INVISIBLE);
        mPwdTipsLl.setVisibility(View.INVISIBLE);
    }

    /**
     * Turns a server error code into display text and shows it in the verification-code tip row.
     */
    private void handleErrorCode(int errorCode) {
        Log.i(TAG, "hanldeErrorCode: --------->" + errorCode);
        showErrorTip(ServerErrorCodeToString.getBackString(this, errorCode));
    }

    /**
     * Only one tip row is shown at a time: this one hides the code tip and shows the password tip,
     * and showErrorTip does the reverse.
     */
    private void showPwdErrorTip(String tips) {
        stopViewLoading();

        mTipsLl.setVisibility(mUseOdmStyle ? View.GONE : View.INVISIBLE);
        mPwdTipsTv.setText(tips);
        mPwdTipsLl.setVisibility(View.VISIBLE);
    }

    private void showErrorTip(String err) {
        mPwdTipsLl.setVisibility(View.INVISIBLE);
        stopViewLoading();

        mTipsTv.setText(err);
        mTipsLl.setVisibility(View.VISIBLE);
    }

    /**
     * The shared animation is cleared before each icon is hidden; mVerifyCodeIv uses GONE in ODM
     * style to match the collapsed row.
     */
    private void stopViewLoading() {
        mPwdIv.clearAnimation();
        mEnsurePwdIv.clearAnimation();
        mVerifyCodeIv.clearAnimation();

        mPwdIv.setVisibility(View.INVISIBLE);
        mEnsurePwdIv.setVisibility(View.INVISIBLE);
        mVerifyCodeIv.setVisibility(mUseOdmStyle ? View.GONE : View.INVISIBLE);
    }

    /**
     * The button is enabled when the code has at least 6 characters and both passwords have 6 to
     * 20 characters. For example, a 5-character code with two 8-character passwords stays
     * disabled. Both callbacks apply this same rule.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String verifyCode = mVerifyCodeEdt.getText().toString();
            String pwd = mPwdEdt.getText().toString();
            String ensurePwd = mEnsurePwdEdt.getText().toString();

            if (verifyCode.length() >= 6
                    && 6 <= pwd.length() && pwd.length() <= 20
                    && 6 <= ensurePwd.length() && ensurePwd.length() <= 20) {
                if (mEnableAlpha) {
                    mConfirmBtn.setAlpha(1.0f);
                }
                mIsEnable = true;
            } else {
                mIsEnable = false;
                if (mEnableAlpha) {
                    mConfirmBtn.setAlpha(0.3f);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String verifyCode = mVerifyCodeEdt.getText().toString();
            String pwd = mPwdEdt.getText().toString();
            String ensurePwd = mEnsurePwdEdt.getText().toString();

            if (verifyCode.length() >= 6
                    && 6 <= pwd.length() && pwd.length() <= 20
                    && 6 <= ensurePwd.length() && ensurePwd.length() <= 20) {
                if (mEnableAlpha) {
                    mConfirmBtn.setAlpha(1.0f);
                }
                mIsEnable = true;
            } else {
                mIsEnable = false;
                if (mEnableAlpha) {
                    mConfirmBtn.setAlpha(0.3f);
                }
            }

            // The strength label tracks only the first password, with leading and trailing
            // whitespace trimmed.
            handlePasswordStrong(pwd.trim());
        }
    }

    /**
     * While the countdown runs, both resend labels show the remaining whole seconds in grey, and
     * the ODM label is disabled at half alpha.
     */
    private class VerifyCodeCountDown extends CountDownTimer {

        public VerifyCodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the value; for example, 59,998 ms left is shown as
            // "(59s)".
            String tips = getResources().getString(SrcStringManager.SRC_verify_obtain_again) + "(" + millisUntilFinished / 1000 + "s)";
            mReGetVerifyCodeTv.setText(tips);
            mReGetVerifyCodeTv.setTextColor(getResources().getColor(R.color.src_text_c3));
            mReGetVerifyCodeLine.setBackgroundColor(getResources().getColor(R.color.src_text_c3));
            mOdmVerifyCodeTv.setText(tips);

            mOdmVerifyCodeTv.setEnabled(false);
            mOdmVerifyCodeTv.setAlpha(0.5F);

        }

        @Override
        public void onFinish() {
            // The labels are restored and mIsTimeOver is set only when the last label shown ends
            // in a 1 s or 0 s count, for example "(1s)"; that reopens resend clicks.
            if (mIsTimeOver) {
                return;
            }
            if (mReGetVerifyCodeTv.getText().toString().contains("0s")||
                    mReGetVerifyCodeTv.getText().toString().contains("1s") ) {
                mReGetVerifyCodeTv.setText(getSourceString(SrcStringManager.SRC_verify_obtain_again));
                mReGetVerifyCodeTv.setTextColor(themeColorId);
                mReGetVerifyCodeLine.setBackgroundColor(themeColorId);
                mOdmVerifyCodeTv.setText(getSourceString(SrcStringManager.SRC_verify_obtain_again));

                mOdmVerifyCodeTv.setEnabled(true);
                mOdmVerifyCodeTv.setAlpha(1.0f);

                mIsTimeOver = true;
            }
        }
    }

    /**
     * Closes only this screen and sends no server request.
     */
    @OnClick(R2.id.back_btn)
    void onClickBack(View v) {
        //关闭Activity
        this.finish();
    }

    @OnClick(R2.id.now_login_ll)
    void onClickGoLogin(View v) {
        startUserLoginAct();
    }

    /**
     * Opens login on top of this screen with no flags, unlike the post-reset path, which clears
     * the task first.
     */
    private void startUserLoginAct() {
        Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity").go(this);
    }

    /**
     * Level 0 keeps the weak text and colour. Levels 1 and 2 share src_c11, and level 3 uses
     * src_c46.
     */
    private void handlePasswordStrong(String pwd) {
        int passwordStrong = passwordStrong(pwd);
        String showStrong = getSourceString(SrcStringManager.SRC_weak);
        int showColor = getResources().getColor(R.color.src_c11);

        switch (passwordStrong) {
            case 1:
                // 弱
                showStrong = getSourceString(SrcStringManager.SRC_weak);
                showColor = getResources().getColor(R.color.src_c11);
                break;
            case 2:
                // 中
                showStrong = getSourceString(SrcStringManager.SRC_centre);
                showColor = getResources().getColor(R.color.src_c11);
                break;
            case 3:
                showStrong = getSourceString(SrcStringManager.SRC_strong);
                showColor = getResources().getColor(R.color.src_c46);
                break;
            default:

                break;
        }

        String prefix = getSourceString(SrcStringManager.SRC_Registered_password_strength);
        String tips = prefix + showStrong;
        SpannableString spannableString = new SpannableString(tips);

        // 给特殊的位置设置颜色
        ForegroundColorSpan span = new ForegroundColorSpan(showColor);
        // Only the level word is coloured; for example, a 10-character prefix and a 4-character
        // word give a span from 10 to 14.
        spannableString.setSpan(span, prefix.length(), tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 将spannableString对象赋值给TextView
        passwordTipsTv.setText(spannableString);
    }

    /**
     * Also shows the strength label once the trimmed password has 6 or more characters. The rules
     * are checked in order and the first match wins: level 1 for a single character class (the
     * empty string also matches), level 2 for two classes, and level 3 otherwise. For example,
     * "abc123" matches [a-z0-9]+ and gives 2, while "Abc123" fails every level-2 pattern, matches
     * \w*, and gives 3.
     */
    private int passwordStrong(String pawStr) {
        String cardNumber = pawStr;
        if (cardNumber.length() >= 6) {
            passwordTipsTv.setVisibility(View.VISIBLE);
        } else {
            passwordTipsTv.setVisibility(View.INVISIBLE);
        }

        if (cardNumber.matches("\\d*") || cardNumber.matches("[A-Z]+") || cardNumber.matches("[a-z]+") || cardNumber.matches("\\W+$")) {
            //全是数字;全是大写;全是小写;全是特殊字符
            return 1;
        } else if (cardNumber.matches("[a-zA-Z]+") || cardNumber.matches("[\\d\\W]*") || cardNumber.matches("[a-z0-9]+") || cardNumber.matches("[A-Z0-9]+")
                || cardNumber.matches("[a-z\\W]+") || cardNumber.matches("[A-Z\\W]+")) {
            //非数即字母;非数及特;非字母及特;
            return 2;
        } else if (cardNumber.matches("\\D*") || cardNumber.matches("\\w*") || cardNumber.matches("[\\w\\W]*")) {
            return 3;
        } else {
            return 0;
        }
    }

    @Override
    public void onEvent(String event, Object... extra) {
        // A resend request carries the session token as a String in extra[0] and the retry count
        // as an int in extra[1]. It goes to the endpoint that matches this screen's mode; any
        // other event only stops the spinners.
        if (VerifyEvent.EVENT_REQUEST_SMS.equals(event)) {
            // 重新获取验证码
            String sessionToken = (String) extra[0];
            int retry = (int) extra[1];
            if (isRegisterAct) {
                getRegisterCode(sessionToken, retry);
            } else {
                getResetPwdCode(sessionToken, retry);
            }
        } else {
            stopViewLoading();
        }
    }
}
