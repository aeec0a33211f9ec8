/*
 * Row for a device added in local mode, holding identifier, login, display and capability fields,
 * plus its channels. The channels are not a column. getCameralist loads LocalCameraInfo rows
 * through the DaoSession set by __setDaoSession and caches them in cameralist. resetCameralist
 * drops that cache so the next read queries again. Without a session the list is never loaded, and
 * the getter returns whatever is cached, usually null.
 */
package com.dalvafen.http.pojo.device.database;

import com.dalvafen.http.database.gen.DaoSession;
import java.util.List;

/**
 * 本地模式的设备。device_id 为添加时的毫秒时间；临时设备（is_temp）按 token/account 归属。
 */
public class LocalDeviceInfo {

    /**
     * Boxed row id that may be null. The channel relation uses device_id instead, so after
     * device_id changes, the next load finds only channels whose device_id matches the new value.
     */
    private Long _id;
    private long device_id;
    private String eseeid;
    private String tutkid;
    private String serial_id;
    private String device_user;
    private String device_password;
    private String nickname;
    private int devicetype;
    private int channel_count;
    private String detail;
    private String verify;
    private int real_type;
    private String capabilities;
    private boolean isTemp;
    private String account;
    private String token;
    private String id_system;
    private int status;
    private String imgurl;
    private String monopoly;
    private int is_editpwd;
    /**
     * Transient cache of this device's channels. null means not loaded yet; getCameralist fills
     * it.
     */
    private transient List<LocalCameraInfo> cameralist;
    /**
     * Session used only for lazy loading. It stays null until __setDaoSession is called, and while
     * it is null getCameralist cannot load anything.
     */
    private transient DaoSession daoSession;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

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

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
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

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public int getReal_type() {
        return real_type;
    }

    public void setReal_type(int real_type) {
        this.real_type = real_type;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public boolean getIsTemp() {
        return isTemp;
    }

    public void setIsTemp(boolean isTemp) {
        this.isTemp = isTemp;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId_system() {
        return id_system;
    }

    public void setId_system(String id_system) {
        this.id_system = id_system;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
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

    /**
     * 关联查询，首次调用时从数据库读取，之后返回同一列表。
     */
    public List<LocalCameraInfo> getCameralist() {
        // Loads only when nothing is cached and a session exists. Once assigned, the same list is
        // returned on every call until resetCameralist clears it, so later database changes stay
        // invisible.
        if (cameralist == null && daoSession != null) {
            // Matches channels by this object's device_id, converted to text for the bound
            // parameter: for example, device_id 1500000000000 binds "1500000000000".
            cameralist = daoSession.getLocalCameraInfoDao().queryRaw("where DEVICE_ID = ?", String.valueOf(device_id));
        }
        return cameralist;
    }

    /**
     * Clears only the in-memory list and touches no rows. The next getCameralist call runs the
     * query again if a session is set.
     */
    public synchronized void resetCameralist() {
        cameralist = null;
    }

    /**
     * Attaches the session. Call it before getCameralist, or the channels are never read.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
