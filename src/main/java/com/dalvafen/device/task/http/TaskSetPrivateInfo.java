/*
 * Adds or edits one IP/DDNS device in the user's private store and uploads the whole store.
 * onTaskStart normalizes the store held in the IPSetupInfo, then finds the entry to edit or
 * appends a new one, and copies the device fields into it. It serializes the store with Gson,
 * skipping protected fields, and sends the JSON. Only result 1 is treated as success.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * 把 IP/DDNS 设备写入用户的私有存储（添加或编辑）
 */
public class TaskSetPrivateInfo extends BaseTask {
    private static final String TAG = "MyTaskSetPrivateInfo";

    private String mAccessToken;
    private IPSetupInfo mSetupInfo;
    private boolean mEditMode;
    private long mHttpTag;

    public TaskSetPrivateInfo(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        mAccessToken = args.length > 0 ? (String) args[0] : null;
        mSetupInfo = args.length > 1 && args[1] instanceof IPSetupInfo ? (IPSetupInfo) args[1] : null;
        // Edit mode is on only when args[2] is Boolean.TRUE; anything else, including a missing
        // argument, means add.
        mEditMode = args.length > 2 && Boolean.TRUE.equals(args[2]);
        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        // Null lists are replaced with empty ones so the lookup and the appends below never hit
        // null.
        PrivateStoreInfo storeInfo = mSetupInfo.getPrivateInfo();
        if (storeInfo == null) {
            storeInfo = new PrivateStoreInfo();
        }
        if (storeInfo.getIpList() == null) {
            storeInfo.setIpList(new ArrayList<>());
        }
        if (storeInfo.getOrder() == null) {
            storeInfo.setOrder(new ArrayList<>());
        }
        if (storeInfo.getConvenient() == null) {
            storeInfo.setConvenient(new ArrayList<>());
        }

        IPDeviceInfo ipInfo = null;
        if (mEditMode) {
            // Entries are matched by comparing the setup info's id, as a string, with each entry's
            // device_id. When there is no match, the code falls through to the add path.
            String deviceId = String.valueOf(mSetupInfo.getlDeviceId());
            for (IPDeviceInfo info : storeInfo.getIpList()) {
                if (deviceId.equals(info.getDevice_id())) {
                    ipInfo = info;
                    break;
                }
            }
        }
        // A new device gets the current time in milliseconds as its id. The id is added to both
        // the ip list and the order list and written back to the setup info, so the caller learns
        // the assigned id.
        if (ipInfo == null) {
            // 新设备：以当前时间作为设备 id
            long deviceId = System.currentTimeMillis();
            mSetupInfo.setlDeviceId(deviceId);
            ipInfo = new IPDeviceInfo();
            ipInfo.setDevice_id(String.valueOf(deviceId));
            storeInfo.getIpList().add(ipInfo);
            storeInfo.getOrder().add(deviceId);
        }
        // These fields overwrite an existing entry in edit mode. The IP address is stored in the
        // entry's eseeid field.
        ipInfo.setEseeid(mSetupInfo.getIpAddr());
        ipInfo.setPort(mSetupInfo.getPort());
        ipInfo.setUser(mSetupInfo.getDeviceUser());
        ipInfo.setPwd(mSetupInfo.getDevicePassword());
        ipInfo.setNickname(mSetupInfo.getDeviceNick());
        ipInfo.setDevicetype(mSetupInfo.getDeviceType());
        ipInfo.setChannel_count(mSetupInfo.getChannelCount());
        // verify is regenerated from the current time and the credentials on every save.
        ipInfo.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(),
                mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword()));
        // The updated store is attached to the setup info before the request is sent, so it
        // already holds the new entry whatever the server answers.
        mSetupInfo.setPrivateInfo(storeInfo);

        // The whole store, not just the changed entry, is serialized and sent, with protected
        // fields left out of the JSON.
        String json = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create().toJson(storeInfo);
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().setPrivateStore(mAccessToken, json,
                BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer result, BaseInfo info, IOException e) {
                        mHttpTag = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        LogcatUtil.d(TAG, "setPrivateStore: " + result, true);
                        // Unlike TaskGetPrivateInfo, a result of 2 is not treated as success here
                        // and falls through to the error branch.
                        if (result == 1) {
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
