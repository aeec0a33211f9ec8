/*
 * Defines the four lifecycle callbacks an ad view receives from its host page.
 */
package com.ab.ads.abnativead;

/**
 * 随所在页面的生命周期暂停与恢复的广告视图。
 */
public interface AdViewLifecycle {
    void onStart();

    void onResume();

    void onPause();

    void onStop();
}
