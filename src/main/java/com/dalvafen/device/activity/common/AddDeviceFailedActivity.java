/*
 * Shows why adding a device failed and lets the user retry or leave the flow. The DeviceSetupInfo
 * passed in the intent supplies an error code. When the device-setup-test flag in the "test"
 * preferences is on, an alternate layout is used and the setup info's test string is shown.
 * Otherwise getPromptView maps the code through DeviceTaskManager.convertErrorInfo to a prompt
 * string id and an icon. Retry finishes with RESULT_OK, while hardware back and title back both
 * call backToFirstActivity(true).
 */
package com.dalvafen.device.activity.common;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.task.TaskErrorInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskStateHelper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.modulesrc.SrcStringManager;

public class AddDeviceFailedActivity extends DeviceTaskActivity {

    /**
     * Default icon, kept for any failure that the switch below does not move to
     * RES_CONNECT_FAILED.
     */
    private final static int RES_SETUP_FAILED = R.mipmap.device_icon_add_failed_2;
    private final static int RES_CONNECT_FAILED = R.mipmap.device_icon_add_failed;

    @BindView(R.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R.id.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(R.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;
    @BindView(R.id.error_iv)
    ImageView mErrorIv;
    @BindView(R.id.prompt_tv)
    TextView mPromptTv;
    @BindView(R.id.error_tv)
    TextView mErrorTv;
    @BindView(R.id.error_code_tv)
    TextView mErrorCodeTv;

    @Override
    protected int getLayoutId() {

        // initView reads the same flag again, and both reads must agree, because only the test
        // branch there shows getTestStr.
        SettingSharePreferencesManager spManager = new SettingSharePreferencesManager(this, "test");
        boolean isDeviceSetupTestEnabled = spManager.isDeviceSetupTestEnabled();

        return isDeviceSetupTestEnabled ? R.layout.device_activity_add_device_failed_02 : R.layout.device_activity_add_device_failed;
    }

    @Override
    protected void init() {
        super.init();

        initData();
        initView();
    }

    private void initData() {
        // The launching intent must carry extras holding a DeviceSetupInfo under
        // INTENT_SETUP_INFO, since initView uses mSetupInfo without a null check.
        mSetupInfo = (DeviceSetupInfo) getIntent().getExtras().getSerializable("INTENT_SETUP_INFO");
    }

    private void initView() {
        bindBack();
        mCommonTitleTv.setText(SrcStringManager.SRC_myDevice_deviceStatus_authFail);
        mCommonTitleRightTv.setText(SrcStringManager.SRC_retry);
        mCommonTitleRightFl.setVisibility(View.VISIBLE);
        mErrorTv.setText(SrcStringManager.SRC_error_code);
        // The code is appended after ": " so that it reads as one line with the error label shown
        // next to it.
        mErrorCodeTv.setText(": " + mSetupInfo.getCode());

        boolean isDeviceSetupTestEnabled = new SettingSharePreferencesManager(this, "test").isDeviceSetupTestEnabled();

        if (isDeviceSetupTestEnabled) {
            // 详细的错误信息显示
            mPromptTv.setVisibility(View.VISIBLE);
            mPromptTv.setText(mSetupInfo.getTestStr());
        } else {
            // 正常使用的错误信息显示
            Object[] result = getPromptView();
            // The array order is fixed by getPromptView: index 0 is the prompt id and index 1 is
            // the icon id.
            int promptResId = (int) result[0];
            int iconResId = (int) result[1];

            mErrorIv.setImageResource(iconResId);
            // Zero means no prompt was chosen, and the prompt view then keeps whatever visibility
            // the layout gives it.
            if (promptResId != 0) {
                mPromptTv.setVisibility(View.VISIBLE);
                mPromptTv.setText(promptResId);
            }

        }
    }

    /**
     * Returns {promptResId, iconResId} as boxed ints. The prompt stays 0 and the icon stays
     * RES_SETUP_FAILED when convertErrorInfo returns null, gives no step code, or reaches the
     * default branch. For example, CONNECT_DEVICE_2 with connect code CONNECT.AUTH_FAILED yields
     * the password-error prompt and RES_CONNECT_FAILED.
     */
    private Object[] getPromptView() {
        int promptResId = 0; // 提示语资源ID
        int iconResId = RES_SETUP_FAILED; // 图标资源ID

        TaskErrorInfo errorInfo = DeviceTaskManager.convertErrorInfo(mSetupInfo.getCode());
        if (null != errorInfo && null != errorInfo.getErrCode()) {

            switch (errorInfo.getErrCode()) {

                // 热点连接失败
                case SEARCH_DEVICE_1:// 搜索设备1
                case CONNECT_DEVICE_AP:// 连接设备AP
                    promptResId = SrcStringManager.SRC_addDevice_hotspot_conectionFail;
                    break;

                // 连接设备
                case CONNECT_DEVICE_1:// 连接设备1
                case CONNECT_DEVICE_2:// 连接设备2
                    iconResId = RES_CONNECT_FAILED;
                    // NO_NETWORK is checked before AUTH_FAILED, and any other connect code falls
                    // through to the timeout prompt.
                    promptResId = errorInfo.getConnectCode() == TaskStateHelper.COMMON.NO_NETWORK ? SrcStringManager.SRC_addDevice_unavailable_netword :
                            (errorInfo.getConnectCode() == TaskStateHelper.CONNECT.AUTH_FAILED ?
                                    SrcStringManager.SRC_addDevice_connectionFail_passwordError : SrcStringManager.SRC_addDevice_connectionFail_timeOut);
                    break;

                // 获取设备配置信息或设置时区
                case GET_DEVICE_SETUP_INFO:// 获取设备设置信息
                case SET_TIMEZONE_FOR_DEVICE:// 设备设时区
                    iconResId = RES_CONNECT_FAILED;
                    // Only the VCON auth failure gets the password prompt; every other vcon code
                    // is shown as a timeout.
                    promptResId = errorInfo.getVconCode() == TaskStateHelper.VCON.AUTH_FAILED ?
                            SrcStringManager.SRC_addDevice_settingFail_passwordError : SrcStringManager.SRC_addDevice_settingFail_timeOut;
                    break;

                // 连接蓝牙，发送无线网络信息
                case CONNECT_BLUETOOTH:// 连接蓝牙
                case SEND_WIFI_INFO_TO_DEVICE_BY_BT:// 发送给设备wifi信息by蓝牙
                    iconResId = RES_CONNECT_FAILED;
                    // INTERRUPT and SEND_FAILED share the disconnected prompt, NO_RESPONSE and
                    // RECEIVE_ERROR each get their own, and any other code shows the generic
                    // Bluetooth connection failure.
                    promptResId = (errorInfo.getVconCode() == TaskStateHelper.BLUETOOTH.INTERRUPT || errorInfo.getVconCode() == TaskStateHelper.BLUETOOTH.SEND_FAILED) ?
                            SrcStringManager.SRC_addDevice_send_bluetooth_fail_disconneted :
                            (errorInfo.getVconCode() == TaskStateHelper.BLUETOOTH.NO_RESPONSE ?
                                    SrcStringManager.SRC_addDevice_send_bluetooth_fail_noResponse :
                                    (errorInfo.getVconCode() == TaskStateHelper.BLUETOOTH.RECEIVE_ERROR ?
                                            SrcStringManager.SRC_addDevice_bluetooth_data_failed :
                                            SrcStringManager.SRC_addDevice_bluetooth_connnectionFail));
                    break;

                // 服务器搜索设备
                case SEARCH_DEVICE_ON_SERVER:// 云端搜索设备
                    // This case keeps the setup-failed icon and only chooses between the
                    // no-network prompt and the not-found prompt.
                    promptResId = errorInfo.getSearchCode() == TaskStateHelper.COMMON.NO_NETWORK ? SrcStringManager.SRC_addDevice_unavailable_netword
                            : SrcStringManager.SRC_addDevice_unsearchable;
                    break;

                default:
                    // 默认情况，不显示提示语
                    break;

            }

        }

        return new Object[]{promptResId, iconResId};
    }

    @Override
    public void onBackPressed() {
        // Hardware back and the title back button leave the flow the same way, instead of
        // returning to the previous step.
        backToFirstActivity(true);
    }

    @Override
    protected boolean onBackClicked() {
        backToFirstActivity(true);

        return true;
    }

    @OnClick(R.id.common_title_right_fl)
    public void onRetryClicked() {
        // RESULT_OK is how the retry choice reaches whichever screen started this one for a
        // result.
        setResult(Activity.RESULT_OK);
        finish();
    }


}
