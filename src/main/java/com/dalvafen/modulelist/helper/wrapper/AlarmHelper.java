package com.dalvafen.modulelist.helper.wrapper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelist.absInterface.AlarmMessageAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 设备报警消息：推送节点由设备列表查询后设置；未读数为今天推送节点上的消息数减去本地记录的已读数。
 */
public class AlarmHelper implements AlarmMessageAPI {

    /**
     * 分享权限位：报警推送。
     */
    private static final int SHARE_ALARM = 16;

    private final DeviceWrapper mWrapper;
    private String mPMNode;
    private long mPMTimestamp;
    private volatile int mUnreadCount;

    public AlarmHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    @Override
    public boolean isSupport() {
        return !mWrapper.isIPDDNSDev() && !mWrapper.isDemo()
                && (!mWrapper.isFromShare() || mWrapper.getShare().isAllow(SHARE_ALARM));
    }

    @Override
    public String getPMNode() {
        return mPMNode;
    }

    @Override
    public void setPMNode(String node) {
        mPMNode = node;
    }

    @Override
    public void setPMTimestamp(long timestamp) {
        mPMTimestamp = timestamp;
    }

    @Override
    public int getUnreadCount() {
        return mUnreadCount;
    }

    @Override
    public String getUnreadCountString() {
        return mUnreadCount > 99 ? "99+" : String.valueOf(mUnreadCount);
    }

    @Override
    public void checkUnreadCount(final CommandResultListener listener) {
        final String uid = mWrapper.getUID();
        if (TextUtils.isEmpty(mPMNode)) {
            // Answered later on the main thread, as a node's answer comes: the device list asks
            // while it lays out a card and may not change itself in that frame.
            new Handler(Looper.getMainLooper()).post(() -> listener.onCommandResult(uid, mUnreadCount, 0));
            return;
        }
        Calendar calendar = Calendar.getInstance();
        final String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        int start = (int) (calendar.getTimeInMillis() / 1000);
        int end = (int) (new Date().getTime() / 1000);
        final BaseDeviceController controller = OpenAPIManager.getInstance().getDeviceController();
        controller.getAlertMessagesWithPushNodeV6(mPMNode, uid, "", start, end, 0, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer code, BaseInfo info, IOException e) {
                if (code != 1 || info == null) {
                    listener.onCommandResult(uid, mUnreadCount, 0);
                    return;
                }
                final int total = countOf(info.toString());
                controller.getMessageReadCount(uid, today, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer readCode, BaseInfo readInfo, IOException readError) {
                        int read = 0;
                        if (readCode == 1 && readInfo != null) {
                            try {
                                read = Integer.parseInt(readInfo.toString().trim());
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        mUnreadCount = Math.max(0, total - read);
                        listener.onCommandResult(uid, mUnreadCount, 0);
                    }
                });
            }
        });
    }

    private static int countOf(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("count")) {
                return object.optInt("count");
            }
            return object.optJSONArray("list") == null ? 0 : object.optJSONArray("list").length();
        } catch (Exception e) {
            return 0;
        }
    }
}
