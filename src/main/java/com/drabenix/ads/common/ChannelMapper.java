/*
 * Maps a buyer id to a channel code through a fixed two-entry table that the static block fills
 * in.
 */
package com.drabenix.ads.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 买方 id（渠道名）到渠道编码
 */
public class ChannelMapper {
    private static final Map<String, String> CHANNELS = new HashMap<>();

    static {
        CHANNELS.put("GDT", "1012");
        CHANNELS.put("CSJ", "1013");
    }

    /** 未知的买方 id 原样作为编码 */
    public static String getChannel(String buyerId) {
        if (buyerId == null) {
            return null;
        }
        // The key is upper-cased with Locale.ROOT, so "gdt" finds the "GDT" entry and returns
        // "1012", while an unknown id such as "abc" comes back as "abc".
        String code = CHANNELS.get(buyerId.toUpperCase(Locale.ROOT));
        return code != null ? code : buyerId;
    }
}
