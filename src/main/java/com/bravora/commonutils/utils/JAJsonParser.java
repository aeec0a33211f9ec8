/*
 * Shares one JsonParser instance across the app instead of each caller creating its own.
 */
package com.bravora.commonutils.utils;

import com.google.gson.JsonParser;

/**
 * 全局共用的 JsonParser 实例
 */
public class JAJsonParser {

    private static final JsonParser sParser = new JsonParser();

    public static JsonParser getInstance() {
        return sParser;
    }
}
