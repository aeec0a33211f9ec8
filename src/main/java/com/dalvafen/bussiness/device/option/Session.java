package com.dalvafen.bussiness.device.option;

import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.VconEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 能力会话：把一次读取或设置作为一条 JSON 指令发给设备，等设备按同一 Id 回复。
 * <pre>
 * 请求 {"Method":"get|set","Id":n,"Channel":c,"Auth":{"User":..,"Password":..},...}
 * 回复 {"Id":n,"Result":0,"Data":{"段":{"项":值}}}
 * </pre>
 * 回复的 Data 并入设备的能力集；结果经 {@link OptionSessionCallback} 通知。
 *
 * @param <T> 会话自身的类型，用于链式调用
 */
public abstract class Session<T extends Session<T>> implements VconEventDispatchEntry {

    public static final int RESULT_OK = 0;
    /** 没有要提交的内容 */
    public static final int RESULT_NOTHING = 1;
    /** 设备不接受用户名或密码 */
    public static final int RESULT_AUTH_FAILED = 2;
    /** 发送失败或设备回复失败 */
    public static final int RESULT_FAILED = 3;
    public static final int RESULT_TIMEOUT = 4;

    /** 设备回复中表示密码错误的结果码（与连接状态的认证失败相同） */
    static final int DEVICE_AUTH_FAILED = 10;

    private static final AtomicInteger sNextId = new AtomicInteger(1);
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    protected final MonitorDevice mDevice;
    /** 设备的能力集，回复的数据并入其中 */
    protected final JSONObject mOptions;
    protected final int mChannel;

    private final List<OptionSessionCallback> mListeners = new CopyOnWriteArrayList<>();
    private boolean mUsePassword;
    private boolean mCloseAfterFinish;
    private int mTimeoutMs = 15000;
    private int mId;
    private volatile boolean mCommitted;
    private volatile boolean mFinished;
    private volatile boolean mClosed;
    private final Runnable mTimeoutTask = () -> finish(RESULT_TIMEOUT, 0);

    protected Session(MonitorDevice device, JSONObject options, int channel) {
        mDevice = device;
        mOptions = options;
        mChannel = channel;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T addListener(OptionSessionCallback callback) {
        if (callback != null && !mListeners.contains(callback)) {
            mListeners.add(callback);
        }
        return self();
    }

    /**
     * 请求带上设备的用户名和密码
     */
    public T usePassword() {
        mUsePassword = true;
        return self();
    }

    /**
     * 结果返回后关闭会话
     */
    public T closeAfterFinish() {
        mCloseAfterFinish = true;
        return self();
    }

    /**
     * @param timeoutMs 等待回复的毫秒数
     */
    public T setTimeout(int timeoutMs) {
        mTimeoutMs = timeoutMs;
        return self();
    }

    public boolean isClosed() {
        return mClosed;
    }

    /**
     * @return 方法名 get 或 set
     */
    protected abstract String method();

    /**
     * 填入会话的内容
     *
     * @return 没有要提交的内容时为 false
     */
    protected abstract boolean fillRequest(JSONObject request) throws JSONException;

    /**
     * 设备回复成功后调用，默认把 Data 并入能力集
     */
    protected void onReply(JSONObject reply) {
        JSONObject data = reply.optJSONObject("Data");
        if (data != null) {
            merge(mOptions, data);
        }
    }

    /**
     * @return 0 已发出；-5007 会话已关闭；-5006 已提交过；其它为连接层错误
     */
    public int commit() {
        if (mClosed) {
            return -5007;
        }
        if (mCommitted) {
            return -5006;
        }
        mCommitted = true;
        mFinished = false;
        mId = sNextId.getAndIncrement();
        JSONObject request = new JSONObject();
        try {
            request.put("Method", method());
            request.put("Id", mId);
            request.put("Channel", mChannel);
            if (mUsePassword) {
                JSONObject auth = new JSONObject();
                auth.put("Password", mDevice.getProperty().password == null ? "" : mDevice.getProperty().password);
                auth.put("Verify", mDevice.getVerify(false) == null ? "" : mDevice.getVerify(false));
                request.put("Auth", auth);
            }
            if (!fillRequest(request)) {
                sHandler.post(() -> finish(RESULT_NOTHING, 0));
                return 0;
            }
        } catch (JSONException e) {
            sHandler.post(() -> finish(RESULT_FAILED, -1));
            return -1;
        }
        CommandResultListener sent = (deviceId, channel, errorCode) -> {
            if (errorCode != 0) {
                finish(RESULT_FAILED, errorCode);
            }
        };
        int stream = Math.max(mChannel, 0);
        int result = "set".equals(method())
                ? mDevice.sendSettingData(request.toString(), stream, this, sent)
                : mDevice.sendGettingData(request.toString(), stream, this, sent);
        if (result != 0) {
            final int code = result;
            sHandler.post(() -> finish(RESULT_FAILED, code));
            return result;
        }
        sHandler.postDelayed(mTimeoutTask, mTimeoutMs);
        return 0;
    }

    @Override
    public void dispatchVconEvent(String data, int cmd) {
        JSONObject reply;
        try {
            reply = new JSONObject(data);
        } catch (JSONException e) {
            return;
        }
        if (!mCommitted || reply.optInt("Id", -1) != mId) {
            return;
        }
        int error = reply.optInt("Result", -1);
        if (error == 0) {
            synchronized (mOptions) {
                onReply(reply);
            }
        }
        finish(error == 0 ? RESULT_OK : error == DEVICE_AUTH_FAILED ? RESULT_AUTH_FAILED : RESULT_FAILED, error);
    }

    @Override
    public void dispatchVconResendEvent(int cmd, int result, int addr, int offset, int length, int total) {
    }

    private void finish(int resultCode, int errorCode) {
        synchronized (this) {
            if (mFinished) {
                return;
            }
            mFinished = true;
            mCommitted = false;
        }
        sHandler.removeCallbacks(mTimeoutTask);
        unregister();
        for (OptionSessionCallback callback : mListeners) {
            callback.onSessionListener(mDevice, resultCode, errorCode, errorCode);
        }
        if (mCloseAfterFinish) {
            close();
        }
    }

    /**
     * 关闭会话，之后的回复不再处理
     */
    public void close() {
        mClosed = true;
        mFinished = true;
        sHandler.removeCallbacks(mTimeoutTask);
        unregister();
        mListeners.clear();
    }

    private void unregister() {
        MonitorCamera camera = mDevice.getCamera(Math.max(mChannel, 0));
        if (camera != null) {
            camera.unregisterVconEntry(this);
        }
    }

    /**
     * 把 src 的各段逐项并入 dst
     */
    static void merge(JSONObject dst, JSONObject src) {
        try {
            Iterator<String> keys = src.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = src.get(key);
                Object old = dst.opt(key);
                if (value instanceof JSONObject && old instanceof JSONObject) {
                    merge((JSONObject) old, (JSONObject) value);
                } else {
                    dst.put(key, value);
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
