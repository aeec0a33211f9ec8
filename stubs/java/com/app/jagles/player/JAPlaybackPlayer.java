// Stand-in for the camera SDK (com.app.jagles, not available): the recording playback player of a
// JADevice. It asks the device to play back from PROP_PLAYBACK_TIME on PROP_CHANNEL while
// PROP_PLAYBACK_STATE is true; no video is decoded here. The first frame the device reports shown
// (state 15) while it plays back reaches the first-frame listener, and a capture result reaches the
// capture callbacks, as the live player does it.
package com.app.jagles.player;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventListener;
import com.dalvafen.bussiness.listener.CaptureCallback;

import java.util.Map;

public class JAPlaybackPlayer extends JAPlayer {

    public JAPlaybackPlayer(MonitorDevice device) {
        super(device);
        mPropertyValue.put("PROP_CHANNEL", 0);
        mPropertyValue.put("PROP_PLAYBACK_TIME", 0);
        mPropertyValue.put("PROP_PLAYBACK_STATE", false);
        device.registerEventCallback(mDeviceEventCallback);
    }

    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public void onConnectChanged(MonitorDevice device, int state, int channel) {
            if (state == 15 && !mIsStopped && (boolean) mPropertyValue.get("PROP_PLAYBACK_STATE") && mJAGLSurfaceView != null) {
                mJAGLSurfaceView.post(() -> {
                    if (mOnRenderedFirstFrameListener != null) {
                        mOnRenderedFirstFrameListener.onRenderedFirstFrame(device, channel);
                    }
                });
            }
        }

        @Override
        public int onRegisterParamGet() {
            return DeviceEventListener.EVENT_CONNECT | DeviceEventListener.EVENT_MEDIA;
        }

        @Override
        public void onCaptureResult(int success, int channel, int outTime) {
            if (mIsStopped) {
                return;
            }
            for (CaptureCallback callback : mCaptureCallbackList) {
                callback.onCapture(success == 1, channel, outTime);
            }
        }
    };

    @Override
    public void release() {
        if (mMonitorDevice != null) {
            mMonitorDevice.unregisterEventCallback(mDeviceEventCallback);
        }
        super.release();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onPropertyChanged(Map<String, Object> value) {
        int oldChannel = (int) mPropertyValue.get("PROP_CHANNEL");
        boolean wasPlaying = (boolean) mPropertyValue.get("PROP_PLAYBACK_STATE");
        super.onPropertyChanged(value);
        int channel = (int) mPropertyValue.get("PROP_CHANNEL");
        boolean playing = (boolean) mPropertyValue.get("PROP_PLAYBACK_STATE");
        if (mMonitorDevice == null) {
            return;
        }
        if (wasPlaying && (!playing || oldChannel != channel || value.containsKey("PROP_PLAYBACK_TIME"))) {
            mMonitorDevice.stopPlayback(oldChannel);
        }
        if (playing && !mIsStopped) {
            mMonitorDevice.startPlayback((int) mPropertyValue.get("PROP_PLAYBACK_TIME"), channel);
        }
    }

    @Override
    public boolean stop() {
        boolean result = super.stop();
        if (result && mMonitorDevice != null && (boolean) mPropertyValue.get("PROP_PLAYBACK_STATE")) {
            mMonitorDevice.stopPlayback((int) mPropertyValue.get("PROP_CHANNEL"));
            mPropertyValue.put("PROP_PLAYBACK_STATE", false);
        }
        return result;
    }

    @Override
    public void onOSDTextureAvailable2(String asciiCode, long connectCtx) {
    }
}
