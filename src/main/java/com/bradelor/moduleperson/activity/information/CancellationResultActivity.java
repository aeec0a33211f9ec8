/*
 * Shows the outcome of an account deletion, read from the CANCELLATION_RESULT extra, which counts
 * as false when absent. On success it uploads the logger restored from memory and shows the
 * complete button. On success every exit (the complete button, the title back button or system
 * back) runs logout, which clears cached user data and local state and then opens the login
 * screen. On failure it shows the failure tip, hides the complete button, and leaving finishes the
 * page so the user is back on the earlier screen.
 */
package com.bradelor.moduleperson.activity.information;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.activity.setting.SettingActivity;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.log.CancellationLogCollector;
import com.bradelor.moduleperson.log.CancellationLogger;
import com.dalvafen.http.api.OpenAPIManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Locale;

public class CancellationResultActivity extends BaseActivity {
    /**
     * Extra key shared with the two activities that open this page.
     */
    public static final String CANCELLATION_RESULT = "cancellation_result";

    @BindView(R2.id.result_iv)
    ImageView mResultIv;
    @BindView(R2.id.result_tv)
    TextView mResultTv;
    @BindView(R2.id.fail_tips_tv)
    TextView mFailTipsTv;
    @BindView(R2.id.complete_btn)
    Button mCompleteBtn;

    private boolean isSuccess;
    private UserCache mUserCache;
    private CancellationLogCollector collector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_cancellation_result);
        ButterKnife.bind(this);
        mUserCache = UserCache.getInstance();

        // The logger may be null if none is held in memory; it is uploaded here only on success,
        // while failures are left to the earlier screens' onDestroy.
        collector = CancellationLogger.restoreFromMemory();
        isSuccess = getIntent().getBooleanExtra(CANCELLATION_RESULT, false);
        if(collector != null && isSuccess){
            collector.upload();
        }

        initView();
    }

    private void initView() {
        setThemeTitle(getSourceString(SrcStringManager.SRC_person_Cancellation_Account));
        // One flag drives the icon, text, color and visibility, so the complete button and the
        // failure tip are never shown together.
        mResultIv.setImageResource(isSuccess ? R.mipmap.icon_add_succeed : R.mipmap.icon_cancellation);
        mResultTv.setText(isSuccess ? SrcStringManager.SRC_person_Cancellation_successful
                : SrcStringManager.SRC_person_Cancellation_failed);
        mResultTv.setTextColor(isSuccess ? getResources().getColor(R.color.src_c1) : Color.parseColor("#EE6055"));
        mCompleteBtn.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
        mFailTipsTv.setVisibility(isSuccess ? View.GONE : View.VISIBLE);

        // Overrides the base title's back action so that going back after a successful deletion
        // logs out rather than just closing this page.
        View view = findViewById(com.bravora.commonutils.R.id.common_title_back_fl);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSuccess) {
                    logout();
                } else {
                    finish();
                }

            }
        });

        // 特殊处理阿拉伯语的生效返回按钮方向
        int direction = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        // In right-to-left layouts the back view is turned half a turn so its arrow points the
        // correct way.
        if (direction == ViewCompat.LAYOUT_DIRECTION_RTL) {
            view.setRotation(180.0f);
        }
    }

    @OnClick(R2.id.complete_btn)
    void onClickComplete(View view) {
        logout();
    }

    private void logout() {
        // Push unbinding reads the access token before it is cleared below, so this call must stay
        // ahead of the cache resets.
        unBindPush(mUserCache.getAccessToken());
        final int loginType = mUserCache.getLoginType();
        // Type 3 logins also get a logout on the client from SettingActivity.getLineApiClient, run
        // on a new thread to keep it off the UI thread.
        if (loginType == 3) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SettingActivity.getLineApiClient(CancellationResultActivity.this).logout();
                }
            }).start();
        }
        mUserCache.setUserName("");
        mUserCache.setExpireIn(0);
        mUserCache.setAccessToken("");
        mUserCache.setUserPassword("");
        mUserCache.setBindMobile(null);
        mUserCache.setBindMail(null);
        mUserCache.setWeChatToken("");
        mUserCache.setWeChatBindState(-1);
        mUserCache.setLineBindState(false);
        mUserCache.setAppStatement(1);

        //退出时清空本地数据
        HabitCache.setDeviceListCache("");
        HabitCache.setNotRemindPromo(false);
        OpenAPIManager.getInstance().enableLocalAPI(false);
        // Calls finishAllActivity before routing to the login screen with the CLEAR_TOP and
        // SINGLE_TOP flags.
        ApplicationHelper.getInstance().finishAllActivity();
        Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP).go(this);
    }

    /**
     * Does nothing when no push listener is registered.
     */
    private void unBindPush(String userID) {
        ApplicationHelper.PushIntentServiceListener listener = ApplicationHelper.getPushIntentServiceListener();
        if (listener != null) {
            listener.unBindPush(userID);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (isSuccess) {
            logout();
        }else{
            finish();
        }
    }
}
