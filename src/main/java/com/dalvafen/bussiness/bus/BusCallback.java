package com.dalvafen.bussiness.bus;

import java.io.IOException;

/**
 * DataBus 请求结果回调。数据总是 JSON 字符串，T 只标明其内容的类型。
 *
 * @param <T> 数据内容的类型
 */
public interface BusCallback<T> {
    /**
     * @param code 结果码，由处理该命令的一方给出
     * @param data 结果数据（JSON）
     * @param e    失败时的异常，成功为 null
     */
    void onDataAvailable(int code, String data, IOException e);
}
