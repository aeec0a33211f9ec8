package com.huawei.hms.common;

/** Stand-in for HMS's error (see HmsInstanceId). */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
