/*
 * Shows a screen with four ways to add a device: code scan, hotspot (AP) setup, cable connection
 * and a stand-alone mode. The stand-alone path is the involved one. When DeviceTool.isConnectOnIPC
 * is true, it fetches the account's device list, then runs a LAN scan and takes the first
 * single-channel device reported. If that device's eseeId is already in the list it shows a toast;
 * otherwise it builds a DeviceSetupInfo and opens a pairing screen. Task results come back through
 * onTaskChanged, onTaskError and onTaskTimeout, and mScanTaskRunning gates scan results.
 * Navigation requested while the screen is not resumed is parked in mDelayTask and run on the next
 * onResume.
 */
package com.dalvafen.device.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.DeviceConnectActivity;
import com.dalvafen.device.activity.PreViewDeviceVideoActivity;
import com.dalvafen.device.activity.ResetQrPairDeviceActivity;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceTypeFengKangActivity extends DeviceTaskActivity {
    /**
     * Extra key under which mSetupInfo is handed to the next screen; the receiving screens must
     * read the same key.
     */
    private static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";
    /**
     * Passed to the LAN scan task as its timeout, and compared against timeLeft in onTaskTimeout.
     */
    private static final int DELAY_TIME_SEARCH = 10000;

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.scan_iv)
    ImageView mScanIv;
    @BindView(R2.id.tv_scan)
    TextView mTvScan;
    @BindView(R2.id.type_ap_iv)
    ImageView mTypeApIv;
    @BindView(R2.id.type_ap_tv)
    TextView mTypeApTv;
    @BindView(R2.id.description_ap_tv)
    TextView mDescriptionApTv;
    @BindView(R2.id.type_ap)
    LinearLayout mTypeAp;
    @BindView(R2.id.type_net_twine_iv)
    ImageView mTypeNetTwineIv;
    @BindView(R2.id.type_wiremode_tv)
    TextView mTypeWiremodeTv;
    @BindView(R2.id.description_wiremode_tv)
    TextView mDescriptionWiremodeTv;
    @BindView(R2.id.type_wiremode)
    LinearLayout mTypeWiremode;
    @BindView(R2.id.type_single_iv)
    ImageView mTypeSingleIv;
    @BindView(R2.id.type_single_tv)
    TextView mTypeSingleTv;
    @BindView(R2.id.description_single_tv)
    TextView mDescriptionSingleTv;
    @BindView(R2.id.type_single_mode)
    LinearLayout mTypeSingleMode;
    /**
     * Mode picked by the last click: 1 scan, 2 AP, 3 cable, 4 stand-alone; stays 0 until the first
     * click.
     */
    private int mAddType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device_type_feng;
    }

    @Override
    protected void init() {
        // The handler is created here because onTaskChanged posts scan results through it;
        // onDestroy nulls it so late results are dropped.
        super.init();
        mHandler = new Handler();
        initView();
    }

    private void initView() {
        bindBack();
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);
        mTvScan.setText(SrcStringManager.SRC_adddevice_Scan_add_device);
        mTypeApTv.setText(SrcStringManager.SRC_adddevice_AP_connection);
        mDescriptionApTv.setText(SrcStringManager.SRC_addevice_connect_via_hotspot);
        mTypeWiremodeTv.setText(SrcStringManager.SRC_adddevice_Network_cable_connection);
        mDescriptionWiremodeTv.setText(SrcStringManager.SRC_adddevice_connect_via_cable);
        mTypeSingleTv.setText(SrcStringManager.SRC_addevice_Stand_alone_mode);
        mDescriptionSingleTv.setText(SrcStringManager.SRC_addevice_connect_via_hotspot);
    }

    private BaseTask mLanScanTask;
    private BaseTask mListTask;
    private CommonTipDialog mLoginDialog;
    /**
     * True between onResume and onPause; decides whether navigation starts now or is deferred.
     */
    private boolean mFocused;

    /**
     * Holds at most one deferred navigation; a later request replaces an earlier one that has not
     * run yet.
     */
    private DelayTask mDelayTask;
    private Handler mHandler;
    /**
     * Null until the device list has been fetched, then never null again (an empty list after an
     * error or timeout), so later stand-alone clicks skip the fetch.
     */
    private List<DeviceInfo> mDeviceInfos;

    @OnClick({R2.id.scan_iv, R2.id.type_ap, R2.id.type_wiremode, R2.id.type_single_mode})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.scan_iv) {
            mAddType = 1;
            // The callback chooses the scanner screen: the smart scanner when supported, otherwise
            // the plain code scanner.
            SmartScanUtil.routeHelper(this, isSupport -> {
                if (isSupport) {
                    Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .go(this);
                } else {
                    Router.build("com.dalvafen.device.activity.scan.CodeScanV5Activity")
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).go(this);
                }
            });
        } else if (id == R.id.type_ap) {
            mAddType = 2;
            handleApMode();
        } else if (id == R.id.type_wiremode) {
            mAddType = 3;
            startActivity(new Intent(this, DeviceConnectActivity.class));
        } else if (id == R.id.type_single_mode) {
            mAddType = 4;

            // If isConnectOnIPC is true, loading stays shown through the list fetch and the scan,
            // and is hidden only when a device is handled, the scan fails or the scan times out;
            // otherwise the hotspot screen opens.
            if (DeviceTool.isConnectOnIPC(this)) {
                showLoading(false);
                getDeviceList();
            } else {
                startActivity(new Intent(this, DeviceHotSpotsActivity.class));
            }
        }

        // Runs after every branch, including the scan branch, whose navigation may still be
        // pending in the callback.
        UserCache.getInstance().setOdmAddType(mAddType);
    }

    private void handleApMode() {
        Router.build("com.dalvafen.device.activity.common.DeviceHotSpotsActivity")
                .with("local_conn", false).go(this);
    }

    /**
     * A cached list goes straight to scanning. Otherwise the list task is created once, stopped if
     * still running, and re-executed; its result arrives in onTaskChanged under GET_DEVICE_LIST.
     */
    private void getDeviceList() {
        if (mDeviceInfos != null) {
            startScanDevice();
            return;
        }
        if (mListTask == null) {
            mListTask = new TaskRequestDeviceList(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
            mListTask.setCallback(this);
        }
        if (mListTask.isRunning()) {
            mListTask.requestStop();
        }
        mListTask.exec(0, mAccessToken, null, true);
    }

    /**
     * Set when a scan starts, and cleared when a device is taken, on scan error or on final
     * timeout; scan results are ignored while it is false.
     */
    private boolean mScanTaskRunning;

    /**
     * Returns at once if a scan is already active, so repeated clicks do not restart it; the task
     * object is created once and reused.
     */
    private void startScanDevice() {
        if (mScanTaskRunning) {
            return;
        }
        if (mLanScanTask == null) {
            mLanScanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_2, DELAY_TIME_SEARCH);
            mLanScanTask.setCallback(this);
        }
        // Set before exec so results arriving straight away pass the gate in onTaskChanged.
        mScanTaskRunning = true;
        if (mLanScanTask != null && !mLanScanTask.isRunning()) {
            mLanScanTask.exec(0, new Object[]{null, true, false, false, false});
        }
    }

    private void stopScanDevice() {
        // Cleared before stopping, so results already queued on the handler are ignored.
        mScanTaskRunning = false;
        if (mLanScanTask != null && mLanScanTask.isRunning()) {
            mLanScanTask.requestStop();
        }
    }

    @Override
    public void onTaskChanged(final DeviceSetupTag tag, final Object object, boolean repeated) {
        super.onTaskChanged(tag, object, repeated);
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) { // 搜索到单目设备
            // The flag is checked before posting and again inside run, because several results can
            // be queued before the first one stops the scan; only the first single-channel device
            // reaches addCommonDevice.
            if (mHandler != null && mScanTaskRunning) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LanDeviceInfo lanDevice = AddCommonDeviceActivity.convertToLanDeviceInfo(object);
                            if (lanDevice == null) {
                                return;
                            }

                            // The eseeId taken from the device ID replaces the reported one only
                            // when it is non-empty.
                            String eseeId = DeviceTool.getEseeIdFromSSID(lanDevice.getDeviceID());
                            if (!TextUtils.isEmpty(eseeId)) {
                                lanDevice.setEseeId(eseeId);
                            }
                            // 只处理单通道设备
                            if (lanDevice.getChannelCount() == 1) {
                                if (mScanTaskRunning) {
                                    stopScanDevice();
                                    addCommonDevice(lanDevice);
                                }
                            }

                        } catch (Exception e) {
                        }
                    }
                });
            }
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) { // 获取设备列表
            // A null result starts no scan. A null list becomes an empty list, so the duplicate
            // check has nothing to match and the list is still treated as fetched.
            DeviceListInfo listInfo = (DeviceListInfo) object;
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
    public void onTaskError(DeviceSetupTag tag, Object object) {
        super.onTaskError(tag, object);
        // A scan error hides loading and ends the gate. A list error is treated as an empty list,
        // so the scan still runs.
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            dismissLoading();
            mScanTaskRunning = false;
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            mDeviceInfos = new ArrayList<>();
            startScanDevice();
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object object, long timeLeft) {
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            // With DELAY_TIME_SEARCH 10000: timeLeft 9996 gives 10001 >= 10000, so the scan ends
            // here and true is returned; timeLeft 5000 gives 5005 and falls through to super. A
            // list timeout also falls through to super after starting the scan.
            if (timeLeft + 5 >= DELAY_TIME_SEARCH) {
                dismissLoading();
                mScanTaskRunning = false;
                return true;
            }
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            mDeviceInfos = new ArrayList<>();
            startScanDevice();
        }
        return super.onTaskTimeout(tag, object, timeLeft);
    }

    /**
     * A device whose eseeId matches a non-empty eseeId in the account list stops the flow with a
     * toast and no navigation; otherwise a new mSetupInfo replaces any earlier one.
     */
    private void addCommonDevice(LanDeviceInfo lanDeviceInfo) {
        if (mDeviceInfos != null) {
            for (DeviceInfo deviceInfo : mDeviceInfos) {
                if (!TextUtils.isEmpty(deviceInfo.getEseeid()) && deviceInfo.getEseeid().equals(lanDeviceInfo.getEseeId())) {
                    dismissLoading();
                    showToast(SrcStringManager.SRC_addDevice_already_exists);
                    return;
                }
            }
        }
        mSetupInfo = new DeviceSetupInfo();
        mSetupInfo.setEseeId(lanDeviceInfo.getEseeId());
        mSetupInfo.setChannelCount(lanDeviceInfo.getChannelCount());
        // The reported type is overwritten with 0 below, then with 46 when the device ID starts
        // with "F"; for example ID "F123" gives serial "JAF123" and type 46.
        mSetupInfo.setDeviceType(lanDeviceInfo.getDeviceType());
        mSetupInfo.setDeviceId(lanDeviceInfo.getDeviceID());
        mSetupInfo.setDeviceType(0);
        mSetupInfo.setSerialId("JA" + lanDeviceInfo.getDeviceID());
        if (!TextUtils.isEmpty(lanDeviceInfo.getDeviceID()) && lanDeviceInfo.getDeviceID().startsWith("F")) {
            mSetupInfo.setDeviceType(46);
        }
        DeviceHelper.handleMulticastData(lanDeviceInfo, mSetupInfo);
        // Fixed account "admin" with an empty password, applied after handleMulticastData.
        mSetupInfo.setDeviceUser("admin");
        mSetupInfo.setDevicePassword("");

        dismissLoading();

        String serialId = mSetupInfo.getSerialId();
        // For example device ID "B001" gives serial "JAB001", so batteryDev is true and
        // ResetQrPairDeviceActivity opens; "F123" gives "JAF123" and
        // AddQrPairDeviceSuccessActivity. This holds unless handleMulticastData replaced the
        // serial.
        boolean batteryDev = !TextUtils.isEmpty(serialId) && serialId.startsWith("JAB");
        gotoQrPairSetting(batteryDev);
    }

    /**
     * Uses the same defer-until-resumed pattern as gotoQrPairSetting, but targets the preview
     * screen for non-battery devices and sets no local-mode extra or flags.
     */
    private void gotoPreviewPage(final boolean batteryDev) {
        if (mFocused) {
            Intent intent = new Intent(this, batteryDev ? ResetQrPairDeviceActivity.class : PreViewDeviceVideoActivity.class);
            intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
            startActivity(intent);
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask(Context context) {
                    Intent intent = new Intent(context, batteryDev ? ResetQrPairDeviceActivity.class : PreViewDeviceVideoActivity.class);
                    intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
                    startActivity(intent);
                }
            };
        }
    }

    /**
     * Opens the pairing screen in local mode with CLEAR_TOP. When the screen is not resumed, the
     * intent is built later in onResume, so it carries whatever mSetupInfo holds at that time.
     */
    private void gotoQrPairSetting(final boolean batteryDev) {
        if (mFocused) {
            Intent intent = new Intent(this, batteryDev ? ResetQrPairDeviceActivity.class : AddQrPairDeviceSuccessActivity.class);
            intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
            intent.putExtra("bundle_local_mode", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask(Context context) {
                    Intent intent = new Intent(context, batteryDev ? ResetQrPairDeviceActivity.class : AddQrPairDeviceSuccessActivity.class);
                    intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
                    intent.putExtra("bundle_local_mode", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            };
        }
    }

    /**
     * The dialog is built once and reused. Confirm finishes every activity through
     * ApplicationHelper and then routes to the login screen; cancel and dismiss do nothing.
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
                public void confirm(View view) {
                    ApplicationHelper.getInstance().finishAllActivity();
                    Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .go(AddDeviceTypeFengKangActivity.this);
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean dismissed) {
                }
            });
        }
        if (!mLoginDialog.isShowing()) {
            mLoginDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFocused = true;
        // Runs the deferred navigation once, then clears it so the next resume does not repeat it.
        if (mDelayTask != null) {
            mDelayTask.doTask(this);
            mDelayTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFocused = false;
    }

    @Override
    protected void onDestroy() {
        // Tasks are released and the handler queue is cleared; nulling mHandler makes later scan
        // results skip posting.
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
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // The dialog is dismissed before its reference is dropped, so no window stays attached to
        // the finished activity.
        if (mLoginDialog != null) {
            if (mLoginDialog.isShowing()) {
                mLoginDialog.dismiss();
            }
            mLoginDialog = null;
        }
    }

    /**
     * One deferred action, given the activity as its context when run from onResume.
     */
    public interface DelayTask {
        void doTask(Context context);
    }
}
