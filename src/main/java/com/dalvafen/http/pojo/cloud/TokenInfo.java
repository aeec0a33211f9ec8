/*
 * Holds a set of temporary storage credentials for cloud video, together with a list of
 * per-channel file prefixes. The object is filled field by field through its setters and read back
 * through matching getters, and getPrefix hands out the stored list itself rather than a copy.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 云录像 OSS 的 STS 凭证。
 */
public class TokenInfo extends BaseInfo {

    /**
     * No field is validated or defaulted, so a response that omits a key leaves the matching field
     * null.
     */
    private String endpoint;
    private String bucket;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String usr_id;
    /**
     * Each entry pairs a file prefix with a channel key. The list is null until set, so callers
     * that iterate it must check it first.
     */
    private List<TokenInfo.Prefix> prefix;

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

    public List<TokenInfo.Prefix> getPrefix() {
        return prefix;
    }

    public void setPrefix(List<TokenInfo.Prefix> prefix) {
        this.prefix = prefix;
    }

    /**
     * Static nested class, so an instance holds no reference to an enclosing TokenInfo and can be
     * built on its own.
     */
    public static class Prefix implements Serializable {

        private String filePrefix;
        private String channelKey;

        public String getFilePrefix() {
            return filePrefix;
        }

        public void setFilePrefix(String filePrefix) {
            this.filePrefix = filePrefix;
        }

        public String getChannelKey() {
            return channelKey;
        }

        public void setChannelKey(String channelKey) {
            this.channelKey = channelKey;
        }
    }
}
