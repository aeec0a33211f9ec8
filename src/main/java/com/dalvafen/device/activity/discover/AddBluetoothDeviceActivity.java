/*
 * Adds a Bluetooth scan to the parent's device discovery and turns a tapped Bluetooth device into
 * a DeviceSetupInfo for the Wi-Fi page. When the Bluetooth scan times out and Wi-Fi or location is
 * not ready, a prompt slides in. Tapping the prompt sets mForceOpenWifi, hides the prompt and
 * restarts all tasks. Bluetooth scan errors open either a dialog asking to turn Bluetooth on or a
 * location permission dialog. While that Bluetooth dialog is showing, doTask holds back until
 * Bluetooth is on.
 */
package com.dalvafen.device.activity.discover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.receiver.bluetooth.JABluetoothManager;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.bluetooth.TaskScanBluetooth;
import com.bravora.commonutils.utils.AnimatorUtil;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.SrcStringManager;

public class AddBluetoothDeviceActivity extends AddCommonDeviceActivity {

    private static final String TAG = "MyTaskAddBluetooth";
    /**
     * Created in init and released in onDestroy. Its callbacks come back to this activity under
     * the tag SCAN_BT_DEVICE.
     */
    private BaseTask mBTTask;
    /**
     * Starts false and is only ever set true, by tapping the prompt. After that it is returned by
     * forceOpenWifi, keeps the prompt from showing again, and lets empty SCAN_AP_DEVICE results
     * through to the parent.
     */
    private boolean mForceOpenWifi;

    private AlertDialog mBluetoothDialog;

    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;
    /**
     * Built inside a posted Runnable, once the prompt has a laid-out height, so they stay null
     * until that Runnable has run.
     */
    private ValueAnimator mAniAppear, mAniDisappear;

    @Override
    protected boolean forceOpenWifi() {
        return mForceOpenWifi;
    }

    @Override
    protected void init() {
        super.init();
        initData();
        initAnimator();
    }

    @Override
    protected void recordAddType() {
        // Reuses a stored log collector if there is one, or starts a new AddDeviceLog, and records
        // type 1 on it.
        AddDeviceLogCollector logCollector = AddDeviceLogCollector.restore();
        if (logCollector == null) {
            logCollector = new AddDeviceLog();
        }
        logCollector.type(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBTTask.release();
    }

    private void initData() {
        mBTTask = new TaskScanBluetooth(this, DeviceSetupTag.SCAN_BT_DEVICE, 7000);
        mBTTask.setCallback(this);
    }

    private void initAnimator() {
        mPromptTv.setText(SrcStringManager.SRC_addDevcie_hot_add);
        // Posting defers the work until after layout, so the height read below is the prompt's
        // real target height.
        mPromptTv.post(new Runnable() {
            @Override
            public void run() {
                int length = mPromptTv.getLayoutParams().height;
                // Grows the prompt's height from 0 up to its laid-out height; the disappear
                // animator runs the reverse, from full height to 0.
                mAniAppear = AnimatorUtil.getHeightTransactionAni(0, length, 200, mPromptTv);
                mAniAppear.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The prompt is made visible as the growth starts, so the growing height
                        // can be seen.
                        mPromptTv.setVisibility(View.VISIBLE);
                    }
                });
                mAniDisappear = AnimatorUtil.getHeightTransactionAni(length, 0, 200, mPromptTv);
                mAniDisappear.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mPromptTv.setVisibility(View.GONE);
                        // Once the prompt is hidden, tasks are stopped and started again.
                        // mForceOpenWifi is true by then, so the restart runs with forced Wi-Fi.
                        stopTask();
                        doTask();
                    }
                });
            }
        });
    }

    @OnClick(R2.id.prompt_tv)
    void onPromptClicked() {
        mForceOpenWifi = true;
        // Cancels a half-played appear animation so it does not run against the disappear
        // animation.
        if (mAniAppear.isRunning()) {
            mAniAppear.cancel();
        }
        mAniDisappear.start();
    }

    @Override
    protected void doTask() {
        // If the Bluetooth dialog is up, work goes on only once Bluetooth is enabled, and the
        // dialog is dismissed then. If the dialog is absent or hidden, the parent's doTask always
        // runs.
        if (mBluetoothDialog != null && mBluetoothDialog.isShowing()) {
            if (JABluetoothManager.getInstance().isEnabled()) {
                mBluetoothDialog.dismiss();
                super.doTask();
            }
        } else {
            super.doTask();
        }
    }

    @Override
    protected void execTask() {
        // Starts the Bluetooth scan before the parent starts its own tasks.
        mBTTask.exec(0, null);
        super.execTask();
    }

    @Override
    protected void stopTask() {
        super.stopTask();
        mBTTask.requestStop();
    }

    @Override
    protected void gotoWifiPage(DeviceSetupInfo setupInfo) {
        super.gotoWifiPage(setupInfo);
    }

    @Override
    public void onDeviceItemClicked(View view, String tag, Object item, boolean isWifiDevice) {
        if (item instanceof BluetoothDevice) {
            DeviceSetupInfo setupInfo = new DeviceSetupInfo();
            setupInfo.setType(DeviceSetupType.BLUETOOTH);
            setupInfo.setEseeId(tag);
            setupInfo.setDeviceType(46);
            BluetoothDevice device = (BluetoothDevice) item;
            // The device id is the Bluetooth name from index 3 onward, so the name must be
            // non-null and at least three characters long. For example, the name "XYZ1234" gives
            // id "1234" and serial "JA1234".
            setupInfo.setDeviceId(device.getName().substring(3));
            setupInfo.setSerialId("JA" + setupInfo.getDeviceId());
            // The MAC address is kept only when the manager reports BLE mode or the device is a
            // classic-type device.
            if (JABluetoothManager.getInstance().isBLE() || device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                setupInfo.setDeviceAddress(device.getAddress());
            }

            gotoWifiPage(setupInfo);
        } else {
            super.onDeviceItemClicked(view, tag, item, isWifiDevice);
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag taskTag, Object value, long elapsedTime) {
        switch (taskTag) {
            // A Bluetooth scan timeout may show the Wi-Fi prompt and returns false. Timeouts from
            // any other task go to the parent.
            case SCAN_BT_DEVICE:
                showUseWifiPrompt();
                return false;
            default:
                return super.onTaskTimeout(taskTag, value, elapsedTime);
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag taskTag, Object value, boolean isActive) {
        switch (taskTag) {
            case SCAN_AP_DEVICE:
                // An empty AP result is dropped here unless Wi-Fi is forced. Otherwise there is no
                // break, so the case falls through into default and the parent handles it.
                if (value == null && !mForceOpenWifi) {
                    //Wi-Fi的前置检验
                    break;
                }
            default:
                super.onTaskChanged(taskTag, value, isActive);
                break;
            case SCAN_BT_DEVICE:
                // Each device found by the Bluetooth scan is added to the shared list adapter.
                mAdapter.addData((BluetoothDevice) value);
                break;
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag taskTag, Object extra) {
        switch (taskTag) {
            case SCAN_BT_DEVICE:
                if (extra == null) {//手机蓝牙关闭导致错误
                    showNoBluetoothDialog();
                } else {//缺少位置权限
                    showNoLocationPermissionDialog();
                }
                break;
            default:
                super.onTaskError(taskTag, extra);
                break;
        }
    }

    private void showUseWifiPrompt() {
        // The prompt is shown at most once: never after forcing Wi-Fi, and not while it is already
        // visible.
        if (mForceOpenWifi || mPromptTv.getVisibility() == View.VISIBLE) {
            return;
        }
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int status = 0;
        // Each missing condition sets the same bit, so any single one shows the prompt. Wi-Fi is
        // off with no Wi-Fi entries in the list, or, on Android M and later, location permission
        // or GPS is missing. For example, Wi-Fi on but GPS off on API 23 gives status 1, and the
        // prompt appears.
        if (!wifiManager.isWifiEnabled() && mAdapter.isEmptyWifi()) {
            status |= 0x1;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //缺失位置前置条件，需要提示权限
            if (!PermissionUtil.isHasLocationPermission(this) || !GPSUtil.isEnabled(this)) {
                status |= 0x1;
            }
        }

        if (status != 0) {
            mAniAppear.start();
        }
    }

    private void showNoBluetoothDialog() {
        // The dialog is built only once and reused on later errors. Because it is not cancelable,
        // the user has to press one of its buttons.
        if (mBluetoothDialog == null) {
            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener checks Bluetooth again on each press. If it is still off,
                    // confirm opens the Bluetooth settings and cancel closes the activity. If it
                    // is on, the scan resumes through execTask.
                    if (!JABluetoothManager.getInstance().isEnabled()) {//蓝牙仍未开启
                        if (v.getId() == AlertDialog.POSITIVE_ID) {
                            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            startActivity(intent);
                        } else {
                            finish();
                        }
                    } else {//如果打开蓝牙继续搜索
                        execTask();
                    }
                }
            };

            mBluetoothDialog = new AlertDialog(this);
            mBluetoothDialog.show();
            mBluetoothDialog.setCancelable(false);
            mBluetoothDialog.setTitle(SrcStringManager.SRC_access_bluetooth);
            mBluetoothDialog.setContent(SrcStringManager.SRC_addDevice_allow_bluetooth);
            mBluetoothDialog.setNegativeButton(SrcStringManager.SRC_cancel, getResources().getColor(R.color.common_utils_black_20_transparent), itemClickListener);
            mBluetoothDialog.setPositiveButton(SrcStringManager.SRC_confirm, getResources().getColor(R.color.src_c1), itemClickListener);
        }
        // Shows the reused dialog again if it was hidden.
        if (!mBluetoothDialog.isShowing()) {
            mBluetoothDialog.show();
        }
    }
}
