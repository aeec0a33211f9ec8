/*
 * Login screen that checks the name and password, calls the user controller's login, and on
 * success saves the session to UserCache and opens the main activity through Router. Login results
 * reach the UI either through mHandler messages or through runOnUiThread. mIsLogging and the
 * loading dialog are set when a request starts and reset on every result path, so taps made while
 * waiting are ignored. The screen also manages a popup of usual accounts loaded from the server
 * and a remember-password toggle that decides whether the password is stored. It offers an
 * experience mode that switches the API to local, and a single entry to the web login page, which
 * reports back through wxLoginSuccessCallback.
 */
package com.dalvafen.modulelogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.app.AppService;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.http.pojo.user.UsualLoginUserList;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.adapter.UsualLoginUserAdapter;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.event.WXLoginEvent;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.List;

/**
 * 登录：账号密码登录、常用账号、记住密码、体验模式、忘记密码与注册入口、第三方登录
 */
public class UserLoginActivity extends BaseActivity implements UsualLoginUserAdapter.OnItemOperationListener,
        WXLoginEvent.WXLoginListener {

    /**
     * What mHandler receives: success opens the main screen, and failure carries the server error
     * code in msg.obj.
     */
    private static final int LOGIN_SUCCESS = 0;
    private static final int LOGIN_FAILURE = 1;

    RelativeLayout mLoginRl;
    TextView mRegisterTv;
    TextView mPwdTipsTv;
    EditText mUserNameEdt;
    EditText mUserPwdEdt;
    FrameLayout mRegisterFl;
    FrameLayout mPwdEyeFl;
    ImageView mPwdEyeIv;
    Button mLoginBtn;
    LinearLayout mRememberPasswordLl;
    ImageView mRememberPasswordIv;
    TextView mRememberPasswordTv;
    TextView mExperienceTv;
    FrameLayout mDeleteUserFl;
    FrameLayout mUsualUserFl;
    ImageView mUsualUserIv;
    FrameLayout mDeletePwdFl;
    TextView mLoginTitleTv;
    ImageView mLoginLogoIv;
    TextView mLoginForgetPwdTv;
    TextView mLoginRegisterTv;
    TextView mOtherTypeLoginTv;
    LinearLayout mOtherLoginLl;
    JARecyclerView mThirdRecyclerView;
    LinearLayout mTryOneDownLl;
    LinearLayout mOtherLoginLineLl;
    LinearLayout mLoginForgetLl;

    private UserCache mUserCache;
    private LoadingDialog mLoadingDialog;
    private PopupWindow mUsualUserPopup;
    private UsualLoginUserAdapter mUsualUserAdapter;

    /**
     * Whether the typed password is kept locally and with the usual account. It starts from
     * UserCache and changes through the toggle or a picked usual account.
     */
    private boolean mIsRemember;
    /**
     * True from sending a login request until its result is handled, so onClickLogin ignores
     * repeated taps.
     */
    private boolean mIsLogging;

    /**
     * The login callback posts its outcome here instead of touching views directly.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the activity is finishing the message is dropped, so the dialog and flag are
            // left untouched.
            if (isFinishing()) {
                return;
            }
            mIsLogging = false;
            mLoadingDialog.dismiss();
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    startMainAct();
                    break;
                case LOGIN_FAILURE:
                    // The error from LoginUserInfo.getError travels as msg.obj and is cast to int
                    // before ServerErrorCodeToString turns it into text.
                    showErrorTip(ServerErrorCodeToString.getBackString(UserLoginActivity.this, (int) msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_user_login);
        ButterKnife.bind(this);
        mUserCache = UserCache.getInstance();
        mLoadingDialog = new LoadingDialog(this);
        // Makes this screen the receiver of web-login success; onDestroy undoes it.
        WXLoginEvent.getInstance().setWXLoginListener(this);
        initView();
        showSystemStatus(true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if this screen is still the listener, so a newer screen's registration
        // survives.
        if (WXLoginEvent.getInstance().getWXLoginListener() == this) {
            WXLoginEvent.getInstance().setWXLoginListener(null);
        }
        if (mUsualUserPopup != null) {
            mUsualUserPopup.dismiss();
        }
        // Drops pending login results so that handleMessage never runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        mLoginTitleTv.setText(SrcStringManager.SRC_login);
        mLoginBtn.setText(SrcStringManager.SRC_login);
        mRegisterTv.setText(SrcStringManager.SRC_register);
        mLoginRegisterTv.setText(SrcStringManager.SRC_register);
        mLoginForgetPwdTv.setText(SrcStringManager.SRC_forgot_password);
        mOtherTypeLoginTv.setText(SrcStringManager.SRC_other);
        mUserNameEdt.setHint(SrcStringManager.SRC_enter_your_email_number);
        mUserPwdEdt.setHint(SrcStringManager.SRC_enter_your_password);

        // 上次登录的账号，记住密码时一并填入
        mUserNameEdt.setText(mUserCache.getUserName());
        mIsRemember = mUserCache.isUserRememberPassword();
        // The stored password is only filled in when remember was on; saveLogin stores ""
        // otherwise.
        if (mIsRemember) {
            mUserPwdEdt.setText(mUserCache.getUserPassword());
        }
        updateRememberView();
        // Starts hidden; onClickPwdEyeIv toggles by comparing against this same shared instance.
        mUserPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Each field shows its delete button only while it has text.
        mUserNameEdt.addTextChangedListener(new DeleteWatcher(mDeleteUserFl));
        mUserPwdEdt.addTextChangedListener(new DeleteWatcher(mDeletePwdFl));

        // The experience entry is shown only when UserCache allows it.
        mTryOneDownLl.setVisibility(mUserCache.IsShowExperienceMode() ? View.VISIBLE : View.GONE);
        initThirdLogin();
    }

    /**
     * The only other way in that the app has is the web login page.
     */
    private void initThirdLogin() {
        // Both rows are always visible; the horizontal list has exactly one item, which opens
        // ThirdLoginActivity.
        mOtherLoginLineLl.setVisibility(View.VISIBLE);
        mOtherLoginLl.setVisibility(View.VISIBLE);
        mThirdRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mThirdRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView item = new TextView(UserLoginActivity.this);
                item.setText(SrcStringManager.SRC_other);
                item.setPadding(24, 16, 24, 16);
                // Success from that page comes back through wxLoginSuccessCallback, not through an
                // activity result.
                item.setOnClickListener(v -> startActivity(new Intent(UserLoginActivity.this, ThirdLoginActivity.class)));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
    }

    private void updateRememberView() {
        mRememberPasswordIv.setImageResource(mIsRemember ? R.mipmap.icon_login_agree : R.mipmap.icon_logo_agree_pre);
    }

    private void showErrorTip(String tip) {
        mPwdTipsTv.setText(tip);
        mPwdTipsTv.setVisibility(View.VISIBLE);
    }

    void onClickRegister(View view) {
        startRegisterAct(true);
    }

    void onClickForgetPwd(View view) {
        startRegisterAct(false);
    }

    private void startRegisterAct(boolean register) {
        startActivity(new Intent(this, RegisterActivity.class)
                .putExtra(RegisterActivity.BUNDLE_KEY_IS_REGISTER_ACT, register));
    }

    void onClickPwdEyeIv(View view) {
        // The identity check works because PasswordTransformationMethod.getInstance returns one
        // shared object.
        if (mUserPwdEdt.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
            mUserPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPwdEyeIv.setImageResource(R.mipmap.icon_login_show);
        } else {
            mUserPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPwdEyeIv.setImageResource(R.mipmap.icon_login_hide);
        }
        // Keeps the cursor at the end of the password after the switch.
        mUserPwdEdt.setSelection(mUserPwdEdt.getText().length());
    }

    void onRememberClicked() {
        mIsRemember = !mIsRemember;
        updateRememberView();
    }

    void onClickDeleteUserText(View view) {
        // Clearing the account also clears the password, so a password is never left paired with a
        // different account.
        mUserNameEdt.setText("");
        mUserPwdEdt.setText("");
    }

    void onClickDeletePwdText(View view) {
        mUserPwdEdt.setText("");
    }

    void onClickLogin(View view) {
        if (mIsLogging) {
            return;
        }
        // The name is trimmed but the password is not, so spaces in a password are kept.
        final String userName = mUserNameEdt.getText().toString().trim();
        final String password = mUserPwdEdt.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showErrorTip(getSourceString(SrcStringManager.SRC_enter_your_email_number));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showErrorTip(getSourceString(SrcStringManager.SRC_enter_your_password));
            return;
        }
        // INVISIBLE rather than GONE keeps the tip's space, so the form does not shift.
        mPwdTipsTv.setVisibility(View.INVISIBLE);
        mIsLogging = true;
        mLoadingDialog.show();
        OpenAPIManager.getInstance().getUserController().login(userName, password, LoginUserInfo.class,
                new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer code, LoginUserInfo info, IOException e) {
                        // Code 1 with info means success. Code -2 with info is a server error
                        // passed to the handler. Anything else, including an IOException, shows a
                        // network toast.
                        if (code == 1 && info != null) {
                            // The session is saved before the message is sent, so the main screen
                            // starts with it already in UserCache.
                            saveLogin(userName, password, info);
                            mHandler.sendEmptyMessage(LOGIN_SUCCESS);
                        } else if (code == -2 && info != null) {
                            Message message = mHandler.obtainMessage(LOGIN_FAILURE, info.getError());
                            mHandler.sendMessage(message);
                        } else {
                            // This path bypasses mHandler, so it resets mIsLogging and the dialog
                            // itself.
                            runOnUiThread(() -> {
                                mIsLogging = false;
                                mLoadingDialog.dismiss();
                                Toast.makeText(UserLoginActivity.this,
                                        getSourceString(SrcStringManager.SRC_network_anomalies), Toast.LENGTH_SHORT).show();
                            });
                        }
                    }
                });
    }

    /**
     * Stores the session the way the register flow does: the token with its absolute expiry, the
     * account and, when remembered, its password; the account joins the usual users.
     */
    private void saveLogin(String userName, String password, LoginUserInfo info) {
        mUserCache.setUserName(userName);
        // Without remember, the stored password is "" and the usual-account entry gets null, so
        // neither keeps it.
        mUserCache.setUserPassword(mIsRemember ? password : "");
        mUserCache.setAccessToken(info.getAccess_token());
        // expire_in is relative seconds; adding the current epoch seconds gives an absolute time,
        // e.g. 7200 returned at 1,000,000 s stores 1,007,200.
        mUserCache.setExpireIn(info.getExpire_in() + System.currentTimeMillis() / 1000);
        mUserCache.setLoginTime(System.currentTimeMillis());
        mUserCache.setLoginType(0);
        // Mode comes from the account's form: phone 3, email 2, anything else 1, with experience
        // mode using 0. Phone is tested first, so a string matching both counts as a phone number.
        if (RegularUtil.isMobilePhoneNumber(userName)) {
            mUserCache.setUserLoginMode(3);
        } else if (RegularUtil.checkMailFormat(userName)) {
            mUserCache.setUserLoginMode(2);
        } else {
            mUserCache.setUserLoginMode(1);
        }
        // The usual-account entry is sent without a callback, so its result is not checked.
        OpenAPIManager.getInstance().getUserController().addLoginUser(userName, mIsRemember ? password : null,
                7, BaseInfo.class, null);
    }

    void onClickExperience() {
        // 进入体验模式
        mUserCache.setLoginTime(System.currentTimeMillis());
        mUserCache.setUserLoginMode(0);
        OpenAPIManager.getInstance().enableLocalAPI(true);
        Router.build("com.bravora.modulemain.activity.MainActivity").go(this);
        finish();
    }

    private void startMainAct() {
        // A fresh install's start left out its second step (push): it runs now that the user is
        // logged in, before the home screen starts push.
        if (HabitCache.isFirstInstall()) {
            AppService.getAPP().initSecondStep();
        }
        // Real logins always use the remote API, even after experience mode switched on the local
        // one.
        OpenAPIManager.getInstance().enableLocalAPI(false);
        Router.build("com.bravora.modulemain.activity.MainActivity").go(this);
        // Finishing removes the login screen, so Back from the main screen does not return here.
        finish();
    }

    void onClickUsualUser(View view) {
        // The popup appears only for a non-empty list; failures and empty lists do nothing.
        OpenAPIManager.getInstance().getUserController().getUsualLoginUsers(UsualLoginUserList.class,
                new JAResultListener<Integer, UsualLoginUserList>() {
                    @Override
                    public void onResultBack(Integer code, UsualLoginUserList info, IOException e) {
                        if (code == 1 && info != null && info.getList() != null && !info.getList().isEmpty()) {
                            runOnUiThread(() -> showUsualUsers(info.getList()));
                        }
                    }
                });
    }

    private void showUsualUsers(List<UsualLoginUserInfo> users) {
        if (isFinishing()) {
            return;
        }
        // The adapter is created once and reused; each call builds a new list and a new popup.
        if (mUsualUserAdapter == null) {
            mUsualUserAdapter = new UsualLoginUserAdapter(this);
            mUsualUserAdapter.setOnItemOperationListener(this);
        }
        mUsualUserAdapter.setData(users);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mUsualUserAdapter);
        // Width matches the name field, with a floor of 1 px when it has not been laid out yet.
        // Focusable true lets an outside tap dismiss the popup.
        mUsualUserPopup = new PopupWindow(list, Math.max(mUserNameEdt.getWidth(), 1),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mUsualUserPopup.showAsDropDown(mUserNameEdt);
    }

    @Override
    public void onItemClicked(UsualLoginUserInfo userInfo) {
        mUserNameEdt.setText(userInfo.getName());
        String password = userInfo.getPassword();
        mUserPwdEdt.setText(password == null ? "" : password);
        // Picking an account that has a saved password turns remember on; picking one without a
        // password turns it off.
        mIsRemember = !TextUtils.isEmpty(password);
        updateRememberView();
        if (mUsualUserPopup != null) {
            mUsualUserPopup.dismiss();
        }
    }

    @Override
    public void onItemRemove(UsualLoginUserInfo userInfo) {
        OpenAPIManager.getInstance().getUserController().removeLoginUser(userInfo.getName(), BaseInfo.class, null);
        // When removeData returns null the popup is closed; the server removal above is sent
        // regardless.
        if (mUsualUserAdapter.removeData(userInfo) == null && mUsualUserPopup != null) {
            mUsualUserPopup.dismiss();
        }
    }

    @Override
    public void onItemUpdate(UsualLoginUserInfo originalUserInfo, boolean isRemember) {
        // Re-adds the account with or without its password, following the row's remember state.
        OpenAPIManager.getInstance().getUserController().addLoginUser(originalUserInfo.getName(),
                isRemember ? originalUserInfo.getPassword() : null, 7, BaseInfo.class, null);
    }

    /**
     * The web login page has stored the session; only the home screen is left to open.
     */
    @Override
    public void wxLoginSuccessCallback(int loginType) {
        // loginType is not used; both login paths end in startMainAct.
        startMainAct();
    }

    /**
     * Shows a field's delete button while it holds text.
     */
    private static class DeleteWatcher implements TextWatcher {
        private final View mDeleteView;

        DeleteWatcher(View deleteView) {
            mDeleteView = deleteView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only afterTextChanged acts; the other two callbacks are empty.
            mDeleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
