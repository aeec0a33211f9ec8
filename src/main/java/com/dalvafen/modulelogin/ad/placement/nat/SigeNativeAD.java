/*
 * Binds the shared native placement in BaseNativeAD to the Sige platform; all behaviour is
 * inherited.
 */
package com.dalvafen.modulelogin.ad.placement.nat;

import android.content.Context;

import com.dalvafen.modulelogin.ad.platform.Sige;

/**
 * Sige native placement.
 */
public class SigeNativeAD extends BaseNativeAD {

    public SigeNativeAD(Context context, Sige platform) {
        super(context, platform);
    }
}
