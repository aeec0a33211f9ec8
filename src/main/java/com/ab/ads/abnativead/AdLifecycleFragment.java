/*
 * Fragment without a view that forwards the start, resume, pause and stop callbacks of the page
 * holding it to an AdViewLifecycle. Each callback runs the framework's method first and then the
 * listener, if one is set. The listener is an ordinary field, so until setLifecycleListener is
 * called, and after the system recreates the fragment, these events are dropped.
 */
package com.ab.ads.abnativead;

import android.app.Fragment;

/**
 * 无界面的 Fragment，把所在页面的生命周期转给广告视图。
 */
public class AdLifecycleFragment extends Fragment {
    /**
     * Null until setLifecycleListener is called; each callback checks it, so missing it only drops
     * events.
     */
    private AdViewLifecycle lifecycleListener;

    /**
     * Android needs a public no-argument constructor to recreate a fragment, so the listener
     * cannot be passed in here.
     */
    public AdLifecycleFragment() {
    }

    public void setLifecycleListener(AdViewLifecycle listener) {
        this.lifecycleListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifecycleListener != null) {
            lifecycleListener.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleListener != null) {
            lifecycleListener.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleListener != null) {
            lifecycleListener.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleListener != null) {
            lifecycleListener.onStop();
        }
    }
}
