/*
 * Signs an app user into the self-service backend through UserInfoAPI, deriving a synthetic email
 * from the user id and the cached user name. createAndLogin stores the config values in SPUtils,
 * then picks a path from a per-user flag in Kf5LongSPUtils. Old-style or never-recorded users go
 * through checkOldAndTransformNew, which logs in with the old-format email and then rewrites it to
 * the new format. Other users log in directly with the new-format email, and an unknown user is
 * created first. Every successful server response is passed to handleKF5LoginResult, which saves
 * the token and id, registers the device token and syncs stored messages into memory.
 */
package com.kf5.sdk.system.init;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.kf5.sdk.im.mvp.model.MessageHandler;
import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.kf5.sdk.system.utils.Kf5LongSPUtils;
import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.system.utils.SafeJson;
import com.kf5.sdk.system.utils.Utils;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自助服务账户管理API
 */
public class Kf5UserLogin {
    private static final String TAG = "Kf5UserLogin";

    private static Kf5UserLogin instance;

    private Kf5UserLogin() {
    }

    public static Kf5UserLogin getInstance() {

        if(instance == null) {
            synchronized (Kf5UserLogin.class) {
                if(instance == null) {
                    instance = new Kf5UserLogin();
                }
            }
        }
        return instance;
    }

    /**
     * 创建并登录用户<br>
     *     先检查是否是老版用户，再去再别请求创建或者登录用户
     * @param context
     * @param userId    用户 ID
     * @param userName  用户名
     * @param companyNickName   当前公司昵称
     * @param config    自服配置
     * @param callback  用户管理返回
     */
    public void createAndLogin(final Context context, final String userId, final String userName,
                                   final String companyNickName, final Kf5PlatformConfig config,final Kf5LoginCallback callback) {
        // A null config ends the call without invoking the callback, so the caller receives no
        // result at all.
        if(config == null) {
            return;
        }
        UserCache.getInstance().setCompanyNickName(companyNickName);

        // The flag has three states: null means nothing has been recorded yet and is treated the
        // same as true, so a first login always runs the old-account check.
        final Boolean isOldTypeLogin = Kf5LongSPUtils.getInstance().isOldTypeLogin(userId);
        String userName1 = userName;
        // Drops the first three characters whenever "+86" appears anywhere in the name, so
        // "+8613800000000" becomes "13800000000".
        if(!TextUtils.isEmpty(userName) && userName.contains("+86")) {
            userName1 = userName.substring(3);
        }

        // The email is built from the name held in UserCache, not from the userName argument, so
        // both sources must agree for the stored address to match.
        final String email = getKf5Email(userId, isOldTypeLogin == null || isOldTypeLogin);

        // Only the host part of the request URL is saved as the help address; the scheme and path
        // are discarded.
        if(!TextUtils.isEmpty(config.getReqUrl())) {
            Uri uri = Uri.parse(config.getReqUrl());
            if(uri != null) {
                SPUtils.saveHelpAddress(uri.getHost());
            }
        }

        Map<String, String> param = null;

        SPUtils.saveAppID(config.getAppId());
        SPUtils.saveUserAgent(Utils.getAgent(new SoftReference<>(context)));
        SPUtils.saveCompanyName(companyNickName);
        param = new ArrayMap<>();
        param.put("email", email);
        param.put("name", userName1);
        param.put("organization_id", config.getOrgId());
        Log.i(TAG, "createKF5UserAndLogin: " + "userName: " + userName + "  email:" + email + "  isOlde:" +isOldTypeLogin);
        // The map built above is passed on and changed later in the chain (email replaced,
        // deviceToken added), so every branch shares and mutates the same object.
        if(isOldTypeLogin == null || isOldTypeLogin) {   //老版或者是第一次登录，需要检查老数据并转换
            final Map<String, String> finalParam = param;
            final String finalUserName = userName1;
            checkOldAndTransformNew(param, userId, new Kf5LoginCallback() {
                @Override
                public void onSuccess() {
                    // The flag is cleared only after the migration succeeds, so any failed attempt
                    // leaves it set and the next call runs the check again.
                    Kf5LongSPUtils.getInstance().setIsOldTypeLogin(userId, false);
                    if(callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    // The user does not exist. Clearing the flag before recursing makes the nested
                    // call take the else branch below, where 10050 leads to user creation, so the
                    // recursion stops after one level.
                    if(errorCode == 10050) {      //用户不存在
                        Kf5LongSPUtils.getInstance().setIsOldTypeLogin(userId, false);
                        createAndLogin(context, userId, finalUserName, companyNickName, config, callback);
                    } else if(errorCode == 20200) {  //email 已存在
                        finalParam.put("email", getKf5Email(userId, false));
                        Kf5LongSPUtils.getInstance().setIsOldTypeLogin(userId, false);
                        login(finalParam, callback);
                    } else {
                        if(callback != null) {
                            callback.onFail(errorCode, msg);
                        }
                    }
                }
            });
        } else {
            final Map<String, String> finalParam = param;
            login(param, new Kf5LoginCallback() {
                @Override
                public void onSuccess() {
                    if(callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    //用户没有创建, 先创建，再去登陆
                    if(errorCode == 10050) {
                        // The create response is read the same way as a login response, so a
                        // successful creation also saves the token and completes the login.
                        UserInfoAPI.getInstance().createUser(finalParam, new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                handleKF5LoginResult(finalParam, result, callback);
                            }

                            @Override
                            public void onFailure(String error) {
                                if (callback != null) {
                                    // Network failures are flattened to code -1 with an empty
                                    // message, so they cannot be told apart from other transport
                                    // errors.
                                    callback.onFail(-1, "");
                                }

                            }
                        });
                    } else{
                        if (callback != null) {
                            callback.onFail(errorCode, msg);
                        }
                    }
                }
            });
        }

    }

    /**
     * Wraps loginUser and passes the response to handleKF5LoginResult; a transport failure becomes
     * onFail(-1, "").
     */
    private void login(Map<String, String> param, final Kf5LoginCallback callback) {
        final Map<String, String> finalParam = param;
        UserInfoAPI.getInstance().loginUser(param, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                handleKF5LoginResult(finalParam, result, callback);
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFail(-1, "");
                }
            }
        });
    }

    /**
     * 检查是否存在老版本数据
     * @param userId
     */
    private void checkOldAndTransformNew(final Map<String, String> param, final String userId,final Kf5LoginCallback callback) {
        final Map<String, String> finalParam = param;
        UserInfoAPI.getInstance().loginUser(param, new HttpRequestCallBack() {
            @Override
            public void onFailure(String result) {
                if (callback != null) {
                    callback.onFail(-1, "");
                }
            }

            @Override
            public void onSuccess(String result) {
                JSONObject json = SafeJson.parseObj(result);
                int error = SafeJson.safeInt(json, "error");
                // A non-zero server error is forwarded with the server's message, using an empty
                // string when the message is absent.
                if(error != 0) {
                    if(callback != null) {
                        String msg = SafeJson.safeGet(json, "message");
                        callback.onFail(error, msg == null ? "" : msg);
                    }
                    return;
                }

                JSONObject data = SafeJson.safeObject(json, "data");
                JSONObject user = SafeJson.safeObject(data, "user");
                Integer kf5UserId = SafeJson.safeInt(user, "id");
                String token = SafeJson.safeGet(user, "userToken");   //获取到自服的 token

                // A response that reports no error but lacks a user object, a positive id or a
                // token is still treated as a failure and passed on with the same error value.
                if(user == null || kf5UserId <= 0 || token == null) {
                    if (callback != null) {
                        callback.onFail(error, "");
                    }
                    return;
                }
                SPUtils.saveUserToken(token);
                SPUtils.saveUserId(kf5UserId);
                MessageHandler.getInstance().syncDbToMemory(kf5UserId);
                // Replaces the email in the shared map; finalParam is the same object, so the
                // handler called after the update also sees the new address.
                param.put("email", getKf5Email(userId, false));
                //更新用户信息
                UserInfoAPI.getInstance().updateUser(param, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        handleKF5LoginResult(finalParam, result, callback);
                    }

                    @Override
                    public void onFailure(String error) {
                        if(callback != null) {
                            callback.onFail(-1, "");
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads error, data.user.userToken and data.user.id. getString and getInt throw JSONException
     * when a key is missing, and that path reports onFail(-1, ""), so a missing token or id does
     * not save any partial state.
     */
    private void handleKF5LoginResult(Map<String, String> param, String result, Kf5LoginCallback callback) {
        try {
            JSONObject object = SafeJson.parseObj(result);
            int error = SafeJson.safeInt(object, "error");
            if(error == 0) {
                JSONObject data = SafeJson.safeObject(object, "data");
                JSONObject user = SafeJson.safeObject(data, "user");
                if(user != null) {
                    String token = user.getString("userToken");
                    int userId = user.getInt("id");
                    SPUtils.saveUserToken(token);
                    SPUtils.saveUserId(userId);
                    // Device-token registration runs without waiting for its reply; its result is
                    // only logged and does not decide whether onSuccess is called.
                    kf5SaveToken(param);
                    // 同步 DB 到内存中
                    MessageHandler.getInstance().syncDbToMemory(userId);
                    if(callback != null) {
                        callback.onSuccess();
                    }
                }
            } else if (callback != null){
                callback.onFail(error, SafeJson.safeGet(object, "message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(-1, "");
            }
        }
    }

    private void kf5SaveToken(Map<String, String> param) {
        // Adds the access token to the caller's map in place, so the map then carries deviceToken
        // for any later use.
        param.put("deviceToken", UserCache.getInstance().getAccessToken());
        UserInfoAPI.getInstance().saveDeviceToken(param, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: kf5 token ====> " + result);
            }

            @Override
            public void onFailure(String error) {
                Log.i(TAG, "onFailure: kf5 token error ====> " + error);
            }
        });
    }

    /**
     * Old type: returns the cached name unchanged if it already looks like an email, and otherwise
     * its Base64 form with a fixed domain suffix. New type: returns userId + "_" + the lower-cased
     * encoding of userId joined with a salt, plus the same suffix. For userId "42" the result has
     * the form "42_<encoding>" followed by the suffix.
     */
    private String getKf5Email(String userId, boolean isOldType) {
        String userName = UserCache.getInstance().getUserName();
        if(!TextUtils.isEmpty(userName) && userName.contains("+86")) {  //去掉手机号 +86 标识
            userName = userName.substring(3);
        }
        // Only null falls back to userId; an empty cached name is kept as it is.
        if(userName == null) {
            userName = userId;
        }

        if(isOldType) {
            // This can only be true when userId was also null, and in that case null is returned
            // without saving anything.
            if(userName == null) {
                return  null;
            }
            Pattern emailPattern = Pattern.compile("^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,}$");
            if(!emailPattern.matcher(userName).matches()) { //用户名不是邮箱格式
                userName = EncryptionUtil.encodeBase64(userName) + "@vendor.example";     //老版使用此邮箱后缀
            }
        } else {
            String salt = "SALT_PLACEHOLDER";
            String encode = EncryptionUtil.encode((userId + salt).getBytes());
            // Lower-casing makes the address the same whatever letter case the encoder produces,
            // so the same userId always maps to the same email.
            encode = encode.toLowerCase();
            userName = userId + "_" + encode + "@vendor.example"; //userId 加盐编码后生成邮箱
        }

        // The address is saved on every call, so the last generated format, old or new, is the one
        // kept.
        Kf5LongSPUtils.getInstance().setKf5UserEmail(userName);
        return userName;
    }

    /**
     * kf5 登录的回调接口
     */
    public interface Kf5LoginCallback {
        void onSuccess();

        void onFail(int errorCode, String msg);
    }

    /**
     * 自服的平台的配置，主要是自服的 meta
     */
    public static class Kf5PlatformConfig {

        private final String reqUrl;          //云端地址

        private final String appId;               //自服 appId

        private final String orgId;

        /**
         * 初始化
         *
         * @param reqUrl  自服云端地址
         * @param appId   自服分配得自服 app id
         * @param orgId   自服分配的自服 orgid
         */
        public Kf5PlatformConfig(String reqUrl, String appId, String orgId) {
            this.reqUrl = reqUrl;
            this.appId = appId;
            this.orgId = orgId;
        }

        public String getReqUrl() {
            return reqUrl;
        }

        public String getAppId() {
            return appId;
        }

        public String getOrgId() {
            return orgId;
        }

        @Override
        public String toString() {
            return "{\"reqUrl\":\"" + reqUrl + "\",\"appId\":\"" + appId + "\",\"orgId\":\"" + orgId + "\"}";
        }
    }
}
