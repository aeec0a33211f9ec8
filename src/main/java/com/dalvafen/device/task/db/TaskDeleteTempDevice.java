/*
 * Deletes one device by id through the device API, using the cached access token. onTaskStart
 * sends the request and keeps its tag in mHttpTag. The callback clears the tag, completes with the
 * id on result 1, and otherwise reports an error with the response. onTaskStop cancels a call that
 * is still pending by using that tag.
 */
package com.dalvafen.device.task.db;

import android.content.Context;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

/**
 * 临时设备已同步到账号后删除本地的临时设备
 */
public class TaskDeleteTempDevice extends BaseTask {

    private long mDeviceId;
    private long mHttpTag;

    public TaskDeleteTempDevice(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // Only a Long argument is accepted; an Integer or String id makes init fail.
        if (args.length > 0 && args[0] instanceof Long) {
            mDeviceId = (Long) args[0];
            return true;
        }
        return false;
    }

    @Override
    protected void onTaskStart() {
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().deleteDevice(
                UserCache.getInstance().getAccessToken(), mDeviceId, false,
                BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer result, BaseInfo info, IOException e) {
                        // The tag is cleared first so that a later stop does not try to cancel a
                        // call that has already finished.
                        mHttpTag = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        // Only result code 1 counts as success. Any other code goes to the error
                        // branch with info, which can be null.
                        if (result == 1) {
                            updateState(TaskStateHelper.SEVER.REQUEST_OK_BUT_NONE);
                            requestComplete(mDeviceId, true);
                        } else {
                            updateState(TaskStateHelper.SEVER.REQUEST_ERROR);
                            requestError(info);
                        }
                    }
                });
    }

    @Override
    protected void onTaskStop() {
        // A tag of zero means no request is in flight.
        if (mHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }
}
