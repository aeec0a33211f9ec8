package com.kf5.sdk.im.entity;

/**
 * Stand-in for the KF5 help-desk SDK (not available): builds local chat messages.
 */
public class IMMessageBuilder {

    public static IMMessage buildSystemMessage(String content) {
        return build("system", "chat.system", content);
    }

    public static IMMessage buildSendTextMessage(String content) {
        return build("customer", "chat.msg", content);
    }

    private static IMMessage build(String role, String type, String content) {
        long now = System.currentTimeMillis();
        IMMessage message = new IMMessage();
        message.setStatus(Status.SUCCESS);
        message.setRole(role);
        message.setType(type);
        message.setMessage(content);
        message.setCreated(now / 1000);
        message.setTimeStamp(String.valueOf(now));
        message.setMessageId(now);
        return message;
    }
}
