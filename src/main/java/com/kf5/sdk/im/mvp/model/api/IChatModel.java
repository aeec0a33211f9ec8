/*
 * Declares the chat model's network calls, an attachment upload and a question search, each
 * answering through an HttpRequestCallBack.
 */
package com.kf5.sdk.im.mvp.model.api;

import com.kf5.sdk.system.internet.HttpRequestCallBack;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IChatModel {
    // 聊天的网络请求
    void uploadAttachment(Map<String, String> params, List<File> fileList, HttpRequestCallBack callBack);

    void searchQuestion(Map<String, String> params, HttpRequestCallBack callBack);
}
