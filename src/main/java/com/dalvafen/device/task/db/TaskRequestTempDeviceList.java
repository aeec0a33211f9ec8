/*
 * Fetches the temporary device list for a token and user name, then reports each device as a
 * separate result. The callback clears mHttpTag. On result 1 or 2 with a non-empty list, it emits
 * every DeviceInfo and marks only the last one as finishing. Other outcomes set a state and report
 * an error with the response. onTaskStop cancels a pending request.
 */
package com.dalvafen.device.task.db;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;

import java.io.IOException;
import java.util.List;

/**
 * 获取临时设备（未登录时添加的设备）列表：逐个报告设备，最后一个结束任务；没有临时设备时出错
 */
public class TaskRequestTempDeviceList extends BaseTask {

    private String mAccessToken;
    private String mUserName;
    private long mHttpTag;

    public TaskRequestTempDeviceList(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // Both arguments are optional and cast directly; missing ones become null, and init always
        // succeeds.
        mAccessToken = args.length > 0 ? (String) args[0] : null;
        mUserName = args.length > 1 ? (String) args[1] : null;
        return true;
    }

    @Override
    protected void onTaskStart() {
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getTempDeviceList(mAccessToken, mUserName,
                DeviceListInfo.class, new JAResultListener<Integer, DeviceListInfo>() {
                    @Override
                    public void onResultBack(Integer result, DeviceListInfo info, IOException e) {
                        mHttpTag = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        List<DeviceInfo> list = info == null ? null : info.getList();
                        // Result codes 1 and 2 are both treated as a successful response.
                        if ((result == 1 || result == 2) && list != null && !list.isEmpty()) {
                            updateState(TaskStateHelper.SEVER.REQUEST_OK_BUT_GOT);
                            for (int i = 0; i < list.size(); i++) {
                                // For example, with three devices the results go out as (d0,
                                // false), (d1, false), (d2, true), so only the last one ends the
                                // task.
                                requestComplete(list.get(i), i == list.size() - 1);
                            }
                        } else {
                            // A successful response with no devices reports REQUEST_OK_BUT_NONE
                            // and any other code reports REQUEST_FAILED; both end in an error.
                            updateState(result == 1 || result == 2 ? TaskStateHelper.SEVER.REQUEST_OK_BUT_NONE
                                    : TaskStateHelper.SEVER.REQUEST_FAILED);
                            requestError(info);
                        }
                    }
                });
    }

    @Override
    protected void onTaskStop() {
        // A tag of zero means no request is pending, so nothing needs cancelling.
        if (mHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }
}
