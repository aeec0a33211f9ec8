/*
 * Collects a Wi-Fi SSID and password from the user and delivers them to the device held by the
 * base setting activity. On start, an option session asks the device for its wireless station. If
 * the device reports an SSID, its own access-point list fills the picker; otherwise the code falls
 * back to LAN multicast discovery and then either polls the device for its list or scans with the
 * phone. The field mStep is shared by the UI thread, multicast callbacks and background loops:
 * each loop runs only while mStep holds its phase, so setting a new phase stops the previous loop.
 * Submitting either forwards the entry to DeviceGatayConfigWiFiActivity or sends it by option
 * session or repeated multicast, after which handleComplete returns to the main screen exactly
 * once.
 */
package com.bravora.modulemain.activity.setting;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.receiver.wifi.MulticastHelper;
import com.dalvafen.device.receiver.wifi.WifiConnectReceive;
import com.dalvafen.device.receiver.wifi.WifiEventReceiver;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.log.collector.ChangeWifiLogCollector;
import com.dalvafen.http.log.collector.ChangeWifiLogger;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.dialog.ShowTipCommonDialog;
import com.bravora.commonutils.pojo.DeviceInfo;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.AnimatorUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.ShowWiFiTipUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.protocol.DeviceProtocolUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.ConfigWifiListAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.helper.log.SettingLogger;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the multicast reply listener for mHelper and as the click listener for list rows, so
 * replies and row taps both arrive as callbacks on this activity.
 */
public class DeviceWifiInfoActivityV2 extends BaseSettingActivity implements MulticastHelper.OnMultiCastCallbackListener, ConfigWifiListAdapter.ItemClickListener {

    public static final String BUNDLE_DEVICE_INFO = "device_info";
    /**
     * Intent extra read in initData; when true the screen runs in the configuration flow, which
     * changes the title, the tip line and the submit target.
     */
    public static final String BUNDLE_FROME_CONFIG_WIFI = "frome_config_wifi";
    /**
     * Request code for DeviceGatayConfigWiFiActivity; onActivityResult finishes this screen when
     * that activity returns RESULT_OK with this code.
     */
    public static final int REQUEST_FROME_CONFIG_WIFI = 5;
    /**
     * A device SSID equal to this value is never shown in the current-network row by any of the
     * list-filling paths.
     */
    private static final String BUG_SSID = "123456";
    private static final String TAG = "DeviceWifiInfoActivity";
    private static final String ERROR_MSG = "操作失败";
    /**
     * Phase values stored in mStep: SCAN_DEVICE = discovery loop, GET_WIFI_LIST_FORM_DEVICE =
     * polling the device for its AP list, PARSE_WIFI_LIST = list received,
     * GET_WIFI_LIST_FORM_PHONE = phone scan.
     */
    private static final int GET_WIFI_LIST_FORM_DEVICE = 2;
    private static final int GET_WIFI_LIST_FORM_PHONE = 4;
    private static final int PARSE_WIFI_LIST = 3;
    /**
     * The three REQUEST_ ids are written into outgoing multicast messages and matched against the
     * id or requestID of each reply in onMultiCastCallback to route it.
     */
    private static final int REQUEST_DEVICE_LOCAL_WIFI = 1473433684;
    private static final int REQUEST_SEARCH_DEVICE = 134489421;
    private static final int REQUEST_SEND_WIFI = 134489351;
    private static final int SCAN_DEVICE = 1;

    /**
     * -1 means no multicast phase has started. Background loops test this on every pass, so
     * assigning any other phase ends the loop that was running.
     */
    private int mStep = -1;
    private boolean fromConfigWiFi;//是否是末端配置wifi跳过来的
    private String mCurrentWifiSSID;//连接手机所在环境的wifi的SSID
    private String mDeviceCurrentSSID;//设备所在的wifi的SSID
    /**
     * When true, the entry built in onClickNext is tagged "WPA", which makes errorFormatPwd apply
     * its 20-character limit.
     */
    private boolean mCurrentWifiEncrypt;
    private int mCurrentIndex = 0;
    /**
     * Protocol level of the device, defaulting to 0.1. It becomes 0.4 when the option session
     * reports an SSID, or takes the version parsed from a discovery reply; 0.4 and above selects
     * the device AP list and the session-based send.
     */
    private float mCurrentDeviceVersion = 0.1f;
    //wifi UI
    @BindView(R.id.device_wifiinfo_input_ssid_tv)
    TextView mInputSsidTv;//输入
    @BindView(R.id.device_wifiinfo_ssid_edt)
    EditText mSSIDEdt;//wifi名称
    @BindView(R.id.device_wifiinfo_password_edt)
    EditText mPasswordEdt;//wifi密码
    @BindView(R.id.device_wifiinfo_pwd_eye_iv)
    ImageView mEyeIv;//查看或隐藏密码
    @BindView(R.id.device_wifiinfo_ssid_rv)
    JARecyclerView mSsidListRv;
    @BindView(R.id.device_wifiinfo_refresh_iv)
    ImageView mRefreshIv;
    @BindView(R.id.device_current_wifi_ll)
    LinearLayout mCurrentWifiLl;
    @BindView(R.id.device_current_wifi_tv)
    TextView mCurrentWifiTv;
    @BindView(R.id.device_wifiinfo_not_5g_wifi_tip_tv)
    TextView mTipsNot5gTv;
    @BindView(R.id.device_wifiinfo_sure_setting)
    Button mConnectDeviceBtn;

    private ConfigWifiListAdapter mAdapter;
    private MulticastHelper mHelper;
    private WifiManager mWifiManager;
    private WifiEventReceiver mWifiReceiver;
    private WifiScanResult mScanResult;
    private WifiListInfo mWifiListInfo;
    private DeviceLocalWifiInfo mWifiInfo;
    /**
     * True from initData until onDestroy. Multicast replies are ignored and the multicast send
     * loop stops once it turns false.
     */
    private boolean mIsRunning;
    private boolean mLoadingWifiList;
    /**
     * Set once the user taps the manual-input label, after which list refreshes stop resetting the
     * label visibility and the SSID hint.
     */
    private boolean mClickedInput;
    private MyEditTextWatcher mSSIDTextWatcher;
    /**
     * Set after the first session-based send. It gates the delayed resend and makes
     * DeviceRemoteWifiReceiver ignore further list updates.
     */
    private boolean mIsSendingData;
    /**
     * Mirrors whether the SSID field holds non-blank text; kept by MyEditTextWatcher and checked
     * first in onClickNext.
     */
    private boolean mIsEnable;
    private DeviceInfo mDeviceInfo;
    private DeviceSetupInfo mSetupInfo;
    /**
     * Password captured at submit time. errorFormatPwd may blank it, and the send methods encode
     * whatever it holds at that point.
     */
    private String mPwdStr;
    /**
     * Guards handleComplete so that completion runs once, although both send paths can call it
     * repeatedly.
     */
    private boolean mCompleted;
    private Animator mSpinAnimator;
    private LoadingDialog mLoadingDialog;
    /**
     * Runs the delayed resend in sendWifiToDeviceByP2P; onDestroy cancels its pending callbacks
     * and then nulls it.
     */
    private Handler mHandler = new Handler();
    private ChangeWifiLogCollector wifiLogCollector = new ChangeWifiLogger();

    private ShowTipCommonDialog showTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before initData, whose watcher call reads mSSIDEdt
        // and mConnectDeviceBtn; initData must set fromConfigWiFi before initView reads it; and
        // the adapter must exist before the first list fetch can answer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_setting_device_wifi_list_v2);
        ButterKnife.bind(this);
        bindFinish();
        initData();
        initView();
        getWifiListFormProtocol();
    }


    @Override
    protected void onDestroy() {
        // Releasing and nulling mHelper also ends the discovery and device-polling loops, whose
        // conditions require mHelper != null.
        if (mHelper != null) {
            mHelper.release();
            mHelper = null;
        }
        if (mWifiReceiver != null) {
            mWifiReceiver.setListener(null);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mWifiReceiver);
        }
        // Clearing mIsRunning ends the multicast send loop and makes late multicast replies return
        // early; removing handler callbacks drops a pending resend.
        mIsRunning = false;
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    private void initData() {
        fromConfigWiFi = getIntent().getBooleanExtra(BUNDLE_FROME_CONFIG_WIFI, false);
        // Reset first so the field stays null if the WifiManager reports no connection info.
        mCurrentWifiSSID = null;
        mHelper = new MulticastHelper(getApplicationContext());
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        if (connectionInfo != null) {
            mCurrentWifiSSID = connectionInfo.getSSID();
        }
        mSetupInfo = new DeviceSetupInfo();
        // The device id in mSetupInfo is the connect key; handleMulticastData accepts only
        // discovery replies whose device id equals it.
        mSetupInfo.setDeviceId(mDeviceWrapper.getDevice().getConnectKey());
        mSetupInfo.setEseeId(mDeviceWrapper.getUID());
        mIsRunning = true;
        mSSIDTextWatcher = new MyEditTextWatcher();
        // One manual call sets the button's initial enabled state and alpha before the user types.
        // The watcher ignores its argument and reads the field directly, so passing null is fine.
        mSSIDTextWatcher.afterTextChanged(null);
        mSSIDEdt.addTextChangedListener(mSSIDTextWatcher);
        mLoadingWifiList = true;
        mSettingLogger = SettingLogger.restoreFromMemory();
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_configure_network));
        // The refresh icon spins from the start to show the initial fetch; only the three
        // list-filling paths end it.
        mSpinAnimator = AnimatorUtil.getRotateTransactionAni(0f, 359f, 1200, mRefreshIv);
        mInputSsidTv.setText(SrcStringManager.SRC_addevice_input);
        mSSIDEdt.setHint(SrcStringManager.SRC_adddevice_search_wifi);
        mSpinAnimator.start();
        mPasswordEdt.setHint(SrcStringManager.SRC_adddevice_input_wifi_password);
        mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mRefreshIv.setImageResource(R.mipmap.wifi_refresh_icon);
        mEyeIv.setImageResource(R.mipmap.close_eyes_icon);

        mTipsNot5gTv.setText(SrcStringManager.SRC_devicesetting_select_device_WiFi);
        mConnectDeviceBtn.setText(SrcStringManager.SRC_me_photo_album_save);

        mAdapter = new ConfigWifiListAdapter(this);
        mAdapter.setItemClickListener(this);
        mSsidListRv.setLayoutManager(new LinearLayoutManager(this));
        mSsidListRv.setHasFixedSize(true);
        //分割线
        CommonItemDecoration itemDecoration = new CommonItemDecoration(this,
                getResources().getColor(com.bravora.modulesrc.R.color.src_line_c9),
                getResources().getDimensionPixelSize(com.dalvafen.device.R.dimen.common_utils_default_divider_height),
                getResources().getDimensionPixelSize(com.dalvafen.device.R.dimen.common_utils_default_padding), 0);
        mSsidListRv.addItemDecoration(itemDecoration);

        mSsidListRv.setAdapter(mAdapter);
        // Configuration flow: the tip line shows the device's current SSID. The value may arrive
        // Base64-encoded, so it is decoded when it matches the Base64 pattern.
        if (fromConfigWiFi) {
                setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_Configure_WiFi));
                mCurrentWifiLl.setVisibility(View.VISIBLE);
                mCurrentWifiLl.setGravity(Gravity.START);
                mCurrentWifiLl.setBackgroundColor(Color.TRANSPARENT);
                mCurrentWifiTv.setText(SrcStringManager.SRC_deviceSetting_Change_WIFI);
                mConnectDeviceBtn.setText(SrcStringManager.SRC_next);
                if (isBase64(mDeviceOption.getWirelessSSID())) {
                    mDeviceCurrentSSID = EncryptionUtil.decodeBase64(mDeviceOption.getWirelessSSID());
                } else {
                    mDeviceCurrentSSID = mDeviceOption.getWirelessSSID();
                }
                // A gateway whose wireless state is anything other than "connected" is treated as
                // having no current network, so the tip line keeps its default text.
                if (mDeviceWrapper.isGateway() && !"connected".equals(mDeviceOption.getWirelessState())) {
                    mDeviceCurrentSSID = "";
                }

                if (!TextUtils.isEmpty(mDeviceCurrentSSID)) {
                    String tips_not_5g = getSourceString(SrcStringManager.SRC_device_wifi_connect);
                    String deviceWifi_current = tips_not_5g + mDeviceCurrentSSID;

                    // The colour span covers only the SSID after the prefix. For example, a
                    // 10-character prefix plus "Home" gives a 14-character string with the span
                    // from 10 to 14.
                    int start = tips_not_5g.length();
                    int end = deviceWifi_current.length();

                    SpannableString spannableString = new SpannableString(deviceWifi_current);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.src_c1));
                    spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mTipsNot5gTv.setText(spannableString);
                }

        } else {
            mTipsNot5gTv.setTextColor(getResources().getColor(R.color.src_text_c1));
            mCurrentWifiTv.setTextColor(getResources().getColor(R.color.src_c1));
        }
    }

    /**
     * Each time the activity returns to the foreground in the configuration flow, both fields are
     * emptied. The tip is also reset to the bare prefix for a gateway that is not connected.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //恢复晴空wifi信息获取
        if (fromConfigWiFi) {
            mSSIDEdt.setText("");
            mPasswordEdt.setText("");
            if (mDeviceWrapper.isGateway() && !"connected".equals(mDeviceOption.getWirelessState())) {
                mTipsNot5gTv.setText(SrcStringManager.SRC_device_wifi_connect);
            }
        }
    }

    @Override
    public void clickedItem(int second, APHotShotInfo info, boolean isInput) {
        // A null SSID ignores the tap. Setting the text fires the SSID watcher, which enables the
        // submit button. Only list picks (isInput false) move the highlight, and focus then jumps
        // to the password field with the keyboard shown.
        String ssid = info.getSsid();
        if (ssid != null) {
            mSSIDEdt.setText(ssid);
            mSSIDEdt.setSelection(ssid.length());
            if (!isInput) {
                mAdapter.setCurrentSSID(ssid);
                mAdapter.notifyDataSetChanged();
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                mPasswordEdt.requestFocus();
                imm.showSoftInput(mPasswordEdt, 0);
            }
        }
    }

    /**
     * While the spin animation runs, a tap is ignored, so a new fetch starts only after the
     * previous list was shown and the spin stopped.
     */
    @OnClick(R.id.device_wifiinfo_refresh_iv)
    void onClickRefresh() {
        if (mSpinAnimator != null) {
            if (mSpinAnimator.isRunning()) {
                return;
            }
            mSpinAnimator.start();
        }
        getWifiListFormProtocol();
    }

    /**
     * Turns Wi-Fi on if it is off. If the enable request returns false, the user is told and
     * discovery is not started.
     */
    private void scanDevice() {
        //设置wifi可用
        if (!mWifiManager.isWifiEnabled()) {
            if (!mWifiManager.setWifiEnabled(true)) {
                JAToast.show(this, "获取Wi-Fi权限失败");
                return;
            }
        }
        sendDiscoverProtocol();
    }

    private void sendDiscoverProtocol() {
        // The receiver is registered only once, with this activity as the callback, so repeated
        // discovery does not stack listeners.
        if (!mHelper.isReceiverRegistered()) {
            mHelper.registerReceiveListener(this, false, true);
        }
        String defaultMsg = DeviceProtocolUtil.getString(100, REQUEST_SEARCH_DEVICE);
        LogcatUtil.d(TAG, "sendDiscoverProtocol--------->" + defaultMsg);
        // mStep must be set before the loop starts, because the loop condition checks it before
        // the first send.
        mStep = SCAN_DEVICE;
        startSendDiscoverProtocol(defaultMsg, 3000L);
    }

    /**
     * Resends the message every sleepTime ms until mStep leaves SCAN_DEVICE or mHelper is
     * released. With 3000 ms, count reaches 2 after the third send and sleep, about 9 s in, and
     * the LAN hint toast shows once because count keeps growing.
     */
    private void startSendDiscoverProtocol(final String defaultMsg, final long sleepTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                while (mStep == SCAN_DEVICE && mHelper != null) {
                    mHelper.postData(defaultMsg, 12306);
                    Log.i(TAG, "=============>发送协议.......");
                    try {
                        Thread.currentThread().sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    if (count == 2) {
                        JAToast.show(DeviceWifiInfoActivityV2.this, SrcStringManager.SRC_device_connect_LAN);
                    }
                    count++;
                }
            }
        }).start();
    }

    //接受多播回调
    @Override
    public boolean onMultiCastCallback(String data) {
        // After the activity is destroyed, every reply is reported as handled and nothing else
        // runs.
        if (!mIsRunning) {
            return true;
        }
        Log.i(TAG, "onMultiCastCallback: ---------->组播回调" + "回调回调" + data);
        try {
            int id = -1;
            JSONObject object = new JSONObject(data);
            JSONObject result = null;
            // Two reply shapes exist. Messages carrying "fromApp" give the id in requestID, and
            // those flagged true are dropped. Other messages give the id in "id" and the payload
            // in "result", which only the AP-list branch uses.
            if (data.contains("fromApp")) {
                if (object.optBoolean("fromApp"))
                    return false;
                id = object.optInt("requestID");
            } else {
                id = object.optInt("id");
                result = object.optJSONObject("result");
            }

            // The send-wifi reply is checked under the activity lock together with mIsRunning, so
            // completion cannot run after teardown has started.
            if (id == REQUEST_SEND_WIFI) {
                synchronized (DeviceWifiInfoActivityV2.this) {
                    if (mIsRunning) {
                        LogcatUtil.d(TAG, "OnMultiCastCallBack: --> 设备已接收wifi密码");
                        handleComplete();
                    }
                }
                return true;
            } else if (id == REQUEST_SEARCH_DEVICE) {
                // Discovery and AP-list replies count only in their own phase; late replies from
                // an earlier phase fall through and return false.
                if (mStep == SCAN_DEVICE) {//搜索设备阶段
                    MultiCastResponseInfo responseInfo = JAGson.getInstance().fromJson(data, MultiCastResponseInfo.class);
                    return handleMulticastData(data, responseInfo);
                }
            } else if (id == REQUEST_DEVICE_LOCAL_WIFI) { //初始获取wifi
                if (mStep == GET_WIFI_LIST_FORM_DEVICE) {//这个获取wifi列表
                    LogcatUtil.d(TAG, "=============>搜索到WiFi列表");
                    return parseWifiList(result);
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "onMultiCastCallback:==========>" + e.toString());
            e.printStackTrace();
        }
        return false;
    }

    private boolean handleMulticastData(String data, MultiCastResponseInfo info) {
        // Drops empty replies, replies from an app, replies to other requests, and replies for
        // other devices.
        if (info == null || info.isFromApp()) {
            return false;
        }
        if (info.getRequestID() != REQUEST_SEARCH_DEVICE || mSetupInfo == null) {
            return false;
        }
        if (info.getDeviceID().equals(mSetupInfo.getDeviceId())) {
            MultiCastResponseInfo multiCastResponseInfo = info;
            synchronized (DeviceWifiInfoActivityV2.this) {
                if (mIsRunning) {
                    // Copies the reply's details into mSetupInfo for the later send. The version
                    // string then picks the next step: "0.4" gives 0.4f and the device is polled
                    // for its AP list, while "0.3" starts a phone scan instead.
                    DeviceHelper.handleMulticastData(multiCastResponseInfo, mSetupInfo);
                    Log.d(TAG, "========>搜索到该设备");
                    mCurrentDeviceVersion = Float.valueOf(info.getVersion());
                    if (mCurrentDeviceVersion >= 0.4f) {
                        Log.i(TAG, "handleMulticastData: ---------> 设备回复WIFI列表");
                        getWifiListFormDevice();
                    } else {
                        Log.i(TAG, "handleMulticastData: ---------> 获取手机WIFI列表");
                        getPhoneWifiListForDevice();//走方式二
                    }
                }
                // Returns false on every path, including a match.
                return false;
            }
        }
        return false;
    }

    private void initWifiReceive() {
        // Creates the scan handler and receiver lazily and only once, so repeated fallbacks reuse
        // one registration; onDestroy unregisters it.
        if (mScanResult == null) {
            mScanResult = new WifiScanResult(this);
        }

        if (mWifiReceiver == null) {
            mWifiReceiver = new WifiEventReceiver();
            mWifiReceiver.setListener(mScanResult);
            IntentFilter intent = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            LocalBroadcastManager.getInstance(this).registerReceiver(mWifiReceiver, intent);
        }
    }


    private void getPhoneWifiListForDevice() {//获取手机的wifi列表
        initWifiReceive();
        // Switching the phase stops both the discovery loop and the device-polling loop. A fresh
        // WifiListInfo supplies the BSSIDs that onWifiScan skips.
        mStep = GET_WIFI_LIST_FORM_PHONE;
        mWifiListInfo = new WifiListInfo();
        mScanResult.startScan();
    }

    private void getWifiListFormDevice() {
        // Setting this phase ends the discovery loop and arms the AP-list branch of
        // onMultiCastCallback.
        mStep = GET_WIFI_LIST_FORM_DEVICE;//获取wifi列表阶段
        final String msg = DeviceProtocolUtil.getString(107, mSetupInfo.getDeviceId(), REQUEST_DEVICE_LOCAL_WIFI);
        LogcatUtil.d(TAG, "===========>搜索WIFI协议: " + msg);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every second until parseWifiList sets PARSE_WIFI_LIST, an empty list
                // switches to the phone scan, or mHelper is released.
                while ((mStep == GET_WIFI_LIST_FORM_DEVICE) && mHelper != null) {
                    mHelper.postData(msg, 12306);
                    LogcatUtil.d(TAG, "===========> 获取wifi列表中...");
                    try {
                        Thread.currentThread().sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }).start();
    }

    private void getWifiListFormProtocol() {
        // One-shot session that authenticates with the device password, asks for the wireless
        // station section and closes when finished; the result arrives in mGetWifiListCallback.
        mDeviceOption.newGetSession().usePassword().closeAfterFinish().addListener(mGetWifiListCallback)
                .appendWirelessStation().commit();
    }

    protected final OptionSessionCallback mGetWifiListCallback = new OptionSessionCallback() {
        @Override
        public void onSessionListener(MonitorDevice monitorDevice, int type, int statusCode, int msgId) {
            // Results that arrive after finish() are ignored. Only type 0 leads to reading the
            // options; other types leave the screen unchanged.
            if (isFinishing()) {
                return;
            }

            if (type == 0) {
                updateWifiList();
            }
        }
    };

    private void updateWifiList() {
        try {
            boolean isSupport = false;
            // A non-null SSID in the options marks a device that accepts Wi-Fi changes by session.
            // This raises the version to 0.4 and marks the SSID as needing encryption, which
            // sendWifiToDevice reads.
            if (mDeviceOption.getWirelessSSID() != null) {
                mCurrentDeviceVersion = 0.4f;
                isSupport = true;
                mSetupInfo.setSSIDNeedEncrypt(true);
                if (isBase64(mDeviceOption.getWirelessSSID())) {
                    mDeviceCurrentSSID = EncryptionUtil.decodeBase64(mDeviceOption.getWirelessSSID());
                } else {
                    mDeviceCurrentSSID = mDeviceOption.getWirelessSSID();
                }
                if (mDeviceWrapper.isGateway() && !"connected".equals(mDeviceOption.getWirelessState())) {
                    mDeviceCurrentSSID = "";
                }
            }

            // Without that SSID the code falls back to multicast discovery. Any exception during
            // parsing is printed and the list stays as it was.
            if (isSupport) {
                Log.d(TAG, "updateWifiList: " + mDeviceOption.getWirelessAPs());
                // The AP list comes as a JSON string. Entries with empty SSIDs are skipped and the
                // rest are Base64-decoded. Signal strength is shown only in the configuration
                // flow, and encrypted entries are tagged "WPA".
                List<RemoteInfo.APsClass> aPs = JSONArray.parseArray(mDeviceOption.getWirelessAPs(), RemoteInfo.APsClass.class);
                List<DeviceLocalWifiInfo> tempList = new ArrayList<>();
                for (int i = 0; i < aPs.size(); i++) {
                    String ssid = aPs.get(i).getSsid();
                    if (!TextUtils.isEmpty(ssid)) {
                        String ssid1 = EncryptionUtil.decodeBase64(ssid);
                        boolean encrypt = aPs.get(i).isEncrypt();
                        DeviceLocalWifiInfo wifiInfo = new DeviceLocalWifiInfo();
                        wifiInfo.setSsid(ssid1);
                        if (fromConfigWiFi) {
                            wifiInfo.setEncryptFlag(aPs.get(i).isEncrypt());
                            wifiInfo.setRssi(aPs.get(i).getRssi());
                            wifiInfo.setShowRssi(true);
                        }
                        if (encrypt) wifiInfo.setEncrypt("WPA");
                        tempList.add(wifiInfo);
                    }
                }

                final List<DeviceLocalWifiInfo> finalTempList = tempList;
                // The session callback is not assumed to be on the main thread, so all view
                // updates are posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSpinAnimator.end();
                        mLoadingWifiList = false;
                        if (mAdapter != null) {
                            mAdapter.setAPList(finalTempList);
                            mAdapter.notifyDataSetChanged();
                        }

                        if (!mClickedInput) {
                            mInputSsidTv.setVisibility(View.VISIBLE);
                            mSSIDEdt.setHint(SrcStringManager.SRC_addevice_select_router_WiFi);
                        }
                        // The current network appears in the tip line (with the coloured SSID) in
                        // the configuration flow, and in the current-Wi-Fi row otherwise.
                        if (!TextUtils.isEmpty(mDeviceCurrentSSID) && !BUG_SSID.equals(mDeviceCurrentSSID)) {
                            mCurrentWifiLl.setVisibility(View.VISIBLE);
                            if (fromConfigWiFi) {//末端配置
                                String tips_not_5g = getSourceString(SrcStringManager.SRC_device_wifi_connect);
                                String deviceWifi_current = tips_not_5g + mDeviceCurrentSSID;

                                int start = tips_not_5g.length();
                                int end = deviceWifi_current.length();

                                SpannableString spannableString = new SpannableString(deviceWifi_current);
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.src_c1));
                                spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                mTipsNot5gTv.setText(spannableString);
                            } else {//配置wifi
                                mCurrentWifiTv.setText(getSourceString(SrcStringManager.SRC_device_wifi_connect) + mDeviceCurrentSSID);
                            }

                        }
                    }
                });

            } else {
                scanDevice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean parseWifiList(JSONObject result) {
        // A missing result returns false and keeps the polling loop running.
        if (result == null) {
            return false;
        }

        try {
            org.json.JSONArray jsonArray = result.optJSONArray("APs");
            if (jsonArray == null || jsonArray.length() <= 0) {
                // An empty AP list switches to the phone scan, whose phase change also stops the
                // polling loop.
                getPhoneWifiListForDevice();//走第二种方式获取wifi列表
                return false;
            }

            final List<DeviceLocalWifiInfo> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String ssid = EncryptionUtil.decodeBase64(jsonArray.getJSONObject(i).getString("ssid"));
                // SSIDs starting with "IPC" or "NOIP" are left out. org.json throws JSONException
                // if an entry lacks ssid, rssi, bssid or encrypt, and then the whole reply is
                // rejected and polling continues.
                if (ssid != null && !ssid.startsWith("IPC") && !ssid.startsWith("NOIP")) {
                    int rssi = jsonArray.getJSONObject(i).getInt("rssi");
                    jsonArray.getJSONObject(i).getString("bssid");
                    String encrypt = jsonArray.getJSONObject(i).getString("encrypt");
                    DeviceLocalWifiInfo wifiInfo = new DeviceLocalWifiInfo();
                    wifiInfo.setSsid(ssid);
                    wifiInfo.setRssi(rssi);
                    wifiInfo.setEncrypt(encrypt);
                    tempList.add(wifiInfo);
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSpinAnimator.end();
                    mLoadingWifiList = false;
                    if (mAdapter != null) {
                        mAdapter.setAPList(tempList);
                        mAdapter.notifyDataSetChanged();
                    }

                    if (!mClickedInput) {
                        mInputSsidTv.setVisibility(View.VISIBLE);
                        mSSIDEdt.setHint(SrcStringManager.SRC_addevice_select_router_WiFi);
                    }
                    if (mDeviceCurrentSSID != null && !"".equals(mDeviceCurrentSSID) && !BUG_SSID.equals(mDeviceCurrentSSID)) {
                        mCurrentWifiLl.setVisibility(View.VISIBLE);
                        mCurrentWifiTv.setText(getSourceString(SrcStringManager.SRC_device_wifi_connect) + mDeviceCurrentSSID);
                    }
                }
            });
            // Setting this phase after the UI update is queued ends the polling loop and makes
            // later AP-list replies fall through.
            mStep = PARSE_WIFI_LIST;
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @OnClick(R.id.device_wifiinfo_input_ssid_tv)
    void onClickInput() {
        mInputSsidTv.setVisibility(View.INVISIBLE);
        mSSIDEdt.setSelection(mSSIDEdt.getText().length());
        mSSIDEdt.setHint(SrcStringManager.SRC_addevice_input_router_WiFi);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            mSSIDEdt.requestFocus();
            imm.showSoftInput(mSSIDEdt, 0);
        }
        mClickedInput = true;
    }

    @OnClick(R.id.device_wifiinfo_pwd_eye_iv)
    public void onEyeClicked() {
        // The field starts masked (set in initView), so the first tap reveals the password. The
        // caret is moved back to the end after each switch.
        if (mPasswordEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.close_eyes_icon);
        } else {
            mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEyeIv.setImageResource(R.mipmap.show_icon);
        }
        mPasswordEdt.setSelection(mPasswordEdt.getText().length());
    }

    @OnClick(value = R.id.device_wifiinfo_sure_setting)
    void onClickNext(View view) {
        // The disabled state is only visual (alpha 0.5), so the click handler checks it itself.
        if (!mIsEnable) {
            return;
        }
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        String wifiSsidStr = mSSIDEdt.getText().toString();
        if (TextUtils.isEmpty(wifiSsidStr)) {
            JAToast.show(this, getSourceString(SrcStringManager.SRC_addDevice_WIFI_name_input));
            return;
        }
        // The entry takes its encryption flag, device id and version from state gathered during
        // the list fetch, so its send path depends on how the list was obtained.
        mWifiInfo = new DeviceLocalWifiInfo();
        mWifiInfo.setEncryptFlag(mSetupInfo.isSSIDNeedEncrypt());
        mWifiInfo.setDeviceId(mSetupInfo.getDeviceId());
        mWifiInfo.setSsid(wifiSsidStr);
        mWifiInfo.setVersion(mCurrentDeviceVersion);
        if (mCurrentWifiEncrypt) mWifiInfo.setEncrypt("WPA");
        mPwdStr = mPasswordEdt.getText().toString();
        // The length check uses the typed password. For example, 7 characters opens the tip
        // dialog, and with a "WPA" tag 25 characters passes here but fails the 20-character limit
        // in errorFormatPwd.
        if (mPwdStr.length() < 8 || mPwdStr.length() > 128) {
            ShowTipDialog();
            return;
        }
        if (errorFormatPwd(mPwdStr))
            return;

        if (fromConfigWiFi) {//从末端wifi跳过来的
            // The configuration flow does not send anything here: it passes SSID, password and the
            // caller's uid_key to the next activity and waits for its result.
            String appId = getIntent().getStringExtra("uid_key");
            Intent intent = new Intent(this, DeviceGatayConfigWiFiActivity.class);
            intent.putExtra("wifi_ssid",wifiSsidStr);
            intent.putExtra("wifi_pwd",mPwdStr);
            intent.putExtra("uid_key",appId);
            startActivityForResult(intent,REQUEST_FROME_CONFIG_WIFI);
        }else {//配置wifi(发送设备wifi配置信息，提示配置成功，跳到设备首页)
            // The dialog is created lazily and shown before any send; backToMain dismisses it.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.show();
            if (mWifiInfo.getVersion() >= 0.4f) {
                sendWifiToDeviceByP2P();
            } else {
                sendWifiToDevice();
            }
        }
    }

    private void updateWifiList(String deviceMessage) {
        // Fed only by DeviceRemoteWifiReceiver. A null message is ignored; otherwise the message
        // is used only if it contains the wifiStationCanSet key and the capability is true, else
        // multicast discovery starts.
        if (deviceMessage == null) {
            return;
        }
        try {
            Log.i(TAG, "updateWifiList: ------->" + deviceMessage);
            if (deviceMessage.contains("\"wifiStationCanSet\"")) {
                RemoteInfo remoteInfo = JAGson.getInstance().fromJson(deviceMessage, RemoteInfo.class);
                boolean isSupport = remoteInfo.getCapabilitySet().isWifiStationCanSet();
                if (isSupport) {
                    mCurrentDeviceVersion = 0.4f;
                    mSetupInfo.setSSIDNeedEncrypt(true);
                    if (isBase64(remoteInfo.getIPCam().getWirelessStation().getSsid())) {
                        mDeviceCurrentSSID = EncryptionUtil.decodeBase64(remoteInfo.getIPCam().getWirelessStation().getSsid());
                    } else {
                        mDeviceCurrentSSID = remoteInfo.getIPCam().getWirelessStation().getSsid();
                    }
                    List<RemoteInfo.APsClass> aPs = remoteInfo.getIPCam().getWirelessStation().getAPs();
                    List<DeviceLocalWifiInfo> tempList = new ArrayList<>();
                    // Unlike the session path, entries are not filtered on an empty SSID before
                    // decoding; only a null decoded SSID is skipped.
                    for (int i = 0; i < aPs.size(); i++) {
                        String ssid = EncryptionUtil.decodeBase64(remoteInfo.getIPCam().getWirelessStation().getAPs().get(i).getSsid());
                        boolean encrypt = remoteInfo.getIPCam().getWirelessStation().getAPs().get(i).isEncrypt();
                        if (ssid != null) {
                            DeviceLocalWifiInfo wifiInfo = new DeviceLocalWifiInfo();
                            wifiInfo.setSsid(ssid);
                            if (fromConfigWiFi) {
                                wifiInfo.setEncryptFlag(aPs.get(i).isEncrypt());
                                wifiInfo.setRssi(aPs.get(i).getRssi());
                                wifiInfo.setShowRssi(true);
                            }
                            if (encrypt) wifiInfo.setEncrypt("WPA");
                            tempList.add(wifiInfo);
                        }
                    }

                    final List<DeviceLocalWifiInfo> finalTempList = tempList;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSpinAnimator.end();
                            mLoadingWifiList = false;
                            if (mAdapter != null) {
                                mAdapter.setAPList(finalTempList);
                                mAdapter.notifyDataSetChanged();
                            }

                            if (!mClickedInput) {
                                mInputSsidTv.setVisibility(View.VISIBLE);
                                mSSIDEdt.setHint(SrcStringManager.SRC_addevice_select_router_WiFi);
                            }
                            if (mDeviceCurrentSSID != null && !"".equals(mDeviceCurrentSSID) && !BUG_SSID.equals(mDeviceCurrentSSID)) {
                                mCurrentWifiLl.setVisibility(View.VISIBLE);
                                mCurrentWifiTv.setText(getSourceString(SrcStringManager.SRC_device_wifi_connect) + mDeviceCurrentSSID);
                            }
                        }
                    });
                    return;
                }
            }
            scanDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendWifiToDeviceByP2P() {
        // The SSID and password are Base64-encoded and committed by session. Completion is
        // reported at once without waiting for a device reply.
        if (mIsSendingData)
            return;
        final String wifiSSID = EncryptionUtil.encodeBase64(mWifiInfo.getSsid());
        final String wifiPWD = EncryptionUtil.encodeBase64(mPwdStr);
        mSettingLogger.changeWifi();
        mDeviceOption.newSetSession().usePassword().closeAfterFinish().modifyWifi(
               wifiSSID, wifiPWD,"").commit();
        handleComplete();

        // mIsSendingData is only ever set to true in this class, so after 3 s the same commit is
        // sent again unless onDestroy has removed the callback. The second handleComplete returns
        // immediately because of mCompleted.
        mIsSendingData = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsSendingData) {
                    mSettingLogger.changeWifi();
                    mDeviceOption.newSetSession().usePassword().closeAfterFinish().modifyWifi(
                           wifiSSID, wifiPWD,"").commit();
                    handleComplete();
                }
            }
        }, 3000);
    }

    //发送WIFI信息给设备端(修改wifi使用组播)
    private void sendWifiToDevice() {
        if (!mHelper.isReceiverRegistered()) {
            mHelper.registerReceiveListener(this, false, true);
        }
        // The SSID is Base64-encoded only when the entry's encryption flag, copied from
        // mSetupInfo, is set; the password is always encoded. The bundle is included only for
        // devices that report Lv support.
        String SSID = mWifiInfo.isEncryptFlag() == true ? EncryptionUtil.encodeBase64(mWifiInfo.getSsid()) : mWifiInfo.getSsid();
        String PWD = EncryptionUtil.encodeBase64(mPwdStr);
        String bundle = null;
        if (mDeviceOption != null && mDeviceOption.isSupportLv()) {
            bundle = VRCamOpenApi.REAL_APP_BUNDLE;
        }
        final String msg = DeviceProtocolUtil.getString(101, REQUEST_SEND_WIFI, mWifiInfo.getDeviceId(), SSID, PWD, bundle);
        LogcatUtil.d(TAG, "sendWifiInfoToDevice: --> msg = " + msg);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Resends every 3 s for as long as the activity runs; the device's reply to
                // REQUEST_SEND_WIFI triggers handleComplete, which leaves the screen.
                while (mIsRunning) {
                    mHelper.postData(msg, 12306);
                    LogcatUtil.d(TAG, "------>配置协议发送中.....");
                    try {
                        Thread.currentThread().sleep(3000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }).start();
    }


    /**
     * Returns true when the password is rejected, after telling the user why. With an encryption
     * tag containing "WPA", more than 20 characters is rejected. With any other non-null tag,
     * mPwdStr is blanked so an empty password is sent, while the typed text is still checked for
     * Chinese characters.
     */
    private boolean errorFormatPwd(String pwdStr) {
        if (mWifiInfo != null) {
            String encryptType = mWifiInfo.getEncrypt();
            if (encryptType != null) {
                if (encryptType.contains("WPA")) {
                    if (pwdStr.length() > 20) {
                        JAToast.show(this, getSourceString(SrcStringManager.SRC_password_tips_length));
                        return true;
                    }
                } else {
                    mPwdStr = "";
                }
            }
        }
        if (RegularUtil.isContainChinese(pwdStr)) {
            AlertToast.makeText(this, getSourceString(SrcStringManager.SRC_cannot_contain_chinese), android.widget.Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private void handleComplete() {
        // Can be reached from the multicast thread and the UI thread; the flag makes recording,
        // upload and navigation happen once.
        if (mCompleted) {
            return;
        }
        mCompleted = true;
        recordChangeWifiAndUpload();
        backToMain(getSourceString(SrcStringManager.SRC_deviceSetting_Change_WIFI_modified_success));

    }

    private void backToMain(final String tip) {
        // Runs on the main thread: dismisses the loading dialog, shows the tip, returns to
        // MainActivity with CLEAR_TOP, and sends a local DEVICE_WIFI_CHANGED broadcast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoadingDialog.dismiss();
                JAToast.show(DeviceWifiInfoActivityV2.this, tip);
                Router.build("com.bravora.modulemain.activity.MainActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(DeviceWifiInfoActivityV2.this);
                LocalBroadcastManager.getInstance(DeviceWifiInfoActivityV2.this).sendBroadcast(new Intent("DEVICE_WIFI_CHANGED"));//通知接收
            }
        });
    }

    /**
     * 提交服务器修改WiFi是否成功的日志
     */
    private void recordChangeWifiAndUpload() {
        wifiLogCollector.Change();
        wifiLogCollector.upload();
    }

    private static boolean isBase64(String str) {
        // Empty or null input returns false without running the regex.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Accepts groups of four characters from A–Z, a–z, 0–9, + and /, where the last group may
        // end with "=" or "==". For example, "abc=" matches, while "abc" (three characters) does
        // not.
        return Pattern.matches("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$", str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the gateway configuration closes this screen; any other
        // result leaves it open, and onResume clears the fields for another try.
        if(requestCode == REQUEST_FROME_CONFIG_WIFI){
            if(resultCode == RESULT_OK){
                finish();
            }
        }
    }

    /**
     * Handles the phone's own scan results when the device has no AP list to offer.
     */
    private class WifiScanResult extends WifiConnectReceive {

        public WifiScanResult(Context context) {
            super(context);
        }

        @Override
        public void onWifiScan(Intent intent) {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(WIFI_SERVICE);
            List<ScanResult> scanResults = null;
            try {
                // Without the needed permission the results cannot be read, and the method returns
                // without touching the list.
                scanResults = wifiManager.getScanResults();
            } catch (SecurityException e) {
                // 无权限时获取不到扫描结果
            }
            if (scanResults == null) {
                return;
            }
            List<ScanResult> userWifiList = mWifiListInfo.getUserWifiList();
            final List<DeviceLocalWifiInfo> tempList = new ArrayList<>();
            for (ScanResult scanResult : scanResults) {
                if (TextUtils.isEmpty(scanResult.SSID)) {
                    continue;
                }
                Log.d(TAG, "onWifiScan: SSID = " + scanResult.SSID);
                // Skips networks that DeviceTool's check flags, networks at 5000 MHz and above (5
                // GHz and higher bands), and any BSSID already in the user's Wi-Fi list.
                if (DeviceTool.isEseeDevice(scanResult.SSID) || scanResult.frequency >= 5000) {
                    continue;
                }
                boolean shouldSkip = false;
                for (ScanResult userWifi : userWifiList) {
                    if (userWifi.BSSID.equals(scanResult.BSSID)) {
                        shouldSkip = true;
                        break;
                    }
                }
                if (shouldSkip) {
                    continue;
                }
                DeviceLocalWifiInfo wifiInfo = new DeviceLocalWifiInfo();
                wifiInfo.setSsid(scanResult.SSID);
                // The raw capabilities string becomes the entry's encryption text, for example
                // "[WPA2-PSK-CCMP][ESS]".
                wifiInfo.setEncrypt(scanResult.capabilities);
                tempList.add(wifiInfo);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSpinAnimator.end();
                    mLoadingWifiList = false;
                    if (mAdapter != null) {
                        mAdapter.setAPList(tempList);
                        mAdapter.notifyDataSetChanged();
                    }

                    if (!mClickedInput) {
                        mInputSsidTv.setVisibility(View.VISIBLE);
                        mSSIDEdt.setHint(SrcStringManager.SRC_addevice_select_router_WiFi);
                    }

                    if (mDeviceCurrentSSID != null && !"".equals(mDeviceCurrentSSID) && !BUG_SSID.equals(mDeviceCurrentSSID)) {
                        mCurrentWifiLl.setVisibility(View.VISIBLE);
                        mCurrentWifiTv.setText(getSourceString(SrcStringManager.SRC_device_wifi_connect) + mDeviceCurrentSSID);
                    }
                }
            });
        }
    }

    /**
     * Handles "ja_result_remote_data" broadcasts. A message is accepted when its remote id equals
     * the login device id or appears inside it. It is ignored once a session-based send has
     * started, so the list cannot be replaced during submission.
     */
    public class DeviceRemoteWifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ja_result_remote_data".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String remoteId = bundle.getString("ja_key_remote_device");
                    String loginDeviceId = mDeviceInfo.getDeviceConnectKey();
                    if (!TextUtils.isEmpty(remoteId) && !TextUtils.isEmpty(loginDeviceId)
                            && (loginDeviceId.equals(remoteId) || loginDeviceId.contains(remoteId))) {
                        String remoteInfo = bundle.getString("ja_key_remote_message");
                        if (mIsSendingData && mWifiInfo.getVersion() >= 0.4f) {
                            return;
                        }
                        updateWifiList(remoteInfo);
                    }
                }
            }
        }
    }


    /**
     * List and submit entry: the access-point data plus whether to show signal strength, the
     * target device id, and the version that onClickNext uses to choose the send path.
     */
    public static class DeviceLocalWifiInfo extends APHotShotInfo {
        private boolean isShowRssi;
        private String deviceId;
        private float version;

        public boolean isShowRssi() {
            return isShowRssi;
        }

        public void setShowRssi(boolean showRssi) {
            isShowRssi = showRssi;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public float getVersion() {
            return version;
        }

        public void setVersion(float version) {
            this.version = version;
        }

    }


    /**
     * Keeps mIsEnable and the button alpha in step with the SSID field; only afterTextChanged does
     * any work.
     */
    private class MyEditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed, so a name of only spaces, such as "  ", leaves the button
            // disabled at alpha 0.5.
            String wifiName = mSSIDEdt.getText().toString().trim();
            if (TextUtils.isEmpty(wifiName) || wifiName.length() <= 0) {
                mIsEnable = false;
                mConnectDeviceBtn.setAlpha(0.5f);
            } else {
                mIsEnable = true;
                mConnectDeviceBtn.setAlpha(1f);
            }

        }
    }

    /**
     * Builds the password-length tip dialog with its listener; its "setting" action clears the
     * password field and dismisses it, and cancel does nothing.
     */
    private void ShowTipDialog() {//wifi密码格式有误
        showTipDialog = ShowWiFiTipUtil.getShowTipComminDialog(this).
                setOnShowTipCommonDialogClickListener(new ShowTipCommonDialog.OnShowTipCommonDialogClickListener() {
                    @Override
                    public void onCancle(View view) {
                    }

                    @Override
                    public void onSetting(View view) {
                        mPasswordEdt.setText("");
                        showTipDialog.dismiss();
                    }
                });
    }
}
