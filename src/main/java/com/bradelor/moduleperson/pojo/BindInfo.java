/*
 * A changeable holder for the bound email and mobile of the account. Each value has its own flag,
 * separate from the value, so an empty value that was fetched can be told apart from one that has
 * not been fetched yet.
 */
package com.bradelor.moduleperson.pojo;

/**
 * 账号绑定信息；Init 表示该项已从服务器取得
 */
public class BindInfo {

    private boolean mailInit;
    private boolean mobileInit;
    private String email;
    private String mobile;

    public boolean isMailInit() {
        return mailInit;
    }

    public void setMailInit(boolean mailInit) {
        this.mailInit = mailInit;
    }

    public boolean isMobileInit() {
        return mobileInit;
    }

    public void setMobileInit(boolean mobileInit) {
        this.mobileInit = mobileInit;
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
}
