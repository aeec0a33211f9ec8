/*
 * Full-screen video callbacks: show, click, close, skip, completion, error with code and message,
 * load and play start.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.entity.ABAdNativeData;

public interface ABFullScreenVideoInteractionListener {
    void onAdShow();

    void onAdClick(ABAdNativeData data);

    void onAdClose();

    void onSkippedVideo();

    void onVideoComplete();

    void onVideoError(int code, String message);

    void onVideoLoad();

    void onVideoPlayStart();
}
