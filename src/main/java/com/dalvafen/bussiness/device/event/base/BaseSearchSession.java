/*
 * Runs one event search over a time range in seconds and fills a shared CommonEvent with the
 * records found. A caller sets the range with from/to, registers callbacks, then calls commit,
 * which resets the event, splits the range into getSearchTimes() sub-ranges and submits the first
 * through the subclass's searchRecord. Subclasses pass each response to dispatchRecord, which
 * clamps the record to the range, stores it through addRecordSeg and widens the event's bounds. An
 * isOver response submits the next sub-range or finishes the session. A session commits once and
 * closes once; failures are negative status codes and 0 means success.
 */
package com.dalvafen.bussiness.device.event.base;

import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.SearchRecordTimeListener;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.bravora.commonutils.utils.Interval;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 事件搜索会话基类
 */
public abstract class BaseSearchSession implements SearchSession {

    private final static String TAG = "BaseSearchV21";

    /**
     * 记录事件搜索的详细数据
     */
    private CommonEvent mEvent;

    /**
     * 是否已经开始搜索
     */
    protected boolean mIsStarted;
    /**
     * 是否已经关闭
     */
    protected boolean mIsClosed;
    /**
     * Identity hash of the commit's listener, shared by every sub-search; responses carrying
     * another code belong to a different request.
     */
    protected int mRequestCode;
    /**
     * Only one callback is kept; a later addListener call replaces it.
     */
    protected SearchSessionCallback mCallback;
    protected SearchRecordTimeListener searchRecordTimeListener;
    /**
     * 每一次独立搜索回调成功次数，用于记录是否次次都成功
     */
    private int mSuccessCount;

    /**
     * Sub-ranges still to submit, built once in commit and consumed from the front.
     */
    private List<Interval> mSearchIntervals;
    /**
     * Reused for every sub-search; a nonzero command result closes the session and reports result
     * 2.
     */
    private CommandResultListener mListener;

    //搜索开始与结束时间
    protected int mSearchStartTime;
    protected int mSearchEndTime;

    /**
     * 将事件的详细属性传入会话中进行数据的填充、修改
     *
     * @param event 事件属性，详细查看{@link CommonEvent}
     */
    protected BaseSearchSession(CommonEvent event) {
        mEvent = event;
    }

    @Override
    public SearchSession from(int startTimeInSec) {
        mSearchStartTime = startTimeInSec;
        return this;
    }

    @Override
    public SearchSession to(int endTimeInSec) {
        mSearchEndTime = endTimeInSec;
        return this;
    }

    @Override
    public SearchSession addListener(SearchSessionCallback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public SearchSession addListener(SearchRecordTimeListener searchRecordTimeListener) {
        this.searchRecordTimeListener = searchRecordTimeListener;
        return this;
    }

    @Override
    public boolean isClosed() {
        return mIsClosed;
    }

    @Override
    public int cancel() {
        // An uncommitted session gets -5005 even if closed, because this check runs first; a
        // committed but closed one gets -5007.
        if (!mIsStarted) {
            return -5005;
        }
        if (mIsClosed) {
            return -5007;
        }
        // The subclass hook runs before the session is marked closed, then the event's link to
        // this session is dropped.
        onSessionCanceled();
        mIsClosed = true;
        mEvent.mSession = null;
        return 0;
    }

    @Override
    public int commit() {
        // Commit is one-shot: a second call returns -5006, and a closed session returns -5007.
        if (mIsStarted) {
            return -5006;
        }
        if (mIsClosed) {
            return -5007;
        }
        mIsStarted = true;

        // Clears the shared event data before any response for this search can arrive.
        mEvent.reset();
        mListener = (type, result, param) -> {
            // A zero result does nothing here, so the session stays open and waits for records.
            if (result != 0) {
                mIsClosed = true;
                if (mCallback != null) {
                    mCallback.onSearchResult(mEvent.mCamera, 2);
                }
            }
        };
        mRequestCode = mListener.hashCode();

        mEvent.mLastSearchStartTimeInSec = mSearchStartTime;
        // 计算各次搜索的时间段，先提交第一段
        calcSearchIntervals();
        // The first sub-range goes out now and the rest follow one at a time as each finishes; the
        // subclass's submit status is returned.
        Interval interval = mSearchIntervals.remove(0);
        return searchRecord(interval.left, interval.right, mRequestCode, mListener);
    }

    /**
     * A full day (end minus start equal to 86399) with an even count is cut into equal blocks that
     * do not overlap: 4 searches from 0 give 0–21599, 21600–43199, 43200–64799 and 64800–86399.
     * Otherwise each block spans gap/times seconds, neighbours share a boundary second, and the
     * last one ends at mSearchEndTime to absorb the remainder: range 0–100 in 3 gives 0–33, 33–66
     * and 66–100.
     */
    private void calcSearchIntervals() {
        int times = getSearchTimes();
        int gap = mSearchEndTime - mSearchStartTime;
        mSearchIntervals = new ArrayList<>(times);
        if (gap == 86399 && times % 2 == 0) { // 整天搜索时按天均分
            int scale = 86400 / times;
            int start = mSearchStartTime;
            int end;
            for (int i = 0; i < times; i++) {
                end = start + scale;
                mSearchIntervals.add(new Interval(start, end - 1));
                start = end;
            }
        } else {
            int scale = gap / times;
            int start, end;
            for (int i = 0; i < times; i++) {
                start = mSearchStartTime + scale * i;
                end = start + scale;
                if (i == times - 1) {
                    end = mSearchEndTime;
                }
                mSearchIntervals.add(new Interval(start, end));
            }
        }
    }

    /**
     * 共有几次独立的搜索，由子类记性安排，默认为1次，如果需要多次请重写 {@link #getSearchTimes()}
     */
    protected int getSearchTimes() {
        // With the default of one, the whole range goes out in a single request.
        return 1;
    }

    /**
     * 调用设备命令发起搜索
     * @param startTimeInSec    事件搜索开始时间，单位s
     * @param endTimeInSec      事件搜索结束时间，单位s
     * @return                  是否搜索提交成功
     */
    protected abstract int searchRecord(int startTimeInSec, int endTimeInSec, int requestCode,
                                        CommandResultListener commandResultListener);

    /**
     * 搜索取消，子类可重写
     */
    protected void onSessionCanceled() {

    }

    /**
     * 每次独立搜索回调成功，累计成功次数
     */
    protected final void recordSuccess() {
        // onSearchFinished compares this count with getSearchTimes() to decide whether every
        // sub-search succeeded.
        mSuccessCount++;
    }

    /**
     * @return 请求码不一致表明不是本次请求的结果，true表明已经搜索完成
     */
    protected final boolean dispatchRecord(int startOffset, int endOffset, String startTime,
                                           String endTime, int searchStartTime, int searchEndTime,
                                           int requestCode, boolean isOver) {
        //请求码不匹配 标明不是本次请求回调
        if (mRequestCode != requestCode) {
            // False here only says the response is not this session's; it does not mean the search
            // is still running.
            return false;
        }
        // 事件搜索已经被关闭
        if (mIsClosed) {
            // Responses after close are dropped, but true is returned so the response still counts
            // as finished.
            return true;
        }

        if (searchRecordTimeListener != null) {
            // The time listener gets the raw, unclamped offsets and the end marker as 1 or 0
            // before any filtering.
            searchRecordTimeListener.onSearchRecordTimeCallBack(startOffset, endOffset, searchStartTime, searchEndTime, isOver ? 1 : 0);
        }
        if (isOver) {
            // An end marker carries no record: the total is recomputed from the whole list, then
            // the last sub-range finishes the session or the next one is submitted with the same
            // request code.
            calculateTotalDuration();
            if (mSearchIntervals.isEmpty()) {
                onSearchFinished();
                return true;
            } else {
                // 继续搜索
                Interval interval = mSearchIntervals.remove(0);
                searchRecord(interval.left, interval.right, requestCode, mListener);
                return false;
            }
        }

        //将时间补齐为搜索出来时间
        if (startOffset < mSearchStartTime && endOffset > mSearchStartTime) {
            // With range 100–200, a record 90–150 becomes 100–150 and 150–210 becomes 150–200; a
            // record wholly outside is left as is and fails the next check.
            startOffset = mSearchStartTime;
        }
        if (startOffset < mSearchEndTime && endOffset > mSearchEndTime) {
            endOffset = mSearchEndTime;
        }

        // Accepted records are stored by the subclass and then widen the event's overall bounds.
        if (isValidRecord(startOffset, endOffset)) {
            Interval interval = genRecordInterval(startOffset, endOffset);
            addRecordSeg(interval, startTime, endTime, searchStartTime);
            markIntervalTime(interval);
        }
        return false;
    }

    /**
     * 单独搜索结束
     */
    protected void onSearchFinished() {
        //有成功请求，且次数 == 总请求次数，更新时间
        if (!mEvent.isEmpty()
                && mSuccessCount == getSearchTimes()) {
            // The finish time is stamped only when records exist and every planned sub-search
            // counted a success; otherwise the previous timestamp stays.
            mEvent.mPreviousSearchFinishTimeInMillis = System.currentTimeMillis();
        }
        mIsClosed = true;
        // Closed before the callback, so later responses are ignored by dispatchRecord.
        mEvent.mSession = null;
        callbackSearchResult();
    }

    /**
     * 判断是否还有未搜索的任务
     *
     * @return true 搜索彻底结束，不存在未搜索的任务
     */
    private boolean checkWhetherSearchOver() {
        int times = getSearchTimes();
        // 搜索被拆分为多次时，继续提交剩余的搜索，全部结束后再统一回调
        if (times > 1 && !mSearchIntervals.isEmpty()) {
            // When more sub-ranges remain, the next one is submitted and false holds back the
            // callback; an event still empty at that point has its last search start reset to 0.
            if (mEvent.isEmpty()) {
                mEvent.mLastSearchStartTimeInSec = 0;
            }
            Interval interval = mSearchIntervals.remove(0);
            searchRecord(interval.left, interval.right, mRequestCode, mListener);
            return false;
        }
        return true;
    }

    private void callbackSearchResult() {
        if (!checkWhetherSearchOver()) {
            return;
        }
        if (mCallback != null) {
            // Result 1 means no records were found and 0 means some were; 2 comes from the failure
            // listener in commit.
            mCallback.onSearchResult(mEvent.mCamera, mEvent.isEmpty() ? 1 : 0);
        }
    }

    //对时间过滤
    protected boolean isValidRecord(int startOffset, int endOffset) {
        // Needs a positive length inside the inclusive range: with range 100–200, 100–200 passes,
        // while 150–150 and 50–90 fail.
        return startOffset < endOffset
                && startOffset >= mSearchStartTime
                && endOffset <= mSearchEndTime;
    }

    protected abstract void addRecordSeg(Interval interval, String startTime, String endTime, int searchStartTime);

    //生成时间对象
    protected Interval genRecordInterval(int startOffset, int endOffset) {
        return new Interval(startOffset, endOffset);
    }

    protected final void markIntervalTime(Interval interval) {
        // Zero means unset for each bound, so the first record always sets them. Records 300–400
        // then 100–250 leave mMaxStartTime at 300 and mRecInterval at 100–400.
        if (mEvent.mMaxStartTime == 0 || interval.left > mEvent.mMaxStartTime) {
            mEvent.mMaxStartTime = interval.left;
        }
        if (mEvent.mRecInterval.left == 0 || mEvent.mRecInterval.left > interval.left) {
            mEvent.mRecInterval.left = interval.left;
        }
        if (mEvent.mRecInterval.right == 0 || mEvent.mRecInterval.right < interval.right) {
            mEvent.mRecInterval.right = interval.right;
        }
    }

    //计算总时长
    protected void calculateTotalDuration() {
        // Reset first so the sum covers only the current list; a null list leaves the total at
        // zero.
        mEvent.mTotalDurationInSecOfSession = 0;
        if (mEvent.mRecordList != null) {
            for (EventProperty r : mEvent.mRecordList) {
                mEvent.mTotalDurationInSecOfSession += r.getDuration();
            }
        }
    }


    /**
     * Inserts an interval of the given type into the event's record list, scanning from the end
     * and stopping at the first record that ends at or before the new start, so the list must be
     * in time order. Records after the new end are skipped, and one that touches it is kept as
     * nextRec. Overlapping records are removed, turned into split points, or kept as neighbours to
     * merge with, depending on whether their type matches or the new type has bit 1 set.
     */
    protected final void handleInsertRepeatRecord(Interval interval, int type) {
        // newSeg collects the bounds of covered records of other types as time points for
        // splitSelf.
        RecordInfo newSeg = new RecordInfo(interval, type);
        RecordInfo preRec = null;
        RecordInfo nextRec = null;
        RecordInfo preSubRec = null;
        RecordInfo nextSubRec = null;
        int position = 0;
        List<Integer> splitList = null;
        for (int i = mEvent.mRecordList.size() - 1; i >= 0; i--) {
            RecordInfo oldSeg = (RecordInfo) mEvent.mRecordList.get(i);
            if (oldSeg.getStartTime() >= interval.right) {
                if (interval.isConsequent(oldSeg.getStartTime(), oldSeg.getEndTime())) {
                    nextRec = oldSeg;
                }
                continue;
            } else if (oldSeg.getEndTime() <= interval.left) {
                if (interval.isConsequent(oldSeg.getStartTime(), oldSeg.getEndTime())) {
                    preRec = oldSeg;
                }
                // If no overlap has set position yet, the insert goes right after this earlier
                // record; position 0 means the front of the list.
                if (position == 0) {
                    position = i + 1;
                }
                break;
            }
            // 有交集
            if (interval.contain(oldSeg.getStartTime(), oldSeg.getEndTime())) {
                // 是整段覆盖
                if (type == oldSeg.getType() || ((type >> 1) & 1) == 1) {
                    // Same type, or a new type with bit 1 set (for example 2, 3 or 6), means the
                    // new interval absorbs the covered record.
                    mEvent.mRecordList.remove(i);
                } else { // 做个切割

                    // A covered record of another type stays; its bounds become split points, and
                    // its start is listed so the piece splitSelf makes there is skipped.
                    if (splitList == null) { // 用来存放被切割 segment 的 startTime
                        splitList = new ArrayList<>();
                    }
                    splitList.add(oldSeg.getStartTime());

                    // 立马把 固定类型的时间断点加到新的片段里来
                    newSeg.addTimePoint(0, oldSeg.getEndTime());
                    newSeg.addTimePoint(0, oldSeg.getStartTime());
                }
                continue;
            }
            // position 究竟是被老数据人 contain 还是相交
            int pos = oldSeg.getTimeInterval().getContainPosition(interval);
            // A nonzero pos makes the old record a neighbour to merge with, or ends the insert
            // when the type differs and bit 1 is clear.
            if (pos != 0) { // contain 可以确定的话，需要走兼容逻辑
                // 只有 事件 和 扩展类型才会走兼容
                if (type != oldSeg.getType() && ((type >> 1) & 1) != 1) {
                    // 不属于事件类型也不属于扩展类型，直接退出
                    return;
                }
                // The old record is cloned and the copy inserted right after it, so the new
                // interval can sit between the original and the copy.
                if (pos == 3) { // 被切割
                    preSubRec = oldSeg;
                    position = i + 1;
                    nextSubRec = oldSeg.cloneSelf();
                    mEvent.mRecordList.add(position, nextSubRec);
                } else if (pos == 1) { // 被左边切
                    nextSubRec = oldSeg;
                } else if (pos == 2) { // 被 contain
                    preSubRec = oldSeg;
                    position = i + 1;
                }
                continue;
            }
            // 这里就是通过算法区分谁 contain 谁了
            if (interval.isCross(oldSeg.getStartTime(), oldSeg.getEndTime())) {
                // 左边覆盖 右边
                boolean leftCover = interval.left < oldSeg.getEndTime()
                        && interval.right >= oldSeg.getEndTime();
                // A partly overlapping record of another type adds its bounds as split points;
                // when the new interval covers its right end, the new segment's own start is
                // listed for skipping instead of the old one's.
                if (type != oldSeg.getType() && ((type >> 1) & 1) != 1) {
                    // 不是想要的类型 需要切割老 seg
                    if (splitList == null) { // 用来存放被切割 segment 的 startTime
                        splitList = new ArrayList<>();
                    }
                    splitList.add(leftCover ? newSeg.getStartTime() : oldSeg.getStartTime());
                    // 立马把这个固定类型的时间断点加到这个片段里来
                    newSeg.addTimePoint(0, oldSeg.getEndTime());
                    newSeg.addTimePoint(0, oldSeg.getStartTime());
                } else {
                    // 根据左右 覆盖 确认 position 设置 preSubRec nextSubRec
                    if (leftCover) {
                        // With a matching type, a record reaching into the new start becomes the
                        // left neighbour and sets position after it, and one reaching past the new
                        // end becomes the right neighbour.
                        preSubRec = oldSeg;
                        position = i + 1;
                    } else {
                        nextSubRec = oldSeg;
                    }
                }
            }
        }
        // A non-null result inserts the pieces from position onward, skipping listed starts;
        // otherwise the plain interval is merged with its neighbours.
        List<EventProperty> splitArr = newSeg.splitSelf();
        if (splitArr != null) {
            for (int i = 0; i < splitArr.size(); i++) {
                EventProperty seg = splitArr.get(i);
                // 过滤被时间点切割的 segment
                if (splitList.contains(seg.getStartTime())) {
                    continue;
                }
                // index advances with i even for skipped pieces, and an index past the end
                // appends.
                int index = position + i;
                if (index >= mEvent.mRecordList.size()) {
                    mEvent.mRecordList.add(seg);
                } else {
                    mEvent.mRecordList.add(index, seg);
                }
            }
        } else { // 单一普通 seg 再合并左右
            // Neighbours are trimmed to meet the new interval, then each candidate in turn tries
            // addSubSeg, and the first to accept ends the chain.
            if (preSubRec != null) {
                // 这里可能将 oldLeft 的 seg 长度拉长 去重
                preSubRec.resizeRightInterval(interval.left);
            }
            if (nextSubRec != null) {
                // 这里可能将 oldRight 的 seg 长度拉长 去重
                nextSubRec.resizeLeftInterval(interval.right);
            }

            if ((preSubRec != null && preSubRec.addSubSeg(interval, type))
                    || (nextSubRec != null && nextSubRec.addSubSeg(interval, type))
                    || (preRec != null && preRec.addSubSeg(interval, type))
                    || (nextRec != null && nextRec.addSubSeg(interval, type))) {
                // 被 subSeg mount
                if (preSubRec != null) {
                    // After absorption, the left neighbour tries to take in the right one, which
                    // leaves the list when addSeg accepts.
                    if (nextSubRec != null) {
                        if (preSubRec.addSeg(nextSubRec)) {
                            mEvent.mRecordList.remove(nextSubRec);
                        }
                    } else if (nextRec != null) {
                        if (preSubRec.addSeg(nextRec)) {
                            mEvent.mRecordList.remove(nextRec);
                        }
                    }
                } else if (preRec != null) {
                    if (nextSubRec != null) {
                        if (preRec.addSeg(nextSubRec)) {
                            mEvent.mRecordList.remove(nextSubRec);
                        }
                    } else if (nextRec != null) {
                        if (preRec.addSeg(nextRec)) {
                            mEvent.mRecordList.remove(nextRec);
                        }
                    }
                }
            } else {
                // No neighbour took the interval, so it becomes its own record at position.
                mEvent.mRecordList.add(position, new RecordInfo(interval, type));
            }
        }
    }

}
