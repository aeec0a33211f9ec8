package com.kf5.sdk.im.entity;

/**
 * Stand-in for the KF5 help-desk SDK (not available): one chat message.
 */
public class IMMessage {

    private int status;
    private long uploadId;
    private String upload;
    private String name;
    private String type;
    private String message;
    private long chatId;
    private long created;
    private String role;
    private long userId;
    private int isRead;
    private String timeStamp;
    private String companyId;
    private int reply_timeout;
    private int recalledStatus;
    private long messageId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUploadId() {
        return uploadId;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getReply_timeout() {
        return reply_timeout;
    }

    public void setReply_timeout(int reply_timeout) {
        this.reply_timeout = reply_timeout;
    }

    public int getRecalledStatus() {
        return recalledStatus;
    }

    public void setRecalledStatus(int recalledStatus) {
        this.recalledStatus = recalledStatus;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
