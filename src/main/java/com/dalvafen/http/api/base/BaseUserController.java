/*
 * Declares, as abstract methods only, the account-side operations a concrete controller must
 * implement: registration by phone, mail or user name, login and logout, verification codes,
 * password changes, binding of mail, phone, push and chat services, login history, and some
 * app-level lookups. Most methods take a key first, then their own arguments, a reflective Type
 * for the result and a JAResultListener<Integer, T> with T bounded by BaseInfo. Every method
 * returns a long; its meaning, like the request behaviour, belongs to the implementing subclass.
 */
package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;

/**
 * Being abstract, it cannot be created directly; a subclass must implement each declared method or
 * stay abstract. Each method declares its own T, so one instance can report different BaseInfo
 * subtypes to different listeners.
 */
public abstract class BaseUserController extends BaseAPI {

    /**
     * The payload arrives as a prebuilt JSON string, here and in the three calls that follow; this
     * class neither builds nor checks it.
     */
    public abstract <T extends BaseInfo> long register(String key, String putJson, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long login(String key, String deleteJson, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long registerByPhone(String key, String deleteJson, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long registerByMail(String key, String deleteJson, Type backType, JAResultListener<Integer, T> listener);

    /**
     * loginType is an int here and in resendRegisterVerifyCode, but a String in
     * sendVerify4BindPhone, so values cannot be passed between them without conversion.
     */
    public abstract <T extends BaseInfo> long registerByUserName(String key, String sessionId, int loginType, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long resendRegisterVerifyCode(String key, String session, int loginType, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long mailRegisterActive(String key, String session, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long phoneRegisterActive(String key, String putJson, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long phoneResendVerifyCode(String key, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long mailResendVerifyCode(String key, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getLastLoginTime(String key, Type backType, JAResultListener<Integer, T> listener);

    /**
     * modifyPasswordByVerifyCode and resetPwdByVerifyCode have identical signatures, so only the
     * method name decides which operation runs.
     */
    public abstract <T extends BaseInfo> long modifyPasswordByVerifyCode(String key, String session, String putJson, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long resetPwdByVerifyCode(String key, String session, String putJson, Type backType, JAResultListener<Integer, T> listener);

    /**
     * The secret JSON is paired with a public key. setUserPassword below instead takes the new
     * JSON before the old, and because both are Strings, swapping them still compiles.
     */
    public abstract <T extends BaseInfo> long modifyPasswordByOld(String key, String secretJson, String publicKey, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long setUserPassword(String key, String secretJsonNew, String secretJsonOld, Type backType, JAResultListener<Integer, T> listener);

    /**
     * Two booleans select the operation, giving four combinations of isRegister and isSet.
     */
    public abstract <T extends BaseInfo> long optionOperation(String key, boolean isRegister, boolean isSet, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long sendVerify2Mailbox(String key, String mail, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getBindInformation(String key, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long modifyPasswordByLink(String key, String jsonInfo, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long verifyMailbox(String key, String session, Type backType, JAResultListener<Integer, T> listener);

    /**
     * The method name starts with a capital letter, unlike its neighbours, and callers must use it
     * exactly as written; page and pageCount are plain ints.
     */
    public abstract <T extends BaseInfo> long LoginRecord(String key, int page, int pageCount, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getCognitoUrl(String key, String deleteJson, Type backType, JAResultListener<Integer, T> listener);

    /**
     * The binding is identified by an int iotApplianceId; the unbind and alarm-status calls below
     * use the same id type.
     */
    public abstract <T extends BaseInfo> long bindPushToService(String key, int iotApplianceId, String sessionId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long unBindPushFromService(String key, int iotApplianceId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long setLineAlarmStatus(String key, int iotApplianceId, int notifyId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getLineAlarmStatus(String key, int iotApplianceId, Type backType, JAResultListener<Integer, T> listener);

    /**
     * phoneOperation places phone before pushJson, while pushOperation takes pushJson before phone
     * and after isRegister. All are Strings, so mixing up the order compiles without warning.
     */
    public abstract <T extends BaseInfo> long phoneOperation(String key, String phone, String pushJson, boolean isRegister, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long weChatOperation(String key, String phone, boolean isRegister, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long pushOperation(String key, boolean isRegister, String pushJson, String phone, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long addLoginUser(String key, String sessionId, int active, Type backType, JAResultListener<Integer, T> listener);

    /**
     * Takes no key, unlike most methods here.
     */
    public abstract <T extends BaseInfo> long getUsualLoginUsers(Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long removeLoginUser(String key, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long setWeChatAlarmSwitch(String key, int reallySet, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getWeChatAlarmStatus(String key, Type backType, JAResultListener<Integer, T> listener);

    /**
     * luck is passed through as an int; its meaning is set by the implementation.
     */
    public abstract <T extends BaseInfo> long sendVerify4BindPhone(String key, String sessionId, String loginType, int luck, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long sendVerify4UnbindPhone(String key, String sessionId, int luck, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long sendVerify4UnbindMail(String key, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long unbindMail(String key, String phone, Type backType, JAResultListener<Integer, T> listener);

    /**
     * logout and deleteAndClearAccount identify the user by session id only, with no key.
     */
    public abstract <T extends BaseInfo> long logout(String sessionId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long deleteAndClearAccount(String sessionId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long lineUnBind(String sessionId, int iotId, Type backType, JAResultListener<Integer, T> listener);

    /**
     * Keyed by deviceId, with two int arguments, sd and type.
     */
    public abstract <T extends BaseInfo> long lineBind(String deviceId, int sd, int type, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getWeChatBindStatus(String key, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getWeChatInfo(String key, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long WeChatUnBind(String key, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getCustomerServiceConfig(String key, String language, String deviceId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getWeChatBind(String key, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getAdvertisementUrl(String key, String deviceId, Type backType, JAResultListener<Integer, T> listener);

    /**
     * This method and cancelSettingTop take neither a Type nor a listener, so the returned long is
     * the only result a caller gets.
     */
    public abstract <T extends BaseInfo> long setSettingTop(boolean isSetting, String key, String sessionId, int appType);

    public abstract <T extends BaseInfo> long cancelSettingTop(boolean isSetting, String key, String sessionId);

    public abstract <T extends BaseInfo> long getSettingTopList(boolean isSettingTop, String key, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getLineBindStatus(String key, int servicetype, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long checkPushBingStatus(String key, int iotApplianceId, String sessionId,Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getOAuth2Url(String key, int iotApplianceId, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long lineLoginByOAuth(String key, Type backType, JAResultListener<Integer, T> listener);

    /**
     * Besides the key, the request carries three options of different types: a boolean banResend,
     * a String verifyType and an int useVerifyPic.
     */
    public abstract <T extends BaseInfo> long getResetPwdVerifyCode(String key, boolean banResend, String verifyType, int useVerifyPic, Type backType, JAResultListener<Integer, T> listener);

    /**
     * Keyed only by the os string, with no account key.
     */
    public abstract <T extends BaseInfo> long checkAppUpdate(String os, Type backType, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getCustomerFeedbackReplyStatus(String key, Type backType, JAResultListener<Integer, T> listener);

    /**
     * The auth value and refresh token are passed as separate Strings, together with a service
     * name.
     */
    public abstract <T extends BaseInfo> long loginByOAuth(String key, String auth, String refreshToken, String serviceName, Type backType, JAResultListener<Integer, T> listener);

}
