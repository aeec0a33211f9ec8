package com.dalvafen.http.pojo.user.database;

/**
 * 常用登录账号。
 */
public class LocalUsualLoginUser {

    private Long _id;
    private String name;
    private String password;
    private int priority;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
