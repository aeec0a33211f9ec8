/*
 * Fetches the device's static record from the server by esee id, copies the serial number, channel
 * count, device type and device id into the setup info, and then completes. onTaskStart sends the
 * request with no override listener, so the built-in handling applies; a non-null listener would
 * receive the raw result instead. The pending call's handle is kept so onTaskStop can cancel it.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceStaticInfo;

import java.io.IOException;

/**
 * 从服务器获取设备属性任务
 *
 */

public class TaskGetDeviceInfoOnServer extends BaseTask {

    private DeviceSetupInfo mSetupInfo;
    private long mHttpTag;

    public TaskGetDeviceInfoOnServer(Context context, DeviceSetupTag tag, int timeOut) {
        super(context, tag, timeOut);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        try {
            if (params != null) {
                // Only the setup info at index 0 is read; a failed cast leaves it null, and init
                // returns false.
                mSetupInfo = (DeviceSetupInfo) params[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        getDeviceInfo(null);
    }

    @Override
    protected void onTaskStop() {
        if (mHttpTag > 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    private void getDeviceInfo(final JAResultListener<Integer, DeviceStaticInfo> tempListener) {
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getDeviceInfo(mSetupInfo.getEseeId(),
                DeviceStaticInfo.class, new JAResultListener<Integer, DeviceStaticInfo>() {

                    @Override
                    public void onResultBack(Integer state, DeviceStaticInfo bean, IOException error) {
                        mHttpTag = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        // An override listener gets the result unchanged, and the task itself does
                        // not complete.
                        if (tempListener != null) {
                            tempListener.onResultBack(state, bean, error);
                        } else if (state == 1 && bean != null) {
                            // In local API mode nothing is copied unless the serial number is
                            // non-empty. The remote path always copies the channel count and the
                            // serial, and resets the device type to 0.
                            if(DeviceSetupInfo.isLocalAPI){
                                String sn = bean.getSn();
                                if(!TextUtils.isEmpty(sn)){
                                    mSetupInfo.setSerialId(sn);
                                    mSetupInfo.setChannelCount(bean.getChannel_count());
                                    mSetupInfo.setDeviceType(bean.getDevicetype());

                                    // A "JA" prefix is stripped to form the device id, so
                                    // "JA12345" becomes "12345"; without the prefix, the earlier
                                    // device id stays.
                                    if(sn.startsWith("JA")){
                                        mSetupInfo.setDeviceId(sn.substring(2));
                                    }
                                    mSetupInfo.setSerialId(sn);

                                    // A single-channel device whose id starts with "F" is given
                                    // type 46, overriding the type just set.
                                    if(bean.getChannel_count() == 1 && !TextUtils.isEmpty(mSetupInfo.getDeviceId()) && mSetupInfo.getDeviceId().startsWith("F")) {
                                        mSetupInfo.setDeviceType(46);
                                    }
                                }
                            }else{
                                String sn = bean.getSn();
                                mSetupInfo.setChannelCount(bean.getChannel_count());
                                mSetupInfo.setDeviceType(0);

                                if(!TextUtils.isEmpty(sn) && sn.startsWith("JA")){
                                    mSetupInfo.setDeviceId(sn.substring(2));
                                }
                                mSetupInfo.setSerialId(sn);
                                if(bean.getChannel_count() == 1 && !TextUtils.isEmpty(mSetupInfo.getDeviceId()) && mSetupInfo.getDeviceId().startsWith("F")) {
                                    mSetupInfo.setDeviceType(46);
                                }
                            }

                            requestComplete(mSetupInfo, true);
                        } else if (state == -1) {
                            if (error != null) {
                                requestTimeout(error,true);
                            }else{
                                requestTimeout(bean,true);
                            }
                        } else {
                            requestError(bean);
                        }
                    }
                });
    }

}
