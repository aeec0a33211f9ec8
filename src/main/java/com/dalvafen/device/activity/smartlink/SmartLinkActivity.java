/*
 * Broadcasts the Wi-Fi SSID, password and a random token through SmartLinkSender while a LAN scan
 * listens for devices that echo the same token. Each matching, not-yet-seen device is queued in
 * mLinkDeviceData. A Handler tick every 500 ms drives the progress bar. The phase ends when the
 * ticks reach their limit, Wi-Fi drops, or the user taps confirm. If devices were found,
 * addDevicesToServer registers them one at a time through the base class's task chain, popping the
 * queue in onTaskFinish. If none were found, the failure screen opens with the same credentials
 * and send parameters.
 */
package com.dalvafen.device.activity.smartlink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.smartlink.SmartLinkSender;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.device.widget.CircleProgressBar;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartLinkActivity extends Add2ServerActivity {
    @BindView(R2.id.smartlink_pb)
    CircleProgressBar mSmartLinkPb;
    @BindView(R2.id.common_title_right_tv)
    TextView mRightTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mRightFl;
    @BindView(R2.id.connect_tip_tv)
    TextView mConnectTipTv;
    @BindView(R2.id.connect_time_tv)
    TextView mConnectTimeTv;

    private final String TAG = "SmartLinkActivity";
    private BaseTask mLanScanTask;
    /* 最大持续发送时间 */
    private final int MAX_DELAY = 600;
    private String mWifiSsid;
    private String mWifiPassword;
    /**
     * These four values come from the intent extras. getInt returns 0 for any extra that is
     * missing.
     */
    private int sendSleep;
    private int packageSleep;
    private int packageCount;
    private int smallPackageCoun;
    /* 发送的令牌 */
    private String mCurrentToken;
    private static final SecureRandom TOKEN_RANDOM = new SecureRandom();
    /* 发送数据 */
    private SmartLinkSender mSmartLinkSender;
    private final int MSG_WHAT_TICK = 10;
    private Handler mHandler;
    private int mTickCount;

    private List<DeviceSetupInfo> mLinkDeviceData = new ArrayList<>();
    private DeviceTempListInfo mDeviceList;
    /**
     * Used as a set of eseeIds, with key and value the same, so a device that answers more than
     * once is queued only once.
     */
    private Map<String, String> mFilterMap = new HashMap<>();
    /**
     * Set once next() has run or the user has started adding, so a later Wi-Fi loss is ignored.
     */
    private boolean mNextStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData must fill in the credentials and send parameters before initTask
        // calls send, and the views must be bound before the tick handler touches the progress
        // bar.
        initTask(DeviceSetupType.ID);
        initData();
        ButterKnife.bind(this);
        initView();
        initTask();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_smart_link_layout;
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks and the sender so neither runs after the activity is gone. The
        // receiver registered in initData is removed here.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_WHAT_TICK);
        }
        if (mSmartLinkSender != null) {
            mSmartLinkSender.stop();
        }
        unregisterReceiver(mNetworkReceiver);
    }

    /**
     * 扫描到的设备回调
     */
    final OnTaskChangedListener mOnTaskCallback = new OnTaskChangedListener() {
        @Override
        public boolean onTaskTimeout(DeviceSetupTag tag, Object token, long total) {
            Log.d(TAG, "smart link search time out");
            return false;
        }

        @Override
        public void onTaskChanged(DeviceSetupTag tag, Object result, boolean terminate) {
            // A reply is accepted only when it has a device ID and a non-empty ulink token equal
            // to mCurrentToken. This filters out devices answering a different session's
            // broadcast. mCurrentToken is already set, because send runs before the scan starts.
            if (result instanceof MultiCastResponseInfo) {
                MultiCastResponseInfo responseInfo = (MultiCastResponseInfo) result;
                if (!TextUtils.isEmpty(responseInfo.getDeviceID()) && responseInfo
                        .getDevinfo() != null && !TextUtils.isEmpty(responseInfo.getDevinfo()
                        .getUlinkToken()) && mCurrentToken.equals(responseInfo.getDevinfo()
                        .getUlinkToken())) {
                    String eseeId = DeviceTool.getEseeIdFromSSID(responseInfo.getDeviceID());
                    // When the device ID yields no eseeId, the UID is used both as the ID and as
                    // the device key.
                    if (TextUtils.isEmpty(eseeId)) {
                        responseInfo.setDevKey(responseInfo.getUID());
                        eseeId = responseInfo.getUID();
                    }
                    if (!mFilterMap.containsKey(eseeId)) {
                        DeviceSetupInfo deviceSetupInfo = new DeviceSetupInfo();
                        deviceSetupInfo.setEseeId(eseeId);
                        deviceSetupInfo.setChannelCount(1);
                        deviceSetupInfo.setCorseeVersion(responseInfo.getVersion());
                        deviceSetupInfo.setDeviceId(responseInfo.getDeviceID());
                        if (!TextUtils.isEmpty(responseInfo.getDevinfo().getDeviceType())) {
                            // The device type string must be numeric, because Integer.parseInt
                            // throws on anything else. An empty type leaves the default.
                            deviceSetupInfo.setDeviceType(Integer.parseInt(responseInfo
                                    .getDevinfo().getDeviceType()));
                        }
                        mLinkDeviceData.add(deviceSetupInfo);
                        mFilterMap.put(eseeId, eseeId);
                        // Asks the base class for a default nickname for the entry just appended.
                        // The answer comes back through onDefaultNickSet.
                        genDefaultNick(mLinkDeviceData.get(mLinkDeviceData.size() - 1));
                        refreshView();
                    }
                }
            }
        }

        @Override
        public void onTaskError(DeviceSetupTag tag, Object errorCode) {
            Log.d(TAG, "smart link search error");
        }
    };

    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        // With no extras, the SSID and password stay null (send encodes them as empty) and every
        // timing or count value is 0.
        if (bundle != null) {
            mWifiSsid = (String) bundle.get("wifi_ssid");
            mWifiPassword = (String) bundle.get("wifi_password");
            sendSleep = bundle.getInt("send_sleep");
            packageSleep = bundle.getInt("package_sleep");
            packageCount = bundle.getInt("package_count");
            smallPackageCoun = bundle.getInt("small_package_count");
        }
        // Registered here and unregistered in onDestroy. From now on, losing Wi-Fi during sending
        // goes to next.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetworkReceiver, intentFilter);
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice_smartlink_Distribution_network_device));
        mConnectTipTv.setText(SrcStringManager.SRC_smartlink_device_distribution_networking);
        mConnectTimeTv.setText(SrcStringManager.SRC_smartlink_device_distribution_networking_time);
        mRightTv.setText(SrcStringManager.SRC_confirm);
    }

    private void initTask() {
        mSmartLinkSender = new SmartLinkSender();
        // send sets mCurrentToken, so it has to run before the scan task, whose callback compares
        // replies against that token.
        send();

        mHandler = new Handler(mTickCallback);
        senTick();

        mLanScanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_2, 0);
        // The callback is attached after exec, so the listener is only set once the scan task has
        // been started.
        mLanScanTask.exec(1000L, null, true, false, false);
        mLanScanTask.setCallback(mOnTaskCallback);
    }

    @OnClick(R2.id.common_title_back_fl)
    void onClickBack() {
        finish();
    }

    @OnClick(R2.id.common_title_right_fl)
    void onClickAdd() { // 添加设备
        // The tick and the sender are stopped first. mNextStarted then keeps the network receiver
        // from also calling next once adding has begun.
        stopTick();
        if (mSmartLinkSender != null) {
            mSmartLinkSender.stop();
        }
        mNextStarted = true;
        addDevice();
    }

    @OnClick(R2.id.mulit_cast_just_one_time_tv)
    void justOneTime() {
        if (mSmartLinkSender != null) {
            mSmartLinkSender.stop();
            mSmartLinkSender = new SmartLinkSender();
            mSmartLinkSender.setJustOneTime(true);
            stopTick();
            send();
        }
    }

    @Override
    protected void onDefaultNickSet(String key, String nick) {
        // Sets the nickname on every queued entry whose eseeId equals the key. An empty key
        // changes nothing.
        if (!TextUtils.isEmpty(key)) {
            for (int i = 0; i < mLinkDeviceData.size(); i++) {
                if (mLinkDeviceData.get(i).getEseeId().equals(key)) {
                    mLinkDeviceData.get(i).setDeviceNick(nick);
                }
            }
        }
    }

    private void senTick() {
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_TICK, 500);
    }

    private void stopTick() {
        mHandler.removeMessages(MSG_WHAT_TICK);
    }

    final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] result = NetworkUtil.getCurrentConnectWifi(SmartLinkActivity.this);
            // A null Wi-Fi result means Wi-Fi is lost. This is ignored once next or the confirm
            // button has started the adding phase, so next runs at most once from here.
            if (result == null && !mNextStarted) {
                if (mSmartLinkSender != null) {
                    mSmartLinkSender.stop();
                }
                stopTick();
                next();
            }
        }
    };

    final Handler.Callback mTickCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_WHAT_TICK) {
                mTickCount++;
                Log.d(TAG, "mTickCount:" + mTickCount);
                // Percentage of the 600-tick limit. For example, tick 150 gives 150 / 600 × 100 =
                // 25.
                float progress = ((float) mTickCount / (float) MAX_DELAY) * 100;
                mSmartLinkPb.setProgress((int) progress);
                // The sender is stopped and next is called only when the limit is reached and a
                // sender exists. Otherwise the next tick is scheduled 500 ms later.
                if (mTickCount >= MAX_DELAY && mSmartLinkSender != null) {
                    mSmartLinkSender.stop();
                    next();
                } else {
                    senTick();
                }
            }
            return false;
        }
    };

    private void next() {
        mNextStarted = true;
        // With devices queued, starts registering them. With none, the failure screen opens and
        // this activity finishes.
        if (mLinkDeviceData.size() > 0) {
            addDevice();
        } else {
            Bundle bundle = new Bundle();
            // The failure screen receives the credentials and send parameters so they can be sent
            // again.
            bundle.putString("wifi_ssid", mWifiSsid);
            bundle.putString("wifi_password", mWifiPassword);
            bundle.putInt("send_sleep", sendSleep);
            bundle.putInt("package_sleep", packageSleep);
            bundle.putInt("package_count", packageCount);
            bundle.putInt("small_package_count", smallPackageCoun);
            Router.build("com.dalvafen.device.activity.smartlink" +
                    ".SmartLinkConnectFailedActivity").with(bundle).go(SmartLinkActivity.this);
            finish();
        }
    }

    private void send() {
        if (mSmartLinkSender != null) {
            if (mCurrentToken == null) {
                // 1000 plus a value from 0 to 8999 gives a token from 1000 to 9999.
                mCurrentToken = String.valueOf(1000 + TOKEN_RANDOM.nextInt(9000));
            }
            mSmartLinkSender.setSendSleep(sendSleep);
            mSmartLinkSender.setPackSleep(packageSleep);
            mSmartLinkSender.setPackageCount(packageCount);
            mSmartLinkSender.setSmallPackageCount(smallPackageCoun);
            // The payload is Base64(SSID) + "#&" + Base64(password) + "#&" + token. For example,
            // SSID "ab", password "12" and token 4821 give "YWI=#&MTI=#&4821". getBytes uses the
            // platform default charset.
            String send = (mWifiSsid == null ? "" : Base64.encodeToString(mWifiSsid.getBytes(),
                    Base64.NO_WRAP)) + "#&" + (mWifiPassword == null ? "" : Base64.encodeToString
                    (mWifiPassword.getBytes(), Base64.NO_WRAP)) + "#&" + mCurrentToken;
            try {
                Log.d(TAG, "SmartLinkSender: sending, token " + mCurrentToken);
                mSmartLinkSender.send(send.getBytes());
            } catch (Exception e) {
                // A failed send is only logged. The tick keeps running, so the timeout still goes
                // to next.
                e.printStackTrace();
            }
        }
    }

    private void refreshView() {
        if (mLinkDeviceData.size() > 0) {
            mRightFl.setVisibility(View.VISIBLE);
            String deviceFound = String.format(getSourceString(SrcStringManager
                    .SRC_smartlink_device_number_prompt), mLinkDeviceData.size());
            SpannableStringBuilder styledString = new SpannableStringBuilder(deviceFound);
            // Colours the first place where the count's digits appear in the formatted text. For
            // example, a count of 12 found at index k is coloured from k to k+2.
            int start = deviceFound.indexOf("" + mLinkDeviceData.size());
            int end = start + (("" + mLinkDeviceData.size()).length());
            styledString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.src_blue)),
                    start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mConnectTimeTv.setText(styledString);
        } else {
            mRightFl.setVisibility(View.GONE);
        }
    }

    private void addDevice() {
        addDevicesToServer(false);
    }

    /**
     * Works through mLinkDeviceData as a queue, with mSetupInfo as the device now being added.
     * With isPop false and mSetupInfo already set, it just runs doFirstTask again. For example,
     * with queue [A, B]: the first call sets A. The pop after A sets B. The pop after B empties
     * the queue, puts B back into mSetupInfo and returns false.
     */
    private boolean addDevicesToServer(boolean isPop) {
        DeviceSetupInfo finish = null;
        if (isPop) {
            finish = mSetupInfo;
            mSetupInfo = null;
            if (mLinkDeviceData.size() > 0) {
                mLinkDeviceData.remove(0);
            }
        }
        if (mSetupInfo == null) {
            if (mLinkDeviceData.size() > 0) {
                mSetupInfo = mLinkDeviceData.get(0);
                // Every queued device gets the same device list, which onTaskFinish fills in from
                // the first finished device.
                mSetupInfo.setDeviceList(mDeviceList);
            } else {
                // Putting the last finished device back keeps mSetupInfo non-null for the base
                // class's final step.
                mSetupInfo = finish;
                return false;
            }
        }
        doFirstTask();
        return true;
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                // The ID-format check works on the device now being added.
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                break;
            default:
                super.getTaskParam(tag, param);
                break;
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object obj) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                dismissLoading();
                // For CHECK_ID_FORMAT, the error object is an int code, which handleError turns
                // into a toast.
                handleError((int) obj);
                break;
            default:
                super.onTaskError(tag, obj);
                break;
        }
    }

    @Override
    protected void onTaskFinish() {
        // Only on the first finish: the server's device list is taken and the device just added is
        // appended to it, so the devices added after it see it in the list.
        if (mDeviceList == null) {
            mDeviceList = mSetupInfo.getDeviceList();
            if (mDeviceList != null) {
                List<DeviceInfo> deviceList = mDeviceList.getList();
                if (deviceList != null) {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setEseeid(mSetupInfo.getEseeId());
                    deviceInfo.setNickname(mSetupInfo.getDeviceNick());

                    deviceList.add(deviceInfo);
                }
            }
        }

        // If another device is queued, its tasks start. Only when the queue is empty does the base
        // class's finish run.
        if (!addDevicesToServer(true)) {
            super.onTaskFinish();
        }
    }

    private void handleError(int errorCode) {
        // Codes 1 to 4 each map to one message. Any other code shows nothing.
        switch (errorCode) {
            case 1:
                showToast(SrcStringManager.SRC_cloud_ID_be_empty, Toast.LENGTH_SHORT);
                break;
            case 2:
                showToast(SrcStringManager.SRC_cloud_ID_illegal, Toast.LENGTH_SHORT);
                break;
            case 3:
                showToast(SrcStringManager.SRC_password_tips_length, Toast.LENGTH_SHORT);
                break;
            case 4:
                showToast(SrcStringManager.SRC_password_cannot_special_characters, Toast
                        .LENGTH_SHORT);
                break;
        }
    }
}
