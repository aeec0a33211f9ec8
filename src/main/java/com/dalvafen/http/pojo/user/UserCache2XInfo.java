package com.dalvafen.http.pojo.user;

import java.io.Serializable;

/**
 * 旧版 App 的登录账号记录。
 */
public class UserCache2XInfo implements Serializable {

    private String user;
    private String lastUserName;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getLastUserName() {
        return lastUserName;
    }

    public void setLastUserName(String lastUserName) {
        this.lastUserName = lastUserName;
    }
}
