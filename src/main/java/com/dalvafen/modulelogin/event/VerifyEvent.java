/*
 * Process-wide publish/subscribe hub for verification events: callers get the single instance,
 * register listeners, and post one of the string event names with optional extras. Each post
 * reaches every registered listener at once, in the order they were added.
 */
package com.dalvafen.modulelogin.event;

import java.util.ArrayList;
import java.util.List;

public class VerifyEvent {

    public static String EVENT_REQUEST_SMS = "request_sms";
    public static String EVENT_CODE_SUCCESS = "code_success";
    public static String EVENT_CODE_FAIL = "code_fail";
    public static String EVENT_REQUEST_CANCEL = "request_cancel";

    private static VerifyEvent instance;

    private final List<OnEventListener> mListeners;

    private VerifyEvent() {
        mListeners = new ArrayList<>();
    }

    public static VerifyEvent getInstance() {
        if (instance == null) {
            synchronized (VerifyEvent.class) {
                if (instance == null) {
                    instance = new VerifyEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the caller's thread; a listener must not add or remove listeners from inside
     * onEvent, because the loop walks the live list.
     */
    public void post(String event, Object... extras) {
        for (OnEventListener listener : mListeners) {
            listener.onEvent(event, extras);
        }
    }

    public void addListener(OnEventListener listener) {
        mListeners.add(listener);
    }

    /**
     * Null is ignored, and removing a listener that was never added leaves the list unchanged.
     */
    public void removeListener(OnEventListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public interface OnEventListener {
        void onEvent(String event, Object... extras);
    }
}
