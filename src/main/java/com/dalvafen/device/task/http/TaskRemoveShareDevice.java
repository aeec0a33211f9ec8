/*
 * Deletes the setup info's share entry on the server so that a later step can add the device as
 * the user's own. onTaskInit takes the access token and a DeviceSetupInfo, and the request uses
 * getShareId with the fixed argument 2. Result 1 completes with the unchanged setup info, -1 is
 * reported as a timeout and anything else as an error. The HTTP tag lets onTaskStop cancel the
 * request.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

/**
 * 设备已作为分享设备在用户列表中时，先删除这条分享，再以自己的设备添加
 */
public class TaskRemoveShareDevice extends BaseTask {

    private String mAccessToken;
    private DeviceSetupInfo mSetupInfo;
    private long mHttpTag;

    public TaskRemoveShareDevice(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        mAccessToken = args.length > 0 ? (String) args[0] : null;
        mSetupInfo = args.length > 1 && args[1] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[1] : null;
        // Init fails unless args[1] is a DeviceSetupInfo.
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        mHttpTag = OpenAPIManager.getInstance().getShareController().deleteDevice(mAccessToken,
                mSetupInfo.getShareId(), 2, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer result, BaseInfo info, IOException e) {
                        // The tag is cleared before the running check so onTaskStop never cancels
                        // a finished call.
                        mHttpTag = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        if (result == 1) {
                            // Nothing is read from the reply, so success is recorded as
                            // OK_BUT_NONE.
                            updateState(TaskStateHelper.SEVER.REQUEST_OK_BUT_NONE);
                            requestComplete(mSetupInfo, true);
                        } else if (result == -1) {
                            updateState(TaskStateHelper.SEVER.REQUEST_FAILED);
                            requestTimeout(e, false);
                        } else {
                            updateState(TaskStateHelper.SEVER.REQUEST_ERROR);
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
