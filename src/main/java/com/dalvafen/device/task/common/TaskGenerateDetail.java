/*
 * Builds the detail JSON sent with a device. genDetail reads the model and firmware version from
 * the device's VConInfo and takes the serial from the setup info. It wraps them in
 * DeviceDetailInfo and serializes the result with JAGson. onTaskStart stores the JSON on the setup
 * info and completes, or reports VCON.FAILED with the setup info as the error value when no config
 * is present.
 */
package com.dalvafen.device.task.common;

import android.content.Context;

import com.bravora.commonutils.utils.JAGson;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceDetailInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;

/**
 * 由设备的远程配置生成添加到服务器的 detail(JSON)
 */
public class TaskGenerateDetail extends BaseTask {

    private DeviceSetupInfo mSetupInfo;

    public TaskGenerateDetail(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        mSetupInfo = args.length > 0 && args[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[0] : null;
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        String detail = genDetail(mSetupInfo);
        if (detail == null) {
            updateState(TaskStateHelper.VCON.FAILED);
            requestError(mSetupInfo);
            return;
        }
        mSetupInfo.setDetail(detail);
        updateState(TaskStateHelper.VCON.GOT);
        requestComplete(mSetupInfo, true);
    }

    /**
     * 没有设备配置时返回 null
     */
    static String genDetail(DeviceSetupInfo setupInfo) {
        VConInfo vConInfo = setupInfo.getVconInfo();
        // A missing level anywhere in VConInfo → IPCam → DeviceInfo yields null, which onTaskStart
        // treats as failure.
        if (vConInfo == null || vConInfo.getIPCam() == null || vConInfo.getIPCam().getDeviceInfo() == null) {
            return null;
        }
        VConInfo.DeviceInfoClass vconDevice = vConInfo.getIPCam().getDeviceInfo();
        DeviceDetailInfo.DeviceInfoClass deviceInfo = new DeviceDetailInfo.DeviceInfoClass();
        deviceInfo.setModel(vconDevice.getModel());
        // The serial comes from the setup info, not from the device config.
        deviceInfo.setSerial(setupInfo.getSerialId());
        DeviceDetailInfo detailInfo = new DeviceDetailInfo();
        detailInfo.setDeviceInfo(deviceInfo);
        // The firmware version is set on the outer DeviceDetailInfo, not inside deviceInfo.
        detailInfo.setVersion(vconDevice.getFWVersion());
        return JAGson.getInstance().toJson(detailInfo);
    }
}
