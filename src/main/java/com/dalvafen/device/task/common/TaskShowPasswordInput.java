/*
 * Shows a SetDevicePwdDialog that cannot be cancelled and turns its buttons into task results.
 * Confirm goes through onPasswordInput, and cancel completes with the setup info unchanged. In
 * force mode the cancel button is hidden and an empty password keeps the dialog open. The dialog
 * is created once and reused, dismissed on stop and dropped on release.
 */
package com.dalvafen.device.task.common;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dialog.SetDevicePwdDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.base.BaseTask;

/**
 * 请用户为设备设置密码。确认后密码存入 passwordNeedToSet；
 * 非强制时可取消，流程继续且不设置密码。
 */
public class TaskShowPasswordInput extends BaseTask {

    private DeviceSetupInfo mSetupInfo;
    private boolean mForce;
    private SetDevicePwdDialog mDialog;

    public TaskShowPasswordInput(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        mSetupInfo = args.length > 0 && args[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[0] : null;
        // Force mode is on only when a second argument equal to Boolean.TRUE is passed.
        mForce = args.length > 1 && Boolean.TRUE.equals(args[1]);
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        if (mDialog == null) {
            mDialog = new SetDevicePwdDialog(mContext);
            // Without cancel-on-back, the dialog can only close through its buttons or through
            // stop and release.
            mDialog.setCancelable(false);
            mDialog.setOnClickBtnListener(new SetDevicePwdDialog.OnClickBtnListener() {
                @Override
                public void OnClickConfirm(String pwd) {
                    onPasswordInput(pwd);
                }

                @Override
                public void OnClickCancel() {
                    if (mIsRunning) {
                        requestComplete(mSetupInfo, true);
                    }
                }
            });
        }
        mDialog.show();
        // The cancel button is hidden after show on every start in force mode.
        if (mForce) {
            mDialog.hideCancelButton();
        }
    }

    private void onPasswordInput(String pwd) {
        if (!mIsRunning) {
            return;
        }
        // When not forced, an empty password is accepted and stored as it is.
        if (TextUtils.isEmpty(pwd) && mForce) {
            // 仍在等待输入：报告错误码但不结束任务
            requestComplete(TaskErrorParam.Constants.EMPTY_PASSWORD, false);
            mDialog.show();
            return;
        }
        // The password is kept in passwordNeedToSet; the device password field is left untouched.
        mSetupInfo.setPasswordNeedToSet(pwd);
        requestComplete(mSetupInfo, true);
    }

    @Override
    protected void onTaskStop() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void release() {
        super.release();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The reference is dropped so that a later start builds a fresh dialog with its listener.
        mDialog = null;
    }
}
