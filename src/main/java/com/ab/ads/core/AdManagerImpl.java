/*
 * Implements ABAdManager by creating a new ABAdFactory for the given context on each call.
 */
package com.ab.ads.core;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdFactory;
import com.ab.ads.abadinterface.ABAdManager;

public class AdManagerImpl implements ABAdManager {
    @Override
    public ABAdFactory createAdFactory(Context context) {
        return new ABAdFactory(context);
    }
}
