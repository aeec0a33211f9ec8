/*
 * Binds a device to a third-party service in three steps, finishing with the updated
 * DeviceSetupInfo or a negative error code. onTaskInit reads the setup info, the from-ID flag and
 * an optional retry limit, and onTaskStart starts bindDevice. A successful bind leads to
 * uploadDeviceThirdId, and its success leads to updateBindStatus. Only bind failures are retried,
 * after RETRY_DELAY, up to mMaxRetryCount times. All callbacks check mIsRunning first, so results
 * that arrive after onTaskStop are ignored.
 */
package com.dalvafen.device.task.dev;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.thirdService.ThirdServiceManager;
import com.dalvafen.bussiness.thirdService.listener.BindDeviceCallback;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceThirdParamInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.device.ThirdParamLinkVisual;

import java.io.IOException;

public class TaskBindLinkVisual extends BaseTask {
    private static final String TAG = "MyTaskBindLinkVisual";

    private static final int RETRY_MAX_COUNT = 20;//定时重试次数(仅二维码添加模式)
    private static final int RETRY_MAX_COUNT_FOR_ID = 3;//定时重试次数(含ID添加模式)
    private static final long RETRY_DELAY = 5000L;//重试间隔时间(ms)

    /**
     * Must be non-null with an eseeId and a ThirdParamLinkVisual third param, or onTaskInit
     * returns false.
     */
    private DeviceSetupInfo mSetupInfo;
    /**
     * Counts bind failures of both kinds, onFailure and onResponseFail, together against one
     * limit.
     */
    private int mBindRetryCount;
    private boolean mFromId;
    /**
     * The number of retries allowed after the first bind attempt, so the bind is tried at most
     * mMaxRetryCount + 1 times.
     */
    private volatile int mMaxRetryCount;

    public TaskBindLinkVisual(Context context, DeviceSetupTag setupTag, int taskId) {
        super(context, setupTag, taskId);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // Arguments are positional: setup info, from-ID flag, retry limit. A wrong type makes the
        // cast throw.
        if (args.length >= 1) {
            mSetupInfo = (DeviceSetupInfo) args[0];
        }

        // mFromId must be read before the limit is chosen, because the default limit depends on
        // it.
        if (args.length >= 2) {
            mFromId = (boolean) args[1];
        }

        if (args.length >= 3) {
            int retryCount = (int) args[2];
            // A negative limit falls back to the default. For example, -1 with mFromId true gives
            // 3, and 0 means no retries.
            if (retryCount >= 0) {
                mMaxRetryCount = retryCount;
            } else {
                mMaxRetryCount = mFromId ? RETRY_MAX_COUNT_FOR_ID : RETRY_MAX_COUNT;
            }
        } else {
            mMaxRetryCount = mFromId ? RETRY_MAX_COUNT_FOR_ID : RETRY_MAX_COUNT;
        }

        ThirdDeviceInfo deviceInfo = mSetupInfo == null ? null : mSetupInfo.getThirdDeviceInfo();
        // The cast assumes the third param is a ThirdParamLinkVisual. Another subtype would throw
        // here, not return false.
        ThirdParamLinkVisual thirdParam = deviceInfo == null
                ? null
                : (ThirdParamLinkVisual) deviceInfo.getThirdParam();

        // Resets the failure count on each init. onTaskStart does not reset it, so restarts keep
        // counting.
        mBindRetryCount = 0;
        return mSetupInfo != null && !TextUtils.isEmpty(mSetupInfo.getEseeId())
                && thirdParam != null;
    }

    @Override
    protected void onTaskStart() {
        LogcatUtil.d(TAG, "bindDevice max retry count: " + mMaxRetryCount, true);
        ThirdParamLinkVisual thirdParam = (ThirdParamLinkVisual) mSetupInfo.getThirdDeviceInfo()
                .getThirdParam();
        // The null checks were done in onTaskInit, so this relies on init having returned true.
        bindDevice(mSetupInfo.getEseeId(), thirdParam.getProductKey(), thirdParam.getDeviceName());
    }

    @Override
    protected void onTaskStop() {
        mIsRunning = false;
    }

    /**
     * Returns true without condition.
     */
    @Override
    protected boolean cancelDelay() {
        return true;
    }

    /**
     * Starts the chain. Success goes to uploadDeviceThirdId with the returned thirdId, and
     * failures either request a restart or complete with an error.
     */
    private void bindDevice(String eseeId, String productKey, String deviceName) {
        ThirdServiceManager.getInstance().bindDevice(eseeId, productKey, deviceName, new
                BindDeviceCallback() {
                    @Override
                    public void onFailure() {
                        LogcatUtil.d(TAG, "bindDevice: request failure!", true);
                        if (!mIsRunning) {
                            return;
                        }

                        updateState(TaskStateHelper.LINKVISUAL.BIND_DEVICE_FAILED);
                        // With a limit of 3, failures 1 to 3 restart and failure 4 ends with -33.
                        mBindRetryCount++;
                        if (mBindRetryCount <= mMaxRetryCount) {
                            LogcatUtil.d(TAG, "bindDevice: bind retry [" + mBindRetryCount +
                                    "]", true);
                            requestRestart(RETRY_DELAY);
                        } else {
                            requestComplete(-33, true);
                        }
                    }

                    @Override
                    public void onResponseSuccess(int code, String thirdId) {
                        LogcatUtil.d(TAG, "bindDevice: success!" + " code: " + code + ", data: " +
                                thirdId);
                        if (!mIsRunning) {
                            return;
                        }

                        updateState(TaskStateHelper.LINKVISUAL.BIND_DEVICE_SUCCESS);
                        uploadDeviceThirdId(eseeId, thirdId);
                    }

                    @Override
                    public void onResponseFail(int code, String result) {
                        LogcatUtil.d(TAG, "bindDevice: response failure!" + " code: " + code + ", " +
                                "msg: " + result);
                        if (!mIsRunning) {
                            return;
                        }

                        // Reuses the stored collector if there is one, otherwise starts a new
                        // AddDeviceLog, so the server message is recorded either way.
                        AddDeviceLogCollector addDeviceLog = AddDeviceLogCollector.restore();
                        if (null == addDeviceLog) {
                            addDeviceLog = new AddDeviceLog();
                        }
                        addDeviceLog.msg(result);
                        updateState(TaskStateHelper.LINKVISUAL.BIND_DEVICE_FAILED);
                        // These two response codes end the task at once with their own error
                        // codes, without using any retries.
                        if (code == 0x810) {
                            requestComplete(-39, true);
                        } else if (code == 0x19da) {
                            requestComplete(-38, true);
                        } else {
                            // Other codes share the retry counter with onFailure, but running out
                            // here completes with -34 instead of -33.
                            mBindRetryCount++;
                            if (mBindRetryCount <= mMaxRetryCount) {
                                LogcatUtil.d(TAG, "bindDevice: bind retry2 [" + mBindRetryCount +
                                        "]", true);
                                requestRestart(RETRY_DELAY);
                            } else {
                                requestComplete(-34, true);
                            }
                        }
                    }
                });
    }

    /**
     * The last step. Only a result of code 1 with ack "200" stores the thirdId and a bind flag of
     * 1 in the setup info and completes the task with it.
     */
    private void updateBindStatus(String eseeId, String thirdId) {
        OpenAPIManager.getInstance().getDeviceController().updateThirdBindStatus(eseeId, true,
                DeviceThirdParamInfo.class, new JAResultListener<Integer, DeviceThirdParamInfo>() {
                    @Override
                    public void onResultBack(Integer code, DeviceThirdParamInfo info, IOException e) {
                        LogcatUtil.d(TAG, "updateDeviceThirdBindStatus[" + code + "] -- " + info);
                        if (!mIsRunning) {
                            return;
                        }

                        if (code == 1 && info != null) {
                            if ("200".equals(info.getAck())) {
                                LogcatUtil.d(TAG, "updateDeviceThirdBindStatus: success!");
                                updateState(TaskStateHelper.LINKVISUAL.UPDATE_STATUS_SUCCESS);
                                // The setup info is changed only here, after both server calls
                                // have succeeded, so an earlier failure leaves it untouched.
                                mSetupInfo.getThirdDeviceInfo().setThirdDeviceId(thirdId);
                                mSetupInfo.getThirdDeviceInfo().setBind(1);
                                requestComplete(mSetupInfo, true);
                                return;
                            } else {
                                LogcatUtil.d(TAG, "updateDeviceThirdBindStatus: failure!(" + info
                                        .getMsg() + ")");
                            }
                        }

                        // Reached when the code is not 1, when info is null, or when the ack is
                        // not "200". Each of these ends with -36 and no retry.
                        updateState(TaskStateHelper.LINKVISUAL.UPDATE_STATUS_FAILED);
                        requestComplete(-36, true);
                    }
                });
    }

    /**
     * Sends the thirdId to the server for this eseeId and, on success, moves on to
     * updateBindStatus with the same ids.
     */
    private void uploadDeviceThirdId(String eseeId, String thirdId) {
        OpenAPIManager.getInstance().getDeviceController().uploadDeviceThirdId(eseeId, thirdId,
                DeviceThirdParamInfo.class, new JAResultListener<Integer, DeviceThirdParamInfo>() {
                    @Override
                    public void onResultBack(Integer code, DeviceThirdParamInfo info, IOException e) {
                        LogcatUtil.d(TAG, "uploadDeviceThirdId[" + code + "] -- " + info + "\t" + e);
                        if (!mIsRunning) {
                            return;
                        }

                        if (code == 1 && info != null) {
                            if ("200".equals(info.getAck())) {
                                LogcatUtil.d(TAG, "uploadDeviceThirdId: success!", true);
                                updateBindStatus(eseeId, thirdId);
                                return;
                            } else {
                                LogcatUtil.d(TAG, "uploadDeviceThirdId: failure!(" + info.getMsg
                                        () + ")");
                            }
                        }

                        // Any result other than code 1 with ack "200" ends the task with -35.
                        // Upload failures are not retried.
                        updateState(TaskStateHelper.LINKVISUAL.UPLOAD_THIRD_ID_FAILED);
                        requestComplete(-35, true);
                    }
                });
    }
}
