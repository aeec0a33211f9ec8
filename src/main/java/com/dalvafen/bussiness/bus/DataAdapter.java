package com.dalvafen.bussiness.bus;

/**
 * DataBus 的数据提供方：按命令号处理请求，有回调时把结果交给回调。
 */
public interface DataAdapter {
    /**
     * 在 DataBus 的工作线程上调用
     *
     * @param cmd      命令号
     * @param callback 结果回调，可能为 null
     * @param args     命令参数
     */
    void handle(int cmd, BusCallback callback, Object... args);
}
