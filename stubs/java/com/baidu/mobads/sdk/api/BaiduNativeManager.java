/*
 * Stand-in for the Baidu ad SDK, which the registry does not serve. Only the members the project
 * calls; it loads no ad and says so through the listener's failure callback.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.List;

public class BaiduNativeManager {
    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String msg);

        void onNoAd(int code, String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public BaiduNativeManager(Context context, String placeId) {
    }

    /**
     * Calls onNoAd before returning, while the real manager fetches ads and answers later.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        listener.onNoAd(0, AdSettings.NO_AD);
    }
}
