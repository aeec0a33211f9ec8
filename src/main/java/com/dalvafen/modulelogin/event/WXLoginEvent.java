/*
 * Keeps one process-wide listener that a third-party login flow calls when it succeeds.
 */
package com.dalvafen.modulelogin.event;

/**
 * Hands the result of a third-party login (WeChat, web login) back to the login screen that
 * started it.
 */
public class WXLoginEvent {

    private static WXLoginEvent instance;

    /**
     * A single slot: setting a listener replaces the previous one. get returns null until one is
     * set, or after null is set.
     */
    private WXLoginListener mWXLoginListener;

    private WXLoginEvent() {
    }

    public static WXLoginEvent getInstance() {
        if (instance == null) {
            synchronized (WXLoginEvent.class) {
                if (instance == null) {
                    instance = new WXLoginEvent();
                }
            }
        }
        return instance;
    }

    public void setWXLoginListener(WXLoginListener listener) {
        mWXLoginListener = listener;
    }

    public WXLoginListener getWXLoginListener() {
        return mWXLoginListener;
    }

    public interface WXLoginListener {
        /**
         * @param loginType the kind of login that succeeded; the token is already in UserCache
         */
        void wxLoginSuccessCallback(int loginType);
    }
}
