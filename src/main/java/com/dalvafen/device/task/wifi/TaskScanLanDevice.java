/*
 * Searches the local network for devices by multicasting a search request every second from a
 * HandlerThread and parsing the replies delivered through MulticastHelper. parseResponse
 * classifies each reply as IPC, old NVR or NVR, filtered by the search flags set in init. With a
 * target in mSetupInfo, only a matching IPC reply completes the task, after DeviceHelper merges
 * its data. Without a target, each new device is reported once, deduplicated through mFoundKeys,
 * and the task continues. The helper and thread survive restarts and are freed only in release.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.protocol.DeviceProtocolUtil;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.pojo.NVRResponseInfo;
import com.dalvafen.device.pojo.OldNVRResponseInfo;
import com.dalvafen.device.receiver.wifi.MulticastHelper;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.device.utils.LogcatUtil;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * 局域网组播搜索设备。
 * 参数：目标设备(DeviceSetupInfo，可为 null)、搜索 IPC、搜索 NVR、搜索旧版 NVR。
 * 有目标设备时找到后完成任务；否则每找到一个设备报告一次（任务继续）。
 */
public class TaskScanLanDevice extends BaseTask {
    private static final String TAG = "MyTaskScanLanDevice";

    /** 组播端口 */
    public static final int MULTICAST_PORT = 12306;
    /** 搜索请求的 requestID */
    public static final int REQUEST_SEARCH_DEVICE = 134489421;
    private static final long SEND_INTERVAL = 1000;

    private DeviceSetupInfo mSetupInfo;
    private boolean mSearchIPC = true;
    private boolean mSearchNVR;
    private boolean mSearchOldNVR;

    private MulticastHelper mHelper;
    private HandlerThread mSendThread;
    private Handler mSendHandler;
    private final Set<String> mFoundKeys = new HashSet<>();

    public TaskScanLanDevice(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // A null or non-DeviceSetupInfo first argument selects open search rather than failing;
        // init always succeeds.
        mSetupInfo = args.length > 0 && args[0] instanceof DeviceSetupInfo ? (DeviceSetupInfo) args[0] : null;
        // IPC search is on when there is no second argument, but an explicit non-TRUE value turns
        // it off. NVR and old-NVR search default to off. Example: args (null) searches only IPC,
        // while args (null, false, true) searches only NVR.
        mSearchIPC = args.length <= 1 || Boolean.TRUE.equals(args[1]);
        mSearchNVR = args.length > 2 && Boolean.TRUE.equals(args[2]);
        mSearchOldNVR = args.length > 3 && Boolean.TRUE.equals(args[3]);
        return true;
    }

    @Override
    protected void onTaskStart() {
        // Clearing the seen keys on each start lets a restarted search report the same devices
        // again.
        mFoundKeys.clear();
        updateState(TaskStateHelper.SEARCH.NOT_FOUND);
        if (mHelper == null) {
            mHelper = new MulticastHelper(mContext);
        }
        mHelper.registerReceiveListener(new MulticastHelper.OnMultiCastCallbackListener() {
            @Override
            public boolean onMultiCastCallback(String data) {
                return handleResponse(data);
            }
        }, true, true);
        if (mSendThread == null) {
            mSendThread = new HandlerThread("lan-search");
            mSendThread.start();
            mSendHandler = new Handler(mSendThread.getLooper());
        }
        // Clearing the queue first keeps a restart from running two send loops.
        mSendHandler.removeCallbacksAndMessages(null);
        mSendHandler.post(mSendRunnable);
    }

    private final Runnable mSendRunnable = new Runnable() {
        @Override
        public void run() {
            // mHelper is read into a local because release can clear the field while this runs on
            // the send thread.
            MulticastHelper helper = mHelper;
            if (!mIsRunning || helper == null) {
                return;
            }
            // The loop ends when mIsRunning is false, the queue is cleared, or release nulls
            // mSendHandler.
            helper.postData(DeviceProtocolUtil.getString(100, REQUEST_SEARCH_DEVICE), MULTICAST_PORT);
            if (mSendHandler != null) {
                mSendHandler.postDelayed(this, SEND_INTERVAL);
            }
        }
    };

    /**
     * 在主线程处理一条回复
     */
    private boolean handleResponse(String data) {
        if (!mIsRunning || TextUtils.isEmpty(data)) {
            return false;
        }
        Object response = parseResponse(data);
        if (response == null) {
            return false;
        }
        // In target mode, NVR replies and other IPC replies only set NOT_TARGET, and the search
        // goes on.
        if (mSetupInfo != null) {
            if (response instanceof MultiCastResponseInfo && isTarget((MultiCastResponseInfo) response)) {
                LogcatUtil.d(TAG, "found target device: " + ((MultiCastResponseInfo) response).getDeviceID(), true);
                DeviceHelper.handleMulticastData(response, mSetupInfo);
                updateState(TaskStateHelper.SEARCH.FOUND);
                requestComplete(mSetupInfo, true);
                return true;
            }
            updateState(TaskStateHelper.SEARCH.NOT_TARGET);
            return false;
        }
        String key = responseKey(response);
        // Replies without a key, or with a key already seen since start, are dropped, because
        // Set.add returns false for duplicates. Example: two replies with the same deviceID
        // produce a single report.
        if (key == null || !mFoundKeys.add(key)) {
            return false;
        }
        updateState(TaskStateHelper.SEARCH.FOUND);
        requestComplete(response, false);
        return true;
    }

    /**
     * A reply matches first by device id. Otherwise the setup's eseeId is compared with the
     * reply's eseeId, or with the value DeviceTool.getEseeIdFromSSID derives from the reply's
     * device id.
     */
    private boolean isTarget(MultiCastResponseInfo info) {
        String deviceId = mSetupInfo.getDeviceId();
        if (!TextUtils.isEmpty(deviceId) && deviceId.equals(info.getDeviceID())) {
            return true;
        }
        // IPC 的回复不带云ID，由设备 ID 得出
        String eseeId = mSetupInfo.getEseeId();
        return !TextUtils.isEmpty(eseeId) && (eseeId.equals(info.getEseeId())
                || eseeId.equals(DeviceTool.getEseeIdFromSSID(info.getDeviceID())));
    }

    /**
     * 解析设备回复：IPC 回复带 deviceID，旧版 NVR 带 ver，其它带 eseeId 的为 NVR
     */
    Object parseResponse(String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.optBoolean("fromApp")) {
                return null;
            }
            // Field presence decides the type and is checked in this order, so a reply with
            // deviceID is treated as IPC even if it also has ver or eseeId. Only IPC replies are
            // checked against REQUEST_SEARCH_DEVICE.
            if (object.has("deviceID")) {
                if (!mSearchIPC || object.optInt("requestID") != REQUEST_SEARCH_DEVICE) {
                    return null;
                }
                return JAGson.getInstance().fromJson(data, MultiCastResponseInfo.class);
            } else if (object.has("ver")) {
                return mSearchOldNVR ? JAGson.getInstance().fromJson(data, OldNVRResponseInfo.class) : null;
            } else if (object.has("eseeId")) {
                return mSearchNVR ? JAGson.getInstance().fromJson(data, NVRResponseInfo.class) : null;
            }
        } catch (Exception e) {
            // Malformed JSON or a Gson failure is logged and yields null, which handleResponse
            // ignores.
            LogcatUtil.d(TAG, "parseResponse: " + e);
        }
        return null;
    }

    /**
     * IPC replies are keyed by deviceID, and both NVR kinds by eseeId; a missing id yields no key,
     * so the reply is not reported.
     */
    private static String responseKey(Object response) {
        if (response instanceof MultiCastResponseInfo) {
            return ((MultiCastResponseInfo) response).getDeviceID();
        } else if (response instanceof NVRResponseInfo) {
            return ((NVRResponseInfo) response).getEseeId();
        } else if (response instanceof OldNVRResponseInfo) {
            return ((OldNVRResponseInfo) response).getEseeId();
        }
        return null;
    }

    @Override
    protected void onTaskTimeout() {
        // The timeout hands back mSetupInfo, which is null in open-search mode.
        requestTimeout(mSetupInfo, true);
    }

    @Override
    protected void onTaskStop() {
        if (mSendHandler != null) {
            mSendHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void release() {
        super.release();
        if (mSendThread != null) {
            mSendThread.quit();
            mSendThread = null;
            mSendHandler = null;
        }
        if (mHelper != null) {
            mHelper.release();
            mHelper = null;
        }
    }
}
