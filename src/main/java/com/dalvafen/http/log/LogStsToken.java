/*
 * Holds the endpoint, project, logstore and STS key triple used to reach the log service, plus an
 * expiry time. It is a plain Serializable bean whose only logic is isExpired.
 */
package com.dalvafen.http.log;

import java.io.Serializable;

/**
 * 日志服务（SLS）的 STS 临时凭证；expiration 为过期时间（秒）。
 */
public class LogStsToken implements Serializable {

    private String endpoint;
    private String project;
    private String logstore;
    private String accessKeyId;
    private String accessKeySecret;
    private String stsToken;
    /**
     * Seconds since the epoch. Zero, the unset default, already counts as expired.
     */
    private long expiration;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getLogstore() {
        return logstore;
    }

    public void setLogstore(String logstore) {
        this.logstore = logstore;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getStsToken() {
        return stsToken;
    }

    public void setStsToken(String stsToken) {
        this.stsToken = stsToken;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public boolean isExpired() {
        // Seconds are scaled to milliseconds before the comparison. Expiration 100 is expired once
        // the clock reaches 100000 ms, and the >= test makes the exact expiry instant count as
        // expired.
        return System.currentTimeMillis() >= expiration * 1000L;
    }
}
