/*
 * Runs the add-device connection screen by overriding hooks of BaseConnectDeviceActivity. It fills
 * the title and three prompts, and makes the third prompt an underlined link that opens the exit
 * dialog. Progress goes to an optional circular bar. The outcome opens a success or failure
 * screen, each carrying the setup info. getTaskParam marks some setup steps as skipped when the
 * ODM configuration shows the connect-device-host page.
 */
package com.dalvafen.device.activity.connect;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.common.AddDeviceFailedActivity;
import com.dalvafen.device.activity.server.AddDeviceSuccessActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.widget.CircleProgressBar;
import com.bravora.modulesrc.SrcStringManager;

public class ConnectDeviceActivity extends BaseConnectDeviceActivity {
    private static final String TAG = "MyTaskConnectDevice";

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    /**
     * The layout may lack this bar, so the field can stay null and handleProgressChanged checks
     * for it.
     */
    @Nullable
    @BindView(R2.id.progress_cp)
    CircleProgressBar mProgressCp;
    @BindView(R2.id.prompt1_tv)
    TextView mPrompt1Tv;
    @BindView(R2.id.prompt2_tv)
    TextView mPrompt2Tv;
    @BindView(R2.id.prompt3_tv)
    TextView mPrompt3Tv;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_connect_device;
    }

    @Override
    protected void initView() {
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);
        mPrompt1Tv.setText(SrcStringManager.SRC_addDevice_connection_holdOn);
        mPrompt2Tv.setText(SrcStringManager.SRC_addDevice_guideReset_configuration);
        mPrompt3Tv.setText(SrcStringManager.SRC_addDevice_settingFail_prompt);

        // Gateway and TABLENVR setups hide the third prompt, so for them the exit link is neither
        // shown nor clickable.
        if (mSetupInfo.getType() == DeviceSetupType.GATEWAY || mSetupInfo.getType() == DeviceSetupType.TABLENVR) {
            mPrompt3Tv.setVisibility(View.GONE);
        }

        // The span only styles the text as a half-transparent black underlined link. Its onClick
        // is empty because the whole TextView's click is bound to onPromptClicked.
        ClickableSpan what = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.common_utils_black_50_transparent));
            }

            @Override
            public void onClick(@NonNull View view) {
            }
        };
        TextPaint textPaint = new TextPaint();
        what.updateDrawState(textPaint);
        CharSequence txt = mPrompt3Tv.getText();
        SpannableStringBuilder spannable = new SpannableStringBuilder(txt);
        // The span covers the whole text from 0 to its length. For empty text it is zero-length
        // and styles nothing.
        spannable.setSpan(what, 0, txt.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrompt3Tv.setText(spannable);
    }

    @OnClick(R2.id.prompt3_tv)
    public void onPromptClicked() {
        showExitDialog();
    }

    /**
     * Returns -1 when it applied the value or reset the bar, and otherwise returns the progress
     * the bar already shows. With the bar at 40, 30 returns 40 and leaves the bar alone; 60
     * animates to 60 and returns -1; -1 resets to 0 without animation and returns -1. With no bar
     * it always returns -1.
     */
    @Override
    protected int handleProgressChanged(int _newProgress) {
        int currentProgress = -1;
        if (null != mProgressCp) {
            currentProgress = mProgressCp.getProgress();
            if (_newProgress == -1) {
                mProgressCp.setProgressNoAnim(0);
                currentProgress = -1;
            } else if (_newProgress > currentProgress) {
                mProgressCp.setProgress(_newProgress);
                currentProgress = -1;
            }
        }
        return currentProgress;
    }

    @Override
    protected final void goToSuccessPage() {
        // The success screen is started before the base handling runs, and it gets the setup info
        // under "INTENT_SETUP_INFO".
        Intent successIntent = new Intent(this, AddDeviceSuccessActivity.class);
        successIntent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        startActivity(successIntent);
        super.goToSuccessPage();
    }

    @Override
    protected final void goToFailedPage(DeviceSetupTag _failedTag, boolean _onlyShort) {
        // Here the base handling runs first, then the failure screen is started for a result with
        // request code 128.
        super.goToFailedPage(_failedTag, _onlyShort);
        Intent failIntent = new Intent(this, AddDeviceFailedActivity.class);
        failIntent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        startActivityForResult(failIntent, 128);
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        // With the host-page flag set, only GET_DEVICE_LIST, CONNECT_DEVICE_AP and SEARCH_DEVICE_1
        // are skipped. Every other tag, and every tag when the flag is off, goes to the base
        // rules.
        if(mODMManager.getJaAddDeviceKinds().isShowConnectDeviceHostPage()){
            switch (tag) {
                case GET_DEVICE_LIST:
                case CONNECT_DEVICE_AP:
                case SEARCH_DEVICE_1:
                    param.skip = true;
                    break;
                default:
                    super.getTaskParam(tag, param);
                    break;
            }
        }else{
            super.getTaskParam(tag, param);
        }

    }
}
