/*
 * Declares the contract for a device's option set: an implementation is bound to a MonitorDevice,
 * exposes capabilities and settings through typed getters, and hands out set and get sessions for
 * changing or reading them. Per-channel queries take a channel index as a plain int, and
 * setChannel takes one for the option set as a whole. Getters with boxed return types (Boolean,
 * Integer, Integer arrays) can hand back null, so callers must check before unboxing, whereas the
 * primitive-returning ones always yield a value. The update methods near the end pass single
 * values straight in, outside the session steps listed in the interface Javadoc.
 */
package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.base.MonitorDevice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 设备能力集<br>
 * 操作步骤：
 * <ol>
 *     <li>调用{@link #newSetSession()}(或者{@link #newGetSession()})建立操作会话</li>
 *     <li>设置(或获取)具体能力项的值</li>
 *     <li>调用{@link com.dalvafen.bussiness.device.option.Session#commit()}将更新提交给设备(放弃更新调用{@link #restoreSession() Options.Session#interrupt()}）</li>
 *     <li>调用{@link com.dalvafen.bussiness.device.option.Session#release()}完成一次会话操作</li>
 * </ol>
 * <p>
 * 注意:划重点<br>
 * 绝对禁止忽略设备能力项特性，尤其在设置能力项持久化初始值时<br>
 * 每种能力值还需要认真考虑是否需要组合设置
 * </p>
 */
public interface Options {
    /**
     * Pan/tilt capability codes where 3 equals PTZ_VERTICAL | PTZ_HORIZONTAL (1 | 2), so a bitwise
     * test such as (cap & PTZ_HORIZONTAL) != 0 is true for 2 and 3 and false for 0 and 1.
     */
    int PTZ_NONE = 0;
    int PTZ_VERTICAL = 1;
    int PTZ_HORIZONTAL = 2;
    int PTZ_HORIZONTAL_VERTICAL = 3;

    /**
     * Source retention makes the compiler drop this annotation, so it marks PTZ values only for
     * readers of the source and cannot be inspected by reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PTZ_CAPABILITY {}

    /**
     * 能力集与设备进行绑定<br>
     */
    void bindDevice(MonitorDevice device);

    /**
     * 创建能力设置操作会话
     *
     * @return 设置会话
     */
    SetOptionSession newSetSession();

    /**
     * 创建能力读取操作会话
     *
     * @return 读取会话
     */
    GetOptionSession newGetSession();

    /**
     * 清理全部设备能力项<br>
     */
    void clearAllOptions();

    /**
     * 恢复会话中的数据，使会话中的数据与OptionSet中保持一致
     *
     * @return 会话
     */
    SetOptionSession restoreSession();

    /**
     * 设置通道index
     */
    void setChannel(int channel);

    /**
     * Keys are varargs, so a call with no keys passes an empty array rather than null, and the
     * caller must cast the Object result to the stored value's type.
     */
    Object optObject(String... keys);

    /**
     * Boxed Integer, unlike the primitive getCloudChannelCount, so a null result must be handled
     * before comparing it with a channel index.
     */
    Integer getMaxChannel();

    String getDeviceId();

    String getIPCam();

    String getWorkMode(boolean override);

    String getCapabilitySet();

    List<String> getWorkModes();

    Boolean isCloudBound();

    /**
     * Primitive boolean results, so these two always answer true or false and never null.
     */
    boolean isGot();

    boolean isGetting();

    boolean isLedEnabled();

    Boolean isSupportLv();

    Boolean isVideoMirrorEnabled(boolean override);

    Boolean isVideoFlipEnabled(boolean override);

    Boolean getAlexa();

    String getTalkMode(boolean override);

    String getRecordMode(boolean override);

    Integer getOutputVolume(boolean override);

    Integer getInputVolume(boolean override);

    Boolean supportPTZ();

    Boolean supportIrControl();

    Boolean supportAF();

    String getIRCutMode(boolean override);

    Boolean getGuardEnable();

    Integer getGuardIndex();

    Integer getGuardStay();

    /**
     * Both the array reference and each Integer element can be null, so check before unboxing an
     * element.
     */
    Integer[] getGuardSchedule();

    Integer[] getVideoResolution();

    String getWTType();

    Integer getWTSample();

    Integer getLedChannelCount();

    /**
     * The signature sets no range for channel, so check the index against the matching count, here
     * getLedChannelCount, before calling.
     */
    Integer getLedChannelType(int channel);

    Integer getLedChannelValue(int channel);

    boolean supportAddChannel();

    String getAddChannelStatus();

    List<String> getAddChannelErrorCode();

    Integer getAddChannelLeftTimeout();

    String getChannelInfo(boolean override);

    String getChannelModel(int channel);

    Integer getChannelBattery(int channel);

    String getChannelBatteryStatus(int channel);

    Integer getChannelSignal(int channel);

    Integer getChannelCloudType(int channel);

    Integer getChannelStatus(int channel);

    String getChannelRecordMode(int channel);

    String getChannelDevType(int channel);

    String getChannelODMNum(int channel);

    Integer getChannelPIRStatus(int channel);

    String getChannelSerialNum(int channel);

    String getChannelFWVersion(int channel);

    String getChannelFWMagic(int channel);

    boolean isSupportChannelSetting();

    Boolean supportAudioInput(boolean override);

    Boolean supportAudioOutput(boolean override);

    boolean supportTwoWayTalk();

    Integer getUTCTime(boolean override);

    Integer getTimezone(boolean override);

    Boolean isDaylightSavingTimeEnabled(boolean override);

    String getDaylightSavingTime(boolean override);

    String getDaylightSavingCountry(boolean override);

    String getWirelessSSID();

    Integer getWirelessSignal();

    String getWirelessState();

    String getWirelessAPs();

    Boolean getWirelessEnable();

    String getLTEOperator();

    String getLTEPhone();

    String getLTEICCID();

    String getLteModuleIMEI();

    Integer getLTESignal();

    String getLTESimType();

    String getTFCardStatus();

    String getTFCardTotalSpace();

    String getTFCardLeaveSpace();

    boolean isSupportSetWifi();

    Integer getWirelessChannel(boolean override);

    Integer getWirelessThroughput();

    boolean isSupportWirelessCheck();

    /**
     * Returns a primitive int, so it always yields a number where the boxed channel getters could
     * give null.
     */
    int getCloudChannelCount();

    Boolean isChannelEnabled(int channel);

    Boolean isChannelOnCharging(int channel);

    Boolean isChannelCloudEnabled(int channel);

    Boolean isChannelVersionLastest(int channel);

    boolean isSupportReboot();

    boolean isSupportResetDefault();

    String getRecordDateInfo();

    Integer getChannelManagerChannel();

    List<String> getPromptLanguages();

    String getPromptLanguage(boolean override);

    List<String> getIRCutModes();

    Integer getAudioSample();

    Boolean isPushEnabled(boolean override);

    Boolean isPromptEnabled(boolean override);

    String getConvenientSetting();

    Boolean isMotionEnabled(boolean override);

    Boolean isLEDEnabled(boolean override);

    Boolean isAudioEnabled(boolean override);

    Boolean isTimeRecordEnabled(boolean override);

    String getTimeRecordSchedule(boolean override);

    Boolean isShutDownEnabled(boolean override);

    String getImageStyle(boolean override);

    String getImageDefinition(boolean override);

    Integer getPowerLineFrequency(boolean override);

    Integer getMotionRecordDuration(boolean override);

    String getVideoCoverAreas(boolean override);

    String getMotionLevel(boolean override);

    String getMotionType(boolean override);

    List<Long> getMotionAreaGrid(boolean override);

    String getMotionAreaLine(boolean override);

    Integer getMotionAreaMaxLine();

    Integer[] getMotionAreaRect();

    /**
     * These three schedule getters take an int monitorMode besides override, so each call reads a
     * schedule for one mode; the returned List may itself be null.
     */
    List<Integer> getMotionSchedule(boolean override,int monitorMode);

    List<Integer> getTimerSchedule(boolean override,int monitorMode);

    List<Integer> getAlarmSchedule(boolean override,int monitorMode);

    Boolean isPIREnabled(boolean override);

    List<Integer> getPIRSchedule(boolean override);

    Boolean isGatewayMotionRingEnabled(boolean override);

    Integer getPIRDelayTime(boolean override);

    Boolean isGatewayMotionRingCustom(boolean override);

    Boolean isMotionTrackEnabled(boolean override);

    Boolean isMotionRecordEnabled(boolean override);

    Boolean isMotionRingEnabled(boolean override);

    Integer getPIRPushTime(boolean override);

    Boolean isMotionRingCustom(boolean override);

    List<Integer> getPushSchedule(boolean override);

    /**
     * getWTSch and isWTSchEnable select their data by an int type alongside override.
     */
    List<Integer> getWTSch(boolean override, int type);

    Boolean isWTSchEnable(boolean override, int type);

    String getNetworkStatus(boolean override);

    List<Integer> getShutDownSchedule(boolean override);

    String getOSDTextStr(boolean override);

    String getFixMode(boolean override);

    String getFixParams(boolean override);

    Boolean isFaceDetectionEnabled(boolean override);

    Boolean isDrawFaceRegionEnabled(boolean override);

    Boolean isHumanDetectionEnabled(boolean override);

    String getHumanDetectionLevel(boolean override);

    Boolean isDrawHumanRegionEnabled(boolean override);

    /**
     * Returns Options, so the call can be chained straight into a getter.
     */
    Options disableMatchExistsGettingObj();

    void restoreExistsGettingObj();

    /**
     * Primitive int; read against the PTZ_ codes, a result of 3 passes both the 1 and the 2 bit
     * tests.
     */
    int getPTZCapability();

    int gotTimeFromNowInSec();

    /**
     * Each update method passes one new value straight in and returns void, so no
     * SetOptionSession, commit or release takes part in the call itself.
     */
    void updateFeatureEnabled(boolean enabled);

    void updateMotionEnabled(boolean enabled);

    /**
     * Unlike the other update methods, this one also takes a channel index to target a single
     * channel.
     */
    void updatePIREnabled(boolean enabled, int channel);

    void updateOSDFormat(int format);

    void updateTalkMode(String talkMode);

    void updateTimezone(int timezone);

    String getUsageScenario(boolean override);

    String getPTZCruiseMode(boolean override);

    boolean isSupportCoverSetting();

    Boolean isSupportOSDSet();

    Boolean isLiveFeatureEnabled(boolean override);

    Boolean isPlaybackFeatureEnabled(boolean override);

    String getOSDFormat(boolean override);

    /**
     * Coordinates come back as primitive double, so they always hold a value even where other OSD
     * getters can return null.
     */
    double getOSDTextX(boolean override);

    double getOSDTextY(boolean override);

    Integer getLightControl();

    Boolean isSupportLightControl(int channel);

    Boolean isLightAlarmEnable(boolean override);

    Integer getLightAlarmDuration(boolean override);

    Boolean isDoorbellRingCustom(boolean override);

    Boolean isDoorbellRingEnabled(boolean override);

    Integer getBatteryDevMinPowerLimit();

    /**
     * Paired with getBatteryDevMinPowerLimit; both are boxed Integers, so compare min and max only
     * after null checks.
     */
    Integer getBatterDevMaxPowerLimit();

    String getLedData(boolean override);

    String getLedProduct();

    Integer getLedProject();

    Integer getPTZSpeed();

    /**
     * The upgrade getters return boxed Integer or String values, so each may be null and needs a
     * check before arithmetic or comparison.
     */
    Integer getUpgradeProgress();

    String getUpgradeStatus();

    String getUpgradeErrDescription();

    Integer getUpgradeIndex();
}
