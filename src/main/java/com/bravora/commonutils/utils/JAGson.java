/*
 * Shares one default Gson across the app; a Gson instance can be used by several threads at once.
 */
package com.bravora.commonutils.utils;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson 实例
 */
public class JAGson {

    private static final Gson sGson = new Gson();

    public static Gson getInstance() {
        return sGson;
    }
}
