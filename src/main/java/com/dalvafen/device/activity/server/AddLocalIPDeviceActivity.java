/*
 * Adds a LAN device reached by IP address. It reads the address, port, login and channel data from
 * the launching intent into an IPSetupInfo and asks for a nickname. It may then change the device
 * password over the remote channel. Finally it either runs the base class's IP task chain or
 * registers the device with the server in one request. Control moves through dialog callbacks: the
 * name dialog leads to execIPProcess either directly or through the password dialog, and a
 * password change waits for a local broadcast or a 15-second timer before it continues. The static
 * DeviceSetupInfo settings passwordSetupType, isLocalAPI and defaultNick choose the path, and
 * mSetupInfo is the state that every step reads.
 */
package com.dalvafen.device.activity.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.app.jagles.helper.remote.RemoteHelper;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.SetDeviceNameDialog;
import com.dalvafen.device.dialog.SetDevicePwdDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.odm.JAAddDeviceKinds;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

/**
 * @name 添加局域网IP设备
 */

public class AddLocalIPDeviceActivity extends Add2ServerActivity {

    /**
     * Set visible in init, and nothing in this class hides it again.
     */
    @BindView(2131427895)
    View mNothingV;

    /**
     * Created on the first confirmed password change and reused after that. Its ticks do nothing,
     * so it acts only as a 15-second timeout, which handleRemote cancels once a result arrives.
     */
    private TimeOutTimer mTimer;

    /*************************************UI组件********************************************/
    private SetDeviceNameDialog mNameDialog;  //设置设备名的弹框
    private SetDevicePwdDialog mSetPwdDialog;  //设置设备登录密码弹框

    /**
     * Registered once, on the first non-empty new password, and unregistered in onDestroy.
     */
    private ModifyDeviceReceiver mReceiver;  //用于接收修改设备密码结果的广播

    @Override
    protected int getLayoutId() {
        return R.layout.device_activty_confirm_scan_device;
    }

    /**
     * initTask selects the IP task chain that execIPProcess later starts with doFirstTask.
     * initData then fills mSetupInfo and shows the name dialog right away, so the add flow begins
     * as soon as the screen is created.
     */
    @Override
    protected void init() {
        super.init();
        initTask(DeviceSetupType.IP);

        initTimerHandler();
        initData();
        mNothingV.setVisibility(View.VISIBLE);
        mShowCover = true;
    }

    /**
     * Dismisses a name dialog that is still showing and unregisters the password-result receiver
     * before the base teardown, so that receiver stops delivering to this activity.
     */
    @Override
    protected void onDestroy() {
        if (null != mNameDialog) {
            if (mNameDialog.isShowing()) {
                mNameDialog.dismiss();
            }
            mNameDialog = null;
        }

        if (null != mReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        super.onDestroy();
    }

    /*************************************业务操作********************************************/

    /**
     * 初始化数据
     */
    private void initData() {
        // A fresh IPSetupInfo replaces what the base class held, and every cast to IPSetupInfo in
        // this class relies on this concrete type.
        mSetupInfo = new IPSetupInfo();
        // The intent must carry an IPDeviceInfo under this key. Its eseeid field supplies the
        // value stored as the IP address.
        IPDeviceInfo info = (IPDeviceInfo) getIntent().getSerializableExtra("intent_setup_info");

        IPSetupInfo mData = (IPSetupInfo) mSetupInfo;
        mData.setIpAddr(info.getEseeid());
        mData.setPort(info.getPort());
        mData.setDeviceUser(info.getUser());
        mData.setDevicePassword(info.getPwd());
        mData.setChannelCount(info.getChannel_count());
        mData.setDeviceType(info.getDevicetype());

        mSetupInfo.getConnectHelper().setPreConnected(true);

        showNameDialog();
    }

    /**
     * 显示设置设备名称的弹框
     */
    private void showNameDialog() {
        // The dialog and its listener are built only once; later calls just show it again and
        // refresh its contents.
        if (null == mNameDialog) {
            mNameDialog = new SetDeviceNameDialog(this);
            mNameDialog.setOnClickCommitListener(new SetDeviceNameDialog.OnClickCommitListener() {
                @Override
                public void OnCommit(String name) {
                    ((IPSetupInfo) mSetupInfo).setDeviceNick(name);
                    showLoading();
                    //已有设备密码时直接执行添加流程
                    if (!TextUtils.isEmpty(mSetupInfo.getDevicePassword())) {
                        // mIsFinish is cleared before every call to execIPProcess in this class.
                        mIsFinish = false;
                        execIPProcess();
                        return;
                    }

                    // The configured way is used as an index into PasswordSetupType. Out-of-range
                    // values such as -1, or values().length, leave the current passwordSetupType
                    // unchanged. Because that field is static, the choice also carries over to
                    // later setups.
                    JAAddDeviceKinds addDeviceKinds = mODMManager.getJaAddDeviceKinds();
                    if (null != addDeviceKinds) {
                        int configWay = addDeviceKinds.getPasswordConfigWay();
                        if (configWay >= 0 && configWay < PasswordSetupType.values().length) {
                            DeviceSetupInfo.passwordSetupType = PasswordSetupType.values()[configWay];
                        }
                    }

                    // Only USER_INPUT and FORCE_USER_INPUT open the password dialog. Any other
                    // type adds the device right away, with no password set.
                    if (DeviceSetupInfo.passwordSetupType != PasswordSetupType.USER_INPUT
                            && DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_USER_INPUT) {
                        mIsFinish = false;
                        execIPProcess();
                    } else {
                        //强制输入时不允许取消
                        showSetPwdDialog(DeviceSetupInfo.passwordSetupType == PasswordSetupType.USER_INPUT);
                    }
                }
            });
        }

        // The dim level, default name and subtitle are applied after show() on each call.
        mNameDialog.show();
        mNameDialog.setDim(0.0f);
        mNameDialog.setDefaultName(DeviceSetupInfo.defaultNick);
        if (null != mSetupInfo) {
            String subTitle;
            // The resource string serves as a format pattern filled with the IP address. If the
            // cast or the formatting throws, the unformatted string is shown instead.
            try {
                IPSetupInfo mData = (IPSetupInfo) mSetupInfo;
                subTitle = String.format(getSourceString(SrcStringManager.SRC_adddevice_give_device_name),
                        mData.getIpAddr());
            } catch (Exception e) {
                subTitle = getSourceString(SrcStringManager.SRC_adddevice_give_device_name);
            }
            mNameDialog.setSubTitle(subTitle);
        }
    }

    /**
     * isNotify only decides whether the cancel button is shown; false hides it, which forces the
     * user to confirm. Cancelling, or confirming an empty password, goes on to add the device
     * without changing its password.
     */
    private void showSetPwdDialog(boolean isNotify) {
        if (null == mSetPwdDialog) {
            mSetPwdDialog = new SetDevicePwdDialog(this);
            mSetPwdDialog.setOnClickBtnListener(new SetDevicePwdDialog.OnClickBtnListener() {
                @Override
                public void OnClickCancel() {
                    mIsFinish = false;
                    execIPProcess();
                }

                @Override
                public void OnClickConfirm(String newPwd) {
                    if (!TextUtils.isEmpty(newPwd)) {
                        // The receiver is registered only once and stays registered until
                        // onDestroy, so repeated confirmations reuse it.
                        if (null == mReceiver) {
                            mReceiver = new ModifyDeviceReceiver();  //初始化广播
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("ja_result_remote_data");
                            LocalBroadcastManager.getInstance(AddLocalIPDeviceActivity.this).registerReceiver(mReceiver, filter);
                        }

                        showLoading(false);
                        // The countdown runs for 15000 ms and ticks every 5000 ms, but the ticks
                        // do nothing. Only its finish matters, which comes 15 seconds after start
                        // if no result has cancelled it.
                        if (null == mTimer) {
                            mTimer = new TimeOutTimer(15000L, 5000L);
                        }

                        // The request sends the old password that is read here, so the new one may
                        // only be stored after this call. Swapping these two lines would send the
                        // new password as the old one. The result comes back later through
                        // ModifyDeviceReceiver.
                        RemoteHelper.modifyDevicePwd(mSetupInfo.getConnectId(), 0, "",
                                mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword(),
                                "", newPwd);
                        mSetupInfo.setDevicePassword(newPwd);
                        mTimer.start();
                    } else {
                        mIsFinish = false;
                        execIPProcess();
                    }
                }
            });
        }

        mSetPwdDialog.show();
        // The dialog's window can be null, hence the check before its dim amount is cleared.
        Window window = mSetPwdDialog.getWindow();
        if (null != window) {
            window.setDimAmount(0);
        }

        if (!isNotify) {
            mSetPwdDialog.hideCancelButton();
        }
    }


    /**
     * 局域网IP设备执行业务流程
     */
    private void execIPProcess() {
        // With the local API flag, the base class's task chain runs from its first task. Otherwise
        // a single server request adds the device.
        if (DeviceSetupInfo.isLocalAPI) {
            doFirstTask();
        } else {
            IPSetupInfo mData = (IPSetupInfo) mSetupInfo;
            final BaseDeviceController mDeviceController = OpenAPIManager.getInstance().getDeviceController();

            String accessToken = mAccessToken;
            String address = mData.getIpAddr() + ":" + mData.getPort();
            String deviceUser = mData.getDeviceUser();
            String deviceUserPwd = mData.getDevicePassword();
            String deviceNick = mData.getDeviceNick();
            int deviceType = mData.getDeviceType();
            int channelCount = mData.getChannelCount();
            String deviceUserId = UserCache.getInstance().getUserName();

            // The callback does not act on the result itself; it hands the work to
            // postTimerRunnable with zero delay. Code 1 completes the task; any other code shows a
            // failure toast and closes the screen.
            JAResultListener<Integer, BaseInfo> listener = new JAResultListener<Integer, BaseInfo>() {
                @Override
                public void onResultBack(Integer resultCode, BaseInfo baseInfo, IOException e) {
                    postTimerRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (resultCode.intValue() == 1) {  //返回1代表操作成功
                                onTaskFinish();
                            } else {
                                dismissLoading();
                                showToast(SrcStringManager.SRC_addDevice_add_failure, Gravity.CENTER);
                                finish();
                            }
                        }
                    }, 0);
                }
            };

            // The account user name from UserCache is passed as the deviceUserId argument.
            mDeviceController.addDeviceWithType(accessToken, address, null, deviceUser, deviceUserPwd, deviceNick, deviceType, channelCount, null, null, 0, null, true, deviceUserId, BaseInfo.class, listener);
        }
    }

    /*************************************Task回调的处理********************************************/
    @Override
    public void onTaskChanged(DeviceSetupTag task, Object result, boolean isHandle) {
        // CHECK_IP_FORMAT stores its result as the new mSetupInfo and then falls through into the
        // CHECK_IP_EXIST branch. Both tags therefore move to the next task only when isHandle is
        // true.
        switch (task) {
            case CHECK_IP_FORMAT:
                mSetupInfo = (DeviceSetupInfo) result;
            case CHECK_IP_EXIST:
                if (isHandle) {
                    doNextTask();
                }
                break;
            default:
                super.onTaskChanged(task, result, isHandle);
                break;
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag task, Object result) {
        // Both IP checks stop the loading view and pass the result to handleError; other tags go
        // to the base class.
        switch (task) {
            case CHECK_IP_FORMAT:
            case CHECK_IP_EXIST:
                dismissLoading();
                handleError(result);
                break;
            default:
                super.onTaskError(task, result);
                break;
        }
    }

    @Override
    protected void getTaskParam(DeviceSetupTag task, TaskExecParam param) {

        // Tasks read their arguments by position, so the index order here must match what each
        // task expects. The order is setup info then edit mode, with the access token placed first
        // for SET_PRIVATE_INFO.
        switch (task) {
            case CHECK_IP_FORMAT:
            case CHECK_IP_EXIST:
                param.objects = new Object[2];
                param.objects[0] = mSetupInfo;  //设备信息参数
                param.objects[1] =  mEditMode; //编辑模式
                break;
            case SET_PRIVATE_INFO:
                param.objects = new Object[3];
                param.objects[0] = mAccessToken;  //ACCESS TOKEN
                param.objects[1] = mSetupInfo;  //设备信息参数
                param.objects[2] = mEditMode; //编辑模式
                break;
            default:
                super.getTaskParam(task, param);
                break;
        }
    }

    @Override
    protected boolean handleError(int errorCode, BaseInfo baseInfo) {
        // Known IP-setup error codes each get their own toast, -13 also sets RESULT_OK, and
        // unknown codes go to the base handler. Whatever the code, the activity is then finished
        // through postTimerRunnable and true is returned.
        switch (errorCode) {
            case -13:  //IP地址已存在
                showToast(SrcStringManager.SRC_addDevice_IP_existed, 0);
                setResult(RESULT_OK);
                break;
            case -11:  //IP地址格式错误
            case -10:
                showToast(SrcStringManager.SRC_addDevice_IP_formatFail, 0);
                break;
            case -9:  //IP设备用户名错误
            case -8:
                showToast(SrcStringManager.SRC_addDevice_userName_error, 0);
                break;
            case -7:  //IP设备密码包含特殊字符
                showToast(SrcStringManager.SRC_login_password_without_special_charcters, 0);
                break;
            case -6:  //密码长度超出限制
                showToast(SrcStringManager.SRC_password_tips_length, 0);
                break;
            case -21: // 密码包含不支持的字符
                showToast(SrcStringManager.SRC_login_password_contains_unsupportrd_character, 0);
                break;
            case -12:  //IP端口号错误
                showToast(SrcStringManager.SRC_port_number_error, 0);
                break;
            default:
                super.handleError(errorCode, baseInfo);
                break;
        }

        postTimerRunnable(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 0);
        return true;
    }

    /**
     * 处理远程返回的数据
     * @param message 远程返回的设备数据
     */
    private void handleRemote(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        //如果是修改密码指令消息结果
        if (message.contains("\"option\"")) {
            // Any password-change result, success or failure, stops the timeout so that it cannot
            // also finish the activity.
            if (null != mTimer) {
                mTimer.cancel();
            }

            //修改设备密码失败，提示修改密码失败并finish返回
            if (message.contains("\"failed\"")) {
                showToast(SrcStringManager.SRC_password_change_failure);
                postTimerRunnable(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
                return;
            }

            // A result without "failed" counts as success. The device is then added with the new
            // password, which was stored right after the request was sent.
            mIsFinish = false;
            execIPProcess();
        }
    }

    /**
     * Counts down only once. Since onTick is empty, onFinish alone has an effect: it shows a
     * timeout toast and finishes the activity 500 ms later.
     */
    private class TimeOutTimer extends CountDownTimer {

        public TimeOutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            showToast(SrcStringManager.SRC_addDevice_settingFail_timeOut);
            postTimerRunnable(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * local广播接收器，用于获取修改密码指令返回的数据
     */
    private class ModifyDeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // The action and non-null extras are both checked here, even though the filter already
            // names this action.
            if ("ja_result_remote_data".equals(intent.getAction())
                    && null != bundle) {
                String deviceId = bundle.getString("ja_key_remote_device");
                // Matching uses a substring test: the broadcast's device id must appear inside
                // this setup's connect id, so results for other devices are ignored.
                if (null != mSetupInfo && !TextUtils.isEmpty(deviceId)
                        && ((IPSetupInfo) mSetupInfo).getConnectId().contains(deviceId)) {
                    handleRemote(bundle.getString("ja_key_remote_message"));
                }
            }
        }
    }

}
