/*
 * Implements Connector for OneNet devices by forwarding every call, with its arguments unchanged,
 * to JAConnectorV2 and returning its result. initialize must run first: it initializes
 * JAConnectorV2 once and only then creates this singleton, while getInstance only reads the field.
 * Apart from the singleton no state is kept here, so connection state, bound players and listeners
 * all sit in JAConnectorV2.
 */
package com.dalvafen.onenet.moduleonenet.connector;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.IParamEntry;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.APlay;

/**
 * OneNet 设备的连接层：OneNet 设备也是 P2P 摄像机，连接、指令与媒体流都经 JAConnectorV2；
 * 云台与录像回放另走 OneNet 平台（OneNetAPIManager）。
 */
public final class OneNetConnector implements Connector {

    /**
     * Volatile so the check outside the lock in initialize sees a fully built connector.
     */
    private static volatile OneNetConnector sInstance;

    /**
     * Calls after the first do nothing. JAConnectorV2 is initialized inside the lock before this
     * instance exists, so a non-null getInstance means the P2P side has been initialized.
     */
    public static void initialize() {
        if (sInstance == null) {
            synchronized (OneNetConnector.class) {
                if (sInstance == null) {
                    JAConnectorV2.initialize();
                    sInstance = new OneNetConnector();
                }
            }
        }
    }

    /**
     * Null until initialize has run.
     */
    public static OneNetConnector getInstance() {
        return sInstance;
    }

    /**
     * Private, so instances come only from initialize.
     */
    private OneNetConnector() {
    }

    /**
     * Looked up on each call instead of stored, so every method uses what
     * JAConnectorV2.getInstance returns at that moment.
     */
    private static Connector p2p() {
        return JAConnectorV2.getInstance();
    }

    /**
     * register and unregister go to the same JAConnectorV2 instance with the same three arguments,
     * so a pair made through this class matches a pair made there.
     */
    @Override
    public void register(String deviceId, DeviceEventDispatchEntry deviceEntry, IParamEntry paramEntry) {
        p2p().register(deviceId, deviceEntry, paramEntry);
    }

    @Override
    public void unregister(String deviceId, DeviceEventDispatchEntry deviceEntry, IParamEntry paramEntry) {
        p2p().unregister(deviceId, deviceEntry, paramEntry);
    }

    @Override
    public void unregisterVcon(String deviceId, Object entry) {
        p2p().unregisterVcon(deviceId, entry);
    }

    /**
     * Players are bound on the P2P connector; unbindPlayer hands back its boolean unchanged.
     */
    @Override
    public void bindPlayer(APlay player) {
        p2p().bindPlayer(player);
    }

    @Override
    public boolean unbindPlayer(APlay player) {
        return p2p().unbindPlayer(player);
    }

    /**
     * The five state checks each ask JAConnectorV2 about the given device and channel; nothing is
     * cached here, so two checks in a row may differ.
     */
    @Override
    public boolean isConnected(String deviceId, int channel) {
        return p2p().isConnected(deviceId, channel);
    }

    @Override
    public boolean isConnecting(String deviceId, int channel) {
        return p2p().isConnecting(deviceId, channel);
    }

    @Override
    public boolean isOffline(String deviceId, int channel) {
        return p2p().isOffline(deviceId, channel);
    }

    @Override
    public boolean isDisconnected(String deviceId, int channel) {
        return p2p().isDisconnected(deviceId, channel);
    }

    @Override
    public boolean isAuthFailed(String deviceId, int channel) {
        return p2p().isAuthFailed(deviceId, channel);
    }

    /**
     * connect returns JAConnectorV2's int result as is and passes the listener on untouched.
     */
    @Override
    public int connect(String deviceId, String verify, int channelCount, int channel, CommandResultListener listener) {
        return p2p().connect(deviceId, verify, channelCount, channel, listener);
    }

    @Override
    public void disconnect(String deviceId, int channel, CommandResultListener listener) {
        p2p().disconnect(deviceId, channel, listener);
    }

    /**
     * Live streams open and close on the P2P link with the stream id, channel and sub-stream
     * passed through.
     */
    @Override
    public int openStream(String deviceId, int streamId, int channel, int subStreamId, CommandResultListener listener) {
        return p2p().openStream(deviceId, streamId, channel, subStreamId, listener);
    }

    @Override
    public int closeStream(String deviceId, int streamId, int channel, CommandResultListener listener) {
        return p2p().closeStream(deviceId, streamId, channel, listener);
    }

    /**
     * Start, stop, pause and resume of playback all go to the P2P link per channel; beginTime is
     * passed unchanged.
     */
    @Override
    public int startPlayback(String deviceId, int beginTime, int channel, int playbackId, CommandResultListener listener) {
        return p2p().startPlayback(deviceId, beginTime, channel, playbackId, listener);
    }

    @Override
    public int stopPlayback(String deviceId, int channel, CommandResultListener listener) {
        return p2p().stopPlayback(deviceId, channel, listener);
    }

    @Override
    public int pausePlayback(String deviceId, int channel, CommandResultListener listener) {
        return p2p().pausePlayback(deviceId, channel, listener);
    }

    @Override
    public int resumePlayback(String deviceId, int channel, CommandResultListener listener) {
        return p2p().resumePlayback(deviceId, channel, listener);
    }

    /**
     * startBackup and stopBackup pass backupId through unchanged, so the caller chooses it and
     * keeps it.
     */
    @Override
    public int startBackup(String deviceId, int startTime, int endTime, String savePath, int backupId, int channel) {
        return p2p().startBackup(deviceId, startTime, endTime, savePath, backupId, channel);
    }

    @Override
    public int stopBackup(String deviceId, int backupId, int channel) {
        return p2p().stopBackup(deviceId, backupId, channel);
    }

    /**
     * The arguments arrive in the order startTime, channel, endTime and are forwarded in that same
     * order; swapping any of them here would search the wrong range or channel.
     */
    @Override
    public int searchRecordPage(String deviceId, int streamId, int startTime, int channel, int endTime, int pageIndex, int pageSize, Object extra) {
        return p2p().searchRecordPage(deviceId, streamId, startTime, channel, endTime, pageIndex, pageSize, extra);
    }

    @Override
    public int searchRecord(String deviceId, int streamId, int startTime, int channel, int endTime, Object entry, CommandResultListener listener) {
        return p2p().searchRecord(deviceId, streamId, startTime, channel, endTime, entry, listener);
    }

    /**
     * Getting and setting data carry a string payload; sendData takes raw headers and bytes
     * instead.
     */
    @Override
    public int sendGettingData(String deviceId, String data, int channel, Object entry, CommandResultListener listener) {
        return p2p().sendGettingData(deviceId, data, channel, entry, listener);
    }

    @Override
    public int sendSettingData(String deviceId, String data, int channel, Object entry, CommandResultListener listener) {
        return p2p().sendSettingData(deviceId, data, channel, entry, listener);
    }

    @Override
    public int sendData(String deviceId, int[] headers, byte[] data, int channel, Object entry) {
        return p2p().sendData(deviceId, headers, data, channel, entry);
    }

    /**
     * call, hangup and sendAudioPacket pass straight through; the audio format fields are not
     * checked here.
     */
    @Override
    public int call(String deviceId, int channel) {
        return p2p().call(deviceId, channel);
    }

    @Override
    public int hangup(String deviceId, int channel) {
        return p2p().hangup(deviceId, channel);
    }

    @Override
    public int sendAudioPacket(String deviceId, byte[] data, int length, long timeTag, String encodeType, int frequency, int channelCount, int sampleRate, float playTime, int channel) {
        return p2p().sendAudioPacket(deviceId, data, length, timeTag, encodeType, frequency, channelCount, sampleRate, playTime, channel);
    }

    /**
     * This is the P2P PTZ path; OneNetCamera.getPTZ hands out a OneNetPTZController, which is a
     * separate object from this method.
     */
    @Override
    public int ptzControl(String deviceId, int cmd, int action, int speed, int extra, int channel) {
        return p2p().ptzControl(deviceId, cmd, action, speed, extra, channel);
    }

    /**
     * Snapshot and local recording forward their paths and sizes unchanged.
     */
    @Override
    public int startCaptureImage(String deviceId, String path, int width, int height, int channel) {
        return p2p().startCaptureImage(deviceId, path, width, height, channel);
    }

    @Override
    public int cancelCaptureImage(String deviceId, int cancelTime, int channel) {
        return p2p().cancelCaptureImage(deviceId, cancelTime, channel);
    }

    @Override
    public int startRecord(String deviceId, String path, int channel) {
        return p2p().startRecord(deviceId, path, channel);
    }

    @Override
    public int stopRecord(String deviceId, int channel) {
        return p2p().stopRecord(deviceId, channel);
    }

    /**
     * Time zone and OSD format are set per channel through the P2P connector.
     */
    @Override
    public int setTimezone(String deviceId, int timezone, int channel) {
        return p2p().setTimezone(deviceId, timezone, channel);
    }

    @Override
    public int setOSDFormat(String deviceId, int format, int channel) {
        return p2p().setOSDFormat(deviceId, format, channel);
    }

    /**
     * enableHardwareDecoder returns a boolean, while the other decoder and play mode calls return
     * JAConnectorV2's int.
     */
    @Override
    public boolean enableHardwareDecoder(String deviceId, boolean enable, int ptr, int decodeType, int channel) {
        return p2p().enableHardwareDecoder(deviceId, enable, ptr, decodeType, channel);
    }

    @Override
    public int enableDecodeIFrameOnly(String deviceId, boolean enable, int channel) {
        return p2p().enableDecodeIFrameOnly(deviceId, enable, channel);
    }

    @Override
    public int setPlayMode(String deviceId, int streamId) {
        return p2p().setPlayMode(deviceId, streamId);
    }

    @Override
    public void setPlayAudioIndex(int index) {
        p2p().setPlayAudioIndex(index);
    }

    /**
     * Context, speed and count queries return JAConnectorV2's values directly; getAllStreamSpeed
     * takes no channel, unlike getStreamSpeed.
     */
    @Override
    public long getConnectionContext(String deviceId, int channel) {
        return p2p().getConnectionContext(deviceId, channel);
    }

    @Override
    public int getStreamSpeed(String deviceId, int channel) {
        return p2p().getStreamSpeed(deviceId, channel);
    }

    @Override
    public int getAllStreamSpeed(String deviceId) {
        return p2p().getAllStreamSpeed(deviceId);
    }

    /**
     * The timeout and listener are passed on unchanged.
     */
    @Override
    public int getTutkOnlineStatus(String deviceId, int timeout, CommandResultListener listener) {
        return p2p().getTutkOnlineStatus(deviceId, timeout, listener);
    }

    @Override
    public int getConnectCount(String deviceId) {
        return p2p().getConnectCount(deviceId);
    }
}
