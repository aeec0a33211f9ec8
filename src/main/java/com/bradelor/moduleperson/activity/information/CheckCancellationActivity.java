/*
 * Verifies the account password before deleting the account, for users routed here from
 * CancellationActivity. The delete button stays disabled until the trimmed password is 6 to 20
 * characters long; on confirm, the cached user name and the typed password are sent to login. A
 * login with code 1 leads to the same device check and deleteAndClearAccount call as
 * CancellationActivity. Every outcome except a recognised password error opens
 * CancellationResultActivity with the result. The logger is restored from memory and may be null,
 * so it is checked before each use; it records step 1 on arrival and is uploaded on destroy if not
 * yet uploaded.
 */
package com.bradelor.moduleperson.activity.information;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.log.CancellationLogCollector;
import com.bradelor.moduleperson.log.CancellationLogger;
import com.bradelor.moduleperson.pojo.CancellationResultInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

public class CheckCancellationActivity extends BaseActivity {
    /**
     * Icons for the visibility toggle: the open eye while the password is shown, the closed eye
     * while it is masked.
     */
    private static final int SHOW_IMG = R.mipmap.person_icon_eye_show;
    private static final int HIDE_IMG = R.mipmap.person_icon_eye_hidden;

    @BindView(R2.id.pwd_et)
    EditText mPwdEt;
    @BindView(R2.id.cancellation_btn)
    Button mCancellationBtn;
    @BindView(R2.id.pwd_show_iv)
    ImageView mPwdIv;

    private CommonTipDialog mConfirmDialog;
    private UserCache mUserCache;
    private CancellationLogCollector collector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_check_cancellation);
        ButterKnife.bind(this);
        mUserCache = UserCache.getInstance();

        initView();

        // Restores the logger started by CancellationActivity; when it is null, no steps or
        // messages are recorded on this screen.
        collector = CancellationLogger.restoreFromMemory();
        if(collector != null){
            collector.Step(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        // Covers leaving this screen before a successful result page has uploaded the log.
        if(collector != null && !collector.isUploaded()){
            collector.upload();
        }
    }

    private void initView() {
        setThemeTitle(getSourceString(SrcStringManager.SRC_person_Verify_account));
        mPwdEt.setHint(getSourceString(SrcStringManager.SRC_person_Enter_login_password));
        bindBack();

        // The button starts disabled and faded because the field starts empty; the watcher keeps
        // this state in step with the input.
        mCancellationBtn.setAlpha(0.3f);
        mCancellationBtn.setEnabled(false);
        mPwdIv.setImageResource(HIDE_IMG);
        // Input starts masked, matching the closed eye icon set just above.
        mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPwdEt.addTextChangedListener(new MyTextWatcher());
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged( Editable s) {
            // The trimmed text is checked, so spaces at either end do not count. For example, "
            // abc123 " has length 6 and enables the button, while "abc12" (5) or a 21-character
            // entry disables it again at 0.3 alpha.
            String userName = mPwdEt.getText().toString().trim();
            Log.d("aaaa", "afterTextChanged: " + userName.length());
            if (userName.length() >= 6 && userName.length() <= 20) {
                mCancellationBtn.setAlpha(1.0f);
                mCancellationBtn.setEnabled(true);
            } else {
                mCancellationBtn.setAlpha(0.3f);
                mCancellationBtn.setEnabled(false);
            }
        }
    }

    private void handleClickEye(EditText editText, ImageView imageView) {
        // Both transformation methods are singletons, so a reference comparison tells which mode
        // is active; any other state, including the initial password mode, switches to visible.
        if (editText.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Keeps the cursor at the end of the text after the mode swap.
            editText.setSelection(editText.getText().length());
            imageView.setImageResource(HIDE_IMG);
        } else {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editText.setSelection(editText.getText().length());
            imageView.setImageResource(SHOW_IMG);
        }
    }

    @OnClick(R2.id.pwd_show_iv)
    void onClickShow(ImageView imageView) {
        handleClickEye(mPwdEt, imageView);
    }

    @OnClick(R2.id.cancellation_btn)
    void onClickCancellation(View view) {
        showConfirmDialog();
    }

    private void showConfirmDialog() {
        // Created on first use and reused, so later taps only reshow the same instance.
        if (null == mConfirmDialog) {
            mConfirmDialog = new CommonTipDialog(this);
            mConfirmDialog.show();
            String str = getSourceString(SrcStringManager.SRC_person_really_write_off) + '\n' +
                    getSourceString(SrcStringManager.SRC_person_information_data_cleared);
            mConfirmDialog.mContentTv.setText(str);
            mConfirmDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mConfirmDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
            mConfirmDialog.mConfirmBtn.setTextColor(Color.parseColor("#EE6055"));
            mConfirmDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    checkPwd();
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean isClickConfirm) {

                }
            });
        }
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }

    private void checkPwd() {
        // The loading view shown here is dismissed on every branch of the login and delete
        // callbacks.
        showLoading();
        // The password is checked by logging in again with the cached user name, sending the same
        // trimmed text that passed the length check.
        userLogin(mUserCache.getUserName(),
                mPwdEt.getText().toString().trim());
    }

    private void userLogin(String userName, String userPassword) {
        OpenAPIManager.getInstance().getUserController()
                .login(userName, userPassword, LoginUserInfo.class,
                        new JAResultListener<Integer, LoginUserInfo>() {
                            @Override
                            public void onResultBack(Integer code, final LoginUserInfo bean, IOException error) {
                                // Code 1 is treated as a successful login, and only then can the
                                // delete request be sent.
                                if(1 == code){
                                    // As in CancellationActivity, an account with devices is not
                                    // deleted: step 2 and a message are logged and the failed
                                    // result page opens.
                                    if(hasDevice()){
                                        dismissLoading();

                                        if(collector != null){
                                            collector.Step(2);
                                            collector.Msg("DeviceList Has Device");
                                        }

                                        gotoResultPage(false);

                                        return;
                                    }
                                    cancellation();
                                } else{
                                    dismissLoading();
                                    // Error 3208, 3209 or 3011 shows a password error toast and
                                    // keeps the user here to retry, logging the code. A null bean
                                    // or any other error goes to the failed result page instead.
                                    if (bean != null && (bean.getError() == 3208 || bean.getError() == 3209 || bean.getError() == 3011)) {
                                        JAToast.show(CheckCancellationActivity.this, SrcStringManager.SRC_device_password_error);

                                        if(collector != null){
                                            collector.Msg(bean.getError()+"");
                                        }
                                    } else {
                                        // With a null bean nothing is logged, but the failed page
                                        // still opens.
                                        if(bean != null && collector != null){
                                            collector.Msg(bean.getError()+"");
                                        }

                                        gotoResultPage(false);
                                    }
                                }
                            }
                        });
    }

    private boolean hasDevice(){
        if(DeviceListManager.getDefault() == null){
            DeviceListManager.initialize(this);
        }
        return DeviceListManager.getDefault().getList().size() > 0;
    }

    private void cancellation() {
        // The returned tag is held in mHttpTag while the request is in flight and is reset to 0
        // when the result arrives.
        mHttpTag = OpenAPIManager.getInstance().getUserController().deleteAndClearAccount(UserCache.getInstance().getAccessToken(), CancellationResultInfo.class, new JAResultListener<Integer, CancellationResultInfo>() {
            @Override
            public void onResultBack(Integer code, final CancellationResultInfo info, IOException error) {
                mHttpTag = 0;
                    // Posted to the UI thread because it dismisses the loading view and starts an
                    // activity.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    dismissLoading();
                            boolean success = false;

                            // Only ack "200" counts as success; a null info fails without a
                            // message, and any other ack is logged first. For example, ack "403"
                            // logs "403", records step 2 and opens the failed page.
                            if(info != null) {
                                if ("200".equals(info.getAck())) {
                                    success = true;
                        } else {
                                    if(collector != null){
                                        collector.Msg(info.getAck());
                        }
                                    success = false;
                        }
                    }

                            if(collector != null){
                                collector.Step(success ? 3 : 2);
                            }

                    gotoResultPage(success);
                        }
                    });
            }
        });
    }

    /**
     * Sends the outcome as the CANCELLATION_RESULT extra, which CancellationResultActivity reads
     * with a default of false.
     */
    private void gotoResultPage(boolean success) {
        Router.build("com.bradelor.moduleperson.activity.information.CancellationResultActivity")
                .with(CancellationResultActivity.CANCELLATION_RESULT, success).go(CheckCancellationActivity.this);
    }
}
