/*
 * Binds the shared native placement in BaseNativeAD to the TopOn platform; all behaviour is
 * inherited.
 */
package com.dalvafen.modulelogin.ad.placement.nat;

import android.content.Context;

import com.dalvafen.modulelogin.ad.platform.TopOn;

/**
 * TopOn native placement.
 */
public class TopOnNativeAD extends BaseNativeAD {

    public TopOnNativeAD(Context context, TopOn platform) {
        super(context, platform);
    }
}
