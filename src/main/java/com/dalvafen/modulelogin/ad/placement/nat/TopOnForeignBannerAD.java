/*
 * Puts the TopOnForeign platform into the native placement through BaseNativeAD, inheriting its
 * load, show and cleanup unchanged.
 */
package com.dalvafen.modulelogin.ad.placement.nat;

import android.content.Context;

import com.dalvafen.modulelogin.ad.platform.TopOnForeign;

/**
 * TopOn (outside China) banner, used in the native placement.
 */
public class TopOnForeignBannerAD extends BaseNativeAD {

    public TopOnForeignBannerAD(Context context, TopOnForeign platform) {
        super(context, platform);
    }
}
