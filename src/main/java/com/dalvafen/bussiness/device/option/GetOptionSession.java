/*
 * Builds a "get" request that names the sections the device should report. Each append call puts
 * one section key into mItems, with true for a plain read or a parameter such as a channel number,
 * and returns this so the calls chain. fillRequest then adds the collected sections under Items,
 * plus Version when one was set; with nothing appended it returns false and leaves the request
 * untouched. For example, appendDeviceInfo().appendTFCardManager(false) yields
 * {"Items":{"DeviceInfo":true,"TFCardManager":false}}.
 */
package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.base.MonitorDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 能力读取会话：append* 选定要读的能力段，commit 后设备回复的值并入能力集。
 * 请求带 {"Items":{"段":参数}}。
 */
public class GetOptionSession extends Session<GetOptionSession> {

    /**
     * One entry per section name; appending a section again replaces its earlier value, so
     * appendChannelManager() followed by appendChannelManager(2) sends ChannelManager 2.
     */
    private final JSONObject mItems = new JSONObject();
    /**
     * Null unless setVersion was called; when set, it is sent as Version beside Items.
     */
    private String mVersion;

    public GetOptionSession(MonitorDevice device, JSONObject options, int channel) {
        super(device, options, channel);
    }

    @Override
    protected String method() {
        return "get";
    }

    @Override
    protected boolean fillRequest(JSONObject request) throws JSONException {
        if (mItems.length() == 0) {
            return false;
        }
        request.put("Items", mItems);
        if (mVersion != null) {
            request.put("Version", mVersion);
        }
        return true;
    }

    private GetOptionSession append(String section, Object param) {
        // put only throws for a null key or a non-finite number; the keys here are fixed names and
        // the values are booleans, arrays or ints, so the exception is ignored.
        try {
            mItems.put(section, param);
        } catch (JSONException ignored) {
        }
        return this;
    }

    private GetOptionSession append(String section) {
        return append(section, true);
    }

    public GetOptionSession appendDeviceInfo() {
        return append("DeviceInfo");
    }

    public GetOptionSession appendCapabilitySet() {
        return append("CapabilitySet");
    }

    public GetOptionSession appendChnCapabilitySet() {
        return append("ChnCapabilitySet");
    }

    public GetOptionSession appendChannelInfo() {
        return append("ChannelInfo");
    }

    public GetOptionSession appendChannelStatus() {
        return append("ChannelStatus");
    }

    public GetOptionSession appendChannelManager() {
        return append("ChannelManager");
    }

    /**
     * @param channel 只读该通道
     */
    public GetOptionSession appendChannelManager(int channel) {
        return append("ChannelManager", channel);
    }

    public GetOptionSession appendAlarmSetting() {
        return append("AlarmSetting");
    }

    public GetOptionSession appendAlexa() {
        return append("Alexa");
    }

    public GetOptionSession appendCoverSetting() {
        return append("CoverSetting");
    }

    public GetOptionSession appendFeature() {
        return append("Feature");
    }

    public GetOptionSession appendFisheyeSetting() {
        return append("FisheyeSetting");
    }

    public GetOptionSession appendFrequencyMode() {
        return append("FrequencyMode");
    }

    public GetOptionSession appendLTE() {
        return append("LTE");
    }

    public GetOptionSession appendLteModule() {
        return append("LteModule");
    }

    public GetOptionSession appendLedPwm() {
        return append("LedPwm");
    }

    public GetOptionSession appendModeSetting() {
        return append("ModeSetting");
    }

    /**
     * 读取模式设置，同时读取可选的红外模式
     */
    public GetOptionSession appendModeSettingWithIRCutMode() {
        // Two sections in one session; both reach the device in the same Items object.
        append("ModeSetting");
        return append("IRCutMode");
    }

    public GetOptionSession appendOSSCloudSetting() {
        return append("OSSCloudSetting");
    }

    public GetOptionSession appendPromptSounds() {
        return append("PromptSounds");
    }

    public GetOptionSession appendPtzManager() {
        return append("PtzManager");
    }

    public GetOptionSession appendRecord() {
        return append("Record");
    }

    public GetOptionSession appendRecordManager() {
        return append("RecordManager");
    }

    /**
     * @param all 是否读取全部子项
     */
    public GetOptionSession appendSystemOperation(boolean all) {
        // The boolean itself is the section's value, so false sends SystemOperation false rather
        // than leaving the section out.
        return append("SystemOperation", all);
    }

    /**
     * @param all   是否读取全部子项
     * @param extra 附加的读取标志，原样交给设备
     */
    public GetOptionSession appendSystemOperation(boolean all, boolean extra) {
        // Sent as a two-element array, for example [true,false] when all is true and extra is
        // false.
        return append("SystemOperation", new JSONArray().put(all).put(extra));
    }

    /**
     * @param all 是否读取全部子项
     */
    public GetOptionSession appendTFCardManager(boolean all) {
        return append("TFCardManager", all);
    }

    public GetOptionSession appendVideoManager() {
        return append("VideoManager");
    }

    public GetOptionSession appendWirelessCheck() {
        return append("WirelessCheck");
    }

    public GetOptionSession appendWirelessManager() {
        return append("WirelessManager");
    }

    public GetOptionSession appendWirelessStation() {
        return append("WirelessStation");
    }

    public GetOptionSession appendWorkMode() {
        return append("WorkMode");
    }

    /**
     * 测试某通道的连接
     */
    public GetOptionSession testChannelManager(int channel) {
        return append("ChannelManagerTest", channel);
    }

    /**
     * 网关开始为该通道添加（配对）设备
     */
    public GetOptionSession addChannelOperation(int channel) {
        // Shares the AddChannel key with abortAddChannelOperation, so whichever is called last in
        // a session is the one sent: channel 3 followed by an abort gives AddChannel -1.
        return append("AddChannel", channel);
    }

    /**
     * 网关放弃添加通道
     */
    public GetOptionSession abortAddChannelOperation() {
        return append("AddChannel", -1);
    }

    /**
     * @param version 请求使用的协议版本
     */
    public GetOptionSession setVersion(String version) {
        // May be called before or after the appends; it is only read when fillRequest builds the
        // request.
        mVersion = version;
        return this;
    }

    /**
     * 取消：关闭会话，不再处理回复
     */
    public void cancel() {
        close();
    }
}
