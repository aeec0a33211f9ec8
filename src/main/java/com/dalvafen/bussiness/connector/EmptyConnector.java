/*
 * Null-object Connector for a camera with no bound device, so any method can be called without a
 * connection existing. Registration and player calls do nothing and int operations return -5009.
 * Counts, speeds and the context return 0. Listeners passed in are never invoked, so the return
 * value is the only result a caller gets.
 */
package com.dalvafen.bussiness.connector;

import com.dalvafen.bussiness.device.IParamEntry;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.APlay;

/**
 * 未绑定设备的摄像机所用的连接层：没有设备可连，一切操作按“设备未注册”(-5009) 处理，
 * 状态查询为离线、已断开。
 */
public class EmptyConnector implements Connector {
    /**
     * Nothing is stored, so entries given here never receive events and the matching unregister
     * has nothing to remove.
     */
    @Override
    public void register(String deviceId, DeviceEventDispatchEntry deviceEntry, IParamEntry paramEntry) {
    }

    @Override
    public void unregister(String deviceId, DeviceEventDispatchEntry deviceEntry, IParamEntry paramEntry) {
    }

    @Override
    public void unregisterVcon(String deviceId, Object entry) {
    }

    @Override
    public void bindPlayer(APlay player) {
    }

    /**
     * No player was ever bound, so there is nothing to unbind.
     */
    @Override
    public boolean unbindPlayer(APlay player) {
        return false;
    }

    /**
     * The state flags describe a device that can never connect: it is not connected or connecting,
     * and at the same time it is offline, disconnected and auth failed.
     */
    @Override
    public boolean isConnected(String deviceId, int channel) {
        return false;
    }

    @Override
    public boolean isConnecting(String deviceId, int channel) {
        return false;
    }

    @Override
    public boolean isOffline(String deviceId, int channel) {
        return true;
    }

    @Override
    public boolean isDisconnected(String deviceId, int channel) {
        return true;
    }

    /**
     * Returns true, like isOffline, so code that tests this flag first sees an auth failure for an
     * unbound camera.
     */
    @Override
    public boolean isAuthFailed(String deviceId, int channel) {
        return true;
    }

    /**
     * Returns -5009 at once and never calls the listener, so a caller that waits only on the
     * listener would never hear back. Check the returned code instead.
     */
    @Override
    public int connect(String deviceId, String verify, int channelCount, int channel, CommandResultListener listener) {
        return -5009;
    }

    /**
     * There is no return code and the listener is never called, so nothing signals that the
     * disconnect finished.
     */
    @Override
    public void disconnect(String deviceId, int channel, CommandResultListener listener) {
    }

    @Override
    public int openStream(String deviceId, int streamId, int channel, int subStreamId, CommandResultListener listener) {
        return -5009;
    }

    @Override
    public int closeStream(String deviceId, int streamId, int channel, CommandResultListener listener) {
        return -5009;
    }

    @Override
    public int startPlayback(String deviceId, int beginTime, int channel, int playbackId, CommandResultListener listener) {
        return -5009;
    }

    @Override
    public int stopPlayback(String deviceId, int channel, CommandResultListener listener) {
        return -5009;
    }

    @Override
    public int pausePlayback(String deviceId, int channel, CommandResultListener listener) {
        return -5009;
    }

    @Override
    public int resumePlayback(String deviceId, int channel, CommandResultListener listener) {
        return -5009;
    }

    @Override
    public int startBackup(String deviceId, int startTime, int endTime, String savePath, int backupId, int channel) {
        return -5009;
    }

    @Override
    public int stopBackup(String deviceId, int backupId, int channel) {
        return -5009;
    }

    @Override
    public int searchRecordPage(String deviceId, int streamId, int startTime, int channel, int endTime, int pageIndex, int pageSize, Object extra) {
        return -5009;
    }

    @Override
    public int searchRecord(String deviceId, int streamId, int startTime, int channel, int endTime, Object entry, CommandResultListener listener) {
        return -5009;
    }

    @Override
    public int sendGettingData(String deviceId, String data, int channel, Object entry, CommandResultListener listener) {
        return -5009;
    }

    @Override
    public int sendSettingData(String deviceId, String data, int channel, Object entry, CommandResultListener listener) {
        return -5009;
    }

    @Override
    public int sendData(String deviceId, int[] headers, byte[] data, int channel, Object entry) {
        return -5009;
    }

    @Override
    public int call(String deviceId, int channel) {
        return -5009;
    }

    @Override
    public int hangup(String deviceId, int channel) {
        return -5009;
    }

    @Override
    public int sendAudioPacket(String deviceId, byte[] data, int length, long timeTag, String encodeType, int frequency, int channelCount, int sampleRate, float playTime, int channel) {
        return -5009;
    }

    @Override
    public int ptzControl(String deviceId, int cmd, int action, int speed, int extra, int channel) {
        return -5009;
    }

    @Override
    public int startCaptureImage(String deviceId, String path, int width, int height, int channel) {
        return -5009;
    }

    @Override
    public int cancelCaptureImage(String deviceId, int cancelTime, int channel) {
        return -5009;
    }

    @Override
    public int startRecord(String deviceId, String path, int channel) {
        return -5009;
    }

    @Override
    public int stopRecord(String deviceId, int channel) {
        return -5009;
    }

    @Override
    public int setTimezone(String deviceId, int timezone, int channel) {
        return -5009;
    }

    @Override
    public int setOSDFormat(String deviceId, int format, int channel) {
        return -5009;
    }

    /**
     * Returns false rather than an error code because this result is a boolean.
     */
    @Override
    public boolean enableHardwareDecoder(String deviceId, boolean enable, int ptr, int decodeType, int channel) {
        return false;
    }

    @Override
    public int enableDecodeIFrameOnly(String deviceId, boolean enable, int channel) {
        return -5009;
    }

    @Override
    public int setPlayMode(String deviceId, int streamId) {
        return -5009;
    }

    @Override
    public void setPlayAudioIndex(int index) {
    }

    /**
     * A 0 context and 0 speeds mean nothing is connected. ConnectInfo likewise uses 0 for a handle
     * that has not been created.
     */
    @Override
    public long getConnectionContext(String deviceId, int channel) {
        return 0;
    }

    @Override
    public int getStreamSpeed(String deviceId, int channel) {
        return 0;
    }

    @Override
    public int getAllStreamSpeed(String deviceId) {
        return 0;
    }

    @Override
    public int getTutkOnlineStatus(String deviceId, int timeout, CommandResultListener listener) {
        return -5009;
    }

    /**
     * No connections exist, so the count is 0.
     */
    @Override
    public int getConnectCount(String deviceId) {
        return 0;
    }
}
