package com.dalvafen.modulelist.cache.helpcenter.entity;

import java.io.Serializable;

/**
 * 帮助中心：用户的 Zendesk 工单与已读位置。
 */
public class ZendeskRequestEntity implements Serializable {

    private long _id;
    private String userId;
    private String requestId;
    private long lastCommentId;
    private long readTime;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getLastCommentId() {
        return lastCommentId;
    }

    public void setLastCommentId(long lastCommentId) {
        this.lastCommentId = lastCommentId;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }
}
