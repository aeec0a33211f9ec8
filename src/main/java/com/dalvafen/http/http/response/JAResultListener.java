/*
 * One callback delivers the result code, the result object and any I/O error together.
 */
package com.dalvafen.http.http.response;

import java.io.IOException;

/**
 * 接口结果回调：code 为 1 成功，-1 网络或 nonce 失败，-2 服务端返回错误（见 BaseInfo.getError）。
 */
public abstract class JAResultListener<A, B> {

    public abstract void onResultBack(A code, B result, IOException e);
}
