package com.kf5.sdk.system.init;

import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.kf5.sdk.system.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the KF5 help-desk SDK's user API (a sign-in service that can't be had). Help-desk
 * users are kept in memory for the running process, keyed by e-mail: login answers error 10050 for
 * an unknown e-mail, create answers 20200 for a known one, update renames the signed-in user. The
 * answers have the SDK's shape {error, message, data:{user:{id, userToken}}}.
 */
public class UserInfoAPI {

    private static final UserInfoAPI sInstance = new UserInfoAPI();

    private final Map<String, JSONObject> mUsersByEmail = new HashMap<>();
    private int mNextId = 1;

    public static UserInfoAPI getInstance() {
        return sInstance;
    }

    public void loginUser(Map<String, String> params, HttpRequestCallBack callBack) {
        JSONObject user;
        synchronized (this) {
            user = mUsersByEmail.get(params.get("email"));
        }
        callBack.onSuccess(user == null ? error(10050, "user not exists") : userResult(user));
    }

    public void createUser(Map<String, String> params, HttpRequestCallBack callBack) {
        String result;
        synchronized (this) {
            String email = params.get("email");
            if (email == null || mUsersByEmail.containsKey(email)) {
                result = error(20200, "email already exists");
            } else {
                JSONObject user = new JSONObject();
                try {
                    user.put("id", mNextId++);
                    user.put("userToken", UUID.randomUUID().toString());
                    user.put("email", email);
                    user.put("name", params.get("name"));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                mUsersByEmail.put(email, user);
                result = userResult(user);
            }
        }
        callBack.onSuccess(result);
    }

    /**
     * Renames the user signed in with the current SDK token to the e-mail and name of params.
     */
    public void updateUser(Map<String, String> params, HttpRequestCallBack callBack) {
        String result = error(10050, "user not exists");
        synchronized (this) {
            String token = SPUtils.getUserToken();
            for (Map.Entry<String, JSONObject> entry : mUsersByEmail.entrySet()) {
                JSONObject user = entry.getValue();
                if (token != null && token.equals(user.optString("userToken"))) {
                    mUsersByEmail.remove(entry.getKey());
                    try {
                        user.put("email", params.get("email"));
                        user.put("name", params.get("name"));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    mUsersByEmail.put(params.get("email"), user);
                    result = userResult(user);
                    break;
                }
            }
        }
        callBack.onSuccess(result);
    }

    /**
     * Push of help-desk replies needs the service itself, so the token is only acknowledged.
     */
    public void saveDeviceToken(Map<String, String> params, HttpRequestCallBack callBack) {
        callBack.onSuccess(error(0, "ok"));
    }

    private static String userResult(JSONObject user) {
        try {
            JSONObject data = new JSONObject();
            data.put("user", user);
            JSONObject result = new JSONObject();
            result.put("error", 0);
            result.put("message", "ok");
            result.put("data", data);
            return result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(int code, String message) {
        try {
            return new JSONObject().put("error", code).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
