// Stand-in for the camera SDK (com.app.jagles, not available): the option set of a JADevice.
// It holds what the device reported through option sessions as one JSON object; each getter reads
// its own item (per-channel items under "Channels/<channel>/"), null when the device never sent
// it, except these: a capability of SupportLv, SupportAddChannel, SupportChannelSetting,
// SupportTwoWayTalk, SupportSetWifi, SupportWirelessCheck, SupportReboot, SupportResetDefault,
// SupportCoverSetting, SupportOSDSet and SupportLightControl reads as not supported, and the PTZ
// capability, cloud channel count, OSD text position and LED switch read as none, 0 or off.
// Getters with "override" read a value pending in the restore session first: the set session the
// settings screen saved, which its sub-pages take back through restoreSession().
package com.app.jagles.realDevice;

import android.os.SystemClock;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JAOptions implements Options {

    private final JSONObject mStore = new JSONObject();
    private MonitorDevice mDevice;
    private int mChannel;
    private SetOptionSession mRestoreSession;
    private boolean mMatchExistsGettingObj = true;
    private int mGetting;
    private long mGotTime;

    private final OptionSessionCallback mGotCallback = new OptionSessionCallback() {
        @Override
        public void onSessionListener(MonitorDevice device, int resultCode, int errorCode, int channel) {
            synchronized (JAOptions.this) {
                mGetting = Math.max(0, mGetting - 1);
                if (resultCode == 0) {
                    mGotTime = SystemClock.elapsedRealtime();
                }
            }
        }
    };

    @Override
    public void bindDevice(MonitorDevice device) {
        mDevice = device;
    }

    @Override
    public SetOptionSession newSetSession() {
        return new SetOptionSession(mDevice, mStore, mChannel);
    }

    @Override
    public synchronized GetOptionSession newGetSession() {
        mGetting++;
        return new GetOptionSession(mDevice, mStore, mChannel).addListener(mGotCallback);
    }

    @Override
    public void clearAllOptions() {
        synchronized (mStore) {
            List<String> keys = new ArrayList<>();
            Iterator<String> it = mStore.keys();
            while (it.hasNext()) {
                keys.add(it.next());
            }
            for (String key : keys) {
                mStore.remove(key);
            }
        }
        mGotTime = 0;
    }

    @Override
    public synchronized SetOptionSession restoreSession() {
        SetOptionSession saved = SetOptionSession.restore(mStore);
        if (saved != null) {
            mRestoreSession = saved;
        } else if (mRestoreSession == null || mRestoreSession.isClosed()) {
            mRestoreSession = newSetSession();
        }
        return mRestoreSession;
    }

    @Override
    public void setChannel(int channel) {
        mChannel = channel;
    }

    @Override
    public Object optObject(String... keys) {
        synchronized (mStore) {
            Object current = mStore;
            for (String key : keys) {
                if (!(current instanceof JSONObject)) {
                    return null;
                }
                current = ((JSONObject) current).opt(key);
            }
            return current == JSONObject.NULL ? null : current;
        }
    }

    @Override
    public synchronized boolean isGot() {
        return mGotTime != 0;
    }

    @Override
    public synchronized boolean isGetting() {
        return mGetting > 0;
    }

    @Override
    public Options disableMatchExistsGettingObj() {
        mMatchExistsGettingObj = false;
        return this;
    }

    @Override
    public void restoreExistsGettingObj() {
        mMatchExistsGettingObj = true;
    }

    @Override
    public synchronized int gotTimeFromNowInSec() {
        return mGotTime == 0 ? -1 : (int) ((SystemClock.elapsedRealtime() - mGotTime) / 1000);
    }

    @Override
    public int getPTZCapability() {
        Integer capability = integer(value("PTZCapability", false));
        return capability == null ? PTZ_NONE : capability;
    }

    @Override
    public int getCloudChannelCount() {
        Integer count = integer(value("CloudChannelCount", false));
        return count == null ? 0 : count;
    }

    @Override
    public String getDeviceId() {
        return str(value("DeviceId", false));
    }

    private static String channelKey(int channel, String key) {
        return channel < 0 ? key : "Channels/" + channel + "/" + key;
    }

    private Object value(String path, boolean override) {
        SetOptionSession saved = SetOptionSession.restore(mStore);
        SetOptionSession session = saved != null ? saved : mRestoreSession;
        if (override && session != null && mMatchExistsGettingObj) {
            Object pending = session.getPendingSettings().opt(path);
            if (pending != null && pending != JSONObject.NULL) {
                return pending;
            }
        }
        return optObject(path.split("/"));
    }

    private void put(String path, Object value) {
        String[] keys = path.split("/");
        synchronized (mStore) {
            try {
                JSONObject current = mStore;
                for (int i = 0; i < keys.length - 1; i++) {
                    JSONObject next = current.optJSONObject(keys[i]);
                    if (next == null) {
                        next = new JSONObject();
                        current.put(keys[i], next);
                    }
                    current = next;
                }
                current.put(keys[keys.length - 1], value);
            } catch (JSONException ignored) {
            }
        }
    }

    private static String str(Object o) {
        return o == null ? null : o.toString();
    }

    private static Integer integer(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? null : Integer.valueOf(o.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int integerOr(Object o, int def) {
        Integer i = integer(o);
        return i == null ? def : i;
    }

    private static Boolean bool(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof Number) {
            return ((Number) o).intValue() != 0;
        }
        return o == null ? null : Boolean.valueOf(o.toString());
    }

    private static boolean boolOr(Object o, boolean def) {
        Boolean b = bool(o);
        return b == null ? def : b;
    }

    private static double dblOr(Object o, double def) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return o == null ? def : Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<String> strList(Object o) {
        if (!(o instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) o;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    private static List<Integer> intList(Object o) {
        if (!(o instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) o;
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }

    private static List<Long> longList(Object o) {
        if (!(o instanceof JSONArray)) {
            return null;
        }
        JSONArray array = (JSONArray) o;
        List<Long> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optLong(i));
        }
        return list;
    }

    private static Integer[] intArray(Object o) {
        List<Integer> list = intList(o);
        return list == null ? null : list.toArray(new Integer[0]);
    }

    @Override
    public Integer getMaxChannel() {
        return integer(value("MaxChannel", false));
    }

    @Override
    public String getIPCam() {
        return str(value("IPCam", false));
    }

    @Override
    public String getWorkMode(boolean override) {
        return str(value("WorkMode", override));
    }

    @Override
    public String getCapabilitySet() {
        return str(value("CapabilitySet", false));
    }

    @Override
    public List<String> getWorkModes() {
        return strList(value("WorkModes", false));
    }

    @Override
    public Boolean isCloudBound() {
        return bool(value("CloudBound", false));
    }

    @Override
    public boolean isLedEnabled() {
        return boolOr(value("LedEnabled", false), false);
    }

    @Override
    public Boolean isSupportLv() {
        return boolOr(value("SupportLv", false), false);
    }

    @Override
    public Boolean isVideoMirrorEnabled(boolean override) {
        return bool(value("VideoMirrorEnabled", override));
    }

    @Override
    public Boolean isVideoFlipEnabled(boolean override) {
        return bool(value("VideoFlipEnabled", override));
    }

    @Override
    public Boolean getAlexa() {
        return bool(value("Alexa", false));
    }

    @Override
    public String getTalkMode(boolean override) {
        return str(value("TalkMode", override));
    }

    @Override
    public String getRecordMode(boolean override) {
        return str(value("RecordMode", override));
    }

    @Override
    public Integer getOutputVolume(boolean override) {
        return integer(value("OutputVolume", override));
    }

    @Override
    public Integer getInputVolume(boolean override) {
        return integer(value("InputVolume", override));
    }

    @Override
    public Boolean supportPTZ() {
        return bool(value("SupportPTZ", false));
    }

    @Override
    public Boolean supportIrControl() {
        return bool(value("SupportIrControl", false));
    }

    @Override
    public Boolean supportAF() {
        return bool(value("SupportAF", false));
    }

    @Override
    public String getIRCutMode(boolean override) {
        return str(value("IRCutMode", override));
    }

    @Override
    public Boolean getGuardEnable() {
        return bool(value("GuardEnable", false));
    }

    @Override
    public Integer getGuardIndex() {
        return integer(value("GuardIndex", false));
    }

    @Override
    public Integer getGuardStay() {
        return integer(value("GuardStay", false));
    }

    @Override
    public Integer[] getGuardSchedule() {
        return intArray(value("GuardSchedule", false));
    }

    @Override
    public Integer[] getVideoResolution() {
        return intArray(value("VideoResolution", false));
    }

    @Override
    public String getWTType() {
        return str(value("WTType", false));
    }

    @Override
    public Integer getWTSample() {
        return integer(value("WTSample", false));
    }

    @Override
    public Integer getLedChannelCount() {
        return integer(value("LedChannelCount", false));
    }

    @Override
    public Integer getLedChannelType(int channel) {
        return integer(value(channelKey(channel, "LedChannelType"), false));
    }

    @Override
    public Integer getLedChannelValue(int channel) {
        return integer(value(channelKey(channel, "LedChannelValue"), false));
    }

    @Override
    public boolean supportAddChannel() {
        return boolOr(value("SupportAddChannel", false), false);
    }

    @Override
    public String getAddChannelStatus() {
        return str(value("AddChannelStatus", false));
    }

    @Override
    public List<String> getAddChannelErrorCode() {
        return strList(value("AddChannelErrorCode", false));
    }

    @Override
    public Integer getAddChannelLeftTimeout() {
        return integer(value("AddChannelLeftTimeout", false));
    }

    @Override
    public String getChannelInfo(boolean override) {
        return str(value("ChannelInfo", override));
    }

    @Override
    public String getChannelModel(int channel) {
        return str(value(channelKey(channel, "ChannelModel"), false));
    }

    @Override
    public Integer getChannelBattery(int channel) {
        return integer(value(channelKey(channel, "ChannelBattery"), false));
    }

    @Override
    public String getChannelBatteryStatus(int channel) {
        return str(value(channelKey(channel, "ChannelBatteryStatus"), false));
    }

    @Override
    public Integer getChannelSignal(int channel) {
        return integer(value(channelKey(channel, "ChannelSignal"), false));
    }

    @Override
    public Integer getChannelCloudType(int channel) {
        return integer(value(channelKey(channel, "ChannelCloudType"), false));
    }

    @Override
    public Integer getChannelStatus(int channel) {
        return integer(value(channelKey(channel, "ChannelStatus"), false));
    }

    @Override
    public String getChannelRecordMode(int channel) {
        return str(value(channelKey(channel, "ChannelRecordMode"), false));
    }

    @Override
    public String getChannelDevType(int channel) {
        return str(value(channelKey(channel, "ChannelDevType"), false));
    }

    @Override
    public String getChannelODMNum(int channel) {
        return str(value(channelKey(channel, "ChannelODMNum"), false));
    }

    @Override
    public Integer getChannelPIRStatus(int channel) {
        return integer(value(channelKey(channel, "ChannelPIRStatus"), false));
    }

    @Override
    public String getChannelSerialNum(int channel) {
        return str(value(channelKey(channel, "ChannelSerialNum"), false));
    }

    @Override
    public String getChannelFWVersion(int channel) {
        return str(value(channelKey(channel, "ChannelFWVersion"), false));
    }

    @Override
    public String getChannelFWMagic(int channel) {
        return str(value(channelKey(channel, "ChannelFWMagic"), false));
    }

    @Override
    public boolean isSupportChannelSetting() {
        return boolOr(value("SupportChannelSetting", false), false);
    }

    @Override
    public Boolean supportAudioInput(boolean override) {
        return bool(value("SupportAudioInput", override));
    }

    @Override
    public Boolean supportAudioOutput(boolean override) {
        return bool(value("SupportAudioOutput", override));
    }

    @Override
    public boolean supportTwoWayTalk() {
        return boolOr(value("SupportTwoWayTalk", false), false);
    }

    @Override
    public Integer getUTCTime(boolean override) {
        return integer(value("UTCTime", override));
    }

    @Override
    public Integer getTimezone(boolean override) {
        return integer(value("Timezone", override));
    }

    @Override
    public Boolean isDaylightSavingTimeEnabled(boolean override) {
        return bool(value("DaylightSavingTimeEnabled", override));
    }

    @Override
    public String getDaylightSavingTime(boolean override) {
        return str(value("DaylightSavingTime", override));
    }

    @Override
    public String getDaylightSavingCountry(boolean override) {
        return str(value("DaylightSavingCountry", override));
    }

    @Override
    public String getWirelessSSID() {
        return str(value("WirelessSSID", false));
    }

    @Override
    public Integer getWirelessSignal() {
        return integer(value("WirelessSignal", false));
    }

    @Override
    public String getWirelessState() {
        return str(value("WirelessState", false));
    }

    @Override
    public String getWirelessAPs() {
        return str(value("WirelessAPs", false));
    }

    @Override
    public Boolean getWirelessEnable() {
        return bool(value("WirelessEnable", false));
    }

    @Override
    public String getLTEOperator() {
        return str(value("LTEOperator", false));
    }

    @Override
    public String getLTEPhone() {
        return str(value("LTEPhone", false));
    }

    @Override
    public String getLTEICCID() {
        return str(value("LTEICCID", false));
    }

    @Override
    public String getLteModuleIMEI() {
        return str(value("LteModuleIMEI", false));
    }

    @Override
    public Integer getLTESignal() {
        return integer(value("LTESignal", false));
    }

    @Override
    public String getLTESimType() {
        return str(value("LTESimType", false));
    }

    @Override
    public String getTFCardStatus() {
        return str(value("TFCardStatus", false));
    }

    @Override
    public String getTFCardTotalSpace() {
        return str(value("TFCardTotalSpace", false));
    }

    @Override
    public String getTFCardLeaveSpace() {
        return str(value("TFCardLeaveSpace", false));
    }

    @Override
    public boolean isSupportSetWifi() {
        return boolOr(value("SupportSetWifi", false), false);
    }

    @Override
    public Integer getWirelessChannel(boolean override) {
        return integer(value("WirelessChannel", override));
    }

    @Override
    public Integer getWirelessThroughput() {
        return integer(value("WirelessThroughput", false));
    }

    @Override
    public boolean isSupportWirelessCheck() {
        return boolOr(value("SupportWirelessCheck", false), false);
    }

    @Override
    public Boolean isChannelEnabled(int channel) {
        return bool(value(channelKey(channel, "ChannelEnabled"), false));
    }

    @Override
    public Boolean isChannelOnCharging(int channel) {
        return bool(value(channelKey(channel, "ChannelOnCharging"), false));
    }

    @Override
    public Boolean isChannelCloudEnabled(int channel) {
        return bool(value(channelKey(channel, "ChannelCloudEnabled"), false));
    }

    @Override
    public Boolean isChannelVersionLastest(int channel) {
        return bool(value(channelKey(channel, "ChannelVersionLastest"), false));
    }

    @Override
    public boolean isSupportReboot() {
        return boolOr(value("SupportReboot", false), false);
    }

    @Override
    public boolean isSupportResetDefault() {
        return boolOr(value("SupportResetDefault", false), false);
    }

    @Override
    public String getRecordDateInfo() {
        return str(value("RecordDateInfo", false));
    }

    @Override
    public Integer getChannelManagerChannel() {
        return integer(value("ChannelManagerChannel", false));
    }

    @Override
    public List<String> getPromptLanguages() {
        return strList(value("PromptLanguages", false));
    }

    @Override
    public String getPromptLanguage(boolean override) {
        return str(value("PromptLanguage", override));
    }

    @Override
    public List<String> getIRCutModes() {
        return strList(value("IRCutModes", false));
    }

    @Override
    public Integer getAudioSample() {
        return integer(value("AudioSample", false));
    }

    @Override
    public Boolean isPushEnabled(boolean override) {
        return bool(value("PushEnabled", override));
    }

    @Override
    public Boolean isPromptEnabled(boolean override) {
        return bool(value("PromptEnabled", override));
    }

    @Override
    public String getConvenientSetting() {
        return str(value("ConvenientSetting", false));
    }

    @Override
    public Boolean isMotionEnabled(boolean override) {
        return bool(value("MotionEnabled", override));
    }

    @Override
    public Boolean isLEDEnabled(boolean override) {
        return bool(value("LEDEnabled", override));
    }

    @Override
    public Boolean isAudioEnabled(boolean override) {
        return bool(value("AudioEnabled", override));
    }

    @Override
    public Boolean isTimeRecordEnabled(boolean override) {
        return bool(value("TimeRecordEnabled", override));
    }

    @Override
    public String getTimeRecordSchedule(boolean override) {
        return str(value("TimeRecordSchedule", override));
    }

    @Override
    public Boolean isShutDownEnabled(boolean override) {
        return bool(value("ShutDownEnabled", override));
    }

    @Override
    public String getImageStyle(boolean override) {
        return str(value("ImageStyle", override));
    }

    @Override
    public String getImageDefinition(boolean override) {
        return str(value("ImageDefinition", override));
    }

    @Override
    public Integer getPowerLineFrequency(boolean override) {
        return integer(value("PowerLineFrequency", override));
    }

    @Override
    public Integer getMotionRecordDuration(boolean override) {
        return integer(value("MotionRecordDuration", override));
    }

    @Override
    public String getVideoCoverAreas(boolean override) {
        return str(value("VideoCoverAreas", override));
    }

    @Override
    public String getMotionLevel(boolean override) {
        return str(value("MotionLevel", override));
    }

    @Override
    public String getMotionType(boolean override) {
        return str(value("MotionType", override));
    }

    @Override
    public List<Long> getMotionAreaGrid(boolean override) {
        return longList(value("MotionAreaGrid", override));
    }

    @Override
    public String getMotionAreaLine(boolean override) {
        return str(value("MotionAreaLine", override));
    }

    @Override
    public Integer getMotionAreaMaxLine() {
        return integer(value("MotionAreaMaxLine", false));
    }

    @Override
    public Integer[] getMotionAreaRect() {
        return intArray(value("MotionAreaRect", false));
    }

    @Override
    public List<Integer> getMotionSchedule(boolean override, int monitorMode) {
        return intList(value("MotionSchedule", override));
    }

    @Override
    public List<Integer> getTimerSchedule(boolean override, int monitorMode) {
        return intList(value("TimerSchedule", override));
    }

    @Override
    public List<Integer> getAlarmSchedule(boolean override, int monitorMode) {
        return intList(value("AlarmSchedule", override));
    }

    @Override
    public Boolean isPIREnabled(boolean override) {
        return bool(value("PIREnabled", override));
    }

    @Override
    public List<Integer> getPIRSchedule(boolean override) {
        return intList(value("PIRSchedule", override));
    }

    @Override
    public Boolean isGatewayMotionRingEnabled(boolean override) {
        return bool(value("GatewayMotionRingEnabled", override));
    }

    @Override
    public Integer getPIRDelayTime(boolean override) {
        return integer(value("PIRDelayTime", override));
    }

    @Override
    public Boolean isGatewayMotionRingCustom(boolean override) {
        return bool(value("GatewayMotionRingCustom", override));
    }

    @Override
    public Boolean isMotionTrackEnabled(boolean override) {
        return bool(value("MotionTrackEnabled", override));
    }

    @Override
    public Boolean isMotionRecordEnabled(boolean override) {
        return bool(value("MotionRecordEnabled", override));
    }

    @Override
    public Boolean isMotionRingEnabled(boolean override) {
        return bool(value("MotionRingEnabled", override));
    }

    @Override
    public Integer getPIRPushTime(boolean override) {
        return integer(value("PIRPushTime", override));
    }

    @Override
    public Boolean isMotionRingCustom(boolean override) {
        return bool(value("MotionRingCustom", override));
    }

    @Override
    public List<Integer> getPushSchedule(boolean override) {
        return intList(value("PushSchedule", override));
    }

    @Override
    public List<Integer> getWTSch(boolean override, int type) {
        return intList(value("WTSch" + type, override));
    }

    @Override
    public Boolean isWTSchEnable(boolean override, int type) {
        return bool(value("WTSchEnable" + type, override));
    }

    @Override
    public String getNetworkStatus(boolean override) {
        return str(value("NetworkStatus", override));
    }

    @Override
    public List<Integer> getShutDownSchedule(boolean override) {
        return intList(value("ShutDownSchedule", override));
    }

    @Override
    public String getOSDTextStr(boolean override) {
        return str(value("OSDTextStr", override));
    }

    @Override
    public String getFixMode(boolean override) {
        return str(value("FixMode", override));
    }

    @Override
    public String getFixParams(boolean override) {
        return str(value("FixParams", override));
    }

    @Override
    public Boolean isFaceDetectionEnabled(boolean override) {
        return bool(value("FaceDetectionEnabled", override));
    }

    @Override
    public Boolean isDrawFaceRegionEnabled(boolean override) {
        return bool(value("DrawFaceRegionEnabled", override));
    }

    @Override
    public Boolean isHumanDetectionEnabled(boolean override) {
        return bool(value("HumanDetectionEnabled", override));
    }

    @Override
    public String getHumanDetectionLevel(boolean override) {
        return str(value("HumanDetectionLevel", override));
    }

    @Override
    public Boolean isDrawHumanRegionEnabled(boolean override) {
        return bool(value("DrawHumanRegionEnabled", override));
    }

    @Override
    public void updateFeatureEnabled(boolean enabled) {
        put("FeatureEnabled", enabled);
    }

    @Override
    public void updateMotionEnabled(boolean enabled) {
        put("MotionEnabled", enabled);
    }

    @Override
    public void updatePIREnabled(boolean enabled, int channel) {
        put(channelKey(channel, "PIREnabled"), enabled);
    }

    @Override
    public void updateOSDFormat(int format) {
        put("OSDFormat", format);
    }

    @Override
    public void updateTalkMode(String talkMode) {
        put("TalkMode", talkMode);
    }

    @Override
    public void updateTimezone(int timezone) {
        put("Timezone", timezone);
    }

    @Override
    public String getUsageScenario(boolean override) {
        return str(value("UsageScenario", override));
    }

    @Override
    public String getPTZCruiseMode(boolean override) {
        return str(value("PTZCruiseMode", override));
    }

    @Override
    public boolean isSupportCoverSetting() {
        return boolOr(value("SupportCoverSetting", false), false);
    }

    @Override
    public Boolean isSupportOSDSet() {
        return boolOr(value("SupportOSDSet", false), false);
    }

    @Override
    public Boolean isLiveFeatureEnabled(boolean override) {
        return bool(value("LiveFeatureEnabled", override));
    }

    @Override
    public Boolean isPlaybackFeatureEnabled(boolean override) {
        return bool(value("PlaybackFeatureEnabled", override));
    }

    @Override
    public String getOSDFormat(boolean override) {
        return str(value("OSDFormat", override));
    }

    @Override
    public double getOSDTextX(boolean override) {
        return dblOr(value("OSDTextX", override), 0);
    }

    @Override
    public double getOSDTextY(boolean override) {
        return dblOr(value("OSDTextY", override), 0);
    }

    @Override
    public Integer getLightControl() {
        return integer(value("LightControl", false));
    }

    @Override
    public Boolean isSupportLightControl(int channel) {
        return boolOr(value(channelKey(channel, "SupportLightControl"), false), false);
    }

    @Override
    public Boolean isLightAlarmEnable(boolean override) {
        return bool(value("LightAlarmEnable", override));
    }

    @Override
    public Integer getLightAlarmDuration(boolean override) {
        return integer(value("LightAlarmDuration", override));
    }

    @Override
    public Boolean isDoorbellRingCustom(boolean override) {
        return bool(value("DoorbellRingCustom", override));
    }

    @Override
    public Boolean isDoorbellRingEnabled(boolean override) {
        return bool(value("DoorbellRingEnabled", override));
    }

    @Override
    public Integer getBatteryDevMinPowerLimit() {
        return integer(value("BatteryDevMinPowerLimit", false));
    }

    @Override
    public Integer getBatterDevMaxPowerLimit() {
        return integer(value("BatterDevMaxPowerLimit", false));
    }

    @Override
    public String getLedData(boolean override) {
        return str(value("LedData", override));
    }

    @Override
    public String getLedProduct() {
        return str(value("LedProduct", false));
    }

    @Override
    public Integer getLedProject() {
        return integer(value("LedProject", false));
    }

    @Override
    public Integer getPTZSpeed() {
        return integer(value("PTZSpeed", false));
    }

    @Override
    public Integer getUpgradeProgress() {
        return integer(value("UpgradeProgress", false));
    }

    @Override
    public String getUpgradeStatus() {
        return str(value("UpgradeStatus", false));
    }

    @Override
    public String getUpgradeErrDescription() {
        return str(value("UpgradeErrDescription", false));
    }

    @Override
    public Integer getUpgradeIndex() {
        return integer(value("UpgradeIndex", false));
    }
}
