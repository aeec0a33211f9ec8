/*
 * Creates a server-side group that holds the selected cameras. onTaskInit takes an access token
 * and a GroupSetupInfo. onTaskStart sends addGroup with the group name, an empty string and the
 * camera ids as JSON array text, and keeps the returned HTTP tag so onTaskStop can cancel the
 * call. Result 1 marks the group info as changed and completes, -1 is reported as a timeout
 * carrying the IOException, and anything else is reported as an error with the server's info.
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

import org.json.JSONArray;

import java.io.IOException;
import java.util.List;

/**
 * 在服务器上新建分组，包含选择的摄像头
 */
public class TaskAddGroup2Server extends BaseTask {

    private String mAccessToken;
    private GroupSetupInfo mSetupInfo;
    private long mHttpTag;

    public TaskAddGroup2Server(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // args[0] is cast without a type check, so a non-String there throws instead of failing
        // init. A null token is passed through.
        mAccessToken = args.length > 0 ? (String) args[0] : null;
        mSetupInfo = args.length > 1 && args[1] instanceof GroupSetupInfo ? (GroupSetupInfo) args[1] : null;
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().addGroup(mAccessToken,
                mSetupInfo.getGroupName(), "", toCameraList(mSetupInfo.getIdList()),
                BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer result, BaseInfo info, IOException e) {
                        // The tag is cleared before the running check, so a later onTaskStop never
                        // tries to cancel a call that has already finished.
                        mHttpTag = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        // Only result 1 sets the changed flag; on timeout or error the
                        // GroupSetupInfo is left untouched.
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

    /**
     * 摄像头 id 列表，JSON 数组文本，如 [12,13]
     */
    static String toCameraList(List<Long> ids) {
        JSONArray array = new JSONArray();
        if (ids != null) {
            for (Long id : ids) {
                array.put(id);
            }
        }
        return array.toString();
    }
}
