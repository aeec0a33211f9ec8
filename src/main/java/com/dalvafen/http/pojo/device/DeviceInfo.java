/*
 * One device entry: identifiers, login credentials, type and channel data, state flags,
 * capabilities, its channels as CameraInfo, and optional third-party details. It is filled through
 * setters and read back through getters, and isTuyaDevice is the only derived value, computed from
 * thirdDeviceInfo. Lists are stored and returned as given, so changes made through a returned list
 * affect this object.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

/**
 * 设备信息（账号设备列表的一项）。port 非空表示 IP/DDNS 设备；share_id 非 0 表示分享来的设备。
 */
public class DeviceInfo extends BaseInfo {

    private long device_id;
    private String eseeid;
    /**
     * tutkid and tutk_id are two distinct fields that differ only by an underscore. Each has its
     * own accessor pair, and neither is copied into the other.
     */
    private String tutkid;
    private String tutk_id;
    private String serial_id;
    private String device_user;
    private String device_password;
    private String nickname;
    private String verify;
    /**
     * port is a String, so the non-empty rule in the class comment has to treat both null and ""
     * as empty.
     */
    private String port;
    /**
     * devicetype and real_type are separate ints, and nothing here keeps them in step.
     */
    private int devicetype;
    private int real_type;
    /**
     * channel_count is stored independently of cameralist, so it may differ from
     * cameralist.size().
     */
    private int channel_count;
    private String detail;
    private String system;
    private String monopoly;
    /**
     * is_editpwd, status, sleep_status and share_status are ints that default to 0 when unset.
     */
    private int is_editpwd;
    private String imgurl;
    private int status;
    private int sleep_status;
    /**
     * share_id is a String, so the non-zero rule in the class comment has to be tested on text
     * such as "0" or after parsing, not with a plain numeric comparison.
     */
    private String share_id;
    private int share_status;
    private boolean temp;
    /**
     * capabilities holds boxed Integers, so elements may be null, and contains() matches by value
     * through Integer.equals.
     */
    private List<Integer> capabilities;
    private List<CameraInfo> cameralist;
    /**
     * Null for devices without third-party details. isTuyaDevice tolerates that, but other readers
     * must check.
     */
    private ThirdDeviceInfo thirdDeviceInfo;

    public long getDevice_id() {
        return device_id;
    }

    public void setDevice_id(long device_id) {
        this.device_id = device_id;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getTutkid() {
        return tutkid;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public String getTutk_id() {
        return tutk_id;
    }

    public void setTutk_id(String tutk_id) {
        this.tutk_id = tutk_id;
    }

    public String getSerial_id() {
        return serial_id;
    }

    public void setSerial_id(String serial_id) {
        this.serial_id = serial_id;
    }

    public String getDevice_user() {
        return device_user;
    }

    public void setDevice_user(String device_user) {
        this.device_user = device_user;
    }

    public String getDevice_password() {
        return device_password;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public int getReal_type() {
        return real_type;
    }

    public void setReal_type(int real_type) {
        this.real_type = real_type;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getMonopoly() {
        return monopoly;
    }

    public void setMonopoly(String monopoly) {
        this.monopoly = monopoly;
    }

    public int getIs_editpwd() {
        return is_editpwd;
    }

    public void setIs_editpwd(int is_editpwd) {
        this.is_editpwd = is_editpwd;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSleep_status() {
        return sleep_status;
    }

    public void setSleep_status(int sleep_status) {
        this.sleep_status = sleep_status;
    }

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public int getShare_status() {
        return share_status;
    }

    public void setShare_status(int share_status) {
        this.share_status = share_status;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public List<Integer> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(List<Integer> capabilities) {
        this.capabilities = capabilities;
    }

    public List<CameraInfo> getCameralist() {
        return cameralist;
    }

    public void setCameralist(List<CameraInfo> cameralist) {
        this.cameralist = cameralist;
    }

    public ThirdDeviceInfo getThirdDeviceInfo() {
        return thirdDeviceInfo;
    }

    public void setThirdDeviceInfo(ThirdDeviceInfo thirdDeviceInfo) {
        this.thirdDeviceInfo = thirdDeviceInfo;
    }

    /**
     * 涂鸦平台的设备（第三方通道 7）。
     */
    public boolean isTuyaDevice() {
        // The null check comes first, so && short-circuits before getThirdChannel is called, and
        // calling equals on the literal also yields false when the channel is null. For example, a
        // null thirdDeviceInfo gives false, a channel of "7" gives true, and a channel of "07"
        // gives false because the comparison is exact string equality.
        return thirdDeviceInfo != null && "7".equals(thirdDeviceInfo.getThirdChannel());
    }
}
