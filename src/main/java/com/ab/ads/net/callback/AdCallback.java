package com.ab.ads.net.callback;

/**
 * 服务端请求的结果，在主线程回调。
 */
public interface AdCallback {
    /**
     * @param action 请求码
     * @param data   回包里的数据
     * @param desc   说明
     * @param tag    请求时带的对象
     */
    void response(int action, Object data, String desc, Object tag);

    /**
     * @param errCode 错误码
     * @param msg     错误信息
     * @param action  请求码
     * @param tag     请求时带的对象
     */
    void fail(int errCode, String msg, int action, Object tag, Exception e);
}
