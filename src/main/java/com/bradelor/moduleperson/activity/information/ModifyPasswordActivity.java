/*
 * Takes the current password in a masked field, enables the next button only for 6 to 20
 * characters, and lets the eye icon toggle the masking. Next opens the new-password screen through
 * the router with request code 1. When that screen reports RESULT_OK, this one also sets RESULT_OK
 * and finishes, so the two close together.
 */
package com.bradelor.moduleperson.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.bravora.modulesrc.SrcStringManager;

/**
 * 修改密码第一步：输入原密码，然后进入设置新密码页（原密码随 "oldPwdStr" 传过去，由服务器校验）
 */
public class ModifyPasswordActivity extends BaseActivity {

    private static final int SHOW_IMG = R.mipmap.person_icon_eye_show;
    private static final int HIDE_IMG = R.mipmap.person_icon_eye_hidden;
    /**
     * Only results carrying this code can close the screen in onActivityResult.
     */
    private static final int REQUEST_NEW_PASSWORD = 1;

    @BindView(R2.id.old_pwd_et)
    EditText mOldPwdEt;
    @BindView(R2.id.old_pwd_show_or_hide_iv)
    ImageView mOldPwdIv;
    @BindView(R2.id.next_btn)
    Button mNextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_modify_password);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(SrcStringManager.SRC_userInfo_change_password);
        // Starts masked with the hidden-eye icon, which the toggle treats as the not-shown state.
        mOldPwdIv.setImageResource(HIDE_IMG);
        mOldPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // 密码长度 6~20 位时才可下一步
        mNextBtn.setEnabled(false);
        mNextBtn.setAlpha(0.5f);
        mOldPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Counts characters: 5 leaves the button disabled, 6 through 20 enable it, and 21
                // disables it again.
                boolean valid = length >= 6 && length <= 20;
                mNextBtn.setEnabled(valid);
                mNextBtn.setAlpha(valid ? 1.0f : 0.5f);
            }
        });
    }

    @OnClick(R2.id.old_pwd_show_or_hide_iv)
    void onClickOldPwdHideOrShow(View v) {
        // Checked against the shared HideReturns instance: shown text becomes masked, and any
        // other state, including the initial masked one, becomes shown.
        if (mOldPwdEt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            mOldPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mOldPwdIv.setImageResource(HIDE_IMG);
        } else {
            mOldPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mOldPwdIv.setImageResource(SHOW_IMG);
        }
        // Puts the cursor back at the end of the text after the transformation changes.
        mOldPwdEt.setSelection(mOldPwdEt.getText().length());
    }

    @OnClick(R2.id.next_btn)
    void onClickNext(View v) {
        // The password text goes into the extra exactly as typed, without trimming.
        Router.build("com.bradelor.moduleperson.activity.information.inputNewPasswordActivity")
                .with("oldPwdStr", mOldPwdEt.getText().toString())
                .requestCode(REQUEST_NEW_PASSWORD)
                .go(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新密码设置成功后一起关闭
        if (requestCode == REQUEST_NEW_PASSWORD && resultCode == RESULT_OK) {
            // Passes success on to this screen's own caller before closing.
            setResult(RESULT_OK);
            finish();
        }
    }
}
