/*
 * Holds the latest record search results for one camera and answers time queries by linear scans
 * of mRecordList, which is ordered by start time. Subclasses create the session and load the month
 * schedule. reset clears per-search state but keeps the last search start, the finish time and the
 * schedule.
 */
package com.dalvafen.bussiness.device.event.base;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.bravora.commonutils.utils.Interval;

import java.util.ArrayList;
import java.util.List;

/**
 * 录像事件的公共部分：搜索会话写入的录像列表和对它的查询。
 * 子类给出具体的搜索会话和按月分布的加载。
 */
public abstract class CommonEvent implements Events {

    protected MonitorCamera mCamera;
    protected BaseSearchSession mSession;
    /** 按开始时间排列的录像 */
    protected final List<EventProperty> mRecordList = new ArrayList<>();
    /** 录像覆盖的时间范围 */
    protected final Interval mRecInterval = new Interval(0, 0);
    protected int mMaxStartTime;
    protected int mLastSearchStartTimeInSec;
    protected int mTotalDurationInSecOfSession;
    /**
     * Compared with the current time in hasRecordFoundInXSecond. A value of 0 makes that check
     * false.
     */
    protected long mPreviousSearchFinishTimeInMillis;

    protected List<EventProperty> mRecordSchedule;
    protected boolean mRecordScheduleLoaded;

    @Override
    public void bindCamera(MonitorCamera camera) {
        mCamera = camera;
    }

    /**
     * 新搜索开始前清空上次的结果
     */
    protected void reset() {
        mRecordList.clear();
        mRecInterval.left = 0;
        mRecInterval.right = 0;
        mMaxStartTime = 0;
        mTotalDurationInSecOfSession = 0;
    }

    protected boolean isEmpty() {
        return mRecordList.isEmpty();
    }

    @Override
    public final SearchSession newSession() {
        // Only replaces the session reference. The older session is not cancelled here; Events
        // leaves that to the caller.
        mSession = createSession();
        return mSession;
    }

    protected abstract BaseSearchSession createSession();

    @Override
    public SearchSession getExistSession() {
        return mSession;
    }

    @Override
    public List<EventProperty> getAllRecords() {
        // Returns a copy, so callers can't change the stored list, and later searches don't change
        // a list already returned.
        return new ArrayList<>(mRecordList);
    }

    @Override
    public int getSecondDuration() {
        return mTotalDurationInSecOfSession;
    }

    @Override
    public boolean hasRecordFoundInXSecond(int fromTime, int xSecond) {
        // For example, if the last search from 1000 finished 5000 ms ago and xSecond is 10, then
        // 5000 <= 10 * 1000, so the result is true. The long literal keeps the multiplication from
        // overflowing int.
        return !isEmpty() && mLastSearchStartTimeInSec == fromTime
                && mPreviousSearchFinishTimeInMillis > 0
                && System.currentTimeMillis() - mPreviousSearchFinishTimeInMillis <= xSecond * 1000L;
    }

    @Override
    public EventProperty find(int timeInSec) {
        for (EventProperty event : mRecordList) {
            if (event.getStartTime() <= timeInSec && timeInSec <= event.getEndTime()) {
                return event;
            }
        }
        return null;
    }

    @Override
    public List<EventProperty> find(int fromTime, int endTime) {
        List<EventProperty> result = new ArrayList<>();
        for (EventProperty event : mRecordList) {
            // Inclusive overlap test: a record from 100 to 200 matches the range 150 to 300, and a
            // record ending exactly at fromTime also matches.
            if (event.getStartTime() <= endTime && event.getEndTime() >= fromTime) {
                result.add(event);
            }
        }
        return result;
    }

    @Override
    public EventProperty findNext(int timeInSec) {
        for (EventProperty event : mRecordList) {
            if (event.getEndTime() >= timeInSec) {
                return event;
            }
        }
        return null;
    }

    @Override
    public int getRecordMaxEndTime() {
        int max = 0;
        for (EventProperty event : mRecordList) {
            max = Math.max(max, event.getEndTime());
        }
        return max;
    }

    @Override
    public boolean isRecordScheduleLoaded() {
        return mRecordScheduleLoaded;
    }

    @Override
    public List<EventProperty> getRecordSchedule() {
        return mRecordSchedule;
    }
}
