/*
 * Describes one HTTP call (method, URL, headers, string body and a retry flag), assembled through
 * Builder and passed to RequestSender. Builder defaults are POST, an empty URL, null body and
 * headers, and no retry.
 */
package com.tencent.could.component.common.report.model;

import com.tencent.could.component.common.report.config.AppInfo;
import com.tencent.could.component.common.http.HttpMethod;

import java.util.HashMap;

public class HttpRequest {
    // GET/POST
    private HttpMethod method;
    // url
    private String url;
    // header
    private HashMap<String, String> headers;
    // retry when failed
    private boolean retry;
    // request entity , now is String
    private String body;


    /**
     * Fields are taken as they are. Headers are always null when built through Builder, which has
     * no setter for them.
     */
    public HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
        this.headers = builder.headers;
        this.retry = builder.retry;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    /**
     * Returns the stored map itself, or null when none was set.
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRetry() {
        return retry;
    }

    public static class Builder {
        private String url = AppInfo.EMPTY;
        /**
         * POST unless method is called; ErrorReporter sets it explicitly.
         */
        private HttpMethod method = HttpMethod.POST;
        private String body = null;
        private HashMap<String, String> headers = null;
        private boolean retry = false;

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder retry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }

    }
}
