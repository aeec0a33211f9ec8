/*
 * Wraps one private SharedPreferences file that holds the signed-in user's account, token, login
 * mode, push, third-party binding and company data. A single instance is created by initialize, or
 * lazily by getInstance from the CommonUtils context. Every getter reads the file with a fixed
 * default. Every setter writes through apply, which updates memory at once and writes to disk in
 * the background.
 */
package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravora.commonutils.CommonUtils;

/**
 * 用户数据缓存：登录账号、令牌、登录方式、推送绑定、第三方账号和客服公司信息，
 * 保存在 "user_info" SharedPreferences 中。
 */
public class UserCache {

    /**
     * File name of the preferences; changing it starts every user from empty values.
     */
    private static final String SAVE_KEY = "user_info";

    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_PASSWORD = "user_password";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRE_IN = "expire_in";
    private static final String KEY_LOGIN_TIME = "login_time";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_USER_LOGIN_MODE = "user_login_mode";
    private static final String KEY_AD_ENABLED = "ad_enabled";
    private static final String KEY_PUSH_PLATFORM = "push_platform";
    private static final String KEY_PUSH_REG_ID = "push_reg_id";
    private static final String KEY_BIND_PUSH = "bind_push";
    private static final String KEY_RECEIVE_PUSH = "receive_push";
    private static final String KEY_WECHAT_NICKNAME = "wechat_nickname";
    private static final String KEY_WECHAT_HEAD_URL = "wechat_head_url";
    private static final String KEY_WECHAT_OPEN_ID = "wechat_open_id";
    private static final String KEY_WECHAT_TOKEN = "wechat_token";
    private static final String KEY_WECHAT_BIND_STATE = "wechat_bind_state";
    private static final String KEY_LINE_BIND_STATE = "line_bind_state";
    private static final String KEY_BIND_MOBILE = "bind_mobile";
    private static final String KEY_BIND_MAIL = "bind_mail";
    private static final String KEY_COMPANY_NUM = "company_num";
    private static final String KEY_COMPANY_ID = "company_id";
    private static final String KEY_COMPANY_NAME = "company_name";
    private static final String KEY_COMPANY_NICK_NAME = "company_nick_name";
    private static final String KEY_HOME_COMPANY_MSG = "home_company_msg";
    private static final String KEY_LAST_COMPANY_MSG = "last_company_msg";
    private static final String KEY_ODM_ADD_TYPE = "odm_add_type";
    private static final String KEY_SHOW_EXPERIENCE_MODE = "show_experience_mode";
    private static final String KEY_APP_STATEMENT = "app_statement";

    /**
     * Replaced on each initialize call; getInstance creates it only while it is still null.
     */
    private static UserCache sInstance;

    private final SharedPreferences mSP;

    private UserCache(Context context) {
        mSP = context.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
    }

    /**
     * 初始化用户缓存，应用启动时调用
     */
    public static void initialize(Context context) {
        // Prefers the application context so the static instance holds no Activity, and falls back
        // to the given context when that is null.
        sInstance = new UserCache(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * 未初始化时用 CommonUtils 的 Context 创建；两者都没有时返回 null
     */
    public static UserCache getInstance() {
        // Callers must handle a null result, since this fallback needs CommonUtils.getContext() to
        // be non-null.
        if (sInstance == null && CommonUtils.getContext() != null) {
            initialize(CommonUtils.getContext());
        }
        return sInstance;
    }

    private void putString(String key, String value) {
        // Passing null removes the key, because SharedPreferences treats putString with null as
        // remove; the matching getter then returns its default, e.g. getUserName gives "".
        mSP.edit().putString(key, value).apply();
    }

    // ---------------- 账号 ----------------

    public String getUserName() {
        return mSP.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        putString(KEY_USER_NAME, userName);
    }

    public String getUserPassword() {
        return mSP.getString(KEY_USER_PASSWORD, "");
    }

    /**
     * Stored as given in the preferences file; an empty or null value is what makes
     * isUserRememberPassword report false.
     */
    public void setUserPassword(String password) {
        putString(KEY_USER_PASSWORD, password);
    }

    /**
     * 保存了密码即为记住密码；退出时清空密码即不再记住
     */
    public boolean isUserRememberPassword() {
        return !TextUtils.isEmpty(getUserPassword());
    }

    public String getAccessToken() {
        return mSP.getString(KEY_ACCESS_TOKEN, "");
    }

    public void setAccessToken(String accessToken) {
        putString(KEY_ACCESS_TOKEN, accessToken);
    }

    /**
     * 令牌到期时间（秒），从未登录时为 -1
     */
    public long getExpireIn() {
        // Write this key only through setExpireIn: reading a key stored with another type, such as
        // an int, throws ClassCastException.
        return mSP.getLong(KEY_EXPIRE_IN, -1);
    }

    public void setExpireIn(long expireIn) {
        mSP.edit().putLong(KEY_EXPIRE_IN, expireIn).apply();
    }

    public void setLoginTime(long time) {
        // Shares KEY_LOGIN_TIME with getLastTime, which reads this value back.
        mSP.edit().putLong(KEY_LOGIN_TIME, time).apply();
    }

    /**
     * 最近访问（登录）时间，毫秒；没有记录时为 0
     */
    public long getLastTime() {
        return mSP.getLong(KEY_LOGIN_TIME, 0);
    }

    /**
     * 登录类型：0 账号密码，1、2、3 为其它登录方式（第三方、体验等）
     */
    public int getLoginType() {
        // Defaults to 0 when never set, so a fresh install reads as account-and-password login.
        return mSP.getInt(KEY_LOGIN_TYPE, 0);
    }

    public void setLoginType(int loginType) {
        mSP.edit().putInt(KEY_LOGIN_TYPE, loginType).apply();
    }

    /**
     * 登录账号形式：0 体验模式，1 用户名，2 邮箱，3 手机号
     */
    public int getUserLoginMode() {
        // Defaults to 0 when never set, which the mode list above maps to experience mode.
        return mSP.getInt(KEY_USER_LOGIN_MODE, 0);
    }

    public void setUserLoginMode(int mode) {
        mSP.edit().putInt(KEY_USER_LOGIN_MODE, mode).apply();
    }

    public boolean IsShowExperienceModeKeyExist() {
        // Tells a stored false apart from a key that was never written; IsShowExperienceMode
        // reports false in both cases.
        return mSP.contains(KEY_SHOW_EXPERIENCE_MODE);
    }

    public boolean IsShowExperienceMode() {
        return mSP.getBoolean(KEY_SHOW_EXPERIENCE_MODE, false);
    }

    public void setIsShowExperienceMode(boolean show) {
        mSP.edit().putBoolean(KEY_SHOW_EXPERIENCE_MODE, show).apply();
    }

    public void setAppStatement(int statement) {
        mSP.edit().putInt(KEY_APP_STATEMENT, statement).apply();
    }

    public boolean isAdEnabled() {
        // Ads count as enabled until the key is stored as false.
        return mSP.getBoolean(KEY_AD_ENABLED, true);
    }

    // ---------------- 推送 ----------------

    public String getPushPlatform() {
        return mSP.getString(KEY_PUSH_PLATFORM, "");
    }

    public void setPushPlatform(String platform) {
        putString(KEY_PUSH_PLATFORM, platform);
    }

    public String getPushRegId() {
        return mSP.getString(KEY_PUSH_REG_ID, "");
    }

    public void setPushRegId(String regId) {
        putString(KEY_PUSH_REG_ID, regId);
    }

    /**
     * 当前推送注册得到的令牌
     */
    public String getFCMPushRegisterID() {
        // Reads the same key as getPushRegId, so setPushRegId is the only writer in this class.
        return getPushRegId();
    }

    public void setBindPush(boolean bind) {
        mSP.edit().putBoolean(KEY_BIND_PUSH, bind).apply();
    }

    public void enableReceivePush(boolean enable) {
        mSP.edit().putBoolean(KEY_RECEIVE_PUSH, enable).apply();
    }

    public boolean isReceivePushEnabled() {
        // Receiving push stays on until enableReceivePush(false) is stored.
        return mSP.getBoolean(KEY_RECEIVE_PUSH, true);
    }

    // ---------------- 第三方账号与绑定 ----------------

    public String getWeChatNickname() {
        return mSP.getString(KEY_WECHAT_NICKNAME, "");
    }

    public void setWeChatNickname(String nickname) {
        putString(KEY_WECHAT_NICKNAME, nickname);
    }

    public String getWeChatHeadUrl() {
        return mSP.getString(KEY_WECHAT_HEAD_URL, "");
    }

    public void setWeChatHeadUrl(String headUrl) {
        putString(KEY_WECHAT_HEAD_URL, headUrl);
    }

    public String getWeChatOpenId() {
        return mSP.getString(KEY_WECHAT_OPEN_ID, "");
    }

    public String getWeChatToken() {
        return mSP.getString(KEY_WECHAT_TOKEN, "");
    }

    public void setWeChatToken(String token) {
        putString(KEY_WECHAT_TOKEN, token);
    }

    public void setWeChatBindState(int state) {
        // Stored as an int, while the Line bind state below is stored as a boolean.
        mSP.edit().putInt(KEY_WECHAT_BIND_STATE, state).apply();
    }

    public void setLineBindState(boolean bind) {
        mSP.edit().putBoolean(KEY_LINE_BIND_STATE, bind).apply();
    }

    public void setBindMobile(String mobile) {
        putString(KEY_BIND_MOBILE, mobile);
    }

    public String getBindMail() {
        return mSP.getString(KEY_BIND_MAIL, "");
    }

    public void setBindMail(String mail) {
        putString(KEY_BIND_MAIL, mail);
    }

    // ---------------- 客服公司 ----------------

    public void setCompanyNum(int num) {
        mSP.edit().putInt(KEY_COMPANY_NUM, num).apply();
    }

    public int getCompanyId() {
        // -1 means no company id has been stored yet.
        return mSP.getInt(KEY_COMPANY_ID, -1);
    }

    public void setCompanyId(int companyId) {
        mSP.edit().putInt(KEY_COMPANY_ID, companyId).apply();
    }

    public void setCompanyName(String name) {
        putString(KEY_COMPANY_NAME, name);
    }

    public void setCompanyNickName(String nickName) {
        putString(KEY_COMPANY_NICK_NAME, nickName);
    }

    /**
     * The home and last company messages are separate keys holding free-form strings; neither
     * setter reads or changes the other.
     */
    public String getHomeCompanyMsg() {
        return mSP.getString(KEY_HOME_COMPANY_MSG, "");
    }

    public void setHomeCompanyMsg(String msg) {
        putString(KEY_HOME_COMPANY_MSG, msg);
    }

    public String getLastCompanyMsg() {
        return mSP.getString(KEY_LAST_COMPANY_MSG, "");
    }

    public void setLastCompanyMsg(String msg) {
        putString(KEY_LAST_COMPANY_MSG, msg);
    }

    public void setOdmAddType(int addType) {
        mSP.edit().putInt(KEY_ODM_ADD_TYPE, addType).apply();
    }
}
