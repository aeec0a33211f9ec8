/*
 * Adds gateway devices found on the local network. On init it creates a LAN scan task that reports
 * back to the activity. execTask and stopTask start and stop the task, and each search result
 * becomes a LanDeviceInfo added to the list adapter. A tapped entry is turned into a
 * DeviceSetupInfo of type GATEWAY and handed to ConnectDeviceActivity. The task is released in
 * onDestroy.
 */
package com.dalvafen.device.activity.discover;

import android.content.Intent;
import android.view.View;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.activity.connect.ConnectDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.wifi.TaskScanLanDevice;

/**
 * 局域网搜索网关（及录像机）并添加：搜索结果列入列表，选择后以网关流程连接设备
 */
public class AddGatewayDeviceActivity extends AddCommonDeviceActivity {

    /**
     * Timeout value passed to TaskScanLanDevice. A timeout on the search tag does not end the
     * search (see onTaskTimeout).
     */
    private static final int SEARCH_TIMEOUT = 20000;

    private TaskScanLanDevice mLanScanTask;

    /**
     * Runs after super.init so the base screen is set up before the title is set and the task is
     * created. The scan task must exist before execTask or stopTask is called.
     */
    @Override
    protected void init() {
        super.init();
        mCommonTitleTv.setText(SrcStringManager.SRC_adddevice_connect_Lan);
        mLanScanTask = new TaskScanLanDevice(this, DeviceSetupTag.SEARCH_DEVICE_2, SEARCH_TIMEOUT);
        mLanScanTask.setCallback(this);
    }

    @Override
    protected void recordAddType() {
        // Reuses the saved collector if there is one, otherwise a new AddDeviceLog; either way the
        // add type is set to 4.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        (collector == null ? new AddDeviceLog() : collector).type(4);
    }

    /**
     * Releases the scan task after the base class has finished its own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLanScanTask != null) {
            mLanScanTask.release();
        }
    }

    /**
     * 是否同时搜索录像机
     */
    protected boolean needToScanNVR() {
        return false;
    }

    @Override
    protected void execTask() {
        // The isRunning check stops a second search from starting when execTask is called again
        // during a running search.
        if (!mLanScanTask.isRunning()) {
            boolean nvr = needToScanNVR();
            mLanScanTask.exec(0, null, true, nvr, nvr, false);
        }
    }

    /**
     * The base class stops its own work first, then the LAN search is asked to stop.
     */
    @Override
    protected void stopTask() {
        super.stopTask();
        mLanScanTask.requestStop();
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object result, boolean end) {
        // Only SEARCH_DEVICE_2 results are handled here. Results that cannot be converted are
        // dropped, and the end flag is ignored for this tag.
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            LanDeviceInfo info = convertToLanDeviceInfo(result);
            if (info != null) {
                mAdapter.addData(info);
            }
        } else {
            super.onTaskChanged(tag, result, end);
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object result, long during) {
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            // 继续搜索
            return false;
        }
        return super.onTaskTimeout(tag, result, during);
    }

    @Override
    public void onDeviceItemClicked(View view, String eseeId, Object item, boolean allowed) {
        // Items that are not LanDeviceInfo are ignored. When allowed is false, a toast says the
        // device already exists and nothing opens.
        if (!(item instanceof LanDeviceInfo)) {
            return;
        }
        if (!allowed) {
            showToast(SrcStringManager.SRC_addDevice_already_exists);
            return;
        }
        LanDeviceInfo info = (LanDeviceInfo) item;
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(eseeId);
        setupInfo.setChannelCount(info.getChannelCount());
        setupInfo.setDeviceType(info.getDeviceType());
        setupInfo.setDeviceId(info.getDeviceID());
        // The serial id is the device id with "JA" in front of it.
        setupInfo.setSerialId("JA" + info.getDeviceID());
        setupInfo.setTutkIdWritten(info.getUID());
        setupInfo.setCorseeVersion(info.getVersion());
        setupInfo.setDeviceUser("admin");
        setupInfo.setDevicePassword("");
        // Marks the setup as a gateway so ConnectDeviceActivity follows the gateway connect flow.
        setupInfo.setType(DeviceSetupType.GATEWAY);
        Intent intent = new Intent(this, ConnectDeviceActivity.class);
        intent.putExtra(INTENT_SETUP_INFO, setupInfo);
        startActivity(intent);
    }
}
