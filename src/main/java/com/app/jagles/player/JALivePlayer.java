/*
 * Live-view player that opens, closes and switches per-channel streams on a MonitorDevice on top
 * of JAPlayer. Each channel's settings sit in mPropertyValue as two arrays sized by the channel
 * count: PROP_STREAM_TYPE (an int per channel) and PROP_STREAM_STATE (an enabled flag per
 * channel). start opens streams for enabled channels and stop closes them, while onPropertyChanged
 * changes the flags or toggles a type at runtime. A device event callback, registered in the
 * constructor and unregistered in release, reopens streams, hides loading indicators and turns
 * device states into error codes posted to the surface view's thread, and it also forwards capture
 * and recording-duration events.
 */
package com.app.jagles.player;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.player.APlay;
import com.bravora.commonutils.utils.TimeoutManager;

import java.util.Arrays;
import java.util.Map;

/**
 * <strong>播放监控视频的播放器</strong>
 * <p>设置播放属性</p>
 * <ul>
 *     <li><code>PROP_STREAM_STATE={0 : true, 1 : true, 2 : true, 3 : false}</code></li>
 *     <li><code>PROP_STREAM_TYPE : 0</code></li>
 * </ul>
 * <p>获取播放属性</p>
 * getProperty
 */
public class JALivePlayer extends JAPlayer implements APlay, TimeoutManager.TimeoutCallback {

    /**
     * Every handler that can reach a listener returns at once after mIsStopped is set. Listener
     * calls are posted through mJAGLSurfaceView, so they are skipped when there is no surface
     * view. State 10 reports -20; states 2, 11 and 8 report -10; state 17 reports -150.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public void onConnectChanged(MonitorDevice device, int state, int channel) {
            if (mIsStopped) {
                return;
            }
            // Stores the state only for states 13 and above other than 17: 15 is stored, while 17
            // and 6 are not.
            if (state != 17 && state >= 13) {
                mPlayStatus.put(channel, state);
            }

            // On state 6 the channel's stream is opened again with its configured type, but only
            // if the channel is enabled and the type array exists.
            if (state == 6) {
                boolean[] streamState = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
                if (streamState != null && streamState.length > channel && streamState[channel]) {
                    int[] streamType = (int[]) mPropertyValue.get("PROP_STREAM_TYPE");
                    if (streamType == null || isTouchNvrBatteryPowerLow(channel)) {
                        return;
                    }

                    device.openStream(streamType[channel], channel);
                }
            } else if (state == 15) {
                // State 15 hides the loading indicator and passes the device and channel to the
                // first-frame listener.
                mRenderHelper.dismissLoading(channel);
                if (mJAGLSurfaceView != null) {
                    mJAGLSurfaceView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnRenderedFirstFrameListener != null) {
                                mOnRenderedFirstFrameListener.onRenderedFirstFrame(device, channel);
                            }
                        }
                    });
                }
            } else if (state == 10) {
                mRenderHelper.dismissLoading(channel);
                if (mJAGLSurfaceView != null) {
                    mJAGLSurfaceView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnPlayErrorListener != null) {
                                mOnPlayErrorListener.onPlayError(mMonitorDevice, -20, channel);
                            }
                        }
                    });
                }
            } else if (state == 2
                    || state == 11
                    || state == 8) {
                mRenderHelper.dismissLoading(channel);
                if (mJAGLSurfaceView != null) {
                    mJAGLSurfaceView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnPlayErrorListener != null) {
                                mOnPlayErrorListener.onPlayError(mMonitorDevice, -10, channel);
                            }
                        }
                    });
                }
            } else if (state == 17) {
                mRenderHelper.dismissLoading(channel);
                if (mJAGLSurfaceView != null) {
                    mJAGLSurfaceView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnPlayErrorListener != null) {
                                mOnPlayErrorListener.onPlayError(mMonitorDevice, -150, channel);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public boolean onDisconnected(MonitorDevice device, int errorType, int channel) {
            if (mIsStopped) {
                return false;
            }
            // Every disconnect hides the channel's loading indicator and reports -50; the method
            // always returns false.
            mRenderHelper.dismissLoading(channel);
            if (mJAGLSurfaceView != null) {
                mJAGLSurfaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnPlayErrorListener != null) {
                            mOnPlayErrorListener.onPlayError(mMonitorDevice, -50, channel);
                        }
                    }
                });
            }
            return false;
        }

        @Override
        public void onOpenChanged(MonitorDevice device, int openResult, int channel) {
            if (mIsStopped) {
                return;
            }
            // Only open result -40 is reported, as -30, and that call runs on the callback's
            // thread rather than being posted.
            if (openResult == -40) {
                if (mOnPlayErrorListener != null) {
                    mOnPlayErrorListener.onPlayError(mMonitorDevice, -30, channel);
                }
            }
        }

        @Override
        public int onRegisterParamGet() {
            return 3;
        }

        @Override
        public void onCaptureResult(int success, int channel, int outTime) {
            if (mIsStopped) {
                return;
            }
            if (mCaptureCallbackList == null || mCaptureCallbackList.size() <= 0) {
                return;
            }

            // A success value of 1 is passed to callbacks as true; any other value becomes false.
            for (CaptureCallback callback : mCaptureCallbackList) {
                callback.onCapture(success == 1, channel, outTime);
            }
        }

        @Override
        public void onRecordDuration(long totalTime, int channel) {
            if (mIsStopped) {
                return;
            }

            // Durations add up only for channels that already have an entry; the -1 default means
            // the event is ignored. Example: a stored 5 plus a totalTime of 3 reports 8.
            int recordedTime = mTotalRecordDurations.get(channel, -1);
            if (recordedTime == -1) {
                return;
            }

            recordedTime += totalTime;
            mTotalRecordDurations.put(channel, recordedTime);
            if (mRecordCallback != null) {
                mRecordCallback.onRecording(recordedTime, channel);
            }
        }
    };

    /**
     * All channels start with type 1 and disabled, so nothing plays until PROP_STREAM_STATE
     * enables channels. Registering the callback here is why release must unregister it.
     */
    public JALivePlayer(MonitorDevice device) {
        super(device);

        int[] streamType = new int[device.getChannelCount()];
        boolean[] streamState = new boolean[device.getChannelCount()];
        Arrays.fill(streamType, 1);
        Arrays.fill(streamState, false);
        mPropertyValue.put("PROP_STREAM_TYPE", streamType);
        mPropertyValue.put("PROP_STREAM_STATE", streamState);

        device.registerEventCallback(mDeviceEventCallback);
    }

    /**
     * Does nothing when shouldRelease is false; otherwise it unregisters the device callback
     * before the base class releases.
     */
    @Override
    public void release() {
        if (!shouldRelease()) {
            return;
        }

        if (mMonitorDevice != null) {
            mMonitorDevice.unregisterEventCallback(mDeviceEventCallback);
        }
        super.release();
    }

    /**
     * After a successful base start, device hardware decoding is turned off unless isHardwareOn,
     * then each enabled channel shows loading and opens its stream. When shouldOpenStream is false
     * the loading indicator still shows, and the state-6 branch of the callback opens the stream
     * if that state arrives.
     */
    @Override
    public boolean start() {
        boolean startResult = super.start();
        if (startResult) {
            if (!isHardwareOn()) {
                mMonitorDevice.enableHardwareDecoder(false, 0, 0, 0);
            }

            boolean[] streamState = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
            int[] streamType = (int[]) mPropertyValue.get("PROP_STREAM_TYPE");
            for (int index = 0; index < streamState.length; index++) {
                if (!streamState[index]) {
                    continue;
                }
                if (isTouchNvrBatteryPowerLow(index)) {
                    continue;
                }

                mRenderHelper.showLoading(index);
                if (shouldOpenStream()) {
                    mMonitorDevice.openStream(streamType[index], index);
                }
            }
        }

        return startResult;
    }

    /**
     * Closes every enabled channel's stream with its current type; the flags are kept, so the next
     * start reopens the same set.
     */
    @Override
    public boolean stop() {
        boolean stopResult = super.stop();
        if (stopResult) {
            boolean[] streamState = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
            int[] streamType = (int[]) mPropertyValue.get("PROP_STREAM_TYPE");
            for (int index = 0; index < streamState.length; index++) {
                //如果被引用
                if (streamState[index]) {
                    mMonitorDevice.closeStream(streamType[index], index);
                }
            }
        }

        return stopResult;
    }

    /**
     * Removes PROP_STREAM_STATE from the map so the base class never sees it; the value must be a
     * Map from channel to Boolean. Only channels whose flag changes are acted on, and the flag is
     * saved even while stopped, so start uses it later. Example: {2: true} with channel 2 off sets
     * the flag, shows loading and opens streamType[2]. A wrongly typed value is reported as
     * IllegalArgumentException.
     */
    private boolean handleOperateStream(Map<String, Object> value) {
        Object streamState = value.remove("PROP_STREAM_STATE");
        if (streamState == null) {
            return false;
        }

        try {
            Map<Integer, Boolean> hold = (Map<Integer, Boolean>) streamState;
            boolean[] streamStatus = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
            for (int index : hold.keySet()) {
                if ((boolean) hold.get(index) == streamStatus[index]) {
                    continue;
                }

                streamStatus[index] = (boolean) hold.get(index);
                int[] streamType = (int[]) mPropertyValue.get("PROP_STREAM_TYPE");
                if (mIsStopped) {
                    continue;
                }

                if (streamStatus[index]) {
                    if (isTouchNvrBatteryPowerLow(index)) {
                        continue;
                    }

                    mRenderHelper.showLoading(index);
                    mMonitorDevice.openStream(streamType[index], index);
                } else {
                    mMonitorDevice.closeStream(streamType[index], index);
                }
            }
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_STREAM_STATE is illegal");
        }

        return true;
    }

    /**
     * The value is a channel index, not a type, and the channel's type toggles between 0 and 1:
     * (1+1)%2 = 0 and (0+1)%2 = 1. If the player is running and the channel is enabled, the old
     * type's stream is closed and the new one opened; otherwise only the stored type changes.
     */
    private boolean handleSwitchStream(Map<String, Object> value) {
        Object streamType = value.remove("PROP_STREAM_TYPE");
        if (streamType == null) {
            return false;
        }

        try {
            int channel = (int) streamType;
            boolean[] streamState = (boolean[]) mPropertyValue.get("PROP_STREAM_STATE");
            int[] streamTypes = (int[]) mPropertyValue.get("PROP_STREAM_TYPE");
            int result = streamTypes[channel];
            streamTypes[channel] = (result + 1) % 2;
            if (mIsStopped || !streamState[channel]) {
                return true;
            }

            if (isTouchNvrBatteryPowerLow(channel)) {
                return true;
            }

            mMonitorDevice.closeStream(result, channel);
            mMonitorDevice.openStream(streamTypes[channel], channel);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_STREAM_TYPE is illegal");
        }

        value.remove("PROP_STREAM_TYPE");
        return true;
    }

    @Override
    protected void onHardwareEnabled(int type, int level) {
        super.onHardwareEnabled(type, level);

        // Passes the chosen type and level on to the device decoder after the base class has
        // recorded them.
        mMonitorDevice.enableHardwareDecoder(true, type, level, 0);
    }

    @Override
    protected void onHardwareDisabled() {
        super.onHardwareDisabled();

        mMonitorDevice.enableHardwareDecoder(false, 0, 0, 0);
    }

    @Override
    public void onPropertyChanged(Map<String, Object> value) {
        // Stream keys are taken out first, state before type, so a map carrying both enables
        // channels before any type toggle; the base class receives what is left.
        handleOperateStream(value);
        handleSwitchStream(value);
        super.onPropertyChanged(value);
    }

    /**
     * The two stream properties return the element for the given channel; any other property goes
     * to the base class.
     */
    @Override
    protected Object getProperty(String property, int channel) {
        switch (property) {
            case "PROP_STREAM_TYPE":
                int[] streamType = (int[]) mPropertyValue.get(property);
                return streamType[channel];
            case "PROP_STREAM_STATE":
                boolean[] streamState = (boolean[]) mPropertyValue.get(property);
                return streamState[channel];
        }

        return super.getProperty(property, channel);
    }

    @Override
    public void onOSDTextureAvailable2(String textureId, long textureTime) {

    }

    @Override
    public final int getType() {
        return 0;
    }

    /**
     * False only for a single-channel device whose channel 0 is neither connected nor connecting;
     * a null device counts as true.
     */
    private boolean shouldOpenStream() {
        return mMonitorDevice == null || mMonitorDevice.getChannelCount() != 1
                || mMonitorDevice.isConnected(0) || mMonitorDevice.isConnecting(0);
    }

    private boolean isTouchNvrBatteryPowerLow(int channel) {
        return false;
    }
}
