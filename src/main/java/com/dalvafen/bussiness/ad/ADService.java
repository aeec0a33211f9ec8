package com.dalvafen.bussiness.ad;

import android.content.Context;

/**
 * Holds the single adapter that every obtain call forwards to. Until initialize is given a
 * non-null adapter, each obtain method returns null.
 */
public class ADService {

    private static IADManagerAdapter sAdapter;

    /**
     * 初始化 广告服务
     *
     * @param adapter
     */
    public static void initialize(IADManagerAdapter adapter) {
        // Only the first non-null adapter is kept and later calls are ignored. A null argument
        // leaves the slot open for a later call.
        if (null == sAdapter) {
            sAdapter = adapter;
        }
    }

    /**
     * 获取开屏广告
     *
     * @param context
     * @return
     */
    public static ISplashAD obtainSplash(Context context) {
        if (null != sAdapter) {
            return sAdapter.obtainSplash(context);
        }
        return null;
    }

    /**
     * @see IADManagerAdapter#obtainNative(Context, boolean)
     * @param context
     * @return
     */
    public static IAD obtainNative(Context context) {
        // Defaults firstEntry to false.
        return obtainNative(context, false);
    }

    /**
     * @see IADManagerAdapter#obtainNative(Context, boolean)
     * @param context
     * @param firstEntry
     * @return
     */
    public static IAD obtainNative(Context context, boolean firstEntry) {
        if (null != sAdapter) {
            return sAdapter.obtainNative(context, firstEntry);
        }
        return null;
    }

    /**
     * 获取插屏广告
     *
     * @param context
     * @return
     */
    public static IAD obtainInterstitial(Context context) {
        if (null != sAdapter) {
            return sAdapter.obtainInterstitial(context);
        }
        return null;
    }
}
