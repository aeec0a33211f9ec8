/*
 * Binds the shared native placement in BaseNativeAD to the Drabenix platform; all behaviour is
 * inherited.
 */
package com.dalvafen.modulelogin.ad.placement.nat;

import android.content.Context;

import com.dalvafen.modulelogin.ad.platform.Drabenix;

/**
 * Drabenix native placement.
 */
public class DrabenixNativeAD extends BaseNativeAD {

    public DrabenixNativeAD(Context context, Drabenix platform) {
        super(context, platform);
    }
}
