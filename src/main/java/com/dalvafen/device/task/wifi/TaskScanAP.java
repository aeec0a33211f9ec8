/*
 * Scans for nearby Wi-Fi with WifiManager and reports each non-empty result list without
 * finishing, so the caller receives repeated updates. onTaskStart first checks that Wi-Fi is on,
 * optionally switching it on. On Android M and later it then checks location permission and that
 * location is enabled, with a distinct error for each failure. It then registers a scan-results
 * receiver that calls report, reports cached results at once and starts a new scan. The receiver
 * is kept in mReceiver until stop or release.
 */
package com.dalvafen.device.task.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;

import java.util.List;

/**
 * 扫描附近的 Wi-Fi（含设备热点），每次得到结果报告 List&lt;ScanResult&gt;，任务继续。
 * Wi-Fi 未打开、无定位权限或定位未打开时分别报告 -1、-2、-3。
 */
public class TaskScanAP extends BaseTask {

    /** Wi-Fi 未打开时自动打开 */
    private boolean mAutoOpenWifi;
    private WifiManager mWifiManager;
    private BroadcastReceiver mReceiver;

    public TaskScanAP(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // Only Boolean.TRUE in the first argument enables auto-open; init never fails.
        mAutoOpenWifi = args.length > 0 && Boolean.TRUE.equals(args[0]);
        return true;
    }

    @Override
    protected void onTaskStart() {
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!mWifiManager.isWifiEnabled()) {
            // Without mAutoOpenWifi, the check below fails at once, so a disabled radio always
            // ends in an error.
            if (mAutoOpenWifi) {
                mWifiManager.setWifiEnabled(true);
            }
            if (!mWifiManager.isWifiEnabled()) {
                updateState(TaskStateHelper.WIFI.DISABLED);
                requestError(TaskErrorParam.Constants.NO_WIFI_PERMISSION);
                return;
            }
        }
        // From Android M on, scan results need location permission and location turned on, so both
        // are checked before scanning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtil.isHasLocationPermission(mContext)) {
                requestError(TaskErrorParam.Constants.NO_LOCATION_PERMISSION);
                return;
            }
            if (!GPSUtil.isEnabled(mContext)) {
                requestError(TaskErrorParam.Constants.GPS_DISABLED);
                return;
            }
        }
        // The receiver is registered once and reused across restarts of the task.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    report();
                }
            };
            mContext.registerReceiver(mReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        // 先报告已有的结果，再发起新的扫描
        report();
        mWifiManager.startScan();
    }

    private void report() {
        // This guards against broadcasts that arrive after stop, or before mWifiManager is set.
        if (!mIsRunning || mWifiManager == null) {
            return;
        }
        List<ScanResult> results;
        try {
            results = mWifiManager.getScanResults();
        } catch (SecurityException e) {
            return;
        }
        // Null or empty results are not reported, so a caller may see nothing until a scan returns
        // networks.
        if (results != null && !results.isEmpty()) {
            updateState(TaskStateHelper.SEARCH.FOUND);
            requestComplete(results, false);
        }
    }

    private void unregisterReceiver() {
        if (mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            mReceiver = null;
        }
    }

    @Override
    protected void onTaskStop() {
        unregisterReceiver();
    }

    @Override
    public void release() {
        super.release();
        unregisterReceiver();
    }
}
