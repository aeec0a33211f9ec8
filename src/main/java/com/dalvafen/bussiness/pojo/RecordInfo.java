/*
 * One recording segment of a single type over an Interval, with optional local time strings.
 * Adjacent same-type segments are merged with addSubSeg or addSeg, which widen the interval and
 * record each join as an inner time point. splitSelf turns those points back into separate pieces,
 * and the resize methods trim the interval and drop points that fall outside it. The point list is
 * null rather than empty when there are none.
 */
package com.dalvafen.bussiness.pojo;

import com.google.gson.annotations.Expose;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.bravora.commonutils.utils.Interval;

import java.util.ArrayList;
import java.util.List;

public class RecordInfo implements EventProperty {
    @Expose
    private int mType;
    @Expose
    private Interval mTimeInterval;

    private String localStartTime;
    private String localEndTime;

    /**
     * The merge methods keep these points strictly inside the interval and in ascending order.
     */
    private List<Integer> mTimePoints;
    private int mIndex;

    public RecordInfo(Interval interval, int type) {
        mTimeInterval = interval;
        mType = type;

    }

    public void setLocalStartTime(String localStartTime) {
        this.localStartTime = localStartTime;
    }

    @Override
    public String getLocalStartTime() {
        return localStartTime;
    }

    public void setLocalEndTime(String localEndTime) {
        this.localEndTime = localEndTime;
    }

    @Override
    public String getLocalEndTime() {
        return localEndTime;
    }

    @Override
    public int getStartTime() {
        return mTimeInterval.left;
    }

    @Override
    public void reduceStartTime() {
        try {
            // A numeric local start such as "100" becomes "99"; if it is null or not an int, the
            // interval's left edge is decremented instead.
            localStartTime = String.valueOf(Integer.parseInt(localStartTime) - 1);
        } catch (Exception e) {
            mTimeInterval.left--;
        }
    }

    @Override
    public int getEndTime() {
        return mTimeInterval.right;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public int getDuration() {
        return mTimeInterval.getLength();
    }

    @Override
    public List<Integer> getTimePoints() {
        return mTimePoints == null ? null : new ArrayList<>(mTimePoints);
    }

    @Override
    public int getFinalStartTimePoint() {
        // The last join point, where the final merged piece starts, or the segment start when
        // nothing was merged.
        return mTimePoints == null ?
                getStartTime() : mTimePoints.get(mTimePoints.size() - 1);
    }

    public void setIndex(int position) {
        mIndex = position;
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    public Interval getTimeInterval() {
        return new Interval(mTimeInterval);
    }

    public boolean resizeLeftInterval(int left) {
        // Accepts a new left only in (left, right], then drops leading points at or before it:
        // 0..100 with [30, 60] and left 40 leaves [60].
        if (left > mTimeInterval.right || left <= mTimeInterval.left) {
            return false;
        }

        mTimeInterval.left = left;
        if (mTimePoints != null) {
            while (mTimePoints.size() > 0 && mTimePoints.get(0) <= left) {
                mTimePoints.remove(0);
            }
            if (mTimePoints.isEmpty()) {
                mTimePoints = null;
            }
        }
        return true;
    }

    public boolean resizeRightInterval(int right) {
        // Accepts a new right only in [left, right), then drops trailing points at or after it:
        // 0..100 with [30, 60] and right 60 leaves [30].
        if (right < mTimeInterval.left || right >= mTimeInterval.right) {
            return false;
        }

        mTimeInterval.right = right;
        if (mTimePoints != null) {
            for (int i = mTimePoints.size() - 1; i >= 0; i--) {
                if (mTimePoints.get(i) < right) {
                    break;
                }

                mTimePoints.remove(i);
            }
            if (mTimePoints.isEmpty()) {
                mTimePoints = null;
            }
        }
        return true;
    }

    public final boolean addSubSeg(Interval interval, int type) {
        if (type != mType) {
            return false;
        }

        // Touching or one-apart ends both count as adjacent. The interval is widened before the
        // join point is added because addTimePoint rejects points on or outside the edges: merging
        // 11..20 into 0..10 gives 0..20 with point 11.
        if (isNext(interval.left)) {
            mTimeInterval.right = interval.right;
            addTimePoint(-1, interval.left);
            return true;
        }

        // Prepending 10..19 to 20..30 gives 10..30 with point 19 placed first.
        if (isFirst(interval.right)) {
            mTimeInterval.left = interval.left;
            addTimePoint(0, interval.right);
            return true;
        }

        return false;
    }

    public final boolean addSeg(RecordInfo info) {
        if (info.getType() != mType) {
            return false;
        }
        if (isNext(info.getStartTime())) {
            mTimeInterval.right = info.getEndTime();
            addTimePoint(-1, info.getStartTime());

            // The join point is appended before the other segment's own points, keeping the list
            // ascending.
            List<Integer> nodes = info.getTimePoints();
            if (nodes != null) {
                mTimePoints.addAll(nodes);
            }
            return true;
        }

        if (isFirst(info.getEndTime())) {
            mTimeInterval.left = info.getStartTime();
            addTimePoint(0, info.getEndTime());

            List<Integer> nodes = info.getTimePoints();
            if (nodes != null) {
                // Inserted ahead of the join point that was just placed at index 0.
                mTimePoints.addAll(0, nodes);
            }
            return true;
        }

        return false;
    }

    public void addTimePoint(int index, int timePoint) {
        // Points on or outside either edge are ignored; a negative index appends, otherwise the
        // point is inserted at that position.
        if (timePoint <= mTimeInterval.left || timePoint >= mTimeInterval.right) {
            return;
        }

        if (mTimePoints == null) {
            mTimePoints = new ArrayList<>();
        }

        if (index >= 0) {
            mTimePoints.add(index, timePoint);
        } else {
            mTimePoints.add(timePoint);
        }
    }

    private boolean isNext(int startTime) {
        return startTime == mTimeInterval.right
                || startTime == mTimeInterval.right + 1;
    }

    private boolean isFirst(int endTime) {
        return endTime == mTimeInterval.left
                || endTime == mTimeInterval.left - 1;

    }

    @Override
    public List<EventProperty> splitSelf() {
        if (mTimePoints == null) {
            return null;
        }

        // Boundaries are left, each point, then right, giving one piece per gap: 0..20 with [11]
        // splits into 0..11 and 11..20. Pieces keep only interval and type.
        int pointNum = mTimePoints.size() + 2;
        int[] points = new int[pointNum];
        points[0] = mTimeInterval.left;
        for (int i = 0; i < mTimePoints.size(); i++) {
            points[i + 1] = mTimePoints.get(i);
        }
        points[pointNum - 1] = mTimeInterval.right;

        List<EventProperty> infos = new ArrayList<>();
        for (int i = 0; i < points.length - 1; i++) {
            infos.add(new RecordInfo(new Interval(points[i], points[i + 1]), mType));
        }

        return infos;
    }

    public RecordInfo cloneSelf() {
        // Copies interval and point list but not local times or index.
        RecordInfo info = new RecordInfo(getTimeInterval(), mType);
        if (mTimePoints != null) {
            info.mTimePoints = new ArrayList<>(mTimePoints);
        }
        return info;
    }
}
