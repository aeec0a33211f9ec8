package com.dalvafen.bussiness.device.base;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.connector.EmptyConnector;
import com.dalvafen.bussiness.device.IParamEntry;
import com.dalvafen.bussiness.device.battery.Battery;
import com.dalvafen.bussiness.device.common.CamProperty;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.talk.Talk;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.bussiness.listener.CommandResultListener;

/**
 * One channel of a MonitorDevice. Every operation forwards to the parent's Connector with the
 * parent's connect key and this camera's channel. When the camera is unbound, the key is null and
 * an EmptyConnector is used instead.
 */
public abstract class MonitorCamera {
    /**
     * 设备摄像头属性
     */
    private CamProperty mProperty;
    /**
     * 该摄像头所属设备
     */
    private MonitorDevice mParentDevice;
    /**
     * 设备对讲服务
     */
    protected Talk mTalk;
    /**
     * 设备事件服务
     */
    protected Events mEvents;
    /**
     * 设备PTZ服务
     */
    protected PTZ mPTZ;
    /**
     * 设备云事件服务
     */
    protected Events mCloudEvent;
    /**
     * 设备电池服务
     */
    protected Battery mBattery;

    /**
     * Builds its own CamProperty that holds only the channel.
     */
    public MonitorCamera(int channel) {
        this.mProperty = new CamProperty();
        mProperty.channel = channel;
    }

    /**
     * Keeps the caller's CamProperty itself, not a copy, so later changes are seen on both sides.
     */
    public MonitorCamera(CamProperty property) {
        this.mProperty = property;
    }

    /**
     * 绑定监控设备
     *
     * @param parent
     */
    public final void bind(MonitorDevice parent) {
        // Only sets the parent. It does not register any event entry with the connector.
        mParentDevice = parent;
    }

    /**
     * 解除绑定监控设备
     */
    public final void unbind() {
        mParentDevice = null;
    }

    /**
     * 摄像机是否已绑定监控设备
     *
     * @return true 摄像机绑定了设备 false 摄像机未绑定设备
     */
    public final boolean isBound() {
        return mParentDevice != null;
    }

    /**
     * 获取设备唯一标识 ConnectKey
     *
     * @return 设备唯一标识
     */
    public String getConnectKey() {
        // Null while unbound, which the unregister methods use to skip the call.
        return mParentDevice == null ? null : mParentDevice.getConnectKey();
    }

    /**
     * 获取设备连接验证信息
     * @return 设备连接验证信息 Verify
     */
    public String getVerify() {
        // Passes false, so the verify is fetched whatever the connection state.
        return mParentDevice == null ? null : mParentDevice.getVerify(false);
    }

    /**
     * 获取设备连接对象
     * @return 设备连接对象
     */
    public Connector getConnector() {
        // Returns a fresh EmptyConnector on each call while unbound, so the result is never null.
        return mParentDevice != null ? mParentDevice.getConnector() : new EmptyConnector();
    }

    /**
     * 获取该摄像头所在通道
     *
     * @return 设备通道
     */
    public final int getChannel() {
        return mProperty.channel;
    }

    /**
     * 注册的该摄像机的操作通知回调
     *
     * @param entry 操作通知回调
     * @param param 流参数集合：流ID 流状态等流参数
     */
    public final void registerEntry(DeviceEventDispatchEntry entry, IParamEntry param) {
        // There is no guard here, unlike unregisterEntry. While unbound this registers under a
        // null key on a throwaway EmptyConnector.
        getConnector().register(getConnectKey(), entry, param);
    }

    /**
     * 解除注册的该摄像机的操作通知回调
     *
     * @param entry 操作通知回调
     * @param param 流参数集合：流ID 流状态等流参数
     */
    public final void unregisterEntry(DeviceEventDispatchEntry entry, IParamEntry param) {
        Connector connector = getConnector();
        String connectKey = getConnectKey();
        // The connector is never null, so the empty-key test is what skips unbound cameras.
        if (connector != null && !TextUtils.isEmpty(connectKey)) {
            connector.unregister(connectKey, entry, param);
        }
    }

    /**
     * 解除注册的该摄像机的操作通知回调
     *
     * @param callback 注册操作回调时传入的 callBack
     */
    public final void unregisterVconEntry(Object callback) {
        Connector connector = getConnector();
        String connectKey = getConnectKey();
        if (connector != null && !TextUtils.isEmpty(connectKey)) {
            getConnector().unregisterVcon(getConnectKey(), callback);
        }
    }

    /**
     * 获取摄像头属性
     *
     * @return 摄像头属性
     */
    public final CamProperty getProperty() {
        return mProperty;
    }

    /**
     * 获取该摄像机所属设备 配置属性
     *
     * @return 所属设备 配置属性
     */
    public final Options getOptions() {
        // Requires a bound parent, since mParentDevice is dereferenced unchecked. This camera's
        // channel is written into the returned Options before it is handed out.
        Options options = mParentDevice.getOptions();
        options.setChannel(mProperty.channel);
        return options;
    }

    /**
     * 获取设备服务
     *
     * @return 设备服务
     */
    public abstract Events getEvents();

    /**
     * 绑定设备云事件服务
     *
     * @param cloudEvents 设备云事件服务
     */
    public final void bindCloudEvent(Events cloudEvents) {
        mCloudEvent = cloudEvents;
        // cloudEvents must not be null. The camera binds itself into it at once.
        mCloudEvent.bindCamera(this);
    }

    /**
     * 获取设备云事件服务
     *
     * @return 云事件服务
     */
    public final Events getCloudEvent() {
        return mCloudEvent;
    }

    /**
     * 获取设备服务
     *
     * @return 设备服务
     */
    public abstract PTZ getPTZ();

    /**
     * 获取设备服务
     *
     * @return 设备服务
     */
    public abstract TalkSession getTalkSession(Context mContext);

    /**
     * 获取设备服务
     *
     * @return 设备服务
     */
    public abstract Battery getBattery();

    /**
     * 该摄像机是否连接中
     *
     * @return true 连接中 false 非连接中状态
     */
    public final boolean isConnecting() {
        return getConnector().isConnecting(getConnectKey(), mProperty.channel);
    }

    /**
     * 该摄像机是否已连接
     *
     * @return true 已连接 false 未连接或连接失败
     */
    public final boolean isConnected() {
        return getConnector().isConnected(getConnectKey(), mProperty.channel);
    }

    /**
     * 该摄像机在线检测
     *
     * @return true 摄像机已被检测下线 false 在线或未进行下线检测
     */
    public final boolean isOffline() {
        return getConnector().isOffline(getConnectKey(), mProperty.channel);
    }

    /**
     * 该摄像机连接断开
     *
     * @return true 连接断开 false 非断开状态
     */
    public final boolean isDisconnected() {
        return getConnector().isDisconnected(getConnectKey(), mProperty.channel);
    }

    /**
     * 该摄像机认证失败
     *
     * @return true 认证失败 false 认证无异常
     */
    public final boolean isAuthFailed() {
        return getConnector().isAuthFailed(getConnectKey(), getChannel());
    }

    /**
     * 连接摄像机
     *
     * @return 接口回调 -5012 连接中 -5013 已连接
     */
    public final int connect() {
        // Connecting is tested before connected, so -5012 wins if both hold. An unbound camera
        // passes a channel count of 0 and a null key and verify.
        return isConnecting() ? -5012
                : isConnected() ? -5013
                : getConnector().connect(getConnectKey(), getVerify(),
                getParentDevice() == null ? 0 : getParentDevice().getChannelCount(), 
                mProperty.channel, null);
    }

    /**
     * 断开摄像机连接
     */
    public final void disconnect() {
        getConnector().disconnect(getConnectKey(), mProperty.channel, null);
    }

    /**
     * 传递指令到连接层, 以连接层的逻辑打开流
     *
     * @param streamID 窗口流ID
     * @return 接口回调结果
     */
    public final int openStream(int streamID) {
        // Uses this camera's channel as the subStreamID. For example, channel 2 opens streamID
        // with sub-stream 2.
        return openStream(streamID, mProperty.channel);
    }

    /**
     * 指令连接层打开一个实时流
     *
     * @param streamID 窗口流ID
     * @param subStreamID 子码流ID 可以为实际码流ID 也能是连接层索引 对于智能设备可以为窗口ID
     * @return 接口回调结果
     */
    public final int openStream(int streamID, int subStreamID) {
        // The connector argument order is key, streamID, channel, subStreamID.
        return getConnector().openStream(getConnectKey(), streamID, mProperty.channel, subStreamID, null);
    }

    /**
     * 指令连接层关闭一个实时流
     *
     * @param streamID 窗口流ID
     * @return 接口回调结果
     */
    public final int closeStream(int streamID) {
        return getConnector().closeStream(getConnectKey(), streamID, mProperty.channel, null);
    }

    /**
     * 搜索设备录像
     *
     * @param streamID 回放流ID 后续对回放流进行操作传入
     * @param startTime 搜索录像的开始时间 Unix时间戳
     * @param endTime 搜索录像的结束时间 Unix时间戳
     * @param extra 附加参数 保留 暂未使用
     * @param resultListener 指令响应回调
     */
    public final int searchRecord(int streamID, int startTime, int endTime,
                                  Object extra, CommandResultListener resultListener) {
        // The connector takes the channel between startTime and endTime. Keep that order when
        // changing this call.
        return getConnector().searchRecord(getConnectKey(), streamID, startTime, mProperty.channel,
                endTime, extra, resultListener);
    }

    /**
     * 搜索设备录像 同步方式
     *
     * @param streamID 回放流ID 后续对回放流进行操作传入
     * @param startTime 搜索录像的开始时间 Unix时间戳
     * @param endTime 搜索录像的结束时间 Unix时间戳
     * @param pageIndex 录像分页的页号
     * @param pageSize 录像分页的每页数量
     * @param extra 附加参数 保留 暂未使用
     */
    public final int searchRecordPage(int streamID, int startTime, int endTime,
                                      int pageIndex, int pageSize, Object extra) {
        // Same order as searchRecord, with the page index and page size after endTime.
        return getConnector().searchRecordPage(getConnectKey(), streamID, startTime, mProperty.channel,
                endTime, pageIndex, pageSize, extra);
    }

    /**
     * 播放设备录像
     *
     * @param beginTime 录像播放的开始时间 Unix时间戳
     * @return 接口回调结果
     */
    public final int startPlayback(int beginTime) {
        // The channel doubles as the playbackID.
        return startPlayback(beginTime, mProperty.channel);
    }

    /**
     * 播放设备录像
     *
     * @param beginTime 录像播放的开始时间 Unix时间戳
     * @param playbackID 回放流ID 后续对回放流进行操作传入
     * @return 接口回调结果
     */
    public final int startPlayback(int beginTime, int playbackID) {
        // Argument order is key, beginTime, channel, playbackID.
        return getConnector().startPlayback(getConnectKey(), beginTime, mProperty.channel, playbackID, null);
    }

    /**
     * 停止播放录像
     *
     * @return 接口回调结果
     */
    public final int stopPlayback() {
        return getConnector().stopPlayback(getConnectKey(), mProperty.channel, null);
    }

    /**
     * 暂停播放设备录像
     *
     * @return 接口回调结果
     */
    public final int pausePlayback() {
        return getConnector().pausePlayback(getConnectKey(), mProperty.channel, null);
    }

    /**
     * 继续播放设备录像
     *
     * @return 接口回调结果
     */
    public final int resumePlayback() {
        return getConnector().resumePlayback(getConnectKey(), mProperty.channel, null);
    }

    /**
     * 备份开始
     *
     * @return 接口回调结果
     */
    public int startBackup(int startTime, int endTime, String savePath, int backupID) {
        // Here the channel goes last, after backupID, unlike the playback calls.
        return getConnector().startBackup(getConnectKey(), startTime,
                endTime, savePath, backupID, mProperty.channel);
    }

    /**
     * 备份停止
     *
     * @return 接口回调结果
     */
    public int stopBackup(int backupID) {
        // The channel goes after backupID.
        return getConnector().stopBackup(getConnectKey(), backupID, mProperty.channel);
    }

    /**
     * 发送获取参数指令包
     *
     * @param subCmdType 获取参数指令类型
     * @param subCmdParam 获取参数指令携带参数
     * @param paramListener 指令响应回调
     * @return 接口回调结果
     */
    public final int sendGettingData(String subCmdType, Object subCmdParam,
                                     CommandResultListener paramListener) {
        // The channel sits between subCmdType and subCmdParam.
        return getConnector().sendGettingData(getConnectKey(), subCmdType, mProperty.channel,
                subCmdParam, paramListener);
    }

    /**
     * 发送修改参数指令包
     *
     * @param subCmdType 修改参数指令类型
     * @param subCmdParam 修改参数指令携带参数
     * @param paramListener 指令响应回调
     * @return 发送结果
     */
    public final int sendSettingData(String subCmdType, Object subCmdParam,
                                     CommandResultListener paramListener) {
        return getConnector().sendSettingData(getConnectKey(), subCmdType, mProperty.channel,
                subCmdParam, paramListener);
    }

    /**
     * 发送透传数据
     *
     * @param headers 透传数据头部
     * @param data 透传数据
     * @param remote 透传数据类型
     * @return 发送结果
     */
    public final int sendData(int headers[], byte data[], Object remote) {
        // The channel comes after the data and before remote.
        return getConnector().sendData(getConnectKey(), headers, data, mProperty.channel, remote);
    }

    /**
     * 发送音频数据
     *
     * @param data 发送音频二进制数据
     * @param dataLen 发送音频长度
     * @param timeTag 音频事件戳
     * @param encodeType 音频数据帧 编码格式
     * @param frequency 音频数据帧 采样频率
     * @param channelCount 音频数据帧中声道数量
     * @param sampleRate 音频数据帧 采样深度
     * @param playTime 音频数据帧中播放时长
     * @return 发送结果
     */
    public final int sendAudioPacket(byte data[], int dataLen, long timeTag,
                                     String encodeType, int frequency, int channelCount, int sampleRate,
                                     float playTime) {
        // The channel is appended after all audio frame fields.
        return getConnector().sendAudioPacket(getConnectKey(), data, dataLen, timeTag, encodeType,
                frequency, channelCount, sampleRate, playTime, mProperty.channel);
    }

    /**
     * PTZ控制
     *
     * @param cmd 控制PTZ命令
     * @param action 控制PTZ动作
     * @param speed 执行速率
     * @param extra 附加参数 保留 暂未使用
     * @return PTZ控制结果
     */
    public final int ptzControl(int cmd, int action, int speed, int extra) {
        // The channel goes last.
        return getConnector().ptzControl(getConnectKey(), cmd, action,
                speed, extra, mProperty.channel);
    }

    /**
     * 开始截图
     *
     * @param pathAndName 截图保存的路径复盖名 传入null时 截图不保存
     * @param width 截图指定大小的宽度 传入负数时 不改变大小
     * @param height 截图指定大小的高度 传入负数时 不改变大小
     * @return 接口回调结果
     */
    public final int startCaptureImage(String pathAndName, int width, int height) {
        return getConnector().startCaptureImage(getConnectKey(), pathAndName, width, height,
                mProperty.channel);
    }

    /**
     * 取消截图保存
     *
     * @param cancelTime 取消时间判断 Unix时间戳 超过此时间的截图将无法保存
     * @return 接口回调结果
     */
    public final int cancelCaptureImage(int cancelTime) {
        return getConnector().cancelCaptureImage(getConnectKey(), cancelTime, mProperty.channel);
    }

    /**
     * 开始录制视频
     *
     * @param pathAndName 录像保存的路径复盖名
     * @return 接口回调结果
     */
    public final int startRecord(String pathAndName) {
        return getConnector().startRecord(getConnectKey(), pathAndName, mProperty.channel);
    }

    /**
     * 停止录制视频
     *
     * @return 接口回调结果
     */
    public final int stopRecord() {
        return getConnector().stopRecord(getConnectKey(), mProperty.channel);
    }

    /**
     * 设置时区
     *
     * @param nowTimeZone 时区
     * @return 接口回调结果
     */
    public final int setTimezone(int nowTimeZone) {
        return getConnector().setTimezone(getConnectKey(), nowTimeZone, mProperty.channel);
    }

    /**
     * 设置OSD格式
     *
     * @param osdFormat OSD格式
     * @return 接口回调结果
     */
    public final int setOSDFormat(int osdFormat) {
        return getConnector().setOSDFormat(getConnectKey(), osdFormat, mProperty.channel);
    }

    /**
     * 启用硬件解码器
     *
     * @param enable 硬件解码启用 true不启用软解 false 启用软解
     * @param ptr surface地址
     * @param decodeType 解码类型
     * @return true 硬解启用成功 false 启用失败
     */
    public final boolean enableHardwareDecoder(boolean enable, int ptr, int decodeType) {

        // The channel goes last, after decodeType.
        return getConnector().enableHardwareDecoder(getConnectKey(), enable, ptr, decodeType, mProperty.channel);
    }

    /**
     * 是否只解码Iframe
     *
     * @param enable true 只解码关键帧 false 非只解码关键帧
     * @return 接口回调结果
     */
    public final int enableDecodeIFrameOnly(boolean enable) {
        return getConnector().enableDecodeIFrameOnly(getConnectKey(), enable, mProperty.channel);
    }

    /**
     * 获取该相机流连接上下文地址
     *
     * @return 流连接上下文地址
     */
    public final long getConnectionContext() {
        // Returns a long, unlike the int results of the other connector calls.
        return getConnector().getConnectionContext(getConnectKey(), mProperty.channel);
    }

    /**
     * 获取该相机当前流的码率
     *
     * @return 当前流码率
     */
    public final int getStreamSpeed() {
        return getConnector().getStreamSpeed(getConnectKey(), mProperty.channel);
    }

    /**
     * 获取摄像机所属设备
     *
     * @return 设备
     */
    public final MonitorDevice getParentDevice() {
        return mParentDevice;
    }
}
