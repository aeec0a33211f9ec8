/*
 * Guides the user through joining a device's own Wi‑Fi hotspot, then finds that device over the
 * local network and moves on to the next setup screen. Wi‑Fi changes arrive from a broadcast
 * receiver, and on Lollipop and later also from a network callback. Both funnel into
 * receiveWifiConnected and doWiFiChangeCheck, which run at once while the screen is focused or are
 * deferred through mDelayTask until onResume. When setup info comes in the intent, a targeted
 * SEARCH_DEVICE_1 scan is used. Without it, an open SEARCH_DEVICE_2 scan takes the first
 * single-channel device and checks it against the account's device list. Navigation ends in either
 * the Wi‑Fi selection route or gotoQrPairSetting.
 */
package com.dalvafen.device.activity.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.SearchGuidedActivity;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.http.TaskGetAddMode;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceHotSpotsActivity extends DeviceTaskActivity {

    /**
     * Delay in ms before checking the connection when onResume finds the phone already on the
     * device hotspot.
     */
    private static final int DELAY_TIME = 1500;
    /**
     * Shared 10000 ms value: the open LAN scan timeout, the WaitTimer length, and, halved to 5000,
     * the targeted scan timeout.
     */
    private static final int DELAY_TIME_SEARCH = 10000;

    /**
     * 跳转界面的key
     * 局域网-true
     * 非局域网-false
     */
    public static final String LOCAL = "local_conn";

    /**
     * 通信传递到该界面的设备信息
     */
    public static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";

    private static final String TAG = DeviceHotSpotsActivity.class.getSimpleName();

    @BindView(R2.id.tv_connect_hot)
    TextView mConnectTv;
    @BindView(R2.id.tv_desc)
    TextView mTvDesc;

    @BindView(R2.id.iv_hotspot)
    ImageView mIvHotSpot;

    /**
     * Registered once in initData and unregistered in onDestroy.
     */
    private WiFiStateBroadcastReceiver mReceiver;
    private CommonTipDialog mNoConnectDialog;
    /**
     * Open scan (SEARCH_DEVICE_2); it is created only when no setup info was passed in.
     */
    private BaseTask mLanScanTask;
    private boolean isLocal;
    private TextView mTvDescHot;
    private BaseTask mGetAppModeTask;
    private List<DeviceInfo> mDeviceInfos;
    /**
     * Targeted scan (SEARCH_DEVICE_1); it is created lazily by getDeviceInfoByDeviceWifi.
     */
    private BaseTask mScanLanTask;
    private Handler mHandler;
    /**
     * Guards the open scan: startScanDevice sets it, and stop, error and timeout clear it. Results
     * that arrive while it is false are dropped.
     */
    private boolean mScanTaskRunning;
    private boolean mUseODMStyle;
    private WaitTimer mWaitTimer;
    /**
     * Set while onResume waits for a network after a Wi‑Fi change; doWiFiChangeCheck clears it and
     * WaitTimer.onFinish reads it.
     */
    private boolean mWaitCheckWiFi;
    private ConnectivityManager mConnectivityManager;
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private WifiManager mWifiManager;
    /**
     * Creation time; callbacks within the first 1000 ms after it are ignored.
     */
    private long mCreateTime;
    /**
     * Tracks onResume/onPause; unfocused work goes into mDelayTask instead of running at once.
     */
    private boolean mFocused;
    /**
     * Counter for notification IDs; mLastNotifyId holds the ID last posted, or 0 once cancelled.
     */
    private AtomicInteger mNotifyId;
    private int mLastNotifyId;
    /**
     * At most one deferred action; a newer one replaces it, and onResume runs and clears it.
     */
    private SearchGuidedActivity.DelayTask mDelayTask;
    /**
     * Set by the network-state broadcast and cleared by doWiFiChangeCheck, the wait timer and
     * onLoadingDismiss; onResume starts waiting only while it is true.
     */
    private AtomicBoolean mWifiConnectChange;
    /**
     * Becomes true once gotoQrPairSetting proceeds, so later connection events and a second
     * navigation are ignored.
     */
    private AtomicBoolean mPreview;
    /**
     * True when the intent carried no setup info, which selects the open-scan path throughout.
     */
    private boolean mUnknownID;
    private BaseTask mListTask;

    @Override
    protected int getLayoutId() {
        return R.layout.device_hot_spot;
    }

    @Override
    protected void init() {
        // initData runs before initView, so intent extras and receivers are set up before the
        // views are filled.
        super.init();

        initData();
        initView();
    }

    private void initView() {
        bindBack();

        setBaseTitle(getSourceString(SrcStringManager.SRC_addevice_connect_hotspot));
        mTvDesc.setText(SrcStringManager.SRC_addevice_connect_success_return_app);
        mConnectTv.setText(SrcStringManager.SRC_addevice_connect_hotspot);

        //提示文本
        mTvDescHot = (TextView) findViewById(R.id.tv_desc_hot);
        multiTv(mTvDescHot);
    }

    /**
     * 处理复式文本
     */
    private void multiTv(TextView view) {
        // Highlights two placeholder substrings inside the localized prompt. If either one is
        // absent, indexOf returns -1 and the plain text is shown unstyled.
        String text = getSourceString(SrcStringManager.SRC_addevice_connect_hotspot_prompt);
        SpannableStringBuilder spanString = new SpannableStringBuilder(text);
        int idIndex = text.indexOf("IPC-XXXXXXXX");
        int pwdIndex = text.indexOf("11111111");

        if (idIndex != -1 && pwdIndex != -1) {
            // The spans only recolor the placeholders with src_c1; their click handlers are empty.
            ClickableSpan clickId = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.src_c1));
                }

                @Override
                public void onClick(View widget) {

                }
            };
            ClickableSpan clickPwd = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.src_c1));
                }

                @Override
                public void onClick(View widget) {

                }
            };
            // Each span covers exactly the placeholder's length starting at its index, e.g. a
            // placeholder found at 10 with length 12 spans 10 to 22.
            spanString.setSpan(clickId, idIndex, idIndex + "IPC-XXXXXXXX".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanString.setSpan(clickPwd, pwdIndex, pwdIndex + "11111111".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            view.setText(spanString);
            // A transparent highlight keeps tapping a span from flashing a selection colour;
            // LinkMovementMethod lets ClickableSpans receive touches.
            view.setHighlightColor(getResources().getColor(R.color.src_trans));
            view.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            view.setText(text);
        }
    }

    private void initData() {
        mWifiConnectChange = new AtomicBoolean(false);
        mPreview = new AtomicBoolean(false);
        mHandler = new Handler();
        // Defaults to local when the extra is absent.
        isLocal = getIntent().getBooleanExtra(LOCAL, true);
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_SETUP_INFO);
        // No setup info means the device is unknown: set up the open LAN scan and prefetch the
        // account's device list for the later duplicate check.
        if (mSetupInfo == null) {
            mUnknownID = true;

            mLanScanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_2, DELAY_TIME_SEARCH);
            mLanScanTask.setCallback(this);

            getDeviceList();
        }
        mCreateTime = System.currentTimeMillis();
        // 10000 ms countdown with a 5000 ms tick; it is started only from onResume when waiting
        // for Wi‑Fi.
        mWaitTimer = new DeviceHotSpotsActivity.WaitTimer(DELAY_TIME_SEARCH, DELAY_TIME_SEARCH / 2);

        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            mReceiver = new WiFiStateBroadcastReceiver();
            registerReceiver(mReceiver, filter);
        }

        // Network callbacks need API 21; older versions rely on the broadcast receiver's own
        // connected tracking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkRequest networkRequest = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build();
                mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    private String mLastNetId;

                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);

                        // Network.toString() is used as an identity, so a repeated onAvailable for
                        // the same network is skipped.
                        String netId = network.toString();

                        // Skips callbacks in the first second, such as one for a Wi‑Fi network
                        // already present at registration.
                        if (System.currentTimeMillis() - mCreateTime < 1000) {
                            return;
                        }
                        // 网络未改变
                        if (netId.equals(mLastNetId)) {
                            return;
                        }
                        mLastNetId = netId;

                        // The callback does not run on the UI thread, so work is posted to
                        // mHandler; once onDestroy has nulled the handler, nothing is posted.
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    receiveWifiConnected();
                                }
                            });
                        }
                    }
                };
                mConnectivityManager.registerNetworkCallback(networkRequest, mNetworkCallback);
            }
            // Taken from the application context so the manager does not hold this activity.
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }

        // Queries the add mode from the cloud only in non-local mode and when the phone is not on
        // a device hotspot. No branch below handles GET_APP_ADD_MODE, so its result only reaches
        // the base class.
        if (!OpenAPIManager.getInstance().isLocalMode() && !DeviceTool.isConnectOnIPC(this)) {
            mGetAppModeTask = new TaskGetAddMode(this, DeviceSetupTag.GET_APP_ADD_MODE, 0);
            final String accessToken = UserCache.getInstance().getAccessToken();
            DeviceSetupInfo info = new DeviceSetupInfo();
            mGetAppModeTask.exec(0, accessToken, info);
        }

        mUseODMStyle = mODMManager.getJaMe().isFNKStyle();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared before anything else, so events arriving from here on are deferred to
        // mDelayTask.
        mFocused = false;

        dismissLoading();
        // Stops the open scan while hidden; startScanDevice can restart it because this clears
        // mScanTaskRunning.
        stopScanDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mFocused = true;

        // Precedence: a deferred action runs first; otherwise an existing device-hotspot
        // connection is checked after 1500 ms; otherwise a pending Wi‑Fi change starts the 10 s
        // wait.
        if (mDelayTask != null) {
            mDelayTask.doTask(this);
            mDelayTask = null;
        } else if (DeviceTool.isConnectOnIPC(this)) {
            dismissNoConnectDeviceTip();
            showLoading(false);
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doWiFiChangeCheck();
                    }
                }, DELAY_TIME);
            }
        } else if (mWifiConnectChange.get() && (mWifiManager == null || mWifiManager.isWifiEnabled())) {
            dismissNoConnectDeviceTip();
            showLoading(false);

            // Marks the wait so that either doWiFiChangeCheck cancels the timer when a network
            // arrives, or onFinish dismisses loading after 10 s.
            mWaitCheckWiFi = true;
            if (mWaitTimer != null) {
                mWaitTimer.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHandler != null) {
            // Clears pending posts and nulls the handler; the callbacks check for null, so late
            // events do nothing.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mScanLanTask != null) {
            mScanLanTask.release();
            mScanLanTask = null;
        }

        if (mLanScanTask != null) {
            mLanScanTask.release();
            mLanScanTask = null;
        }

        if (mListTask != null) {
            mListTask.release();
            mListTask = null;
        }

        if (mGetAppModeTask != null) {
            // A running add-mode request is asked to stop before being released.
            if (mGetAppModeTask.isRunning()) {
                mGetAppModeTask.requestStop();
            }
            mGetAppModeTask.release();
            mGetAppModeTask = null;
        }

        if (mDeviceInfos != null) {
            mDeviceInfos.clear();
            mDeviceInfos = null;
        }

        mWifiManager = null;

        dismissNoConnectDeviceTip();
        mNoConnectDialog = null;
        if (this.mReceiver != null) {
            unregisterReceiver(this.mReceiver);
            this.mReceiver = null;
        }
        // Mirrors the API-21 guard used at registration; mConnectivityManager stays null on older
        // versions.
        if (mConnectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
            mConnectivityManager = null;
        }

        if (mWaitTimer != null) {
            mWaitTimer.cancel();
            mWaitTimer = null;
        }

        // Removes any hotspot notification this screen posted.
        if (mUseODMStyle) {
            cancelNotification();
        }
    }


    @OnClick({R2.id.tv_connect_hot})
    public void onClick() {
        //连接到已有热点
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void onTaskChanged(DeviceSetupTag setupTag, Object object, boolean finished) {
        super.onTaskChanged(setupTag, object, finished);
        // Result of the targeted scan: a non-null result replaces the setup info.
        if (setupTag == DeviceSetupTag.SEARCH_DEVICE_1) {
            if (object != null) {
                mSetupInfo = (DeviceSetupInfo) object;
            }
            dismissLoading();
            String eseeid = mSetupInfo.getSerialId();
            boolean pairing = false;
            // Pairing is chosen by a serial starting with "JAB" or by a QR-pairing ability in the
            // code extra. Either that, or non-local mode, routes to Wi‑Fi selection and finishes;
            // otherwise it goes to gotoQrPairSetting.
            pairing |= !TextUtils.isEmpty(eseeid) && eseeid.startsWith("JAB");
            pairing |= mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityQrPairing();

            if (pairing || !isLocal) {
                Router.build("com.dalvafen.device.activity.SelectWifiForQrPairActivity")
                        .with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo).go(this);
                finish();
            } else {
                gotoQrPairSetting();
            }
        } else if (setupTag == DeviceSetupTag.SEARCH_DEVICE_2) {
            // Open-scan results count only in unknown-ID mode and while scanning, and only if the
            // activity is not destroyed.
            if (!mUnknownID || mHandler == null || !mScanTaskRunning) {
                return;
            }
            // Processed on the handler thread. Any exception while converting or adding is caught
            // and the result is skipped.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LanDeviceInfo deviceInfo = AddCommonDeviceActivity.convertToLanDeviceInfo(object);
                        if (deviceInfo == null) {
                            return;
                        }
                        //局域网
                        String id = DeviceTool.getEseeIdFromSSID(deviceInfo.getDeviceID());
                        if (!TextUtils.isEmpty(id)) {
                            deviceInfo.setEseeId(id);
                        }
                        // Only single-channel devices are accepted. The first one stops the scan,
                        // so later results are dropped by the mScanTaskRunning check.
                        if (deviceInfo.getChannelCount() == 1 && mScanTaskRunning) {
                            stopScanDevice();
                            addCommonDevice(deviceInfo);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else if (setupTag == DeviceSetupTag.GET_DEVICE_LIST) {
            // The device list is only needed in unknown-ID mode.
            if (!mUnknownID) {
                return;
            }
            DeviceListInfo info = (DeviceListInfo) object;
            if (info != null) {
                mDeviceInfos = info.getList();
                // A null list becomes empty, which marks the list as loaded so getDeviceList will
                // not fetch again.
                if (mDeviceInfos == null) {
                    mDeviceInfos = new ArrayList<>();
                }
            }
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag setupTag, Object object) {
        super.onTaskError(setupTag, object);
        if (setupTag == DeviceSetupTag.SEARCH_DEVICE_1) {
            dismissLoading();
        } else if (setupTag == DeviceSetupTag.SEARCH_DEVICE_2) {
            //局域网搜索
            if (!mUnknownID) {
                return;
            }
            dismissLoading();
            // Clearing the flag allows a later startScanDevice to run the scan again.
            mScanTaskRunning = false;
        } else if (setupTag == DeviceSetupTag.GET_DEVICE_LIST) {
            if (!mUnknownID) {
                return;
            }
            // An empty list on failure means the duplicate check passes and no refetch happens.
            mDeviceInfos = new ArrayList<>();
        }
    }


    @Override
    public boolean onTaskTimeout(DeviceSetupTag setupTag, Object object, long timeout) {
        if (setupTag == DeviceSetupTag.SEARCH_DEVICE_1) {
            // Targeted scan: loading is dismissed and true returned once the reported timeout
            // reaches twice the scan task's timeout duration.
            if (timeout >= mScanLanTask.getTimeoutDuration() * 2) {
                dismissLoading();
                return true;
            }
        } else if (setupTag == DeviceSetupTag.SEARCH_DEVICE_2) {
            //热点非智能wifi局域网搜索
            if (mUnknownID && timeout + 5 >= DELAY_TIME_SEARCH) {
                dismissLoading();
                mScanTaskRunning = false;
                return true;
            }
        } else if (setupTag == DeviceSetupTag.GET_DEVICE_LIST) {
            if (mUnknownID) {
                mDeviceInfos = new ArrayList<>();
            }
        }
        // Cases not handled above, and the device-list case, defer to the base result.
        return super.onTaskTimeout(setupTag, object, timeout);
    }

    /**
     * 通过设备热点在局域网搜索设备信息
     */
    private void getDeviceInfoByDeviceWifi() {

        // Dismisses the no-connection tip before scanning.
        if (mNoConnectDialog != null && mNoConnectDialog.isShowing()) {
            mNoConnectDialog.dismiss();
        }
        if (mScanLanTask == null) {
            // Created once with half the search delay, 5000 ms, and reused later.
            mScanLanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_1, DELAY_TIME_SEARCH / 2);
            mScanLanTask.setCallback(this);
        } else if (mScanLanTask.isRunning()) {
            mScanLanTask.requestStop();
            mScanLanTask.exec(1000L, mSetupInfo, true, false, false, false);
            return;
        }
        mScanLanTask.exec(0L, mSetupInfo, true, false, false, false);
    }

    private void addCommonDevice(final LanDeviceInfo deviceInfo) {
        //判断设备是否已添加
        if (mDeviceInfos != null) {
            // Duplicate check against the account list by ID. Empty IDs never match, and a null
            // list (not loaded yet) skips the check.
            for (DeviceInfo info : mDeviceInfos) {
                if (!TextUtils.isEmpty(info.getEseeid()) && info.getEseeid().equals(deviceInfo.getEseeId())) {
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
        // The serial is "JA" plus the device ID, e.g. "B1234" gives "JAB1234", which the pairing
        // check below treats as QR pairing.
        mSetupInfo.setSerialId("JA" + deviceInfo.getDeviceID());
        // Replaces the type copied just above: 0 by default, 46 when the device ID starts with
        // "F". handleMulticastData is then applied on top.
        mSetupInfo.setDeviceType(0);
        if (!TextUtils.isEmpty(deviceInfo.getDeviceID()) && deviceInfo.getDeviceID().startsWith("F")) {
            mSetupInfo.setDeviceType(46);
        }
        DeviceHelper.handleMulticastData(deviceInfo, mSetupInfo);
        // Default login of "admin" with an empty password.
        mSetupInfo.setDeviceUser("admin");
        mSetupInfo.setDevicePassword("");

        String eseeid = mSetupInfo.getSerialId();
        // Unlike the targeted-scan path, only the serial prefix decides pairing here.
        boolean pairing = !TextUtils.isEmpty(eseeid) && eseeid.startsWith("JAB");

        if (pairing || !isLocal) {
            Router.build("com.dalvafen.device.activity.SelectWifiForQrPairActivity")
                    .with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo).go(this);
            finish();
        } else {
            gotoQrPairSetting();
        }
    }

    private void startScanDevice() {
        // Only the unknown-ID flow uses the open scan, and a second call while running is ignored.
        if (!mUnknownID) {
            return;
        }
        if (mScanTaskRunning) {
            return;
        }
        // The flag is set before exec so results delivered right away pass the onTaskChanged
        // check.
        mScanTaskRunning = true;
        if (mLanScanTask != null && !mLanScanTask.isRunning()) {
            // A null setup info makes this an open search rather than one for a specific device.
            mLanScanTask.exec(0, null, true, false, false, false);
        }
    }

    private void stopScanDevice() {
        if (!mUnknownID) {
            return;
        }
        mScanTaskRunning = false;
        // The flag is cleared even if the task already ended, so stale results are ignored.
        if (mLanScanTask != null && mLanScanTask.isRunning()) {
            mLanScanTask.requestStop();
        }
    }

    /**
     * 展示弹窗
     */
    private void showNoConnectDeviceTip() {
        // Built and styled only the first time; later calls just show the same dialog again if
        // hidden.
        if (mNoConnectDialog == null) {
            mNoConnectDialog = new CommonTipDialog(this);
            mNoConnectDialog.show();
            mNoConnectDialog.mTitleTv.setVisibility(View.VISIBLE);
            mNoConnectDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mNoConnectDialog.mTitleTv.setTextSize(16);
            mNoConnectDialog.mTitleTv.setTextColor(getResources().getColor(R.color.src_text_c2));
            mNoConnectDialog.setTitleTopMargin(14);
            mNoConnectDialog.mContentTv.setText(SrcStringManager.SRC_addevice_disconnect_hotspot);
            mNoConnectDialog.setContentMargins(35, 21, 35, 23);
            mNoConnectDialog.hideCancelBtn();
            mNoConnectDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        }

        if (!mNoConnectDialog.isShowing()) {
            mNoConnectDialog.show();
        }
    }

    private void dismissNoConnectDeviceTip() {
        if (mNoConnectDialog != null && mNoConnectDialog.isShowing()) {
            mNoConnectDialog.dismiss();
        }
    }

    private void getDeviceList() {
        // The task is created once. It runs only while mDeviceInfos is null, so a loaded, failed
        // or timed-out list is not fetched again.
        if (mListTask == null) {
            mListTask = new TaskRequestDeviceList(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
            mListTask.setCallback(this);
        }
        if (mListTask != null && mDeviceInfos == null) {
            if (mListTask.isRunning()) {
                mListTask.requestStop();
            }
            // Uses the access token held by the activity.
            mListTask.exec(0, mAccessToken, null, true);
        }
    }

    /**
     * Fallback for onResume's wait: if no network arrives within 10 s, loading is dismissed.
     */
    private class WaitTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public WaitTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Acts only if doWiFiChangeCheck has not already ended the wait; the change flag is
            // cleared so the next resume does not wait again.
            if (mWaitCheckWiFi) {
                dismissLoading();

                if (mWifiConnectChange.get()) {
                    mWifiConnectChange.set(false);
                }
            }
        }
    }

    private void doWiFiChangeCheck() {
        // Ends any pending wait so the timer cannot dismiss loading after this check has taken
        // over.
        if (mWaitCheckWiFi) {
            mWaitCheckWiFi = false;

            if (mWaitTimer != null) {
                mWaitTimer.cancel();
            }
        }
        if (mWifiConnectChange.get()) {
            mWifiConnectChange.set(false);
        }

        // On a device hotspot, any notification is removed and the search for the current mode
        // starts. Otherwise loading is hidden and the tip asks the user to connect.
        if (DeviceTool.isConnectOnIPC(this)) {
            if (mUseODMStyle) {
                cancelNotification();
            }
            if (mUnknownID) {
                //局域网搜索
                startScanDevice();
            } else {
                getDeviceInfoByDeviceWifi();
            }
        } else {
            dismissLoading();

            showNoConnectDeviceTip();
        }
    }

    private void receiveWifiConnected() {
        // Same one-second start-up filter as the callbacks; after navigation to the preview,
        // events are ignored.
        if (System.currentTimeMillis() - mCreateTime < 1000) {
            return;
        }
        if (mPreview.get()) {
            return;
        }

        // In the ODM style, a notification is posted when the phone joins a device hotspot and
        // removed when it leaves.
        if (mUseODMStyle) {
            if (DeviceTool.isConnectOnIPC(this)) {
                createNotification();
            } else {
                cancelNotification();
            }
        }

        if (mFocused) {
            dismissNoConnectDeviceTip();
            showLoading(false);

            doWiFiChangeCheck();
        } else {
            // Unfocused: the check is deferred to onResume, replacing any earlier deferred action.
            mDelayTask = new SearchGuidedActivity.DelayTask() {
                @Override
                public void doTask(Context context) {
                    dismissNoConnectDeviceTip();
                    showLoading(false);

                    doWiFiChangeCheck();
                }
            };
        }
    }

    @Override
    protected void onLoadingDismiss() {
        super.onLoadingDismiss();

        // Any dismissal of loading drops the pending Wi‑Fi change, so onResume will not start
        // another wait for it.
        mWifiConnectChange.set(false);
    }

    /**
     * 去二维码配对
     */
    private void gotoQrPairSetting() {
        // Nothing to pass on without setup info, and the mPreview flag limits navigation to once.
        if (mSetupInfo == null) {
            return;
        }
        if (mPreview.get()) {
            return;
        }
        // Set before navigating, even when deferred, so receiveWifiConnected stops reacting from
        // here on.
        mPreview.set(true);

        mSetupInfo.setPrivateInfo(null);
        // Navigates now when focused; otherwise the same intent is built later in onResume through
        // mDelayTask.
        if (mFocused) {
            Intent intent = new Intent(this, AddQrPairDeviceSuccessActivity.class);
            intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
            intent.putExtra("bundle_local_mode", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            mDelayTask = new SearchGuidedActivity.DelayTask() {

                @Override
                public void doTask(Context context) {
                    Intent intent = new Intent(DeviceHotSpotsActivity.this, AddQrPairDeviceSuccessActivity.class);
                    intent.putExtra(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
                    intent.putExtra("bundle_local_mode", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            };
        }
    }

    private void createNotification() {
        // Ensures the channel exists on Android 8+ before building; any earlier notification from
        // this screen is cancelled first.
        final String CHANNEL_ID = "dev_wifi";
        checkOrCreateODMNotificationChannel(CHANNEL_ID);

        final String title = "【" + getSourceString(SrcStringManager.SRC_adddevice_Successfully_connected_hotspot) + "】";
        final String content = getSourceString(SrcStringManager.SRC_adddevice_Successfully_connected_automatic_networking);
        cancelNotification();

        // Tapping reopens this screen with the same mode and setup info. Request code 0 with
        // FLAG_UPDATE_CURRENT means a new notification replaces the extras of the earlier pending
        // intent.
        Intent intent = new Intent(this, DeviceHotSpotsActivity.class);
        intent.putExtra(DeviceHotSpotsActivity.LOCAL, isLocal);
        intent.putExtra(DeviceHotSpotsActivity.BUNDLE_DEVICE_SETUP_INFO, mSetupInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentTitle(title)
                .setContentText(content)//设置通知内容
                .setWhen(System.currentTimeMillis())//通知产生的时间
                .setShowWhen(true)
                .setSmallIcon(R.mipmap.logo_round)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                .setPriority(NotificationCompat.PRIORITY_HIGH)

                .setContentIntent(resultPendingIntent)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setFullScreenIntent(resultPendingIntent, true);
        Notification notification = builder.build();
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The first ID is random in 1 to 65535, seeded by the clock, and later ones increment it,
        // e.g. 4242 then 4243.
        if (mNotifyId == null) {
            int offset = new Random(System.currentTimeMillis()).nextInt(65535) + 1;
            mNotifyId = new AtomicInteger(offset);
        } else {
            mNotifyId.incrementAndGet();
        }
        // Recorded so cancelNotification can remove exactly this notification.
        mLastNotifyId = mNotifyId.get();

        mNotificationManager.notify(mLastNotifyId, notification);
    }

    private void checkOrCreateODMNotificationChannel(String channelId) {
        // Channels exist only from Android 8; an existing channel with this ID is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            if (notificationChannel == null) {
                String name = getResources().getString(SrcStringManager.SRC_adddevice_even_hotspot_nav);
                notificationChannel = new NotificationChannel(channelId, name,
                        NotificationManager.IMPORTANCE_HIGH);
                // Short vibration pattern: wait 10 ms, then vibrate 50 ms.
                long[] Vibrate = new long[]{10, 50};
                notificationChannel.setVibrationPattern(Vibrate);
                notificationChannel.canBypassDnd();
                notificationChannel.setBypassDnd(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    private void cancelNotification() {
        // Cancels only while mLastNotifyId matches the counter. Resetting it to 0 makes later
        // calls no-ops, because the counter starts at 1 or more.
        if (mNotifyId != null && mNotifyId.get() == mLastNotifyId) {

            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(mLastNotifyId);
            mLastNotifyId = 0;
        }
    }

    private class WiFiStateBroadcastReceiver extends BroadcastReceiver {

        /**
         * Pre-Lollipop connected state; null until the first network-state broadcast with network
         * info.
         */
        private AtomicBoolean mState;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Ignores broadcasts in the first second, such as the sticky network-state
                // broadcast delivered on registration.
                if (System.currentTimeMillis() - mCreateTime < 1000) {
                    return;
                }
                // Any network-state change after start-up counts as a Wi‑Fi change that onResume
                // may wait on.
                mWifiConnectChange.set(true);
                // Only before Lollipop does the receiver detect connections itself. It fires on
                // the first report if connected, and then only on a transition to connected, e.g.
                // false→true fires but true→true does not.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null) {
                        boolean connected = networkInfo.isConnected();
                        if (mState == null) {
                            mState = new AtomicBoolean(connected);
                            if (connected) {
                                receiveWifiConnected();
                            }
                        } else if (mState.get() != connected) {
                            mState.set(connected);
                            if (connected) {
                                receiveWifiConnected();
                            }
                        }
                    }
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (wifiState == WifiManager.WIFI_STATE_DISABLED && isFinishing()) {
                }
            }

        }
    }

    /**
     * Single-method callback for work to be run later with a Context.
     */
    public interface DelayTask {

        void doTask(Context context);

    }
}
