/*
 * Builds and sends the account-related HTTP calls (login, registration, password, mail, phone,
 * WeChat and third-channel binding, push, update and advert lookups) and routes a few purely local
 * user-list and pinning operations through DataBus. Most methods join VRCamOpenApi.getHostName()
 * with an endpoint path, put the parameters either in the query string or in a HashMap, wrap them
 * in a JARequestBuild and pass the built request to doCall with the ESEE client tag, returning the
 * long that doCall returns. Methods that need a verify value first subclass NonceAbstract: the
 * method returns getTag() at once, and the real request is built and sent later inside
 * getMessageNonce, only if the nonce info arrived. The DataBus methods send a numeric command with
 * arguments instead, forward any result string to BaseAPI.resultCallback, and always return 0. The
 * class keeps no mutable state between calls; only static constants are shared.
 */
package com.dalvafen.http.api.user;

import android.text.TextUtils;
import android.util.Log;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.api.base.BaseUserController;
import com.dalvafen.http.api.nonce.ConfusionManager;
import com.dalvafen.http.api.nonce.NonceAbstract;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.nonce.NonceInfo;
import com.dalvafen.http.utils.LanguageUtil;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.DeviceIdUtils;
import com.bravora.commonutils.utils.PhoneUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Every method builds a fresh map and JARequestBuild and shares nothing but the static constants,
 * so separate calls do not affect each other through this object.
 */
public class EseeUserController extends BaseUserController {

    /**
     * Used only by the single Log.i call in getCognitoUrl.
     */
    private static final String TAG = "EseeUserController";
    /**
     * Passed to doCall and to each NonceAbstract so that nonce fetches and the requests that
     * follow them run on the same client; a few methods pass JAHttpManager.ClientTag.ESEE
     * directly, which is the same constant.
     */
    private static final JAHttpManager.ClientTag CLIENT_TAG = JAHttpManager.ClientTag.ESEE;

    /**
     * Sent as the app_version field of push bind and unbind requests, so the server gets this
     * fixed number and not the installed app's version.
     */
    private static final int PUSH_VERSION = 1;

    /**
     * Two-step login: NonceAbstract fetches a nonce first and this method returns its tag at once,
     * before any login request exists; the listener later hears either the nonce failure or the
     * parsed login result.
     */
    @Override
    public <T extends BaseInfo> long login(final String userName, final String password, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {

            @Override
            protected void getMessageNonce(NonceInfo info, long tag, IOException e) {
                // With no nonce info, the listener gets code -1 together with the IOException that
                // was passed in, and no login request is sent.
                if (info == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                } else {
                    // app_bundle travels in the query string while every other field goes in the
                    // entity map below.
                    String url = VRCamOpenApi.getHostName() + "/user/user?app_bundle=" + VRCamOpenApi.APP_BUNDLE;
                    String phone_imei = DeviceIdUtils.getInstance().getDeviceId();
                    String phone_type = PhoneUtil.getModel();
                    String nonce = info.getNonce();
                    String request_id = info.getRequest_id();
                    // The verify value is computed from the nonce, the user name and the request
                    // id of the same NonceInfo, so these three must never come from different
                    // nonce responses.
                    String verify = ConfusionManager.stringConfusion(nonce, userName, request_id);

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("method", "login_v2");
                    map.put("request_id", request_id);
                    map.put("verify", verify);
                    map.put("user", userName);
                    // The password is encoded with EncryptionUtil.encode over the bytes from
                    // getBytes() in the platform default charset; a null password throws here,
                    // inside the callback.
                    map.put("password", EncryptionUtil.encode(password.getBytes()));
                    map.put("real_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
                    map.put("phone_imei", phone_imei);
                    map.put("phone_type", phone_type);

                    JARequestBuild build = new JARequestBuild();
                    build.setUrl(url);
                    build.setEntity(map);
                    // Attaches the tag that the nonce step handed to this callback, which links
                    // the login request to the nonce exchange.
                    build.setTag(tag);
                    // The long returned by doCall is dropped; the caller only ever holds the tag
                    // that login returned.
                    doCall(CLIENT_TAG, build.build(), type, listener);
                }
            }
        }.getTag();
    }

    /**
     * OAuth login with a single GET URL and no entity. openId is sent as access_token, uid and
     * openid go in under their own names, social_type is fixed to wechat, and the device id and
     * model are appended.
     */
    @Override
    public <T extends BaseInfo> long loginByOAuth(final String openId, final String accessToken, String uid, String openid, final Type type, final JAResultListener<Integer, T> listener) {

        String url;
        JARequestBuild build = new JARequestBuild();
        String phone_imei = DeviceIdUtils.getInstance().getDeviceId();
        String phone_type = PhoneUtil.getModel();
        // Values are joined straight into the query string in this exact order, and the client
        // secret comes from VRCamOpenApi.getClientSecuret() on every call.
        url = VRCamOpenApi.getHostName() + "/oauth/third/login" + "?client_id=" + VRCamOpenApi.APP_BUNDLE + "&client_securet=" + VRCamOpenApi.getClientSecuret() +
                "&access_token=" + openId + "&social_type=wechat&uid=" + uid + "&openid=" + openid + "&phone_imei=" + phone_imei + "&phone_type=" + phone_type;
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Same third-party login endpoint as loginByOAuth, but with social_type=line and
     * third_client_id taken from ApplicationHelper.LINE_CHANNELID; openId is again sent as
     * access_token and no device fields are added.
     */
    @Override
    public <T extends BaseInfo> long lineLoginByOAuth(String openId, Type type, JAResultListener<Integer, T> listener) {
        String url;
        JARequestBuild build = new JARequestBuild();
        url = VRCamOpenApi.getHostName() + "/oauth/third/login"
                + "?client_id=" + VRCamOpenApi.APP_BUNDLE + "&client_securet=" + VRCamOpenApi.getClientSecuret()
                + "&access_token=" + openId + "&social_type=line&third_client_id=" + ApplicationHelper.LINE_CHANNELID;
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Posts accessToken, start and count as entity values to the login-log list endpoint; start
     * and count are boxed to Integer and sent unchanged, without any range check here.
     */
    @Override
    public <T extends BaseInfo> long LoginRecord(String accessToken, int start, int count, Type type, JAResultListener<Integer, T> listener) {
        JARequestBuild build;
        String url;

        build = new JARequestBuild();
        url = VRCamOpenApi.getHostName() + "/NewAppApi/UserManagement/getLoginLogList";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("start", start);
        entity.put("count", count);
        build.setUrl(url);
        build.setEntity(entity);
        return doCall(JAHttpManager.ClientTag.ESEE, build.build(), type, listener);
    }

    /**
     * Queries the WeChat user info for the token through the NewAppApi entity style, with
     * camelCase keys, not the snake_case query style used by the /wechat/wechat methods.
     */
    @Override
    public <T extends BaseInfo> long getWeChatBind(String accessToken, Type type, JAResultListener<Integer, T> listener) {
        JARequestBuild build;
        String url;

        build = new JARequestBuild();
        url = VRCamOpenApi.getHostName() + "/NewAppApi/UserManagement/getWechatUserInfo";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        // appBundle here is a fixed literal, not one of the VRCamOpenApi bundle constants that the
        // other methods read.
        entity.put("appBundle", "c68NcjtzcS4ScP4UdzsMcPgV");
        build.setUrl(url);
        build.setEntity(entity);
        return doCall(JAHttpManager.ClientTag.ESEE, build.build(), type, listener);
    }

    /**
     * Reads the WeChat alarm options by a GET query with method=getoptions; only the token is
     * sent.
     */
    @Override
    public <T extends BaseInfo> long getWeChatAlarmStatus(String accessToken, Type type, JAResultListener<Integer, T> listener) {
        JARequestBuild build = new JARequestBuild();
        String url = VRCamOpenApi.getHostName() + "/wechat/wechat" + "?method=getoptions&access_token=" + accessToken;
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * alarmSwitch is appended as a raw int, so the caller's value reaches the server without being
     * mapped to 0 or 1, unlike optionOperation.
     */
    @Override
    public <T extends BaseInfo> long setWeChatAlarmSwitch(String accessToken, int alarmSwitch, Type type, JAResultListener<Integer, T> listener) {
        JARequestBuild build = new JARequestBuild();
        String url = VRCamOpenApi.getHostName() + "/wechat/wechat" + "?method=setoptions&access_token=" + accessToken + "&wechat_alarmswitch=" + alarmSwitch;
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Unbinds WeChat through the query form, with method=ubind and oauth_type=wechat;
     * weChatOperation with bind=false sends the same three values as GET entity fields.
     */
    @Override
    public <T extends BaseInfo> long WeChatUnBind(String accessToken, Type type, JAResultListener<Integer, T> listener) {
        JARequestBuild build = new JARequestBuild();
        String url = VRCamOpenApi.getHostName() + "/wechat/wechat" + "?method=ubind&access_token=" + accessToken + "&oauth_type=wechat";
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Nonce-guarded registration that follows the same flow as login: the tag comes back at once,
     * and the register request goes out only when nonce info arrives, otherwise the listener gets
     * -1 and the exception.
     */
    @Override
    public <T extends BaseInfo> long register(final String userName, final String password, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {

            @Override
            protected void getMessageNonce(NonceInfo info, long tag, IOException e) {
                if (info == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                } else {
                    String url = VRCamOpenApi.getHostName() + "/user/user?app_bundle=" + VRCamOpenApi.APP_BUNDLE;
                    String nonce = info.getNonce();
                    String request_id = info.getRequest_id();
                    // The verify value binds the nonce and request id from this NonceInfo to the
                    // exact userName string sent as user below.
                    String verify = ConfusionManager.stringConfusion(nonce, userName, request_id);

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("method", "register");
                    map.put("request_id", request_id);
                    map.put("verify", verify);
                    map.put("user", userName);
                    // The password is put in the map as received, with no encoding step in this
                    // method.
                    map.put("password", password);

                    JARequestBuild build = new JARequestBuild();
                    build.setUrl(url);
                    build.setEntity(map);
                    build.setTag(tag);

                    doCall(CLIENT_TAG, build.build(), type, listener);
                }
            }
        }.getTag();
    }

    /**
     * Starts a password reset by link with user, mail and the current language in the query, and
     * no entity.
     */
    @Override
    public <T extends BaseInfo> long modifyPasswordByLink(String userName, String mail, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/passwd?app_bundle=" + VRCamOpenApi.APP_BUNDLE +
                "&method=reset&user=" + userName + "&mail=" + mail + "&language=" + LanguageUtil.getCurrentLanguage();

        JARequestBuild build = new JARequestBuild();
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Resets the password with a verification code; only the new password is encoded with
     * EncryptionUtil.encode before it joins the query string, and a null newPassword throws before
     * any request is built.
     */
    @Override
    public <T extends BaseInfo> long modifyPasswordByVerifyCode(String userName, String verifyCode, String newPassword, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/passwd?app_bundle=" + VRCamOpenApi.APP_BUNDLE +
                "&method=verifycode&user=" + userName + "&verify_code=" + verifyCode + "&password=" + EncryptionUtil.encode(newPassword.getBytes());

        JARequestBuild build = new JARequestBuild();
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Changes the password for a logged-in token. Both the old and new passwords are encoded the
     * same way, so the server compares encoded forms.
     */
    @Override
    public <T extends BaseInfo> long modifyPasswordByOld(String accessToken, String oldPassword, String newPassword, Type type, JAResultListener<Integer, T> listener) {
        // Both encodes run before the URL is built, so a null old or new password throws before
        // doCall and the listener is never invoked.
        String oldPwd = EncryptionUtil.encode(oldPassword.getBytes());
        String newPwd = EncryptionUtil.encode(newPassword.getBytes());
        String url = VRCamOpenApi.getHostName() + "/user/passwd?method=password&access_token=" + accessToken +
                "&old_password=" + oldPwd + "&new_password=" + newPwd;

        JARequestBuild build = new JARequestBuild();
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Asks for a verification code to be sent to a mailbox; method, token, mail, language and
     * bundle all go in the map, and no query is written by hand.
     */
    @Override
    public <T extends BaseInfo> long sendVerify2Mailbox(String token, String mail, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/mail";

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("method", "set_verify");
        map.put("access_token", token);
        map.put("mail", mail);
        map.put("language", LanguageUtil.getCurrentLanguage());
        map.put("app_bundle", VRCamOpenApi.APP_BUNDLE);

        JARequestBuild build = new JARequestBuild();
        // The map goes through setEntityForGET rather than setEntity; resendRegisterVerifyCode
        // uses both on one builder, so the two are separate channels.
        build.setEntityForGET(map);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Completes mailbox verification by sending the active code with the token and bundle through
     * the same /user/mail GET-entity form as sendVerify2Mailbox.
     */
    @Override
    public <T extends BaseInfo> long verifyMailbox(String token, String activeCode, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/mail";

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("method", "verify_number");
        map.put("access_token", token);
        map.put("active_code", activeCode);
        map.put("app_bundle", VRCamOpenApi.APP_BUNDLE);

        JARequestBuild build = new JARequestBuild();
        build.setEntityForGET(map);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Reads the last login time with a plain GET; the token is the only caller value.
     */
    @Override
    public <T extends BaseInfo> long getLastLoginTime(String accessToken, Type type, JAResultListener<Integer, T> listener) {
        JARequestBuild build = new JARequestBuild();
        String url = VRCamOpenApi.getHostName() + "/user/user?method=lasttime&access_token=" + accessToken;

        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Binds or unbinds a push token. bind selects the method string, and platform and pushToken
     * are sent as given, together with the real bundle and the current language.
     */
    @Override
    public <T extends BaseInfo> long pushOperation(String accessToken, boolean bind, String platform, String pushToken, Type type, JAResultListener<Integer, T> listener) {
        // In local mode this returns 0 and sends nothing, so the listener is never called; callers
        // that wait for a callback must handle this path.
        if (OpenAPIManager.getInstance().isLocalMode()) {
            return 0;
        } else {
            String url = VRCamOpenApi.getHostName() + "/user/bdpush";
            HashMap<String, Object> entity = new HashMap<>();
            entity.put("method", bind ? "bind" : "unbind");
            entity.put("access_token", accessToken);
            entity.put("platform", platform);
            entity.put("push_token", pushToken);
            entity.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
            entity.put("language", LanguageUtil.getCurrentLanguage());
            // app_version is always PUSH_VERSION (1), whatever the caller's app version is.
            entity.put("app_version", PUSH_VERSION);

            JARequestBuild build = new JARequestBuild();
            build.setEntityForGET(entity);
            build.setUrl(url);
            return doCall(CLIENT_TAG, build.build(), type, listener);
        }
    }

    /**
     * Gets or sets the account alarm option on one URL; the method name is spliced together from a
     * single letter.
     */
    @Override
    public <T extends BaseInfo> long optionOperation(String accessToken, boolean setOrGet, boolean alarmSwitch, Type type, JAResultListener<Integer, T> listener) {
        // For example, setOrGet=true and alarmSwitch=false gives
        // ...?method=setoptions&access_token=T&alarmswitch=0, while setOrGet=false gives
        // method=getoptions and leaves alarmswitch= with an empty value.
        String url = VRCamOpenApi.getHostName() + "/user/user" + "?method="
                + (setOrGet ? "s" : "g") + "etoptions&access_token="
                + accessToken + "&alarmswitch=";
        // The switch value is appended only when setting, because the query above already ends
        // with the alarmswitch= key.
        if (setOrGet) {
            url += (alarmSwitch ? 1 : 0);
        }
        JARequestBuild build = new JARequestBuild();
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Fetches the account's bind information through a GET entity with method getUserBind and the
     * token; no bundle or language is sent.
     */
    @Override
    public <T extends BaseInfo> long getBindInformation(String token, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/user";

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("method", "getUserBind");
        map.put("access_token", token);

        JARequestBuild build = new JARequestBuild();
        build.setEntityForGET(map);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * One entry point for WeChat bind and unbind: bind selects bind or ubind, and
     * oauth_type=wechat is always added.
     */
    @Override
    public <T extends BaseInfo> long weChatOperation(String accessToken, String openid, boolean bind, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/wechat/wechat";

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("method", bind ? "bind" : "ubind");
        map.put("access_token", accessToken);
        // The extra fields are added only when binding, and openid only when it is neither null
        // nor empty, so an unbind request carries just method, access_token and oauth_type.
        if (bind) {
            if (!TextUtils.isEmpty(openid)) {
                map.put("openid", openid);
            }
            map.put("wachat_type", 1);
        }
        map.put("oauth_type", "wechat");

        JARequestBuild build = new JARequestBuild();
        build.setEntityForGET(map);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Reads the WeChat bind status with method status, the token and oauth_type=wechat in a GET
     * entity.
     */
    @Override
    public <T extends BaseInfo> long getWeChatBindStatus(String accessToken, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/wechat/wechat";

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("method", "status");
        map.put("access_token", accessToken);
        map.put("oauth_type", "wechat");

        JARequestBuild build = new JARequestBuild();
        build.setEntityForGET(map);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Here the int type goes into the request entity and type1 is the reflect Type handed to
     * doCall for the response, which is the same split used by all the ThirdChannelApi methods
     * below.
     */
    @Override
    public <T extends BaseInfo> long getOAuth2Url(String accessToken, int type, Type type1, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/ThirdChannelApi/getOAuth2Url";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("type", type);
        JARequestBuild build = new JARequestBuild();
        build.setEntity(entity);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type1, listener);
    }

    /**
     * Binds a third channel by posting the token, the int code and the int type; bindPushToService
     * uses the same endpoint with a String code and two extra fields.
     */
    @Override
    public <T extends BaseInfo> long lineBind(String accessToken, int type, int code, Type type1, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/ThirdChannelApi/bindThirdChannel";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("code", code);
        entity.put("type", type);
        JARequestBuild build = new JARequestBuild();
        build.setEntity(entity);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type1, listener);
    }

    /**
     * Unbinds the third channel chosen by type; the entity carries only the token and type.
     */
    @Override
    public <T extends BaseInfo> long lineUnBind(String accessToken, int type, Type type1, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/ThirdChannelApi/unBindThirdChannel";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("type", type);
        JARequestBuild build = new JARequestBuild();
        build.setEntity(entity);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type1, listener);
    }

    /**
     * Asks whether the channel chosen by type is bound, using the same token and type entity as
     * lineUnBind.
     */
    @Override
    public <T extends BaseInfo> long getLineBindStatus(String accessToken, int type, Type type1, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/ThirdChannelApi/isBindThirdChannel";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("type", type);
        JARequestBuild build = new JARequestBuild();
        build.setEntity(entity);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type1, listener);
    }

    /**
     * Reads the alarm switch for the channel chosen by type on the ThirdChannelApi endpoint.
     */
    @Override
    public <T extends BaseInfo> long getLineAlarmStatus(String accessToken, int type, Type type1, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/ThirdChannelApi/getAlarmSwitch";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("type", type);
        JARequestBuild build = new JARequestBuild();
        build.setEntity(entity);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type1, listener);
    }

    /**
     * Sets the alarm switch for the channel chosen by type; alarmSwitch is sent as the int the
     * caller passed.
     */
    @Override
    public <T extends BaseInfo> long setLineAlarmStatus(String accessToken, int type, int alarmSwitch, Type type1, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/ThirdChannelApi/setAlarmSwitch";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("alarmSwitch", alarmSwitch);
        entity.put("type", type);
        JARequestBuild build = new JARequestBuild();
        build.setEntity(entity);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type1, listener);
    }

    /**
     * Nonce-guarded request for a code to bind a phone; the captcha token and value travel with
     * the request, and the tag is returned before the nonce arrives.
     */
    @Override
    public <T extends BaseInfo> long sendVerify4BindPhone(final String accessToken, final String phoneNumber, final String captchaToken, final int captchaValue, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo info, long tag, IOException e) {
                if (info == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                } else {
                    String url = VRCamOpenApi.getHostName() + "/user/mobile";
                    String nonce = info.getNonce();
                    String request_id = info.getRequest_id();
                    // The verify value uses phoneNumber, the same string sent as mobile, so
                    // changing one of them means changing both.
                    String verify = ConfusionManager.stringConfusion(nonce, phoneNumber, request_id);
                    HashMap<String, Object> entity = new HashMap<>();
                    entity.put("method", "bverify");
                    entity.put("access_token", accessToken);
                    entity.put("app_bundle", VRCamOpenApi.APP_BUNDLE);
                    entity.put("request_id", request_id);
                    entity.put("verify", verify);
                    entity.put("mobile", phoneNumber);
                    entity.put("language", LanguageUtil.getCurrentLanguage());
                    entity.put("captcha_token", captchaToken);
                    entity.put("captcha_value", captchaValue);
                    JARequestBuild build = new JARequestBuild();
                    build.setEntityForGET(entity);
                    build.setUrl(url);
                    build.setTag(tag);
                    doCall(CLIENT_TAG, build.build(), type, listener);
                }
            }
        }.getTag();
    }

    /**
     * Nonce-guarded request for a code to unbind a phone. It has no phone number argument, so
     * verify is built without one and no mobile field is sent.
     */
    @Override
    public <T extends BaseInfo> long sendVerify4UnbindPhone(final String accessToken, final String captchaToken, final int captchaValue, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo info, long tag, IOException e) {
                if (info == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                } else {
                    String url = VRCamOpenApi.getHostName() + "/user/mobile";
                    String nonce = info.getNonce();
                    String request_id = info.getRequest_id();
                    String verify = ConfusionManager.stringConfusion(nonce, "", request_id);
                    HashMap<String, Object> entity = new HashMap<>();
                    entity.put("method", "ubverify");
                    entity.put("access_token", accessToken);
                    entity.put("app_bundle", VRCamOpenApi.APP_BUNDLE);
                    entity.put("request_id", request_id);
                    entity.put("verify", verify);
                    entity.put("language", LanguageUtil.getCurrentLanguage());
                    entity.put("captcha_token", captchaToken);
                    entity.put("captcha_value", captchaValue);
                    JARequestBuild build = new JARequestBuild();
                    build.setEntityForGET(entity);
                    build.setUrl(url);
                    build.setTag(tag);
                    doCall(CLIENT_TAG, build.build(), type, listener);
                }
            }
        }.getTag();
    }

    /**
     * Finishes a phone bind or unbind with one GET entity on /user/mobile; bind selects the method
     * string, and the token and bundle always go with it.
     */
    @Override
    public <T extends BaseInfo> long phoneOperation(String accessToken, String code, String token, boolean bind, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/mobile";

        HashMap<String, Object> entity = new HashMap<>();
        entity.put("method", bind ? "bind" : "unbind");
        entity.put("access_token", accessToken);
        entity.put("app_bundle", VRCamOpenApi.APP_BUNDLE);
        entity.put("token", code);
        entity.put("verify_code", token);

        JARequestBuild build = new JARequestBuild();
        build.setEntityForGET(entity);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Asks the server to start a mailbox unbind; the entity carries method unbind, the token and
     * the current language.
     */
    @Override
    public <T extends BaseInfo> long sendVerify4UnbindMail(String accessToken, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/mail";

        HashMap<String, Object> entity = new HashMap<>();
        entity.put("method", "unbind");
        entity.put("access_token", accessToken);
        entity.put("language", LanguageUtil.getCurrentLanguage());

        JARequestBuild build = new JARequestBuild();
        build.setEntityForGET(entity);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Finishes the mailbox unbind with the active code; the method name unBindVerify is kept in
     * its mixed case.
     */
    @Override
    public <T extends BaseInfo> long unbindMail(String accessToken, String activeCode, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/mail";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("method", "unBindVerify");
        entity.put("access_token", accessToken);
        entity.put("active_code", activeCode);

        JARequestBuild build = new JARequestBuild();
        build.setEntityForGET(entity);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }


    /**
     * Nonce-guarded phone registration: the URL carries both app_bundle and real_bundle in its
     * query, and the entity carries the phoneregister fields.
     */
    @Override
    public <T extends BaseInfo> long registerByPhone(final String userPhone, final String userPwd, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo info, long tag, IOException e) {
                if (info == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                } else {
                    String url = VRCamOpenApi.getHostName() + "/user/user?app_bundle=" + VRCamOpenApi.APP_BUNDLE + "&real_bundle=" + VRCamOpenApi.REAL_APP_BUNDLE;

                    JARequestBuild build = new JARequestBuild();
                    build.setUrl(url);
                    String nonce = info.getNonce();
                    String request_id = info.getRequest_id();
                    // The verify value uses userPhone, which is also sent as user.
                    String verify = ConfusionManager.stringConfusion(nonce, userPhone, request_id);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("method", "phoneregister");
                    map.put("request_id", request_id);
                    map.put("verify", verify);
                    map.put("user", userPhone);
                    map.put("password", userPwd);
                    build.setEntity(map);
                    build.setTag(tag);
                    doCall(CLIENT_TAG, build.build(), type, listener);
                }

            }
        }.getTag();
    }

    /**
     * Activates a phone registration with the user and code in the query string; this method does
     * not fetch a nonce.
     */
    @Override
    public <T extends BaseInfo> long phoneRegisterActive(String userName, String verifyCode, Type type, JAResultListener<Integer, T> listener) {

        String url = VRCamOpenApi.getHostName() + "/user/user?method=phoneactivate&user=" + userName + "&code=" + verifyCode + "&app_bundle=" + VRCamOpenApi.APP_BUNDLE;
        JARequestBuild build = new JARequestBuild();
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);

    }

    /**
     * Asks the server to resend the registration SMS for phoneNum through a plain GET query.
     */
    @Override
    public <T extends BaseInfo> long phoneResendVerifyCode(String phoneNum, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/user?method=resendsms&user=" + phoneNum + "&app_bundle=" + VRCamOpenApi.APP_BUNDLE;

        JARequestBuild build = new JARequestBuild();
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Nonce-guarded mail registration; compared with phone registration, the real bundle goes in
     * as app_bundle_id and the language is added to the entity.
     */
    @Override
    public <T extends BaseInfo> long registerByMail(final String userMail, final String userPwd, final Type type, final JAResultListener<Integer, T> listener) {

        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo info, long tag, IOException e) {
                if (info == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                } else {
                    String url = VRCamOpenApi.getHostName() + "/user/user?app_bundle=" + VRCamOpenApi.APP_BUNDLE + "&app_bundle_id=" + VRCamOpenApi.REAL_APP_BUNDLE;
                    String nonce = info.getNonce();
                    String request_id = info.getRequest_id();
                    String verify = ConfusionManager.stringConfusion(nonce, userMail, request_id);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("method", "register");
                    map.put("request_id", request_id);
                    map.put("verify", verify);
                    map.put("user", userMail);
                    map.put("password", userPwd);
                    map.put("language", LanguageUtil.getCurrentLanguage());
                    JARequestBuild build = new JARequestBuild();
                    build.setUrl(url);
                    build.setEntity(map);
                    build.setTag(tag);
                    doCall(CLIENT_TAG, build.build(), type, listener);
                }
            }
        }.getTag();
    }

    /**
     * Activates a mail registration with the user name and code in the query string, through the
     * useractivate method.
     */
    @Override
    public <T extends BaseInfo> long mailRegisterActive(String userName, String code, Type type, JAResultListener<Integer, T> listener) {


        String url = VRCamOpenApi.getHostName() + "/user/user?method=useractivate&user=" + userName + "&code=" + code + "&app_bundle=" + VRCamOpenApi.APP_BUNDLE;
        JARequestBuild build = new JARequestBuild();
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Resends the mail registration code; this query goes to /user/mail, not /user/user, and
     * includes the language.
     */
    @Override
    public <T extends BaseInfo> long mailResendVerifyCode(String mail, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/mail" + "?method=resendcode&user=" + mail + "&app_bundle=" + VRCamOpenApi.APP_BUNDLE + "&language=" + LanguageUtil.getCurrentLanguage();

        JARequestBuild build = new JARequestBuild();
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Nonce-guarded registration with a user name and captcha only; no password is sent in this
     * step.
     */
    @Override
    public <T extends BaseInfo> long registerByUserName(final String userName, final String captchaToken, final int captchaValue, final Type type, final JAResultListener<Integer, T> listener) {

        return new NonceAbstract(CLIENT_TAG) {

            @Override
            protected void getMessageNonce(NonceInfo info, long tag, IOException e) {
                if (info == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                } else {
                    String url = VRCamOpenApi.getHostName() + "/user/user";
                    String nonce = info.getNonce();
                    String request_id = info.getRequest_id();
                    String verify = ConfusionManager.stringConfusion(nonce, userName, request_id);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("method", "pmregister");
                    map.put("request_id", request_id);
                    map.put("verify", verify);
                    map.put("user", userName);
                    map.put("language", LanguageUtil.getCurrentLanguage());
                    map.put("app_bundle", VRCamOpenApi.APP_BUNDLE);
                    map.put("real_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
                    map.put("captcha_token", captchaToken);
                    map.put("captcha_value", captchaValue);
                    JARequestBuild build = new JARequestBuild();
                    build.setUrl(url);
                    build.setEntity(map);
                    build.setTag(tag);
                    doCall(CLIENT_TAG, build.build(), type, listener);
                }
            }
        }.getTag();
    }

    /**
     * Resends a registration code. The fields are split across two maps, the common fields through
     * setEntityForGET and user through setEntity, so one request carries both.
     */
    @Override
    public <T extends BaseInfo> long resendRegisterVerifyCode(String userName, String captchaToken, int captchaValue, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/user";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("method", "resendcode");
        map.put("language", LanguageUtil.getCurrentLanguage());
        map.put("app_bundle", VRCamOpenApi.APP_BUNDLE);
        map.put("captcha_token", captchaToken);
        map.put("captcha_value", captchaValue);
        HashMap<String, Object> otherMap = new HashMap<String, Object>();
        otherMap.put("user", userName);
        JARequestBuild build = new JARequestBuild();
        build.setEntityForGET(map);
        build.setEntity(otherMap);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Nonce-guarded pmactivate request that sends the user, code and password; the verify value is
     * computed straight from info.getNonce() without a local.
     */
    @Override
    public <T extends BaseInfo> long setUserPassword(final String userName, final String pwd, final String code, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo info, long tag, IOException e) {
                if (info == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                } else {
                    String url = VRCamOpenApi.getHostName() + "/user/user?app_bundle=" + VRCamOpenApi.APP_BUNDLE;
                    JARequestBuild build = new JARequestBuild();
                    build.setUrl(url);
                    String request_id = info.getRequest_id();
                    String verify = ConfusionManager.stringConfusion(info.getNonce(), userName, request_id);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("method", "pmactivate");
                    map.put("request_id", request_id);
                    map.put("verify", verify);
                    map.put("user", userName);
                    map.put("code", code);
                    map.put("password", pwd);
                    build.setEntity(map);
                    build.setTag(tag);
                    doCall(CLIENT_TAG, build.build(), type, listener);
                }
            }
        }.getTag();
    }

    /**
     * Requests a password-reset code for the user, guarded by captcha; sendByMail picks the
     * delivery type.
     */
    @Override
    public <T extends BaseInfo> long getResetPwdVerifyCode(String userName, boolean sendByMail, String captchaToken, int captchaValue, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/user" + "?app_bundle=" + VRCamOpenApi.APP_BUNDLE;
        JARequestBuild build = new JARequestBuild();
        build.setUrl(url);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("method", "sendpwdcode");
        map.put("user", userName);
        map.put("language", LanguageUtil.getCurrentLanguage());
        // send_type is 1 when sendByMail is true and 2 otherwise, so there is no third value.
        map.put("send_type", sendByMail ? 1 : 2);
        map.put("captcha_token", captchaToken);
        map.put("captcha_value", captchaValue);
        build.setEntity(map);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Resets the password using the code; the password is placed in the entity as given, with no
     * encoding in this method.
     */
    @Override
    public <T extends BaseInfo> long resetPwdByVerifyCode(String userName, String verifyCodde, String password, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/user" + "?app_bundle=" + VRCamOpenApi.APP_BUNDLE;
        JARequestBuild build = new JARequestBuild();
        build.setUrl(url);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("method", "changepwd");
        map.put("user", userName);
        map.put("code", verifyCodde);
        map.put("password", password);
        build.setEntity(map);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Checks for an app update. The URL starts from VRCamOpenApi.getAppUpdate and not from
     * getHostName(), and oem and platform are fixed literals.
     */
    @Override
    public <T extends BaseInfo> long checkAppUpdate(final String version, Type type, JAResultListener<Integer, T> listener) {
        String language = LanguageUtil.getCurrentLanguage();
        try {
            // Replaces every underscore with a hyphen, so a value such as en_US becomes en-US; any
            // exception is printed, and the unchanged value is then used.
            language = language.replace("_", "-");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = VRCamOpenApi.getAppUpdate + "?oem=" + "oem" + "&platform=" + "android_mobile" + "&version=" + version + "&app_bundle=" + VRCamOpenApi.REAL_APP_BUNDLE + "&language=" + language;

        JARequestBuild build = new JARequestBuild();
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Nonce-guarded exchange of a code using method open; the tag is returned at once.
     */
    @Override
    public <T extends BaseInfo> long getWeChatInfo(final String code, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo info, long tag, IOException e) {
                if (info == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                } else {
                    String url = VRCamOpenApi.getHostName() + "/wechat/wechat";
                    String request_id = info.getRequest_id();
                    // This is the only verify in the class built from just the nonce and request
                    // id, because there is no user string for this call.
                    String verify = ConfusionManager.stringConfusion(info.getNonce(), request_id);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("method", "open");
                    map.put("app_bundle", VRCamOpenApi.APP_BUNDLE);
                    map.put("real_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
                    map.put("code", code);
                    map.put("request_id", request_id);
                    map.put("verify", verify);
                    JARequestBuild build = new JARequestBuild();
                    build.setUrl(url);
                    build.setEntity(map);
                    build.setTag(tag);
                    doCall(CLIENT_TAG, build.build(), type, listener);
                }
            }
        }.getTag();
    }

    /**
     * Looks up an advert with a GET URL; appVer must be non-null because contains is called on it
     * before any other check.
     */
    @Override
    public <T extends BaseInfo> long getAdvertisementUrl(String appVer, String pos, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/app_adv/adv";
        String appVersion = appVer;

        // Only the first three version components are sent
        if (appVer.contains(".")) {
            // split drops trailing empty parts, so 1.2. gives two parts and is sent unchanged,
            // while 1..2 gives three parts and is rebuilt as 1..2.
            String[] verArray = appVer.split("\\.");

            if (verArray.length >= 3) {
                StringBuilder versionStr = new StringBuilder();

                for (int i = 0; i < 3; i++) {
                    versionStr.append(verArray[i]).append(".");
                }
                versionStr.deleteCharAt(versionStr.length() - 1);
                appVersion = versionStr.toString();
            }
        }

        // The bundle goes under the key app_bound, and platform is fixed to android.
        url += "?method=get&app_bound=" + VRCamOpenApi.REAL_APP_BUNDLE + "&platform=android" + "&app_version=" + appVersion + "&language=" + LanguageUtil.getCurrentLanguage();

        // pos is appended only when it is neither null nor empty, so callers can leave out the
        // position.
        if (!TextUtils.isEmpty(pos)) {
            url += "&pos=" + pos;
        }

        JARequestBuild build = new JARequestBuild();
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Requests the login endpoint for the given realBundle with a single GET URL and no entity.
     */
    @Override
    public <T extends BaseInfo> long getCognitoUrl(String realBundle, String phone_type, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/cognito/login/endPoint?real_bundle=" + realBundle + "&phone_typ=" + phone_type;
        // Logs the full URL, including both caller values, at info level on every call.
        Log.i(TAG, "getCognitoUrl: ------>url:" + url);
        JARequestBuild build = new JARequestBuild();
        build.setUrl(url);
        return doCall(JAHttpManager.ClientTag.ESEE, build.build(), type, listener);
    }

    /**
     * Reads the stored login users through DataBus command 51 instead of HTTP; the callback passes
     * cmd, result and type on to BaseAPI.resultCallback and does not forward the IOException it
     * receives.
     */
    @Override
    public <T extends BaseInfo> long getUsualLoginUsers(final Type type, final JAResultListener<Integer, T> listener) {
        DataBus.requestForResult(51, new BusCallback() {
            @Override
            public void onDataAvailable(int cmd, String result, IOException e) {
                BaseAPI.resultCallback(cmd, result, type, listener);
            }
        });
        // Returns 0 at once because no HTTP request exists; the result reaches the listener only
        // through the bus callback.
        return 0;
    }

    /**
     * Sends command 50 with the name, password and isAdmin flag and returns 0; type and listener
     * are not used, so no completion is reported.
     */
    @Override
    public <T extends BaseInfo> long addLoginUser(String userName, String userPassword, int isAdmin, Type type, JAResultListener<Integer, T> listener) {
        DataBus.request(50, userName, userPassword, isAdmin);
        return 0;
    }

    /**
     * Sends command 52 with the user name only and returns 0; the listener is not called.
     */
    @Override
    public <T extends BaseInfo> long removeLoginUser(String userName, Type type, JAResultListener<Integer, T> listener) {
        DataBus.request(52, userName);
        return 0;
    }

    /**
     * Same callback path as getUsualLoginUsers with command 53, with isUser and userName passed
     * after the callback as extra bus arguments.
     */
    @Override
    public <T extends BaseInfo> long getSettingTopList(final boolean isUser, String userName, final Type type, final JAResultListener<Integer, T> listener) {
        DataBus.requestForResult(53, new BusCallback() {
            @Override
            public void onDataAvailable(int cmd, String result, IOException e) {
                BaseAPI.resultCallback(cmd, result, type, listener);
            }
        }, isUser, userName);
        return 0;
    }


    /**
     * Sends command 54 with isUser, userName, data and position and returns 0; this method has no
     * listener, so nothing reports back.
     */
    @Override
    public <T extends BaseInfo> long setSettingTop(boolean isUser, String userName, String data, int position) {
        DataBus.request(54, isUser, userName, data, position);
        return 0;
    }

    /**
     * Sends command 55 with the same values as setSettingTop except position, and returns 0.
     */
    @Override
    public <T extends BaseInfo> long cancelSettingTop(boolean isUser, String userName, String data) {
        DataBus.request(55, isUser, userName, data);
        return 0;
    }

    /**
     * Reads the feedback reply status; only the token is posted in the entity.
     */
    @Override
    public <T extends BaseInfo> long getCustomerFeedbackReplyStatus(String accessToken, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/CustomerFeedback/getCustomerFeedbackReplyStatus";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        JARequestBuild build = new JARequestBuild();
        build.setEntity(entity);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Deletes the account with a signed request; the server receives the token, the real bundle
     * and a sign that is derived from both.
     */
    @Override
    public <T extends BaseInfo> long deleteAndClearAccount(String accessToken, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/UserManagement/deleteAndClearAccount";
        // The signed string joins key names and values in a fixed order, for example token abc
        // gives accessTokenabcappBundle followed by the bundle, so it must change whenever the
        // entity values below change.
        String sign = EncryptionUtil.encodeWithKey(3, "accessToken" + accessToken + "appBundle" + VRCamOpenApi.REAL_APP_BUNDLE);
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        entity.put("sign", sign);
        JARequestBuild build = new JARequestBuild();
        build.setEntity(entity);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    /**
     * Binds a push channel on the same bindThirdChannel endpoint as lineBind, but code is a
     * String, and the real bundle and current language are added.
     */
    @Override
    public <T extends BaseInfo> long bindPushToService(String accessToken, int type, String code, Type type1, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/ThirdChannelApi/bindThirdChannel";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("code", code);
        entity.put("type", type);
        entity.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        entity.put("language", LanguageUtil.getCurrentLanguage());
        JARequestBuild build = new JARequestBuild();
        build.setEntity(entity);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type1, listener);
    }

    /**
     * Unbinds a push channel by posting the token and type to unBindThirdChannel, the same body
     * lineUnBind sends.
     */
    @Override
    public <T extends BaseInfo> long unBindPushFromService(String accessToken, int type, Type type1, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/ThirdChannelApi/unBindThirdChannel";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("type", type);
        JARequestBuild build = new JARequestBuild();
        build.setEntity(entity);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type1, listener);
    }

    /**
     * Queries the bind status on isBindThirdChannel with an entity of only accessToken and type,
     * the same request getLineBindStatus makes.
     */
    @Override
    public <T extends BaseInfo> long checkPushBingStatus(String accessToken, int type, String code, Type type1, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/ThirdChannelApi/isBindThirdChannel";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("type", type);
        JARequestBuild build = new JARequestBuild();
        build.setEntity(entity);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type1, listener);
    }

    /**
     * Fetches the customer-service configuration by posting the token, the real bundle, companyId
     * and area.
     */
    @Override
    public <T extends BaseInfo> long getCustomerServiceConfig(String accessToken, String companyId, String area, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/SaasApi/getCustomerServiceConfig";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        entity.put("companyId", companyId);
        entity.put("area", area);
        JARequestBuild build = new JARequestBuild();
        build.setEntity(entity);
        build.setUrl(url);
        return doCall(CLIENT_TAG, build.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long logout(String accessToken, Type type, JAResultListener<Integer, T> listener) {
        return 0;
    }
}
