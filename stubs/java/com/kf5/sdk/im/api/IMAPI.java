package com.kf5.sdk.im.api;

import com.kf5.sdk.system.internet.HttpRequestCallBack;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the KF5 help-desk SDK's chat API (a chat service that can't be had): uploads have
 * nowhere to go, so they fail through the callback.
 */
public class IMAPI {

    private static final IMAPI sInstance = new IMAPI();

    public static IMAPI getInstance() {
        return sInstance;
    }

    public void uploadAttachment(Map<String, String> params, List<File> files, HttpRequestCallBack callBack) {
        callBack.onFailure("the help-desk chat service is not available");
    }
}
