/*
 * Keeps the playback state that every player shares: a bound SurfaceView, the started, stopped and
 * paused flags, a property map, and slots for the listeners and callbacks that subclasses fire.
 * start needs a bound view and moves the player from stopped to started. pause and resume act only
 * while the player is started, and stop also clears a pause. Property edits arrive as a map
 * through onPropertyChanged and land in mPropertyValue, which getProperty(String, int) reads back.
 * release stops playback and drops the view and most listeners, so a released player needs a new
 * view before start can succeed again.
 */
package com.dalvafen.bussiness.player;

import android.view.SurfaceView;

import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.player.listener.FrameResultListener;
import com.dalvafen.bussiness.player.listener.OnPlayCompletionListener;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.bussiness.player.listener.OnRenderedFirstFrameListener;
import com.bravora.commonutils.pojo.Size;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放器：绑定渲染窗口后 start/stop，属性经 {@link PlayProperty} 修改。
 * 新建的播放器处于停止状态。
 */
public abstract class Player {

    protected SurfaceView mSurfaceView;
    /**
     * The three flags are volatile so that a state change made on one thread is seen by other
     * threads calling isPaused or isStopped.
     */
    protected volatile boolean mIsStarted;
    protected volatile boolean mIsStopped = true;
    protected volatile boolean mIsPaused;
    protected boolean mAudioEnabled;
    /** 属性当前值；未设置的属性可以是 null（如云播放器的 PROP_CLOUD_EVENT） */
    protected final Map<String, Object> mPropertyValue = Collections.synchronizedMap(new HashMap<>());

    protected RecordCallback mRecordCallback;
    /**
     * The copy-on-write list lets subclasses walk the capture callbacks while another thread adds
     * one or release clears the list.
     */
    protected final List<CaptureCallback> mCaptureCallbackList = new CopyOnWriteArrayList<>();
    protected OnPlayErrorListener mOnPlayErrorListener;
    protected OnPlayCompletionListener mOnPlayCompletionListener;
    protected OnRenderedFirstFrameListener mOnRenderedFirstFrameListener;
    protected FrameResultListener mFrameResultListener;

    public Player() {
        // Seeds hardware decoding as off, so this property reads false rather than null before any
        // change is committed.
        mPropertyValue.put("PROP_HARDWARE_ON", false);
    }

    /**
     * 绑定渲染窗口，开始播放前调用
     *
     * @return 该窗口的渲染接口
     */
    public RenderPipe bindSurfaceView(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        // Binding does not start playback. The returned value comes from getCurrentRender, which
        // is null here unless a subclass overrides it.
        return getCurrentRender();
    }

    public RenderPipe getCurrentRender() {
        return null;
    }

    /**
     * @return 是否由停止变为播放
     */
    public boolean start() {
        // Refuses a second start and any start before bindSurfaceView, so a player whose view was
        // dropped by release stays stopped.
        if (mIsStarted || mSurfaceView == null) {
            return false;
        }
        mIsStarted = true;
        mIsStopped = false;
        mIsPaused = false;
        return true;
    }

    /**
     * @return 是否由播放变为停止
     */
    public boolean stop() {
        if (!mIsStarted) {
            return false;
        }
        // Stopping also clears a pause, so the next start always begins unpaused.
        mIsStarted = false;
        mIsStopped = true;
        mIsPaused = false;
        return true;
    }

    public boolean pause() {
        // Example: after start, a first pause returns true and a second returns false. A pause
        // before start returns false and leaves the flag unchanged.
        if (!mIsStarted || mIsPaused) {
            return false;
        }
        mIsPaused = true;
        return true;
    }

    public boolean resume() {
        if (!mIsStarted || !mIsPaused) {
            return false;
        }
        mIsPaused = false;
        return true;
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    public boolean isStopped() {
        return mIsStopped;
    }

    public void release() {
        // stop() returns false when the player was never started. mIsStopped is set again on the
        // next line so that it ends true whichever way stop returned.
        stop();
        mIsStopped = true;
        mCaptureCallbackList.clear();
        mRecordCallback = null;
        mOnPlayErrorListener = null;
        mOnRenderedFirstFrameListener = null;
        mFrameResultListener = null;
        mSurfaceView = null;
    }

    /**
     * @return 0 实时，1 回放，其它由子类定义
     */
    public abstract int getType();

    public PlayProperty getProperty() {
        // Each call builds a new PlayProperty around this player rather than reusing an earlier
        // one.
        return new PlayProperty(this);
    }

    protected Object getProperty(String property, int channel) {
        // The channel is ignored here, so every channel sees one shared value, and a key that was
        // never set returns null.
        return mPropertyValue.get(property);
    }

    /**
     * 属性修改提交后调用；子类先取走自己处理的项，其余原样保存
     */
    public void onPropertyChanged(Map<String, Object> propertyMap) {
        for (Map.Entry<String, Object> entry : propertyMap.entrySet()) {
            // A null value never overwrites or removes a stored one. For example, committing
            // PROP_HARDWARE_ON=null leaves false in place.
            if (entry.getValue() != null) {
                mPropertyValue.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public abstract Size getFrameSize(int channel);

    public void enableAudio(boolean enable) {
        mAudioEnabled = enable;
    }

    public boolean isAudioEnabled() {
        return mAudioEnabled;
    }

    public abstract void capture(String path, int requestId, int channel);

    public void addCaptureCallback(CaptureCallback callback) {
        // contains compares with equals, so the same callback added twice is kept once, and a null
        // callback is ignored.
        if (callback != null && !mCaptureCallbackList.contains(callback)) {
            mCaptureCallbackList.add(callback);
        }
    }

    public void setRecordCallback(RecordCallback callback) {
        mRecordCallback = callback;
    }

    public abstract int getRecordingDuration(int channel);

    public abstract boolean isRecording(int channel);

    public abstract void startRecording(String filePath, int channel);

    public abstract boolean stopRecording(int channel, boolean isCleanLegacy);

    public abstract int getAllStreamSpeed();

    public void setOnPlayErrorListener(OnPlayErrorListener listener) {
        mOnPlayErrorListener = listener;
    }

    public void setOnPlayCompletionListener(OnPlayCompletionListener listener) {
        mOnPlayCompletionListener = listener;
    }

    public void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener) {
        mOnRenderedFirstFrameListener = listener;
    }

    public void setFrameResultListener(FrameResultListener listener) {
        mFrameResultListener = listener;
    }
}
