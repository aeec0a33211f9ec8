package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * 能力会话结果
 */
public interface OptionSessionCallback {
    /**
     * @param device     设备
     * @param resultCode {@link Session#RESULT_OK} 成功，{@link Session#RESULT_NOTHING} 没有要提交的内容，
     *                   {@link Session#RESULT_AUTH_FAILED} 密码错误，{@link Session#RESULT_TIMEOUT} 超时，
     *                   其它为失败
     * @param errorCode  设备或连接层给出的错误码，成功为 0
     * @param extra      命令是否被设备执行：0 为已执行（超时也为 0），否则同 errorCode
     */
    void onSessionListener(MonitorDevice device, int resultCode, int errorCode, int extra);
}
