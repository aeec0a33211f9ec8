/*
 * Rejects an IP/DDNS setup whose address is already on the account. isExist checks two lists in
 * turn: the private IP list, matching address and port, and the device list, matching the connect
 * id against each eseeid. In edit mode the entry with the device's own id is skipped, so saving an
 * unchanged device is not reported as a duplicate.
 */
package com.dalvafen.device.task.common;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;

/**
 * 检查 IP/DDNS 设备（地址与端口）是否已添加
 */
public class TaskCheckIPExist extends BaseTask {

    private IPSetupInfo mSetupInfo;
    private boolean mEditMode;

    public TaskCheckIPExist(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        mSetupInfo = args.length > 0 && args[0] instanceof IPSetupInfo ? (IPSetupInfo) args[0] : null;
        // Edit mode is on only when a second argument equal to Boolean.TRUE is passed.
        mEditMode = args.length > 1 && Boolean.TRUE.equals(args[1]);
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        if (isExist()) {
            requestError(TaskErrorParam.Constants.IP_ADDR_EXIST);
        } else {
            requestComplete(mSetupInfo, true);
        }
    }

    private boolean isExist() {
        String addr = mSetupInfo.getIpAddr();
        String port = mSetupInfo.getPort();
        // IPDeviceInfo ids are compared to this string with equals, while DeviceInfo ids below are
        // compared numerically.
        String ownId = String.valueOf(mSetupInfo.getlDeviceId());
        if (mSetupInfo.getPrivateInfo() != null && mSetupInfo.getPrivateInfo().getIpList() != null) {
            for (IPDeviceInfo info : mSetupInfo.getPrivateInfo().getIpList()) {
                // The address match ignores case, and the port is compared as text: "80" matches a
                // stored 80, but "080" does not.
                if (addr.equalsIgnoreCase(info.getEseeid()) && port.equals(String.valueOf(info.getPort()))) {
                    // 编辑时与自身相同不算重复
                    if (!(mEditMode && ownId.equals(info.getDevice_id()))) {
                        return true;
                    }
                }
            }
        }
        if (mSetupInfo.getDeviceList() != null && mSetupInfo.getDeviceList().getList() != null) {
            // Device-list entries are matched by connect id only; the port plays no part there.
            String connectId = mSetupInfo.getConnectId();
            for (DeviceInfo info : mSetupInfo.getDeviceList().getList()) {
                if (connectId.equalsIgnoreCase(info.getEseeid())
                        && !(mEditMode && info.getDevice_id() == mSetupInfo.getlDeviceId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
