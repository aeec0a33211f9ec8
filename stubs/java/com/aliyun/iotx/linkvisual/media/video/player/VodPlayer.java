/*
 * Stand-in for the Aliyun IoT LinkVisual media player, which the registry does not serve.
 * Only the members the app calls. It decodes nothing: prepare() reports prepared, start/pause/stop
 * move the play state and report it, and no frame is ever rendered.
 */
package com.aliyun.iotx.linkvisual.media.video.player;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.Yuv420pFrame;
import com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnExternalRenderListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;

import java.io.File;

public class VodPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;

    private String mSource;
    private int mState = STATE_IDLE;
    private float mVolume = 1F;
    private OnPreparedListener mOnPreparedListener;
    private OnErrorListener mOnErrorListener;
    private OnPlayerStateChangedListener mOnPlayerStateChangedListener;

    public void setDataSource(String source) {
        mSource = source;
    }

    public void prepare() {
        if (mSource == null) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(new PlayerException(-1, "no data source"));
            }
            return;
        }
        changeState(STATE_PREPARED);
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }
    }

    public void start() {
        changeState(STATE_PLAYING);
    }

    public void pause() {
        changeState(STATE_PAUSED);
    }

    public void stop() {
        changeState(STATE_STOPPED);
    }

    public void release() {
        mState = STATE_IDLE;
        mSource = null;
    }

    private void changeState(int state) {
        mState = state;
        if (mOnPlayerStateChangedListener != null) {
            mOnPlayerStateChangedListener.onPlayerStateChange(state);
        }
    }

    public int getPlayState() {
        return mState;
    }

    /**
     * Always 0 in this stub, since nothing is decoded, where a playing player's position would
     * move on.
     */
    public long getCurrentPosition() {
        return 0;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public void setUseExternalRender(boolean use) {
    }

    public Yuv420pFrame getYuvFrame() {
        return null;
    }

    /**
     * Always false here and no file is written; the recording calls below likewise record nothing.
     */
    public boolean snapShotToFile(File file) {
        return false;
    }

    public boolean startRecordingContent(File file) {
        return false;
    }

    public boolean stopRecordingContent() {
        return false;
    }

    public long getCurrentRecordingContentDuration() {
        return 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
        mOnPlayerStateChangedListener = listener;
    }

    /**
     * Never called back in this stub, as no stream ever ends; the render and first-frame listeners
     * below are dropped too.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnExternalRenderListener(OnExternalRenderListener listener) {
    }

    public void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener) {
    }
}
