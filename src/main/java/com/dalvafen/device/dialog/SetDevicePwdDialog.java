/*
 * Shows a non-cancelable dialog that asks for a device password twice. Once both entries pass a
 * chain of checks, the password goes to an OnClickBtnListener. Each field has its own
 * MyTextWatcher that trims input beyond MAX_PASSWORD_LENGTH as it is typed. OnClickConfirm repeats
 * the length check alongside the other rules and stops at the first failure with a toast, leaving
 * the dialog open. The cancel button skips without a password, and hideCancelButton removes that
 * button and makes the password mandatory; because views exist only after the first show() has run
 * onCreate, hideCancelButton must be called after it.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.weight.JAToast;

import java.util.Locale;

import static com.bravora.modulesrc.SrcStringManager.SRC_adddevice_device_password_cannot_be_empty;
import static com.bravora.modulesrc.SrcStringManager.SRC_adddevice_for_security_password;
import static com.bravora.modulesrc.SrcStringManager.SRC_adddevice_set_device_password;
import static com.bravora.modulesrc.SrcStringManager.SRC_cannot_contain_chinese;
import static com.bravora.modulesrc.SrcStringManager.SRC_confirm;
import static com.bravora.modulesrc.SrcStringManager.SRC_devicesetting_please_enter;
import static com.bravora.modulesrc.SrcStringManager.SRC_login_password_contains_unsupportrd_character;
import static com.bravora.modulesrc.SrcStringManager.SRC_password;
import static com.bravora.modulesrc.SrcStringManager.SRC_password_not_agree;
import static com.bravora.modulesrc.SrcStringManager.SRC_password_tips_length;
import static com.bravora.modulesrc.SrcStringManager.SRC_splash_skip;
import static com.bravora.modulesrc.SrcStringManager.SRC_userInfo_password_determine;

/**
 * @className: SetDevicePwdDialog
 * @packageName: com.dalvafen.device.dialog
 * @description: 设置设备密码对话框
 */
public class SetDevicePwdDialog extends CommonDialog {

    private final static String TAG = SetDevicePwdDialog.class.getSimpleName();

    /**
     * Upper bound enforced both while typing, by MyTextWatcher, and again on confirm.
     */
    private final static int MAX_PASSWORD_LENGTH = 20;

    @BindView(R2.id.device_dialog_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.device_dialog_subtitle_tv)
    TextView mSubTitleTv;
    @BindView(R2.id.device_dialog_pwd_et)
    EditText mPwdEt;
    @BindView(R2.id.device_dialog_confirm_pwd_et)
    EditText mConfirmPwdEt;
    @BindView(R2.id.device_dialog_cancel_btn)
    Button mCancelBtn;
    @BindView(R2.id.device_dialog_commit_btn)
    Button mCommitBtn;

    /**
     * While true, empty fields are not rejected on confirm; it becomes false only through
     * hideCancelButton.
     */
    private boolean mAllowEmpty = true;

    private OnClickBtnListener mListener;

    public interface OnClickBtnListener {
        void OnClickConfirm(String pwd);

        void OnClickCancel();
    }

    public SetDevicePwdDialog(Context context) {
        super(context);
    }

    public SetDevicePwdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_device_pwd_layout);
        // Binding must follow setContentView, as the views are looked up in the inflated window.
        butterknife.ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        mTitleTv.setText(SRC_adddevice_set_device_password);
        mSubTitleTv.setText(SRC_adddevice_for_security_password);
        mPwdEt.setHint(SRC_password);
        mConfirmPwdEt.setHint(SRC_userInfo_password_determine);
        mCancelBtn.setText(SRC_splash_skip);
        mCommitBtn.setText(SRC_confirm);
        if (DisplayUtil.USE_UNION_ENTRANCE) {
            LinearLayout.LayoutParams titleTvLp = (LinearLayout.LayoutParams) mTitleTv.getLayoutParams();
            if (titleTvLp != null) {
                titleTvLp.gravity = Gravity.CENTER;
            }
            // Under the union entrance each hint becomes its label, a colon and the please-enter
            // prompt, replacing the plain hints set above.
            Resources resources = mContext.getResources();
            mPwdEt.setHint(resources.getString(SRC_password)
                    + ": " + resources.getString(SRC_devicesetting_please_enter));
            mConfirmPwdEt.setHint(resources.getString(SRC_userInfo_password_determine)
                    + ": " + resources.getString(SRC_devicesetting_please_enter));
        }
        // Decided once, at creation, from the default locale; in a right-to-left locale the commit
        // and cancel buttons exchange backgrounds, and a later locale change has no effect on this
        // dialog.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            // RTL
            Drawable commitBtnBackground = mCommitBtn.getBackground();
            mCommitBtn.setBackground(mCancelBtn.getBackground());
            mCancelBtn.setBackground(commitBtnBackground);
        }
        // Separate watcher instances are needed because each one keeps the range of its own
        // field's last edit.
        mPwdEt.addTextChangedListener(new MyTextWatcher());
        mConfirmPwdEt.addTextChangedListener(new MyTextWatcher());
    }

    /**
     * Cancel notifies the listener and closes without any validation.
     */
    @OnClick(R2.id.device_dialog_cancel_btn)
    public void OnClickCancel(View v) {
        if (null != mListener) {
            mListener.OnClickCancel();
        }
        dismiss();
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns without
     * dismissing. The order is emptiness (only when mAllowEmpty is false), length, Chinese
     * characters, angle brackets, unsupported special characters, the device password pattern,
     * URL-encoding support, and finally equality of the two entries. With mAllowEmpty true, two
     * empty fields are not stopped here and go on to the remaining checks.
     */
    @OnClick(R2.id.device_dialog_commit_btn)
    public void OnClickConfirm(View v) {
        String pwd = mPwdEt.getText().toString();
        String confirmPwd = mConfirmPwdEt.getText().toString();
        if (!mAllowEmpty && (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd))) {
            JAToast.show(getContext(), SRC_adddevice_device_password_cannot_be_empty);
            return;
        }
        if (pwd.length() > MAX_PASSWORD_LENGTH || confirmPwd.length() > MAX_PASSWORD_LENGTH) {
            JAToast.show(getContext(), SRC_password_tips_length);
            return;
        }
        if (RegularUtil.isContainChinese(pwd) || RegularUtil.isContainChinese(confirmPwd)) {
            JAToast.show(getContext(), SRC_cannot_contain_chinese);
            return;
        }
        if (RegularUtil.isContainAngle(pwd) || RegularUtil.isContainAngle(confirmPwd)) {//不支持<>
            JAToast.show(getContext(), SRC_login_password_contains_unsupportrd_character);
            return;
        }
        // 处理特殊字符
        if (RegularUtil.isContainUnsupportedSpecialChar(pwd)
                || RegularUtil.isContainUnsupportedSpecialChar(confirmPwd)) {
            JAToast.show(getContext(),
                    SRC_login_password_contains_unsupportrd_character);
            return;
        }
        if (!RegularUtil.isDevPwdMatchCorrect(pwd) || !RegularUtil.isDevPwdMatchCorrect(confirmPwd)) {
            JAToast.show(getContext(), SRC_login_password_contains_unsupportrd_character);
            return;
        }
        if (!RegularUtil.isURLEncodeSupport(pwd) || !RegularUtil.isURLEncodeSupport(confirmPwd)) {
            JAToast.show(getContext(), SRC_login_password_contains_unsupportrd_character);
            return;
        }
        if (!pwd.equals(confirmPwd)) {
            JAToast.show(getContext(), SRC_password_not_agree);
            return;
        }
        // The listener receives pwd only after both entries matched, and the dialog closes whether
        // or not a listener is set.
        if (null != mListener) {
            mListener.OnClickConfirm(pwd);
        }
        dismiss();
    }

    @Override
    public void show() {
        // super.show() comes first, since the first call runs onCreate and binds the fields
        // cleared below. Clearing on every show keeps a previous entry from reappearing.
        super.show();
        mPwdEt.setText("");
        mConfirmPwdEt.setText("");
    }

    /**
     * The visibility guard makes repeat calls do nothing. Besides hiding the cancel button, it
     * forbids empty passwords on confirm and switches the commit button's background resource.
     */
    public void hideCancelButton() {
        if (mCancelBtn.getVisibility() != View.GONE) {
            mAllowEmpty = false;
            mCancelBtn.setVisibility(View.GONE);
            mCommitBtn.setBackgroundResource(R.drawable.device_seletor_button_bottom_cor);
        }
    }

    public void setOnClickBtnListener(OnClickBtnListener listener) {
        mListener = listener;
    }


    /**
     * Records each edit's range in onTextChanged so that afterTextChanged can delete exactly the
     * overflowing tail of what was just inserted.
     */
    private class MyTextWatcher implements TextWatcher {
        private int mStart;
        private int mBefore;
        private int mCount;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mStart = start;
            mBefore = before;
            mCount = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only edits that grew the text are trimmed, and the part removed is the end of the
            // inserted run. Example: a field holding 18 characters gets 5 pasted at position 10,
            // so start is 10, before 0 and count 5. The length is then 23 and overCount 3, so
            // characters 12 to 15 are deleted, keeping the first two pasted characters and a
            // length of 20. The delete re-enters the watcher with length 20, which does nothing.
            if (s.length() > MAX_PASSWORD_LENGTH) {
                if (mCount > mBefore) {
                    int overCount = s.length() - MAX_PASSWORD_LENGTH;
                    int selectionStart = mStart + mCount - overCount;
                    int selectionEnd = selectionStart + overCount;
                    s.delete(selectionStart, selectionEnd);
                    JAToast.show(getContext(), SRC_password_tips_length);
                }
            }
        }
    }
}
