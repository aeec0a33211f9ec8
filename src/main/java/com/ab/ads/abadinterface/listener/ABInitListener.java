/*
 * Init result: a manager on success, an error message on failure.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABAdManager;

public interface ABInitListener {
    void onInitSuccess(ABAdManager abAdManager);

    void onInitFailed(String errMsg);
}
