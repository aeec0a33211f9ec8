/*
 * Registers the device described by a DeviceSetupInfo with the server account named by an access
 * token, and turns the server's answer into a complete, error or timeout result. onTaskInit takes
 * the token and the setup info, and onTaskStart sends one addDevice request and keeps its handle
 * in mHttpTag. onTaskStop cancels that request if it is still pending. The response callback
 * clears the handle first, so a later stop does not try to cancel a finished call.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.AddDeviceInfo;

import java.io.IOException;

/**
 * 添加设备到服务器任务
 *
 */

public class TaskAddDevice2Server extends BaseTask {

    private static final String TAG = "MyTaskAddDevice2Server";
    private String mAccessToken;
    private DeviceSetupInfo mSetupInfo;
    /**
     * Handle of the pending request; 0 means none. It is cleared when the response arrives or the
     * task stops.
     */
    private long mHttpTag;

    public TaskAddDevice2Server(Context context, DeviceSetupTag tag, int timeOut) {
        super(context, tag, timeOut);
    }

    @Override
    protected boolean onTaskInit(Object ... params) {
        try {
            // Expects the token at index 0 and the setup info at index 1; a bad cast or a short
            // array is caught, and init then fails.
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
        addDevice2Server();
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

    private void addDevice2Server() {
        String eseeId = mSetupInfo.getEseeId();
        int deviceType = mSetupInfo.getDeviceType();
        int channelCount = mSetupInfo.getChannelCount();

        // 非本地接口且TutkId与EseeId不一致时，DeviceType与ChannelCount置0
        if(!DeviceSetupInfo.isLocalAPI) {
            if(mSetupInfo.getTutkId() == null || !mSetupInfo.getTutkId().equals(eseeId)) {
                deviceType = 0;
                channelCount = 0;
            }
        }
        //设备添加本地密码
        String addbindPassStr=mSetupInfo.getDevicePassword();
        boolean shouldAddWithShareMode = mSetupInfo.shouldAddWithShareMode();
        String snSidOrHardwareId = mSetupInfo.getSerialId();
        LogcatUtil.d(TAG, "添加设备至服务器：" + mSetupInfo.getEseeId() + " / " + mSetupInfo.getType() + " / " + shouldAddWithShareMode);
        // The returned handle is kept so onTaskStop can remove the call.
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().addDevice(mAccessToken,
                mSetupInfo.getEseeId(),
                mSetupInfo.getTutkId(),
                mSetupInfo.getDeviceUser(),
                addbindPassStr,
                mSetupInfo.getDeviceNick(),
                deviceType,
                channelCount,
                mSetupInfo.getDetail(),
                snSidOrHardwareId,
                shouldAddWithShareMode,
                AddDeviceInfo.class, new JAResultListener<Integer, AddDeviceInfo>() {
            @Override
            public void onResultBack(Integer state, AddDeviceInfo bean, IOException error) {
                mHttpTag=0;
                // Results that arrive after the task stopped are dropped.
                if(!mIsRunning){
                    return;
                }
                if(state == 1) {
                    // In local API mode, success carries no device id, so completion passes null.
                    // Otherwise success needs ack "200" plus data, and the server's device id
                    // becomes the result.
                    if(DeviceSetupInfo.isLocalAPI){
                        LogcatUtil.d(TAG,"添加设备成功[体验模式]");
                        requestComplete(null, true);
                    } else {
                        if("200".equals(bean.getAck()) && bean.getData() != null) {
                            LogcatUtil.d(TAG,"添加设备成功：" + bean.getData().getDeviceId() + " / " + bean.getData().getAddMode(), true);
                            requestComplete(bean.getData().getDeviceId(), true);
                        } else if("521".equals(bean.getAck())){
                            // Ack "521" is reported as the fixed error code -5 instead of the
                            // bean.
                            requestError(-5);
                        } else {
                            LogcatUtil.d(TAG,"添加设备失败："+bean.getAck()+" --> " + bean.getMsg(), true);
                            requestError(bean);
                        }
                    }
                } else if(state == -1) {
                    // State -1 reports a timeout, passing the IOException when there is one and
                    // the bean otherwise.
                    if(error != null){
                        requestTimeout(error,false);
                    }else{
                        requestTimeout(bean,false);
                    }
                } else  {
                    requestError(bean);
                    // Besides the error, the server's error description is added to the add-device
                    // log, reusing a restored collector or starting a new AddDeviceLog.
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
