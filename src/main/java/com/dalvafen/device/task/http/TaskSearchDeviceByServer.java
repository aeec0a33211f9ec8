/*
 * Waits for the QR session in the setup info to be bound on the server, then looks for the bound
 * device in the user's device list. queryQrDevice asks the server about the session; on success it
 * records the returned ESEE ID and calls getDeviceList. A successful list result goes to
 * searchOnServer, which stores the list in the setup info and copies the matching entry's fields
 * into it. Failures either end the task through requestError or call requestTimeout with
 * mDelayTime. mHttpTag holds whichever request is pending so onTaskStop can cancel it.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.DeviceQueryInfo;

import java.io.IOException;
import java.util.List;

public class TaskSearchDeviceByServer extends BaseTask {
    private static final String TAG = "MyTaskSearchDeviceByServe";

    private long mHttpTag;

    private DeviceSetupInfo mSetupInfo;

    private String mAccessToken;

    /**
     * Delay in milliseconds given to every requestTimeout call here; it is 5000 unless a third
     * init argument, which must be a boxed Long, replaces it.
     */
    private long mDelayTime = 5 * 1000;

    public TaskSearchDeviceByServer(Context context, DeviceSetupTag tag, int type) {
        super(context, tag, type);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        if (args != null) {
            try {
                // args[0] is the token and args[1] the setup info; errors while reading them are
                // caught. Init reports success regardless, but starting the task needs setup info,
                // since queryQrDevice reads it first.
                mAccessToken = (String) args[0];
                mSetupInfo = (DeviceSetupInfo) args[1];
                if (args.length > 2) {
                    mDelayTime = (Long) args[2];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    protected void onTaskStart() {
        queryQrDevice();
    }

    @Override
    protected void onTaskStop() {
        if (mHttpTag > 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
        mIsRunning = false;
    }

    private void queryQrDevice() {
        // Without a QR session there is nothing to query, so the task ends through requestError
        // with no payload and no state change.
        if (TextUtils.isEmpty(mSetupInfo.getQrSession())) {
            requestError(null);
            return;
        }
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().queryQrDevice(mSetupInfo.getQrSession(),
                mAccessToken, DeviceQueryInfo.class, new JAResultListener<Integer, DeviceQueryInfo>() {
            @Override
            public void onResultBack(Integer integer, DeviceQueryInfo deviceQueryInfo, IOException e) {
                // The tag is cleared because the call has finished, and results that arrive after
                // a stop are dropped.
                mHttpTag = 0;
                if (!mIsRunning) {
                    return;
                }

                LogcatUtil.d(TAG, "queryQrDevice: integer = [" + integer + "], deviceQueryInfo = ["
                        + deviceQueryInfo + "]");
                if (integer == 1 && deviceQueryInfo != null) {
                    LogcatUtil.d(TAG, "queryQrDevice: eseeId = [" + deviceQueryInfo.getEseeid()
                            + "], success = [" + deviceQueryInfo.isSuccess() + "]");
                    // A successful query stores the ESEE ID before the list request so that
                    // searchOnServer can look it up. An unsuccessful query goes to requestTimeout.
                    if (deviceQueryInfo.isSuccess()) {
                        mSetupInfo.setEseeId(deviceQueryInfo.getEseeid());
                        getDeviceList();
                    } else {
                        requestTimeout(null, mDelayTime);
                    }
                } else {
                    if (integer == -2 && deviceQueryInfo != null) {
                        if (deviceQueryInfo.getError() == 3803) {
                            // For error 3803, the server's error description is written to the
                            // restored add-device log collector, or to a new AddDeviceLog when
                            // none is restored. The task then ends with the code, and the state is
                            // left as it was.
                            AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
                            (collector == null ? new AddDeviceLog() : collector).msg(deviceQueryInfo.getError_description());
                            requestError(deviceQueryInfo.getError());
                            return;
                        }
                    }
                    updateState(TaskStateHelper.SEARCH.FAILED);
                    if (e != null) {
                        // Matched by exception text; a host that cannot be resolved switches
                        // FAILED to NO_NETWORK.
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

    private void getDeviceList() {
        // NONE_LIST is set only from DEFAULT, so a state left by an earlier round stays in place.
        if (getState() == TaskStateHelper.COMMON.DEFAULT) {
            updateState(TaskStateHelper.SEARCH.NONE_LIST);
        }
        LogcatUtil.d(TAG, "getDeviceList() 获取设备列表中...");
        // Requested with the create-code flag true and the local flag false. Only result 1
        // continues to the search; -1 goes to requestTimeout and any other code to requestError.
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getDeviceListV3(mAccessToken, null, 1, true, false,
                DeviceListInfo.class, new JAResultListener<Integer, DeviceListInfo>() {
                    @Override
                    public void onResultBack(Integer integer, DeviceListInfo deviceListInfo, IOException e) {
                        LogcatUtil.d(TAG, "onResultBack() called with: integer = [" + integer + "], deviceListInfo = [" + deviceListInfo + "]", false);
                        mHttpTag = 0;
                        if (!mIsRunning) {
                            return;
                        }
                        if (integer == 1) {
                            //判断是不是用户目标的设备
                            updateState(TaskStateHelper.COMMON.DEFAULT);
                            searchOnServer(deviceListInfo);
                        } else if (integer == -1) {
                            updateState(TaskStateHelper.SEARCH.FAILED);
                            if (e != null) {
                                if (e.toString().contains("UnknownHostException")) {
                                    //无法解析的域名
                                    updateState(TaskStateHelper.COMMON.NO_NETWORK);
                                }
                                requestTimeout(e, mDelayTime);
                            } else {
                                requestTimeout(deviceListInfo, mDelayTime);
                            }
                        } else {
                            //获取失败
                            updateState(TaskStateHelper.SEARCH.ERROR);
                            requestError(deviceListInfo);
                        }
                    }
                });
    }

    private void searchOnServer(DeviceListInfo deviceListInfo) {
        // The stored DeviceTempListInfo object is reused and overwritten with the new time, count
        // and list; a new one is made only when none is stored.
        DeviceTempListInfo deviceList = mSetupInfo.getDeviceList();
        if (deviceList == null) {
            deviceList = new DeviceTempListInfo();
        }

        // The match is taken from the new list alone, using the ESEE ID set when the query
        // succeeded.
        DeviceInfo deviceInfo = isEseeIdExist(deviceListInfo.getList(), mSetupInfo.getEseeId());

        deviceList.setGotTime(System.currentTimeMillis());
        deviceList.setCount(deviceListInfo.getCount());
        deviceList.setList(deviceListInfo.getList());

        mSetupInfo.setDeviceList(deviceList);

        if (deviceInfo != null) {
            LogcatUtil.d(TAG, "monopoly = " + deviceInfo.getMonopoly() + ", nick_name = " + deviceInfo.getNickname());
            // Password, nickname and user are copied only when non-empty, so values already in the
            // setup info survive blank server fields.
            if (!TextUtils.isEmpty(deviceInfo.getDevice_password())) {
                mSetupInfo.setDevicePassword(deviceInfo.getDevice_password());
            }
            if (!TextUtils.isEmpty(deviceInfo.getNickname())) {
                mSetupInfo.setDeviceNick(deviceInfo.getNickname());
            }
            if (!TextUtils.isEmpty(deviceInfo.getDevice_user())) {
                mSetupInfo.setDeviceUser(deviceInfo.getDevice_user());
            }
            mSetupInfo.setlDeviceId(deviceInfo.getDevice_id());

            updateState(TaskStateHelper.SEARCH.FOUND);
            requestComplete(mSetupInfo, true);
        } else {
            // No match sets NOT_FOUND and passes the list to requestTimeout with mDelayTime.
            updateState(TaskStateHelper.SEARCH.NOT_FOUND);
            requestTimeout(deviceListInfo, mDelayTime);
        }
    }

    private DeviceInfo isEseeIdExist(List<DeviceInfo> deviceInfoList, String eseeId) {
        // A null list yields null. Otherwise the first entry whose ESEE ID equals the target is
        // returned, with the entry's ID as the receiver of equals.
        if (deviceInfoList != null) {
            for (DeviceInfo deviceInfo : deviceInfoList) {
                if (deviceInfo.getEseeid().equals(eseeId)) {
                    return deviceInfo;
                }
            }
        }
        return null;
    }
}
