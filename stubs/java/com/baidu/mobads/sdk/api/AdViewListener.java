/*
 * Stand-in for the Baidu ad SDK, which the registry does not serve. Only the members the project
 * calls; it loads no ad and says so through the listener's failure callback.
 */
package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdSwitch();

    void onAdClose(JSONObject info);
}
