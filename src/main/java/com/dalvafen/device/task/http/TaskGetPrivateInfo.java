/*
 * Loads the user's private store and attaches it to the DeviceSetupInfo as privateInfo. On success
 * (result 1 or 2), a missing response or any missing list is replaced with an empty one before it
 * is stored, so later steps can iterate and append without null checks. Result -1 is reported as a
 * timeout and anything else as an error. The HTTP tag lets onTaskStop cancel the request.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 获取用户的私有存储（IP/DDNS 设备列表等），存入 setupInfo 的 privateInfo
 */
public class TaskGetPrivateInfo extends BaseTask {
    private static final String TAG = "MyTaskGetPrivateInfo";

    private String mAccessToken;
    private DeviceSetupInfo mSetupInfo;
    private long mHttpTag;

    public TaskGetPrivateInfo(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        mAccessToken = args.length > 0 ? (String) args[0] : null;
        // The token is args[0], and the setup info must be args[1], or init fails.
        mSetupInfo = args.length > 1 && args[1] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[1] : null;
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getPrivateStore(mAccessToken, false,
                PrivateStoreInfo.class, new JAResultListener<Integer, PrivateStoreInfo>() {
                    @Override
                    public void onResultBack(Integer result, PrivateStoreInfo info, IOException e) {
                        // The tag is cleared before the running check so onTaskStop never cancels
                        // a finished call.
                        mHttpTag = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        LogcatUtil.d(TAG, "getPrivateStore: " + result);
                        if (result == 1 || result == 2) {
                            // Even a successful result with no body produces an empty
                            // PrivateStoreInfo, so privateInfo is never null after this step
                            // completes.
                            if (info == null) {
                                info = new PrivateStoreInfo();
                            }
                            if (info.getIpList() == null) {
                                info.setIpList(new ArrayList<>());
                            }
                            if (info.getOrder() == null) {
                                info.setOrder(new ArrayList<>());
                            }
                            if (info.getConvenient() == null) {
                                info.setConvenient(new ArrayList<>());
                            }
                            mSetupInfo.setPrivateInfo(info);
                            updateState(TaskStateHelper.SEVER.REQUEST_OK_BUT_GOT);
                            requestComplete(mSetupInfo, true);
                        } else if (result == -1) {
                            updateState(TaskStateHelper.SEVER.REQUEST_FAILED);
                            // This task passes true with the timeout, while the other HTTP tasks
                            // in this package pass false.
                            requestTimeout(e, true);
                        } else {
                            updateState(TaskStateHelper.SEVER.REQUEST_ERROR);
                            // info can be null here, because normalization only applies on
                            // success.
                            requestError(info);
                        }
                    }
                });
    }

    @Override
    protected void onTaskStop() {
        if (mHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }
}
