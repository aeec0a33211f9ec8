/*
 * Updates an existing server group's name and camera list. Init requires a GroupSetupInfo with a
 * non-null group id, together with the access token. The request reuses
 * TaskAddGroup2Server.toCameraList, so the full current id list is sent rather than a difference.
 * Result 1 marks the info as changed and completes, -1 is reported as a timeout and anything else
 * as an error. The HTTP tag lets onTaskStop cancel the request.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;

/**
 * 修改服务器上的分组：名称（有新名称时）与摄像头列表
 */
public class TaskModifyGroupOnServer extends BaseTask {

    private String mAccessToken;
    private GroupSetupInfo mSetupInfo;
    private long mHttpTag;

    public TaskModifyGroupOnServer(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        mAccessToken = args.length > 0 ? (String) args[0] : null;
        mSetupInfo = args.length > 1 && args[1] instanceof GroupSetupInfo ? (GroupSetupInfo) args[1] : null;
        // Without a group id there is nothing to modify, so init fails and the task does not
        // start.
        return mSetupInfo != null && mSetupInfo.getGroupId() != null;
    }

    @Override
    protected void onTaskStart() {
        // The name is always sent as it is in the setup info, and the fourth argument is null.
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().modifyGroup(mAccessToken,
                mSetupInfo.getGroupId(), mSetupInfo.getGroupName(), null,
                TaskAddGroup2Server.toCameraList(mSetupInfo.getIdList()),
                BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer result, BaseInfo info, IOException e) {
                        // The tag is cleared before the running check so onTaskStop never cancels
                        // a finished call.
                        mHttpTag = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        // The changed flag is set only when the server accepts the change.
                        if (result == 1) {
                            mSetupInfo.setChanged(true);
                            updateState(TaskStateHelper.SEVER.REQUEST_OK_BUT_GOT);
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
