/*
 * Binds the shared native placement in BaseNativeAD to the AdMob platform; loading, showing and
 * cleanup are all inherited.
 */
package com.dalvafen.modulelogin.ad.placement.nat;

import android.content.Context;

import com.dalvafen.modulelogin.ad.platform.AdMob;

/**
 * AdMob native placement.
 */
public class AdMobNativeAD extends BaseNativeAD {

    public AdMobNativeAD(Context context, AdMob platform) {
        super(context, platform);
    }
}
