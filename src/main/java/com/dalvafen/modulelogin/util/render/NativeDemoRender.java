/*
 * Builds a plain FrameLayout as the ad view for ATNativeAdRenderer and records, in a static flag,
 * whether the last render received an ad object.
 */
package com.dalvafen.modulelogin.util.render;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer of the TopOn native ad in the device list. It makes the ad's view and tells, through
 * mIsLoadSource, whether the last ad it rendered had its material.
 */
public class NativeDemoRender implements ATNativeAdRenderer<Object> {

    /**
     * Read by the list at impression: false means the last ad rendered without material.
     */
    public static boolean mIsLoadSource;

    private final Context mContext;
    private View mAdView;

    public NativeDemoRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        // Falls back to the constructor's context when the SDK passes none.
        mAdView = new FrameLayout(context != null ? context : mContext);
        return mAdView;
    }

    @Override
    public void renderAdView(View view, Object ad) {
        // The view passed in replaces the one created, so getClickView returns what was rendered.
        mAdView = view;
        // The flag is static, so every renderer shares it and only the latest render counts.
        mIsLoadSource = ad != null;
    }

    /**
     * The views the SDK treats as the ad's click area: the whole ad view once it exists.
     */
    public List<View> getClickView() {
        // A fresh list on each call; it is empty before createView or renderAdView has run.
        List<View> views = new ArrayList<>();
        if (mAdView != null) {
            views.add(mAdView);
        }
        return views;
    }
}
