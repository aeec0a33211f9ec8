package com.dalvafen.bussiness.listener;

/**
 * 指令结果回调
 */
public interface CommandResultListener {
    /**
     * @param cmd    指令或设备标识
     * @param arg1   结果参数一（如通道）
     * @param arg2   结果参数二（如错误码）
     */
    void onCommandResult(String cmd, int arg1, int arg2);
}
