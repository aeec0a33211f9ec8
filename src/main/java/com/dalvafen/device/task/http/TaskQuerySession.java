/*
 * Checks with the server whether the QR session stored in the setup info has been bound to a
 * device. onTaskInit takes an access token, the setup info and an optional delay, and onTaskStart
 * sends one query. The callback then does one of three things: it completes with the setup info
 * carrying the returned ESEE ID, reports an error, or calls requestTimeout with the delay. The
 * pending request tag is shared with onTaskStop so that stopping the task cancels the call in
 * flight.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceQueryInfo;

import java.io.IOException;

/**
 * function: 查询用户的二维码信息，判断用户是否已经扫码
 */
public class TaskQuerySession extends BaseTask {
    private static final String TAG = "TaskQuerySession";
    private long mHttpTag;

    private DeviceSetupInfo mSetupInfo;

    private String mAccessToken;

    /**
     * Delay in milliseconds given to requestTimeout; 5 * 1000 is 5000 ms unless a third init
     * argument replaces it.
     */
    private long mDelayTime = 5 * 1000;

    public TaskQuerySession(Context context, DeviceSetupTag tag, int type) {
        super(context, tag, type);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        if (args != null) {
            try {
                // Expects args[0] to be a String token and args[1] a DeviceSetupInfo; a shorter
                // array or a wrong type throws, is caught, and leaves the later fields unset. The
                // delay must be a boxed Long: an Integer 3000 fails the cast and 5000 is kept.
                mAccessToken = (String) args[0];
                mSetupInfo = (DeviceSetupInfo) args[1];
                if (args.length > 2) {
                    mDelayTime = (Long) args[2];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Init succeeds only when setup info was set, because the query reads its QR session.
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        queryQrDevice();
    }

    @Override
    protected void onTaskStop() {
        // A positive tag means a request is still pending; each callback resets it to 0 as soon as
        // it runs.
        if (mHttpTag > 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
        mIsRunning = false;
    }

    private void queryQrDevice() {
        // Each attempt starts from DEFAULT so a state left by the previous round does not linger.
        updateState(TaskStateHelper.COMMON.DEFAULT);
        if (TextUtils.isEmpty(mSetupInfo.getQrSession())) {
            updateState(TaskStateHelper.COMMON.ERROR);
            requestError(null);
            return;
        }
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().queryQrDevice(mSetupInfo.getQrSession(),
                mAccessToken, DeviceQueryInfo.class, new JAResultListener<Integer, DeviceQueryInfo>() {
            @Override
            public void onResultBack(Integer integer, DeviceQueryInfo deviceQueryInfo, IOException e) {
                // The call has finished, so the tag is cleared first; a result that arrives after
                // the task stopped is then dropped.
                mHttpTag = 0;
                if (!mIsRunning) {
                    return;
                }

                LogcatUtil.d(TAG, "queryQrDevice: integer = [" + integer + "], deviceQueryInfo = ["
                        + deviceQueryInfo + "]");
                // Result 1 with a body that is not successful means the session is not bound yet,
                // so it goes to requestTimeout rather than to an error.
                if (integer == 1 && deviceQueryInfo != null) {
                    LogcatUtil.d(TAG, "queryQrDevice: eseeId = [" + deviceQueryInfo.getEseeid()
                            + "], success = [" + deviceQueryInfo.isSuccess() + "]");
                    if (deviceQueryInfo.isSuccess()) {
                        updateState(TaskStateHelper.SEARCH.FOUND);
                        mSetupInfo.setEseeId(deviceQueryInfo.getEseeid());
                        requestComplete(mSetupInfo, true);
                    } else {
                        requestTimeout(null, mDelayTime);
                    }
                } else {
                    if (integer == -2 && deviceQueryInfo != null) {
                        // Error code 3803 under result -2 is the only failure that ends with
                        // requestError; every other failure goes to requestTimeout.
                        if (deviceQueryInfo.getError() == 3803) {
                            updateState(TaskStateHelper.COMMON.ERROR);
                            requestError(deviceQueryInfo.getError());
                            return;
                        }
                    }
                    updateState(TaskStateHelper.COMMON.ERROR);
                    if (e != null) {
                        // The exception is matched by its text; a host that cannot be resolved
                        // replaces ERROR with NO_NETWORK.
                        if (e.toString().contains("UnknownHostException")) {
                            //无法解析的域名
                            updateState(TaskStateHelper.COMMON.NO_NETWORK);
                        }
                        requestTimeout(e, mDelayTime);
                    } else {
                        requestTimeout(null, mDelayTime);
                    }
                }
            }
        });
    }
}
