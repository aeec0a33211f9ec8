/*
 * Checks an IP/DDNS setup. The trimmed address must be an IPv4 dotted quad or a domain name, and
 * the port must be in 1..65535. The device account is then checked by
 * TaskCheckIDFormat.checkAccount. The first failing check gives the error code, and zero completes
 * the task.
 */
package com.dalvafen.device.task.common;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.base.BaseTask;

/**
 * 检查 IP/DDNS 地址、端口与设备账号的格式
 */
public class TaskCheckIPFormat extends BaseTask {

    private IPSetupInfo mSetupInfo;

    public TaskCheckIPFormat(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        mSetupInfo = args.length > 0 && args[0] instanceof IPSetupInfo ? (IPSetupInfo) args[0] : null;
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        int code = checkFormat(mSetupInfo);
        if (code != 0) {
            requestError(code);
        } else {
            requestComplete(mSetupInfo, true);
        }
    }

    /**
     * @return 0 表示格式正确，否则为错误码
     */
    static int checkFormat(IPSetupInfo setupInfo) {
        String addr = setupInfo.getIpAddr() == null ? "" : setupInfo.getIpAddr().trim();
        if (TextUtils.isEmpty(addr)) {
            return TaskErrorParam.Constants.EMPTY_IP_ADDR;
        }
        if (!isIPAddress(addr) && !isDomainName(addr)) {
            return TaskErrorParam.Constants.ILLEGAL_IP_ADDR;
        }
        // The trimmed address is saved before the port check, so it is stored even if the port
        // fails afterwards.
        setupInfo.setIpAddr(addr);
        if (!isPort(setupInfo.getPort())) {
            return TaskErrorParam.Constants.ILLEGAL_PORT;
        }
        return TaskCheckIDFormat.checkAccount(setupInfo);
    }

    static boolean isIPAddress(String addr) {
        if (!addr.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            return false;
        }
        for (String part : addr.split("\\.")) {
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * 域名：至少两段，由字母、数字与连字符组成，最后一段为字母
     */
    static boolean isDomainName(String addr) {
        // The limit of -1 keeps empty labels, so "a..com" or a trailing dot yields an empty label
        // that fails the pattern.
        String[] labels = addr.split("\\.", -1);
        if (labels.length < 2) {
            return false;
        }
        for (String label : labels) {
            // Each label is 1 to 63 characters long and may have a hyphen only inside, never at
            // either end.
            if (!label.matches("[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?")) {
                return false;
            }
        }
        return labels[labels.length - 1].matches("[A-Za-z]+");
    }

    static boolean isPort(String port) {
        // At most five digits are allowed before parsing, so parseInt cannot overflow. "0" and
        // "70000" are then rejected by the range test.
        if (port == null || !port.trim().matches("\\d{1,5}")) {
            return false;
        }
        int value = Integer.parseInt(port.trim());
        return value > 0 && value <= 65535;
    }
}
