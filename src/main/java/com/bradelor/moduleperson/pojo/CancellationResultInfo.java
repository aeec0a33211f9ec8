/*
 * The read-only reply to the deletion request. ack is a String, so checking it needs a text
 * comparison such as equals, not ==.
 */
package com.bradelor.moduleperson.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 注销账号的结果 {ack, msg}，ack 为 "200" 表示成功
 */
public class CancellationResultInfo extends BaseInfo {

    private String ack;
    private String msg;

    public String getAck() {
        return ack;
    }

    public String getMsg() {
        return msg;
    }
}
