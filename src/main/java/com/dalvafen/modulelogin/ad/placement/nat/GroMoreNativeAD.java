/*
 * Binds the shared native placement in BaseNativeAD to the GroMore platform; all behaviour is
 * inherited.
 */
package com.dalvafen.modulelogin.ad.placement.nat;

import android.content.Context;

import com.dalvafen.modulelogin.ad.platform.GroMore;

/**
 * GroMore native placement.
 */
public class GroMoreNativeAD extends BaseNativeAD {

    public GroMoreNativeAD(Context context, GroMore platform) {
        super(context, platform);
    }
}
