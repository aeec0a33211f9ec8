/*
 * Record-event service bound to one camera. It creates search sessions and keeps one current
 * session. It holds the last search's records for lookups by time, and separately loads a
 * month-based schedule of recorded periods.
 */
package com.dalvafen.bussiness.device.event;

import com.dalvafen.bussiness.device.base.MonitorCamera;

import java.util.List;

/**
 * 摄像机的录像事件：搜索、查找和按月的录像分布
 */
public interface Events {

    void bindCamera(MonitorCamera camera);

    /**
     * 新建搜索会话，之前未结束的会话由调用方取消
     */
    SearchSession newSession();

    /**
     * @return 正在进行的搜索会话，没有为 null
     */
    SearchSession getExistSession();

    /**
     * @return 上次搜索得到的全部录像，按开始时间排列
     */
    List<EventProperty> getAllRecords();

    /**
     * @return 上次搜索得到的录像总时长（秒）
     */
    int getSecondDuration();

    /**
     * @return 从 fromTime 开始的搜索在 xSecond 秒内完成过并找到了录像
     */
    boolean hasRecordFoundInXSecond(int fromTime, int xSecond);

    /**
     * @return 包含该时刻的录像，没有为 null
     */
    EventProperty find(int timeInSec);

    /**
     * @return 与时间段相交的录像
     */
    List<EventProperty> find(int fromTime, int endTime);

    /**
     * @return 包含该时刻或在其后的第一个录像，没有为 null
     */
    EventProperty findNext(int timeInSec);

    /**
     * @return 录像的最晚结束时间，没有录像为 0
     */
    int getRecordMaxEndTime();

    /**
     * In CommonEvent this returns a flag that subclasses set. getRecordSchedule is documented to
     * return null while nothing is loaded.
     */
    boolean isRecordScheduleLoaded();

    /**
     * @return 有录像的时间段（按月加载），未加载为 null
     */
    List<EventProperty> getRecordSchedule();

    void loadRecordSchedule(SearchSessionCallback callback);
}
