/*
 * Wraps one MonitorDevice and the DeviceInfo kept as its property's extra. It answers device-type
 * questions, mostly from serial ID prefixes, and falls back to channel count when no serial is
 * present. It tracks connection and online state and creates helper objects on first use.
 * setConnectDescription, checkOnlineStatus and setBatteryBusyStatus share several fields: the
 * connect description, the cached online state and its timestamp, the connected-before flag and
 * the busy flag. For battery devices, a main-looper Handler schedules a delayed disconnect; after
 * release() the handler is gone and only the busy flag still changes.
 */
package com.dalvafen.modulelist.pojo.wrapper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.jagles.realDevice.JADevice;
import com.dalvafen.bussiness.api.ServerAPI;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.common.DevProperty;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.push.PushHttpCallback;
import com.dalvafen.bussiness.push.PushService;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.absInterface.AlarmMessageAPI;
import com.dalvafen.modulelist.absInterface.ApAPI;
import com.dalvafen.modulelist.absInterface.CloudAPI;
import com.dalvafen.modulelist.absInterface.DisplayAPI;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.helper.wrapper.AlarmHelper;
import com.dalvafen.modulelist.helper.wrapper.ApHelper;
import com.dalvafen.modulelist.helper.wrapper.CloudHelper;
import com.dalvafen.modulelist.helper.wrapper.DeviceSharePermissionHelper;
import com.dalvafen.modulelist.helper.wrapper.DisplayHelper;
import com.dalvafen.modulelist.helper.wrapper.LTEHelper;
import com.dalvafen.modulelist.helper.wrapper.LvCloudHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Most getters go through getInfo(), so they require the device property's extra to be a
 * DeviceInfo; any other type fails the cast with ClassCastException.
 */
public class DeviceWrapper extends BaseDevWrapper {

    /*** 电池设备延迟断开的时间*/
    private static final long   DELAY_TO_OPERATE_BATTERY       = 20000L;
    /*** 检查在线时间间隔*/
    public static final  int    MILLISECOND_INTERVAL_OF_CHECK_ONLINE = 60000;

    /**
     * Time in ms of the last accepted mapping or unMapping call, null until the first one; both
     * methods share it, so one blocks the other for 1000 ms.
     */
    private Long    mMappingOperationTime;
    /**
     * Created on the first getShare() call and then resynced to the current share_status on every
     * call.
     */
    private DeviceSharePermissionHelper mShareHelper;

    /**
     * Cached model; null means not read yet, and setModel can replace it.
     */
    private String mModel;
    /**
     * Cached firmware version in the hex form built by getFwVersion; an empty value makes the next
     * call read it again.
     */
    private String mFwVersion;

    /**
     * Protected, unlike the other helpers, so subclasses can set or replace it; getDisplay creates
     * it only while it is null.
     */
    protected DisplayAPI  mDisplay;
    private CloudAPI      mCloud;
    private LTEAPI        mLTE;
    private ApAPI         mAp;
    private AlarmMessageAPI mAlarm;

    private boolean supportServiceSdk = false;

    //设备状态数据
    private Boolean mIsBusy                           = false;
    /***设备是否是新添加的，用于设备添加完成跳轉的時候使用*/
    private boolean mIsNew;
    /***数据是否已经保存到数据库中*/
    private boolean mHasBeenSaved                     = false;
    /**
     * When true, isLookAsOffline uses the live channel 0 connection, isNormalMode can return true,
     * and hasConnectedBefore reads mConnectedBefore.
     */
    private boolean mIsPreConnect;
    /***C芯片设备是否是按照全属性连接的*/
    private boolean mIsCChipDeviceConnectFull;
    /***设备连接失败描述，有提示的内容*/
    private int              mConnectDescriptionId;
    /***NVR修复协议是否失败*/
    private boolean          mIsNVRFixFailed;
    /***记录设备离线时间*/
    private Date             mOfflineTime;
    /**
     * Created once and reused, so removeCallbacks can cancel a disconnect that is still pending.
     */
    private Runnable         mCheckBatteryBusyStatusRunnable;
    /***主要用于延迟关闭电池设备*/
    private Handler          mHandler                  = new Handler(Looper.getMainLooper());
    /***记录上次检查时间*/
    private long             mOnlineStatusTime;
    /***上一次检查的在线状态*/
    private int              mOnlineState;
    /**
     * Three states: null means unknown. setConnectedFlag only fills it while it is null.
     * setConnectDescription changes it and posts each change through DataBus.
     */
    private Boolean          mConnectedBefore;
    /***记录当前设备是否时C芯片设备*/
    private Boolean          mIsCChipDevice;
    /**
     * Used by checkOnlineStatus when the connect key is shorter than 20 characters. While it is
     * null, that path sends no query and does not call the listener.
     */
    private ServerAPI        sServerAPI;
    private boolean          mLookAsOnline;
    private boolean          mLookAsOffline;

    public DeviceWrapper(MonitorDevice device) {
        super(device);
    }

    /**
     * Must be called before checkOnlineStatus can query the server for short connect keys.
     */
    public void bindServerAPI(ServerAPI api) {
        sServerAPI = api;
    }

    @Override
    public DeviceInfo getInfo() {
        // The DeviceInfo object itself is returned, so the setters called by updateDevPassword
        // change the shared instance.
        return (DeviceInfo) mDevice.getProperty().getExtra();
    }

    /***
     * 获取通道个数
     * @return 通道个数
     */
    @Override
    public int getChannelCount() {
        // Comes from the stored DeviceInfo, not from a live query, so it is known even when the
        // device is disconnected.
        return getInfo().getChannel_count();
    }

    public String getUID() {
        return getInfo().getEseeid();
    }

    public String getNickname() {
        return getInfo().getNickname();
    }

    /**
     * The key does not depend on channel. IP/DDNS devices use their numeric device_id as a string;
     * all other devices use the UID (eseeid).
     */
    public String getMediaKey(int channel) {
        String mediaKey;
        if (isIPDDNSDev()) {
            mediaKey = String.valueOf(getInfo().getDevice_id());
        } else {
            mediaKey = getUID();
        }
        return mediaKey;
    }

    public String getSerialID() {
        return getInfo().getSerial_id();
    }

    public int getPort() {
        // Read from DevProperty, whereas isIPDDNSDev tests the port string in DeviceInfo.
        return mDevice.getProperty().getPort();
    }

    public void setModel(String model) {
        mModel = model;
    }

    public String getModel() {
        // Queried with channel -1 and cached. A null answer leaves mModel null, so the next call
        // asks again.
        if (mModel == null) {
            mModel = mDevice.getOptions().getChannelModel(-1);
        }
        return mModel;
    }

    public String getFwVersion() {
        // The native value has decimal parts. Each part becomes two hex digits and the parts are
        // joined with no separator; for example "1.2.18" gives "01", "02", "12", so "010212". A
        // part of 256 or more yields three digits with no padding. When the native value is null,
        // the cached value (null or empty) is returned unchanged.
        if (TextUtils.isEmpty(mFwVersion)) {
            String fwVersion = mDevice.getOptions().getChannelFWVersion(-1);
            if (fwVersion != null) {//由于底层返回的都是10进制的，所以这里也需要转回16进制来对比
                String[] fwVersions = fwVersion.split("\\.");
                StringBuilder result = new StringBuilder();
                try {
                    for (String version : fwVersions) {
                        String versionHex = Integer.toHexString(Integer.parseInt(version));
                        //0补齐
                        if (versionHex.length() == 1) {
                            result.append("0").append(versionHex);
                        } else {
                            result.append(versionHex);
                        }
                    }
                    mFwVersion = result.toString();
                } catch (NumberFormatException execption) {
                    execption.printStackTrace();
                    // Reset to empty rather than kept partial, so a later call tries the
                    // conversion again.
                    mFwVersion = "";
                }
            }
        }
        return mFwVersion;
    }

    public void setFwVersion(String mFwVersion) {
        this.mFwVersion = mFwVersion;
    }

    /***
     * 比较固件版本的高低，只判断数字，字母之类不管
     * @param curVersion，需要比较的版本
     * @return 当前版本大于等于对比版本，true，否则false
     */
    public boolean isGreaterOrEqualVersion(String curVersion) {
        // Both inputs are compared as hex digit strings in the form built by getFwVersion; an
        // empty current or target version counts as not greater or equal.
        if (TextUtils.isEmpty(curVersion)) {
            return false;
        }

        String fwVersion = getFwVersion();
        if (TextUtils.isEmpty(fwVersion)) {
            return false;
        }
        // A leading zero on odd lengths keeps the two-digit groups aligned; for example "10203"
        // becomes "010203".
        if (fwVersion.length() % 2 != 0) {
            fwVersion = "0" + fwVersion;
        }
        if (curVersion.length() % 2 != 0) {
            curVersion = "0" + curVersion;
        }
        fwVersion = fwVersion.toLowerCase();
        curVersion = curVersion.toLowerCase();

        // The shorter string is padded with trailing zeros, so missing lower parts count as zero;
        // "0103" against "010212" becomes "010300".
        if (curVersion.length() > fwVersion.length()) {
            int dex = curVersion.length() - fwVersion.length();

            StringBuilder stringBuffer = new StringBuilder(fwVersion);
            for(int i = 0; i < dex; i++) {
                stringBuffer.append("0");
            }

            fwVersion = stringBuffer.toString();
        } else if (curVersion.length() < fwVersion.length()) {
            int dex = fwVersion.length() - curVersion.length();

            StringBuilder stringBuffer = new StringBuilder(curVersion);
            for(int i = 0; i < dex; i++) {
                stringBuffer.append("0");
            }

            curVersion = stringBuffer.toString();
        }

        // With equal lengths and lowercase hex, string order matches numeric order because '0'-'9'
        // sort before 'a'-'f'. "010212" against "010203" gives true; against "010300" it gives
        // false.
        return fwVersion.compareTo(curVersion) >= 0;
    }

    public DisplayAPI getDisplay() {
        if (mDisplay == null) {
            mDisplay = new DisplayHelper(this);
        }
        return mDisplay;
    }

    public CloudAPI getCloud() {
        if (mCloud == null) {
            // The choice is made only on the first call. isLvDevice returns false in this class,
            // so LvCloudHelper is used only when a subclass overrides it.
            if (isLvDevice()) {
                mCloud = new LvCloudHelper(this);
            } else {
                mCloud = new CloudHelper(this);
            }
        }
        return mCloud;
    }

    public LTEAPI getLTE() {
        if (mLTE == null) {
            mLTE = new LTEHelper(this);
        }
        return mLTE;
    }

    public AlarmMessageAPI getAlarm() {
        if (mAlarm == null) {
            mAlarm = new AlarmHelper(this);
        }
        return mAlarm;
    }

    public void setNew(boolean isNew) {
        mIsNew = isNew;
    }

    public boolean isNew() {
        return mIsNew;
    }

    @Override
    public Boolean isPreConnect() {
        return mIsPreConnect;
    }

    public void setPreConnect(boolean preConnect) {
        mIsPreConnect = preConnect;
    }

    public int getConnectDescription() {
        return mConnectDescriptionId;
    }

    public void setConnectDescription(int connectDescriptionId) {
        mConnectDescriptionId = connectDescriptionId;
        // Clearing the timestamp makes the next checkOnlineStatus skip its 60-second cache and
        // query again.
        mOnlineStatusTime = 0;

        if (mConnectDescriptionId == SrcStringManager.SRC_myDevice_online) {
            // Runs only while the connected state is unknown or false. The first connected camera
            // found sets the flag and posts DataBus request 32 with true; the break ensures it is
            // posted once per change.
            if (mConnectedBefore == null || !mConnectedBefore) {
                for (int channel = 0; channel < getChannelCount(); channel++) {
                    MonitorCamera camera = mDevice.getCamera(channel);
                    if (camera != null && camera.isConnected()) {
                        mConnectedBefore = true;
                        DataBus.request(32, getUID(), null, null, null, 0, null, true);
                        break;
                    }
                }
            }

            // For a battery device that is not in normal mode and not busy, marking it not busy
            // schedules a disconnect of channel 0 after 20000 ms.
            if (isBatteryDev() && !isNormalMode() && !mIsBusy) {
                setBatteryBusyStatus(false);
            }
        } else if (mConnectDescriptionId == SrcStringManager.SRC_devicelist_wrong_user_name_password) {
            // Runs only from the unknown or true state, so repeated credential errors post the
            // false request once.
            if (mConnectedBefore == null || mConnectedBefore == true) {
                mConnectedBefore = false;
                DataBus.request(32, getUID(), null, null, null, 0, null, false);
            }
        } else if (mConnectDescriptionId == SrcStringManager.SRC_myDevice_offline) {
            // Marking the device busy also cancels any disconnect already scheduled by
            // setBatteryBusyStatus.
            if (isBatteryDev() && !mIsBusy) {//已经激活了，但是离线了，那么就相当于断电模式一样
                setBatteryBusyStatus(true);
            }
        }
    }

    public boolean isSupportServiceSdk() {
        return supportServiceSdk;
    }

    public void setSupportServiceSdk(boolean supportServiceSdk) {
        this.supportServiceSdk = supportServiceSdk;
    }

    public Date getOfflineTime() {
        // Without an earlier refreshOfflineTime, the first read fixes the offline time to the
        // moment of that read.
        if (mOfflineTime == null) {
            mOfflineTime = new Date();
        }
        return mOfflineTime;
    }

    public void refreshOfflineTime() {
        mOfflineTime = new Date();
    }

    /***
     * 当前设备是否是单路设备
     * @return 单路设备返回true
     */
    public boolean isSingleDev() {
        // 目前只能直接判断序列号
        String serialId = getSerialID();
        // Recognises the JAS, JAF and JAZ prefixes. A null serial returns false, and so does an
        // empty one, since it matches no prefix.
        if (serialId != null) {
            return serialId.startsWith("JAS") || serialId.startsWith("JAF") || serialId.startsWith("JAZ");
        }
        return false;
    }

    /***
     * 当前设备是否是单路设备
     * @return 单路设备返回true
     */
    public boolean isStandaloneDev() {
        // 目前只能直接判断序列号
        String serialId = getSerialID();
        if (serialId != null) {
            // Narrower than isSingleDev: only the JAS prefix counts.
            return serialId.startsWith("JAS");
        }
        return false;
    }

    /***
     * 当前设备是否可能是单路设备
     * 没有序列号时用通道个数来判断
     * @return 可能是单路设备返回true
     */
    public boolean isStandaloneDevMaybe() {
        // 能判断序列号就直接判断JAS、JAZ，否则就通过通道个数判断
        String serialId = getSerialID();
        if (TextUtils.isEmpty(serialId)) {
            // With no serial, a device with exactly one channel is treated as possibly standalone.
            return getChannelCount() == 1;
        }
        return serialId.startsWith("JAS") || serialId.startsWith("JAZ");
    }

    /***
     * 当前设备是否是电池机设备
     * @return 电池机设备返回true
     */
    public boolean isBatteryDev() {
        String serialId = getSerialID();
        // Battery devices are identified only by the JAB prefix.
        return !TextUtils.isEmpty(serialId) && serialId.startsWith("JAB");
    }

    /***
     * 当前电池机设备是否是常电模式
     * @return true是常电模式
     */
    public boolean isNormalMode() {
        String workMode = getDevice().getOptions().getWorkMode(false);
        // Requires a pre-connected device whose option work mode, read with false, equals
        // "normalMode"; any other state counts as not normal mode.
        return isPreConnect() && !TextUtils.isEmpty(workMode) && workMode.equals("normalMode");
    }

    /***
     * 当前设备是否是网关设备
     */
    public boolean isGateway() {
        String serialId = getSerialID();
        // Both the JAG and JAR prefixes count as gateways.
        return serialId != null && (serialId.startsWith("JAG") || serialId.startsWith("JAR"));
    }

    /***
     * 根据SN以及通道个数来判断设备是否为NVR
     * 包括触摸NVR、普通NVR
     * @return true为NVR
     */
    public boolean isNVR() {
        String serialId = getSerialID();
        if (TextUtils.isEmpty(serialId)) {
            // With no serial, any device with more than one channel is an NVR. With a serial, JAN
            // or JAD always count; any other multi-channel device counts unless it is a gateway or
            // touch NVR. For example, "JAS…" with 4 channels gives true, and "JAT…" with 4
            // channels gives false.
            return getChannelCount() > 1;
        } else {
            return serialId.startsWith("JAN") || serialId.startsWith("JAD") || (!isGateway() && !isTouchNVR() && getChannelCount() > 1);
        }
    }

    /***
     * 根据SN来判断设备是否为触摸NVR
     * @return true为触摸NVR
     */
    public boolean isTouchNVR() {
        String serialId = getSerialID();
        return serialId != null && serialId.startsWith("JAT");
    }

    /***
     * 当前设备是否是全景相机设备
     * @return 全景相机设备返回true
     */
    public boolean isPanoramaDev() {
        String serialId = getSerialID();
        // The JAF prefix is enough. Without it, an IP/DDNS device with one channel and devicetype
        // 46 also counts.
        boolean isPanorama = serialId != null && serialId.startsWith("JAF");

        if (!isPanorama) {
            isPanorama = isIPDDNSDev() && getChannelCount() == 1 && getInfo().getDevicetype() == 46;
        }

        return isPanorama;
    }

    /***
     * 当前设备是否是全景相机设备，这里主要是针对网关下的全景处理
     * @param channel，在网关下的通道ID
     * @return 全景相机设备返回true
     */
    public boolean isPanoramaDev(int channel) {
        // A gateway that is not used as an NVR reports panorama per channel from the display
        // cache; any scene value above 0 counts.
        if (isGateway() && !ListConstants.ODM_GW_USE_AS_NVR) {
            //网关设备需要通过查询到具体信息来看是否为全景
            int dewarpInstallType = getDisplay().getCache().getScene(channel);
            return dewarpInstallType > 0;
        } else {
            return isPanoramaDev();
        }
    }

    /***
     * 当前设备是否是IPD设备
     * @return IPD设备返回true
     */
    public boolean isIPDDNSDev() {
        // The device counts as IP/DDNS whenever DeviceInfo carries a non-empty port string.
        return !TextUtils.isEmpty(getInfo().getPort());
    }

    /**
     * 当前设备是否是TUTK设备
     * @return TUTK设备返回true
     * 通过getInfo().getSystem()来判断
     */
    public boolean isTutkDev() {
        // The literal is the receiver, so a null system gives false instead of throwing.
        return "TUTK".equals(getInfo().getSystem());
    }

    /***
     * 当前设备是否是临时设备(单品)
     * @return 临时设备返回true
     */
    public boolean isTemporaryDev() {
        return getInfo().isTemp();
    }

    /***
     * 通过Capabilities判断当前是否支持安防能力
     * @return true，支持安防能力
     */
    public boolean isHasLvCapabilities() {
        List<Integer> capabilities = getInfo().getCapabilities();
        // Null-safe: a missing capability list means no support.
        return capabilities != null && capabilities.contains(15);
    }

    //是否为onenet设备
    public boolean isOneNetDevice() {
        // Requires third-party info whose third channel equals "3".
        return getInfo().getThirdDeviceInfo() != null && "3".equals(getInfo().getThirdDeviceInfo().getThirdChannel());
    }

    /***
     * 当前设备是否是涂鸦设备
     * @return 涂鸦返回true
     */
    public boolean isTuyaDevice() {
        return getInfo().isTuyaDevice();
    }

    /***
     * 当前设备是否是第三方设备
     * @return true：第三方设备
     */
    public boolean isThirdDevice() {
        // isLvDevice returns false in this class, so this reduces to isOneNetDevice unless a
        // subclass overrides it.
        return isLvDevice() || isOneNetDevice();
    }

    public boolean isDemo() {
        return false;
    }

    public boolean isGroup() {
        return false;
    }

    /***
     * 当前设备是否是Lv设备
     * @return true：Lv设备
     */
    public boolean isLvDevice() {
        return false;
    }

    public boolean isCChipDevice() {
        // The ODM switch is checked before the cache, so when it is off the result is false and
        // nothing is cached.
        if (!JAODMManager.mJAODMManager.getJaMe().isCChipSupport()) {
            return false;
        }

        //防止重复查询，首次根据能力集判断
        if (mIsCChipDevice != null) {
            return mIsCChipDevice;
        }
        // The field is set to false before the scan, so a device with no info or no capabilities
        // also caches false. Capability changes after the first call are not picked up.
        mIsCChipDevice = false;
        DeviceInfo device = getInfo();
        List<Integer> capabilities = device == null ? null : device.getCapabilities();
        if (capabilities != null) {
            for (Integer capability : capabilities) {
                //判断标准：能力集的值在指定区间内：0x3C - 0x45 || 0x258 - 0x2BB
                 if (capability != null &&
                         ((capability >= 0x3c && capability <= 0x45) ||
                         (capability >= 0x258 && capability <= 0x2bb))) {
                        // The ranges 0x3C-0x45 and 0x258-0x2BB are 60-69 and 600-699 in decimal;
                        // the first match is enough.
                        mIsCChipDevice = true;
                    break;
                }
            }
        }
        return mIsCChipDevice;
    }

    /***
     * 是否按照单品显示网关的NVR
     */
    public boolean isMultiOnSingle() {
        // True for a gateway when gateways are not used as NVRs, or for a touch NVR when NVRs are
        // used as gateways.
        return (!ListConstants.ODM_GW_USE_AS_NVR && isGateway()) || (ListConstants.ODM_NVR_USE_AS_GW && isTouchNVR());
    }

    public boolean hasConnectedBefore() {
        // A pre-connected device reports false while mConnectedBefore is still null.
        if (!mIsPreConnect) { //非预连接设备，则返回true，来告诉环境切换之前已经连接成功了
            return true;
        } else {
            Boolean result = false;
            if (mConnectedBefore != null) {
                result = mConnectedBefore;
            }
            return result;
        }
    }

    public void setConnectedFlag(boolean isConnected) {
        // Only the first value sticks; setConnectDescription can still change it later.
        if (mConnectedBefore == null) {
            mConnectedBefore = isConnected;
        }
    }

    public boolean isLookAsOffline() {
        // Pre-connected devices use the live channel 0 state. Other devices use the last cached
        // check, where only state 1 counts as online; the initial 0 counts as offline until a
        // check reports 1.
        if (isPreConnect()) {
            return !mDevice.isConnected(0);
        } else {
            return mOnlineState != 1;
        }
    }

    public boolean isLookAsOnline() {
        return mLookAsOnline;
    }

    public void checkOnlineStatus(final CommandResultListener listener) {
        // IP/DDNS devices are reported online with state 1 and no query. The cache timestamp and
        // mOnlineState are left unchanged.
        if (isIPDDNSDev()) {
            mConnectDescriptionId = SrcStringManager.SRC_myDevice_online;
            if (listener != null) {
                listener.onCommandResult(mDevice.getConnectKey(), 1, 0);
            }
            return;
        }

        // Within 60000 ms of the last successful server check, the cached state is returned. A
        // check at t followed by a call at t+30 s reuses it; a call at t+61 s queries again. The
        // timestamp starts at 0, so the first call always queries.
        if (System.currentTimeMillis() - mOnlineStatusTime <= MILLISECOND_INTERVAL_OF_CHECK_ONLINE) {
            if (listener != null) {
                listener.onCommandResult(mDevice.getConnectKey(), mOnlineState, 0);
            }
            return;
        }

        // UID长度大于等于20时通过TUTK查询在线状态
        if (mDevice.getConnectKey().length() >= 20) {
            JADevice.getTutkOnlineStatus(mDevice.getConnectKey(), 10000, new CommandResultListener() {
                @Override
                public void onCommandResult(String s, int state, int i) {
                    if (listener != null) {
                        listener.onCommandResult(mDevice.getConnectKey(), state, 0);
                    }
                }
            });
        } else if (sServerAPI != null) {
            // The master key is sent only for OneNet devices, which use the OneNet id from the
            // third-party properties. Lv devices send an empty auth id, and all others send the
            // connect key.
            Map<String, String> map = mDevice.getProperty().getThirdProperty();
            String masterKey = "";
            final String authID;
            if (isOneNetDevice()) {
                masterKey = map.get("key_master_key");
                authID = map.get("key_onenet_id");//用于请求后台平台在线状态
            } else if (isLvDevice()) {
                authID = "";
            } else {
                authID = mDevice.getConnectKey();
            }

            sServerAPI.getDeviceServerOnlineStatus(masterKey, authID, new CommandResultListener() {
                @Override
                public void onCommandResult(String s, int status, int i) {
                    // A negative status leaves the cache untouched, but the description is still
                    // set to offline, and the listener receives the raw status.
                    if (status >= 0) {
                        mOnlineStatusTime = System.currentTimeMillis();
                        mOnlineState = status;
                    }
                    if (status == 1) {//在线，待机
                        // Status 1 on a battery device shows as dormancy instead of online.
                        mConnectDescriptionId = isBatteryDev() ? SrcStringManager.SRC_devicelist_dormancy : SrcStringManager.SRC_myDevice_online;
                    } else {//离线
                        mConnectDescriptionId = SrcStringManager.SRC_myDevice_offline;
                    }

                    if (listener != null) {
                        listener.onCommandResult(mDevice.getConnectKey(), status, 0);
                    }
                }
            });
        }
    }

    public boolean isCChipDeviceConnectFull() {
        // For devices that are not C-chip, the flag is ignored on read and not stored on write.
        if (isCChipDevice()) {
            return mIsCChipDeviceConnectFull;
        } else {
            return false;
        }
    }

    public void setCChipDeviceConnectFull(boolean cChipDeviceInit) {
        if (isCChipDevice()) {
            mIsCChipDeviceConnectFull = cChipDeviceInit;
        }
    }

    /**
     * share_id 不为0代表是分享设备
     * 分享设备可以传递权限
     */
    public boolean isFromShare() {
        // A null, empty or non-numeric share_id throws NumberFormatException, so it reads as not
        // shared, as does "0".
        try {
            String shareId = getInfo().getShare_id();
            return Long.parseLong(shareId) != 0L;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public DeviceSharePermissionHelper getShare() {
        // The permission is re-read on each call, so the returned helper follows later
        // share_status changes.
        int sharePermission = getInfo().getShare_status();
        if (mShareHelper == null) {
            mShareHelper = new DeviceSharePermissionHelper();
            mShareHelper.setPermission(sharePermission);
        }
        if (mShareHelper.getPermission() != sharePermission) {
            mShareHelper.setPermission(sharePermission);
        }

        return mShareHelper;
    }

    /***
     * 判断NVR固件修复协议是否失败
     */
    public boolean isNVRFixFailed() {
        return mIsNVRFixFailed;
    }

    public void setNVRFixFailed(boolean isFixFailed) {
        mIsNVRFixFailed = isFixFailed;
    }

    public void mapping(final PushHttpCallback callback) {
        //对应下发命令不能太频繁，等待1000ms，1000ms是否合适？
        if (mMappingOperationTime != null &&
                System.currentTimeMillis() - mMappingOperationTime < 1000) {
            return;
        }

        mMappingOperationTime = System.currentTimeMillis();
        PushService.mapping(getUID(), callback);
    }

    public void unMapping(final PushHttpCallback callback) {
        //对应下发命令不能太频繁，等待1000ms
        if (mMappingOperationTime != null &&
                System.currentTimeMillis() - mMappingOperationTime < 1000) {
            return;
        }

        mMappingOperationTime = System.currentTimeMillis();
        PushService.unMapping(getUID(), callback);
    }

    public Boolean isMapped() {
        return PushService.isMapped(getUID());
    }

    public void checkMappingStatus(PushHttpCallback callback) {
        PushService.checkMappingStatus(getUID(), callback);
    }

    public Boolean isBatteryBusy() {
        return mIsBusy;
    }

    public void setBatteryBusyStatus(final boolean isBusy) {
        // Any pending disconnect is cancelled first. Not busy then reschedules it 20000 ms from
        // now, while busy leaves nothing scheduled. For example, false at t and then true at t+5 s
        // means no disconnect happens.
        mIsBusy = isBusy;
        if (mHandler != null) {

            if (mCheckBatteryBusyStatusRunnable != null) {
                mHandler.removeCallbacks(mCheckBatteryBusyStatusRunnable);
            }

            if (!mIsBusy) {
                if (mCheckBatteryBusyStatusRunnable == null) {
                    mCheckBatteryBusyStatusRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the main looper, so the disconnect runs on the main
                            // thread.
                            getDevice().disconnect(0);
                        }
                    };
                }
                mHandler.postDelayed(mCheckBatteryBusyStatusRunnable, DELAY_TO_OPERATE_BATTERY);
            }
        }
    }

    public String saveDeviceInfo(boolean ignoreErrorCode) {
        String ESeeid = null;
        // After the first successful save, later calls return null instead of the id.
        if (mHasBeenSaved) {
            return null;
        }

        //保存设备信息
        getLTE().trySaveData();

        // Defaults for the save: channel count 0 and no serial unless a branch below fills them.
        String deviceId = mDevice.getOptions().getDeviceId();
        int channelCount = 0;
        String serialId = null;

        // For IP direct devices the id comes from the device id through DeviceTool, and no serial
        // or channel count is sent.
        if (isIPDDNSDev()) {//IP直连设备
            ESeeid = DeviceTool.getEseeIdFromSSID(deviceId);
        } else {
            ESeeid = getInfo().getEseeid();

            if (!isTutkDev()) {//非Tutk设备，需要收集信息
                // In this mode the channel count stays 0. A missing serial is rebuilt as "JA" plus
                // the device id.
                if (ignoreErrorCode) {
                    //没有序列号时用设备ID拼出序列号
                    serialId = getSerialID();
                    if (TextUtils.isEmpty(serialId) && !TextUtils.isEmpty(deviceId)) {
                        serialId = "JA" + deviceId;
                    }
                } else {
                    // Temporary devices send neither a serial nor a channel count.
                    if (!isTemporaryDev()) {//保存在数据库中的都不用单品方式存储
                        channelCount = getChannelCount();
                        serialId = getSerialID();
                    }
                }
            }
        }

        // Without an id nothing is sent and the saved flag stays false, so a later call can try
        // again.
        if (TextUtils.isEmpty(ESeeid)) {
            return null;
        }

        // Only 16-character serials are kept. For example, "JA" plus a 14-character device id is
        // kept, while "JA" plus a 12-character one is dropped.
        if (serialId != null && serialId.length() != 16) {
            serialId = null;
        }

        String model = getModel();
        String fw = getFwVersion();

        OpenAPIManager.getInstance().getDeviceController().saveGlobalDeviceInfo(
                ESeeid, serialId, model, fw, channelCount, null);

        // Set once the save call has been issued.
        mHasBeenSaved = true;
        return ESeeid;
    }

    public ApAPI getAp() {
        if (mAp == null) {
            mAp = new ApHelper(this);
        }
        return mAp;
    }

    public void release() {
        if (mHandler != null) {
            // Removes every pending callback, including a scheduled disconnect. After the handler
            // is nulled, setBatteryBusyStatus only updates the flag.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 更新设备的设备密码
     *
     * @param password 新密码
     */
    public void updateDevPassword(String password) {
        // A null password leaves everything unchanged; an empty one is still applied.
        if (password == null) {
            return;
        }

        DeviceInfo devInfo = getInfo();
        DevProperty devProperty = getDevice().getProperty();
        List<CameraInfo> channels = devInfo.getCameralist();
        // With no channel list, only the device-level password and verify change.
        if (channels == null) {
            channels = new ArrayList<>();
        }

        // The verify value is generated from the current time, user "admin" and the new password,
        // and is then copied to the property and to each non-null channel.
        devInfo.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), "admin", password));
        devInfo.setDevice_password(password);
        devProperty.password = devInfo.getDevice_password();
        devProperty.verify = devInfo.getVerify();
        devProperty.setExtra(devInfo);

        // 更新一下通道的密码信息
        for (int i = 0; i < channels.size(); i++) {
            // List index i is also used as the camera channel; a missing camera is skipped, but
            // its channel info still gets the new verify.
            CameraInfo channelInfo = channels.get(i);
            if (channelInfo != null) {
                channelInfo.setVerify(devInfo.getVerify());
                MonitorCamera camera = getDevice().getCamera(i);
                if (camera != null) {
                    camera.getProperty().setExtra(channelInfo);
                }
            }
        }
    }

    /**
     * 查询推送映射状态的回调：查询完成时给出设备是否已映射。
     */
    public abstract static class OnGetMappingStatusListener implements PushHttpCallback {

        /**
         * Passes the completion flag on as the mapping result.
         */
        @Override
        public void onComplete(boolean isOk) {
            onGetMappingStatus(isOk);
        }

        public abstract void onGetMappingStatus(boolean mapping);
    }
}
