/*
 * Declares what the account-deletion stats log records, namely the furthest step and a failure
 * text, plus a check for whether it was sent and a call that sends it.
 */
package com.bradelor.moduleperson.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * 介绍：注销账号流程的日志统计
 */
public interface CancellationLogCollector extends IStsLogCollector {

    // @int    到达的步骤：0 进入注销页，1 密码校验页，2 注销失败，3 注销成功
    void Step(int step);

    // @String    失败信息
    void Msg(String msg);

    boolean isUploaded();

    boolean upload();
}
