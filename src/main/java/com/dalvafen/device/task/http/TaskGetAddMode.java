/*
 * Asks the server whether the device with the setup's esee id may be added and how, then stores
 * the answer in the setup info and in the cached share-mode habit. onTaskInit reads up to four
 * positional arguments, onTaskStart sends a single checkDeviceAllowBeAdded request, and onTaskStop
 * cancels it. A failed request uses up one retry and reports a delayed timeout; once retries run
 * out, it reports an error.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.BindModeInfo;
import com.bravora.commonutils.cache.HabitCache;

import java.io.IOException;

/**
 * 获取设备添加模式任务
 *
 */

public class TaskGetAddMode extends BaseTask {

    private static final String TAG = "TaskGetAddMode";
    private String mAccessToken;
    private DeviceSetupInfo mSetupInfo;

    /**
     * Number of failures still allowed; each failed response decrements it.
     */
    private int mRetryCount = 1;
    /**
     * Delay in milliseconds passed along with the retry timeout.
     */
    private long mDelayTime = 5000;
    private long mHttpTag;

    public TaskGetAddMode(Context context, DeviceSetupTag tag, int timeOut) {
        super(context, tag, timeOut);
    }

    @Override
    protected boolean onTaskInit(Object ... params) {
        // Arguments are positional: token, setup info, retry count (Integer) and delay (Long).
        // Missing trailing arguments keep the defaults. Index 3 must hold a Long, because the cast
        // to long unboxes only a Long and throws on an Integer.
        if(params.length > 0) {
            mAccessToken = (String) params[0];
        }
        if(params.length > 1) {
            mSetupInfo = (DeviceSetupInfo) params[1];
        }

        if(params.length > 2) {
            mRetryCount = (int) params[2];
        }
        if(params.length > 3) {
            mDelayTime = (long) params[3];
        }
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        // Set here and cleared in onTaskStop, so the callback can tell whether its result still
        // matters.
        mIsRunning = true;
        checkDevAddMode();// 获取设备添加模式
    }

    @Override
    protected void onTaskStop() {
        mIsRunning = false;
        if (mHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    /*
     * 获取设备添加模式
     *
     */
    private void checkDevAddMode() {
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().checkDeviceAllowBeAdded(mAccessToken, mSetupInfo.getEseeId(), null,
                BindModeInfo.class, new JAResultListener<Integer, BindModeInfo>() {
                    @Override
                    public void onResultBack(Integer state, BindModeInfo bean, IOException error) {
                        mHttpTag=0;
                        if(!mIsRunning){
                            return;
                        }
                        // Any response with state 1 completes the task, even when the ack is not
                        // "200" or the data is missing; fields are copied only in the
                        // "200"-with-data case.
                        if(1 == state) {
                            LogcatUtil.d(TAG, "checkCommonDeviceAllowBeAdded: [ack]" + bean.getAck(), true);
                            if("200".equals(bean.getAck())) {
                                if(bean.getData() != null) {
                                    Integer appMode = bean.getData().getAppMode();
                                    if(appMode != null) {
                                        LogcatUtil.d(TAG, "checkCommonDeviceAllowBeAdded: [appMode]" + appMode, true);
                                        // App mode 0 turns share mode on, and 1 or 2 turn it off;
                                        // any other value leaves the cached setting untouched.
                                        switch (appMode) {
                                            case 0:
                                                HabitCache.updateAddDevModeWithShare(true);
                                                break;
                                            case 1:
                                            case 2:
                                                HabitCache.updateAddDevModeWithShare(false);
                                                break;
                                        }
                                    }
                                    Integer addMode = bean.getData().getAddMode();
                                    // The add mode and allowed flag are copied only when the
                                    // server sent them, so absent fields keep the setup's earlier
                                    // values.
                                    if(addMode != null) {
                                        LogcatUtil.d(TAG, "checkCommonDeviceAllowBeAdded: [addMode]" + addMode, true);
                                        mSetupInfo.setAddMode(addMode);
                                    }
                                    Integer allowed = bean.getData().getAllowed();
                                    if(allowed != null) {
                                        LogcatUtil.d(TAG, "checkCommonDeviceAllowBeAdded: [allowed]" + allowed, true);
                                        mSetupInfo.setAllowed(allowed);
                                    }
                                }
                            }
                            requestComplete(mSetupInfo, true);
                        } else {
                            // With the default count of 1, the first failed response drops it to 0
                            // and takes the delayed-timeout path. A further failure on the same
                            // instance reaches -1 and reports an error.
                            mRetryCount--;
                            if(mRetryCount >= 0) {
                                requestTimeout(null,mDelayTime);
                                return;
                            }
                            requestError(null);
                        }
                    }
                });
    }

}
