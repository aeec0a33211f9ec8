/*
 * Lets the signed-in user replace their password. The old password comes from the start intent
 * under "oldPwdStr", and the access token is read from the user cache at creation. onClickConfirm
 * checks both entries locally, then calls the user controller's modifyPasswordByOld. Its callback
 * stores any error code in mFailCode and posts a message to mHandler. mHandler shows the outcome
 * on the main thread and, on success, returns RESULT_OK and finishes. The two eye icons switch
 * each field between masked and plain text independently.
 */
package com.bradelor.moduleperson.activity.information;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.lang.reflect.Type;

public class InputNewPasswordActivity extends BaseActivity {

    /**
     * SHOW_IMG is the icon while a field shows plain text and HIDE_IMG marks the masked state;
     * both fields start masked.
     */
    private static final int SHOW_IMG = R.mipmap.person_icon_eye_show;
    private static final int HIDE_IMG = R.mipmap.person_icon_eye_hidden;
    /**
     * Message codes sent from the network callback to mHandler.
     */
    private static final int MODIFY_SUCCESS = 0;
    private static final int MODIFY_ERROR = 1;

    @BindView(R2.id.new_pwd_et)
    EditText mNewPwdEt;
    @BindView(R2.id.new_pwd_show_or_hide_iv)
    ImageView mNewPwdIv;
    @BindView(R2.id.again_pwd_et)
    EditText mAgainPwdEt;
    @BindView(R2.id.again_pwd_show_or_hide_iv)
    ImageView mAgainPwdIv;

    private String mAccessToken;
    private String oldPwdStr;

    /**
     * Written by the network callback just before MODIFY_ERROR is posted, then read by mHandler to
     * pick the toast text; it is 0 when the reply carried no info.
     */
    private int mFailCode;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The reply can arrive after the user has left, and this check stops it from toasting
            // or finishing an activity that is already closing.
            if (isFinishing()) {
                return;
            }
            if (msg.what == MODIFY_SUCCESS) {
                showImageToast(R.mipmap.icon_add_succeed_white, SrcStringManager.SRC_setting_password);
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(InputNewPasswordActivity.this,
                        ServerErrorCodeToString.getBackString(InputNewPasswordActivity.this, mFailCode), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_input_new_password);
        ButterKnife.bind(this);
        // This may be null if the starter left out the extra; the value goes to the server as
        // given.
        oldPwdStr = getIntent().getStringExtra("oldPwdStr");
        mAccessToken = UserCache.getInstance().getAccessToken();
        mNewPwdIv.setImageResource(HIDE_IMG);
        mNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Moving the cursor to the end keeps it after any existing text once the transformation
        // method is set.
        mNewPwdEt.setSelection(mNewPwdEt.getText().length());
        mAgainPwdIv.setImageResource(HIDE_IMG);
        mAgainPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mAgainPwdEt.setSelection(mAgainPwdEt.getText().length());
    }

    @OnClick(R2.id.cancel_set_pwd)
    void onClickCancel(View v){
        finish();
    }

    @OnClick(R2.id.confirm_set_pwd)
    void onClickConfirm(View v){
        String nPwdStr = mNewPwdEt.getText().toString();
        String aPwdStr = mAgainPwdEt.getText().toString();
        // Checks run in order and stop at the first failure: blank, length outside 6 to 20,
        // Chinese characters, spaces, then mismatch. For example, "abc12" (5 characters) fails the
        // length check even when both entries match.
        if (!TextUtils.isEmpty(nPwdStr) && !TextUtils.isEmpty(aPwdStr)) {
            if (nPwdStr.length() < 6 || nPwdStr.length() > 20
                    || aPwdStr.length() < 6 || aPwdStr.length() > 20) { //密码不在指定范围
                Toast.makeText(this, "Wrong password", Toast.LENGTH_SHORT).show();
                return;
            }
            if (RegularUtil.isContainChinese(nPwdStr) || RegularUtil.isContainChinese(aPwdStr)) {
                Toast.makeText(this, "can not contain chinese", Toast.LENGTH_SHORT).show();
                return;
            }
            if (RegularUtil.isContainSpace(nPwdStr) || RegularUtil.isContainSpace(aPwdStr)) {
                Toast.makeText(this, "can not contain space", Toast.LENGTH_SHORT).show();
                return;
            }
            //两次密码不一致，提示重新输入一致密码
            if (!nPwdStr.equals(aPwdStr)){
                Toast.makeText(this,"Two inputted password inconsistencies", Toast.LENGTH_SHORT).show();
                return;
            }
            // The type token tells the API layer which class to parse the reply into.
            Type type = new TypeToken<LoginUserInfo>(){}.getType();
            OpenAPIManager.getInstance().getUserController().modifyPasswordByOld(mAccessToken, oldPwdStr, nPwdStr, type,
                    new JAResultListener<Integer, LoginUserInfo>() {
                        @Override
                        public void onResultBack(Integer id, LoginUserInfo info, IOException e) {
                            // 1 is success. Any other id is a failure: -2 carries the server's
                            // error code (e.g. a wrong old password), the rest have none (0).
                            if (id.intValue() == 1) {
                                // UI work is handed to mHandler, which is bound to the main
                                // looper, instead of being done inside the callback.
                                mHandler.sendEmptyMessage(MODIFY_SUCCESS);
                                return;
                            }
                            mFailCode = info != null ? info.getError() : 0;
                            mHandler.sendEmptyMessage(MODIFY_ERROR);
                        }
                    });
        }else{//密码为空，提示至少输入一位新的密码
            Toast.makeText(this,"Password can not be blank", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R2.id.new_pwd_show_or_hide_iv)
    void onClickNewPwdHideOrShow(ImageView v){
        // Comparing by identity works because both transformation methods come from getInstance
        // singletons. Any other state, including the initial masked one, counts as hidden and
        // switches to plain text.
        if(mNewPwdEt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()){
            mNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mNewPwdEt.setSelection(mNewPwdEt.getText().length());
            v.setImageResource(HIDE_IMG);
        }else{
            mNewPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mNewPwdEt.setSelection(mNewPwdEt.getText().length());
            v.setImageResource(SHOW_IMG);
        }
    }

    @OnClick(R2.id.again_pwd_show_or_hide_iv)
    void onClickAgainPwdHideOrShow(ImageView v){
        // Same toggle as for the new-password field, applied to the confirmation field and its
        // icon.
        if(mAgainPwdEt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()){
            mAgainPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mAgainPwdEt.setSelection(mAgainPwdEt.getText().length());
            v.setImageResource(HIDE_IMG);
        }else{
            mAgainPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mAgainPwdEt.setSelection(mAgainPwdEt.getText().length());
            v.setImageResource(SHOW_IMG);
        }
    }
}
