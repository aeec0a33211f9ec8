/*
 * Asks the server which TutkId is bonded to the setup info's EseeId and stores it with
 * setTutkIdBond. The request sends only the EseeId, with no access token. Result 1 always
 * completes, whether or not an id came back, and the state records which of the two happened.
 * Result -1 is reported as a timeout and anything else as an error. The HTTP tag lets onTaskStop
 * cancel the request.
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
import com.dalvafen.http.pojo.device.DeviceInfo;

import java.io.IOException;

/**
 * 本地模式下为单个云ID 向服务器查询绑定的 TUTK ID，查到后写入 setupInfo（连接时优先使用）
 */
public class TaskGetTutkBond extends BaseTask {
    private static final String TAG = "TaskGetTutkBond";

    private DeviceSetupInfo mSetupInfo;
    private long mHttpTag;

    public TaskGetTutkBond(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // Init fails unless args[0] is a DeviceSetupInfo.
        mSetupInfo = args.length > 0 && args[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[0] : null;
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getSingleTutkBond(mSetupInfo.getEseeId(),
                DeviceInfo.class, new JAResultListener<Integer, DeviceInfo>() {
                    @Override
                    public void onResultBack(Integer result, DeviceInfo info, IOException e) {
                        // The tag is cleared before the running check so onTaskStop never cancels
                        // a finished call.
                        mHttpTag = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        LogcatUtil.d(TAG, "getSingleTutkBond: " + result, true);
                        // When the reply has no id, the setup info keeps its previous bond value,
                        // and the task still completes with it.
                        if (result == 1) {
                            if (info != null && !TextUtils.isEmpty(info.getTutk_id())) {
                                mSetupInfo.setTutkIdBond(info.getTutk_id());
                                updateState(TaskStateHelper.SEVER.REQUEST_OK_BUT_GOT);
                            } else {
                                updateState(TaskStateHelper.SEVER.REQUEST_OK_BUT_NONE);
                            }
                            requestComplete(mSetupInfo, true);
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
