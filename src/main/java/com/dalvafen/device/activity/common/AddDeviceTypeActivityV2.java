/*
 * Routes each selected device type to its add-device flow. For WIRELESS_V2 on an IPC connection,
 * it also runs a chained lookup: fetch the account's device list, then scan the LAN. The first
 * single-channel device found whose eseeid is not already listed becomes a DeviceSetupInfo that
 * opens the preview screen or the QR pairing screen. Task results arrive through onTaskChanged,
 * onTaskError and onTaskTimeout, and mScanTaskRunning decides whether scan results are still
 * wanted. If the activity is paused when a match arrives, the launch is stored in mDelayTask and
 * run on the next onResume. onDestroy releases the tasks, the handler callbacks and the login
 * dialog.
 */
package com.dalvafen.device.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.PreViewDeviceVideoActivity;
import com.dalvafen.device.activity.ResetBleDeviceActivity;
import com.dalvafen.device.activity.ResetQrPairDeviceActivity;
import com.dalvafen.device.activity.SearchGuidedActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.activity.discover.AddLanDeviceActivityV2;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTypeInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceTypeActivityV2 extends AddDeviceTypeActivity {

    private static final String TAG = "AddDeviceTypeActivityV2";

    /**
     * 搜索延迟
     */
    private static final int DELAY_TIME_SEARCH = 10 * 1000;
    /**
     * True between onResume and onPause. addCommonDevice uses it to choose between launching now
     * and deferring.
     */
    private boolean mFocused;
    /**
     * Null until the list request succeeds; after an error or timeout it becomes an empty list.
     * Once non-null, getDeviceList skips the request and scans directly.
     */
    private List<DeviceInfo> mDeviceInfos;
    private BaseTask mListTask;
    private BaseTask mLanScanTask;
    /**
     * Set when a scan starts and cleared on stop, error or scan timeout. Results arriving while it
     * is false are ignored, so only the first match is used.
     */
    private boolean mScanTaskRunning;
    private Handler mHandler;
    private static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";
    /**
     * Holds at most one pending launch. onResume runs it once and clears it, and a newer match
     * replaces an older one.
     */
    private DelayTask mDelayTask;

    public interface DelayTask {

        void doTask(Context mContext);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        initView();
    }

    private void initView() {

        mCommonTitleTv.setText(SrcStringManager.SRC_adddevice_not_find_other);

    }

    private long mStartTime;
    private long mEndTime;

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the visible period. onPause logs its length in whole seconds, so 2 500 ms logs
        // 2.
        mStartTime = System.currentTimeMillis();
        mFocused = true;
        if (mDelayTask != null) {
            mDelayTask.doTask(this);
            mDelayTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFocused = false;
        mEndTime = System.currentTimeMillis();
        long second = (mEndTime - mStartTime) / 1000;
        AddDeviceLogManage.getInstance().setPageTime("1200", second);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLanScanTask != null) {
            mLanScanTask.release();
            mLanScanTask = null;
        }

        if (mListTask != null) {
            mListTask.release();
            mListTask = null;
        }

        if (mHandler != null) {
            // Drops posted scan-result runnables so none run after destroy. Nulling mHandler also
            // stops onTaskChanged from posting new ones.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mLoginDialog != null) {
            if (mLoginDialog.isShowing()) {
                mLoginDialog.dismiss();
            }

            mLoginDialog = null;
        }
    }

    @Override
    public void onTypeClicked2(View v, int position, DeviceTypeInfo typeInfo) {
        Intent intent = null;
        // Types not listed here start nothing. TUYA_DEVICE likewise starts nothing outside local
        // mode, since its intent stays null. LINKVISUAL_SCAN navigates through Router instead of
        // an intent.
        switch (typeInfo.getType()) {
            case ID:
            case MULTIPLE_INTEGRATION:
                intent = new Intent(this, AddIDDeviceActivity.class);
                break;
            case TUYA_DEVICE:
                if (OpenAPIManager.getInstance().isLocalMode()) {
                    showLoginDialog();
                    return;
                }
                break;
            case LINKVISUAL_SCAN:
                // The callback result selects SmartScanActivity when true, and CodeScanV5Activity
                // otherwise. Both are opened with otherAddWay=false.
                SmartScanUtil.routeHelper(this, is -> {
                    if (is){
                        Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity")
                                .with("otherAddWay", false).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).go(this);
                    }else {
                        Router.build("com.dalvafen.device.activity.scan.CodeScanV5Activity").with("otherAddWay", false)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).go(this);
                    }
                });
                break;
            case WIRELESS_V2:/**无线搜索(2.0)**/
                // Without an IPC connection the user is sent to the search guide. Otherwise
                // loading is shown and the list-then-scan chain starts.
                if (!DeviceTool.isConnectOnIPC(this)) {
                    intent = new Intent(this, SearchGuidedActivity.class);
                } else {
                    showLoading(false);
                    getDeviceList();
                }
                break;
            case SCAN_DEVICE:
                if (OpenAPIManager.getInstance().isLocalMode()) {
                    showLoginDialog();
                    return;
                }
                intent = new Intent(this, ResetQrPairDeviceActivity.class);
                // Pairing starts with no known id: one channel, user "admin", an empty password,
                // and flags saying the id is unknown and this is not a reset.
                mSetupInfo = new DeviceSetupInfo();
                mSetupInfo.setEseeId("");
                mSetupInfo.setChannelCount(1);
                mSetupInfo.setDeviceType(0);
                mSetupInfo.setDeviceUser("admin");
                mSetupInfo.setDevicePassword("");
                intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
                intent.putExtra("bundle_reset_device", false);
                intent.putExtra("bundle_unknown_id", true);
                break;
            case BLUETOOTH:
                intent = new Intent(this, ResetBleDeviceActivity.class);
                break;
            case LAN:
                intent = new Intent(this, AddLanDeviceActivityV2.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void getDeviceList() {
        // The list is fetched at most once per activity, so a repeat tap goes straight to
        // scanning.
        if (mDeviceInfos != null) {
            startScanDevice();
            return;
        }
        if (mListTask == null) {
            mListTask = new TaskRequestDeviceList(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
            mListTask.setCallback(this);
        }

        // A request still in flight is stopped before the new one starts.
        if (mListTask.isRunning()) {
            mListTask.requestStop();
        }
        mListTask.exec(0, mAccessToken, null, true);
    }

    private void startScanDevice() {
        // Prevents a second scan from starting while the flag says one is active.
        if (mScanTaskRunning) {
            return;
        }

        if (mLanScanTask == null) {
            mLanScanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_2, DELAY_TIME_SEARCH);
            mLanScanTask.setCallback(this);
        }
        mScanTaskRunning = true;
        if (null != mLanScanTask && !mLanScanTask.isRunning()) {
            mLanScanTask.exec(0, null, true, false, false, false);
        }
    }

    private void stopScanDevice() {
        mScanTaskRunning = false;
        if (null != mLanScanTask && mLanScanTask.isRunning()) {
            mLanScanTask.requestStop();
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object o, boolean loadmore) {
        super.onTaskChanged(tag, o, loadmore);
        // The result is handled on the handler's thread, the one that ran onCreate, because
        // addCommonDevice touches the UI and starts activities.
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            if (null != mHandler && mScanTaskRunning) {//如果搜索任务在运行
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LanDeviceInfo lanDeviceInfo = AddCommonDeviceActivity.convertToLanDeviceInfo(o);
                            if (lanDeviceInfo == null) {
                                return; //数据格式不符合直接返回
                            }
                            String ssidEseeid = DeviceTool.getEseeIdFromSSID(lanDeviceInfo.getDeviceID());
                            //如果从ssid里拿到eseeid则替换
                            if (!TextUtils.isEmpty(ssidEseeid)) {
                                lanDeviceInfo.setEseeId(ssidEseeid);
                            }
                            // Only single-channel devices are taken. Checking the flag again
                            // inside the runnable drops results that were queued before
                            // stopScanDevice ran.
                            if (lanDeviceInfo.getChannelCount() == 1
                                    && mScanTaskRunning) {//如果搜索任务在运行
                                stopScanDevice();//搜索到后停止搜索任务
                                addCommonDevice(lanDeviceInfo);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            // A null result leaves mDeviceInfos null and no scan starts, so the next tap requests
            // the list again.
            DeviceListInfo listInfo = (DeviceListInfo) o;
            if (listInfo != null) {
                mDeviceInfos = listInfo.getList();
                if (mDeviceInfos == null) {
                    mDeviceInfos = new ArrayList<>();
                }
                startScanDevice();
            }
        }
    }


    @Override
    public void onTaskError(DeviceSetupTag tag, Object o) {
        super.onTaskError(tag, o);
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            dismissLoading();
            mScanTaskRunning = false;
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            // If the list fails, the scan still runs against an empty list, so the duplicate check
            // matches nothing.
            mDeviceInfos = new ArrayList<>();
            startScanDevice();
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object o, long timeoutMs) {
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            // Only a timeout near the 10 s scan length ends the scan. For example, 9 995 ms passes
            // (9 995 + 5 ≥ 10 000) but 9 994 ms falls through to super.
            if (timeoutMs + 5 >= DELAY_TIME_SEARCH) {
                dismissLoading();
                mScanTaskRunning = false;
                return true;
            }
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            mDeviceInfos = new ArrayList<>();
            startScanDevice();
        }
        return super.onTaskTimeout(tag, o, timeoutMs);
    }

    private void addCommonDevice(LanDeviceInfo deviceInfo) {
        if (mDeviceInfos != null) {

            // A device counts as already added when its non-empty eseeid equals the scanned one.
            // The user then gets a toast and no screen opens.
            for (DeviceInfo item : mDeviceInfos) {
                if (!TextUtils.isEmpty(item.getEseeid()) && item.getEseeid().equals(deviceInfo.getEseeId())) {
                    dismissLoading();
                    showToast(SrcStringManager.SRC_addDevice_already_exists);
                    return;
                }
            }

        }
        mSetupInfo = new DeviceSetupInfo();
        mSetupInfo.setEseeId(deviceInfo.getEseeId());
        mSetupInfo.setChannelCount(deviceInfo.getChannelCount());
        mSetupInfo.setDeviceType(deviceInfo.getDeviceType());
        mSetupInfo.setDeviceId(deviceInfo.getDeviceID());
        // The type read from the scan is overwritten with 0, then set to 46 for ids starting with
        // "F". handleMulticastData runs after these defaults, so any value it sets takes
        // precedence.
        mSetupInfo.setDeviceType(0);
        // For example, device id "B123" gives serial "JAB123", which the check below treats as a
        // battery device.
        mSetupInfo.setSerialId("JA" + deviceInfo.getDeviceID());
        if (!TextUtils.isEmpty(deviceInfo.getDeviceID()) && deviceInfo.getDeviceID().startsWith("F")) {
            mSetupInfo.setDeviceType(46);
        }
        /**兼容组播数据**/
        DeviceHelper.handleMulticastData(deviceInfo, mSetupInfo);

        mSetupInfo.setDeviceUser("admin");
        mSetupInfo.setDevicePassword("");

        dismissLoading();
        String deivceId = mSetupInfo.getSerialId();
        // 序列号以JAB开头的视为电池设备
        boolean  isBatteryDev = !TextUtils.isEmpty(deivceId) && deivceId.startsWith("JAB");
        // When paused, the same launch is wrapped in mDelayTask so that onResume performs it.
        if (mFocused) {
            Intent intent = new Intent(this, isBatteryDev ? ResetQrPairDeviceActivity.class : PreViewDeviceVideoActivity.class);
            intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
            startActivity(intent);
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask(Context mContext) {
                    Intent intent = new Intent(mContext, isBatteryDev ? ResetQrPairDeviceActivity.class : PreViewDeviceVideoActivity.class);
                    intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
                    startActivity(intent);
                }
            };
        }
    }

    private CommonTipDialog mLoginDialog;

    /**
     * The dialog is built once and reused. Confirm closes every activity and opens the login
     * screen with clear-top and single-top flags, while cancel and dismiss do nothing.
     */
    private void showLoginDialog() {
        if (mLoginDialog == null) {
            mLoginDialog = new CommonTipDialog(this);
            mLoginDialog.show();
            mLoginDialog.mContentTv.setText(SrcStringManager.SRC_local_mode_tips);
            mLoginDialog.mConfirmBtn.setText(SrcStringManager.SRC_login);
            mLoginDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mLoginDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mLoginDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    ApplicationHelper.getInstance().finishAllActivity();
                    Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).go(AddDeviceTypeActivityV2.this);
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean byUser) {

                }
            });
        }
        // On later calls only this re-show runs, because the texts and listener were already set
        // when the dialog was built.
        if (!mLoginDialog.isShowing()) {
            mLoginDialog.show();
        }
    }

}
