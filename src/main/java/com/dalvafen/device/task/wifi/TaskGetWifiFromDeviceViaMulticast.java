/*
 * Asks one device, by id, for the Wi-Fi networks it can see. A request built by DeviceProtocolUtil
 * is multicast to TaskScanLanDevice.MULTICAST_PORT every SEND_INTERVAL milliseconds from a private
 * HandlerThread until a matching reply arrives. Replies reach handleResponse through the
 * MulticastHelper listener; it parses the JSON, turns each named entry in result.APs into an
 * APHotShotInfo and completes the task with the list. The helper and thread are created lazily,
 * reused across starts and torn down only in release, while onTaskStop just cancels pending sends.
 */
package com.dalvafen.device.task.wifi;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.protocol.DeviceProtocolUtil;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.receiver.wifi.MulticastHelper;
import com.dalvafen.device.task.base.BaseTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过组播请求设备扫描到的附近 Wi-Fi，结果为 List&lt;APHotShotInfo&gt;
 */
public class TaskGetWifiFromDeviceViaMulticast extends BaseTask {

    /** 获取设备附近 Wi-Fi 的 requestID */
    public static final int REQUEST_DEVICE_LOCAL_WIFI = 1473433684;
    private static final long SEND_INTERVAL = 1000;

    private String mDeviceId;
    /** SSID 是否为 Base64 */
    private boolean mDecodeSsid = true;
    private MulticastHelper mHelper;
    private HandlerThread mSendThread;
    private Handler mSendHandler;

    public TaskGetWifiFromDeviceViaMulticast(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... args) {
        // The device id is required and must be a String. An optional Boolean second argument
        // overrides mDecodeSsid; without one, mDecodeSsid keeps its previous value, which starts
        // as true.
        mDeviceId = args.length > 0 && args[0] instanceof String ? (String) args[0] : null;
        if (args.length > 1 && args[1] instanceof Boolean) {
            mDecodeSsid = (Boolean) args[1];
        }
        return !TextUtils.isEmpty(mDeviceId);
    }

    @Override
    protected void onTaskStart() {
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
            mSendThread = new HandlerThread("device-wifi");
            mSendThread.start();
            mSendHandler = new Handler(mSendThread.getLooper());
        }
        // The message is built once per start and captured by the send runnable.
        final String message = DeviceProtocolUtil.getString(107, mDeviceId, REQUEST_DEVICE_LOCAL_WIFI);
        // Clearing the handler queue before posting keeps a restart from running two send loops.
        mSendHandler.removeCallbacksAndMessages(null);
        mSendHandler.post(new Runnable() {
            @Override
            public void run() {
                // mHelper is read into a local because release can clear the field while this runs
                // on the send thread.
                MulticastHelper helper = mHelper;
                if (!mIsRunning || helper == null) {
                    return;
                }
                helper.postData(message, TaskScanLanDevice.MULTICAST_PORT);
                // The runnable reposts itself, so the request repeats every second. The loop ends
                // when mIsRunning is false, the queue is cleared, or release nulls mSendHandler.
                if (mSendHandler != null) {
                    mSendHandler.postDelayed(this, SEND_INTERVAL);
                }
            }
        });
    }

    private boolean handleResponse(String data) {
        if (!mIsRunning) {
            return false;
        }
        List<APHotShotInfo> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(data);
            // Replies flagged fromApp are skipped, as are replies to any other request id.
            if (object.optBoolean("fromApp") || object.optInt("id") != REQUEST_DEVICE_LOCAL_WIFI) {
                return false;
            }
            JSONObject result = object.optJSONObject("result");
            JSONArray aps = result == null ? null : result.optJSONArray("APs");
            // A reply without result.APs is not taken as the answer, and the task keeps waiting.
            if (aps == null) {
                return false;
            }
            for (int i = 0; i < aps.length(); i++) {
                JSONObject ap = aps.optJSONObject(i);
                // Entries that are not objects, or that have no ssid, are skipped. An APs array
                // with no usable entry still completes the task with an empty list.
                String ssid = ap == null ? null : ap.optString("ssid", null);
                if (TextUtils.isEmpty(ssid)) {
                    continue;
                }
                APHotShotInfo info = new APHotShotInfo();
                info.setSsid(mDecodeSsid ? EncryptionUtil.decodeBase64(ssid) : ssid);
                info.setDeviceID(mDeviceId);
                info.setRequestID(REQUEST_DEVICE_LOCAL_WIFI);
                list.add(info);
            }
        } catch (Exception e) {
            return false;
        }
        requestComplete(list, true);
        return true;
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
        // quit stops the send thread's looper; the fields are nulled so a later start builds a new
        // thread and handler.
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
