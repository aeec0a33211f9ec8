/*
 * Static validators for user input. Each method runs one precompiled pattern against the string
 * and returns false for null. The "contain" checks use find, so one matching character anywhere is
 * enough; the format checks use matches and must cover the whole string. A few checks add a
 * decoding step after the pattern.
 */
package com.bravora.commonutils.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * 输入校验用的正则工具
 */
public class RegularUtil {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern ENGLISH = Pattern.compile("[a-zA-Z]");
    private static final Pattern SPACE = Pattern.compile("\\s");
    private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern NUMBER_PURE = Pattern.compile("^\\d+$");
    private static final Pattern LETTER_PURE = Pattern.compile("^[a-zA-Z]+$");
    /**
     * An optional plus sign with 1 to 4 digits, then 5 to 14 digits: "+8612345" and "12345" match,
     * "1234" does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^(\\+\\d{1,4})?\\d{5,14}$");
    /**
     * A plus sign then 6 to 18 digits with no separators, so "+861234" matches and "861234" does
     * not.
     */
    private static final Pattern AREA_PHONE = Pattern.compile("^\\+\\d{6,18}$");
    /** 可见 ASCII 字符（不含空格） */
    private static final Pattern VISIBLE_ASCII = Pattern.compile("^[\\x21-\\x7E]*$");
    /** 设备不支持的字符：引号与反斜杠 */
    private static final Pattern UNSUPPORTED_SPECIAL = Pattern.compile("[\"'\\\\]");
    private static final Pattern ANGLE = Pattern.compile("[<>]");
    private static final Pattern IP = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    /**
     * Groups of four characters with an optional padded tail, so the length must be a multiple of
     * four, e.g. "abcd" or "ab==".
     */
    private static final Pattern BASE64 = Pattern.compile("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$");

    /**
     * value 的第 bit 位（从 0 起）是否为 1
     */
    public static boolean binaryValue(int value, int bit) {
        // Example: value 6 is binary 110, so bit 1 gives true and bit 0 gives false.
        return ((value >> bit) & 1) == 1;
    }

    public static boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    public static boolean isContainEnglish(String str) {
        return str != null && ENGLISH.matcher(str).find();
    }

    public static boolean isContainSpace(String str) {
        return str != null && SPACE.matcher(str).find();
    }

    /**
     * 含有可见 ASCII 以外的字符（全角符号、表情等）
     */
    public static boolean isContainSpecialChar(String str) {
        // Spaces are removed first, so plain spaces never count: "ab c" gives false, while a
        // full-width comma or an emoji gives true.
        return str != null && !VISIBLE_ASCII.matcher(str.replace(" ", "")).matches();
    }

    /**
     * 含有设备密码不支持的字符
     */
    public static boolean isContainUnsupportedSpecialChar(String str) {
        return str != null && UNSUPPORTED_SPECIAL.matcher(str).find();
    }

    public static boolean isContainAngle(String str) {
        return str != null && ANGLE.matcher(str).find();
    }

    /**
     * 设备密码只能由可见 ASCII 字符组成
     */
    public static boolean isDevPwdMatchCorrect(String str) {
        // Unlike isContainSpecialChar, spaces are not stripped, so any space fails; the empty
        // string passes because the pattern allows zero characters.
        return str != null && VISIBLE_ASCII.matcher(str).matches();
    }

    /**
     * 不编码直接放入 URL 时内容不变（不含 % 转义与 +）
     */
    public static boolean isURLEncodeSupport(String str) {
        if (str == null) {
            return false;
        }
        try {
            // Decoding must change nothing: "a%20b" and "a+b" both decode to "a b" and fail, and a
            // malformed escape such as "%zz" throws and also gives false.
            return URLDecoder.decode(str, "UTF-8").equals(str);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean checkMailFormat(String str) {
        return str != null && MAIL.matcher(str).matches();
    }

    public static boolean isNumberPure(String str) {
        return str != null && NUMBER_PURE.matcher(str).matches();
    }

    public static boolean isLetterPure(String str) {
        return str != null && LETTER_PURE.matcher(str).matches();
    }

    /**
     * 手机号：数字，可带 +国家码
     */
    public static boolean isMobilePhoneNumber(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    /**
     * 带 +国家码 的手机号
     */
    public static boolean isAreaPhoneNumber(String str) {
        return str != null && AREA_PHONE.matcher(str).matches();
    }

    public static boolean isIPAdress(String str) {
        return str != null && IP.matcher(str).matches();
    }

    public static boolean isBase64(String str) {
        // The pattern alone accepts the empty string, so empty input is rejected first.
        if (TextUtils.isEmpty(str) || !BASE64.matcher(str).matches()) {
            return false;
        }
        try {
            // A second check by the platform decoder; a decoding failure returns false.
            Base64.decode(str.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * 预置点编号：1 至 255
     */
    public static boolean isContainPresetParameter(String str) {
        // The length limit keeps parseInt from overflowing on long digit strings. "000" passes it
        // but parses to 0 and is rejected; "256" is out of range.
        if (!isNumberPure(str) || str.length() > 3) {
            return false;
        }
        int value = Integer.parseInt(str);
        return value >= 1 && value <= 255;
    }
}
