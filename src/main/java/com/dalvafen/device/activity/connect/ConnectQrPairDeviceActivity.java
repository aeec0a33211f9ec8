/*
 * Shows a progress screen for QR-paired device setup and reacts to the base class's task
 * callbacks. handleProgressChanged only moves the on-screen percentage forward. getTaskParam fills
 * the arguments for the session-id query and the server search, and the timeout, error and change
 * hooks decide whether the chain fails or continues. mSetupInfo is shared by every step and is
 * replaced by each non-null session-query result. When the screen is not focused, the jump to the
 * success or failure page is stored in mDelayTask and run on the next onResume, while mExecFailed
 * and mTurnToFailedPage keep a failure from being acted on twice.
 */
package com.dalvafen.device.activity.connect;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.common.AddDeviceFailedV2Activity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.weight.NumberTransferTextView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectQrPairDeviceActivity extends BaseConnectDeviceActivity {
    private final static String TAG = ConnectQrPairDeviceActivity.class.getSimpleName();

    @BindView(R.id.connect_1_tv)
    TextView mConnect1Tv;
    @BindView(R.id.connect_2_tv)
    TextView mConnect2Tv;
    @BindView(R.id.connect_3_tv)
    TextView mConnect3Tv;

    @BindView(R.id.scan_iv)
    ImageView mScanIv;                    // 扫描动画
    @BindView(R.id.process_tv)
    NumberTransferTextView mProcessTv;    // 进度百分比
    @BindView(R.id.unit_tv)
    TextView mUnitTv;                     // 百分比图标

    @BindView(R.id.point_1_tv)
    TextView mPoint1Tv;
    @BindView(R.id.point_2_tv)
    TextView mPoint2Tv;
    @BindView(R.id.point_3_tv)
    TextView mPoint3Tv;

    /**
     * Last progress value accepted by handleProgressChanged; onTaskTimeout reads it to decide
     * whether a session-query timeout counts as failure. It is volatile so every thread reads the
     * latest write.
     */
    protected volatile int mCurrentProgress;

    private CommonTipDialog mExitDialog;                            // 退出确认提示框
    private boolean mFocused;                                       // 标记当前界面是否处于前台显示状态
    /**
     * Pending navigation built by goToSuccessPage or goToFailedPage while the screen is not
     * focused; onResume runs it once and then clears it.
     */
    private DelayTask mDelayTask;

    /**
     * These bound one foreground interval, which onPause reports as a page time.
     */
    private long mStartTime;
    private long mEndTime;

    /**
     * Set by the occupied-device code or a late timeout, so a following session-query
     * onTaskChanged is not passed to the base class.
     */
    private boolean mExecFailed;                                    // 标记当前任务执行是否失败
    private volatile boolean mTurnToFailedPage;                     // 是否已经跳转到失败页面,避免重复跳转
    private CommonTipDialog mMonopolizeDialog;      // 独占提示弹框

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_connect_qr_pair;
    }

    @Override
    protected void init() {
        super.init();
        initTimerHandler().setTimeout(99);
    }

    @Override
    protected void initView() {
        super.initView();
        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice_device_connect));
        // Every bound view here is optional and may be null when the layout lacks it, so each use
        // is null-checked.
        if (mConnect1Tv != null) {
            mConnect1Tv.setText(SrcStringManager.SRC_addDevice_connecting_wifi);
        }
        if (mConnect2Tv != null) {
            mConnect2Tv.setText(SrcStringManager.SRC_addDevice_connecting_help_1);
        }
        if (mConnect3Tv != null) {
            mConnect3Tv.setText(SrcStringManager.SRC_addDevice_connecting_help_2);
        }

        if (mPoint1Tv != null) {
            mPoint1Tv.setText(SrcStringManager.SRC_addDevice_device_connect_WiFi);
        }
        if (mPoint2Tv != null) {
            mPoint2Tv.setText(SrcStringManager.SRC_addDevice_regist_cloud_service);
        }
        if (mPoint3Tv != null) {
            mPoint3Tv.setText(SrcStringManager.SRC_adddevice_device_initial);
        }

        if (mProcessTv != null) {
            // Starts the counter at 0 so the first positive progress animates upward from zero.
            mProcessTv.setNumber(0);
        }
        if (mUnitTv != null) {
            mUnitTv.setText("%");
        }
        if (mScanIv != null) {
            // Plays the scan animation as a GIF, keeping the unmodified source data in Glide's
            // disk cache.
            Glide.with(this).asGif().load(R.mipmap.icon_add_search_device)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).fitCenter())
                    .into(mScanIv);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarted on every resume so onPause measures only the current visible interval.
        mStartTime = System.currentTimeMillis();
        mFocused = true;

        // Runs a navigation deferred while the screen was in the background, then drops it so it
        // runs only once.
        if (mDelayTask != null) {
            mDelayTask.doTask();
            mDelayTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFocused = false;
        mEndTime = System.currentTimeMillis();
        // Integer division truncates, e.g. 2500 ms visible gives 2 seconds.
        long costTime = (mEndTime - mStartTime) / 1000;
        AddDeviceLogManage.getInstance().setPageTime("9100", costTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mExitDialog != null) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }

        if (mMonopolizeDialog != null) {
            if (mMonopolizeDialog.isShowing()) {
                mMonopolizeDialog.dismiss();
            }
            mMonopolizeDialog = null;
        }
    }

    @Override
    protected int handleProgressChanged(int execProgress) {
        // The new value is compared with what the view shows, or 0 without a view. Input -1 resets
        // to 0 and returns -1. A value not above the shown one is ignored and the shown value is
        // returned, so progress never goes back. A larger value is animated and -1 is returned.
        // E.g. shown 40: input 30 keeps 40 and returns 40, and input 55 animates to 55 and returns
        // -1.
        int currentProgress = mProcessTv != null ? mProcessTv.getNumber() : 0;

        mCurrentProgress = execProgress;

        if (mCurrentProgress == -1) {
            if (mProcessTv != null) {
                mProcessTv.setNumber(0);
            }
            mCurrentProgress = 0;
        } else if (mCurrentProgress <= currentProgress) {
            mCurrentProgress = currentProgress;
            return currentProgress;
        } else if (mProcessTv != null) {
            mProcessTv.setNumberWithAnim(mCurrentProgress);
        }
        return -1;
    }

    @Override
    protected void getTaskParam(DeviceSetupTag currentTag, TaskExecParam param) {
        DeviceTempListInfo deviceTempListInfo;

        // The session-id query receives the token, the shared setup info and the long value 5000
        // as its three arguments.
        if (currentTag == DeviceSetupTag.QUERY_ID_BY_SESSION) {
            param.objects = new Object[3];
            param.objects[0] = mAccessToken;
            param.objects[1] = mSetupInfo;
            param.objects[2] = 5000L;
        } else if (currentTag == DeviceSetupTag.SEARCH_DEVICE_ON_SERVER) {
            // 服务器搜索任务参数
            DeviceListManager devMgr = DeviceListManager.getDefault();
            // Builds a snapshot of the manager's device list, stamped with count and time, and
            // stores it in mSetupInfo before the search task reads its parameters. If the manager
            // is null, no list is attached, but the parameters are still filled.
            if (devMgr != null) {
                deviceTempListInfo = new DeviceTempListInfo();
                List<DeviceInfo> devices = new ArrayList<>();
                List<DeviceWrapper> devWrappers = devMgr.getList();
                for (DeviceWrapper wrapper : devWrappers) {
                    if (wrapper.isIPDDNSDev() || wrapper.isTuyaDevice()) {
                        // 跳过IP/DDNS设备及涂鸦设备
                        continue;
                    }
                    DeviceInfo deviceInfo = wrapper.getInfo();
                    // Wrappers without info are dropped, so the count matches only the infos
                    // actually added.
                    if (deviceInfo != null) {
                        devices.add(deviceInfo);
                    }
                }
                deviceTempListInfo.setList(devices);
                deviceTempListInfo.setCount(devices.size());
                deviceTempListInfo.setGotTime(System.currentTimeMillis());
                mSetupInfo.setDeviceList(deviceTempListInfo);
            }

            // Four arguments: token, setup info, then the flags false and true, whose meaning is
            // set by the search task.
            param.objects = new Object[4];
            param.objects[0] = mAccessToken;
            param.objects[1] = mSetupInfo;
            param.objects[2] = false;
            param.objects[3] = true;
        } else {
            super.getTaskParam(currentTag, param);
        }
    }

    /**
     * For the session query: if the screen is closing, the remaining tasks are cleared and the
     * timeout is reported as handled; at 80% or more it is treated as a failure and the next task
     * runs. Below 80% it returns false. E.g. progress 85 sets mExecFailed, calls doNextTask and
     * returns true, while progress 60 returns false.
     */
    @Override
    public boolean onTaskTimeout(DeviceSetupTag currentTag, Object lastExecData, long executeTime) {
        if (currentTag == DeviceSetupTag.QUERY_ID_BY_SESSION) {
            // 界面已结束时清空任务并丢弃此次回调
            if (isFinishing() || isDestroyed()) {
                if (mTaskManager != null) {
                    mTaskManager.clearTask();
                }
                return true;
            }

            if (mCurrentProgress >= 80) {       // 进度已达80%时按失败处理,继续执行下一任务
                LogcatUtil.d(TAG, "run: " + currentTag + " [failed], session id: " + mSetupInfo.getDeviceId(), true);
                mExecFailed = true;
                doNextTask();
                return true;
            }
        } else {
            // 其它任务请执行基类操作
            return super.onTaskTimeout(currentTag, lastExecData, executeTime);
        }
        // Reached only for a session-query timeout below 80% while the screen is still open.
        return false;
    }

    @Override
    public void onTaskError(DeviceSetupTag currentTag, Object result) {
        if (currentTag == DeviceSetupTag.QUERY_ID_BY_SESSION) {
            // 界面已结束时丢弃此次回调
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // An occupied-device result shows its own dialog instead of the failure page.
            if (analysisErrorCode(result)) {
                return;
            }
            // Any other session-query error opens the failure page without a delayed finish.
            goToFailedPage(currentTag, false);
        } else {
            super.onTaskError(currentTag, result);
        }
    }

    // 返回true表示已作为设备被占用处理
    private boolean analysisErrorCode(Object result) {
        // The (int) cast throws for a non-Integer result; the catch turns that into false, so the
        // caller goes on to the failure page.
        try {
            // 设备被占用
            if (result != null && (int) result == 3803) {
                mExecFailed = true;
                // Drops queued tasks and stops the timer before showing the dialog, which ends
                // this setup run.
                mTaskManager.clearTask();
                stopTimer();
                showDeviceMonopolizeTip();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onTaskChanged(DeviceSetupTag currentTag, Object result, boolean success) {
        if (currentTag == DeviceSetupTag.QUERY_ID_BY_SESSION) {
            // A non-null result replaces the shared setup info even after a failure was flagged.
            if (result != null) {
                mSetupInfo = (DeviceSetupInfo) result;
            }
            // After a flagged failure, the base class is not told about the session-query change.
            if (mExecFailed) {
                return;
            }
            mExecFailed = false;
        }
        super.onTaskChanged(currentTag, result, success);
    }

    /**
     * Dismisses the exit dialog and saves the Wi-Fi credentials. Then it opens the success screen
     * now or, when not focused, defers that to onResume. Private info is cleared from mSetupInfo
     * right before it is put into the route.
     */
    @Override
    protected final void goToSuccessPage() {
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }

        cacheWiFiInfo();

        if (!mFocused) {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask() {
                    mSetupInfo.setPrivateInfo(null);
                    Router.build("com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity")
                            .with("bundle_device_setup_info", mSetupInfo)
                            .with("bundle_local_mode", false)
                            .go(ConnectQrPairDeviceActivity.this);
                }
            };
        } else {
            mSetupInfo.setPrivateInfo(null);
            Router.build("com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity")
                    .with("bundle_device_setup_info", mSetupInfo)
                    .with("bundle_local_mode", false)
                    .go(this);
        }

        // Base success handling runs at once, even when the navigation itself is deferred.
        super.goToSuccessPage();
    }

    /**
     * For a non-temporary setup with both SSID and password set, merges the pair into a JSON map
     * of SSID to password in the "setting" preferences. A repeated SSID overwrites its old
     * password, and an empty stored value or a null parse starts a new map.
     */
    private void cacheWiFiInfo() {
        if (!mSetupInfo.isTemp()) {
            String name = mSetupInfo.getUserWifi().getSSID();
            String pwd = mSetupInfo.getUserWifi().getPassword();
            if (!(TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd))) {
                SettingSharePreferencesManager manager = new SettingSharePreferencesManager(this, "setting");
                Map<String, String> cacheWifiMap = null;
                String wifiMap = manager.getCacheUseWifiMap();
                if (!TextUtils.isEmpty(wifiMap)) {
                    cacheWifiMap = JAGson.getInstance().fromJson(wifiMap, new TypeToken<Map<String, String>>() {
                    }.getType());
                }
                if (cacheWifiMap == null) {
                    cacheWifiMap = new HashMap<>();
                }

                cacheWifiMap.put(name, pwd);
                manager.setCacheUseWifiMap(JAGson.getInstance().toJson(cacheWifiMap));
            }
        }
    }

    @Override
    protected final void goToFailedPage(DeviceSetupTag finalTag, boolean delayToFinish) {
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }

        // Only the first call navigates; later calls still dismiss the exit dialog but stop here.
        if (mTurnToFailedPage) {
            return;
        }
        mTurnToFailedPage = true;

        // Base failure handling runs before the failed page is opened, and only once per activity.
        super.goToFailedPage(finalTag, delayToFinish);

        if (!mFocused) {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask() {
                    mSetupInfo.setPrivateInfo(null);
                    Intent intent = new Intent(ConnectQrPairDeviceActivity.this, AddDeviceFailedV2Activity.class);
                    intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
                    startActivityForResult(intent, 128);
                }
            };
        } else {
            mSetupInfo.setPrivateInfo(null);
            Intent intent = new Intent(this, AddDeviceFailedV2Activity.class);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            startActivityForResult(intent, 128);
        }
    }

    /**
     * Builds the dialog once, showing it before setting its texts and margins; later calls only
     * reshow it. Confirm returns to the first activity, while the cancel and dismiss handlers are
     * empty.
     */
    @Override
    protected void showExitDialog() {
        if (mExitDialog == null) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_connect_quit_prompt);
            mExitDialog.setContentMargins(15, 55, 15, 56);
            mExitDialog.mConfirmBtn.setText(SrcStringManager.SRC_cloud_error_tips_drop);
            mExitDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    backToFirstActivity(false);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean isFromUser) {

                }
            });
        }

        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    /**
     * Result 0 uses the base logging. Other results, when setup info exists, fill a restored
     * collector, or a new one if none is restored, with type, device id and result. Any exception
     * thrown while doing so is ignored.
     */
    @Override
    protected void recordLogAndUpload(int result) {
        if (result == 0) {
            super.recordLogAndUpload(result);
        } else if (mSetupInfo != null) {
            try {
                AddDeviceLogCollector logger = AddDeviceLogCollector.restore();
                if (logger == null) {
                    logger = new AddDeviceLog();
                }
                logger.type(addType);
                logger.deviceId(mSetupInfo.getEseeId());
                logger.result(result);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A single deferred action, run by onResume and then cleared.
     */
    public interface DelayTask {
        void doTask();
    }

    /**
     * Builds the single-button tip once, but sets its listener again on every call. Confirm opens
     * the main screen with FLAG_ACTIVITY_CLEAR_TOP and a "from" extra of 10; cancel and dismiss
     * close the dialog only if it is showing. Subclasses may replace this with their own dialog.
     */
    protected void showDeviceMonopolizeTip() {
        if (mMonopolizeDialog == null) {
            mMonopolizeDialog = new CommonTipDialog(this);
            mMonopolizeDialog.show();
            mMonopolizeDialog.hideCancelBtn();
            mMonopolizeDialog.setContentMargins(-1, 15, -1, -1);
            mMonopolizeDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mMonopolizeDialog.mTitleTv.setVisibility(View.VISIBLE);
            mMonopolizeDialog.mTitleTv.setTextSize(17);
            mMonopolizeDialog.mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
            mMonopolizeDialog.setTitleTopMargin(30);
            mMonopolizeDialog.mTitleTv.setText(getSourceString(SrcStringManager.SRC_adddevice_device_tied_to_another_acount) + "(1000)");
            mMonopolizeDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_contact_owner);
        }

        mMonopolizeDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                if (mMonopolizeDialog.isShowing()) {
                    mMonopolizeDialog.dismiss();
                }
                Router.build("com.bravora.modulemain.activity.MainActivity").with("from", 10)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .go(ConnectQrPairDeviceActivity.this);
            }

            @Override
            public void cancel(View v) {
                if (mMonopolizeDialog.isShowing()) {
                    mMonopolizeDialog.dismiss();
                }
            }

            @Override
            public void dismiss(boolean isFromUser) {
                if (mMonopolizeDialog.isShowing()) {
                    mMonopolizeDialog.dismiss();
                }
            }
        });

        if (!mMonopolizeDialog.isShowing()) {
            mMonopolizeDialog.show();
        }
    }

}
