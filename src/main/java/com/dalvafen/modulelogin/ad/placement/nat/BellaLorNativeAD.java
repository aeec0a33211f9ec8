/*
 * Binds the shared native placement in BaseNativeAD to the BellaLor platform; all behaviour is
 * inherited.
 */
package com.dalvafen.modulelogin.ad.placement.nat;

import android.content.Context;

import com.dalvafen.modulelogin.ad.platform.BellaLor;

/**
 * BellaLor native placement.
 */
public class BellaLorNativeAD extends BaseNativeAD {

    public BellaLorNativeAD(Context context, BellaLor platform) {
        super(context, platform);
    }
}
