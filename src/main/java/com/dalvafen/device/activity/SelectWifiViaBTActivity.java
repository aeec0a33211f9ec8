/*
 * Fills the network list with Wi-Fi access points that a device reports over Bluetooth, on top of
 * the SelectWifiActivity screen. doTask runs the base task and also starts a TaskConnectBluetooth
 * job. When that job succeeds, onTaskChanged starts TaskGetNearAPByBT, whose BluetoothResponseInfo
 * is decoded into SSID strings for the adapter. Tapping an entry copies its SSID into the SSID
 * field instead of finishing. Both tasks stop when the loading indicator is dismissed, and both
 * are released in onDestroy.
 */
package com.dalvafen.device.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.google.gson.internal.LinkedTreeMap;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R2;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.BluetoothResponseInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.bluetooth.TaskConnectBluetooth;
import com.dalvafen.device.task.bluetooth.TaskGetNearAPByBT;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectWifiViaBTActivity extends SelectWifiActivity {

    @BindView(R2.id.ssid_edt)
    EditText mSSIDEdt;

    private BaseTask mConnectBluetoothTask;
    private BaseTask mGetAPTask;
    /**
     * Time the last list arrived. It starts at 0, so the first doTask always passes the 120000 ms
     * check.
     */
    private long mLastExecTime;

    @Override
    protected void init() {
        super.init();
        initTimerHandler();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mConnectBluetoothTask.requestStop();
        mConnectBluetoothTask.release();
        mGetAPTask.release();
    }

    private void initData() {
        mConnectBluetoothTask = new TaskConnectBluetooth(this, DeviceSetupTag.CONNECT_BLUETOOTH, 10000);
        mConnectBluetoothTask.setCallback(this);
        mGetAPTask = new TaskGetNearAPByBT(this, DeviceSetupTag.GET_NEAR_AP_BY_BT, 0);
        mGetAPTask.setCallback(this);
    }

    @Override
    protected void doTask() {
        super.doTask();
        // A new fetch starts only when no connect is running and more than 120000 ms (two minutes)
        // have passed since the last list. For example, a resume 90 seconds after a list arrived
        // starts nothing.
        if (!mConnectBluetoothTask.isRunning() && (System.currentTimeMillis() - mLastExecTime) > 120000L) {
            postTimerRunnable(new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable fires 100 ms later: if the user has typed an SSID
                    // by then, neither the loading indicator nor the connect starts.
                    if (TextUtils.isEmpty(mSSIDEdt.getText())) {
                        showLoading();
                        mConnectBluetoothTask.exec(0, mSetupInfo);
                    }
                }
            }, 100L);
        }
    }

    @Override
    protected void stopTask() {
        super.stopTask();
        // Only the AP task is stopped here; the connect task is stopped in onLoadingDismiss and
        // onDestroy.
        mGetAPTask.requestStop();
    }

    @Override
    protected void onLoadingDismiss() {
        super.onLoadingDismiss();
        // Dismissing the loading indicator cancels the whole fetch, including a connect retry loop
        // from onTaskError.
        mConnectBluetoothTask.requestStop();
        mGetAPTask.requestStop();
    }

    private void updateWifiList(BluetoothResponseInfo info) {
        // Params are cast to Gson LinkedTreeMap entries, and each entry's "ssid" value is Base64
        // text. A null list leaves the adapter as it was.
        List<LinkedTreeMap> list = (List<LinkedTreeMap>) info.getParams();
        if (list != null) {
            List<String> wifiList = new ArrayList<>();
            for (LinkedTreeMap one : list) {
                String ssidHexStr = (String) one.get("ssid");
                try {
                    String ssid = EncryptionUtil.decodeBase64(ssidHexStr);
                    if (DeviceTool.isEseeDevice(ssid)) {
                        continue;
                    }

                    wifiList.add(ssid);
                } catch (IllegalArgumentException exception) {
                    exception.printStackTrace();
                    continue;
                }
            }
            // Replaces the adapter data with the new list, which may be empty if every entry was
            // filtered out.
            mAdapter.setData(wifiList);
        }
    }

    @Override
    public void OnWifiItemClick(View v, Object data) {
        // Items here are plain SSID strings, so the tap fills the field and the screen stays open.
        mSSIDEdt.setText((String) data);
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object data, long usedTime) {
        boolean result = false;
        // Both Bluetooth tags return false without reaching the superclass; every other tag gets
        // the superclass's result.
        switch (tag) {
            case CONNECT_BLUETOOTH:
            case GET_NEAR_AP_BY_BT:
                break;
            default:
                result = super.onTaskTimeout(tag, data, usedTime);
                break;
        }
        return result;
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object data, boolean success) {
        switch (tag) {
            case CONNECT_BLUETOOTH:
                if (success) {
                    // A failed connect does nothing here; retries come from onTaskError.
                    mGetAPTask.exec(0, (Object[]) null);
                }
                break;
            case GET_NEAR_AP_BY_BT:
                dismissLoading();
                // Recorded before parsing, so the two-minute wait in doTask starts even when the
                // response holds no list.
                mLastExecTime = System.currentTimeMillis();
                updateWifiList((BluetoothResponseInfo) data);
                break;
            default:
                super.onTaskChanged(tag, data, success);
                break;
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object data) {
        switch (tag) {
            case CONNECT_BLUETOOTH:
                // A connect error starts the task again with 5000L as its first argument,
                // repeating until the connect succeeds or the task is stopped.
                mConnectBluetoothTask.exec(5000L, mSetupInfo);
                break;
            case GET_NEAR_AP_BY_BT:
                dismissLoading();
                break;
            default:
                super.onTaskError(tag, data);
                break;
        }
    }
}
