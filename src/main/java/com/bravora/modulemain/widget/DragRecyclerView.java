/*
 * Turns touches on a RecyclerView into paint-style toggling through OnDragChangeListener. While a
 * listener is set, the view takes every touch. It reads one item's value once to pick the target,
 * then pushes that target to each newly entered item. mLastPosition and mTargetValue carry the
 * gesture state between events. With no listener it behaves as a plain RecyclerView.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid where a finger dragged across items sets them all to one value: the opposite of the item
 * first touched. Each item passed is reported once; lifting the finger reports the last one with
 * isFinish true.
 */
public class DragRecyclerView extends RecyclerView {

    public interface OnDragChangeListener {
        /**
         * Returns the current value of the item at an adapter position. It is read only to choose
         * the drag's target value.
         */
        boolean getItemValue(int position);

        void updateItemValue(int position, boolean current, boolean isFinish);
    }

    private OnDragChangeListener mListener;
    /**
     * Adapter position last reported in this gesture. It is NO_POSITION after a lift, or while the
     * gesture has stayed off the items.
     */
    private int mLastPosition = NO_POSITION;
    private boolean mTargetValue;

    public DragRecyclerView(@NonNull Context context) {
        super(context);
    }

    public DragRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragChangeListener(OnDragChangeListener listener) {
        mListener = listener;
    }

    private int positionAt(MotionEvent e) {
        View child = findChildViewUnder(e.getX(), e.getY());
        // Gives NO_POSITION when no child lies under the touch point.
        return child == null ? NO_POSITION : getChildAdapterPosition(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // every touch is a drag over the items, never a scroll
        return mListener != null || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mListener == null) {
            return super.onTouchEvent(e);
        }
        int position = positionAt(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastPosition = position;
                if (position != NO_POSITION) {
                    mTargetValue = !mListener.getItemValue(position);
                    mListener.updateItemValue(position, mTargetValue, false);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (position != NO_POSITION && position != mLastPosition) {
                    // The gesture began off the items, so the first item entered decides the
                    // target instead.
                    if (mLastPosition == NO_POSITION) {
                        mTargetValue = !mListener.getItemValue(position);
                    }
                    mLastPosition = position;
                    mListener.updateItemValue(position, mTargetValue, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On lift or cancel the last item is reported again with isFinish true, so the
                // listener can commit once. A gesture that touched no item reports nothing.
                if (mLastPosition != NO_POSITION) {
                    mListener.updateItemValue(mLastPosition, mTargetValue, true);
                }
                mLastPosition = NO_POSITION;
                return true;
            default:
                return true;
        }
    }
}
