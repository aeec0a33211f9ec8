/*
 * Fetches the user's group list and completes with the DeviceGroupListInfo as returned. onTaskInit
 * only stores the token and always succeeds. The returned HTTP tag is kept so onTaskStop can
 * cancel a pending request. Results 1 and 2 count as success, -1 as a timeout and anything else as
 * an error.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;

import java.io.IOException;

/**
 * 获取用户的分组列表，结果为 DeviceGroupListInfo
 */
public class TaskGetGroupList extends BaseTask {

    private String mAccessToken;
    private long mHttpTag;

    public TaskGetGroupList(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // A missing token becomes null, and init still succeeds.
        mAccessToken = args.length > 0 ? (String) args[0] : null;
        return true;
    }

    @Override
    protected void onTaskStart() {
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getGroupList(mAccessToken, false, false,
                DeviceGroupListInfo.class, new JAResultListener<Integer, DeviceGroupListInfo>() {
                    @Override
                    public void onResultBack(Integer result, DeviceGroupListInfo info, IOException e) {
                        // The tag is cleared before the running check so onTaskStop never cancels
                        // a finished call.
                        mHttpTag = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        // Both 1 and 2 are accepted as success, and info is forwarded unchanged
                        // without any null normalization.
                        if (result == 1 || result == 2) {
                            updateState(TaskStateHelper.SEVER.REQUEST_OK_BUT_GOT);
                            requestComplete(info, true);
                        } else if (result == -1) {
                            updateState(TaskStateHelper.SEVER.REQUEST_FAILED);
                            // The timeout carries the IOException, with the flag set to false.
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
