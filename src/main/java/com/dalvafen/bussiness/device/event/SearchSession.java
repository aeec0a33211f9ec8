/*
 * Builder-style search: from, to and addListener return the session for chaining, then commit
 * starts it once. cancel and commit report the session state through the negative codes listed
 * below.
 */
package com.dalvafen.bussiness.device.event;

/**
 * 一次录像搜索：设定时间段和回调后 commit，结果经 {@link SearchSessionCallback} 返回
 */
public interface SearchSession {
    SearchSession from(int startTimeInSec);

    SearchSession to(int endTimeInSec);

    SearchSession addListener(SearchSessionCallback callback);

    SearchSession addListener(SearchRecordTimeListener listener);

    boolean isClosed();

    /**
     * @return 0 成功，-5005 未开始，-5007 已关闭
     */
    int cancel();

    /**
     * @return 0 已发出，-5006 已开始，-5007 已关闭，其它为连接层错误
     */
    int commit();
}
