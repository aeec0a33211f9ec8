/*
 * String helpers for device nicknames: one strips control whitespace and the other detects
 * emoji-like characters.
 */
package com.dalvafen.device.utils;

/**
 * 设备昵称处理
 */
public class NickHandleTool {

    /**
     * 去掉换行、制表符与首尾空白
     */
    public static String formatNick(String nick) {
        if (nick == null) {
            return null;
        }
        return nick.replaceAll("[\\r\\n\\t]", "").trim();
    }

    /**
     * 是否包含表情符号（补充平面字符或常用符号区）
     */
    public static boolean isContainEmoji(String text) {
        if (text == null) {
            return false;
        }
        // Steps by code point, so a surrogate pair is tested once as a whole. Variation selectors,
        // the zero-width joiner and the keycap mark also count.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp)
                    || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0xFE00 && cp <= 0xFE0F)
                    || cp == 0x200D || cp == 0x20E3) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
