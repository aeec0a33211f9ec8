/*
 * A JADevice that requires a OneNetDevProperty, uses the connector set through bindConnector, and
 * plays back through OneNetPlaybackPlayer.
 */
package com.dalvafen.onenet.moduleonenet.device;

import com.app.jagles.realDevice.JADevice;
import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.base.MonitorDeviceBuilder;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.onenet.moduleonenet.player.OneNetPlaybackPlayer;

/**
 * 接入 OneNet 平台的设备：连接经 bindConnector 绑定的连接层（OneNetConnector）。
 */
public class OneNetDevice extends JADevice {

    /**
     * Static, so one binding covers every OneNetDevice. Before bindConnector is called, or after
     * it is given null, getConnector falls back to the inherited connector.
     */
    private static Connector sConnector;

    public static void bindConnector(Connector connector) {
        sConnector = connector;
    }

    public OneNetDevice(MonitorDeviceBuilder builder) {
        super(builder);
    }

    @Override
    protected String checkParam() {
        // A wrong property type is reported with this message before the inherited checks run.
        if (!(mProperty instanceof OneNetDevProperty)) {
            return "property must be OneNetDevProperty";
        }
        return super.checkParam();
    }

    @Override
    public Connector getConnector() {
        return sConnector != null ? sConnector : super.getConnector();
    }

    /**
     * OneNet 设备的回放由云端录像播放（OneNetPlaybackPlayer）
     */
    @Override
    public Player createPlaybackPlayer(int streamID) {
        // Each call makes a new player and attaches it under streamID.
        OneNetPlaybackPlayer player = new OneNetPlaybackPlayer(this);
        attachPlayer(streamID, player);
        return player;
    }
}
