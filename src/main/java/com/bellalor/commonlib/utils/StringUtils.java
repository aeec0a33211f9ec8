/*
 * String checks and cleanup helpers that compare against decoded constants.
 */
package com.bellalor.commonlib.utils;

import com.ByteStringDecoder;

public class StringUtils {

    private static final String TAG = ByteStringDecoder.decode(new byte[]{}, "");

    public static boolean isEmpty(String str) {
        // Null, whitespace-only, or equal to one decoded marker all count as empty.
        return str == null || str.trim().length() == 0
                || str.equals(ByteStringDecoder.decode(new byte[]{}, ""));
    }

    public static boolean isEmptyForReport(String str) {
        // Same test as isEmpty, with one more decoded marker treated as empty.
        return str == null || str.trim().length() == 0
                || str.equals(ByteStringDecoder.decode(new byte[]{}, "")) || str.equals(ByteStringDecoder.decode(new byte[]{}, ""));
    }

    // 替换并且拆分
    public static String[] replaceAndSplit(String strs){
        if(isEmpty(strs)){
            // Empty input gives null, not an empty array.
            return null;
        }
        strs = strs.replace(ByteStringDecoder.decode(new byte[]{}, ""), "");
        strs = strs.replace(ByteStringDecoder.decode(new byte[]{}, ""), "");
        // Two decoded substrings are removed before splitting, and split reads its separator as a
        // regular expression.
        String[] checkSum = strs.split(ByteStringDecoder.decode(new byte[]{}, ""));
        return checkSum;
    }

}
