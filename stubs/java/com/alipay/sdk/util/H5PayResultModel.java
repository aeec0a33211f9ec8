package com.alipay.sdk.util;

/** Stand-in for Alipay's H5 payment result: the result code and the page to go back to. */
public class H5PayResultModel {

    private String resultCode;
    private String returnUrl;

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
