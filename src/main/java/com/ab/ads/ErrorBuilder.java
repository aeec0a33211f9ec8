/*
 * Carries one failure reason: a code fixed at construction and a message that stays null until
 * setMessage, which returns the builder for chaining.
 */
package com.ab.ads;

/**
 * 请求失败的原因: 错误码和说明。
 */
public class ErrorBuilder {
    private final int code;
    private String message;

    public ErrorBuilder(int code) {
        this.code = code;
    }

    public ErrorBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
