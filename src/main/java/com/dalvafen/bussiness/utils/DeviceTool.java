/*
 * Helpers for recognising device hotspots and cloud IDs and for making device passwords. Hotspot
 * checks look at the SSID prefix, and isConnectOnIPC feeds the phone's current SSID into the same
 * check. ID checks are whole-string regex matches; getEseeIdFromSSID first strips a known prefix
 * and then applies the cloud ID check. Passwords come either from SecureRandom or, in
 * calcDevicePassword, deterministically from an MD5 digest of the cloud ID and the stored
 * password.
 */
package com.dalvafen.bussiness.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.regex.Pattern;

/**
 * 设备相关的工具：设备热点、云ID（9 或 10 位数字）和设备密码
 */
public class DeviceTool {
    /** 设备热点名称的前缀 */
    private static final String AP_PREFIX = "IPC";
    /**
     * matches() must cover the whole string, so 12345678 (8 digits) and 12345678901 (11 digits)
     * both fail.
     */
    private static final Pattern ESEE_ID = Pattern.compile("\\d{9,10}");
    /** 云ID 后面带扩展信息的二维码 */
    private static final Pattern EXTRA_ESEE_ID = Pattern.compile("\\d{9,10}[^0-9].+");
    /** 比云ID 更长的纯数字，可能是新版本的扩展格式 */
    private static final Pattern MAYBE_NEW_EXTRA_ESEE_ID = Pattern.compile("\\d{11,}");
    /**
     * The digit alphabet is also used to turn digest bytes into digits in calcDevicePassword.
     */
    private static final String DIGITS = "0123456789";
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * A single SecureRandom instance serves every password request.
     */
    private static final SecureRandom sRandom = new SecureRandom();

    private DeviceTool() {
    }

    /**
     * @return 是否设备热点
     */
    public static boolean isEseeDevice(String ssid) {
        return ssid != null && ssid.startsWith(AP_PREFIX);
    }

    /**
     * @return 手机当前是否连在设备热点上
     */
    public static boolean isConnectOnIPC(Context context) {
        // The service is looked up through the application context, whatever context the caller
        // passes in.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return false;
        }
        // getSSID returns names wrapped in double quotes, so the quotes are stripped before the
        // prefix check. For example, "IPC123" in quotes becomes IPC123.
        return isEseeDevice(info.getSSID().replace("\"", ""));
    }

    public static boolean isEseeId(String id) {
        return id != null && ESEE_ID.matcher(id).matches();
    }

    public static boolean isExtraEseeId(String code) {
        return code != null && EXTRA_ESEE_ID.matcher(code).matches();
    }

    public static boolean isMaybeNewExtraEseeId(String code) {
        return code != null && MAYBE_NEW_EXTRA_ESEE_ID.matcher(code).matches();
    }

    /**
     * 从设备热点名称（IPC、IPC- 或 JA 开头）或设备ID 中取出云ID
     *
     * @return 云ID，取不到为 null
     */
    public static String getEseeIdFromSSID(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }
        String id = ssid;
        // IPC- is tested before the bare IPC prefix; otherwise IPC-123456789 would leave
        // -123456789, which fails the ID check. Examples: IPC-123456789 and IPC123456789 both give
        // 123456789, JA1234567890 gives 1234567890, and IPC-12345678 gives null because only 8
        // digits remain.
        if (id.startsWith(AP_PREFIX + "-")) {
            id = id.substring(AP_PREFIX.length() + 1);
        } else if (id.startsWith(AP_PREFIX)) {
            id = id.substring(AP_PREFIX.length());
        } else if (id.startsWith("JA")) {
            id = id.substring(2);
        }
        // A string with no known prefix is checked as it stands, so a bare cloud ID is returned
        // unchanged.
        return isEseeId(id) ? id : null;
    }

    /** 360 全景设备类型 */
    public static boolean is360Dev(int deviceType) {
        return deviceType == 360;
    }

    /** 180 全景设备类型 */
    public static boolean is180Dev(int deviceType) {
        return deviceType == 180;
    }

    /**
     * 6 位随机密码（数字和字母）
     */
    public static String getRandomPassword(String eseeId) {
        return getRandomPassword(eseeId, 6, true);
    }

    /**
     * @param length      长度
     * @param withLetters 是否含字母
     */
    public static String getRandomPassword(String eseeId, int length, boolean withLetters) {
        // With letters the alphabet has 62 symbols, without them 10. A length of 0 yields an empty
        // string.
        String chars = withLetters ? DIGITS + LETTERS : DIGITS;
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each position is drawn independently, so characters may repeat.
            sb.append(chars.charAt(sRandom.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * 独占设备的密码：由云ID 和账号下保存的密码算出，同样的输入总得到同样的密码
     *
     * @return 6 位密码，参数为空时为 null
     */
    public static String calcDevicePassword(String eseeId, String password) {
        if (TextUtils.isEmpty(eseeId) || TextUtils.isEmpty(password)) {
            return null;
        }
        try {
            // The ID and password are joined before hashing, so the same pair always gives the
            // same digest and therefore the same password.
            byte[] digest = MessageDigest.getInstance("MD5").digest((eseeId + password).getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                // Only the first six digest bytes are used. Each is masked to 0-255 before the
                // modulo so that a negative byte cannot give a negative index; for example, byte
                // -3 becomes 253, which gives digit 3.
                sb.append(DIGITS.charAt((digest[i] & 0xff) % 10));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Reached only if the platform has no MD5 implementation; the caller then gets null,
            // the same as for empty input.
            return null;
        }
    }
}
