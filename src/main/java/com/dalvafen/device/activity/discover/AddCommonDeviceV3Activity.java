/*
 * Runs a device discovery screen that lists devices seen on the LAN, as Wi-Fi access points and
 * over Bluetooth, then opens the matching setup screen when a row is tapped. The device-list
 * request started in onResume must succeed before the three scan services are bound. Each bound
 * service pushes results through an Observer. LAN batches are applied through a Handler, while
 * Wi-Fi and Bluetooth results go straight to the adapter, and each source also fills a lookup
 * collection that selectAddType searches on a tap. A shared AtomicBoolean stops all scan intake
 * once a setup screen opens and is set again in onResume. A 15-second timer switches to the error
 * layout when nothing was found, and Retry or an OK result from the help screen restarts the
 * scans.
 */
package com.dalvafen.device.activity.discover;

import android.animation.Animator;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.ConnectWifiActivityV2;
import com.dalvafen.device.activity.SearchDeviceHelpActivity;
import com.dalvafen.device.activity.SelectWifiSetActivity;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV3Activity;
import com.dalvafen.device.activity.server.AddIDDeviceV3Activity;
import com.dalvafen.device.adapter.DeviceScanRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.UIUpgrade;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.pojo.NVRResponseInfo;
import com.dalvafen.device.pojo.OldNVRResponseInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.pojo.WifiScanInfo;
import com.dalvafen.device.service.BlueToothScanService;
import com.dalvafen.device.service.LanScanService;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.device.task.wifi.WifiScanService;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.AnimatorUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the adapter's item listener, so row taps and data-change notices come back here; task
 * results arrive through onTaskChanged from the DeviceTaskActivity base.
 */
public class AddCommonDeviceV3Activity extends DeviceTaskActivity implements DeviceScanRecyclerAdapter.OnDeviceItemChangedListener {

    private static final String TAG = AddCommonDeviceV3Activity.class.getSimpleName();

    /**
     * Request code for the help screen; a RESULT_OK return under this code restarts scanning in
     * onActivityResult.
     */
    private static final int REQUEST_CONFIG_CODE = 0x11;
    @BindView(R.id.add_device_title_tv)
    TextView mCommonTitleTv;
    @BindView(R.id.add_device_tip_tv)
    TextView mAddDeviceTv;
    @BindView(R.id.add_device_hand_tv)
    TextView mHandTv;
    @BindView(R.id.add_device_list_question_btn)
    Button mListQuestionBtn;
    @BindView(R.id.add_device_error_hand_tv)
    TextView mErrorHandTv;
    @BindView(R.id.add_device_error_retry_btn)
    Button mErrorRetryBtn;
    @BindView(R.id.add_device_error_question_btn)
    Button mErrorQuestionBtn;
    @BindView(R.id.add_device_error_tip_tv)
    TextView mErrorTipTv;
    @BindView(R.id.add_device_list_layout)
    LinearLayout mListLayout;
    @BindView(R.id.add_device_error_layout)
    LinearLayout mErrorLayout;
    @BindView(R.id.add_device_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.add_device_search_loading_iv)
    ImageView mLoadingIv;

    /**
     * Rotation animator for the loading icon, built in initView, started in onResume and
     * clickRetry, ended in onPause and cancelled when the search times out empty.
     */
    private Animator mSpinAnimator;
    @BindView(R.id.add_device_searching_tv)
    TextView mSearchingTv;
    @BindView(R.id.add_device_search_icon_iv)
    ImageView mSearchIv;


    /**
     * What-codes for mHandler: the update code carries a List<LanDeviceInfo> batch in obj; the
     * clear code carries nothing and empties only the LAN lookup map, not the adapter.
     */
    private static final int MESSAGE_UPDATE_LAN_DEVICE_LIST = 0x1100;
    private static final int MESSAGE_CLEAR_LAN_DEVICE_LIST = 0x1101;
    /**
     * Each observer doubles as a bind guard: its bind method returns early while it is non-null,
     * and unbinding or a lost connection nulls it so binding can run again.
     */
    private Observer mLanScanObserver;
    private Observer mWifiScanObserver;
    private Observer mBtScanObserver;
    private ServiceConnection mLanScanConnection;
    private ServiceConnection mWifiScanConnection;
    private ServiceConnection mBtScanConnection;
    private WifiScanService mWifiScanService;
    private LanScanService mLanScanService;
    private BlueToothScanService mBtScanService;
    private DeviceScanRecyclerAdapter mAdapter;
    /**
     * Lookup collections searched by selectAddType: LAN records keyed by EseeId, plus the latest
     * Wi-Fi AP and Bluetooth snapshots; created on first bind, cleared on rebind and nulled in
     * onDestroy.
     */
    private Map<String, LanDeviceInfo> mLanDeviceInfoMaps;
    private List<ScanResult> mWifiScanResults;
    private List<BluetoothDevice> mBluetoothDevices;

    /**
     * Lets only one tap through while a setup screen is being opened; reset in onResume, or at
     * once when the tap opens nothing.
     */
    private boolean mItemClicked;

    private BaseTask mListTask;
    /**
     * mListTaskFinish stays true once the device list has loaded, so onResume never requests it
     * again. mListTaskExec marks a request started by onResume and is cleared in onPause, so a
     * result that arrives after pausing goes to the base class instead of binding scanners.
     */
    private boolean mListTaskFinish;
    private boolean mListTaskExec;

    /**
     * True while this screen accepts scan results; every observer callback checks it first. Each
     * launch of a setup screen sets it false and onResume sets it true again.
     */
    private AtomicBoolean mHandleDataToggle;
    /**
     * Created without a looper argument, so it is tied to the looper of the thread that runs init;
     * LAN batches are applied to the adapter and map there.
     */
    private Handler mHandler;

    /**
     * Countdown that decides, when it ends, whether the empty-result error layout is shown.
     */
    private SearchTimer mSearchTimer;

    /**
     * Built lazily on the first tap of an already-added row and reused afterwards.
     */
    private CommonTipDialog mDeviceExitDialog;

    @Override
    protected void init() {
        // initData must run before initView, because it creates the adapter that initView attaches
        // to the RecyclerView.
        super.init();
        initData();
        initView();

        recordAddType();
    }

    private void initData() {
        mHandleDataToggle = new AtomicBoolean(true);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MESSAGE_UPDATE_LAN_DEVICE_LIST:
                        // Drops the batch when nothing was sent or when onDestroy has already
                        // nulled the adapter or map.
                        if (null == msg.obj || null == mAdapter || mLanDeviceInfoMaps == null) {
                            break;
                        }
                        List<LanDeviceInfo> infoList = (List<LanDeviceInfo>) msg.obj;
                        // Each device goes to the adapter and into the map under its EseeId, so a
                        // repeated EseeId replaces the earlier map entry; an exception ends the
                        // rest of the batch silently.
                        try {
                            for (LanDeviceInfo info : infoList) {
                                mAdapter.addData(info);
                                mLanDeviceInfoMaps.put(info.getEseeId(), info);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case MESSAGE_CLEAR_LAN_DEVICE_LIST:
                        if (null != mLanDeviceInfoMaps) {
                            mLanDeviceInfoMaps.clear();
                        }
                        break;
                }
            }
        };

        mAdapter = new DeviceScanRecyclerAdapter(this);
        mAdapter.setOnDeviceItemChangedListener(this);
        mAdapter.setUIUpgradeLevel(UIUpgrade.LevelV2);

        //开启 15s 搜索计时器
        mSearchTimer = new SearchTimer(15 * 1000, 5 * 1000);
        // The tick interval has no effect, since onTick is empty; only onFinish acts.
        mSearchTimer.start();

        // The device-list request is only created here; onResume runs it, and its success is what
        // binds the scan services.
        mListTask = new TaskRequestDeviceList(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        mListTask.setCallback(this);
    }

    private void initView() {
        // Title and tip start with the searching text; onAdapterNotify later switches the tip to
        // the select prompt.
        mCommonTitleTv.setText(SrcStringManager.SRC_adddevice_search_device);
        mAddDeviceTv.setText(SrcStringManager.SRC_adddevice_search_device);
        mHandTv.setText(SrcStringManager.SRC_adddevice_add_manully);
        mErrorHandTv.setText(SrcStringManager.SRC_adddevice_add_manully);
        mErrorTipTv.setText(SrcStringManager.SRC_adddevice_no_equipment);
        mErrorRetryBtn.setText(SrcStringManager.SRC_adddevice_Search_again);
        mErrorQuestionBtn.setText(SrcStringManager.SRC_adddevice_unable_find_device);
        mListQuestionBtn.setText(SrcStringManager.SRC_adddevice_unable_find_device);
        mSearchingTv.setText(SrcStringManager.SRC_adddevice_searching);

        Glide.with(this).load(R.mipmap.icon_search)
                .apply(new RequestOptions().dontAnimate())
                .into(mSearchIv);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // Divider between rows, using the shared line colour, divider height and default padding.
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this, getResources().getColor(com.bravora.modulesrc.R.color.src_line_c9), getResources().getDimensionPixelSize(R.dimen.common_utils_divider_height),
                getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding), 0));
        mRecyclerView.setAdapter(mAdapter);

        // One full turn from 0 to 359 degrees every 1200 ms on the loading icon.
        mSpinAnimator = AnimatorUtil.getRotateTransactionAni(0, 359f, 1200, mLoadingIv);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-enables scan intake after coming back from a setup screen.
        mHandleDataToggle.set(true);

        mSpinAnimator.start();

        // Runs the request unless it is already running or has already succeeded, so a failed
        // request is tried again on every resume.
        if (mListTask != null && !mListTask.isRunning() && !mListTaskFinish) {
            mListTaskExec = true;
            mListTask.exec(0, mAccessToken, null, true);
        }

        // A return to this screen frees the tap lock that a launched setup screen left set.
        mItemClicked = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        mSpinAnimator.end();

        // Stopping the request and clearing mListTaskExec keeps a late callback from binding
        // scanners while paused; the request runs again on the next resume because mListTaskFinish
        // is still false.
        if (null != mListTask && mListTask.isRunning()) {
            mListTask.requestStop();
            mListTaskExec = false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != mHandler) {
            // Pending LAN messages are dropped and the handler nulled first, so observer callbacks
            // that still arrive find mHandler null and post nothing.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // Unbinding detaches each observer from its service before the connection is released.
        unbindScanLanDevice();
        unbindScanWifiDevice();
        unbindScanBtDevice();

        if (null != mLanDeviceInfoMaps) {
            mLanDeviceInfoMaps.clear();
            mLanDeviceInfoMaps = null;
        }

        if (null != mWifiScanResults) {
            mWifiScanResults.clear();
            mWifiScanResults = null;
        }

        if (mBluetoothDevices != null) {
            mBluetoothDevices.clear();
            mBluetoothDevices = null;
        }
        // With the adapter null, the Wi-Fi and Bluetooth observers and the LAN handler path all
        // return early.
        mAdapter = null;

        if (null != mSpinAnimator) {
            mSpinAnimator.cancel();
            mSpinAnimator = null;
        }

        if (null != mListTask) {
            // Released even if onPause already stopped it.
            mListTask.release();
        }

        if (null != mDeviceExitDialog) {
            if (mDeviceExitDialog.isShowing()) {
                mDeviceExitDialog.dismiss();
            }
            mDeviceExitDialog = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device_v3;
    }





    @Override
    public void onDeviceItemClicked(View view, String uniqueId, Object object, boolean isAdd) {

        if (!isAdd) {
            showDeviceExit();
            return;
        }

        if (mItemClicked) {
            return;
        }
        mItemClicked = true;

        if (!TextUtils.isEmpty(uniqueId)) {
            selectAddType(uniqueId);
        }
        // No setup screen was opened, so further taps are accepted again.
        if (mHandleDataToggle.get()) {
            mItemClicked = false;
        }
    }

    @Override
    public void onAdapterNotify() {
        if (mSearchingTv.getVisibility() == View.VISIBLE) {
            mSearchingTv.setVisibility(View.GONE);
        }

        mAddDeviceTv.setText(SrcStringManager.SRC_adddevice_select_device);
    }

    private void recordAddType() {
        // Records add type 0 on the restored add-device log collector, or on a new AddDeviceLog
        // when none can be restored.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        // 不存在收集器，新建一个
        if (collector == null) {
            collector = new AddDeviceLog();
        }

        collector.type(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CONFIG_CODE && RESULT_OK == resultCode) {
            // When the error layout is showing, clickRetry also restores the list view, spinner
            // and timer; otherwise only the scans restart.
            if (mErrorLayout.getVisibility() == View.VISIBLE) {
                clickRetry(null);
            } else {
                retryStartServices();
            }
        }
    }

    private void bindScanWifiDevice() {
        // Already bound when the observer exists; a rebind after a disconnect starts from an empty
        // AP snapshot.
        if (mWifiScanObserver != null) {
            return;
        }
        if (null == mWifiScanResults) {
            mWifiScanResults = new ArrayList<>();
        } else {
            mWifiScanResults.clear();
        }

        mWifiScanObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Updates that arrive while a setup screen is open are dropped, not queued.
                if (!mHandleDataToggle.get()) {
                    return;
                }
                if (arg instanceof WifiScanInfo) {
                    List<ScanResult> list = ((WifiScanInfo) arg).getApList();
                    if (null != list) {
                        if (mAdapter == null) {
                            return;
                        }
                        // Each update passes the whole AP list to the adapter, then replaces the
                        // snapshot used for tap matching.
                        mAdapter.setData(list);
                        mWifiScanResults.clear();
                        mWifiScanResults.addAll(list);
                    }
                }
            }
        };

        mWifiScanConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // ServiceConnection callbacks run on the main thread. The observer is attached
                // first, auto-open Wi-Fi is turned off, the service's cached AP list seeds the
                // adapter and snapshot, and then a fresh scan starts.
                Log.d(TAG, "wifi onServiceConnected: " + name.getClassName() + "\t" + name.getPackageName());
                if (service instanceof WifiScanService.ServiceBinder) {
                    mWifiScanService = ((WifiScanService.ServiceBinder) service).getService();
                    mWifiScanService.addObserver(mWifiScanObserver);
                    if (mWifiScanService.isAutoOpenWifi()) {
                        mWifiScanService.setAutoOpenWifi(false);
                    }
                    List<ScanResult> scanResults = mWifiScanService.getWifiScanInfo().getApList();
                    if (null != scanResults && null != mAdapter) {
                        mAdapter.setData(scanResults);
                        mWifiScanResults.addAll(scanResults);
                    }

                    mWifiScanService.startScan();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "wifi onServiceDisconnected: " + name.getClassName() + "\t" + name.getPackageName());
                // Nulling the observer, connection and service lets a later bind call build all
                // three again.
                mWifiScanObserver = null;
                mWifiScanConnection = null;
                mWifiScanService = null;
            }

            @Override
            public void onBindingDied(ComponentName name) {
                Log.d(TAG, "wifi onBindingDied: " + name.getClassName() + "\t" + name.getPackageName());
                mWifiScanObserver = null;
                mWifiScanConnection = null;
                mWifiScanService = null;
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running yet.
        bindService(new Intent(this, WifiScanService.class), mWifiScanConnection, Context.BIND_AUTO_CREATE);
    }

    private void bindScanBtDevice() {
        // Already bound when the observer exists; otherwise the Bluetooth snapshot starts empty.
        if (mBtScanObserver != null) {
            return;
        }

        if (mBluetoothDevices == null) {
            mBluetoothDevices = new ArrayList<>();
        } else {
            mBluetoothDevices.clear();
        }

        mBtScanObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (!mHandleDataToggle.get()) {
                    return;
                }
                // The argument is the service's full name-to-device map: the snapshot is replaced
                // with its values, then every device is passed to addData.
                if (arg instanceof HashMap) {
                    HashMap<String, BluetoothDevice> bluetoothDeviceList = (HashMap<String, BluetoothDevice>) arg;
                    mBluetoothDevices.clear();
                    mBluetoothDevices.addAll(bluetoothDeviceList.values());
                    if (mAdapter == null) {
                        return;
                    }
                    for (BluetoothDevice bluetoothDevice : mBluetoothDevices) {
                        mAdapter.addData(bluetoothDevice);
                    }
                }
            }
        };

        mBtScanConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "bt onServiceConnected: " + name.getClassName() + "\t" + name.getPackageName());
                if (service instanceof BlueToothScanService.BluetoothScanBinder) {
                    // This activity is handed to the service through getService; the observer is
                    // attached before the scan starts.
                    mBtScanService = ((BlueToothScanService.BluetoothScanBinder) service).getService(AddCommonDeviceV3Activity.this);
                    mBtScanService.addObserver(mBtScanObserver);

                    mBtScanService.getBluetoothDeviceHashMap().values();
                    mBtScanService.startScan();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "bt onServiceDisconnected: " + name.getClassName() + "\t" + name.getPackageName());
                // Nulling these lets bindScanBtDevice run again on a later device-list result.
                mBtScanService = null;
                mBtScanObserver = null;
                mBtScanConnection = null;
            }

            @Override
            public void onBindingDied(ComponentName name) {
                Log.d(TAG, "bt onBindingDied: " + name.getClassName() + "\t" + name.getPackageName());
                mBtScanService = null;
                mBtScanObserver = null;
                mBtScanConnection = null;
            }
        };
        bindService(new Intent(this, BlueToothScanService.class), mBtScanConnection, Context.BIND_AUTO_CREATE);
    }

    private void bindScanLanDevice() {
        // Already bound when the observer exists; otherwise the LAN map starts empty.
        if (mLanScanObserver != null) {
            return;
        }
        if (null == mLanDeviceInfoMaps) {
            mLanDeviceInfoMaps = new HashMap<>();
        } else {
            mLanDeviceInfoMaps.clear();
        }

        mLanScanObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (!mHandleDataToggle.get()) {
                    return;
                }
                // A map argument is a set of raw responses: each value is converted with the
                // static helper on AddCommonDeviceActivity, and values that convert to null are
                // skipped.
                if (arg instanceof HashMap) {
                    HashMap<String, Object> objectHashMap = (HashMap<String, Object>) arg;
                    List<LanDeviceInfo> lanDeviceInfoList = new ArrayList<>();
                    LanDeviceInfo lanDeviceInfo;

                    Set<Map.Entry<String, Object>> entries = objectHashMap.entrySet();
                    for (Iterator<Map.Entry<String, Object>> it = entries.iterator(); it.hasNext(); ) {
                        Map.Entry<String, Object> entry = it.next();

                        lanDeviceInfo = AddCommonDeviceActivity.convertToLanDeviceInfo(entry.getValue());
                        if (null == lanDeviceInfo) {
                            continue;
                        }
                        lanDeviceInfoList.add(lanDeviceInfo);
                    }

                    // The batch is posted to mHandler instead of being applied in this callback,
                    // and an empty batch is not posted.
                    if (null != mHandler && !lanDeviceInfoList.isEmpty()) {
                        Message message = Message.obtain();
                        message.what = MESSAGE_UPDATE_LAN_DEVICE_LIST;
                        message.obj = lanDeviceInfoList;
                        mHandler.sendMessage(message);
                    }

                } else if (arg instanceof Integer) {
                    // Only the code -7 has an effect; other integer values are ignored.
                    int errorCode = (int) arg;
                    // 收到 -7 时清空已记录的局域网设备
                    if (errorCode == -7) {
                        if (null != mHandler) {
                            Message message = Message.obtain();
                            message.what = MESSAGE_CLEAR_LAN_DEVICE_LIST;
                            mHandler.sendMessage(message);
                        }
                    }
                }
            }
        };

        mLanScanConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Seeds the adapter and map from the service's three cached response collections
                // (multicast, NVR and old NVR), each entry keyed by its EseeId, then makes sure
                // scanning is on through setIsstart(true).
                Log.d(TAG, "lan onServiceConnected: " + name.getClassName() + "\t" + name.getPackageName());
                if (service instanceof LanScanService.LanScanBinder) {
                    mLanScanService = ((LanScanService.LanScanBinder) service).getService();
                    mLanScanService.addObserver(mLanScanObserver);
                    if (mLanScanService.isAutoOpenWifi()) {
                        mLanScanService.setAutoOpenWifi(false);
                    }
                    for (Map.Entry<String, MultiCastResponseInfo> entry : mLanScanService.getMultiCastResponseInfoSet().entrySet()) {
                        LanDeviceInfo lanDeviceInfo = AddCommonDeviceActivity.convertToLanDeviceInfo(entry.getValue());
                        mAdapter.addData(lanDeviceInfo);
                        mLanDeviceInfoMaps.put(lanDeviceInfo.getEseeId(), lanDeviceInfo);
                    }

                    for (Map.Entry<String, NVRResponseInfo> entry : mLanScanService.getNvrResponseInfoSet().entrySet()) {
                        LanDeviceInfo lanDeviceInfo = AddCommonDeviceActivity.convertToLanDeviceInfo(entry.getValue());
                        mAdapter.addData(lanDeviceInfo);
                        mLanDeviceInfoMaps.put(lanDeviceInfo.getEseeId(), lanDeviceInfo);
                    }

                    for (Map.Entry<String, OldNVRResponseInfo> entry : mLanScanService.getOldNVRResponseInfos().entrySet()) {
                        LanDeviceInfo lanDeviceInfo = AddCommonDeviceActivity.convertToLanDeviceInfo(entry.getValue());
                        mAdapter.addData(lanDeviceInfo);
                        mLanDeviceInfoMaps.put(lanDeviceInfo.getEseeId(), lanDeviceInfo);
                    }

                    if (!mLanScanService.isIsstart()) {
                        mLanScanService.setIsstart(true);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "lan onServiceDisconnected: " + name.getClassName() + "\t" + name.getPackageName());
                // Clearing these lets bindScanLanDevice build a fresh observer and connection.
                mLanScanService = null;
                mLanScanObserver = null;
                mLanScanConnection = null;
            }

            @Override
            public void onBindingDied(ComponentName name) {
                Log.d(TAG, "lan onBindingDied: " + name.getClassName() + "\t" + name.getPackageName());
                mLanScanService = null;
                mLanScanObserver = null;
                mLanScanConnection = null;
            }
        };
        bindService(new Intent(this, LanScanService.class), mLanScanConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindScanWifiDevice() {
        // Does nothing when never bound. It removes the observer while the service is still known,
        // unbinds, then nulls connection, service and observer so bindScanWifiDevice can run
        // again.
        if (mWifiScanConnection != null) {
            if (mWifiScanService != null) {
                mWifiScanService.removeObserver(mWifiScanObserver);
            }
            unbindService(mWifiScanConnection);
            mWifiScanService = null;
            mWifiScanConnection = null;
            mWifiScanObserver = null;
        }
    }

    private void unbindScanBtDevice() {
        // Same order as the Wi-Fi unbind: detach the observer, unbind, then null all three fields.
        if (mBtScanConnection != null) {
            if (mBtScanService != null) {
                mBtScanService.removeObserver(mBtScanObserver);
            }
            unbindService(mBtScanConnection);
            mBtScanService = null;
            mBtScanConnection = null;
            mBtScanObserver = null;
        }
    }

    private void unbindScanLanDevice() {
        // Same order as the other unbinds; afterwards bindScanLanDevice is allowed to run again.
        if (mLanScanConnection != null) {
            if (mLanScanService != null) {
                mLanScanService.removeObserver(mLanScanObserver);
            }
            unbindService(mLanScanConnection);
            mLanScanService = null;
            mLanScanConnection = null;
            mLanScanObserver = null;
        }
    }

    /**
     * Builds a bitmask of where the tapped id was seen: 0x01 for an exact LAN key, 0x04 for the
     * first SSID containing it, 0x02 for the first Bluetooth name containing it. For example, a
     * device in the LAN map and in one SSID but not in Bluetooth gives 0x01 | 0x04 = 0x05.
     */
    private void selectAddType(String deviceName) {
        int type = 0;
        LanDeviceInfo lanDeviceInfo = null;
        ScanResult scanResult = null;
        BluetoothDevice bluetoothDevice = null;

        if (mLanDeviceInfoMaps != null && mLanDeviceInfoMaps.containsKey(deviceName)) {
            //局域网
            type |= 0x01;
            lanDeviceInfo = mLanDeviceInfoMaps.get(deviceName);
        }

        if (mWifiScanResults != null) {
            // Matching is by substring and the first hit wins, so an id ABC matches an SSID such
            // as XABC1.
            for (ScanResult result : mWifiScanResults) {
                if (result.SSID.contains(deviceName)) {
                    type |= 0x04;
                    scanResult = result;
                    break;
                }
            }
        }

        if (mBluetoothDevices != null) {
            for (BluetoothDevice device : mBluetoothDevices) {
                // Devices with an empty name are skipped before the substring check.
                if (!TextUtils.isEmpty(device.getName()) && device.getName().contains(deviceName)) {
                    type |= 0x02;
                    bluetoothDevice = device;
                    break;
                }
            }
        }

        // Any value with the Bluetooth bit (2, 3, 6, 7) goes to Bluetooth setup; 1 alone to ID
        // setup; 4 alone to AP setup; 5 chooses by channel count. 0 opens nothing, so the caller
        // frees the tap lock.
        switch (type) {
            case 0x01:
                //局域网ＩＤ添加
                if (lanDeviceInfo != null) {
                    gotoIdType(lanDeviceInfo);
                }
                break;
            case 0x02:
            case 0x03:
            case 0x06:
            case 0x07:
                //蓝牙
                if (bluetoothDevice != null) {
                    goToBluetoothAdd(bluetoothDevice);
                }
                break;
            case 0x04:
                //无线
                if (scanResult != null) {
                    goToWifiAddType(scanResult);
                }
                break;
            case 0x05:
                //配置添加
                if (lanDeviceInfo != null) {
                    // Single-channel devices get network setup; multi-channel ones go to ID setup.
                    // Wireless is chosen only when the phone's current Wi-Fi SSID, other than the
                    // literal unknown ssid value, yields the same EseeId as the tapped id.
                    if (lanDeviceInfo.getChannelCount() == 1) {
                        boolean isWire = true;
                        Object[] currentConNetInfo = NetworkUtil.getCurrentConnectWifi(this);
                        if (null != currentConNetInfo && null != currentConNetInfo[0]) {
                            String ssid = (String) currentConNetInfo[0];
                            if (!ssid.equals("unknown ssid")) {
                                String temp = DeviceTool.getEseeIdFromSSID(ssid);
                                if (null != temp && temp.equals(deviceName)) {
                                    isWire = false;
                                }
                            }
                        }
                        gotoWirelessOrWiredType(lanDeviceInfo.getDeviceID(), isWire);
                    } else {
                        gotoIdType(lanDeviceInfo);
                    }
                }
                break;
            default:
                break;
        }

        Log.d(TAG, "selectAddType: " + type);
    }

    private void goToBluetoothAdd(BluetoothDevice bluetoothDevice) {
        // The Wi-Fi service's user list is passed only while that service is bound; otherwise the
        // extra is null.
        WifiListInfo wifiListInfo = null;
        if (mWifiScanService != null) {
            wifiListInfo = new WifiListInfo();
            wifiListInfo.setUserWifiList(mWifiScanService.getWifiScanInfo().getUserList());
        }
        Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
        intent.putExtra("key_content_data", bluetoothDevice.getName());
        intent.putExtra("key_bundle_bluetooth_device", bluetoothDevice);
        intent.putExtra("INTENT_WIFI_LIST", wifiListInfo);
        startActivity(intent);

        // Stops scan intake until onResume, which also keeps onDeviceItemClicked's tap lock set.
        mHandleDataToggle.set(false);
    }


    private void gotoIdType(LanDeviceInfo lanDeviceInfo) {
        addIDDevice(lanDeviceInfo);
    }

    private void gotoWirelessOrWiredType(String deviceId, boolean isWired) {
        String eseeId;

        // A 9- or 10-character id is used as the EseeId directly, and any other length is resolved
        // through the SSID parser; either way the id is read before its prefix is stripped below.
        if (deviceId.length() == 9 || deviceId.length() == 10) {
            eseeId = deviceId;
        } else {
            eseeId = DeviceTool.getEseeIdFromSSID(deviceId);
        }

        // Strips one leading IPC or JA prefix. For example, IPC123456789 becomes 123456789, which
        // gives serial JA123456789 and AP SSID IPC123456789.
        if (deviceId.startsWith("IPC")) {
            deviceId = deviceId.substring(3);
        } else if (deviceId.startsWith("JA")) {
            deviceId = deviceId.substring(2);
        }

        DeviceSetupInfo deviceSetupInfo = new DeviceSetupInfo();
        deviceSetupInfo.setEseeId(eseeId);
        deviceSetupInfo.setDeviceId(deviceId);
        deviceSetupInfo.setSerialId("JA" + deviceId);

        deviceSetupInfo.getDeviceAP().setSSID("IPC" + deviceId);
        // The AP gets fixed capabilities and a fixed password, since this path has no scan result
        // to copy them from.
        deviceSetupInfo.getDeviceAP().setCapabilities("[WPA-PSK-CCMP][WPA2-PSK-CCMP]");
        deviceSetupInfo.getDeviceAP().setPassword("11111111");
        deviceSetupInfo.setDeviceType(0);

        // An id that starts with F after stripping sets device type 46 instead of 0.
        if (deviceId.startsWith("F")) {
            deviceSetupInfo.setDeviceType(46);
        }

        // Wired setup marks the type WIRED and opens the Wi-Fi selection screen; wireless setup
        // opens the connect screen directly.
        if (isWired) {
            deviceSetupInfo.setType(DeviceSetupType.WIRED);
        }

        Intent intent = new Intent(this, isWired ? SelectWifiSetActivity.class : ConnectWifiActivityV2.class);
        intent.putExtra("INTENT_SETUP_INFO", deviceSetupInfo);
        startActivity(intent);

        mHandleDataToggle.set(false);
    }

    private void goToWifiAddType(ScanResult scanResult) {
        String eseeId = DeviceTool.getEseeIdFromSSID(scanResult.SSID);
        // An SSID without a resolvable EseeId is ignored. The caller then releases the tap lock,
        // since no screen opens.
        if (TextUtils.isEmpty(eseeId)) {
            return;
        }
        DeviceSetupInfo deviceSetupInfo = new DeviceSetupInfo();
        deviceSetupInfo.setEseeId(eseeId);
        // The device id is the SSID minus its first three characters. For example, IPC123456789
        // gives 123456789 and serial JA123456789.
        deviceSetupInfo.setDeviceId(scanResult.SSID.substring(3));
        deviceSetupInfo.setSerialId("JA" + deviceSetupInfo.getDeviceId());

        deviceSetupInfo.getDeviceAP().setSSID(scanResult.SSID);

        // The AP's BSSID is copied for every phone except one specific brand and device pair,
        // which gets no BSSID.
        if (!(Build.BRAND.equals("360") && Build.DEVICE.equals("QK1505_A01"))) {
            deviceSetupInfo.getDeviceAP().setBSSID(scanResult.BSSID);
        }

        // Capabilities come from the scan result, while the password is the same fixed value as in
        // wired or wireless setup.
        deviceSetupInfo.getDeviceAP().setCapabilities(scanResult.capabilities);
        deviceSetupInfo.getDeviceAP().setPassword("11111111");
        deviceSetupInfo.setDeviceType(0);

        // SSIDs starting with IPCF get type 46, the same F rule that gotoWirelessOrWiredType
        // applies to the stripped id.
        if (scanResult.SSID.startsWith("IPCF")) {
            deviceSetupInfo.setDeviceType(46);
        }

        Intent intent = new Intent(this, ConnectWifiActivityV2.class);
        intent.putExtra("INTENT_SETUP_INFO", deviceSetupInfo);
        startActivity(intent);

        mHandleDataToggle.set(false);
    }

    private void addIDDevice(LanDeviceInfo lanDeviceInfo) {
        // Copies the LAN record into setup info with user admin and an empty password, then picks
        // type and serial by model. The checks run in order and the first match wins.
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId(lanDeviceInfo.getEseeId());
        info.setChannelCount(lanDeviceInfo.getChannelCount());
        info.setDeviceType(lanDeviceInfo.getDeviceType());
        info.setDeviceId(lanDeviceInfo.getDeviceID());
        info.setTutkIdWritten(lanDeviceInfo.getUID());
        info.setCorseeVersion(lanDeviceInfo.getVersion());

        info.setDeviceUser("admin");
        info.setDevicePassword("");

        if (DeviceType.GATEWAY.getName().equals(lanDeviceInfo.getModel())) {
            info.setType(DeviceSetupType.GATEWAY);
            info.setSerialId("JA" + lanDeviceInfo.getDeviceID());
            // Gateway setup also takes extra fields from the multicast data through DeviceHelper.
            DeviceHelper.handleMulticastData(lanDeviceInfo, info);
        } else if (DeviceType.TABLENVR.getName().equals(lanDeviceInfo.getModel())) {
            info.setType(DeviceSetupType.TABLENVR);
            info.setSerialId("JAT" + lanDeviceInfo.getDeviceID());
        } else if(!TextUtils.isEmpty(lanDeviceInfo.getModel()) && lanDeviceInfo.getModel().contains(DeviceType.NVR.getName())){
            info.setSerialId("JAN" + lanDeviceInfo.getEseeId());
        }

        // Opens the confirm screen with the setup info, the ID-mode flag and the EseeId as its
        // content text.
        Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
        intent.putExtra("INTENT_SETUP_INFO", info);
        intent.putExtra("bundle_id_mode", true);
        intent.putExtra("key_content_data", info.getEseeId());
        startActivity(intent);

        mHandleDataToggle.set(false);
    }

    @Override
    public void onTaskChanged(DeviceSetupTag action, Object result, boolean success) {
        switch (action) {
            case GET_DEVICE_LIST:
                if (mListTaskExec) {
                    mListTaskExec = false;
                    if (success) {
                        mListTaskFinish = true;
                        DeviceListInfo info = (DeviceListInfo) result;
                        if (null != mAdapter) {
                            mAdapter.setDeviceList(info);
                        }
                        bindScanLanDevice();
                        bindScanWifiDevice();
                        bindScanBtDevice();
                        return;
                    }
                } else {
                    super.onTaskChanged(action, result, success);
                }

                if (success) {
                    doNextTask();
                }

                break;
            default:
                super.onTaskChanged(action, result, success);
        }
    }

    @OnClick(R.id.add_device_error_retry_btn)
    public void clickRetry(View view) {
        // Restores the searching view hidden by SearchTimer.onFinish, then restarts the scans and
        // the countdown, so the empty check runs again.
        mErrorLayout.setVisibility(View.GONE);
        mListLayout.setVisibility(View.VISIBLE);
        mLoadingIv.setVisibility(View.VISIBLE);
        mSearchingTv.setVisibility(View.VISIBLE);

        if (mSpinAnimator != null) {
            mSpinAnimator.start();
        }

        retryStartServices();

        if (mSearchTimer != null) {
            mSearchTimer.start();
        }
    }

    private void retryStartServices() {
        // Only services that are currently bound are restarted; unbound ones are skipped, not
        // rebound.
        if (mLanScanService != null && !mLanScanService.isIsstart()) {
            mLanScanService.setIsstart(true);
        }
        if (mBtScanService != null) {
            mBtScanService.startScan();
        }
        if (mWifiScanService != null) {
            mWifiScanService.startScan();
        }
    }

    @OnClick({R.id.add_device_list_question_btn, R.id.add_device_error_question_btn})
    public void clickNotFound(View view) {
        // Started for a result, so coming back with RESULT_OK restarts scanning.
        Intent intent = new Intent(this, SearchDeviceHelpActivity.class);
        startActivityForResult(intent, REQUEST_CONFIG_CODE);
    }

    @OnClick({R.id.add_device_hand_tv, R.id.add_device_error_hand_tv})
    public void clickHand(View view) {
        // Manual entry by device ID, which does not wait for any scan.
        startActivity(new Intent(this, AddIDDeviceV3Activity.class));
    }

    /**
     * The dialog is built and configured once and then reused; later calls only show it again when
     * it is hidden, and confirm is its only button.
     */
    private void showDeviceExit() {
        // 设备已添加
        if (mDeviceExitDialog == null) {
            mDeviceExitDialog = new CommonTipDialog(this);
            mDeviceExitDialog.show();
            mDeviceExitDialog.mContentTv.setText(SrcStringManager.SRC_addDevice_already_exists);
            mDeviceExitDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
            mDeviceExitDialog.hideCancelBtn();
        }

        if (!mDeviceExitDialog.isShowing()) {
            mDeviceExitDialog.show();
        }
    }

    /**
     * Fires once when the countdown ends; a later start() from clickRetry counts down again.
     */
    private class SearchTimer extends CountDownTimer {


        public SearchTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (mAdapter != null) {
                //没扫描到内容，设备显示异常
                if (mAdapter.isEmpty()) {
                    if (null != mSpinAnimator) {
                        mSpinAnimator.cancel();
                    }
                    mLoadingIv.setVisibility(View.GONE);

                    mListLayout.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
