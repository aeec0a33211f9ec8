/*
 * Holds everything needed to replay one network request, with plain accessors and no validation.
 * Along with priority and type, it lets a retry reissue the request with the same method, path,
 * headers, args and callback.
 */
package com.ab.ads.entity;

import com.ab.ads.net.RequestCallback;

import java.util.HashMap;

/**
 * 需要失败重试的请求: 请求的全部参数，以及优先级。type 为 0 时结果也回调给请求方。
 */
public class AdRequestConfig {
    private int id;
    private String method;
    /**
     * Stored as given; no unit is applied here.
     */
    private int timeout;
    /**
     * saveFile, filePath and fileName are independent fields; nothing here checks that a path is
     * set when saveFile is true.
     */
    private boolean saveFile;
    private String filePath;
    private String fileName;
    private String urlPath;
    /**
     * The setters keep the map that was passed in, not a copy, so later changes by the caller show
     * through.
     */
    private HashMap<String, String> headers;
    /**
     * Null is allowed; this class never calls the callback itself.
     */
    private RequestCallback callback;
    private Object tag;
    private HashMap<String, Object> args;
    /**
     * Defaults to 0 when not set.
     */
    private int priority;
    /**
     * Defaults to 0 when never set, so the requester gets the result unless another type is set.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isSaveFile() {
        return saveFile;
    }

    public void setSaveFile(boolean saveFile) {
        this.saveFile = saveFile;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public HashMap<String, Object> getArgs() {
        return args;
    }

    public void setArgs(HashMap<String, Object> args) {
        this.args = args;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
