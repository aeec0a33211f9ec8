package com.kf5.sdk.system.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the KF5 help-desk SDK (not available): settings that outlive a help-desk session
 * (SPUtils.clearSP leaves them), kept in memory for the running process.
 */
public class Kf5LongSPUtils {

    private static final Kf5LongSPUtils sInstance = new Kf5LongSPUtils();

    private final Map<String, Boolean> mOldTypeLogin = new HashMap<>();
    private String mKf5UserEmail;

    public static Kf5LongSPUtils getInstance() {
        return sInstance;
    }

    /**
     * @return null when nothing was stored for this user
     */
    public synchronized Boolean isOldTypeLogin(String userId) {
        return mOldTypeLogin.get(userId);
    }

    public synchronized void setIsOldTypeLogin(String userId, boolean isOldType) {
        mOldTypeLogin.put(userId, isOldType);
    }

    public synchronized void setKf5UserEmail(String email) {
        mKf5UserEmail = email;
    }
}
