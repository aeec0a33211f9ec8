package com.kf5.sdk.helpcenter.api;

import com.kf5.sdk.system.internet.HttpRequestCallBack;

import java.util.Map;

/**
 * Stand-in for the KF5 help-desk SDK's help-centre API (a service that can't be had): searches
 * fail through the callback.
 */
public class HelpCenterHttpAPI {

    private static final HelpCenterHttpAPI sInstance = new HelpCenterHttpAPI();

    public static HelpCenterHttpAPI getInstance() {
        return sInstance;
    }

    public void searchPost(Map<String, String> params, HttpRequestCallBack callBack) {
        callBack.onFailure("the help-centre service is not available");
    }
}
