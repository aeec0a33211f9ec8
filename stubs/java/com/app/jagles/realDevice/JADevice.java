// Stand-in for the camera SDK (com.app.jagles, not available): a device reached through the P2P
// connector JAConnectorV2. Every operation goes to the camera of the given channel; results and
// events come back through the callbacks the connector reports.
package com.app.jagles.realDevice;

import android.text.TextUtils;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.player.JALivePlayer;
import com.app.jagles.player.JAPlaybackPlayer;
import com.app.jagles.player.JAPlayer;
import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.base.MonitorDeviceBuilder;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.Player;

public class JADevice extends MonitorDevice {

    private JAOptions mJAOptions;

    public JADevice(MonitorDeviceBuilder builder) {
        super(builder);
    }

    /**
     * 查询 TUTK 设备是否在线，结果在 onCommandResult 的第二个参数
     */
    public static int getTutkOnlineStatus(String deviceId, int timeout, CommandResultListener listener) {
        JAConnectorV2 connector = JAConnectorV2.getInstance();
        return connector == null ? -5009 : connector.getTutkOnlineStatus(deviceId, timeout, listener);
    }

    private JADevProperty property() {
        return (JADevProperty) mProperty;
    }

    @Override
    protected String checkParam() {
        if (!(mProperty instanceof JADevProperty)) {
            return "property must be JADevProperty";
        }
        if (TextUtils.isEmpty(property().eseeId)) {
            return "eseeId is empty";
        }
        return null;
    }

    @Override
    public void initCamera() {
        for (MonitorCamera camera : mCameras) {
            camera.bind(this);
            camera.registerEntry(mEventEntry, null);
        }
    }

    @Override
    public Connector getConnector() {
        JAConnectorV2.initialize();
        return JAConnectorV2.getInstance();
    }

    @Override
    public String getConnectKey() {
        return property().eseeId;
    }

    @Override
    public String getVerify(boolean checkHasConnect) {
        if (checkHasConnect && !isConnected(0)) {
            return null;
        }
        return mProperty.verify;
    }

    @Override
    public void cancelVcon(Object remote) {
        Connector connector = getConnector();
        if (connector != null) {
            connector.unregisterVcon(getConnectKey(), remote);
        }
    }

    @Override
    public Player createLivePlayer(int streamID) {
        return attach(streamID, new JALivePlayer(this));
    }

    @Override
    public Player createPlaybackPlayer(int streamID) {
        return attach(streamID, new JAPlaybackPlayer(this));
    }

    /**
     * 新播放器挂到它的窗口（streamID）下，并绑定到连接器接收画面回调
     */
    private Player attach(int streamID, JAPlayer player) {
        attachPlayer(streamID, player);
        bindPlayer(player);
        return player;
    }

    @Override
    public synchronized Options getOptions(int... streamIDs) {
        if (mJAOptions == null) {
            mJAOptions = new JAOptions();
            mJAOptions.bindDevice(this);
        }
        if (streamIDs != null && streamIDs.length > 0) {
            mJAOptions.setChannel(streamIDs[0]);
        }
        return mJAOptions;
    }

    private MonitorCamera camera(int channel) {
        return getCamera(channel);
    }

    @Override
    public int connect(int... streamIDs) {
        int result = 0;
        if (streamIDs == null || streamIDs.length == 0) {
            for (int i = 0; i < getChannelCount(); i++) {
                result = connectOne(i);
            }
        } else {
            for (int id : streamIDs) {
                result = connectOne(id);
            }
        }
        return result;
    }

    private int connectOne(int channel) {
        MonitorCamera camera = camera(channel);
        return camera == null ? -5009 : camera.connect();
    }

    @Override
    public int connect(int streamID, int subStreamID) {
        return connectOne(subStreamID);
    }

    @Override
    public void disconnect(int... streamIDs) {
        if (streamIDs == null || streamIDs.length == 0) {
            for (int i = 0; i < getChannelCount(); i++) {
                disconnect(i, i);
            }
        } else {
            for (int id : streamIDs) {
                disconnect(id, id);
            }
        }
    }

    @Override
    public void disconnect(int streamId, int subStreamId) {
        MonitorCamera camera = camera(subStreamId);
        if (camera != null) {
            camera.disconnect();
        }
    }

    @Override
    public int openStream(int streamId, int subCode) {
        MonitorCamera camera = camera(subCode);
        return camera == null ? -5009 : camera.openStream(streamId);
    }

    @Override
    public int openStream(int major, int minor, int subCode) {
        MonitorCamera camera = camera(minor);
        return camera == null ? -5009 : camera.openStream(major, subCode);
    }

    @Override
    public int closeStream(int streamId, int subCode) {
        MonitorCamera camera = camera(subCode);
        return camera == null ? -5009 : camera.closeStream(streamId);
    }

    @Override
    public int setPlayMode(int streamId) {
        Connector connector = getConnector();
        return connector == null ? -5009 : connector.setPlayMode(getConnectKey(), streamId);
    }

    @Override
    public int startCaptureImage(String saveInPath, int width, int height, int streamId) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -1 : camera.startCaptureImage(saveInPath, width, height);
    }

    @Override
    public int cancelCaptureImage(int nowTime, int streamId) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -1 : camera.cancelCaptureImage(nowTime);
    }

    @Override
    public int startRecord(String saveInPath, int streamId) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -1 : camera.startRecord(saveInPath);
    }

    @Override
    public int stopRecord(int streamId) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -1 : camera.stopRecord();
    }

    @Override
    public int ptzControl(int action, int type, int speed, int cellSize, int streamId) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -1 : camera.ptzControl(action, type, speed, cellSize);
    }

    @Override
    public int getAllStreamSpeed() {
        Connector connector = getConnector();
        return connector == null ? 0 : connector.getAllStreamSpeed(getConnectKey());
    }

    @Override
    public long getConnectionContext(int channel) {
        MonitorCamera camera = camera(channel);
        return camera == null ? 0 : camera.getConnectionContext();
    }

    @Override
    public void setPlayAudioIndex(int videoIndex) {
        Connector connector = getConnector();
        if (connector != null) {
            connector.setPlayAudioIndex(videoIndex);
        }
    }

    @Override
    public int sendGettingData(String subCmdType, int streamId, Object dataBuffer,
                               CommandResultListener commandResultListener) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -5009 : camera.sendGettingData(subCmdType, dataBuffer, commandResultListener);
    }

    @Override
    public int sendSettingData(String subCmdType, int streamId, Object dataBuffer,
                               CommandResultListener response) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -5009 : camera.sendSettingData(subCmdType, dataBuffer, response);
    }

    @Override
    public int setOSDFormat(int nowZone, int streamId) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -1 : camera.setOSDFormat(nowZone);
    }

    @Override
    public int setTimezone(int timezone, int streamId) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -1 : camera.setTimezone(timezone);
    }

    @Override
    public int startBackup(int beginTime, int endTime, String filePath, int backupType, int channel) {
        MonitorCamera camera = camera(channel);
        return camera == null ? -1 : camera.startBackup(beginTime, endTime, filePath, backupType);
    }

    @Override
    public int stopBackup(int backupId, int channel) {
        MonitorCamera camera = camera(channel);
        return camera == null ? -1 : camera.stopBackup(backupId);
    }

    @Override
    public int startPlayback(int beginTime, int streamId) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -1 : camera.startPlayback(beginTime);
    }

    @Override
    public int startPlayback(int beginTime, int channel, int streamId) {
        MonitorCamera camera = camera(channel);
        return camera == null ? -1 : camera.startPlayback(beginTime, streamId);
    }

    @Override
    public int stopPlayback(int streamId) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -1 : camera.stopPlayback();
    }

    @Override
    public int pausePlayback(int streamId) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -1 : camera.pausePlayback();
    }

    @Override
    public int resumePlayback(int streamId) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -1 : camera.resumePlayback();
    }

    @Override
    public boolean enableHardwareDecoder(boolean enable, int ptr, int decodeType, int streamID) {
        MonitorCamera camera = camera(streamID);
        return camera != null && camera.enableHardwareDecoder(enable, ptr, decodeType);
    }

    @Override
    public int enableDecodeIFrameOnly(boolean enable, int streamId) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -1 : camera.enableDecodeIFrameOnly(enable);
    }

    @Override
    public int sendAudioPacket(byte[] data, int length, long timeMs, String encodeType, int frequency,
                               int channels, int sampleRate, float mPlayTimeMs, int streamId) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -1 : camera.sendAudioPacket(data, length, timeMs, encodeType, frequency,
                channels, sampleRate, mPlayTimeMs);
    }

    @Override
    public int sendData(int[] headerBuf, byte[] remoteData, int streamId, Object remote) {
        MonitorCamera camera = camera(streamId);
        return camera == null ? -1 : camera.sendData(headerBuf, remoteData, remote);
    }
}
