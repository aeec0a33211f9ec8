package com.dalvafen.http.pojo.user;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 登录、注册、升级检查等账号接口的结果。
 */
public class LoginUserInfo extends BaseInfo {

    private String access_token;
    private long expire_in;
    private String email;
    private String mobile;
    private int alarmswitch;
    private String point_url;
    private int upgrade;
    private String version;
    private String url;
    private String des;
    private int force;
    private List<LoginUserInfo.AdvUrlClass> list;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpire_in() {
        return expire_in;
    }

    public void setExpire_in(long expire_in) {
        this.expire_in = expire_in;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getAlarmswitch() {
        return alarmswitch;
    }

    public void setAlarmswitch(int alarmswitch) {
        this.alarmswitch = alarmswitch;
    }

    public String getPoint_url() {
        return point_url;
    }

    public void setPoint_url(String point_url) {
        this.point_url = point_url;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public List<LoginUserInfo.AdvUrlClass> getList() {
        return list;
    }

    public void setList(List<LoginUserInfo.AdvUrlClass> list) {
        this.list = list;
    }

    public static class AdvUrlClass implements Serializable {

        private String img_loadurl;
        private String img_skipurl;
        private String point_url;

        public String getImg_loadurl() {
            return img_loadurl;
        }

        public void setImg_loadurl(String img_loadurl) {
            this.img_loadurl = img_loadurl;
        }

        public String getImg_skipurl() {
            return img_skipurl;
        }

        public void setImg_skipurl(String img_skipurl) {
            this.img_skipurl = img_skipurl;
        }

        public String getPoint_url() {
            return point_url;
        }

        public void setPoint_url(String point_url) {
            this.point_url = point_url;
        }
    }
}
