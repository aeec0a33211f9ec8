/*
 * Screen that collects an account name, an email address or phone number, for either registration
 * or password reset; an intent extra picks the mode. onCreate binds the views, reads the ODM login
 * config to decide which account kinds are accepted and how the button looks, builds the UI, and
 * loads country dial codes from an XML resource. Typing enables the button; a click validates the
 * input, may add a dial code and ask for a second click, then starts GestureVerifyCodeActivity.
 * Its reply arrives through VerifyEvent, which triggers the network request. Network callbacks
 * reach the UI thread through mHandler, which moves on to VerifyCodeActivity or shows the error.
 * mIsConfirming blocks overlapping requests across this round trip.
 */
package com.dalvafen.modulelogin.activity;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.dalvafen.modulelogin.log.RegisterLogCollector;
import com.dalvafen.modulelogin.log.RegisterLogger;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JALoginRegisterForgot;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.ShadowDrawable;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements AlertDialog.OnAlertDialogClickListener, VerifyEvent.OnEventListener {

    private final static String BUNDLE_KEY_EMAIL = "key_email";
    /**
     * Public key whose boolean extra initView reads: true selects register mode, absent or false
     * selects reset-password mode.
     */
    public final static String BUNDLE_KEY_IS_REGISTER_ACT = "register_act";
    private final static String BUNDLE_KEY_TOKEN = "key_access_token";

    /**
     * Message codes handled by mHandler: network success and server-side rejection.
     */
    private final static int GET_VERIFY_SUCCESS = 0x00;
    private final static int VERIFY_USER_ERROR = 0x01;

    private static final String TAG = "RegisterActivity";

    @BindView(R2.id.title_tv)
    TextView mTitleTv;

    @BindView(R2.id.register_btn)
    Button mRegisterBtn;
    /**
     * Clear-input button; the text watcher shows it only while the field holds text.
     */
    @BindView(R2.id.space)
    FrameLayout mDeleteFl;
    @BindView(R2.id.user_name_et)
    EditText mUserNameEdt;
    @BindView(R2.id.new_login_tv)
    TextView mNewLoginTv;
    @BindView(R2.id.user_protoco_iv)
    ImageView mUserProtocolIv;
    @BindView(R2.id.user_protoco_tv)
    TextView mUserProtocolTv;
    /**
     * When this view is visible, the back key hides it and restores the form instead of leaving
     * the screen.
     */
    @BindView(R2.id.webView)
    WebView mWebView;

    @BindView(R2.id.logo_iv)
    ImageView mLogoIv;

    @BindView(R2.id.tips_ll)
    LinearLayout mTipsLl;
    @BindView(R2.id.tip_tv)
    TextView mTipsTv;
    @BindView(R2.id.check_tip_iv)
    ImageView mCheckTipIv;

    @BindView(R2.id.ll_register_bottom)
    LinearLayout mRegisterBottomLl;
    @BindView(R2.id.ll_register_content)
    LinearLayout mRegisterContentLl;
    @BindView(R2.id.ll_login_now)
    LinearLayout mLoginNowLl;

    @BindView(R2.id.user_policy_ll)
    LinearLayout mUserProtocolLl;

    private AlertDialog mDialog;
    private LoadingDialog mLoadingDialog;

    /**
     * Endless spin used on mCheckTipIv while an account check is pending.
     */
    private RotateAnimation mAnimation;

    /**
     * Static, so the agreement state is shared by every instance of this activity and outlives any
     * one of them in the process; initView draws the agreement icon from it.
     */
    public static boolean mIsUserPro;
    /**
     * Full agreement sentence; initProtocalClick locates the two policy titles inside it to place
     * the click spans.
     */
    private String mUserAgreenMent;
    //是否注册界面
    private boolean mIsRegisterAct;
    //是否在请求中
    private boolean mIsConfirming;
    //是否可以注册
    private boolean mIsEnable;
    //是否开始检查
    private boolean mIsCheckNumber;

    //手机当前输入的账户名
    private String mCurrentName;

    //最新保存电话区域号码
    private List<CountryInfo> mCountryInfoList = new ArrayList<>();

    /**
     * Collects registration steps; onDestroy uploads it only in register mode.
     */
    private RegisterLogCollector collector = RegisterLogger.getInstance();
    //ODM配置
    private boolean mIsSupportEmail = true;
    private boolean mIsSupportMobile = true;
    private boolean mIsSupportCustom = false;
    /**
     * True means the button is dimmed to 0.3 alpha while disabled; the round-button style turns
     * this off.
     */
    private boolean mEnableAlpha = true;
    /**
     * String resource id for a custom hint; stays 0 when unset or when the resource name is not
     * found, and then the default texts are used.
     */
    private int mHintString;

    /**
     * Order matters: views must be bound before initODMInfo touches the title and logo, and
     * initODMInfo must set the support flags, hint and alpha rule before initView reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarCompatUtil.setNoSystemStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_register);
        ButterKnife.bind(this);

        VerifyEvent.getInstance().addListener(this);
        initODMInfo();
        initView();
        initPhoneOfArea();
    }


    /**
     * Loads an empty page and clears history before destroying the WebView. Removing all handler
     * callbacks also drops the 2-second navigation runnable if it is still pending, so it cannot
     * open VerifyCodeActivity from a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mIsRegisterAct){
            collector.upload();
        }
        VerifyEvent.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Builds the UI state. The button's mIsEnable flag starts false here and is only set by the
     * text watcher or the agreement toggle.
     */
    private void initView() {
        // In right-to-left locales the back arrow is turned 180 degrees so it points the other
        // way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            findViewById(R.id.arrow_iv).setRotation(180);
        }
        mLoadingDialog = new LoadingDialog(this);
        mDialog = new AlertDialog(this);
        mDialog.setOnAlertDialogClickListener(this);
        //监听输入情况
        mUserNameEdt.addTextChangedListener(new MyEditWatcherListener());

        // Phone-only gets the phone hint; in every other case the configured hint is used if one
        // was resolved, else the email hint.
        if (mIsSupportMobile && !mIsSupportEmail){
            mUserNameEdt.setHint(SrcStringManager.SRC_login_enter_phone_number);
        } else {
            if (mHintString <= 0){
                mUserNameEdt.setHint(SrcStringManager.SRC_enter_your_email_number);
            } else{
                mUserNameEdt.setHint(mHintString);
            }
        }

        mRegisterBtn.setText(SrcStringManager.SRC_confirm);
        // Starts dimmed because nothing has been typed yet; skipped for the round style, which
        // keeps full opacity.
        if (mEnableAlpha){
            mRegisterBtn.setAlpha(0.3f);
        }

        mNewLoginTv.setText(SrcStringManager.SRC_existing_account_now_login);

        if (mIsUserPro) {
            mUserProtocolIv.setImageResource(R.mipmap.icon_login_agree);
        } else {
            mUserProtocolIv.setImageResource(R.mipmap.icon_logo_agree_pre);
        }
        mUserProtocolIv.setColorFilter(getResources().getColor(R.color.src_c1)); // 设置着色颜色

        initProtocalClick();

        // Read after the protocol text is built; it decides the title and hides the login-now link
        // and policy row in reset mode.
        mIsRegisterAct = getIntent().getExtras().getBoolean(BUNDLE_KEY_IS_REGISTER_ACT, false);
        mTitleTv.setText(getString(mIsRegisterAct
                ? SrcStringManager.SRC_register
                : SrcStringManager.SRC_reset_password));
        mLoginNowLl.setVisibility(mIsRegisterAct ? View.VISIBLE : View.GONE);
        mUserProtocolLl.setVisibility(mIsRegisterAct ? View.VISIBLE : View.GONE);

        // Rotates 0 to 359 degrees around the view's centre, once per second, repeating without
        // end (-1), with linear timing so the speed is even.
        mAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        mAnimation.setDuration(1000);
        mAnimation.setRepeatCount(-1);
        LinearInterpolator li = new LinearInterpolator();
        mAnimation.setInterpolator(li);

        mNewLoginTv.setTextColor(Color.parseColor(JAODMManager.mJAODMManager.getJaodmConfigInfo().getThemeColor()));
        mCheckTipIv.setColorFilter(getResources().getColor(R.color.src_c1));
        mNewLoginTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //下划线

        showSystemStatus(true);

    }

    /**
     * Reads the register section of the ODM config. A register type of 0 accepts both kinds.
     * Otherwise position 0 of the value, tested by RegularUtil.binaryValue, enables phone and
     * position 1 enables email. If both positions test false, onClickRegister reaches its last
     * branch and returns without doing anything.
     */
    private void initODMInfo() {
        JALoginRegisterForgot loginRegisterForgot = mODMManager.getJaLoginRegisterForgot();
        if (loginRegisterForgot != null) {
            JALoginRegisterForgot.RegisterBean registerBean = loginRegisterForgot.getRegister();
            if (registerBean.getRegiesterType() == 0){
                mIsSupportEmail = true;
                mIsSupportMobile = true;
            } else {
                mIsSupportMobile = RegularUtil.binaryValue(registerBean.getRegiesterType(), 0);
                mIsSupportEmail = RegularUtil.binaryValue(registerBean.getRegiesterType(), 1);

                if (!TextUtils.isEmpty(registerBean.getRegisterHint())){
                    // getIdentifier returns 0 when no string of that name exists, which leaves the
                    // defaults in use.
                    mHintString = getResources().getIdentifier(registerBean.getRegisterHint(), "string", getPackageName());
                }
            }
            //Title颜色
            if (loginRegisterForgot.isUseThemeColorText()){
                mTitleTv.setTextColor(themeColorId);
            }
            //LOGO样式
            String logoAtTitle = loginRegisterForgot.getLogoAtTitle();
            if (!TextUtils.isEmpty(logoAtTitle)){
                int logoIvId = getResources().getIdentifier(logoAtTitle, "mipmap", getPackageName());
                // Same zero check, so an unknown mipmap name keeps the layout's logo.
                if (logoIvId > 0)mLogoIv.setImageResource(logoIvId);
            }
        }

        // Round style: round is 2dp in pixels, so bottom padding is 6dp to leave room for the
        // shadow. Alpha is fixed at 1 and mEnableAlpha is cleared, so later enable and disable
        // changes never dim this button.
        if(loginRegisterForgot != null && loginRegisterForgot.isRoundButtonStyle()){
            int round = (int) DisplayUtil.dip2px(this, 2f);
            mRegisterBtn.setPadding(0, 0, 0, 3*round);
            ShadowDrawable.setShadowDrawable(mRegisterBtn,
                    getResources().getColor(R.color.src_c1),
                    (int) DisplayUtil.dip2px(this,25),
                    getResources().getColor(R.color.src_c70),
                    15,
                    0,
                    round);
            mRegisterBtn.setAlpha(1.0f);
            mEnableAlpha = false;
        }
    }

    /**
     * 加载国家区域码xml文件
     */
    private void initPhoneOfArea() {
        //获取xml文件
        XmlResourceParser xmlParser = getResources().getXml(R.xml.country);
        // Walks every parser event until END_DOCUMENT. For each country_info start tag, attribute
        // 0 becomes the country id. The text of attribute 1 before its first '.' becomes the dial
        // code with a '+' added; for example, a value like "33.x" gives "+33". Attributes are read
        // by position, so their order in the XML matters. On a parse or IO error the entries read
        // so far are kept.
        try {
            //循环遍历
            while (xmlParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xmlParser.getEventType() == XmlResourceParser.START_TAG && xmlParser.getName().equals("country_info")) {
                    //得到国家缩写
                    CountryInfo countryInfo = new CountryInfo();

                    String info = xmlParser.getAttributeValue(1);
                    String number = "+" + info.substring(0, info.indexOf("."));

                    countryInfo.setId(xmlParser.getAttributeValue(0));
                    countryInfo.setNumber(number);

                    Log.i(TAG, "initPhoneOfArea: ------>" + xmlParser.getAttributeValue(0) + "--" + number);

                    mCountryInfoList.add(countryInfo);
                }

                // Advances the parser; without it the loop would keep seeing the same event.
                xmlParser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户协议点击
     */
    private void initProtocalClick() {

        // Joins prefix, user-policy title, connector and privacy-policy title into one sentence,
        // so both titles can be tapped inside a single TextView.
        mUserAgreenMent = getSourceString(SrcStringManager.SRC_register_agreement)
                + getSourceString(SrcStringManager.SRC_person_userPolicy)
                + getSourceString(SrcStringManager.SRC_register_agreementAnd)
                + getSourceString(SrcStringManager.SRC_person_privacyPolicy);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(mUserAgreenMent);
        // indexOf finds the first occurrence, so if a title's text also appears earlier in the
        // sentence, the span lands on that earlier copy.
        int index_userPolicy = mUserAgreenMent.indexOf(getSourceString(SrcStringManager.SRC_person_userPolicy));
        int index_privacyPolicy = mUserAgreenMent.indexOf(getSourceString(SrcStringManager.SRC_person_privacyPolicy));

        // Opens ProtocalActivity with type 0; updateDrawState draws the title in the theme colour
        // with an underline.
        ClickableSpan userPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Router.build("com.dalvafen.modulelogin.activity.ProtocalActivity")
                        .with("intent_protocal_type", 0)
                        .go(RegisterActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.src_c1));
                ds.setUnderlineText(true);//下划线
            }
        };

        // Same as above with type 1, used for the privacy policy.
        ClickableSpan privacyPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Router.build("com.dalvafen.modulelogin.activity.ProtocalActivity")
                        .with("intent_protocal_type", 1)
                        .go(RegisterActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.src_c1));
                ds.setUnderlineText(true);//下划线
            }
        };

        spannableString.setSpan(userPolicyClick, index_userPolicy, index_userPolicy + getSourceString(SrcStringManager.SRC_person_userPolicy).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(privacyPolicyClick, index_privacyPolicy, index_privacyPolicy + getSourceString(SrcStringManager.SRC_person_privacyPolicy).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        mUserProtocolTv.setText(spannableString);
        // A transparent highlight removes the coloured flash on tap, and LinkMovementMethod is
        // what lets the spans receive clicks.
        mUserProtocolTv.setHighlightColor(getResources().getColor(R.color.src_trans));
        mUserProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Validates the account in stages and starts verification only when every stage passes.
     * Register mode also requires the agreement to be accepted. Chinese characters and any space,
     * or blank input, are rejected first. Then the rules depend on the supported kinds. A bare
     * digit string gets the local dial code prefixed and written back into the field. A phone
     * number then needs a second click: the first one only shows a "make sure" toast.
     */
    @OnClick(R2.id.register_btn)
    void onClickRegister(View view) {
        if (!mIsEnable) return;
        if (!mIsUserPro && mIsRegisterAct) {
            return;
        }
        mCheckTipIv.clearAnimation();
        mCheckTipIv.setVisibility(View.INVISIBLE);
        String userName = mUserNameEdt.getText().toString();

        //判断账户是否包含中文

        if (RegularUtil.isContainChinese(userName)) {
            showErrorTip(getResources().getString(SrcStringManager.SRC_cannot_contain_chinese));
            return;
        }

        //判断用户名是否含有空格
        if (RegularUtil.isContainSpace(userName) || userName.trim().length() == 0) {
            showErrorTip(getResources().getString(SrcStringManager.SRC_contain_space));
            return;
        }

        if (mIsSupportMobile && mIsSupportEmail){
            //判断是否是邮箱号
            if (!RegularUtil.checkMailFormat(userName)) {
                //判断是否是纯数字
                if (RegularUtil.isNumberPure(userName)) {
                    // setText fires the text watcher, which clears mIsCheckNumber, so this first
                    // pass always shows the confirm toast. Any later edit likewise asks for
                    // confirmation again.
                    mUserNameEdt.setText(handlePhoneNumber(userName));
                    //将光标切换到最后
                    mUserNameEdt.setSelection(mUserNameEdt.getText().length());
                    if (!mIsCheckNumber){
                        mIsCheckNumber = true;
                        JAToast.show(this, getSourceString(SrcStringManager.SRC_log_make_sure_phone_number));
                        return;
                    }
                } else if (RegularUtil.isAreaPhoneNumber(userName)) {
                    if (!mIsCheckNumber){
                        mIsCheckNumber = true;
                        JAToast.show(this, getSourceString(SrcStringManager.SRC_log_make_sure_phone_number));
                        return;
                    }
                } else {
                    //请输入正确的邮箱或手机号
                    if (!RegularUtil.checkMailFormat(userName)) {
                        showErrorTip(getSourceString(SrcStringManager.SRC_enter_your_email_number));
                        return;
                    }
                }
            }
        } else if (mIsSupportMobile){
            //判断是否是纯数字
            if (RegularUtil.isNumberPure(userName)) {
                mUserNameEdt.setText(handlePhoneNumber(userName));
                //将光标切换到最后
                mUserNameEdt.setSelection(mUserNameEdt.getText().length());
                if (!mIsCheckNumber){
                    mIsCheckNumber = true;
                    JAToast.show(this, getSourceString(SrcStringManager.SRC_log_make_sure_phone_number));
                    return;
                }
            } else {
                if (RegularUtil.isAreaPhoneNumber(userName)){
                    if (!mIsCheckNumber){
                        mIsCheckNumber = true;
                        JAToast.show(this, getSourceString(SrcStringManager.SRC_log_make_sure_phone_number));
                        return;
                    }
                } else {
                    //登录手机号格式错误
                    if (mHintString <= 0){
                        showErrorTip(getSourceString(SrcStringManager.SRC_login_invailid_phone_number));
                    } else {
                        showErrorTip(getSourceString(mHintString));
                    }
                    return;
                }
            }
        } else if (mIsSupportEmail){
            //判断是否是邮箱号
            if (!RegularUtil.checkMailFormat(userName)) {
                //登录邮箱格式错误
                if (mHintString <= 0){
                    showErrorTip(getSourceString(SrcStringManager.SRC_enter_your_email_number));
                } else {
                    showErrorTip(getSourceString(mHintString));
                }
                return;
            }
        } else return;

        // Saved here because the network calls triggered later from onEvent use mCurrentName, not
        // the field's live text.
        mCurrentName = userName;
        mTipsLl.setVisibility(View.INVISIBLE);
        mCheckTipIv.setImageResource(R.mipmap.icon_login_loading);
        mCheckTipIv.setAnimation(mAnimation);
        mCheckTipIv.getAnimation().start();
        mCheckTipIv.setVisibility(View.VISIBLE);
        //判断成功后跳转验证码页面
        if (mIsConfirming) return;
        mIsConfirming = true;
        // Passes 0 for register and 1 for reset.
        GestureVerifyCodeActivity.startActivity(this, (mIsRegisterAct ? 0 : 1));
    }


    /**
     * Sends the registration request with the verification answer. Result 1 goes to mHandler as
     * success. Result -2 forwards the server error code only when userInfo and its description are
     * non-null; otherwise nothing is shown. Any other result shows the network toast and posts
     * EVENT_CODE_FAIL on the UI thread. Only the success path leaves mIsConfirming set, for
     * mHandler to clear.
     */
    private void userNameRegister(String username, String verifyCode, int expires) {

        OpenAPIManager.getInstance().getUserController()
                .registerByUserName(username,
                        verifyCode,
                        expires,
                        LoginUserInfo.class,
                        new JAResultListener<Integer, LoginUserInfo>() {
                            @Override
                            public void onResultBack(Integer code, LoginUserInfo userInfo, IOException exception) {
                                if (code == 1) {
                                    //请求成功
                                    mHandler.sendEmptyMessage(GET_VERIFY_SUCCESS);
                                } else if (code == -2) {
                                    //请求失败,获取错误码进行处理
                                    if (userInfo != null) {
                                        if (userInfo.getError_description() != null) {
                                            Message msg = new Message();
                                            msg.obj = userInfo.getError();
                                            msg.what = VERIFY_USER_ERROR;
                                            mHandler.sendMessage(msg);
                                        }
                                    }
                                    mIsConfirming = false;
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(RegisterActivity.this, getSourceString(SrcStringManager.SRC_network_anomalies), Toast.LENGTH_SHORT).show();
                                            VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_FAIL);
                                        }
                                    });
                                    mIsConfirming = false;
                                }
                            }
                        });
    }

    /**
     * Same flow for password reset; RegularUtil decides whether the account goes out as a phone
     * number. Unlike the register path, a network failure here shows the toast but posts no
     * VerifyEvent.
     */
    private void resetPwdVerifyCode(String account, String verifyCode, int expires) {
        boolean isPhoneNo = RegularUtil.isMobilePhoneNumber(account);

        OpenAPIManager.getInstance().getUserController()
                .getResetPwdVerifyCode(account, isPhoneNo, verifyCode, expires, LoginUserInfo.class,
                        new JAResultListener<Integer, LoginUserInfo>() {
                            @Override
                            public void onResultBack(Integer resultCode, LoginUserInfo userInfo, IOException e) {
                                if (resultCode == 1) {
                                    //请求成功
                                    mHandler.sendEmptyMessage(GET_VERIFY_SUCCESS);
                                } else if (resultCode == -2) {
                                    //请求失败,获取错误码进行处理
                                    if (userInfo != null) {
                                        if (userInfo.getError_description() != null) {
                                            Message msg = new Message();
                                            msg.obj = userInfo.getError();
                                            msg.what = VERIFY_USER_ERROR;
                                            mHandler.sendMessage(msg);
                                        }
                                    }
                                    mIsConfirming = false;
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(RegisterActivity.this, getSourceString(SrcStringManager.SRC_network_anomalies), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    mIsConfirming = false;
                                }
                            }
                        });
    }

    /**
     * Phone-only mode with code 3201 shows the invalid-phone text; every other code is turned into
     * text by ServerErrorCodeToString.
     */
    private void handleErrorCode(int backCode) {
        //请求失败，处理请求反馈的错误码
        if (mIsSupportMobile && !mIsSupportEmail && backCode == 3201){
            showErrorTip(getSourceString(SrcStringManager.SRC_login_invailid_phone_number));
        } else {
            showErrorTip(ServerErrorCodeToString.getBackString(this, backCode));
        }
    }

    /**
     * Prefixes the dial code of the first country whose id equals the locale's country code. For
     * example, an entry with id "XX" and number "+1" turns "5551234" into "+15551234". If nothing
     * matches, or the lookup throws, "+86" is used.
     */
    private String handlePhoneNumber(String phoneNumber) {

        try {
            for (int i = 0; i < mCountryInfoList.size(); i++) {
                if (mCountryInfoList.get(i).getId()
                        .equals(getResources().getConfiguration().locale.getCountry())) {
                    return mCountryInfoList.get(i).getNumber() + phoneNumber;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "+86" + phoneNumber;
    }

    /**
     * Toggles agreement. Unchecking always disables the button. Checking enables it only if the
     * field is non-empty; unlike the text watcher, it applies no length limit.
     */
    @OnClick(R2.id.user_protoco_fl)
    void onClickUserPro(View view) {
        if (mIsUserPro) {
            mUserProtocolIv.setImageResource(R.mipmap.icon_logo_agree_pre);
            mIsUserPro = false;
            if (mEnableAlpha) mRegisterBtn.setAlpha(0.3f);
            mIsEnable = false;
        } else {
            mUserProtocolIv.setImageResource(R.mipmap.icon_login_agree);
            mIsUserPro = true;
            if (!TextUtils.isEmpty(mUserNameEdt.getText().toString())) {
                if (mEnableAlpha) mRegisterBtn.setAlpha(1f);
                mIsEnable = true;
            }

        }
    }

    @OnClick(R2.id.space)
    void onClickDelete(View view) {
        // Clearing fires the text watcher, which disables the button and hides this clear control.
        mUserNameEdt.setText("");
    }

    @OnClick(R2.id.back_iv)
    void onClickBack(View view) {
        startUserLoginAct();
    }

    @OnClick(R2.id.ll_login_now)
    void onClickGoLogin(View view) {
        startUserLoginAct();
    }

    /**
     * Finishes every tracked activity through ApplicationHelper, then opens the login screen with
     * CLEAR_TOP and SINGLE_TOP, so an existing instance is reused rather than stacked.
     */
    private void startUserLoginAct() {
        ApplicationHelper.getInstance().finishAllActivity();
        Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .go(RegisterActivity.this);
    }

    /**
     * 展示错误提示
     *
     * @param tip 错误提示文本
     */
    private void showErrorTip(String tip) {
        // Stops the spinner and swaps in the fail icon but leaves the icon's visibility as it is.
        mTipsTv.setText(tip);
        mTipsLl.setVisibility(View.VISIBLE);
        mCheckTipIv.clearAnimation();
        mCheckTipIv.setImageResource(com.bravora.modulesrc.R.mipmap.icon_login_no);
    }

    /**
     * Pass false to hide only the spinner and keep any error text on screen, as the cancel path
     * does.
     */
    private void clearErrorTips(boolean hideTips) {
        mCheckTipIv.clearAnimation();
        mCheckTipIv.setVisibility(View.GONE);
        if (hideTips) mTipsLl.setVisibility(View.INVISIBLE);
    }

    /**
     * 弹出警告框
     */
    private void showTipDialog(String tips) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (mDialog == null) {
            mDialog = new AlertDialog(this);
        }
        mDialog.show();
        mDialog.contentTv.setText(tips);
        mDialog.cancelBtn.setVisibility(View.GONE);
        mDialog.confirmBtn.setText("Confirm");
    }

    /**
     * 对话框点击事件处理
     */
    @Override
    public void onAlertDialogClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back only while the WebView is showing; otherwise the normal back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mWebView.getVisibility() == View.VISIBLE) {
                mWebView.setVisibility(View.GONE);
                mRegisterContentLl.setVisibility(View.VISIBLE);
                mRegisterBottomLl.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * VerifyEvent callback. EVENT_REQUEST_SMS carries the verification code (String) in params[0]
     * and the expiry (int) in params[1], and sends the mode's request for mCurrentName. Cancel
     * releases the guard and stops the spinner but keeps the tip. Any other event only releases
     * the guard.
     */
    @Override
    public void onEvent(String event, Object... params) {
        if (TextUtils.equals(VerifyEvent.EVENT_REQUEST_SMS, event)){
            //发送请求
            String verifyCode = (String) params[0];
            int expires = (int) params[1];
            if (mIsRegisterAct){
                userNameRegister(mCurrentName, verifyCode, expires);
            } else {
                resetPwdVerifyCode(mCurrentName, verifyCode, expires);
            }
        } else if (TextUtils.equals(VerifyEvent.EVENT_REQUEST_CANCEL, event)){
            mIsConfirming = false;
            clearErrorTips(false);
        } else {
            mIsConfirming = false;
        }
    }

    /**
     * ###########################################################################
     * Action
     * ###########################################################################
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VERIFY_USER_ERROR:
                    // Shows the error on screen, then builds the same text again to send with the
                    // code in EVENT_CODE_FAIL. mIsConfirming was already cleared in the callback.
                    int backCode = (int) msg.obj;
                    handleErrorCode(backCode);
                    String tip;
                    if (mIsSupportMobile && !mIsSupportEmail && backCode == 3201){
                        tip = getSourceString(SrcStringManager.SRC_login_invailid_phone_number);
                    } else {
                        tip = ServerErrorCodeToString.getBackString(RegisterActivity.this, backCode);
                    }
                    VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_FAIL, tip, backCode);
                    break;

                case GET_VERIFY_SUCCESS:

                    // The success icon is set here, but clearErrorTips(true) below hides the icon
                    // in the same pass.
                    mCheckTipIv.clearAnimation();
                    mCheckTipIv.setImageResource(R.mipmap.icon_login_agree);

                    // show() throws BadTokenException if the window is already gone, for example
                    // while finishing; it is caught so the success path still runs.
                    try {
                        mLoadingDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                    // After 2000 ms the loading dialog closes and VerifyCodeActivity opens with
                    // the account name, plus mIsRegisterAct under the key "forget_pwd_act".
                    // onDestroy cancels this if the screen goes away first.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            mLoadingDialog.dismiss();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("forget_pwd_act", mIsRegisterAct);
                            bundle.putString("user_name", mCurrentName);
                            Router.build("com.dalvafen.modulelogin.activity.VerifyCodeActivity")
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .with(bundle)
                                    .go(RegisterActivity.this);
                        }
                    }, 2000);

                    // Register mode only: logs step 1 and the account, with account type 1 for
                    // email and 0 otherwise.
                    if (mIsRegisterAct){
                        collector.Step(1);
                        collector.Account(mCurrentName);
                        if (RegularUtil.checkMailFormat(mCurrentName)){
                            collector.AccountType(1);
                        } else {
                            collector.AccountType(0);
                        }
                    }

                    VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_SUCCESS);

                    clearErrorTips(true);
                    mIsConfirming = false;
                    break;
            }
        }

    };

    /**
     * ###########################################################################
     * 文本输入监听类
     * ###########################################################################
     */
    private class MyEditWatcherListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit means the current number has not been confirmed yet, so the next click
            // shows the confirm toast again.
            mIsCheckNumber = false;
            String userName = mUserNameEdt.getText().toString();
            // Until the agreement is accepted in register mode, the button is left as it is;
            // onClickUserPro enables it later.
            if (!mIsUserPro && mIsRegisterAct) {
                return;
            }
            Log.i(TAG, "initView: ---->" + getResources().getConfiguration().locale.getCountry());

            // Enabled for 1 to 99 characters: an empty field, or one of 100 or more characters,
            // disables the button and hides the clear control.
            if (!TextUtils.isEmpty(userName) && userName.length() < 100) {
                if (mEnableAlpha) mRegisterBtn.setAlpha(1);
                mIsEnable = true;
                mDeleteFl.setVisibility(View.VISIBLE);
            } else {
                if (mEnableAlpha) mRegisterBtn.setAlpha(0.3f);
                mIsEnable = false;
                mDeleteFl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One dial-code entry from the country XML: id is compared with the locale country code, and
     * number already includes the leading '+'.
     */
    private class CountryInfo {
        private String id;
        private String number;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
