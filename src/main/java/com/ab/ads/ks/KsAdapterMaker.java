/*
 * Serves as this platform's adapter factory: getPlatform tells which AdPlatform it serves, and
 * makeAdapter builds a fresh KsAdapter from the context, app id and banner destroy callback on
 * every call.
 */
package com.ab.ads.ks;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.adapter.KsAdapter;

/**
 * 本平台的适配器工厂，模块初始化时登记。
 */
public class KsAdapterMaker implements AdapterMakerInterface {
    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.kKSPlatform;
    }

    @Override
    public ABAdInternalFactory makeAdapter(Context context, String appId, BannerDestroyInterface destroyInterface) {
        return new KsAdapter(context, appId, destroyInterface);
    }
}
