/*
 * Runs one HttpRequest synchronously on the calling thread. It opens the connection, applies the
 * headers and, for POST, the JSON body. A 200 response streams its body to the callback; any other
 * status, or any IOException, is thrown as an IllegalStateException. The connection is always
 * disconnected in finally, whatever the outcome.
 */
package com.tencent.could.component.common.http;

import com.tencent.could.component.common.report.model.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 用 HttpURLConnection 执行一个请求。失败时抛出异常，由 RequestTask 交给 RequestDispatcher
 */
public class HttpRequestWorker implements RequestWorker {
    /**
     * The same 15 000 ms limit applies to connecting and to reading.
     */
    private static final int TIMEOUT = 15 * 1000;

    private ResponseCallback callback;
    private HttpRequest request;

    @Override
    public void execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(request.getMethod().name());
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (request.getMethod() == HttpMethod.POST && request.getBody() != null) {
                connection.setDoOutput(true);
                // Content-Type is set after the caller's headers, so for a POST with a body it
                // replaces any Content-Type the request supplied.
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Only 200 counts as success, so 201 or 204 also throws. This exception is not an
            // IOException, so it passes straight out of the catch below.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("http code " + code);
            }
            // The stream closes as soon as onResponse returns, so the callback must read all it
            // needs before returning. The true argument is always passed here.
            try (InputStream in = connection.getInputStream()) {
                if (callback != null) {
                    callback.onResponse(in, true);
                }
            }
        } catch (IOException e) {
            // IOException is wrapped so that every failure reaches the caller as an unchecked
            // exception, with the cause kept.
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void setCallback(ResponseCallback requestCallback) {
        this.callback = requestCallback;
    }

    @Override
    public void setRequest(HttpRequest request) {
        this.request = request;
    }

    public ResponseCallback getCallback() {
        return callback;
    }

    public HttpRequest getRequest() {
        return request;
    }
}
