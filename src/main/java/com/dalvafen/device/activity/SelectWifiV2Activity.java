/*
 * Shows a list of Wi-Fi networks for the user to pick, and returns the pick to the caller through
 * setResult. The list is seeded from the launching intent. A prepared device list takes precedence
 * and freezes the list; otherwise a ScanResult list is used. When scanning is enabled, the list
 * grows either through a TaskScanAP task, whose results arrive in onTaskChanged, or through
 * results pushed by a bound WifiScanService. ScanResults are kept in mWifiMap keyed by BSSID, so
 * repeats are dropped, and mUserWifiList is what the adapter shows. Scanning starts in onResume
 * and stops in onPause; handleError turns failures into dialogs whose conditions doTask re-checks.
 */
package com.dalvafen.device.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.adapter.WifiListRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.WifiListInfo;
import com.dalvafen.device.pojo.WifiScanInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.wifi.TaskScanAP;
import com.dalvafen.device.task.wifi.WifiScanService;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class SelectWifiV2Activity extends DeviceTaskActivity implements OnTaskChangedListener,
        WifiListRecyclerAdapter.OnWifiItemClickListener {

    /**
     * Extra key for the chosen network in the result intent; its value may be a ScanResult, an
     * APHotShotInfo or a String.
     */
    public static final String SELECT_WIFI_RESULT = "select_wifi_result";
    public static final int SELECT_WIFI_REQUEST_CODE = 100;

    /**
     * Extra key for the SSID that the adapter marks as the current one.
     */
    public static final String SELECTED_SSID = "selected_ssid";

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.wifi_list_rv)
    JARecyclerView mRecyclerView;
    @BindView(R2.id.wifi_notice_tv)
    TextView mWifiNoticeTv;

    /**
     * Extra key that switches scanning on; initData treats a missing extra as true.
     */
    public static final String SCAN_ENABLE = "scan_enable";

    protected WifiListRecyclerAdapter mAdapter;

    private boolean mScanEnabled;
    private WifiManager mWifiManager;
    private BaseTask mAPTask;
    private AlertDialog mWifiDialog;
    private AlertDialog mLocationPermissionDialog;
    private AlertDialog mLocationDialog;
    /**
     * When the intent supplies this list it stays fixed: onTaskChanged and the service observer
     * both ignore new scan results.
     */
    private ArrayList<Parcelable> mDeviceWifiList;
    private List<ScanResult> mUserWifiList;
    /**
     * Keyed by BSSID, so each access point appears once; mUserWifiList is rebuilt from its values,
     * except in updateWifiList, which appends to both.
     */
    private Map<String, ScanResult> mWifiMap;

    private ServiceConnection mWifiConnection;
    private Observer mWifiObserver;
    private WifiScanService mWifiScanService;
    private WifiListInfo mWifiList;

    @Override
    protected int getLayoutId() {
        return R.layout.devicei_activity_select_wifi;
    }

    @Override
    protected void init() {
        // initData must come first: it creates mAdapter, which initView hands to the RecyclerView,
        // and it reads mScanEnabled, which initScanTask checks.
        super.init();
        initData();
        initView();
        initScanTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, returning from the settings screens opened by the
        // dialogs re-checks the condition that blocked scanning.
        doTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAPTask exists only in task mode with scanning enabled.
        if (mAPTask != null) {
            mAPTask.release();
        }
        // Returns at once when no service was bound.
        unbindWifiService();
    }

    private void initView() {
        mCommonTitleTv.setText(getSourceString(SrcStringManager.SRC_adddevice_choose_wifi));
        mWifiNoticeTv.setText(getSourceString(SrcStringManager.SRC_adddevice_switch_4G_wifi));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new CommonItemDecoration(this,
                getResources().getColor(com.bravora.modulesrc.R.color.src_line_c9),
                getResources().getDimensionPixelSize(R.dimen.common_utils_default_divider_height),
                getResources().getDimensionPixelSize(R.dimen.common_utils_default_padding), 0));
        // mAdapter already holds any list taken from the intent, because initData ran before this.
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        // Defaults to true, so scanning runs unless the caller turns it off.
        mScanEnabled = getIntent().getBooleanExtra(SCAN_ENABLE, true);
        mWifiList = getIntent().getParcelableExtra("INTENT_WIFI_LIST");
        mDeviceWifiList = getIntent().getParcelableArrayListExtra("INTENT_WIFI_LIST_2");
        // The second list may arrive as a Parcelable array list or as a serializable extra; the
        // serializable form is tried only when the first lookup yields null.
        if (mDeviceWifiList == null) {
            mDeviceWifiList = (ArrayList<Parcelable>) getIntent().getSerializableExtra("INTENT_WIFI_LIST_2");
        }
        String currentSSID = getIntent().getStringExtra(SELECTED_SSID);


        mWifiMap = new HashMap<>();
        mUserWifiList = new ArrayList<>();

        mAdapter = new WifiListRecyclerAdapter(this);
        mAdapter.setOnWifiItemClickListener(this);
        // A device list wins over the ScanResult list, and then neither mWifiMap nor mUserWifiList
        // is filled here.
        if (mDeviceWifiList != null) {
            mAdapter.setData(mDeviceWifiList);
        } else if (mWifiList != null) {
            List<ScanResult> wifiList = mWifiList.getUserWifiList();
            // Two entries with the same BSSID collapse to the later one, and the shown order
            // follows HashMap iteration, not the intent's order.
            for (ScanResult info : wifiList) {
                mWifiMap.put(info.BSSID, info);
            }

            mUserWifiList.addAll(mWifiMap.values());
            mAdapter.setData(mUserWifiList);
        }
        // Set whichever source filled the adapter; a missing extra passes null through.
        mAdapter.setCurrentSSID(currentSSID);

    }

    /**
     * <p>
     * 更新wifi列表
     *
     * @param data 要更新的wifi列表
     */
    private void updateWifiList(Object data) {
        // data is cast without a check, so the SCAN_AP_DEVICE task has to deliver a List of
        // ScanResult.
        List<ScanResult> list = (List<ScanResult>) data;
        for (ScanResult info : list) {
            if (TextUtils.isEmpty(info.SSID)) {
                continue;
            }
            if (DeviceTool.isEseeDevice(info.SSID)) {
                continue;
            }

            // ScanResult.frequency is in MHz, so any result at 5000 or above (the 5 GHz band) is
            // skipped, as is a BSSID already listed. For example, a new BSSID at 2437 is kept, but
            // one at 5180 is dropped.
            if (info.frequency >= 5000 || mWifiMap.containsKey(info.BSSID)) {
                continue;
            }


            // The entry goes into the list and the map together, so the same BSSID is filtered out
            // in later scans. The adapter is refreshed once per added entry, and not at all when
            // nothing new arrives.
            mUserWifiList.add(info);
            mWifiMap.put(info.BSSID, info);
            mAdapter.setData(mUserWifiList);
        }
    }

    private void initScanTask() {
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // With scanning disabled, neither the service nor the task is created, so only the
        // intent's data is ever shown.
        if (mScanEnabled) {
            // The flag picks how scanning is done: a bound service that pushes results, or a
            // TaskScanAP whose results reach onTaskChanged through setCallback(this).
            if (DisplayUtil.USE_UNION_ENTRANCE) {
                bindWifiService();
            } else {
                mAPTask = new TaskScanAP(this, DeviceSetupTag.SCAN_AP_DEVICE, 7000);
                mAPTask.setCallback(this);
            }
        }
    }

    protected void doTask() {
        // Only one dialog is considered, checked in the order Wi-Fi, location permission, location
        // service. While its condition is still unmet, nothing runs and the dialog stays up. With
        // no dialog showing, the task runs directly.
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
        // Null in service mode or when scanning is disabled, so this does nothing then; the bound
        // service scans on its own.
        if (mAPTask != null) {
            mAPTask.exec(0, false);
        }
    }

    protected void stopTask() {
        if (mAPTask != null) {
            mAPTask.requestStop();
        }
    }

    @Override
    public void OnWifiItemClick(View v, Object data) {
        Intent intent = new Intent();
        // Any other data type still ends the screen with RESULT_OK, but the intent carries no
        // SELECT_WIFI_RESULT extra.
        if (data instanceof ScanResult) {
            intent.putExtra(SELECT_WIFI_RESULT, (ScanResult) data);
        } else if (data instanceof APHotShotInfo) {
            intent.putExtra(SELECT_WIFI_RESULT, (APHotShotInfo) data);
        } else if (data instanceof String) {
            intent.putExtra(SELECT_WIFI_RESULT, (String) data);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object data, boolean success) {
        super.onTaskChanged(tag, data, success);
        // Skipped when the intent supplied a device list, the same check the service observer
        // makes.
        if (tag == DeviceSetupTag.SCAN_AP_DEVICE && mDeviceWifiList == null) {
            updateWifiList(data);
        }
    }

    @Override
    protected boolean handleError(int errorType, BaseInfo info) {
        // Each code opens the dialog for the condition that doTask later re-checks: -1 Wi-Fi, -2
        // location permission, -3 location service. The method returns true for every code,
        // including those that open nothing.
        switch (errorType) {
            case -1:
                showNoWifiDialog();
                break;
            case -2:
                showNoLocationPermissionDialog();
                break;
            case -3:
                showNoLocationDialog();
                break;
            default:
                break;
        }
        return true;
    }

    protected final void showNoWifiDialog() {
        // Built once and reused; later calls only show it again if it is hidden.
        if (mWifiDialog == null) {
            // Both buttons share this listener. If Wi-Fi is on by the time either is tapped, the
            // task runs; otherwise the positive button opens Wi-Fi settings and the negative one
            // ends the activity.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWifiManager.isWifiEnabled()) {
                        execTask();
                    } else if (v.getId() == AlertDialog.POSITIVE_ID) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    } else {
                        finish();
                    }
                }
            };

            mWifiDialog = new AlertDialog(this);
            mWifiDialog.show();
            // Not cancelable, so the back key cannot dismiss it; the user must pick a button.
            mWifiDialog.setCancelable(false);
            mWifiDialog.setTitle(SrcStringManager.SRC_access_WIFI);
            mWifiDialog.setContent(SrcStringManager.SRC_access_WIFI_allow);
            mWifiDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), listener);
            mWifiDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), listener);
        }

        if (!mWifiDialog.isShowing()) {
            mWifiDialog.show();
        }
    }

    protected final void showNoLocationPermissionDialog() {
        if (mLocationPermissionDialog == null) {
            mLocationPermissionDialog = new AlertDialog(this);
            mLocationPermissionDialog.show();
            mLocationPermissionDialog.setCancelable(false);
            mLocationPermissionDialog.setTitle(SrcStringManager.SRC_access_GPS_need);
            mLocationPermissionDialog.setContent(SrcStringManager.SRC_access_GPS_allowed);
            mLocationPermissionDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mLocationPermissionDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the user returns from the permission page, onResume calls doTask,
                    // which dismisses this dialog once the permission is granted.
                    PermissionUtil.gotoPermissionPage(SelectWifiV2Activity.this);
                }
            });
        }

        if (!mLocationPermissionDialog.isShowing()) {
            mLocationPermissionDialog.show();
        }
    }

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
                    // As with the permission page, doTask re-checks GPSUtil.isEnabled when the
                    // user returns.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
        }

        if (!mLocationDialog.isShowing()) {
            mLocationDialog.show();
        }
    }

    private void bindWifiService() {
        // A connection is already bound or pending, so binding again is skipped.
        if (mWifiConnection != null) {
            return;
        }

        mWifiObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // A device list from the intent keeps the list fixed, so pushed scans are ignored.
                if (mDeviceWifiList != null) {
                    return;
                }
                if (arg instanceof WifiScanInfo) {
                    WifiScanInfo info = (WifiScanInfo) arg;
                    List<ScanResult> userList = info.getUserList();
                    List<ScanResult> apList = info.getApList();
                    // The list is cleared and rebuilt from all map values, so networks seen in
                    // earlier scans stay listed, and a BSSID found again is replaced by its newer
                    // ScanResult.
                    mUserWifiList.clear();
                    if (userList != null) {
                        for (ScanResult one : userList) {
                            mWifiMap.put(one.BSSID, one);
                        }
                    }
                    if (apList != null) {
                        for (ScanResult one : apList) {
                            mWifiMap.put(one.BSSID, one);
                        }
                    }
                    mUserWifiList.addAll(mWifiMap.values()) ;
                    mAdapter.setData(mUserWifiList);
                }
            }
        };

        mWifiConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Any other binder type is ignored, and then nothing from the service is shown.
                if (service instanceof WifiScanService.ServiceBinder) {
                    WifiScanService mScanService = ((WifiScanService.ServiceBinder) service).getService();
                    mWifiScanService = mScanService;
                    // The observer is registered before startScan is called. The service's current
                    // scan info is then read so that results it already holds appear at once.
                    mWifiScanService.addObserver(mWifiObserver);
                    mWifiScanService.startScan();
                    if (mDeviceWifiList == null) {
                        mUserWifiList.clear();
                        List<ScanResult> userList = mWifiScanService.getWifiScanInfo().getUserList();
                        if (userList != null) {
                            for (ScanResult one : userList) {
                                mWifiMap.put(one.BSSID, one);
                            }
                        }
                        List<ScanResult> apList = mWifiScanService.getWifiScanInfo().getApList();
                        if (apList != null) {
                            for (ScanResult one : apList) {
                                mWifiMap.put(one.BSSID, one);
                            }
                        }

                        mUserWifiList.addAll(mWifiMap.values());
                        mAdapter.setData(mUserWifiList);
                    }
                }
            }

            // Nothing is cleared here; mWifiScanService and the observer are released only in
            // unbindWifiService.
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        Intent intent = new Intent(this, WifiScanService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(intent, mWifiConnection, BIND_AUTO_CREATE);
    }

    private void unbindWifiService() {
        if (mWifiConnection == null) {
            return;
        }
        // The observer is removed before unbinding, so the service no longer calls back into this
        // activity.
        if (mWifiScanService != null && mWifiObserver != null) {
            mWifiScanService.removeObserver(mWifiObserver);
        }

        mWifiScanService = null;
        mWifiObserver = null;

        unbindService(mWifiConnection);
        // Nulling the connection lets bindWifiService bind again, and makes a repeated unbind
        // return early.
        mWifiConnection = null;
    }
}
