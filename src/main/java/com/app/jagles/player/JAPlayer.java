/*
 * Plays a monitored device's streams on a GL surface view, choosing for each video frame between
 * software rendering through a render helper and a hardware decoder whose offscreen texture that
 * helper draws. Frame callbacks for video, audio and OSD feed the helper, and hardware mode lives
 * in the "PROP_HARDWARE_ON" entry of the property map. That entry is switched by property changes,
 * by stop, or by falling back after repeated rejected frames. Helpers and decoders sit in static
 * maps keyed by the surface view's hash code, so players bound to the same view share them.
 * bindSurfaceView must come first, because recording, capture, frame rendering and release use the
 * view and helper it stores.
 */
package com.app.jagles.player;

import android.media.MediaPlayer;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;
import android.view.SurfaceView;

import com.app.jagles.HWCodec.HWDecoder;
import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RenderListener;
import com.dalvafen.bussiness.player.APlay;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.RenderPipe;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.SynchronizedSparseIntArray;
import com.bravora.commonutils.utils.TimeoutManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class JAPlayer extends DevicePlayer implements APlay, TimeoutManager.TimeoutCallback {

    /**
     * Play status per channel; isPlaying counts only the value 15 as playing, and a channel with
     * no entry reads as -1.
     */
    protected final SparseIntArray mPlayStatus = new SynchronizedSparseIntArray();
    /**
     * Seconds are not tracked here: each channel is reset to 0 on start and deleted on stop, so
     * getRecordingDuration returns -1 for a channel that is not recording.
     */
    protected final SparseIntArray mTotalRecordDurations = new SparseIntArray();
    /**
     * Connection context per channel, cached the first time the device reports a nonzero one;
     * frames carrying another nonzero context are dropped.
     */
    protected final SparseLongArray mConnectCtxs = new SparseLongArray();
    /**
     * Output path per recording channel; isRecording tests for an entry, and stopRecording needs
     * one to do anything.
     */
    protected final SparseArray<String> mRecordFiles = new SparseArray<>();

    protected JARenderHelper mRenderHelper;
    protected JAGLSurfaceView mJAGLSurfaceView;

    protected HWDecoder mHWDecoder;
    /**
     * Hardware decoders shared across players, keyed by the surface view's hash code and removed
     * again by releaseHardwareDecoder.
     */
    protected static SparseArray<Object> sCodecs = new SparseArray<>();
    /**
     * Per connect key, set to false once hardware decoding proves unsupported;
     * handleSwitchHardware then refuses to turn hardware on for that device, across all player
     * instances.
     */
    private final static Map<String, Boolean> sHWSupportMap = new HashMap<>();

    /**
     * Tag of the timeout task registered in bindSurfaceView; 0 means no task.
     */
    private int mTimeoutTag;
    /**
     * Request id and channel of the last device capture, which onTimeout cancels.
     */
    private int mCaptureRequest;
    private int mCaptureChannel;
    private boolean mUseRecordScreen;
    private int mRecordScreenChannel = -1;

    /**
     * Counts frames refused in hardware mode; it is not reset by accepted frames, only after
     * passing 5.
     */
    private int mInvalidFrameCount = 0;

    public JAPlayer(MonitorDevice monitorDevice) {
        super(monitorDevice);
        // Any capture result cancels the pending timeout, so onTimeout does not cancel a capture
        // that already finished.
        addCaptureCallback(new CaptureCallback() {
            @Override
            public void onCapture(boolean success, int msgId, int channel) {
                if (mTimeoutTag != 0) {
                    TimeoutManager.getInstance().cancelTask(mTimeoutTag);
                }
            }
        });
    }

    @Override
    public RenderPipe bindSurfaceView(SurfaceView surfaceView) {
        // While started, rebinding returns null and keeps the current view.
        if (mIsStarted) return null;

        if (!(surfaceView instanceof JAGLSurfaceView)) {
            throw new IllegalArgumentException("View must extend JAGLSurfaceView!");
        }
        mJAGLSurfaceView = (JAGLSurfaceView) surfaceView;
        // Reuses a helper already registered for this view, so several players bound to one view
        // share a renderer.
        mRenderHelper = (JARenderHelper) sRenders.get(surfaceView.hashCode());
        if (mRenderHelper == null) {
            mRenderHelper = new JARenderHelper(mJAGLSurfaceView, false);
            sRenders.put(surfaceView.hashCode(), mRenderHelper);
        }
        // 4000 ms task: capture arms it with doTask, and onTimeout cancels an unanswered device
        // capture.
        mTimeoutTag = TimeoutManager.getInstance().addTask(4000, this);
        super.bindSurfaceView(surfaceView);
        return mRenderHelper;
    }

    private void releaseRender() {
        // Only a player that still finds the view registered releases the helper; a later one only
        // drops its references.
        if (sRenders.indexOfKey(mJAGLSurfaceView.hashCode()) >= 0) {
            sRenders.remove(mJAGLSurfaceView.hashCode());
            mRenderHelper.release();
        }
        mRenderHelper = null;
        mJAGLSurfaceView = null;
    }

    @Override
    public void release() {
        if (mTimeoutTag != 0) {
            TimeoutManager.getInstance().removeTask(mTimeoutTag);
            mTimeoutTag = 0;
        }
        // Unbinds only when this is the single player attached to the device.
        if (mMonitorDevice != null && mMonitorDevice.getAttachPlayers(-1).size() == 1) {
            mMonitorDevice.unbindPlayer(this);
        }
        if (mJAGLSurfaceView != null) {
            // Must run before releaseRender, since releaseHardwareDecoder reads mJAGLSurfaceView
            // and onHardwareDisabled reads mRenderHelper, both cleared there.
            releaseHardwareDecoder();
            releaseRender();
        }
        JAConnectorV2.nativeEnableAudio(false);
        super.release();
    }

    @Override
    public boolean start() {
        boolean result = super.start();
        // When a decoder survives from an earlier run, its capture and error listeners are
        // attached again.
        mMonitorDevice.bindPlayer(this);
        if (mHWDecoder != null) {
            activeHWDecoder();
        }
        return result;
    }

    @Override
    public boolean stop() {
        boolean result = super.stop();
        // After a successful stop with hardware on, the hardware texture is cleared, then the flag
        // is set back to true so the next start still decodes in hardware.
        if (result && isHardwareOn()) {
            onHardwareDisabled();
            mPropertyValue.put("PROP_HARDWARE_ON", true);
        }
        return result;
    }

    @Override
    public boolean isPlaying(int channel) {
        return mPlayStatus.get(channel, -1) == 15;
    }

    @Override
    public void enableAudio(boolean enable) {
        if (mAudioEnabled == enable) return;
        // The sample rate is resolved on the first enable while it is still -1: the device's
        // option, or 8000 when that is null.
        if (enable && mAudioSampleRate == -1 && mMonitorDevice != null) {
            Integer sampleRate = mMonitorDevice.getOptions().getAudioSample();
            mAudioSampleRate = null == sampleRate ? 8000 : sampleRate;
        }
        JAConnectorV2.nativeEnableAudio(enable);
        super.enableAudio(enable);
    }

    @Override
    public void capture(String path, int requestId, int channel) {
        if (mIsStopped) return;

        // Capture through the hardware decoder when it is ready
        if (isHardwareOn() && mHWDecoder != null && mHWDecoder.isInited()) {
            mHWDecoder.captureImage(path, requestId);
        } else {
            mMonitorDevice.startCaptureImage(path, 1, requestId, channel);
            // Arms the timeout so the device capture is cancelled if no callback arrives.
            TimeoutManager.getInstance().doTask(mTimeoutTag);
            // for request cancel
            mCaptureRequest = requestId;
            mCaptureChannel = channel;
        }
    }

    @Override
    public int getRecordingDuration(int channel) {
        return mTotalRecordDurations.get(channel, -1);
    }

    @Override
    public boolean isRecording(int channel) {
        return mRecordFiles.get(channel) != null;
    }

    @Override
    public void startRecording(String filePath, int channel) {
        // A second start on the same channel overwrites its path and resets its duration.
        mTotalRecordDurations.put(channel, 0);
        mRecordFiles.put(channel, filePath);
        Size frameSize = mRenderHelper.getFrameSize(channel);
        // 720p streams are recorded from the render output, scaled to 1920x1080. All other sizes
        // are recorded by the device. The flag remembers which channel records the screen.
        if (frameSize != null && frameSize.getWidth() == 1280 && frameSize.getHeight() == 720) {
            mUseRecordScreen = true;
            mRecordScreenChannel = channel;
            mRenderHelper.startRecording(filePath, channel, 1920, 1080);
        } else {
            mMonitorDevice.startRecord(filePath, channel);
        }

        if (mRecordCallback != null) {
            mRecordCallback.onRecordStart();
        }
    }

    @Override
    public boolean stopRecording(int channel, boolean isCleanLegacy) {
        String recordFile = mRecordFiles.get(channel);
        if (recordFile == null) {
            return false;
        }

        mRecordFiles.remove(channel);
        mTotalRecordDurations.delete(channel);

        // Only the channel that owns screen recording stops the helper's recorder; any other
        // channel is stopped on the device.
        if (mUseRecordScreen && mRecordScreenChannel == channel) {
            mUseRecordScreen = false;
            mRecordScreenChannel = -1;
            mRenderHelper.stopRecording(isCleanLegacy);
        } else {
            mMonitorDevice.stopRecord(channel);
        }

        if (mRecordCallback != null) {
            mRecordCallback.onRecordStop(recordFile, isCleanLegacy);
        }
        return true;
    }
    @Override
    public int getAllStreamSpeed() {
        return mMonitorDevice.getAllStreamSpeed();
    }

    @Override
    public void onTimeout(int tag) {
        // Tags belonging to other tasks are ignored.
        if (tag == mTimeoutTag) {
            mMonitorDevice.cancelCaptureImage(mCaptureRequest, mCaptureChannel);
        }
    }

    // PlayProperties
    private boolean handleSwitchHardware(Map<String, Object> propertyMap) {
        // The key is removed before any check, so super.onPropertyChanged never sees it, even when
        // the switch is refused.
        Object propertyValue = propertyMap.remove("PROP_HARDWARE_ON");
        if (null == propertyValue) return false;
        Boolean support = sHWSupportMap.get(mMonitorDevice.getConnectKey());
        if (support != null && !support) return false;

        boolean changeTo;
        try {
            // Null was handled above; a value of any other type becomes an
            // IllegalArgumentException.
            changeTo = (Boolean) propertyValue;
        } catch (ClassCastException ignore) {
            throw new IllegalArgumentException("value of PROP_HARDWARE_ON is illegal");
        }
        if (changeTo != isHardwareOn()) {
            if (changeTo) {
                // When checkSupportSize returns null, hardware stays off, yet the method still
                // returns true.
                Size decodeSize = HWDecoder.checkSupportSize();
                if (decodeSize != null) {
                    onHardwareEnabled(decodeSize.getWidth(), decodeSize.getHeight());
                }
            } else {
                onHardwareDisabled();
            }
        }
        return true;
    }

    /**
     * This base version only stores the flag; subclasses receive the decode size.
     */
    protected void onHardwareEnabled(int decodeWidth, int decodeHeight) {
        mPropertyValue.put("PROP_HARDWARE_ON", true);
    }

    protected void onHardwareDisabled() {
        mPropertyValue.put("PROP_HARDWARE_ON", false);
        // Zero size and texture id clear the hardware texture, skipped once the helper is
        // released.
        if (!mRenderHelper.isReleased()) {
            mRenderHelper.setHardwareTexture(0, 0, 0, 0);
        }
    }

    @Override
    public void onPropertyChanged(Map<String, Object> propertyMap) {
        // Runs first so the hardware key is consumed before the base class handles the rest of the
        // map.
        handleSwitchHardware(propertyMap);
        super.onPropertyChanged(propertyMap);
    }

    @Override
    public void onAudioFrameAvailable(byte[] data) {
        if (mIsStopped || mRenderHelper == null) return;

        if (mAudioEnabled) {
            // Audio is queued for playback only when enabled, but every frame still goes to the
            // render helper.
            JAConnectorV2.nativeEnqueueAudioBuffer(data, data.length, mAudioSampleRate);
        }
        mRenderHelper.writeAudioFrame(data);
    }

    //hardware render config ctx
    private final RenderListener mRenderListener = new RenderListener() {
        @Override
        public void beforeDraw() {
            // Runs before each draw: once the decoder is initialized, it updates the surface image
            // when flagged, draws into its offscreen texture, and hands that texture and size to
            // the helper.
            if (!mIsStopped && isHardwareOn()) {
                if (mHWDecoder != null) {
                    if (!mHWDecoder.isInited()) {
                        return;
                    }

                    if (mHWDecoder.GetUpdateSurface()) {
                        mHWDecoder.UpdateSurfaceImage();
                    }
                    mHWDecoder.Draw(null);
                    mRenderHelper.setHardwareTexture(mHWDecoder.getWidth(), mHWDecoder.getHeight(), mHWDecoder.mOffscreenTexture, 0);
                }
            }
        }
    };

    @Override
    public void onTextureAvailable(int width, int height, byte[] yuvTexture, long pts, int length, int isIFrame,
                                   int shouldRotate, int dropTag, int channel, long connectCtx) {
        if (mIsStopped || mRenderHelper == null) return;
        // A frame with context 0 skips this check. Example: cached context A and a frame tagged B
        // means the frame is dropped; a frame tagged A renders.
        if (connectCtx != 0) {
            long currentCtx = mConnectCtxs.get(channel);
            if (currentCtx == 0) {
                currentCtx = mMonitorDevice.getConnectionContext(channel);
                if (currentCtx != 0) {
                    mConnectCtxs.put(channel, currentCtx);
                }
            }
            if (currentCtx != 0 && currentCtx != connectCtx) {
                return;
            }
        }
        boolean isHWOn = isHardwareOn();
        // In hardware mode, frames with isIFrame below 15 are dropped. On the sixth such frame the
        // count exceeds 5, so it resets, the device is marked unsupported if the decoder cannot
        // handle this size, hardware turns off, and this frame renders in software.
        if (isHWOn && isIFrame < 15) {
            mInvalidFrameCount++;
            if (mInvalidFrameCount > 5) {
                mInvalidFrameCount = 0;
                if (!HWDecoder.canSupport(width, height)) {
                    sHWSupportMap.put(mMonitorDevice.getConnectKey(), false);
                }
                onHardwareDisabled();
                isHWOn = false;
            } else {
                return;
            }
        }

        if (isHWOn) {
            // An isIFrame of 16 is passed as the h265 flag; aspect is set only when the decoder
            // accepted the frame.
            if (renderHardwareTexture(width, height, yuvTexture, length, isIFrame == 16, connectCtx)) {
                mRenderHelper.setKeepAspect(width, height, channel);
            }
        } else {
            mRenderHelper.renderVideoTexture(width, height, yuvTexture, pts, length, isIFrame, false, dropTag, channel, connectCtx);
        }
    }

    @Override
    public void onOSDTextureAvailable(int width, int height, long objData, int length, int captureResult, long connectCtx) {
        // && binds tighter than ||, so this returns when stopped, with no helper, or when display
        // mode is at most 0 and OSD is hidden.
        if (mIsStopped || mRenderHelper == null || mRenderHelper.getDisplayMode() <= 0 && !mRenderHelper.isShowOSD()) {
            return;
        }
        mRenderHelper.renderOSDTexture(width, height, objData, length);
    }

    @Override
    public void onOSDTextureAvailable2(String asciiCode, long connectCtx) {
        if (mIsStopped || mRenderHelper == null || mRenderHelper.getDisplayMode() <= 0) {
            return;
        }

        mRenderHelper.renderOSDTexture2(asciiCode);
    }

    /**
     * 硬解操作，硬解成功返回true
     */
    private boolean renderHardwareTexture(int width, int height, byte[] yuvTexture, int length, boolean h265,
                                          long connectCtx) {
        // Either dimension below 1280x720 turns hardware off through releaseHardwareDecoder.
        // Example: 1920x1080 passes, 1280x640 fails.
        if (width < 1280 || height < 720) {
            releaseHardwareDecoder();
            return false;
        }

        // On the first hardware frame a decoder is created only if this size is supported;
        // otherwise the device is marked unsupported and falls back to software.
        if (mHWDecoder == null) {
            if (!HWDecoder.canSupport(width, height)) {
                sHWSupportMap.put(mMonitorDevice.getConnectKey(), false);
                onHardwareDisabled();
                return false;
            }
            initHardwareDecoder();
        }

        // A size change reinitializes an initialized decoder; an uninitialized one gets its first
        // init.
        if (mHWDecoder.isInited()) {
            if (width != mHWDecoder.getWidth() || height != mHWDecoder.getHeight()) {
                configHardwareDecoder(width, height, h265, true);
            }
        } else {
            configHardwareDecoder(width, height, h265, false);
        }

        if (mHWDecoder.isInited()) {
            // Registers the listener so beforeDraw pulls decoded frames, then queues the
            // compressed data.
            mRenderHelper.setRenderListener(mRenderListener, connectCtx);
            mHWDecoder.inputCompressBuffer(yuvTexture, length);
        } else {
            releaseHardwareDecoder();
            return false;
        }

        return true;
    }

    private void initHardwareDecoder() {
        // Reuses the decoder already tied to this view, if any.
        HWDecoder hwDecoder = (HWDecoder) sCodecs.get(mJAGLSurfaceView.hashCode());
        if (hwDecoder == null) {
            hwDecoder = new HWDecoder();
            sCodecs.put(mJAGLSurfaceView.hashCode(), hwDecoder);
        }
        mHWDecoder = hwDecoder;
        activeHWDecoder();
    }

    private void activeHWDecoder() {
        // Decoder capture results go to every registered capture callback, including the one that
        // cancels the timeout.
        mHWDecoder.setCaptureCallback(new CaptureCallback() {
            @Override
            public void onCapture(boolean success, int requestId, int channel) {
                if(mCaptureCallbackList != null && !mCaptureCallbackList.isEmpty()){
                    for (CaptureCallback callback : mCaptureCallbackList) {
                        callback.onCapture(success, requestId, channel);
                    }
                }
            }
        });
        mHWDecoder.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Any decoder error releases it and turns hardware mode off.
                releaseHardwareDecoder();
                return false;
            }
        });
    }

    private void configHardwareDecoder(final int width, final int height, final boolean H265, final boolean reInit) {
        // One-element arrays let the GL-thread runnable and this thread share state; complete also
        // serves as the lock.
        final boolean[] complete = { false };
        final boolean[] cancelled = { false };
        // Holds the current decoder so the runnable works on it even if mHWDecoder changes
        // meanwhile.
        final HWDecoder decoder = mHWDecoder;
        mJAGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // On the GL thread, reinit releases the decoder first. An IOException is only
                // logged and complete is still set, so callers check isInited afterwards.
                synchronized (complete) {
                    if (cancelled[0]) {
                        return;
                    }
                    if (reInit) {
                        decoder.release();
                    }
                    decoder.initSurface();
                    try {
                        decoder.init(width, height, H265);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    complete[0] = true;
                }
            }
        });
        // Polls about every millisecond; past 1000 rounds it sets cancelled so a late runnable
        // does nothing. An interrupted sleep does not advance the count.
        int count = 0;
        while (true) {
            synchronized (complete) {
                if (complete[0]) {
                    break;
                }
                if (count > 1000) {
                    cancelled[0] = true;
                    break;
                }
            }
            try {
                Thread.sleep(1);
                count++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseHardwareDecoder() {
        // The flag goes off first, then the decoder registered for this view is removed and
        // released if initialized; clearing mHWDecoder makes the next hardware frame create a new
        // one.
        onHardwareDisabled();
        HWDecoder hwDecoder = (HWDecoder) sCodecs.get(mJAGLSurfaceView.hashCode());
        if (hwDecoder != null) {
            sCodecs.remove(mJAGLSurfaceView.hashCode());
            if (hwDecoder.isInited()) {
                hwDecoder.release();
            }
        }
        mHWDecoder = null;
    }

    @Override
    public final boolean isHardwareOn() {
        // Reads the flag written by onHardwareEnabled, onHardwareDisabled and stop.
        return (Boolean) mPropertyValue.get("PROP_HARDWARE_ON");
    }

    @Override
    public RenderPipe getCurrentRender() {
        // The base call runs for its own effects, but the result is this player's helper: null
        // before binding or after release.
        super.getCurrentRender();
        return mRenderHelper;
    }
}
