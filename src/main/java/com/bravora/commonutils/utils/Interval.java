/*
 * Holds a closed range of seconds with public, mutable bounds and tells how another range relates
 * to it: adjacent, contained, overlapping, or where inside it sits.
 */
package com.bravora.commonutils.utils;

/**
 * 时间区间 [left, right]（秒）
 */
public class Interval {

    public int left;
    public int right;

    public Interval(int left, int right) {
        this.left = left;
        this.right = right;
    }

    public Interval(Interval other) {
        this(other.left, other.right);
    }

    public int getLength() {
        return right - left;
    }

    /**
     * [start, end] 与本区间首尾相接（相等或相差 1 秒）
     */
    public boolean isConsequent(int start, int end) {
        // With this [10, 20], a start of 20 or 21 joins at the right and an end of 10 or 9 joins
        // at the left; either side alone is enough.
        return start == right || start == right + 1 || end == left || end == left - 1;
    }

    /**
     * 本区间包含 [start, end]
     */
    public boolean contain(int start, int end) {
        return left <= start && end <= right;
    }

    /**
     * [start, end] 与本区间相交
     */
    public boolean isCross(int start, int end) {
        // Comparisons are strict, so ranges that only touch, e.g. [20, 30] against [10, 20], don't
        // cross.
        return start < right && end > left;
    }

    /**
     * other 被本区间包含时的位置：1 与左端对齐，2 与右端对齐，3 在内部（把本区间切成两段），
     * 0 不被包含
     */
    public int getContainPosition(Interval other) {
        // With this [0, 100]: [0, 30] gives 1, [70, 100] gives 2, [30, 70] gives 3, and an equal
        // [0, 100] gives 0 because position 1 needs other.right < right.
        if (other.left == left && other.right < right) {
            return 1;
        }
        if (other.right == right && other.left > left) {
            return 2;
        }
        if (other.left > left && other.right < right) {
            return 3;
        }
        return 0;
    }

    @Override
    public String toString() {
        return "[" + left + ", " + right + "]";
    }
}
