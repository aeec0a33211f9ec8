package com.dalvafen.bussiness.device.base;

import android.util.SparseArray;

import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.common.DevProperty;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventListener;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventReceiver;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.APlay;
import com.dalvafen.bussiness.player.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * A device and its cameras. The index of a camera in mCameras is the channel used by getCamera and
 * by the subStreamId state queries.
 */
public abstract class MonitorDevice {

    private Object mExtra;

    /**
     * 设备属性
     */
    protected final DevProperty mProperty;
    /**
     * 设备事件回调
     */
    protected final DeviceEventReceiver mEventEntry;
    /**
     * 该设备下所有摄像头
     */
    protected final List<MonitorCamera> mCameras;
    /**
     * 配置属性
     */
    protected Options mOptions;

    //获取播放器
    private SparseArray<List<Player>> mAttachPlayerMap;


    /**
     * mCameras and mProperty are assigned before checkParam so the override can read them.
     * initCamera runs only after checkParam returns null. Both are abstract calls made from a
     * constructor, so subclass field initializers have not run yet.
     */
    public MonitorDevice(MonitorDeviceBuilder builder) throws IllegalArgumentException {
        // Created first so that it exists when checkParam and initCamera run.
        this.mEventEntry = new DeviceEventReceiver(this);
        this.mCameras = builder.cameras;
        this.mProperty = builder.property;
        String msg = checkParam();
        if (msg != null) {
            // A non-null message from checkParam aborts construction before initCamera.
            throw new IllegalArgumentException(msg);
        }
        initCamera();
    }

    /**
     * Leaves mEventEntry and mCameras null. Every method that touches them checks for null, and
     * such a device reports zero cameras and no camera for any channel.
     */
    public MonitorDevice(DevProperty property) {
        this.mEventEntry = null;
        this.mCameras = null;
        this.mProperty = property;
    }

    /**
     * Builds the map lazily. A player is kept at most once per stream ID but may sit under several
     * IDs.
     */
    public final void attachPlayer(int streamID, Player player) {
        if (mAttachPlayerMap == null) {
            mAttachPlayerMap = new SparseArray<>();
        }
        List<Player> players = mAttachPlayerMap.get(streamID);
        if (players == null) {
            players = new ArrayList<>();
            mAttachPlayerMap.put(streamID, players);
        }
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    /**
     * Emptied lists stay in the map, and detaching from an unknown stream ID does nothing.
     */
    public final void detachPlayer(int streamID, Player player) {
        if (mAttachPlayerMap != null) {
            List<Player> players = mAttachPlayerMap.get(streamID);
            if (players != null) {
                players.remove(player);
            }
        }
    }

    /**
     * Always returns a new list, never null. The value -1 gathers every stream, so a player
     * attached to streams 0 and 1 appears twice.
     */
    public final List<Player> getAttachPlayers(int streamID) {
        if (mAttachPlayerMap != null) {
            if (streamID == -1) {
                List<Player> players = new ArrayList<>();
                for (int index = 0; index < mAttachPlayerMap.size(); index++) {
                    players.addAll(mAttachPlayerMap.valueAt(index));
                }
                return players;
            } else {
                List<Player> players = mAttachPlayerMap.get(streamID);
                if (players != null) {
                    // A copy, so callers may change it without touching the map.
                    return new ArrayList<>(players);
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * 绑定播放器
     *
     * @param player 播放器
     */
    public final void bindPlayer(APlay player) {
        // Does nothing when the connector is null.
        Connector connector = getConnector();
        if (connector != null) {
            connector.bindPlayer(player);
        }
    }

    /**
     * 解绑播放器
     *
     * @param player 播放器
     */
    public final boolean unbindPlayer(APlay player) {
        Connector connector = getConnector();
        if (connector != null) {
            return connector.unbindPlayer(player);
        }
        // A null connector reports false.
        return false;
    }

    /**
     * 删除一个相机
     * @param camera 相机
     */
    public final void removeCamera(MonitorCamera camera) {
        if(mCameras != null && camera != null) {
            mCameras.remove(camera);
        }
    }

    /**
     * 删除所有的相机
     */
    public final void removeAllCameras() {
        if(mCameras != null) {
            mCameras.clear();
        }
    }

    /**
     * 添加一个相机
     * @param camera 相机
     */
    public final void addCamera(MonitorCamera camera) {
        // Skips a camera already in the list, so it is neither registered nor added twice. With a
        // null list nothing happens.
        if(mCameras != null && !mCameras.contains(camera)) {
            // The device's event receiver is registered with the camera's connector before the
            // camera joins the list.
            camera.registerEntry(mEventEntry, null);
            mCameras.add(camera);
        }
    }

    /**
     * 取消所有的Vcon
     */
    public abstract void cancelVcon(Object remote);

    /**
     * 创建实况播放器
     *
     * @return 实况播放器
     */
    public abstract Player createLivePlayer(int streamID);

    /**
     * 创建回放播放器
     *
     * @return 回放播放器
     */
    public abstract Player createPlaybackPlayer(int streamID);


    /**
     * 配置参数检查
     *
     * @return 不为null 配置有问题
     */
    protected abstract String checkParam();

    /**
     * 初始化相机
     */
    public abstract void initCamera();

    /**
     * 获取指定通道的摄像机
     *
     * @return 摄像机 通道无效时为 null
     */
    public MonitorCamera getCamera(int channel) {
        // The channel here is a list index from 0 to size minus 1, not CamProperty.channel.
        // Out-of-range or negative values give null.
        if(mCameras != null && channel >= 0 && channel < mCameras.size()) {
            return mCameras.get(channel);
        }
        return null;
    }

    /**
     * 该设备资源释放
     */
    public void release() {
        // Clears attached players and drops the map. Cameras and mOptions are untouched, and a
        // later attachPlayer builds a new map.
        if(mEventEntry != null) {
            mEventEntry.release();
        }
        if(mAttachPlayerMap != null) {
            mAttachPlayerMap.clear();
            mAttachPlayerMap = null;
        }
    }

    /**
     * 获取配置信息集合
     *
     * @param streamIDs 流id
     * @return 配置信息集合
     */
    public abstract Options getOptions(int... streamIDs);

    /**
     * 连接到设备
     *
     * @param streamIDs 流 id
     * @return 发送成功或失败
     */
    public abstract int connect(int... streamIDs);

    /**
     * 连接到设备
     *
     * @param streamID 流 id
     * @param subStreamID 连接 streamId 的子 streamId
     * @return 发送成功或失败
     */
    public abstract int connect(int streamID, int subStreamID);

    /**
     * 断开连接
     *
     * @param streamIDs 流 id
     */
    public abstract void disconnect(int... streamIDs);

    /**
     * 断开
     *
     * @param streamId 流ID
     * @param subStreamId 要断开的流ID 的子流 ID
     */
    public abstract void disconnect(int streamId, int subStreamId);

    /**
     * 打开流
     *
     * @param streamId 流 id
     * @return 是否成功
     */
    public abstract int openStream(int streamId, int subCode);

    /**
     * 打开流
     *
     * @param major 流 id
     * @return 是否成功
     */
    public abstract int openStream(int major, int minor, int subCode);

    /**
     * 关闭流
     *
     * @param streamId 流 id
     * @return 是否成功
     */
    public abstract int closeStream(int streamId, int subCode);

    /**
     * 获得设备属性
     *
     * @return 设备属性
     */
    public final DevProperty getProperty() {
        return mProperty;
    }

    /**
     * 注册设备事件回调
     * @param listener 回调
     */
    public final void registerEventCallback(DeviceEventListener listener) {
        // Ignored on devices built from a DevProperty alone, where mEventEntry is null.
        if(mEventEntry != null) {
            mEventEntry.registerEventCallback(listener);
        }
    }

    /**
     * 解除注册设备事件回调
     * @param listener 回调
     */
    public final void unregisterEventCallback(DeviceEventListener listener) {
        if(mEventEntry != null) {
            mEventEntry.unregisterEventCallback(listener);
        }
    }

    /**
     * 获取连接层封装对象
     *
     * @return 连接层封装对象
     */
    public abstract Connector getConnector();

    /**
     * 获取设备连接 Key
     *
     * @return 设备连接 Key
     */
    public abstract String getConnectKey();

    /**
     * 获取设备连接 verify
     *
     * @param checkHasConnect true 仅在已连接状态下获取 false 获取设备 verify
     * @return 设备连接 verify
     */
    public abstract String getVerify(boolean checkHasConnect);

    /**
     * 获取回调 extra
     *
     * @return 回调 extra
     */
    public Object getExtra() {
        return mExtra;
    }

    /**
     * 配置窗口播放属性
     *
     * @param streamId 窗口 streamID
     * @return 配置结果
     */
    public abstract int setPlayMode(int streamId);

    /**
     * 该设备已连接次数
     * @return 连接次数
     */
    public int getConnectCount() {
        if(getConnector() != null) {
            return getConnector().getConnectCount(getConnectKey());
        }
        return 0;
    }

    /**
     * 设置回调 extra
     *
     * @param extra 需要回调 extra
     */
    public void setExtra(Object extra) {
        this.mExtra = extra;
    }

    /**
     * 开始设备图片抓拍
     * @param saveInPath 保存路径
     * @param width 宽
     * @param height 高
     * @return -1 不支持此功能
     */
    public abstract int startCaptureImage(String saveInPath, int width, int height, int streamId);

    /**
     * 取消图片抓拍保存
     * @param nowTime 当前系统时间
     * @return -1 不支持此功能
     */
    public abstract int cancelCaptureImage(int nowTime, int streamId);

    /**
     * 开始设备视频录制
     * @param saveInPath 录像保存路径
     * @return -1 不支持此功能
     */
    public abstract int startRecord(String saveInPath, int streamId);

    /**
     * 停止视频录制
     * @return -1 不支持此功能
     */
    public abstract int stopRecord(int streamId);

    /**
     * 设置 PTZ Command
     * @param action 动作
     * @param type 类型
     * @return -1 不支持此功能
     */
    public abstract int ptzControl(int action, int type, int speed, int cellSize, int streamId);

    /**
     * 判断设备连接状态
     * @param subStreamId 查询状态 streamID
     * @return true 连接中 false 未连接
     */
    public final boolean isConnecting(int subStreamId) {
        MonitorCamera monitorCamera = getCamera(subStreamId);
        // A missing camera counts as neither connecting nor connected.
        return monitorCamera != null ? monitorCamera.isConnecting() : false;
    }

    /**
     * 判断设备连接状态
     * @param subStreamId 查询状态 streamID
     * @return true 连接成功 false 未连接
     */
    public final boolean isConnected(int subStreamId) {
        MonitorCamera monitorCamera = getCamera(subStreamId);
        return monitorCamera != null ? monitorCamera.isConnected() : false;
    }

    /**
     * 判断设备连接状态
     * @param subStreamId 查询状态 streamID
     * @return true 设备下线 false
     */
    public final boolean isOffline(int subStreamId) {
        MonitorCamera monitorCamera = getCamera(subStreamId);
        // A missing camera counts as offline, disconnected and auth-failed, so callers treat it as
        // unusable.
        return monitorCamera != null ? monitorCamera.isOffline() : true;
    }

    /**
     * 判断设备连接状态
     * @param subStreamId 查询状态 streamID
     * @return true 连接断开 false 未断开
     */
    public final boolean isDisconnected(int subStreamId) {
        MonitorCamera monitorCamera = getCamera(subStreamId);
        return monitorCamera != null ? monitorCamera.isDisconnected() : true;
    }

    /**
     * 判断设备连接状态
     * @param subStreamId 查询状态 streamID
     * @return true 认证失败 false 认证成功或未进行认证
     */
    public final boolean isAuthFailed(int subStreamId) {
        MonitorCamera monitorCamera = getCamera(subStreamId);
        return monitorCamera != null ? monitorCamera.isAuthFailed() : true;
    }

    /**
     * 获取该设备 主码流流速
     * @return 流速
     */
    public abstract int getAllStreamSpeed();

    /**
     * 获取该设备 连接层对象实例
     */
    public abstract long getConnectionContext(int channel);

    /**
     * 设置打开音频通道
     */
    public abstract void setPlayAudioIndex(int videoIndex);

    /**
     * 获取该设备 视频相机数量
     * @return 设备 视频相机数量
     */
    public final int getChannelCount() {
        // Zero for devices built without a camera list.
        return mCameras == null ? 0 : mCameras.size();
    }

    /**
     * 获取该设备 指定相机的位置索引
     * @return 相机对象
     */
    public final int indexOf(MonitorCamera monitorCamera) {
        // Gives -1 both for an unknown camera and for a device without a camera list.
        return mCameras == null ? -1 : mCameras.indexOf(monitorCamera);
    }

    /**
     * 发送设备参数获取指令包
     * @param subCmdType 子命令 命令
     * @param streamId 流Id
     * @param dataBuffer 数据
     * @param commandResultListener 命令结果回调
     * @return 接口返回
     */
    public abstract int sendGettingData(String subCmdType, int streamId,
                                        Object dataBuffer, CommandResultListener commandResultListener);

    /**
     * 发送设备参数设置指令包
     * @param subCmdType 子命令 命令
     * @param streamId 流Id
     * @param dataBuffer 数据
     * @param response 命令结果回调
     * @return 接口返回
     */
    public abstract int sendSettingData(String subCmdType, int streamId,
                                           Object dataBuffer, CommandResultListener response);

    /**
     * 停止视频流回放
     * @return 接口返回
     */
    public final int stopPlayback() {
        // Stops playback on every camera in list order.
        if(mCameras != null) {
            for(MonitorCamera monitorCamera : mCameras) {
                monitorCamera.stopPlayback();
            }
        }
        // Each camera's result code is discarded, so this always returns 0.
        return 0;//每个相机都停止回放
    }

    /**
     * 设置OSD格式
     * @return -1 不支持此功能
     */
    public abstract int setOSDFormat(int nowZone, int streamId);

    /**
     * 设置时区
     * @return -1 不支持此功能
     */
    public abstract int setTimezone(int timezone, int streamId);

    @Override
    public String toString() {
        return super.toString();
    }

    public abstract int startBackup(int beginTime, int endTime, String filePath, int backupType, int channel);

    public abstract int stopBackup(int backupId, int channel);

    public abstract int startPlayback(int beginTime, int streamId);

    public abstract int startPlayback(int beginTime, int channel, int streamId);

    public abstract int stopPlayback(int streamId);

    public abstract int pausePlayback(int streamId);

    public abstract int resumePlayback(int streamId);

    /**
     * 指定通道启用硬件解码器
     *
     * @param enable true 启用硬件解码器 false 关闭硬件解码器
     */
    public abstract boolean enableHardwareDecoder(boolean enable, int ptr, int decodeType, int streamID);

    /**
     * 是否只解码 I 帧
     * @param enable true 只解码 I 帧 false 关闭解码I帧
     */
    public abstract int enableDecodeIFrameOnly(boolean enable, int streamId);

    /**
     * 发送对讲音频数据
     * @return 接口返回
     */
    public abstract int sendAudioPacket(byte[] data, int length, long timeMs, String encodeType, int frequency, int channels, int sampleRate, float mPlayTimeMs, int streamId);

    /**
     * 发送设备数据
     * @param headerBuf 头部数组
     * @param remoteData 远程数据
     * @param streamId 流ID
     * @param remote Vcon
     * @return 接口返回
     */
    public abstract int sendData(int[] headerBuf, byte[] remoteData, int streamId, Object remote);
}
