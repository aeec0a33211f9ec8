/*
 * Asks for a device password in a dialog that the back key and outside touches cannot close.
 * initView hides the subtitle, the user-name field and the cancel button, leaving the password
 * field and the confirm button. On confirm, a non-empty password runs through a chain of checks
 * where the first failure shows a toast and keeps the dialog open. Otherwise the listener gets the
 * user name, or "admin" when it is empty, plus the password, and the dialog closes. show() clears
 * both fields each time and applies an optional dim amount clamped to 0..1.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.utils.LimitStringTool;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

public class DevicePwdDialog extends CommonDialog {

    private final static String TAG = DevicePwdDialog.class.getSimpleName();

    private static final int MAX_USER_NAME_LENGTH = 25;
    private static final int MAX_PASSWORD_LENGTH = 20;

    @BindView(R2.id.device_dialog_title_tv)
    public TextView mTitleTv;
    @BindView(R2.id.device_dialog_subtitle_tv)
    public TextView mSubTitleTv;
    @BindView(R2.id.device_dialog_pwd_et)
    public EditText mUserEt;
    @BindView(R2.id.device_dialog_confirm_pwd_et)
    public EditText mPwdEt;
    @BindView(R2.id.device_dialog_desc_tv)
    public TextView mDescTv;
    @BindView(R2.id.device_dialog_cancel_btn)
    public Button mCancelBtn;
    @BindView(R2.id.device_dialog_commit_btn)
    public Button mCommitBtn;

    /**
     * -1 means no dim was set, which leaves the window's default dim untouched; any other value is
     * clamped in show().
     */
    private float mDim = -1;

    private OnClickBtnListener mListener;

    public DevicePwdDialog(Context context) {
        super(context);
    }

    public DevicePwdDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_device_pwd_layout);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        // The cast assumes the title sits inside a LinearLayout; another parent type would throw
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mTitleTv.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.gravity = Gravity.CENTER;
        }
        mTitleTv.setText(SrcStringManager.SRC_addDevice_enter_password);
        mSubTitleTv.setVisibility(View.GONE);
        mUserEt.setVisibility(View.GONE);
        mPwdEt.setHint(SrcStringManager.SRC_devicesetting_please_enter);
        ViewGroup.MarginLayoutParams pswLayoutParams = (ViewGroup.MarginLayoutParams)mPwdEt.getLayoutParams();
        if (null != pswLayoutParams) {
            pswLayoutParams.topMargin = (int)DisplayUtil.dip2px(mContext, 31);
            pswLayoutParams.bottomMargin = (int)DisplayUtil.dip2px(mContext, 22);
        }
        mCancelBtn.setVisibility(View.GONE);
        mCommitBtn.setBackgroundResource(R.drawable.device_seletor_button_bottom_cor);
        mCommitBtn.setText(SrcStringManager.SRC_confirm);
    }

    @OnTextChanged(R2.id.device_dialog_pwd_et)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This callback is bound to the field stored in mUserEt and caps it at
        // MAX_USER_NAME_LENGTH counted in bytes. When a result comes back, the text is replaced
        // and the cursor moved, and that setText fires this callback again.
        LimitStringTool.LimitString limitString = LimitStringTool.limitByteCount(s.toString(), start, before, count, MAX_USER_NAME_LENGTH);
        if (limitString != null) {
            String newText = limitString.toString();
            mUserEt.setText(newText);
            mUserEt.setSelection(limitString.getSelectPosition());
        }
    }

    @OnClick(R2.id.device_dialog_commit_btn)
    public void OnClickConfirm(View view) {
        String userStr = mUserEt.getText().toString();
        String pwdStr = mPwdEt.getText().toString();
        // All checks are skipped for an empty password, which reaches the listener as "". The
        // order decides which toast appears: a 21-character password fails the length check before
        // any content check runs, and the last four checks share one message.
        if (!TextUtils.isEmpty(pwdStr)) {
           if(pwdStr.length()>MAX_PASSWORD_LENGTH){
               JAToast.show(getContext(), SrcStringManager.SRC_password_tips_length);
               return;
           }
           if(RegularUtil.isContainChinese(pwdStr)){
               JAToast.show(getContext(), SrcStringManager.SRC_cannot_contain_chinese);
               return;
           }
            if(RegularUtil.isContainAngle(pwdStr)){
                JAToast.show(getContext(), SrcStringManager.SRC_login_password_contains_unsupportrd_character);
                return;
            }
            if(RegularUtil.isContainUnsupportedSpecialChar(pwdStr)){
                JAToast.show(getContext(), SrcStringManager.SRC_login_password_contains_unsupportrd_character);
                return;
            }
            if(!RegularUtil.isDevPwdMatchCorrect(pwdStr)){
                JAToast.show(getContext(), SrcStringManager.SRC_login_password_contains_unsupportrd_character);
                return;
            }
            if(!RegularUtil.isURLEncodeSupport(pwdStr)) {
                JAToast.show(getContext(), SrcStringManager.SRC_login_password_contains_unsupportrd_character);
                return;
            }
        }
        // Because initView hides this field and show() empties it, the name is normally empty here
        // and becomes "admin".
        if (TextUtils.isEmpty(userStr)) {
            userStr = "admin"; // 默认用户名admin
        }
        if (null != mListener) {
            mListener.OnClickConfirm(userStr, pwdStr);
        }
        // The listener runs while the dialog is still showing, and dismiss follows whatever it
        // does.
        dismiss();
    }

    @Override
    public void show() {
        // super.show() comes first because the first show triggers onCreate, which binds the
        // fields cleared below.
        super.show();
        mUserEt.setText("");
        mPwdEt.setText("");
        Window window = getWindow();
        if (null != window && this.mDim != -1) {
            // For example, setDim(1.5f) stores and applies 1 and setDim(-0.3f) applies 0, while
            // exactly -1 skips this block.
            if (this.mDim < 0) {
                this.mDim = 0f;
            } else if (this.mDim > 1) {
                this.mDim = 1f;
            }
            window.setDimAmount(this.mDim);
        }
    }

    public void setDim(float dim) {
        mDim = dim;
    }

    public void setOnClickBtnListener(OnClickBtnListener listener) {
        mListener = listener;
    }

    public void setUserEnable(boolean enable) {
        // The field is null until onCreate has bound it, so calling this before the first show
        // does nothing.
        if (null != mUserEt) {
            mUserEt.setEnabled(enable);
            if (enable) {
                mUserEt.setHintTextColor(mContext.getResources().getColor(R.color.src_text_c2));
            } else {
                mUserEt.setHintTextColor(mContext.getResources().getColor(R.color.common_utils_black_20_transparent));
            }
        }
    }

    public interface OnClickBtnListener {
        void OnClickConfirm(String userName, String devicePwd);
    }
}
