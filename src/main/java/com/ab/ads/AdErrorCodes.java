/*
 * Fixed pairs of error code and message, grouped as constants so every failure path reports the
 * same numbers and texts.
 */
package com.ab.ads;

/**
 * 回调给媒体的错误码和错误信息。
 */
public class AdErrorCodes {
    /**
     * Generic failure code; the specific causes below take consecutive numbers from 40001 up to
     * 40011, so a new cause would take 40012.
     */
    public static final int ERROR_CODE = 40000;
    public static final String ERROR_MESSAGE = "ad request error";

    public static final int EMPTY_PLATFORM_ID_CODE = 40001;
    public static final String EMPTY_PLATFORM_ID_MESSAGE = "empty placement id";
    /**
     * Second name for the same string constant, so the empty-placement text can be read under
     * either name and changing the message changes both.
     */
    public static final String EMPTY_PLATFORM_ID_MSG = EMPTY_PLATFORM_ID_MESSAGE;

    public static final int INVALID_PARAM_CODE = 40002;
    public static final String INVALID_PARAM_MSG = "invalid parameter";

    public static final int INVALID_REQUEST_CODE = 40003;
    public static final String INVALID_REQUEST_MSG = "invalid request";

    public static final int NOT_SUPPORT_CODE = 40004;
    public static final String NOT_SUPPORT_MSG = "ad type not supported by this platform";

    public static final int NO_AD_CODE = 40005;
    public static final String NO_AD_MESSAGE = "no ad";

    public static final int UNSUPPORTED_CODE = 40006;
    public static final String UNSUPPORTED_MESSAGE = "unsupported";

    /**
     * Named without the CODE suffix the others use, but it pairs with SDK_ERROR_MSG in the same
     * way.
     */
    public static final int SDK_ERROR = 40007;
    public static final String SDK_ERROR_MSG = "platform sdk error";

    public static final int TIMEOUT_CODE = 40008;
    public static final String TIMEOUT_MSG = "ad request timed out";

    public static final int RV_ERROR_CODE = 40009;
    public static final String RV_ERROR_MSG = "reward video error";

    public static final int CODE_VIDEO_ERROR = 40010;
    public static final String MSG_VIDEO_ERROR = "video play error";

    public static final int REQUEST_FAILED_CODE = 40011;
    public static final String REQUEST_FAILED_MSG = "ad request failed";
}
