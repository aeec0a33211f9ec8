/*
 * Carries one device through the add-device pages as a single Serializable object, collecting its
 * IDs, login, Wi-Fi details, pre-connect state and server answers as each page fills them in. The
 * static fields are shared by every instance in the process and are not written out with the
 * object, so they keep their values across pages and across devices until reset. getConnectId
 * resolves the address to dial through getTutkId, which prefers a written TUTK ID over a bound one
 * and falls back to eseeId; IPSetupInfo replaces this with "address:port". The user and password
 * setters raise infoChanged only when an existing value is replaced.
 */
package com.dalvafen.device.pojo;

import android.text.TextUtils;

import com.bravora.commonutils.cache.HabitCache;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;

import java.io.Serializable;

/**
 * 添加设备流程中传递的设备信息（各页面间通过 Serializable 传递）
 */
public class DeviceSetupInfo implements Serializable {

    /**
     * 默认设备昵称，由 GEN_NICK 流程生成
     */
    public static String defaultNick = "";
    /**
     * Static, so it is shared by all setups and is not part of the serialized object.
     */
    public static boolean hasNickSet;
    /**
     * 是否使用本地接口（体验/本地模式）
     */
    public static boolean isLocalAPI;
    /**
     * Static and shared like the other static fields; it starts as NONE until some page sets it.
     */
    public static PasswordSetupType passwordSetupType = PasswordSetupType.NONE;

    /**
     * Protected so subclasses in this package can reach the core connection fields directly.
     */
    protected String eseeId;
    protected String deviceNick;
    protected String deviceUser;
    protected String devicePassword;
    protected int deviceType;
    protected int channelCount;

    private String deviceId;
    private String serialId;
    /**
     * Numeric device id kept next to the string deviceId; the two setters are independent, so
     * nothing here keeps them in step.
     */
    private long lDeviceId;
    private String shareId;
    private String passwordNeedToSet;
    /**
     * Defaults to COMMON, so a setup that never calls setType is treated as a common add.
     */
    private DeviceSetupType type = DeviceSetupType.COMMON;

    private String code;
    private CodeExtra codeExtra;
    private DeviceTempListInfo deviceList;
    private PrivateStoreInfo privateInfo;
    private ThirdDeviceInfo thirdDeviceInfo;
    private VConInfo vconInfo;
    /**
     * Wi-Fi, AP and pre-connect holders are created up front and have no setters; callers edit the
     * returned objects in place, so getters never return null.
     */
    private WifiConfig userWifi = new WifiConfig();
    private WifiConfig deviceAP = new WifiConfig();
    private PreConnectHelper connectHelper = new PreConnectHelper();
    private String corseeVersion;
    private String detail;
    private String deviceAddress;
    private String qrSession;
    private String testStr;
    /**
     * 服务器返回的添加模式，-1 表示未获取；0 为共享添加
     */
    private int addMode = -1;
    /**
     * 服务器返回的是否允许添加，-1 表示未获取
     */
    private int allowed = -1;
    private String cloudUrl;
    private int cloudChannel;

    /**
     * Two TUTK ID sources; getTutkId picks the written one first.
     */
    private String tutkIdWritten;
    private String tutkIdBond;

    private boolean temp;
    private boolean monopoly;
    private boolean linkVisual;
    private boolean ssidNeedEncrypt;
    /**
     * Has no setter and nothing here sets it back to false, so once a credential is replaced it
     * stays true for the life of this object.
     */
    private boolean infoChanged;

    public String getEseeId() {
        return eseeId;
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public long getlDeviceId() {
        return lDeviceId;
    }

    public void setlDeviceId(long lDeviceId) {
        this.lDeviceId = lDeviceId;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getDeviceNick() {
        return deviceNick;
    }

    public void setDeviceNick(String deviceNick) {
        this.deviceNick = deviceNick;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public void setDeviceUser(String deviceUser) {
        // The first assignment from null does not count as a change: null to "admin" leaves the
        // flag false, "admin" to "root" sets it, and "admin" to null also sets it because
        // equals(null) is false.
        if (this.deviceUser != null && !this.deviceUser.equals(deviceUser)) {
            infoChanged = true;
        }
        this.deviceUser = deviceUser;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    /**
     * 已有的密码被改动时记为连接信息已改变
     */
    public void setDevicePassword(String devicePassword) {
        // Same rule as the user name: setting the same value again leaves the flag as it was, and
        // the first password set onto null never marks a change.
        if (this.devicePassword != null && !this.devicePassword.equals(devicePassword)) {
            infoChanged = true;
        }
        this.devicePassword = devicePassword;
    }

    public String getPasswordNeedToSet() {
        return passwordNeedToSet;
    }

    public void setPasswordNeedToSet(String passwordNeedToSet) {
        this.passwordNeedToSet = passwordNeedToSet;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public DeviceSetupType getType() {
        return type;
    }

    public void setType(DeviceSetupType type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public CodeExtra getCodeExtra() {
        return codeExtra;
    }

    public void setCodeExtra(CodeExtra codeExtra) {
        this.codeExtra = codeExtra;
    }

    public DeviceTempListInfo getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(DeviceTempListInfo deviceList) {
        this.deviceList = deviceList;
    }

    public PrivateStoreInfo getPrivateInfo() {
        return privateInfo;
    }

    public void setPrivateInfo(PrivateStoreInfo privateInfo) {
        this.privateInfo = privateInfo;
    }

    public ThirdDeviceInfo getThirdDeviceInfo() {
        return thirdDeviceInfo;
    }

    public void setThirdDeviceInfo(ThirdDeviceInfo thirdDeviceInfo) {
        this.thirdDeviceInfo = thirdDeviceInfo;
    }

    public VConInfo getVconInfo() {
        return vconInfo;
    }

    public void setVconInfo(VConInfo vconInfo) {
        this.vconInfo = vconInfo;
    }

    public WifiConfig getUserWifi() {
        return userWifi;
    }

    public WifiConfig getDeviceAP() {
        return deviceAP;
    }

    public PreConnectHelper getConnectHelper() {
        return connectHelper;
    }

    /**
     * 连接设备使用的 ID：有 TUTK ID 时用 TUTK ID，否则用云 ID
     */
    public String getConnectId() {
        String tutkId = getTutkId();
        // TextUtils.isEmpty treats null and "" alike, so with both TUTK IDs null or empty this
        // returns eseeId, which may itself be null.
        return TextUtils.isEmpty(tutkId) ? eseeId : tutkId;
    }

    public String getCorseeVersion() {
        return corseeVersion;
    }

    public void setCorseeVersion(String corseeVersion) {
        this.corseeVersion = corseeVersion;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getQrSession() {
        return qrSession;
    }

    public void setQrSession(String qrSession) {
        this.qrSession = qrSession;
    }

    public String getTestStr() {
        return testStr;
    }

    public void setTestStr(String testStr) {
        this.testStr = testStr;
    }

    public int getAddMode() {
        return addMode;
    }

    public void setAddMode(int addMode) {
        this.addMode = addMode;
    }

    public int getAllowed() {
        return allowed;
    }

    public void setAllowed(int allowed) {
        this.allowed = allowed;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    public int getCloudChannel() {
        return cloudChannel;
    }

    public void setCloudChannel(int cloudChannel) {
        this.cloudChannel = cloudChannel;
    }

    /**
     * 设备的 TUTK ID：写入设备的优先，其次为服务器绑定的
     */
    public String getTutkId() {
        // An empty written ID counts as absent: written "" with bond "B" returns "B"; with both
        // empty the bond value is returned as it is, including null.
        return !TextUtils.isEmpty(tutkIdWritten) ? tutkIdWritten : tutkIdBond;
    }

    public String getTutkIdWritten() {
        return tutkIdWritten;
    }

    public void setTutkIdWritten(String tutkIdWritten) {
        this.tutkIdWritten = tutkIdWritten;
    }

    public String getTutkIdBond() {
        return tutkIdBond;
    }

    public void setTutkIdBond(String tutkIdBond) {
        this.tutkIdBond = tutkIdBond;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public boolean isMonopoly() {
        return monopoly;
    }

    public void setMonopoly(boolean monopoly) {
        this.monopoly = monopoly;
    }

    public boolean isLinkVisual() {
        return linkVisual;
    }

    public void setLinkVisual(boolean linkVisual) {
        this.linkVisual = linkVisual;
    }

    public boolean isSSIDNeedEncrypt() {
        return ssidNeedEncrypt;
    }

    public void setSSIDNeedEncrypt(boolean ssidNeedEncrypt) {
        this.ssidNeedEncrypt = ssidNeedEncrypt;
    }

    /**
     * 设备连接信息（用户名、密码）在流程中是否被修改
     */
    public boolean isInfoChanged() {
        return infoChanged;
    }

    /**
     * 共享模式添加：用户习惯设置为共享，或服务器返回的添加模式为 0
     */
    public boolean shouldAddWithShareMode() {
        // The habit setting is checked first; otherwise only addMode 0 selects share mode, so the
        // unfetched value -1 or any other value gives false.
        return HabitCache.useShareModeWhenAddDev() || addMode == 0;
    }

    /**
     * 设备仍是默认（空）密码，需要提示修改
     */
    public boolean shouldResetPassword() {
        // True for null or "", and independent of infoChanged, so a password cleared back to empty
        // asks for a reset again.
        return TextUtils.isEmpty(devicePassword);
    }

    @Override
    public String toString() {
        // Leaves out the user name and password, and prints the resolved TUTK ID rather than
        // either raw field.
        return "DeviceSetupInfo{eseeId='" + eseeId + "', type=" + type + ", channelCount=" + channelCount
                + ", deviceType=" + deviceType + ", nick='" + deviceNick + "', serialId='" + serialId
                + "', tutkId='" + getTutkId() + "'}";
    }

    /**
     * Wi-Fi 信息（用户路由器或设备热点）
     */
    public static class WifiConfig implements Serializable {
        private String SSID;
        private String BSSID;
        private String password;
        private String capabilities;

        public String getSSID() {
            return SSID;
        }

        public void setSSID(String SSID) {
            this.SSID = SSID;
        }

        public String getBSSID() {
            return BSSID;
        }

        public void setBSSID(String BSSID) {
            this.BSSID = BSSID;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getCapabilities() {
            return capabilities;
        }

        public void setCapabilities(String capabilities) {
            this.capabilities = capabilities;
        }
    }
}
