/*
 * Checks the cloud ID and the optional device account in a DeviceSetupInfo and normalizes them in
 * place. checkFormat trims and checks the ID, then delegates to checkAccount, which
 * TaskCheckIPFormat also reuses. onTaskStart turns a non-zero code into an error and zero into
 * completion.
 */
package com.dalvafen.device.task.common;

import android.content.Context;
import android.text.TextUtils;

import com.bravora.commonutils.utils.RegularUtil;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.base.BaseTask;

/**
 * 检查云ID、设备用户名与密码的格式
 */
public class TaskCheckIDFormat extends BaseTask {

    private DeviceSetupInfo mSetupInfo;

    public TaskCheckIDFormat(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        mSetupInfo = args.length > 0 && args[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[0] : null;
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
     * @return 0 表示格式正确，否则为 TaskErrorParam.Constants 中的错误码
     */
    static int checkFormat(DeviceSetupInfo setupInfo) {
        // A null ID is treated as empty, so it reports EMPTY_CLOUD_ID rather than throwing.
        String id = setupInfo.getEseeId() == null ? "" : setupInfo.getEseeId().trim();
        if (TextUtils.isEmpty(id)) {
            return TaskErrorParam.Constants.EMPTY_CLOUD_ID;
        }
        // 扫 TUTK 二维码得到的 DUID 同样可以添加
        if (!DeviceTool.isEseeId(id) && !id.equals(setupInfo.getTutkIdWritten())) {
            return TaskErrorParam.Constants.ILLEGAL_CLOUD_ID;
        }
        // The trimmed ID is written back only after it passes, so the stored value has no
        // surrounding spaces.
        setupInfo.setEseeId(id);
        return checkAccount(setupInfo);
    }

    /**
     * 检查设备用户名与密码
     */
    static int checkAccount(DeviceSetupInfo setupInfo) {
        // A null password skips all password checks. The checks run in order, and the first one
        // that fails decides the code.
        String password = setupInfo.getDevicePassword();
        if (password != null) {
            if (password.length() > 20) {
                return TaskErrorParam.Constants.PASSWORD_LENGTH_MORE_THAN_20;
            } else if (RegularUtil.isContainUnsupportedSpecialChar(password)) {
                return TaskErrorParam.Constants.ILLEGAL_PASSWORD;
            } else if (!RegularUtil.isURLEncodeSupport(password) || !RegularUtil.isDevPwdMatchCorrect(password)) {
                return TaskErrorParam.Constants.UNSUPPORTED_PASSWORD;
            }
        }
        String user = setupInfo.getDeviceUser();
        if (user != null) {
            // The user name is trimmed before its length is checked. For example, "  admin "
            // counts as 5, while a user of only spaces becomes empty and also reports
            // USER_LENGTH_MORE_THAN_20.
            user = user.trim();
            if (user.length() == 0 || user.length() > 20) {
                return TaskErrorParam.Constants.USER_LENGTH_MORE_THAN_20;
            } else if (RegularUtil.isContainSpecialChar(user)) {
                return TaskErrorParam.Constants.ILLEGAL_USER;
            }
            // The trimmed user name is saved only when it is valid.
            setupInfo.setDeviceUser(user);
        }
        // A null user and a null password both pass.
        return 0;
    }
}
