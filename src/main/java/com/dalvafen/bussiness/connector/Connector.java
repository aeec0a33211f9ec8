/*
 * Describes what the upper layers ask of a device link, keyed by device id and usually by channel.
 * It covers registering event entries, querying per-channel state, connecting, opening streams,
 * playback, backup, record search, raw data, talk, PTZ, capture and local recording. Most
 * operations return an int result code. Registered event entries are the route the link uses to
 * push events up.
 */
package com.dalvafen.bussiness.connector;

import com.dalvafen.bussiness.device.IParamEntry;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.APlay;

/**
 * 连接层：按设备标识连接设备、收发指令和媒体流，事件经注册的入口回调。
 * 设备未注册时返回 -5009，尚未建立连接对象时返回 -5010。
 */
public interface Connector {

    /**
     * The device entry receives device events and the param entry carries stream parameters.
     * unregister takes the same pair of objects.
     */
    void register(String deviceId, DeviceEventDispatchEntry deviceEntry, IParamEntry paramEntry);

    void unregister(String deviceId, DeviceEventDispatchEntry deviceEntry, IParamEntry paramEntry);

    /**
     * Removes a custom-command receiver. The parameter is a plain Object, matching
     * ConnectInfo.removeVconEntry.
     */
    void unregisterVcon(String deviceId, Object entry);

    void bindPlayer(APlay player);

    /**
     * EmptyConnector returns false here because it never binds anything.
     */
    boolean unbindPlayer(APlay player);

    /**
     * Each state query is per channel and is a separate flag. EmptyConnector reports offline,
     * disconnected and auth failed all at once, so the flags are not mutually exclusive.
     */
    boolean isConnected(String deviceId, int channel);

    boolean isConnecting(String deviceId, int channel);

    boolean isOffline(String deviceId, int channel);

    boolean isDisconnected(String deviceId, int channel);

    boolean isAuthFailed(String deviceId, int channel);

    /**
     * channelCount gives how many channels the device has and channel picks the one to connect.
     * The returned code is the immediate result, for example -5009 when the device is not
     * registered.
     */
    int connect(String deviceId, String verify, int channelCount, int channel, CommandResultListener listener);

    void disconnect(String deviceId, int channel, CommandResultListener listener);

    int openStream(String deviceId, int streamId, int channel, int subStreamId, CommandResultListener listener);

    int closeStream(String deviceId, int streamId, int channel, CommandResultListener listener);

    int startPlayback(String deviceId, int beginTime, int channel, int playbackId, CommandResultListener listener);

    int stopPlayback(String deviceId, int channel, CommandResultListener listener);

    int pausePlayback(String deviceId, int channel, CommandResultListener listener);

    int resumePlayback(String deviceId, int channel, CommandResultListener listener);

    int startBackup(String deviceId, int startTime, int endTime, String savePath, int backupId, int channel);

    int stopBackup(String deviceId, int backupId, int channel);

    /**
     * Paged variant of searchRecord, where pageIndex and pageSize choose the slice. Both methods
     * put channel between startTime and endTime in the argument order.
     */
    int searchRecordPage(String deviceId, int streamId, int startTime, int channel, int endTime,
                         int pageIndex, int pageSize, Object extra);

    int searchRecord(String deviceId, int streamId, int startTime, int channel, int endTime,
                     Object entry, CommandResultListener listener);

    int sendGettingData(String deviceId, String data, int channel, Object entry, CommandResultListener listener);

    int sendSettingData(String deviceId, String data, int channel, Object entry, CommandResultListener listener);

    int sendData(String deviceId, int[] headers, byte[] data, int channel, Object entry);

    int call(String deviceId, int channel);

    int hangup(String deviceId, int channel);

    /**
     * length is passed alongside data rather than taken from data.length.
     */
    int sendAudioPacket(String deviceId, byte[] data, int length, long timeTag, String encodeType,
                        int frequency, int channelCount, int sampleRate, float playTime, int channel);

    int ptzControl(String deviceId, int cmd, int action, int speed, int extra, int channel);

    int startCaptureImage(String deviceId, String path, int width, int height, int channel);

    int cancelCaptureImage(String deviceId, int cancelTime, int channel);

    int startRecord(String deviceId, String path, int channel);

    int stopRecord(String deviceId, int channel);

    int setTimezone(String deviceId, int timezone, int channel);

    int setOSDFormat(String deviceId, int format, int channel);

    boolean enableHardwareDecoder(String deviceId, boolean enable, int ptr, int decodeType, int channel);

    int enableDecodeIFrameOnly(String deviceId, boolean enable, int channel);

    int setPlayMode(String deviceId, int streamId);

    void setPlayAudioIndex(int index);

    long getConnectionContext(String deviceId, int channel);

    int getStreamSpeed(String deviceId, int channel);

    int getAllStreamSpeed(String deviceId);

    int getTutkOnlineStatus(String deviceId, int timeout, CommandResultListener listener);

    int getConnectCount(String deviceId);
}
