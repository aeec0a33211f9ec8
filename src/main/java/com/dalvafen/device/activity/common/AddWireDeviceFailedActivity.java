/*
 * Shows why a wired device setup failed and offers a retry. The setup info, taken from the
 * "INTENT_SETUP_INFO" extras entry, supplies the error code shown on screen. When the "test"
 * preferences enable setup testing, a different layout is used and the raw test string is shown.
 * Otherwise getPromptView maps the code through DeviceTaskManager to a prompt string and an icon.
 * Retry returns RESULT_OK to the caller, and back returns to the first activity.
 */
package com.dalvafen.device.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.task.TaskErrorInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskStateHelper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 有线设备添加失败
 */
public class AddWireDeviceFailedActivity extends DeviceTaskActivity {

    /**
     * The setup-failed icon is the default; the connect-failed icon replaces it for the
     * connection, Bluetooth and device-settings stages.
     */
    private static final int RES_SETUP_FAILED = R.mipmap.device_icon_add_failed_2;
    private static final int RES_CONNECT_FAILED = R.mipmap.device_icon_add_failed;

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;

    @BindView(R2.id.error_iv)
    ImageView mErrorIv;
    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;
    @BindView(R2.id.error_tv)
    TextView mErrorTv;
    @BindView(R2.id.error_code_tv)
    TextView mErrorCodeTv;

    /**
     * Reads the same test flag that initView reads, so the chosen layout and the prompt logic stay
     * in agreement.
     */
    @Override
    protected int getLayoutId() {
        SettingSharePreferencesManager sharePreferencesManager
                = new SettingSharePreferencesManager(this,"test");
        if (sharePreferencesManager.isDeviceSetupTestEnabled()) {
            return R.layout.device_activity_add_device_failed_02;
        }
        return R.layout.device_activity_add_device_failed;
    }

    @Override
    protected void init() {
        super.init();
        initData();
        initView();
    }

    private void initData(){
        Bundle bundle = getIntent().getExtras();
        // Extras must be present and hold the setup info, since both are dereferenced without a
        // check.
        mSetupInfo = (DeviceSetupInfo) bundle.getSerializable("INTENT_SETUP_INFO");
    }

    private void initView(){
        bindBack();
        mCommonTitleTv.setText(SrcStringManager.SRC_myDevice_deviceStatus_authFail);
        mCommonTitleRightTv.setText(SrcStringManager.SRC_retry);
        mCommonTitleRightFl.setVisibility(View.VISIBLE);
        mErrorTv.setText(SrcStringManager.SRC_error_code);
        mErrorCodeTv.setText(": " + mSetupInfo.getCode());
        SettingSharePreferencesManager sharePreferencesManager
                = new SettingSharePreferencesManager(this,"test");
        // In test mode the raw test string replaces the mapped prompt, and the error icon is left
        // unchanged.
        if (sharePreferencesManager.isDeviceSetupTestEnabled()) {
            mPromptTv.setVisibility(View.VISIBLE);
            mPromptTv.setText(mSetupInfo.getTestStr());
        }else {
            int views[] = getPromptView();
            int promptResId = views[0];
            int iconResId = views[1];
            mErrorIv.setImageResource(iconResId);
            // A prompt id of 0 means no message was mapped, so the prompt view's visibility is
            // left as it was.
            if (promptResId != 0){
                mPromptTv.setVisibility(View.VISIBLE);
                mPromptTv.setText(promptResId);
            }
        }
    }

    /**
     * 获取提示语句
     * @return 提示语资源和图标资源
     */
    private int[] getPromptView(){
        int promptResId = 0;
        int iconResId = RES_SETUP_FAILED;
        TaskErrorInfo info = DeviceTaskManager.convertErrorInfo(mSetupInfo.getCode());
        // An unrecognised code or a missing stage gives no prompt and the setup-failed icon.
        if (info == null || info.getErrCode() == null){
            return new int[]{promptResId,iconResId};
        }

        DeviceSetupTag tag = info.getErrCode();
        // Stages not listed here keep the defaults: no prompt and the setup-failed icon.
        switch (tag){
            case CONNECT_DEVICE_AP:
            case SEARCH_DEVICE_1:
                promptResId = SrcStringManager.SRC_addDevice_hotspot_conectionFail;
                break;
            case CONNECT_BLUETOOTH:
            case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                iconResId = RES_CONNECT_FAILED;
                // Interrupt and send failure share one message; e.g. a CONNECT_BLUETOOTH stage
                // with NO_RESPONSE gives the no-response prompt and the connect-failed icon.
                if (info.getVconCode() == TaskStateHelper.BLUETOOTH.INTERRUPT || info.getVconCode() == TaskStateHelper.BLUETOOTH.SEND_FAILED){
                    promptResId = SrcStringManager.SRC_addDevice_send_bluetooth_fail_disconneted;
                }else if (info.getVconCode() == TaskStateHelper.BLUETOOTH.NO_RESPONSE){
                    promptResId = SrcStringManager.SRC_addDevice_send_bluetooth_fail_noResponse;
                }else if (info.getVconCode() == TaskStateHelper.BLUETOOTH.RECEIVE_ERROR){
                    promptResId = SrcStringManager.SRC_addDevice_bluetooth_data_failed;
                }else {
                    promptResId = SrcStringManager.SRC_addDevice_bluetooth_connnectionFail;
                }
                break;
            case SEARCH_DEVICE_ON_SERVER:
                // This stage keeps the setup-failed icon and only chooses between the no-network
                // and unsearchable prompts.
                if (info.getSearchCode() == TaskStateHelper.COMMON.NO_NETWORK){
                    promptResId = SrcStringManager.SRC_addDevice_unavailable_netword;
                }else {
                    promptResId = SrcStringManager.SRC_addDevice_unsearchable;
                }
                break;
            case CONNECT_DEVICE_1:
            case CONNECT_DEVICE_2:
                iconResId = RES_CONNECT_FAILED;
                // Any connect code other than no-network or auth failure is reported as a timeout.
                if (info.getConnectCode() == TaskStateHelper.COMMON.NO_NETWORK){
                    promptResId = SrcStringManager.SRC_addDevice_unavailable_netword;
                }else if (info.getConnectCode() == TaskStateHelper.CONNECT.AUTH_FAILED){
                    promptResId = SrcStringManager.SRC_addDevice_connectionFail_passwordError;
                }else {
                    promptResId = SrcStringManager.SRC_addDevice_connectionFail_timeOut;
                }
                break;
            case GET_DEVICE_SETUP_INFO:
            case SET_TIMEZONE_FOR_DEVICE:
                iconResId = RES_CONNECT_FAILED;
                // At this stage the vcon code separates a password error from a timeout.
                if (info.getVconCode() == TaskStateHelper.VCON.AUTH_FAILED){
                    promptResId = SrcStringManager.SRC_addDevice_settingFail_passwordError;
                }else {
                    promptResId = SrcStringManager.SRC_addDevice_settingFail_timeOut;
                }
                break;
        }

        return new int[]{promptResId,iconResId};
    }

    @Override
    public void onBackPressed() {
        // Back leaves the whole flow instead of returning to the previous screen, as the title-bar
        // back button also does.
        backToFirstActivity(true);
    }

    @Override
    protected boolean onBackClicked() {
        backToFirstActivity(true);
        return true;
    }

    @OnClick(R2.id.common_title_right_fl)
    public void onRetryClicked(){
        // RESULT_OK tells the launching activity that a retry was requested.
        setResult(Activity.RESULT_OK);
        finish();
    }

}
