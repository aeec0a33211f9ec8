/*
 * Parses a scanned device code once, in the constructor. Leading digits become the ID, the single
 * character after them is skipped, and the rest is split into key=value pairs whose T and A values
 * are read as hexadecimal. The ability getters then each test one bit of the parsed mask.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * 带扩展信息的设备二维码：云ID 之后跟一个非数字的分隔符，再跟以 & 分隔的 key=value，
 * 例如 {@code 123456789?T=31&A=0B}：
 * <ul>
 *     <li>T：设备类型（十六进制），如 0x31 为单目摄像机</li>
 *     <li>A：设备能力位（十六进制）：bit0 二维码配网，bit1 STA 连接 Wi-Fi，bit2 鱼眼，bit3 4G，
 *     bit4 蓝牙配网，bit5 LinkVisual，bit6 第三方平台</li>
 * </ul>
 * 缺少或写错的字段按 0 处理。
 */
public class CodeExtra implements Serializable {

    private static final int ABILITY_QR_PAIRING = 1;
    private static final int ABILITY_STA_WIFI = 1 << 1;
    private static final int ABILITY_FISHEYE = 1 << 2;
    private static final int ABILITY_4G = 1 << 3;
    private static final int ABILITY_BLE_MATCH = 1 << 4;
    private static final int ABILITY_LINKVISUAL = 1 << 5;
    private static final int ABILITY_THIRD = 1 << 6;

    /** 扫到的原文，重新解析时使用 */
    private final String originVerifyStr;
    private String eseeId;
    private int deviceType;
    private int ability;

    /**
     * A null code throws NullPointerException at the first length() call.
     */
    public CodeExtra(String code) {
        originVerifyStr = code;
        int i = 0;
        while (i < code.length() && Character.isDigit(code.charAt(i))) {
            i++;
        }
        // If the code starts with a non-digit, the ID is an empty string.
        eseeId = code.substring(0, i);
        // Covers codes with no separator and codes that end right after it; type and ability then
        // stay 0.
        if (i + 1 >= code.length()) {
            return;
        }
        // For 555#t=1f&a=12 the ID is 555 and the type is 31. Ability 0x12 sets bits 1 and 4, so
        // hasAbilityStaWifi and hasAbilityBleMatch return true.
        for (String pair : code.substring(i + 1).split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty key, such as "=5", are skipped.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            int value = parseHex(pair.substring(eq + 1).trim());
            // Keys match case-insensitively; a repeated key keeps its last value, and unknown keys
            // are ignored.
            if ("T".equalsIgnoreCase(key)) {
                deviceType = value;
            } else if ("A".equalsIgnoreCase(key)) {
                ability = value;
            }
        }
    }

    private static int parseHex(String s) {
        try {
            // Malformed hex such as "G1" gives 0, which clears the whole type or ability.
            return Integer.parseInt(s, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getOriginVerifyStr() {
        return originVerifyStr;
    }

    public String getEseeId() {
        return eseeId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean hasAbilityQrPairing() {
        return (ability & ABILITY_QR_PAIRING) != 0;
    }

    public boolean hasAbilityStaWifi() {
        return (ability & ABILITY_STA_WIFI) != 0;
    }

    public boolean hasAbilityFisheye() {
        return (ability & ABILITY_FISHEYE) != 0;
    }

    public boolean hasAbility4G() {
        return (ability & ABILITY_4G) != 0;
    }

    public boolean hasAbilityBleMatch() {
        return (ability & ABILITY_BLE_MATCH) != 0;
    }

    public boolean hasAbilityLinkvisual() {
        return (ability & ABILITY_LINKVISUAL) != 0;
    }

    public boolean hasAbilityThird() {
        return (ability & ABILITY_THIRD) != 0;
    }
}
