package com.dalvafen.bussiness.thirdService.listener;

/**
 * 第三方平台绑定设备的结果
 */
public interface BindDeviceCallback {
    /** 请求没有发出或没有回应 */
    void onFailure();

    /**
     * @param code 平台返回码
     * @param data 平台给出的设备标识
     */
    void onResponseSuccess(int code, String data);

    /**
     * @param code 平台错误码
     * @param msg  错误信息
     */
    void onResponseFail(int code, String msg);
}
