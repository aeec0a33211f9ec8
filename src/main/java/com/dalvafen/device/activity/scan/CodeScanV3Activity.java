/*
 * Runs the code-scanning screen for adding a device. While the superclass handles camera decoding,
 * this class runs LAN, Bluetooth and Wi-Fi scans through services that it both starts and binds,
 * and keeps their latest results in fields. handleIDResult matches an ID string against those
 * results to choose which ConfirmScanDeviceV3Activity flow to open. initData collects camera and
 * location permission state, and checkPermissionAndToggle then records in mBindService which
 * prerequisites hold, binds the scans they allow and queues a dialog marker for each missing one.
 * execTask and every dialog's cancel path pop that queue one dialog at a time; mHandleDataToggle
 * freezes scan results while another screen is open, and onDestroy unbinds and clears everything.
 */
package com.dalvafen.device.activity.scan;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.google.zxing.Result;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV3Activity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceV3Activity;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.pojo.WifiScanInfo;
import com.dalvafen.device.pojo.task.TutkQRCodeInfo;
import com.dalvafen.device.receiver.bluetooth.JABluetoothManager;
import com.dalvafen.device.service.BlueToothScanService;
import com.dalvafen.device.service.LanScanService;
import com.dalvafen.device.task.wifi.WifiScanService;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceStaticInfo;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description: 二维码扫描界面
 */
public class CodeScanV3Activity extends CodeScanV2Activity {
    private static final String TAG = "CodeScanV3Activity";

    /**
     * Intent extra keys read by ConfirmScanDeviceV3Activity; they are set by goToWifiAdd, goToAdd
     * and useShareQRCode.
     */
    public static final String BUNDLE_WIFI_SCAN_RESULT = "bundle_wifi_scan_result";
    public static final String BUNDLE_ID_MODE = "bundle_id_mode";
    public static final String BUNDLE_SHARE_TOKEN = "bundle_share_token";
    public static final String BUNDLE_SHARE_TOKEN2 = "bundle_share_token2";
    //请求相机与定位权限
    private static final int PERMISSIONS_REQUEST = 0x1001;
    /**
     * Markers pushed onto mPermissionAndToggle and matched only in the switch of
     * showNoGrantedDialog, so all that matters is that the five values differ.
     */
    private static final int TOGGLE_BLUETOOTH = 0x01;
    private static final int TOGGLE_WIFI = 0x02;
    private static final int TOGGLE_GPS = 0x0C;
    private static final int PERMISSION_CAMERA = 0x04;
    private static final int PERMISSION_LOCATION = 0x08;
    /**
     * Message codes handled by mHandler: the LAN observer posts an update list or a clear request,
     * so the LAN map is only changed on the handler's thread.
     */
    private static final int MESSAGE_UPDATE_LAN_DEVICE_LIST = 0x1101;
    private static final int MESSAGE_CLEAR_LAN_DEVICE_LIST = 0x1111;


    /**
     * Each dialog is created on first need, reused on later calls, and dismissed and released in
     * onDestroy.
     */
    private CommonTipDialog mBtDialog;
    private CommonTipDialog mWifiDialog;
    private CommonTipDialog mGpsDialog;
    private CommonTipDialog mCameraDialog;

    private JABluetoothManager mBluetoothManager;
    /**
     * The latest Wi-Fi and Bluetooth scan snapshots; each observer update replaces the whole list
     * rather than merging into it.
     */
    private List<ScanResult> mWifiScanResults;
    private List<BluetoothDevice> mBluetoothDevices;
    /**
     * One LanDeviceInfo may appear under two keys, its device ID and the ID derived from it by
     * DeviceTool.getEseeIdFromSSID, so handleIDResult finds it by either.
     */
    private Map<String, LanDeviceInfo> mLanDeviceInfoMaps;
    /**
     * While false, all three observers drop incoming updates, which freezes the results while a
     * follow-up screen is open; onResume sets it back to true.
     */
    private AtomicBoolean mHandleDataToggle;
    /**
     * Queue of missing prerequisites. It is pushed in checkPermissionAndToggle and popped one at a
     * time in showNoGrantedDialog, so the last item pushed is shown first.
     */
    private Stack<Integer> mPermissionAndToggle;
    private Handler mHandler;
    private WifiManager mWifiManager;
    private Observer mWifiScanObserver;
    private Observer mBtScanObserver;
    private Observer mLanScanObserver;
    /**
     * Prerequisite bits: 0x08 Bluetooth on, 0x01 GPS on, 0x02 both permissions granted, 0x04 Wi-Fi
     * on. 0x0F means everything is available.
     */
    private byte mBindService;
    /**
     * Holds exactly two keys, CAMERA and ACCESS_COARSE_LOCATION; checkPermissionAndToggle ANDs
     * their values.
     */
    private Map<String, Boolean> mPermissionResult;
    private LanScanService mLanScanService;
    private BlueToothScanService mBtScanService;
    private WifiScanService mWifiScanService;
    private ServiceConnection mWifiScanConnection;
    private ServiceConnection mBtScanConnection;
    private ServiceConnection mLanScanConnection;
    /**
     * Set on the first parseResult that goes down the delayed path; after that, parseResult skips
     * handleShareScan and the delay.
     */
    private boolean mIsFirst;
    //是否允许二维码识别
    private boolean mCanScanCode = true;
    /**
     * Stays false until 1500 ms after the preview surface exists; until then, light and album
     * clicks are ignored.
     */
    private boolean mCanClicked;
    /**
     * Set by a back press, so the scan services are stopped only when the user leaves this way.
     * Any other destroy leaves them running.
     */
    private boolean mStopServices;
    /**
     * Set when a confirm screen is opened, so onResume restarts preview and decoding once the user
     * comes back.
     */
    private boolean mShouldRestartScan;
    /**
     * Makes onLoadingDismiss skip exactly one call, the one that follows the timed dismissal of
     * the first-scan loading.
     */
    private boolean mLoadingFirstDismiss;

    /**
     * Delay before the first decoded result is processed. Loading stays visible for this period,
     * presumably so the scans can collect results.
     */
    private static final long FIRST_DELAY_TIME_MS = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that the superclass sees this value during its own
        // creation.
        mExecScanLanTask = false;
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    /**
     * Overrides the title and the "not found" text set up by the superclass with this screen's
     * strings.
     */
    private void initView() {
        mCommonTitleTv.setText(SrcStringManager.SRC_adddevice_scan_code_add);
        mNotFoundTv.setText(getSourceString(SrcStringManager.SRC_adddevice_not_find_other));
    }

    /**
     * Order matters here: the handler, managers and the permission map must exist before
     * checkPermissionAndToggle runs. It is called directly when both permissions are already held,
     * and otherwise later from onRequestPermissionsResult.
     */
    private void initData() {
        mHandleDataToggle = new AtomicBoolean(true);
        mPermissionAndToggle = new Stack<>();
        // Created with the no-argument constructor, so it runs on the thread that called onCreate.
        // Posting LAN results here serializes all writes to mLanDeviceInfoMaps.
        mHandler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MESSAGE_UPDATE_LAN_DEVICE_LIST:
                        // Both checks are needed: the observer can post an empty obj slot, and
                        // onDestroy sets the map to null.
                        if (msg.obj != null && mLanDeviceInfoMaps != null) {
                            List<LanDeviceInfo> deviceInfoList = (List<LanDeviceInfo>) msg.obj;
                            try {
                                for (LanDeviceInfo lanDeviceInfo : deviceInfoList) {
                                    String deviceId = lanDeviceInfo.getDeviceID();
                                    if (!TextUtils.isEmpty(deviceId)) {
                                        mLanDeviceInfoMaps.put(deviceId, lanDeviceInfo);
                                    }
                                    // Stores the same device a second time under its derived ID.
                                    // For example, a device found as "X" is also reachable by
                                    // whatever getEseeIdFromSSID("X") returns.
                                    String eseeId = DeviceTool.getEseeIdFromSSID(lanDeviceInfo.getDeviceID());
                                    if (!TextUtils.isEmpty(eseeId)) {
                                        mLanDeviceInfoMaps.put(eseeId, lanDeviceInfo);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        break;
                    case MESSAGE_CLEAR_LAN_DEVICE_LIST:
                        if (mLanDeviceInfoMaps != null) {
                            mLanDeviceInfoMaps.clear();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Taken from the application context rather than the activity. It is cleared in onDestroy,
        // and every use checks it for null first.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        mBluetoothManager = JABluetoothManager.instance(this);
        mBluetoothManager.init(true);

        // Both start as denied. The checks below flip an entry to true when it is already granted,
        // and the permission callback overwrites entries with the actual results.
        mPermissionResult = new HashMap<>();
        mPermissionResult.put(Manifest.permission.CAMERA, false);
        mPermissionResult.put(Manifest.permission.ACCESS_COARSE_LOCATION, false);

        // The services are started as well as bound, so they keep running after unbinding.
        // onDestroy stops them only when mStopServices is set.
        startService(new Intent(this, LanScanService.class));
        startService(new Intent(this, BlueToothScanService.class));
        startService(new Intent(this, WifiScanService.class));

        List<String> permissionList = new ArrayList<>();
        //相机权限
        if (!PermissionUtil.isHasCameraPermission(this)) {
            permissionList.add(Manifest.permission.CAMERA);
        } else {
            mPermissionResult.put(Manifest.permission.CAMERA, true);
        }
        //定位权限
        if (!PermissionUtil.isHasLocationPermission(this)) {
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            mPermissionResult.put(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        }
        // Missing permissions go through the runtime request, whose callback calls
        // checkPermissionAndToggle. If nothing is missing, the check runs immediately.
        if (permissionList.size() > 0) {
            String[] permissionArray = permissionList.toArray(new String[0]);
            PermissionUtil.requestPermissions(this, permissionArray, PERMISSIONS_REQUEST);
        } else {
            checkPermissionAndToggle(true);
        }
    }

    /**
     * Binds the Wi-Fi scan service once. The non-null observer check makes repeat calls no-ops
     * until an unbind or disconnect clears it.
     */
    private void bindScanWifiDevice() {
        if (mWifiScanObserver != null) {
            return;
        }
        if (mWifiScanResults == null) {
            mWifiScanResults = new ArrayList<>();
        } else {
            mWifiScanResults.clear();
        }
        mWifiScanObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Ignores updates while a follow-up screen is open, so the list keeps the state it
                // had when the user left.
                if (!mHandleDataToggle.get()) {
                    return;
                }
                if (arg instanceof WifiScanInfo) {
                    if (mWifiScanResults != null) {
                        mWifiScanResults.clear();
                        // Replaces the snapshot with the service's current AP list. A null list
                        // leaves the snapshot empty, not stale.
                        List<ScanResult> clientList = ((WifiScanInfo) arg).getApList();
                        if (clientList != null) {
                            mWifiScanResults.addAll(clientList);
                        }
                    }
                }
            }
        };
        mWifiScanConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "wifi onServiceConnected: " + name.getClassName() + "\t" + name.getPackageName());
                if (service instanceof WifiScanService.ServiceBinder) {
                    // Only the first connection starts a scan; after that, scans are restarted
                    // from execTask.
                    boolean firstConnect = mWifiScanService == null;
                    mWifiScanService = ((WifiScanService.ServiceBinder) service).getService();
                    mWifiScanService.addObserver(mWifiScanObserver);
                    // Auto-opening Wi-Fi is turned off on connect; this screen asks the user
                    // through a dialog instead.
                    if (mWifiScanService.isAutoOpenWifi()) {
                        mWifiScanService.setAutoOpenWifi(false);
                    }
                    // Seeds the list from the service's last scan, so results exist before the
                    // next observer update arrives.
                    WifiScanInfo wifiScanInfo = mWifiScanService.getWifiScanInfo();
                    List<ScanResult> apList = wifiScanInfo.getApList();
                    if (apList != null && mWifiScanResults != null) {
                        mWifiScanResults.clear();
                        mWifiScanResults.addAll(apList);
                    }
                    if (firstConnect) {
                        mWifiScanService.startScan();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "wifi onServiceDisconnected: " + name.getClassName() + "\t" + name.getPackageName());
                // Clearing these fields lets bindScanWifiDevice bind again, because its guard only
                // checks the observer.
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
        Intent bindIntent = new Intent(this, WifiScanService.class);
        bindService(bindIntent, mWifiScanConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Same pattern as bindScanWifiDevice for Bluetooth. It is called only when the adapter is
     * enabled, and the guard on mBtScanObserver prevents double binding.
     */
    private void bindScanBtDevice() {
        if (mBtScanObserver != null) {
            return;
        }
        if (mBluetoothDevices == null) {
            mBluetoothDevices = new ArrayList<>();
        } else {
            mBluetoothDevices.clear();
        }
        mBtScanObserver = new Observer() {
            @SuppressWarnings("unchecked")
            @Override
            public void update(Observable o, Object arg) {
                if (!mHandleDataToggle.get()) {
                    return;
                }
                // The service sends a map of devices; its values replace the whole list.
                if (arg instanceof HashMap) {
                    HashMap<String, BluetoothDevice> clientMap = (HashMap<String, BluetoothDevice>) arg;
                    mBluetoothDevices.clear();
                    mBluetoothDevices.addAll(clientMap.values());
                }
            }
        };
        mBtScanConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "bt onServiceConnected: " + name.getClassName() + "\t" + name.getPackageName());
                if (service instanceof BlueToothScanService.BluetoothScanBinder) {
                    boolean firstConnect = mBtScanService == null;
                    mBtScanService = ((BlueToothScanService.BluetoothScanBinder) service).getService(CodeScanV3Activity.this);
                    mBtScanService.addObserver(mBtScanObserver);

                    // Seeds the list from devices the service already knows, so a lookup right
                    // after connecting can succeed.
                    if (mBluetoothDevices != null) {
                        mBluetoothDevices.clear();
                        mBluetoothDevices.addAll(mBtScanService.getBluetoothDeviceHashMap().values());
                    }
                    if (firstConnect) {
                        mBtScanService.startScan();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "bt onServiceDisconnected: " + name.getClassName() + "\t" + name.getPackageName());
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
        Intent bindIntent = new Intent(this, BlueToothScanService.class);
        bindService(bindIntent, mBtScanConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Binds the LAN scan service. Unlike the other observers, this one does not touch the map
     * directly but hands converted results to mHandler.
     */
    private void bindScanLanDevice() {
        if (mLanScanObserver != null) {
            return;
        }
        if (mLanDeviceInfoMaps == null) {
            mLanDeviceInfoMaps = new HashMap<>();
        } else {
            mLanDeviceInfoMaps.clear();
        }
        mLanScanObserver = new Observer() {
            @SuppressWarnings("unchecked")
            @Override
            public void update(Observable o, Object arg) {
                if (!mHandleDataToggle.get()) {
                    return;
                }
                // Each entry is converted with AddCommonDeviceActivity.convertToLanDeviceInfo, and
                // entries it returns null for are dropped.
                if (arg instanceof HashMap) {
                    try {
                        HashMap<String, Object> devices = (HashMap<String, Object>) arg;
                        List<LanDeviceInfo> deviceInfoList = new ArrayList<>();
                        for (Map.Entry<String, Object> entry : devices.entrySet()) {
                            Object lanDevice = entry.getValue();
                            LanDeviceInfo lanDeviceInfo = AddCommonDeviceActivity.convertToLanDeviceInfo(lanDevice);
                            if (lanDeviceInfo != null) {
                                deviceInfoList.add(lanDeviceInfo);
                            }
                        }
                        // Empty results are never posted, so a scan that finds nothing convertible
                        // leaves the earlier map contents in place.
                        if (mHandler != null) {
                            if (!deviceInfoList.isEmpty()) {
                                Message msg = Message.obtain();
                                msg.what = MESSAGE_UPDATE_LAN_DEVICE_LIST;
                                msg.obj = deviceInfoList;
                                mHandler.sendMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (arg instanceof Integer) {
                    int errorCode = (int) arg;
                    if (errorCode == -7) {
                        if (mHandler != null) {
                            Message msg = Message.obtain();
                            msg.what = MESSAGE_CLEAR_LAN_DEVICE_LIST;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            }
        };
        mLanScanConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, "lan onServiceConnected: " + name.getClassName() + "\t" + name.getPackageName());
                if (service instanceof LanScanService.LanScanBinder) {
                    // The service's start flag is raised only on the first connection and only if
                    // it is not already set.
                    boolean firstConnect = mLanScanService == null;
                    mLanScanService = ((LanScanService.LanScanBinder) service).getService();
                    mLanScanService.addObserver(mLanScanObserver);
                    if (mLanScanService.isAutoOpenWifi()) {
                        mLanScanService.setAutoOpenWifi(false);
                    }
                    if (firstConnect) {
                        if (!mLanScanService.isIsstart()) {
                            mLanScanService.setIsstart(true);
                        }
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, "lan onServiceDisconnected: " + name.getClassName() + "\t" + name.getPackageName());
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
        Intent bindIntent = new Intent(this, LanScanService.class);
        bindService(bindIntent, mLanScanConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Re-enables scan updates on every resume. Decoding is restarted only when a confirm screen
     * set mShouldRestartScan.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mHandleDataToggle.set(true);
        if (mShouldRestartScan) {
            restartPreviewAndDecode();
            mShouldRestartScan = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Removes the observers and unbinds first, so the services stop delivering into lists that are
     * about to be nulled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindScanLanDevice();
        unbindScanBtDevice();
        unbindScanWifiDevice();

        if (mLanDeviceInfoMaps != null) {
            mLanDeviceInfoMaps.clear();
            mLanDeviceInfoMaps = null;
        }
        if (mWifiScanResults != null) {
            mWifiScanResults.clear();
            mWifiScanResults = null;
        }
        if (mBluetoothDevices != null) {
            mBluetoothDevices.clear();
            mBluetoothDevices = null;
        }
        // Stops the services only after a back press. Otherwise they stay running because they
        // were started with startService.
        if (mStopServices) {
            stopService(new Intent(this, LanScanService.class));
            stopService(new Intent(this, BlueToothScanService.class));
            stopService(new Intent(this, WifiScanService.class));
        }
       if (mWifiDialog != null) {
            if (mWifiDialog.isShowing()) {
                mWifiDialog.dismiss();
            }
            mWifiDialog = null;
        }
        if (mBtDialog != null) {
            if (mBtDialog.isShowing()) {
                mBtDialog.dismiss();
            }
            mBtDialog = null;
        }
        if (mGpsDialog != null) {
            if (mGpsDialog.isShowing()) {
                mGpsDialog.dismiss();
            }
            mGpsDialog = null;
        }
        if (mCameraDialog != null) {
            if (mCameraDialog.isShowing()) {
                mCameraDialog.dismiss();
            }
            mCameraDialog = null;
        }
        mWifiManager = null;
        if (mPermissionResult != null) {
            mPermissionResult.clear();
            mPermissionResult = null;
        }
        // Removing pending messages cancels the delayed first-scan parse, the click enabler and
        // the rescan runnable. A null mHandler also makes a late getDeviceInfo response return
        // without acting.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mPermissionAndToggle != null) {
            mPermissionAndToggle.clear();
            mPermissionAndToggle = null;
        }
    }

    /**
     * Records that the user is leaving, so onDestroy also stops the scan services.
     */
    @Override
    protected boolean onBackClicked() {
        mStopServices = true;
        return super.onBackClicked();
    }

    @Override
    public void onBackPressed() {
        onBackClicked();
        super.onBackPressed();
    }

    /**
     * Stores each granted or denied result by permission name and then re-checks. The check queues
     * dialog markers for anything still missing, and those dialogs appear on the next execTask.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST) {
            // Empty arrays, as in an interrupted request, leave the state unchanged and skip the
            // re-check.
            if (grantResults.length > 0 && permissions.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    mPermissionResult.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
                }
                //判断是否能扫描二维码
                checkPermissionAndToggle(true);
            }
        }
    }

    /**
     * Removes the observer before unbinding and then clears all three fields. A second call does
     * nothing because the connection is already null.
     */
    private void unbindScanWifiDevice() {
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
     * Recomputes mBindService from scratch on every call. When format is true, it also pushes a
     * marker for each missing prerequisite, so repeated calls with true can queue the same marker
     * again. Bluetooth binds on its own condition; LAN and Wi-Fi need the other three bits.
     */
    private void checkPermissionAndToggle(boolean format) {
        mBindService = 0x0F;
        if (mBluetoothManager != null) {
            if (!mBluetoothManager.isEnabled()) {
                if (format && mPermissionAndToggle != null) {
                    mPermissionAndToggle.push(TOGGLE_BLUETOOTH);
                }
                // Clears the Bluetooth bit 0x08. For example, 0x0F & 0x07 = 0x07.
                mBindService &= (byte) 0x07;
            } else {
                bindScanBtDevice();
            }
        }
        if (!GPSUtil.isEnabled(this)) {
            if (format && mPermissionAndToggle != null) {
                mPermissionAndToggle.push(TOGGLE_GPS);
            }
            // Clears the GPS bit 0x01. For example, 0x0F & 0x0E = 0x0E.
            mBindService &= (byte) 0x0E;
        }
        // True only if every entry in mPermissionResult is true. For example, camera granted and
        // location denied gives false, which clears bit 0x02.
        boolean isGranted = true;
        if (mPermissionResult != null) {
            for (Map.Entry<String, Boolean> entry : mPermissionResult.entrySet()) {
                isGranted &= entry.getValue();
            }
            if (!isGranted) {
                mBindService &= (byte) 0x0D;
            }
        }
        if (mWifiManager != null) {
            if (!mWifiManager.isWifiEnabled()) {
                if (format && mPermissionAndToggle != null) {
                    mPermissionAndToggle.push(TOGGLE_WIFI);
                }
                // Clears the Wi-Fi bit 0x04. For example, 0x0F & 0x0B = 0x0B.
                mBindService &= (byte) 0x0B;
            }
        }
        // Location is pushed before camera, so with everything missing the stack holds BT, GPS,
        // WIFI, LOCATION, CAMERA. Dialogs then appear in the order camera, location, Wi-Fi, GPS,
        // Bluetooth.
        if (!isGranted) {
            try {
                //定位权限
                if (!mPermissionResult.get(Manifest.permission.ACCESS_COARSE_LOCATION) && format) {
                    if (mPermissionAndToggle != null) {
                        mPermissionAndToggle.push(PERMISSION_LOCATION);
                    }
                }
                //相机权限
                if (!mPermissionResult.get(Manifest.permission.CAMERA) && format) {
                    if (mPermissionAndToggle != null) {
                        mPermissionAndToggle.push(PERMISSION_CAMERA);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // LAN and Wi-Fi scans bind only when GPS, permissions and Wi-Fi all hold. For example,
        // Bluetooth off with everything else on gives 0x07, which binds both; execTask still sees
        // 0x07 != 0x0F and shows the Bluetooth dialog.
        if ((mBindService & 0x07) == 0x07) {
            bindScanLanDevice();
            bindScanWifiDevice();
        }
    }

    /**
     * Runs after the superclass task. If anything is missing, it shows the next queued dialog.
     * With the queue already empty, it re-checks without queuing and binds whatever is now
     * available. It then restarts scanning on every service currently bound.
     */
    @Override
    protected void execTask() {
        super.execTask();
        if (mBindService != 0x0F) {
            boolean goScan = showNoGrantedDialog();
            if (goScan) {
                checkPermissionAndToggle(false);
            }
        }
        // The LAN service is started by raising its flag; Bluetooth and Wi-Fi get an explicit
        // startScan.
        if (mLanScanService != null) {
            if (!mLanScanService.isIsstart()) {
                mLanScanService.setIsstart(true);
            }
        }
        if (mBtScanService != null) {
            mBtScanService.startScan();
        }
        if (mWifiScanService != null) {
            mWifiScanService.startScan();
        }
    }

    /**
     * Wi-Fi must be on to continue. If it is off, the dialog is shown and decoding is restarted so
     * the user can scan again after turning it on.
     */
    private void goToWifiAdd(ScanResult scanResult) {
        if (mWifiManager != null && !mWifiManager.isWifiEnabled()) {
            showNoWifiPermissionDialog();
            restartPreviewAndDecode();
            return;
        }
        Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
        intent.putExtra("key_content_data", scanResult.SSID);
        intent.putExtra("key_wired_mode", false);
        intent.putExtra(BUNDLE_WIFI_SCAN_RESULT, scanResult);
        startActivity(intent);
        mHandleDataToggle.set(false);
    }

    /**
     * In ID mode the content goes straight to the confirm screen. Otherwise Wi-Fi must be enabled;
     * if it is not, the method returns early without setting mShouldRestartScan.
     */
    @Override
    protected void goToAdd(boolean idMode, String content, boolean wiredMode) {
        Log.e(TAG, idMode + "\t" + content + "\t" + wiredMode);
        if (idMode) {
            Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
            intent.putExtra(BUNDLE_ID_MODE, true);
            intent.putExtra("key_content_data", content);
            startActivity(intent);
            mHandleDataToggle.set(false);
        } else {
            if (mWifiManager != null && !mWifiManager.isWifiEnabled()) {
                showNoWifiPermissionDialog();
                restartPreviewAndDecode();
                return;
            }
            Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
            intent.putExtra("key_content_data", content);
            intent.putExtra("key_wired_mode", wiredMode);
            startActivity(intent);
            mHandleDataToggle.set(false);
        }
        // Makes onResume restart decoding when the user comes back from the confirm screen.
        mShouldRestartScan = true;
    }

    /**
     * Returns at once while decoding is disabled. The first result not taken by handleShareScan is
     * held for FIRST_DELAY_TIME_MS behind a loading view and then re-parsed; from then on results
     * go straight to the superclass.
     */
    @Override
    protected void parseResult(final String data, final boolean fromPhoto) {
        Log.e(TAG, "parseResult: " + data + "\t" + fromPhoto + "\t" + mIsFirst);
        if (!mCanScanCode) {
            return;
        }
        // Because of short-circuiting, handleShareScan is not called again once mIsFirst is true.
        if (mIsFirst || !handleShareScan(data, fromPhoto)) {
            if (!mIsFirst) {
                mIsFirst = true;
                //加载开始前先加载loading消除原先loading
                showLoading(false);
                if (mHandler != null) {
                    //等待三秒后清除loading，执行原先逻辑
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLoadingFirstDismiss = true;
                            dismissLoading();
                            parseResult(data, fromPhoto);
                        }
                    }, FIRST_DELAY_TIME_MS);
                }
            } else {
                super.parseResult(data, fromPhoto);
            }
        }
    }

    /**
     * Looks up device details over HTTP and stores the request tag in mHttpTag while it is
     * pending; onLoadingDismiss uses that tag to restart decoding if loading is closed early.
     */
    @Override
    protected void getDeviceInfo(final String result) {
        showLoading();
        mHttpTag = OpenAPIManager.getInstance().getDeviceController()
                .getDeviceInfo(result, DeviceStaticInfo.class, new JAResultListener<Integer, DeviceStaticInfo>() {
                    @Override
                    public void onResultBack(final Integer errorCode, final DeviceStaticInfo deviceInfoBean, IOException e) {
                        // The tag is cleared before anything else so that a later loading
                        // dismissal is not treated as an interrupted request.
                        mHttpTag = 0;
                        // Reads mHandler into a local once. After onDestroy it is null and the
                        // response is dropped; otherwise the UI work is posted to the handler's
                        // thread.
                        Handler handler = mHandler;
                        if (handler == null) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                // A code of 1 with device details continues in ID mode using the
                                // serial number, whatever the channel count. Any other outcome
                                // restarts decoding and shows a failure toast, with the server's
                                // error description when one is present.
                                if (errorCode == 1) {
                                    if (deviceInfoBean != null) {
                                        String deviceId = deviceInfoBean.getSn();
                                        if (deviceInfoBean.getChannel_count() == 1) {
                                            goToAdd(true, deviceId, false);
                                        } else {
                                            goToAdd(true, deviceId, false);
                                        }
                                    } else {
                                        restartPreviewAndDecode();
                                        showToast(getSourceString(SrcStringManager.SRC_addDevice_add_failure));
                                    }
                                } else {
                                    restartPreviewAndDecode();
                                    if (deviceInfoBean != null) {
                                        showToast(getSourceString(SrcStringManager.SRC_addDevice_add_failure)
                                                + "(" + deviceInfoBean.getError_description() + ")");
                                    } else {
                                        showToast(getSourceString(SrcStringManager.SRC_addDevice_add_failure));
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Looks the ID up in all three scan results and encodes the hits as a mask. Returns 1 after
     * handing off to an add flow, 0 when nothing usable matched, and -1 when only an ID-mode add
     * would apply but isSupportAddViaID is false.
     */
    @Override
    protected int handleIDResult(String result) {
        LanDeviceInfo lanDeviceInfo = null;
        // The LAN lookup is an exact key match, while the Wi-Fi and Bluetooth lookups below use
        // substring containment on the SSID or name and take the first match.
        if (mLanDeviceInfoMaps != null) {
            if (mLanDeviceInfoMaps.containsKey(result)) {
                lanDeviceInfo = mLanDeviceInfoMaps.get(result);
            }
        }
        ScanResult scanResult = null;
        if (mWifiScanResults != null) {
            for (ScanResult scan : mWifiScanResults) {
                if (scan.SSID.contains(result)) {
                    scanResult = scan;
                    break;
                }
            }
        }
        BluetoothDevice bluetoothDevice = null;
        if (mBluetoothDevices != null) {
            for (BluetoothDevice device : mBluetoothDevices) {
                if (device.getName().contains(result)) {
                    bluetoothDevice = device;
                    break;
                }
            }
        }
        // Bits: LAN 0x1, Bluetooth 0x2, Wi-Fi 0x4. For example, a LAN hit plus an SSID containing
        // the ID gives 0x1 | 0x4 = 0x5.
        byte mask;
        mask = (byte) ((lanDeviceInfo != null ? 0x1 : 0x0)
                | (bluetoothDevice != null ? 0x2 : 0x0)
                | (scanResult != null ? 0x4 : 0x0));
        int ret = 1;
        switch (mask) {
            case 0x0:
                ret = 0;
                break;
            // LAN only: continues in ID mode and wired mode, or returns -1 when adding by ID is
            // not supported.
            case 0x1:
                if (lanDeviceInfo != null) {
                    if (isSupportAddViaID) {
                        goToAdd(true, lanDeviceInfo.getDeviceID(), true);
                    } else {
                        ret = -1;
                    }
                } else {
                    ret = 0;
                }
                break;
            // Any mask that includes the Bluetooth bit goes to the Bluetooth flow, regardless of
            // the LAN and Wi-Fi hits.
            case 0x2:
            case 0x3:
            case 0x6:
            case 0x7:
                if (bluetoothDevice != null) {
                    goToBluetoothAdd(bluetoothDevice);
                } else {
                    ret = 0;
                }
                break;
            case 0x4:
                if (scanResult != null) {
                    goToWifiAdd(scanResult);
                } else {
                    ret = 0;
                }
                break;
            // LAN plus Wi-Fi: a single-channel device goes through the non-ID path, which requires
            // Wi-Fi to be on. A multi-channel device needs ID mode, or the method returns -1.
            case 0x5:
                if (lanDeviceInfo != null) {
                    if (lanDeviceInfo.getChannelCount() == 1) {
                        goToAdd(false, lanDeviceInfo.getDeviceID(), true);
                    } else {
                        if (isSupportAddViaID) {
                            goToAdd(true, lanDeviceInfo.getDeviceID(), true);
                        } else {
                            ret = -1;
                        }
                    }
                } else {
                    ret = 0;
                }
                break;
            default:
                ret = 0;
                break;
        }
        // Logs the mask only when nothing usable matched.
        if (ret == 0) {
            Log.d(TAG, "handleIDResult: " + mask);
        }
        return ret;
    }

    /**
     * Passes the user's saved Wi-Fi list along when the Wi-Fi service is bound; otherwise the
     * extra is null.
     */
    private void goToBluetoothAdd(BluetoothDevice bluetoothDevice) {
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
        mHandleDataToggle.set(false);
    }

    /**
     * Malformed JSON leaves the info null, so the method returns false and opens nothing. Only a
     * non-empty parsed object starts the confirm screen.
     */
    @Override
    protected boolean handleTutkQRCodeInfo(String result) {
        TutkQRCodeInfo tutkQRCodeInfo = null;
        try {
            tutkQRCodeInfo = JAGson.getInstance().fromJson(result, TutkQRCodeInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (tutkQRCodeInfo != null && !tutkQRCodeInfo.isEmpty()) {
            Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
            intent.putExtra("key_code_data", tutkQRCodeInfo);
            startActivity(intent);
            mHandleDataToggle.set(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The listener is set once, at creation. Cancelling, or dismissing without confirming, calls
     * showNoGrantedDialog, which moves on to the next queued prerequisite.
     */
    private void showNoBluetoothDialog() {
        if (mBtDialog == null) {
            mBtDialog = new CommonTipDialog(this);
            mBtDialog.show();
            mBtDialog.mTitleTv.setText(SrcStringManager.SRC_access_bluetooth);
            mBtDialog.mTitleTv.setVisibility(View.VISIBLE);
            mBtDialog.mContentTv.setText(SrcStringManager.SRC_addDevice_allow_bluetooth);
            mBtDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mBtDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
            mBtDialog.setTitleTopMargin(17);
            mBtDialog.setContentMargins(18, 32, 18, 36);
            mBtDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void cancel(View v) {
                    showNoGrantedDialog();
                }

                @Override
                public void dismiss(boolean isConfirm) {
                    if (!isConfirm) {
                        showNoGrantedDialog();
                    }
                }
            });
        }
        if (!mBtDialog.isShowing()) {
            mBtDialog.show();
        }
    }

    /**
     * Shown both for a queued Wi-Fi marker and by the add flows when Wi-Fi is off. Every path that
     * closes it without confirming advances the queue.
     */
    private void showNoWifiPermissionDialog() {
        if (mWifiDialog == null) {
            mWifiDialog = new CommonTipDialog(this);
            mWifiDialog.show();
            mWifiDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_turn_on_wifi_2);
            mWifiDialog.mTitleTv.setVisibility(View.VISIBLE);
            mWifiDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_turn_on_wifi_prompt);
            mWifiDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mWifiDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
            mWifiDialog.setTitleTopMargin(17);
            mWifiDialog.setContentMargins(9, 33, 9, 35);
            mWifiDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void cancel(View v) {
                    showNoGrantedDialog();
                }

                @Override
                public void dismiss(boolean isConfirm) {
                    if (!isConfirm) {
                        showNoGrantedDialog();
                    }
                }
            });
        }
        if (!mWifiDialog.isShowing()) {
            mWifiDialog.show();
        }
    }

    /**
     * Confirming opens the app's permission page through PermissionUtil. The listener is
     * reassigned on every call, not only when the dialog is created.
     */
    private void showNoCameraPermissionDialog() {
        if (mCameraDialog == null) {
            mCameraDialog = new CommonTipDialog(this);
            mCameraDialog.show();
            mCameraDialog.mTitleTv.setText(SrcStringManager.SRC_addDevice_access_camera);
            mCameraDialog.mTitleTv.setVisibility(View.VISIBLE);
            mCameraDialog.mContentTv.setText(SrcStringManager.SRC_addDevice_allow_access_camera);
            mCameraDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mCameraDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
            mCameraDialog.setTitleTopMargin(17);
            mCameraDialog.setContentMargins(8, 33, 8, 36);
        }
        mCameraDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                PermissionUtil.gotoPermissionPage(CodeScanV3Activity.this);
            }

            @Override
            public void cancel(View v) {
                showNoGrantedDialog();
            }

            @Override
            public void dismiss(boolean isConfirm) {
                if (!isConfirm) {
                    showNoGrantedDialog();
                }
            }
        });
        if (!mCameraDialog.isShowing()) {
            mCameraDialog.show();
        }

    }

    /**
     * One dialog serves two cases: isGps true opens the location settings page, and false opens
     * the permission page for the missing location permission. The listener is reassigned on every
     * call so that confirm uses the current isGps.
     */
    private void showNoGpsPermissionDialog(final boolean isGps) {
        if (mGpsDialog == null) {
            mGpsDialog = new CommonTipDialog(this);
            mGpsDialog.show();
            mGpsDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_turn_on_gps);
            mGpsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mGpsDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_turn_on_gps_prompt);
            mGpsDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mGpsDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
            mGpsDialog.setTitleTopMargin(17);
            mGpsDialog.setContentMargins(8, 33, 8, 36);
        }
        mGpsDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                if (isGps) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } else {
                    PermissionUtil.gotoPermissionPage(CodeScanV3Activity.this);
                }
            }

            @Override
            public void cancel(View v) {
                showNoGrantedDialog();
            }

            @Override
            public void dismiss(boolean isConfirm) {
                if (!isConfirm) {
                    showNoGrantedDialog();
                }
            }
        });
        if (!mGpsDialog.isShowing()) {
            mGpsDialog.show();
        }
    }

    /**
     * Passes both tokens to the confirm screen and freezes the scan results. Decoding restarts on
     * resume only when isTask is true.
     */
    @Override
    protected void useShareQRCode(String shareToken, String ignore, boolean isTask) {
        Intent intent = new Intent(this, ConfirmScanDeviceV3Activity.class);
        intent.putExtra(BUNDLE_SHARE_TOKEN, shareToken);
        intent.putExtra(BUNDLE_SHARE_TOKEN2, ignore);
        startActivity(intent);
        mHandleDataToggle.set(false);
        mShouldRestartScan = isTask;
    }

    /**
     * Opens the manual add screen, but only once per freeze: the toggle is set false, so repeated
     * calls do nothing until onResume sets it back. Nothing happens if the activity is finishing.
     */
    @Override
    public void onQRCodeNotFound() {
        if (!mIsFinish) {
            if (!mHandleDataToggle.get()) {
                return;
            }
            Intent intent = new Intent(this, AddCommonDeviceV3Activity.class);
            startActivity(intent);
            mHandleDataToggle.set(false);
        }
    }

    /**
     * Pops and shows at most one pending dialog, then returns false. With the queue empty or null,
     * it re-enables decoding, restarts the preview and returns true. The dialogs' cancel callbacks
     * call back here, which walks the queue one item at a time.
     */
    private boolean showNoGrantedDialog() {
        boolean goScan = true;
        if (mPermissionAndToggle != null) {
            if (!mPermissionAndToggle.empty()) {
                int operate = mPermissionAndToggle.pop();
                switch (operate) {
                    case TOGGLE_BLUETOOTH:
                        showNoBluetoothDialog();
                        goScan = false;
                        break;
                    case TOGGLE_WIFI:
                        showNoWifiPermissionDialog();
                        goScan = false;
                        break;
                    case TOGGLE_GPS:
                        showNoGpsPermissionDialog(true);
                        goScan = false;
                        break;
                    case PERMISSION_CAMERA:
                        showNoCameraPermissionDialog();
                        goScan = false;
                        break;
                    case PERMISSION_LOCATION:
                        showNoGpsPermissionDialog(false);
                        goScan = false;
                        break;
                    default:
                        break;
                }
            }
        }
        // Decoding stays disabled while any dialog from the queue is open.
        if (goScan) {
            mCanScanCode = true;
            restartPreviewAndDecode();
        } else {
            mCanScanCode = false;
        }
        return goScan;
    }

    /**
     * Delays enabling the light and album buttons by 1500 ms after the surface is created. Later
     * surface recreations skip this once mCanClicked is true.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        if (!mCanClicked) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCanClicked = true;
                }
            }, 1500);
        }
    }

    @Override
    public void onLightClicked() {
        if (mCanClicked) {
            super.onLightClicked();
        }
    }

    @Override
    public void onAlbumClicked() {
        if (mCanClicked) {
            super.onAlbumClicked();
        }
    }

    /**
     * Only request 655 with RESULT_OK is forwarded to the superclass, and only while no loading
     * view is showing. Decoding is disabled before forwarding. Every other result is swallowed
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 655 && resultCode == RESULT_OK) {
            if (!isShowLoading()) {
                mCanScanCode = false;
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Skips exactly once after the first-scan delay. Otherwise, if loading closes while a
     * device-info request is still pending, decoding restarts before the superclass handling runs.
     */
    @Override
    protected void onLoadingDismiss() {
        if (mLoadingFirstDismiss) {
            mLoadingFirstDismiss = false;
            return;
        }
        if (mHttpTag != 0) {
            restartPreviewAndDecode();
        }
        super.onLoadingDismiss();
    }

    /**
     * When decoding is disabled after a live-camera result, it is turned back on after 1000 ms and
     * the preview restarted. Results from a photo leave it disabled.
     */
    @Override
    protected void handleDecodeResult(Result rawResult, boolean fromPhoto) {
        super.handleDecodeResult(rawResult, fromPhoto);
        if (!mCanScanCode) {
            if (mHandler != null) {
                if (!fromPhoto) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCanScanCode = true;
                            restartPreviewAndDecode();
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * The empty body means no superclass camera-error handling runs for this screen.
     */
    @Override
    protected void onCameraError() {
    }
}
