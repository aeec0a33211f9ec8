package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * 能力会话结果
 */
public interface OptionSessionCallback {
    /**
     * @param device     设备
     * @param resultCode {@link Session#RESULT_OK} 成功，{@link Session#RESULT_NOTHING} 没有要提交的内容，
     *                   {@link Session#RESULT_TIMEOUT} 超时，其它为失败
     * @param errorCode  设备给出的错误码，成功为 0
     * @param channel    会话的通道
     */
    void onSessionListener(MonitorDevice device, int resultCode, int errorCode, int channel);
}
