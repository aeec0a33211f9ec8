/*
 * A process-wide singleton that holds at most one cloud refresh listener. Setting a listener
 * replaces the previous one, so only the most recent registrant is held.
 */
package com.bravora.modulemain.event;

/**
 * Holds the one listener that wants to hear that the account's cloud services changed. Clearing
 * with a listener that is no longer the registered one leaves the registered one in place.
 */
public class CloudRefreshEvent {

    public interface OnCloudRefreshListener {
        void onCloudRefresh();
    }

    private static final CloudRefreshEvent sInstance = new CloudRefreshEvent();

    private OnCloudRefreshListener mListener;

    public static CloudRefreshEvent getInstance() {
        return sInstance;
    }

    public void setOnCloudRefreshListener(OnCloudRefreshListener listener) {
        mListener = listener;
    }

    public void clearListener(OnCloudRefreshListener listener) {
        // Compared by reference, so only the exact listener object that was set can clear itself.
        if (mListener == listener) {
            mListener = null;
        }
    }
}
