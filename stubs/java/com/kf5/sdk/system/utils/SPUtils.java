package com.kf5.sdk.system.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the KF5 help-desk SDK (not available): the SDK's session settings (help-desk
 * address, app id, user token and id), kept in memory for the running process.
 */
public class SPUtils {

    private static final Map<String, Object> sValues = new HashMap<>();

    public static synchronized void clearSP() {
        sValues.clear();
    }

    public static synchronized void saveHelpAddress(String address) {
        sValues.put("helpAddress", address);
    }

    public static synchronized void saveAppID(String appId) {
        sValues.put("appId", appId);
    }

    public static synchronized void saveUserAgent(String agent) {
        sValues.put("userAgent", agent);
    }

    public static synchronized void saveCompanyName(String name) {
        sValues.put("companyName", name);
    }

    public static synchronized void saveUserToken(String token) {
        sValues.put("userToken", token);
    }

    public static synchronized void saveUserId(int userId) {
        sValues.put("userId", userId);
    }

    public static synchronized String getUserToken() {
        return (String) sValues.get("userToken");
    }
}
