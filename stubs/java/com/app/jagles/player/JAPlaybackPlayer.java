// Stand-in for the camera SDK (com.app.jagles, not available): the recording playback player of a
// JADevice. It asks the device to play back from PROP_PLAYBACK_TIME on PROP_CHANNEL while
// PROP_PLAYBACK_STATE is true; no video is decoded here.
package com.app.jagles.player;

import com.dalvafen.bussiness.device.base.MonitorDevice;

import java.util.Map;

public class JAPlaybackPlayer extends JAPlayer {

    public JAPlaybackPlayer(MonitorDevice device) {
        super(device);
        mPropertyValue.put("PROP_CHANNEL", 0);
        mPropertyValue.put("PROP_PLAYBACK_TIME", 0);
        mPropertyValue.put("PROP_PLAYBACK_STATE", false);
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
