/*
 * Shows devices found on the local network and starts their setup. init creates a device-list
 * request; execTask runs that request first, and only a successful result starts the parent's
 * scan. Each SEARCH_DEVICE_2 result is added to the adapter and is disabled when its eseeId is
 * already in the fetched list. Tapping one device builds a DeviceSetupInfo whose serial id prefix
 * depends on the model, then opens ConnectDeviceActivity or AddLanDevicesActivity according to the
 * global password setup type. The confirm button sends every checked LAN device to
 * AddLanDevicesActivity.
 */
package com.dalvafen.device.activity.discover;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R2;
import com.dalvafen.device.activity.connect.ConnectDeviceActivity;
import com.dalvafen.device.activity.server.AddLanDevicesActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.http.TaskRequestDeviceList;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class AddLanDeviceActivity extends AddGatewayDeviceActivity {

    /**
     * Title-bar button labelled confirm in initView; a tap calls onNextClicked.
     */
    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;

    private DeviceListInfo mDeviceList;
    private BaseTask mListTask;

    @Override
    protected void init() {
        super.init();
        // initData must come before any execTask, because execTask uses the mListTask it creates.
        initData();
        initView();
    }

    @Override
    protected void recordAddType() {
        // Records add type 4; when no collector was stored, the type goes to a fresh AddDeviceLog.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        (collector == null ? new AddDeviceLog() : collector).type(4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListTask.release();

    }

    @Override
    protected boolean needToScanNVR() {
        return true;
    }

    @Override
    protected void execTask() {
        // Replaces the parent's start step: the account device list is fetched first, and the scan
        // is started from onTaskChanged through super.execTask.
        mListTask.exec(0, mAccessToken, null, true);
    }

    @Override
    protected void stopTask() {
        super.stopTask();
        // Stops both the parent's work and the pending list request.
        mListTask.requestStop();
    }

    private void initData() {
        // The GET_DEVICE_LIST tag is how onTaskChanged recognises this task's result.
        mListTask = new TaskRequestDeviceList(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        mListTask.setCallback(this);
    }

    private void initView() {
        mCommonTitleRightTv.setText(getSourceString(SrcStringManager.SRC_confirm));
    }

    @OnClick(R2.id.common_title_right_tv)
    public void onNextClicked() {
        List<Object> checkedItems = mAdapter.getCheckedItem();
        // With nothing checked, the tap is ignored.
        if (checkedItems == null || checkedItems.size() == 0) {
            return;
        }
        DeviceSetupInfo setupInfo;
        ArrayList<DeviceSetupInfo> setupInfos = new ArrayList<>();
        for (Object checkedItem : checkedItems) {
            // Items that are not LanDeviceInfo are skipped, so a list holding none of them still
            // sends an empty list.
            if (!(checkedItem instanceof LanDeviceInfo)) {
                continue;
            }
            LanDeviceInfo deviceInfo = (LanDeviceInfo) checkedItem;
            setupInfo = new DeviceSetupInfo();
            setupInfo.setEseeId(deviceInfo.getEseeId());
            setupInfo.setChannelCount(deviceInfo.getChannelCount());
            setupInfo.setDeviceType(deviceInfo.getDeviceType());
            setupInfo.setDeviceId(deviceInfo.getDeviceID());
            setupInfo.setTutkIdWritten(deviceInfo.getUID());
            setupInfo.setCorseeVersion(deviceInfo.getVersion());
            setupInfos.add(setupInfo);
        }

        Intent intent = new Intent(this, AddLanDevicesActivity.class);
        intent.putExtra("intent_devices_info", setupInfos);
        startActivity(intent);
    }

    @Override
    public void onDeviceItemClicked(View view, String eseeId, Object target, boolean isValid) {
        // The cast assumes every adapter item passed here is a LanDeviceInfo.
        LanDeviceInfo deviceInfo = (LanDeviceInfo) target;
        DeviceSetupInfo setupInfo;
        setupInfo = new DeviceSetupInfo();
        setupInfo.setEseeId(eseeId);
        setupInfo.setChannelCount(deviceInfo.getChannelCount());
        setupInfo.setDeviceType(deviceInfo.getDeviceType());
        setupInfo.setDeviceId(deviceInfo.getDeviceID());
        setupInfo.setTutkIdWritten(deviceInfo.getUID());
        setupInfo.setCorseeVersion(deviceInfo.getVersion());
        // The serial id prefix depends on the device model
        if(deviceInfo.getModel()!=null){
            if(deviceInfo.getModel().equals(DeviceType.TABLENVR.getName())){
                setupInfo.setSerialId("JAT" + eseeId);
            } else if(deviceInfo.getModel().equals(DeviceType.GATEWAY.getName())){
                String mDeviceID = deviceInfo.getDeviceID();
                if(!TextUtils.isEmpty(mDeviceID)){
                    // For a gateway whose device id contains the eseeId, e.g. id AB123 and eseeId
                    // 123, the serial is JAAB123; otherwise it is JAG123. An empty device id
                    // leaves the serial unset.
                    if(mDeviceID.contains(eseeId)){
                        setupInfo.setSerialId("JA" + deviceInfo.getDeviceID());
                    } else{
                        setupInfo.setSerialId("JAG" + eseeId);
                    }
                }
            } else if(deviceInfo.getModel().equals(DeviceType.NVR.getName())){
                // NVR uses the device's own eseeId, not the eseeId argument.
                setupInfo.setSerialId("JAN" + deviceInfo.getEseeId());
            }
        }else if(deviceInfo.getDeviceID()!=null){
            setupInfo.setSerialId("JA" + deviceInfo.getDeviceID());
        }


        // A static global chooses the path: FORCE_RANDOM connects this one device as a gateway,
        // and any other value goes to the list screen with a one-item list.
        if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM) {
            setupInfo.setType(DeviceSetupType.GATEWAY);
            Intent intent = new Intent(this, ConnectDeviceActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", setupInfo);
            startActivity(intent);
        } else {
            ArrayList<DeviceSetupInfo> setupInfos = new ArrayList<>();
            setupInfos.add(setupInfo);
            Intent intent = new Intent(this, AddLanDevicesActivity.class);
            intent.putExtra("intent_devices_info", setupInfos);
            startActivity(intent);
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object data, boolean success) {
        switch (tag) {
            case GET_DEVICE_LIST:
                if (success) {
                    mDeviceList = (DeviceListInfo) data;
                    // The scan starts only after the account list is stored, so scan results can
                    // be checked against it. A failed request never starts the scan.
                    super.execTask();
                }
                break;
            case SEARCH_DEVICE_2:
                LanDeviceInfo deviceInfo = convertToLanDeviceInfo(data);
                if (deviceInfo == null) {
                    return;
                }
                int position = mAdapter.addData(deviceInfo);
                // A negative position means the adapter added no row, so there is nothing to mark.
                if (position < 0) {
                    return;
                }
                List<DeviceInfo> deviceInfos = mDeviceList.getList();
                if(deviceInfos==null){
                    return;
                }
                // Devices already in the account list are shown disabled
                for (int i = 0; i < deviceInfos.size(); i++) {
                    DeviceInfo deviceInfo1 = deviceInfos.get(i);
                    // The first account device with a matching eseeId disables the new row and
                    // refreshes only that position.
                    if(deviceInfo1.getEseeid().equals(deviceInfo.getEseeId())){
                        deviceInfo.setEnabled(false);
                        mAdapter.notifyItemChanged(position);
                        break;
                    }

                }
                break;
            default:
                // Every other tag is handled by the parent.
                super.onTaskChanged(tag, data, success);
                break;
        }
    }
}
