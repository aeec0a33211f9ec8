/*
 * Bean for one channel's object-storage access details: an endpoint, a bucket, an access key pair,
 * a security token, a user id, a path prefix and the channel number. All strings are passed
 * through as received, with no checks.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 单通道的 OSS STS 凭证。
 */
public class StsChannelInfo extends BaseInfo {

    private String endpoint;
    private String bucket;
    /**
     * accessKeyId, accessKeySecret and securityToken are plain Strings; the inherited toString
     * returns the raw response, or the Gson JSON of every field when no raw text was set.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String usr_id;
    /**
     * Stored as received; nothing here joins it with the bucket or endpoint.
     */
    private String prefix;
    private int channel;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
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

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getUsr_id() {
        return usr_id;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
