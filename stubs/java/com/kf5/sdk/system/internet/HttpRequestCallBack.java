package com.kf5.sdk.system.internet;

/**
 * Stand-in for the KF5 help-desk SDK (not available): the result callback of its HTTP calls.
 */
public interface HttpRequestCallBack {

    void onSuccess(String result);

    void onFailure(String error);
}
