/*
 * Holds the address, parameters and headers for a help-centre request as a Serializable bean, with
 * a nested Headers class that is also Serializable.
 */
package com.dalvafen.http.pojo;

import java.io.Serializable;
import java.util.Map;

/**
 * 帮助中心第三方请求描述：地址、必填参数与请求头。
 */
public class HelpRequestInfo implements Serializable {

    private String url;
    /**
     * Values are typed Object, so Java serialization of the whole object succeeds only if the map
     * and its values are serializable at runtime.
     */
    private Map<String,Object> requiredParams;
    private HelpRequestInfo.Headers headers;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String,Object> getRequiredParams() {
        return requiredParams;
    }

    public void setRequiredParams(Map<String,Object> requiredParams) {
        this.requiredParams = requiredParams;
    }

    public HelpRequestInfo.Headers getHeaders() {
        return headers;
    }

    public void setHeaders(HelpRequestInfo.Headers headers) {
        this.headers = headers;
    }

    /**
     * Must stay Serializable, or serializing a HelpRequestInfo that has headers set throws
     * NotSerializableException.
     */
    public static class Headers implements Serializable {

        private String authorization;

        public String getAuthorization() {
            return authorization;
        }

        public void setAuthorization(String authorization) {
            this.authorization = authorization;
        }
    }
}
