/*
 * Holds one application Context for the whole process, and init must run before getContext.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;

import com.ByteStringDecoder;

/**
 * 提供Context
 */
public final class Utils {
    private static Context context;

    private Utils() {
        throw new UnsupportedOperationException(ByteStringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 初始化工具类
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // The application context is stored rather than the passed component.
        Utils.context = context.getApplicationContext();
    }

    /**
     * 获取ApplicationContext
     *
     * @return ApplicationContext
     */
    public static Context getContext() {
        if (context != null) return context;
        // Throws instead of returning null when init was never called.
        throw new NullPointerException(ByteStringDecoder.decode(new byte[]{}, ""));
    }


}
