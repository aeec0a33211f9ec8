/*
 * Updates the server record of a device that was already added, identified by getlDeviceId. It
 * sends the user, password, nickname, type, channel count and serial from a DeviceSetupInfo.
 * onTaskInit takes an access token and the setup info, onTaskStart sends one modifyDevice request,
 * and onTaskStop cancels it while it is pending. The callback completes on state 1, reports a
 * timeout on -1 and otherwise reports an error, logging the server's error description.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

/**
 * 修改服务器上的设备信息任务
 *
 */

public class TaskModifyDeviceOnServer extends BaseTask {

    private static final String TAG = "MyTaskAddDevice2Server";
    private String mAccessToken;
    private DeviceSetupInfo mSetupInfo;
    /**
     * Handle of the pending request; it is set back to 0 after the response or a stop.
     */
    private long mHttpTag;

    public TaskModifyDeviceOnServer(Context context, DeviceSetupTag tag, int timeOut) {
        super(context, tag, timeOut);
    }

    @Override
    protected boolean onTaskInit(Object ... params) {
        try {
            // Token at index 0 and setup info at index 1; any cast or index failure is caught, and
            // init then fails.
            if(params != null) {
                mAccessToken = (String) params[0];
                mSetupInfo = (DeviceSetupInfo) params[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        modifyDevice2Server();
    }

    @Override
    protected void onTaskStop() {
        if(mHttpTag > 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
    }

    private void modifyDevice2Server() {
        String userName = mSetupInfo.getDeviceUser();
        String userPass = mSetupInfo.getDevicePassword();
        // Monopoly devices, whether marked by setup type or by flag, send a null user name and
        // password instead of the stored credentials.
        if(mSetupInfo.getType() == DeviceSetupType.MONOPOLY || mSetupInfo.isMonopoly()) {
            userName = null;
            userPass = null;
        }
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().modifyDevice(mAccessToken, mSetupInfo.getlDeviceId(), null,
                userName, userPass, mSetupInfo.getDeviceNick(), mSetupInfo.getDeviceType(),
                mSetupInfo.getChannelCount(), mSetupInfo.getSerialId(), false, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer state, BaseInfo bean, IOException error) {
                mHttpTag=0;
                // Responses that arrive after the task stopped are ignored.
                if(!mIsRunning){
                    return;
                }
                if(state == 1) {
                    requestComplete(null, true);
                } else if(state == -1) {
                   if(error != null){
                       requestTimeout(error,true);
                   }else{
                       requestTimeout(bean,true);
                   }
                } else  {
                    requestError(bean);
                    // A non-null error bean also has its description added to the add-device log,
                    // reusing a restored collector when one exists.
                    if (bean != null) {
                        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
                        if (collector == null) {
                            collector = new AddDeviceLog();
                        }
                        collector.msg(bean.getError_description());
                    }
                }
            }
        });
    }
}
