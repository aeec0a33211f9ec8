/*
 * Produces the signed-in user's device list, either from the in-memory DeviceListManager or from
 * the server, and can also find the device being set up in that list. The remote path runs
 * getDeviceListV3, then getTempDeviceList, and merges the second list into the first. When setup
 * info was given, searchOnServer compares the merged list with the snapshot stored in the setup
 * info and fills the setup info from the matching entry. Without setup info, the merged list
 * itself is the result. mHttpTag links the first request to onTaskStop, and mIsRunning gates every
 * callback.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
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
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TaskRequestDeviceList extends BaseTask {
    private static final String TAG = "MyTaskRequestDeviceList";

    private long mHttpTag;

    private DeviceSetupInfo mSetupInfo;

    private String mAccessToken;

    //强制在本地请求登录用户的设备列表
    private boolean mForceLocal;
    //没有目标ESEE ID时，是否在新列表中寻找新增的设备
    private boolean mFindNewWhenNoTarget;

    public TaskRequestDeviceList(Context context, DeviceSetupTag tag, int type) throws IllegalArgumentException {
        super(context, tag, type);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        if (args != null) {
            try {
                // Expects the token first, then setup info, which may be null, then optional
                // Booleans for mForceLocal and mFindNewWhenNoTarget. A failed cast is caught and
                // leaves the remaining flags false.
                mAccessToken = (String) args[0];
                mSetupInfo = (DeviceSetupInfo) args[1];
                if (args.length > 2) {
                    mForceLocal = (Boolean) args[2];
                }
                if (args.length > 3) {
                    mFindNewWhenNoTarget = (Boolean) args[3];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Init always succeeds, because null setup info simply selects the plain-list mode.
        return true;
    }

    @Override
    protected void onTaskStart() {
        //本地请求
        if (mForceLocal) {
            // The local path makes no request and calls requestComplete before onTaskStart
            // returns.
            getLocalDeviceList();
        } else {
            //远端请求
            getRemoteDeviceList();
        }
    }

    @Override
    protected void onTaskStop() {
        if (mHttpTag > 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }
    }

    @Override
    protected void onTaskTimeout() {
        super.onTaskTimeout();
    }

    /**
     * 从本地设备列表管理器中获取列表
     */
    private void getLocalDeviceList() {
        LogcatUtil.d(TAG, "getDeviceList() 获取设备列表中... " + mForceLocal);
        // The manager may not exist yet, so it is initialized with the task context before its
        // list is read.
        if (DeviceListManager.getDefault() == null) {
            DeviceListManager.initialize(mContext);
        }

        List<DeviceWrapper> deviceWrapperList = DeviceListManager.getDefault().getList();
        List<DeviceInfo> deviceInfo = new ArrayList<>();
        // Wrappers without a DeviceInfo are skipped, so the count covers only the kept entries: 4
        // wrappers with one missing info give a count of 3.
        for (int index = 0; index < deviceWrapperList.size(); index++) {
            DeviceInfo info = deviceWrapperList.get(index).getInfo();
            if (info != null) {
                deviceInfo.add(info);
            }
        }

        DeviceListInfo deviceListInfo = new DeviceListInfo();
        deviceListInfo.setList(deviceInfo);
        deviceListInfo.setCount(deviceInfo.size());

        LogcatUtil.d(TAG, "getDeviceList() 获取设备列表完成：" + deviceListInfo.getCount());

        requestComplete(deviceListInfo, true);
    }

    /**
     * 从服务端请求设备列表
     */
    private void getRemoteDeviceList() {
        // No setup info means the list is requested in create-code mode and no target search
        // follows.
        final boolean createCodeMode = mSetupInfo == null;

        // The state moves to NONE_LIST only from DEFAULT, so a state set by an earlier round, such
        // as NOT_FOUND, is kept while the request runs.
        if (getState() == TaskStateHelper.COMMON.DEFAULT) {
            updateState(TaskStateHelper.SEARCH.NONE_LIST);
        }
        LogcatUtil.d(TAG, "getDeviceList() 获取设备列表中...");
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().getDeviceListV3(mAccessToken, null, 1, createCodeMode, mForceLocal,
                DeviceListInfo.class, new JAResultListener<Integer, DeviceListInfo>() {
                    @Override
                    public void onResultBack(Integer integer, DeviceListInfo deviceListInfo, IOException e) {
                        LogcatUtil.d(TAG, "onResultBack() called with: integer = [" + integer + "], deviceListInfo = [" + deviceListInfo + "]", false);
                        mHttpTag = 0;
                        if (!mIsRunning) {
                            return;
                        }

                        // Results 1 and 2 both continue to the temporary-device request. Result -1
                        // is passed to requestTimeout with 4000 ms, carrying the exception if
                        // there is one and the body otherwise. Any other code goes to requestError
                        // with the body.
                        if (integer == 1 || integer == 2) {
                            //判断是不是用户目标的设备
                            updateState(TaskStateHelper.COMMON.DEFAULT);
                            getTempDeviceList(deviceListInfo);
                        } else if (integer == -1) {
                            updateState(TaskStateHelper.SEARCH.FAILED);
                            if (e != null) {
                                if (e.toString().contains("UnknownHostException")) {
                                    //无法解析的域名
                                    updateState(TaskStateHelper.COMMON.NO_NETWORK);
                                }
                                requestTimeout(e, 4 * 1000);
                            } else {
                                requestTimeout(deviceListInfo, 4 * 1000);
                            }
                        } else {
                            //获取失败
                            updateState(TaskStateHelper.SEARCH.ERROR);
                            requestError(deviceListInfo);
                        }
                    }
                });
    }

    /**
     * 获取临时设备
     */
    private void getTempDeviceList(final DeviceListInfo tempDeviceListInfo) {
        // The merge appends into the first response's list and sums the counts: 3 owned plus 2
        // temporary gives 5. If the temporary call returns no list, the first response goes on
        // unchanged.
        OpenAPIManager.getInstance().getDeviceController().getTempDeviceList(mAccessToken, null,
                DeviceListInfo.class, new JAResultListener<Integer, DeviceListInfo>() {
            @Override
            public void onResultBack(Integer integer, DeviceListInfo deviceListInfo, IOException e) {
                if (!mIsRunning) {
                    return;
                }
                if (deviceListInfo != null && deviceListInfo.getList() != null) {
                    tempDeviceListInfo.getList().addAll(deviceListInfo.getList());
                    tempDeviceListInfo.setCount(deviceListInfo.getCount() + tempDeviceListInfo.getCount());
                }

                //判断是不是目标设备
                if (mSetupInfo != null) {
                    // Only setup info provides a target to look for; without it, the merged list
                    // is the result.
                    searchOnServer(tempDeviceListInfo);
                } else {
                    requestComplete(tempDeviceListInfo, true);
                }
            }
        });
    }

    /**
     * 在服务端的下载设备列表中寻找目标设备
     */
    private void searchOnServer(DeviceListInfo deviceListInfo) {
        // Captures the snapshot saved by a previous round before it is replaced below, so it can
        // serve as the old list. An empty list stands in when none was stored.
        DeviceTempListInfo deviceList = mSetupInfo.getDeviceList();
        if (deviceList == null) {
            deviceList = new DeviceTempListInfo();
        }
        if (deviceList.getList() == null) {
            deviceList.setList(new ArrayList<DeviceInfo>());
        }
        DeviceTempListInfo infoTempDeviceListInfo = new DeviceTempListInfo();
        infoTempDeviceListInfo.setGotTime(System.currentTimeMillis());
        infoTempDeviceListInfo.setCount(deviceListInfo.getCount());
        infoTempDeviceListInfo.setList(deviceListInfo.getList());

        // The fresh list becomes the stored snapshot for the next round, whether or not a match is
        // found.
        mSetupInfo.setDeviceList(infoTempDeviceListInfo);

        String eseeId = mSetupInfo.getEseeId();
        DeviceInfo deviceInfo = isEseeIdExist(deviceList.getList(), deviceListInfo.getList(), eseeId);
        if (deviceInfo != null) {
            LogcatUtil.d(TAG, "monopoly = " + deviceInfo.getMonopoly() + ", nick_name = " + deviceInfo.getNickname());

            // Nickname and user are copied only when non-empty, so existing values in the setup
            // info are not cleared.
            if (!TextUtils.isEmpty(deviceInfo.getNickname())) {
                mSetupInfo.setDeviceNick(deviceInfo.getNickname());
            }
            if (!TextUtils.isEmpty(deviceInfo.getDevice_user())) {
                mSetupInfo.setDeviceUser(deviceInfo.getDevice_user());
            }

            // Monopoly is true only for the exact string "1". In that case the stored password, if
            // non-empty, is turned into a device password by DeviceTool using the ESEE ID.
            // Otherwise the server value is copied as it is, even when empty.
            boolean monopoly = "1".equals(deviceInfo.getMonopoly());
            mSetupInfo.setMonopoly(monopoly);
            if (monopoly) {
                if (!TextUtils.isEmpty(deviceInfo.getDevice_password())) {
                    String dPassword = DeviceTool.calcDevicePassword(deviceInfo.getEseeid(), deviceInfo.getDevice_password());
                    mSetupInfo.setDevicePassword(dPassword);
                    LogcatUtil.d(TAG, "monopoly password calculated");
                }
            } else {
                mSetupInfo.setDevicePassword(deviceInfo.getDevice_password());
            }
            mSetupInfo.setlDeviceId(deviceInfo.getDevice_id());
            mSetupInfo.setSerialId(deviceInfo.getSerial_id());

            updateState(TaskStateHelper.SEARCH.FOUND);
            requestComplete(mSetupInfo, true);
        } else {
            // No match sets NOT_FOUND and hands the list to requestTimeout with 4000 ms.
            updateState(TaskStateHelper.SEARCH.NOT_FOUND);
            requestTimeout(deviceListInfo, 4 * 1000);
        }
    }

    /**
     * @param oldList 在扫码前已经获取过的设备列表
     * @param newList 在扫码后才获取到的设备列表，可能包含已有的设备
     * @param eseeId  所要寻找的目标设备
     * @return null:在新列表中未寻找到目标设备|返回寻找到的目标设备
     */
    private DeviceInfo isEseeIdExist(List<DeviceInfo> oldList, List<DeviceInfo> newList, String eseeId) {
        LogcatUtil.d(TAG, "oldList: " + oldList.size() + ", newList: " + newList.size() + ", eseeid: " + eseeId);
        // ESEE ID不为空，从newList中寻找目标设备
        if (!TextUtils.isEmpty(eseeId)) {
            for (DeviceInfo deviceInfo : newList) {
                if (eseeId.equals(deviceInfo.getEseeid())) {
                    return deviceInfo;
                }
            }
        } else {
            // 未扫码，或ESEE ID为空
            if (mFindNewWhenNoTarget) {
                // 寻找不在旧列表中的新设备
                for (DeviceInfo deviceInfo : newList) {
                    // Without a target and with the flag set, the first entry of newList whose
                    // non-empty ID is absent from oldList is chosen, and its ID is written into
                    // the setup info. Example: old A,B and new A,B,C picks C. Entries with empty
                    // IDs never match and are never picked.
                    boolean exist = false;
                    String tempEseeId = deviceInfo.getEseeid();
                    for (DeviceInfo oldInfo : oldList) {
                        String oldEseeId = oldInfo.getEseeid();
                        if (!TextUtils.isEmpty(tempEseeId) && !TextUtils.isEmpty(oldEseeId) &&
                                tempEseeId.equals(oldEseeId)) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist && !TextUtils.isEmpty(tempEseeId)) {
                        LogcatUtil.d(TAG, "找到设备：" + tempEseeId, true);
                        mSetupInfo.setEseeId(deviceInfo.getEseeid());
                        return deviceInfo;
                    }
                }
            }

        }
        // Null when the target ID is not in newList, when no new device is found, or when there is
        // no target and the flag is off.
        return null;
    }

}
