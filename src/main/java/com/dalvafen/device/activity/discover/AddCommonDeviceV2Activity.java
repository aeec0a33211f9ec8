/*
 * Lists nearby device hotspots found by a Wi-Fi scan and, when one is tapped, builds a
 * DeviceSetupInfo for it and opens the matching Wi-Fi setup page. Two tasks report to this
 * activity through its task callbacks: the AP scan fills the list and Wi-Fi lists, and the LAN
 * search collects device IDs already seen on the network. The tasks start in onResume, stop in
 * onPause and are released in onDestroy, and init must run first because it creates the tasks,
 * receiver and animator those hooks use. Three lazily built dialogs cover Wi-Fi off, missing
 * location permission and location service off, and doTask checks them again on each resume.
 */
package com.dalvafen.device.activity.discover;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.ConnectWifiActivityV2;
import com.dalvafen.device.activity.SelectWifiActivity;
import com.dalvafen.device.activity.SelectWifiSetActivity;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.scan.CodeScanV2Activity;
import com.dalvafen.device.adapter.DeviceScanRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.UIUpgrade;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.wifi.TaskScanAP;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.utils.AnimatorUtil;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handles item taps from the scan adapter, which gets its rows only from updateWifiList.
 */
public class AddCommonDeviceV2Activity extends DeviceTaskActivity implements DeviceScanRecyclerAdapter.OnDeviceItemChangedListener {
    private static final String TAG = AddCommonDeviceV2Activity.class.getSimpleName();

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.add_device_tv)
    TextView mAddDeviceTv;
    @BindView(R2.id.loading_iv)
    protected ImageView mLoadingIv;
    @BindView(R2.id.scan_list_rv)
    RecyclerView mRecyclerView;
    @BindView(R2.id.search_iv)
    ImageView mSearchIv;

    private Animator mSpinAnimator;
    private BaseTask mAPTask;
    private BaseTask mLanScanTask;
    private WifiManager mWifiManager;

    /**
     * Holds only the device hotspots from the latest AP scan.
     */
    protected DeviceScanRecyclerAdapter mAdapter;
    /**
     * Passed to the next page, so it carries 2.4G networks gathered over all scans plus the 5G
     * networks from the latest scan.
     */
    protected WifiListInfo mWifiList;
    /**
     * IDs reported by the LAN search; a tapped device whose ID is here is set up as wired. It is
     * set to null in onDestroy, so each callback checks for null before using it.
     */
    private CopyOnWriteArrayList<String> mLanDeviceList;

    private AlertDialog mWifiDialog;
    private AlertDialog mLocationPermissionDialog;
    private AlertDialog mLocationDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device_v2;
    }

    @Override
    protected void init() {
        super.init();
        initData();
        initView();

        recordAddType();
    }

    /**
     * Restores the stored add-device log or starts a new one, then records this entry path as type
     * 0.
     */
    protected void recordAddType() {
        AddDeviceLogCollector logCollector = AddDeviceLogCollector.restore();
        if (logCollector == null) {
            logCollector = new AddDeviceLog();
        }
        logCollector.type(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the spinner starts; when a dialog's condition is still unmet, no scan starts
        // but the spinner still turns.
        doTask();
        // 动画启动
        mSpinAnimator.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTask();
        // 动画停止
        mSpinAnimator.end();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tasks are built in initData, so this assumes init has run.
        mAPTask.release();
        mLanScanTask.release();
        if (mLanDeviceList != null) {
            mLanDeviceList.clear();
            mLanDeviceList = null;
        }
        // Pairs with the registerReceiver call in initData; the field is nulled after so the
        // receiver is not reused.
        unregisterReceiver(mNetworkStateReceiver);
        mNetworkStateReceiver = null;
    }

    /**
     * The system back key and the title back button both return to the code scan page and close
     * this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, CodeScanV2Activity.class));
        finish();
    }

    @Override
    protected boolean onBackClicked() {
        startActivity(new Intent(this, CodeScanV2Activity.class));
        finish();
        return true;
    }

    private void initData() {
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        mLanDeviceList = new CopyOnWriteArrayList<>();

        // AP scan uses 7 * 1000 = 7000 ms as its third argument; both tasks call back into this
        // activity.
        mAPTask = new TaskScanAP(this, DeviceSetupTag.SCAN_AP_DEVICE, 7 * 1000);
        mAPTask.setCallback(this);
        mLanScanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_2, 0);
        mLanScanTask.setCallback(this);

        mAdapter = new DeviceScanRecyclerAdapter(this);
        mAdapter.setOnDeviceItemChangedListener(this);
        // The adapter and gotoWifiPage both read the shared static UI level from
        // AddDeviceTypeActivity.
        mAdapter.setUIUpgradeLevel(AddDeviceTypeActivity.sUIUpdateLevel);
        mWifiList = new WifiListInfo();

        IntentFilter networkChangeFilter = new IntentFilter();
        networkChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkStateReceiver, networkChangeFilter);
    }

    /**
     * Any connectivity change clears the LAN IDs, so a device seen on an earlier network is not
     * treated as wired.
     */
    private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mLanDeviceList != null) {
                mLanDeviceList.clear();
            }
        }
    };

    private void initView() {
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);
        mAddDeviceTv.setText(SrcStringManager.SRC_addDevice_choose);

        Glide.with(this).load(R.mipmap.icon_search).apply(new RequestOptions().dontAnimate()).into(mSearchIv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new CommonItemDecoration(
                this,
                getResources().getColor(com.bravora.modulesrc.R.color.src_line_c9),
                getResources().getDimensionPixelSize(R.dimen.common_utils_divider_height),
                getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding),
                0)
        );
        mRecyclerView.setAdapter(mAdapter);

        // 旋转动画初始化
        mSpinAnimator = AnimatorUtil.getRotateTransactionAni(0, 359, 1200, mLoadingIv);
    }

    /**
     * 权限重新申请结果
     *
     * @param requestCode  请求code
     * @param permissions  权限列表
     * @param grantResults 申请结果列表
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 102 is handled, and only the first grant result is checked; an empty result
        // array does nothing.
        if (requestCode == 102) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showNoLocationPermissionDialog();
                } else {
                    if (mLocationPermissionDialog != null) {
                        mLocationPermissionDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Checks at most one dialog, in the order Wi-Fi, permission, location. When a dialog is
     * showing, scanning restarts only if its condition is now met; when none is showing, scanning
     * always restarts.
     */
    protected void doTask() {
        if (mWifiDialog != null && mWifiDialog.isShowing()) {
            if (mWifiManager.isWifiEnabled()) {
                mWifiDialog.dismiss();
                execTask();
            }
        } else if (mLocationPermissionDialog != null && mLocationPermissionDialog.isShowing()) {
            if (PermissionUtil.isHasLocationPermission(this)) {
                mLocationPermissionDialog.dismiss();
                execTask();
            }
        } else if (mLocationDialog != null && mLocationDialog.isShowing()) {
            if (GPSUtil.isEnabled(this)) {
                mLocationDialog.dismiss();
                execTask();
            }
        } else {
            execTask();
        }
    }

    protected void execTask() {
        // With the default forceOpenWifi of true, the AP task gets false as its second argument.
        mAPTask.exec(0, !forceOpenWifi());
        mLanScanTask.exec(1000, null, true, false, false);
    }

    protected void stopTask() {
        mAPTask.requestStop();
        mLanScanTask.requestStop();
    }

    /**
     * Sorts scan results: empty SSIDs are skipped, device hotspots go to the adapter, and
     * frequency decides the rest. For example, 2437 MHz is below 5000 and goes to the 2.4G list,
     * while 5180 MHz goes to the 5G list.
     */
    private void updateWifiList(Object obj) {
        List<ScanResult> resultList = (List<ScanResult>) obj;
        ArrayList<ScanResult> eseeDevices = new ArrayList<>();
        List<ScanResult> userWifi = mWifiList.getUserWifiList();
        List<ScanResult> fiveGWifi = mWifiList.getFiveGWifiList();
        // The 5G list is rebuilt on every scan, but the 2.4G list is never cleared and keeps
        // growing across scans.
        fiveGWifi.clear();
        for (ScanResult sr : resultList) {
            if (TextUtils.isEmpty(sr.SSID)) {
                continue;
            }
            Log.d(TAG, "onWifiScan: SSID = " + sr.SSID);
            if (DeviceTool.isEseeDevice(sr.SSID)) {
                eseeDevices.add(sr);
            } else if (sr.frequency < 5000) {
                //2.4G wifi
                boolean isContain = false;
                // Duplicates are matched by BSSID, so two access points that share an SSID are
                // both kept.
                for (ScanResult item : userWifi) {
                    if (item.BSSID.equals(sr.BSSID)) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    userWifi.add(sr);
                }
            } else {
                //5G wifi
                fiveGWifi.add(sr);
            }
        }
        mAdapter.setData(eseeDevices);
    }

    /**
     * Picks the next page: SelectWifiActivity by default, ConnectWifiActivityV2 at UI level V2. If
     * the LAN search has seen this device ID, SelectWifiSetActivity and the WIRED type override
     * both.
     */
    protected void gotoWifiPage(DeviceSetupInfo setupInfo) {
        Class targetClass = SelectWifiActivity.class;
        if (AddDeviceTypeActivity.sUIUpdateLevel.is(UIUpgrade.LevelV2)) {
            targetClass = ConnectWifiActivityV2.class;
        }
        if (mLanDeviceList != null && !mLanDeviceList.isEmpty()) {
            if (mLanDeviceList.contains(setupInfo.getDeviceId())) {
                targetClass = SelectWifiSetActivity.class;
                setupInfo.setType(DeviceSetupType.WIRED);
            }
        }
        Intent wifiPage = new Intent(this, targetClass);
        wifiPage.putExtra("INTENT_SETUP_INFO", setupInfo);
        wifiPage.putExtra("INTENT_WIFI_LIST", mWifiList);
        startActivity(wifiPage);
    }

    @Override
    public void onAdapterNotify() {

    }

    @Override
    public void onDeviceItemClicked(View v, String deviceID, Object obj, boolean isShared) {
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(deviceID);

        // The adapter's rows come from updateWifiList, so obj is the ScanResult of the tapped
        // hotspot.
        ScanResult scanResult = (ScanResult) obj;
        // The device ID is the SSID without its first three characters, and the serial ID is that
        // ID with "JA" in front.
        setupInfo.setDeviceId(scanResult.SSID.substring(3));
        setupInfo.setSerialId("JA" + setupInfo.getDeviceId());
        setupInfo.getDeviceAP().setSSID(scanResult.SSID);
        //该型号360手机不设置BSSID
        if (!Build.BRAND.equals("360") || !Build.DEVICE.equals("QK1505_A01")) {
            setupInfo.getDeviceAP().setBSSID(scanResult.BSSID);
        }

        setupInfo.getDeviceAP().setCapabilities(scanResult.capabilities);
        setupInfo.getDeviceAP().setPassword("11111111");   //默认的AP连接密码
        setupInfo.setDeviceType(0);
        // Device type is 0 unless the SSID starts with "IPCF", which sets 46.
        if (scanResult.SSID.startsWith("IPCF")) {
            setupInfo.setDeviceType(46);
        }
        gotoWifiPage(setupInfo);
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag devTag, Object obj, long delayTime) {
        // Keeps the base result for other tasks but always returns false for the AP scan.
        boolean result = super.onTaskTimeout(devTag, obj, delayTime);
        if (devTag == DeviceSetupTag.SCAN_AP_DEVICE) {
            result = false;
        }
        return result;
    }

    @Override
    public void onTaskChanged(DeviceSetupTag devTag, Object obj, boolean hasMore) {
        super.onTaskChanged(devTag, obj, hasMore);
        // The LAN search may report the same device more than once; an ID is added only if it is
        // not already stored.
        if (devTag == DeviceSetupTag.SCAN_AP_DEVICE) {
            updateWifiList(obj);
        } else if (devTag == DeviceSetupTag.SEARCH_DEVICE_2) {
            try {
                MultiCastResponseInfo info = (MultiCastResponseInfo) obj;
                if (mLanDeviceList != null && !mLanDeviceList.contains(info.getDeviceID())) {
                    mLanDeviceList.add(info.getDeviceID());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag devTag, Object obj) {
        switch (devTag) {
            case SCAN_AP_DEVICE:
                // AP scan errors are shown only while forceOpenWifi is true; otherwise they are
                // dropped and the list keeps its last content.
                if (forceOpenWifi()) {
                    handleError(obj);
                }
                break;
            default:
                super.onTaskError(devTag, obj);
                break;
        }
    }

    @Override
    protected boolean handleError(int errCode, BaseInfo info) {
        switch (errCode) {
            case -1: //Wi-Fi未打开
                showNoWifiDialog();
                break;
            case -2: //没有地址位置权限
                showNoLocationPermissionDialog();
                break;
            case -3: //没有打开的地址位置服务
                showNoLocationDialog();
                break;
        }
        return true;
    }

    /**
     * Builds the dialog once and reuses it. It is not cancelable, so only its buttons can close
     * it.
     */
    protected final void showNoWifiDialog() {
        if (mWifiDialog == null) {
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If Wi-Fi has been turned on meanwhile, either button restarts scanning.
                    // Otherwise confirm opens Wi-Fi settings and cancel closes the page.
                    if (mWifiManager.isWifiEnabled()) {
                        execTask();
                    } else if (v.getId() == AlertDialog.POSITIVE_ID) {
                        Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(wifiIntent);
                    } else {
                        finish();
                    }
                }
            };
            mWifiDialog = new AlertDialog(this);
            mWifiDialog.show();
            mWifiDialog.setCancelable(false);
            mWifiDialog.setTitle(SrcStringManager.SRC_access_WIFI);
            mWifiDialog.setContent(SrcStringManager.SRC_access_WIFI_allow);
            mWifiDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), click);
            mWifiDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), click);
        }
        if (!mWifiDialog.isShowing()) {
            mWifiDialog.show();
        }
    }

    /**
     * Subclasses can return false so the AP scan starts in the other mode and its errors no longer
     * open dialogs.
     */
    protected boolean forceOpenWifi() {
        return true;
    }

    /**
     * Confirm opens the app permission page; when the user returns, onResume calls doTask, which
     * closes this dialog once permission is granted.
     */
    protected final void showNoLocationPermissionDialog() {
        if (mLocationPermissionDialog == null) {
            mLocationPermissionDialog = new AlertDialog(this);
            mLocationPermissionDialog.show();
            mLocationPermissionDialog.setCancelable(false);
            mLocationPermissionDialog.setTitle(SrcStringManager.SRC_access_GPS_need);
            mLocationPermissionDialog.setContent(SrcStringManager.SRC_access_GPS_allowed);
            mLocationPermissionDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            mLocationPermissionDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PermissionUtil.gotoPermissionPage(AddCommonDeviceV2Activity.this);
                }
            });
        }

        if (!mLocationPermissionDialog.isShowing()) {
            mLocationPermissionDialog.show();
        }
    }

    /**
     * Confirm opens the system location settings; doTask closes the dialog on resume once location
     * is enabled.
     */
    private void showNoLocationDialog() {
        if (mLocationDialog == null) {
            mLocationDialog = new AlertDialog(this);
            mLocationDialog.show();
            mLocationDialog.setCancelable(false);
            mLocationDialog.setTitle(SrcStringManager.SRC_access_GPS);
            mLocationDialog.setContent(SrcStringManager.SRC_GPS_openAndFind);
            mLocationDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mLocationDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent gpsSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(gpsSettingsIntent);
                }
            });
        }

        if (!mLocationDialog.isShowing()) {
            mLocationDialog.show();
        }
    }
}
