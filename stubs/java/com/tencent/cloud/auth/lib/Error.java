package com.tencent.cloud.auth.lib;

/**
 * Stand-in for Tencent Cloud's auth result (the SDK is not served): a code text and number.
 */
public class Error {
    /** Code number of a refused authorisation. */
    public static final int CODE_AUTH_REFUSED = -1;

    private final int codeNumber;
    private final String code;

    public Error(int codeNumber, String code) {
        this.codeNumber = codeNumber;
        this.code = code;
    }

    public int getCodeNumber() {
        return codeNumber;
    }

    public String getCode() {
        return code;
    }
}
