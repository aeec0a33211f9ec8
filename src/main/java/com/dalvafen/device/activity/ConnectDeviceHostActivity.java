/*
 * Shows numbered steps for switching the phone onto the device's own Wi-Fi, detects that switch,
 * then scans the LAN for the device and hands it to the Wi-Fi setup screen. At start it requests
 * the account's device list and listens for Wi-Fi changes two ways: a broadcast receiver, plus a
 * NetworkCallback on API 21+. Both paths reach receiveWifiConnected, which runs doWiFiChangeCheck
 * at once if the activity is focused, or stores it in mDelayTask for the next onResume.
 * doWiFiChangeCheck starts the scan only when the device list has arrived and
 * DeviceTool.isConnectOnIPC is true. A single-channel scan result goes to addCommonDevice, which
 * either rejects an id already in the list or builds a DeviceSetupInfo and opens the next screen.
 */
package com.dalvafen.device.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.UIUpgrade;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectDeviceHostActivity extends DeviceTaskActivity {
    private static final String TAG = ConnectDeviceHostActivity.class.getSimpleName();
    /**
     * Intent extra key. When it is set, only a scanned device whose id from getEseeIdFromSSID
     * matches is accepted; when it is empty, the first single-channel device is accepted.
     */
    public static final String BUNDLE_SEARCH_ESEE_ID = "bundle_search_esee_id";

    /**
     * Work saved while the activity is not focused; onResume runs it once and then clears it.
     */
    public interface DelayTask {
        void doTask(Context context);
    }

    /**
     * Milliseconds onResume waits before the Wi-Fi check when the phone is already on the device's
     * network.
     */
    private static final int DELAY_TIME = 1500;
    /**
     * Scan duration in ms, given to the scan task and compared against in onTaskTimeout.
     */
    private static final int DELAY_TIME_SEARCH = 1000 * 10;

    private Handler mHandler;
    private String mSearchEseeId;

    /**
     * Events arriving within 1000 ms of this time are dropped by the callback, the receiver and
     * receiveWifiConnected, so the state reported right after registration is not taken as a
     * switch.
     */
    private long mCreateTime;
    private BaseTask mLanScanTask;
    private BaseTask mListTask;
    private DelayTask mDelayTask;
    private WaitTimer mWaitTimer;
    /**
     * Null until the list request ends. Success, error and timeout all make it non-null (empty on
     * failure); scanning is gated on it, and onResume refetches while it is null.
     */
    private List<DeviceInfo> mDeviceInfos;

    /**
     * Set by the receiver on any network-state broadcast; onResume consumes it to start the wait
     * timer.
     */
    private AtomicBoolean mWifiConnectChange;
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private ConnectivityManager mConnectivityManager;
    private WiFiStateBroadcastReceiver mReceiver;
    private WifiManager mWifiManager;

    @BindView(R.id.step_1_tv)
    TextView mStep1Tv;
    @BindView(R.id.step_2_tv)
    TextView mStep2Tv;
    @BindView(R.id.step_3_tv)
    TextView mStep3Tv;
    @BindView(R.id.step_4_tv)
    TextView mStep4Tv;
    @BindView(R.id.step_5_tv)
    TextView mStep5Tv;
    @BindView(R.id.wifi_setting_tv)
    TextView mWifiSettingTv;

    /**
     * True only between onResume and onPause; when false, receiveWifiConnected defers its work.
     */
    private boolean mFocused;
    /**
     * True while WaitTimer runs after a change seen in onResume; doWiFiChangeCheck clears it and
     * cancels the timer.
     */
    private boolean mWaitCheckWiFi;
    /**
     * Guards against a second scan start, and makes posted scan results be ignored after
     * stopScanDevice.
     */
    private boolean mScanTaskRunning;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_connect_device_host;
    }

    @Override
    protected void init() {
        super.init();
        initData();
        initView();
    }

    private void initData() {
        mWifiConnectChange = new AtomicBoolean(false);
        mHandler = new Handler();

        if (getIntent() != null) {
            mSearchEseeId = getIntent().getStringExtra(BUNDLE_SEARCH_ESEE_ID);
        }

        // 15 s total with a 5 s tick; onTick does nothing, so only the 15 s expiry has an effect.
        mWaitTimer = new WaitTimer(1000 * 15, 1000 * 5);
        mCreateTime = System.currentTimeMillis();

        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

            mReceiver = new WiFiStateBroadcastReceiver();
            registerReceiver(mReceiver, filter);
        }

        // NetworkCallback exists only from API 21; below that, connection detection relies on the
        // NetworkInfo branch of the receiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
                mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    // Text of the last network reported; the same network reported again is
                    // ignored, so only a different network triggers a check.
                    private String mLastNetId;

                    @Override
                    public void onAvailable(final Network network) {
                        super.onAvailable(network);
                        String curNetId = network.toString();

                        if ((System.currentTimeMillis() - mCreateTime) < 1000) {
                            return;
                        }

                        if (curNetId.equals(mLastNetId)) {
                            return;
                        }

                        mLastNetId = curNetId;
                        // The callback does not run on the UI thread, so the work is posted to
                        // mHandler; after onDestroy mHandler is null and nothing is posted.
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

                mConnectivityManager.registerNetworkCallback(request, mNetworkCallback);
            }
        }

        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void initView() {
        bindBack();

        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice));
        mStep1Tv.setText(SrcStringManager.SRC_addDevice_openThePhone_setting);
        mStep2Tv.setText(SrcStringManager.SRC_addDevice_into_WIFI);
        mStep3Tv.setText(SrcStringManager.SRC_addDevice_select_IPC);

        String itemStr = getSourceString(SrcStringManager.SRC_addDevice_initial_password);
        // Underlines the 8 characters of "11111111" inside the localized text, e.g. in "Password:
        // 11111111" pwdStart is 10 and the span covers 10 to 18; if it is absent the text is shown
        // plain.
        int pwdStart = itemStr.indexOf("11111111");
        if (pwdStart >= 0) {
            SpannableString ss = new SpannableString(itemStr);
            UnderlineSpan span = new UnderlineSpan();
            ss.setSpan(span, pwdStart, pwdStart + 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mStep4Tv.setText(ss);
        } else {
            mStep4Tv.setText(itemStr);
        }

        mStep5Tv.setText(SrcStringManager.SRC_addDevice_waittingAndBack_APP);
        mWifiSettingTv.setText(SrcStringManager.SRC_addDevice_setting_wifiToPhone);
    }

    /**
     * Stopping the scan here keeps results from arriving while the user is in system settings;
     * mFocused going false makes later connections wait for onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mFocused = false;
        dismissLoading();
        stopScanDevice();
    }

    /**
     * Branches in priority order: a deferred task; else fetch the list if it is missing; else
     * recheck after 1.5 s if already on the device's network; else, if a change happened while
     * away and Wi-Fi is on, wait up to 15 s for a connection event.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mFocused = true;
        // 处理延时任务
        if (mDelayTask != null) {
            mDelayTask.doTask(this);
            mDelayTask = null;
        } else if (mDeviceInfos == null) {
            getDeviceList();
        } else if (DeviceTool.isConnectOnIPC(this)) {
            showLoading(false);
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doWiFiChangeCheck();
                    }
                }, DELAY_TIME);
            }
        } else if (mWifiConnectChange.get()) {
            mWifiConnectChange.set(false);
            if (mWifiManager != null && mWifiManager.isWifiEnabled()) {
                showLoading(false);

                mWaitCheckWiFi = true;
                if (mWaitTimer != null) {
                    mWaitTimer.start();
                }
            }
        }
    }

    /**
     * The task is created once and reused; it re-executes only while the list is still null,
     * stopping any run in progress first.
     */
    private void getDeviceList() {
        if (mListTask == null) {
            mListTask = new TaskRequestDeviceList(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
            mListTask.setCallback(this);
        }

        if (mListTask != null && mDeviceInfos == null) {
            if (mListTask.isRunning()) {
                mListTask.requestStop();
            }
            mListTask.exec(0, mAccessToken, null, true);
        }
    }

    /**
     * Returns early if a scan was already requested, so repeated connection events do not start
     * overlapping scans.
     */
    private void startScanDevice() {
        if (mScanTaskRunning) {
            return;
        }

        if (mLanScanTask == null) {
            mLanScanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_2, DELAY_TIME_SEARCH);
            mLanScanTask.setCallback(this);
        }

        // Set before exec so that results and repeat calls see the scan as active right away.
        mScanTaskRunning = true;
        if (mLanScanTask != null && !mLanScanTask.isRunning()) {
            Object [] requestStops = new Object[] { null, true, false, false, false};
            mLanScanTask.exec(0, requestStops);
        }
    }

    /**
     * The flag is cleared first, so any result already posted in onTaskChanged is discarded when
     * it runs.
     */
    private void stopScanDevice() {
        mScanTaskRunning = false;

        if (mLanScanTask != null && mLanScanTask.isRunning()) {
            mLanScanTask.requestStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops pending posts such as the delayed check from onResume; nulling the handler
            // stops later callbacks from posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mLanScanTask != null) {
            mLanScanTask.release();
            mLanScanTask = null;
        }

        if (mListTask != null) {
            mListTask.release();
            mListTask = null;
        }

        if (mDeviceInfos != null) {
            mDeviceInfos.clear();
            mDeviceInfos = null;
        }

        mWifiManager = null;

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        // The callback was only registered when mConnectivityManager was set on API 21+, so the
        // same condition guards unregistering.
        if (mConnectivityManager != null && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
            mConnectivityManager = null;
        }

        if (mWaitTimer != null) {
            mWaitTimer.cancel();
            mWaitTimer = null;
        }
    }

    /**
     * Shared entry for both connection sources. It repeats the one-second guard because the pre-21
     * receiver path calls it directly.
     */
    private void receiveWifiConnected() {
        if ((System.currentTimeMillis() - mCreateTime) < 1000) {
            return;
        }

        if (mFocused) {
            showLoading(false);
            doWiFiChangeCheck();
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask(Context context) {
                    showLoading(false);
                    doWiFiChangeCheck();
                }
            };
        }
    }

    /**
     * Cancels the pending 15 s wait, then scans only if the list is ready and the phone is on the
     * device's network, else hides loading. The list-task callbacks call it too, so a switch seen
     * before the list arrived is rechecked once it does.
     */
    private void doWiFiChangeCheck() {
        if (mWaitCheckWiFi) {
            mWaitCheckWiFi = false;

            if (mWaitTimer != null) {
                mWaitTimer.cancel();
            }
        }

        if (mDeviceInfos != null && DeviceTool.isConnectOnIPC(this)) {
            startScanDevice();
        } else {
            dismissLoading();
        }
    }

    /**
     * Marks mWifiConnectChange for every network-state broadcast after the first second. Below API
     * 21 it also tracks the connected state and calls receiveWifiConnected only on a change to
     * connected.
     */
    private class WiFiStateBroadcastReceiver extends BroadcastReceiver {

        private AtomicBoolean mState;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // 过滤创建时的第一次数据
                if ((System.currentTimeMillis() - mCreateTime) < 1000) {
                    return;
                }

                mWifiConnectChange.set(true);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (networkInfo == null) {
                        return;
                    }

                    // 只关心连上时的通知
                    boolean curState = networkInfo.isConnected();
                    // The first broadcast seeds the state; if it already reports connected, that
                    // counts as a connection.
                    if (mState == null) {
                        mState = new AtomicBoolean(curState);
                        if (curState) {
                            receiveWifiConnected();
                        }
                    } else {
                        if (mState.get() != curState) {
                            mState.set(curState);
                            if (curState) {
                                receiveWifiConnected();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fires once after 15 s; loading is hidden only if no connection check happened in that time.
     */
    private class WaitTimer extends CountDownTimer {

        public WaitTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (mWaitCheckWiFi) {
                dismissLoading();
            }
        }
    }

    /**
     * The caller has already stopped the scan. If any listed device has a non-empty eseeid equal
     * to the scanned one, it shows a toast and stays on this screen.
     */
    private void addCommonDevice(LanDeviceInfo sourceInfo) {
        if (mDeviceInfos != null) {
            for (DeviceInfo info : mDeviceInfos) {
                if (!TextUtils.isEmpty(info.getEseeid()) && info.getEseeid().equals(sourceInfo.getEseeId())) {
                    dismissLoading();
                    showToast(SrcStringManager.SRC_addDevice_already_exists);
                    return;
                }
            }
        }

        mSetupInfo = new DeviceSetupInfo();
        mSetupInfo.setEseeId(sourceInfo.getEseeId());
        mSetupInfo.setChannelCount(sourceInfo.getChannelCount());
        mSetupInfo.setDeviceType(sourceInfo.getDeviceType());
        mSetupInfo.setDeviceId(sourceInfo.getDeviceID());
        mSetupInfo.setDeviceType(0);
        // Device ids beginning with "F" get device type 46.
        if (!TextUtils.isEmpty(sourceInfo.getDeviceID()) && sourceInfo.getDeviceID().startsWith("F")) {
            mSetupInfo.setDeviceType(46);
        }
        DeviceHelper.handleMulticastData(sourceInfo, mSetupInfo);
        // Setup goes on with user "admin" and an empty password.
        mSetupInfo.setDeviceUser("admin");
        mSetupInfo.setDevicePassword("");

        // The UI level picks the next screen, ConnectWifiActivityV2 for LevelV2 and
        // SelectWifiActivity otherwise; finish() removes this screen from the back stack.
        Class nextClass = SelectWifiActivity.class;
        if (AddDeviceTypeActivity.sUIUpdateLevel.is(UIUpgrade.LevelV2)) {
            nextClass = ConnectWifiActivityV2.class;
        }
        Intent connectWiFiIntent = new Intent(this, nextClass);
        connectWiFiIntent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        startActivity(connectWiFiIntent);
        finish();
    }

    /**
     * A failed list request leaves an empty list so the flow can still scan; a failed scan just
     * ends the scan state.
     */
    @Override
    public void onTaskError(DeviceSetupTag tag, Object o) {
        super.onTaskError(tag, o);
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            dismissLoading();
            mScanTaskRunning = false;
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            mDeviceInfos = new ArrayList<DeviceInfo>();
            doWiFiChangeCheck();
        }
    }

    /**
     * For the scan, the task is ended once firstTime + 5 reaches DELAY_TIME_SEARCH, e.g. 9995 + 5
     * = 10000 returns true, while 5000 falls through to super; a list timeout behaves like a list
     * error.
     */
    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object o, long firstTime) {
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            if ((firstTime + 5) >= DELAY_TIME_SEARCH) {
                dismissLoading();
                mScanTaskRunning = false;
                return true;
            }
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            mDeviceInfos = new ArrayList<DeviceInfo>();
            doWiFiChangeCheck();
        }

        return super.onTaskTimeout(tag, o, firstTime);
    }

    /**
     * Scan results are handled on the handler's thread. mScanTaskRunning is checked again inside
     * because a stop can happen between post and run.
     */
    @Override
    public void onTaskChanged(DeviceSetupTag tag, final Object o, boolean success) {
        super.onTaskChanged(tag, o, success);
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            if (mHandler != null && mScanTaskRunning) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final LanDeviceInfo deviceInfo = AddCommonDeviceActivity.convertToLanDeviceInfo(o);
                            if (deviceInfo == null) {
                                return;
                            }

                            // An id derived from the device id overrides the scanned eseeId when
                            // one can be derived.
                            String deviceEseeId = DeviceTool.getEseeIdFromSSID(deviceInfo.getDeviceID());
                            if (!TextUtils.isEmpty(deviceEseeId)) {
                                deviceInfo.setEseeId(deviceEseeId);
                            }

                            if (deviceInfo.getChannelCount() == 1
                                    && mScanTaskRunning) {
                                if (TextUtils.isEmpty(mSearchEseeId) || mSearchEseeId.equals(deviceEseeId)) {
                                    stopScanDevice();
                                    addCommonDevice(deviceInfo);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            // A null result leaves mDeviceInfos null, so the next onResume requests the list
            // again.
            DeviceListInfo deviceInfo = (DeviceListInfo) o;
            if (deviceInfo != null) {
                mDeviceInfos = deviceInfo.getList();
                if (mDeviceInfos == null) {
                    mDeviceInfos = new ArrayList<DeviceInfo>();
                }
                doWiFiChangeCheck();
            }
        }
    }

    @OnClick(R.id.wifi_setting_tv)
    public void onSettingClicked() {
        // Opens the system Wi-Fi settings so the user can join the device's network.
        Intent settingIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(settingIntent);
    }
}
