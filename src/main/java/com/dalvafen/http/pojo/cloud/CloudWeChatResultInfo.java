/*
 * Payment-result bean holding an int msg status and an errMsg string beside the inherited error
 * fields.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 微信支付结果：msg 1 为已支付。
 */
public class CloudWeChatResultInfo extends BaseInfo {

    /**
     * A missing value leaves 0, which is not the paid value.
     */
    private int msg;
    private String errMsg;

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
