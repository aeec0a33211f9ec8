/*
 * A dialog for entering a new share password. The commit button stays dimmed and unclickable until
 * the trimmed input is longer than six characters. On commit, the trimmed text passes through a
 * chain of checks, and only a password that passes every one reaches the registered listener.
 * Views exist only after ButterKnife binds them in onCreate, so the text setters check for null
 * first. show clears the field each time it opens, and dismiss hides the soft keyboard before
 * closing.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

public class ShareModifyPwdDialog extends CommonDialog {
    @BindView(R2.id.title)
    TextView mTitle;
    @BindView(R2.id.content)
    TextView mContent;
    @BindView(R2.id.share_dialog_pwd_et)
    EditText mSharePwdEdt;
    @BindView(R2.id.conmit_btn)
    TextView mCommitBtn;

    private OnSharePwdModifyClickListener sharePwdModifyClickListener;
    /**
     * Upper bound on the trimmed password length checked in commit: 20 characters pass, 21 are
     * rejected with a length toast.
     */
    private static final int MAX_PASSWORD_LENGTH = 20;

    /**
     * Until this is set, commit does nothing, even when the button is tapped.
     */
    public void setSharePwdModifyClickListener(OnSharePwdModifyClickListener sharePwdModifyClickListener) {
        this.sharePwdModifyClickListener = sharePwdModifyClickListener;
    }

    public ShareModifyPwdDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_modifypwd_dialog);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, which attaches the click listener and makes the view
        // clickable, so the button starts dimmed only because this comes afterwards.
        mCommitBtn.setAlpha(0.3f);
        mCommitBtn.setClickable(false);
        mSharePwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trims before counting, so "  123456  " (6 after trimming) keeps the button
                // disabled, while "abc1234" (7) enables it at full opacity.
                if (charSequence.toString().trim().length() <= 6) {
                    mCommitBtn.setAlpha(0.3f);
                    mCommitBtn.setClickable(false);
                } else {
                    mCommitBtn.setAlpha(1.0f);
                    mCommitBtn.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Hides the keyboard first, while the window and its focused view still exist. The
     * window-token check skips the call when the focused view is already detached.
     */
    @Override
    public void dismiss() {
        Window window = getWindow();
        if (null != window) {
            View view = window.getCurrentFocus();
            if (null != view && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        super.dismiss();
    }

    @Override
    public void show() {
        // super.show runs first so that onCreate has bound the views on the first show. Clearing
        // the text then fires the TextWatcher, which dims the commit button again.
        super.show();
        if (null != mSharePwdEdt) {
            mSharePwdEdt.setText("");
        }
    }

    @Override
    public void setTitle(int resId) {
        if (null != mTitle) {
            mTitle.setText(resId);
        }
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setContent(int title) {
        if (null != mContent) {
            mContent.setText(title);
        }
    }

    /**
     * Replaces the commit button's label with the given string resource.
     */
    public void setCommitBtn(int title) {
        if (null != mCommitBtn) {
            mCommitBtn.setText(title);
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns. Four different checks
     * share the same unsupported-character message. For example, "ab<cd" stops at the angle check.
     * Nothing happens if no listener is set or the field is not bound.
     */
    @OnClick(R2.id.conmit_btn)
    public void commit(View view) {
        if (sharePwdModifyClickListener != null && null != mSharePwdEdt) {
            String sharePassword = mSharePwdEdt.getText().toString().trim();
            if (TextUtils.isEmpty(sharePassword)) {
                JAToast.show(getContext(), com.bravora.modulesrc.SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
                return;
            }else if (sharePassword.length() > MAX_PASSWORD_LENGTH) {
                JAToast.show(getContext(), SrcStringManager.SRC_password_tips_length);
                return;
            } else if (RegularUtil.isContainChinese(sharePassword)) {
                JAToast.show(getContext(), SrcStringManager.SRC_cannot_contain_chinese);
                return;
            } else if (RegularUtil.isContainAngle(sharePassword)) {
                JAToast.show(getContext(), SrcStringManager.SRC_login_password_contains_unsupportrd_character);
                return;
            } else if (RegularUtil.isContainUnsupportedSpecialChar(sharePassword)) {
                JAToast.show(getContext(), SrcStringManager.SRC_login_password_contains_unsupportrd_character);
                return;
            } else if (!RegularUtil.isDevPwdMatchCorrect(sharePassword)) {
                JAToast.show(getContext(), SrcStringManager.SRC_login_password_contains_unsupportrd_character);
                return;
            } else if (!RegularUtil.isURLEncodeSupport(sharePassword)) {
                JAToast.show(getContext(), SrcStringManager.SRC_login_password_contains_unsupportrd_character);
                return;
            }
            // The listener receives the trimmed password. The dialog does not dismiss itself here,
            // so closing it is up to the caller.
            sharePwdModifyClickListener.modifyClick(view, sharePassword);
        }
    }

    /**
     * Callback for a password that passed every check in commit.
     */
    public interface OnSharePwdModifyClickListener {
        void modifyClick(View v, String pwd);
    }
}
