/*
 * A vertical wheel of text items, five rows tall by default, where the item nearest the center is
 * the selection. One pixel offset, mOffset, drives everything. Drawing places item i at center +
 * i*itemHeight - offset, dragging changes the offset directly, and after release a Scroller
 * animates it to a whole item. When that animation finishes, computeScroll snaps to the nearest
 * item and reports the selected text to the listener. Replacing the items resets the offset to the
 * first item.
 */
package com.bravora.commonutils.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 滚轮选择器：竖直滚动的文字列表，居中一项为选中项。滚动停下后通过 OnPickerChangedListener 回调。
 */
public class TextPickerView extends View {

    /**
     * Number of rows used for the height when the parent does not fix it.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final float ITEM_HEIGHT_DP = 40;

    private final List<String> mItems = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mItemHeight;
    private final int mSelectedColor;
    private final int mNormalColor;
    /**
     * Created on the first touch event and recycled when the gesture ends, so it exists only
     * during a gesture.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Y of the previous touch event. Each move adds the difference to the offset.
     */
    private float mLastY;
    /** 内容的滚动位置（像素），第 i 项居中时为 i * mItemHeight */
    private int mOffset;
    private OnPickerChangedListener mListener;

    public TextPickerView(Context context) {
        this(context, null);
    }

    public TextPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mItemHeight = (int) DisplayUtil.dip2px(context, ITEM_HEIGHT_DP);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(DisplayUtil.sp2px(context, 16));
        mSelectedColor = context.getResources().getColor(R.color.src_text_c1);
        mNormalColor = context.getResources().getColor(R.color.src_text_c3);
    }

    /**
     * 用 min 到 max 的整数（两位数补零）作为选项
     */
    public void setValueItems(int min, int max) {
        List<String> items = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            // Values are zero-padded to two digits: 5 becomes "05", wider values print in full,
            // and min greater than max gives an empty list.
            items.add(String.format(Locale.US, "%02d", i));
        }
        setItems(items);
    }

    public void setTextItems(String[] items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        setItems(list);
    }

    /**
     * Stops any running fling and returns to the first item, so the old offset never points past
     * the new list. The listener is not called.
     */
    private void setItems(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        mScroller.forceFinished(true);
        mOffset = 0;
        invalidate();
    }

    /**
     * 选中数值为 value 的项，没有该项时不变
     */
    public void setValue(int value) {
        for (int i = 0; i < mItems.size(); i++) {
            // Items that are not integers are skipped, and the first numeric match wins. Value 7
            // matches "07" because parseInt ignores the leading zero.
            try {
                if (Integer.parseInt(mItems.get(i)) == value) {
                    mScroller.forceFinished(true);
                    mOffset = i * mItemHeight;
                    invalidate();
                    return;
                }
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public int getSelectedIndex() {
        if (mItems.isEmpty()) {
            return -1;
        }
        // Dividing the offset by the item height and rounding picks the nearest item, which is
        // then clamped to the list. Offset 65 with 40-pixel items gives 1.625, which rounds to
        // index 2.
        int index = Math.round(mOffset / (float) mItemHeight);
        return Math.max(0, Math.min(mItems.size() - 1, index));
    }

    public String getSelectText() {
        int index = getSelectedIndex();
        // Returns an empty string when there are no items.
        return index < 0 ? "" : mItems.get(index);
    }

    public int getItemHeight() {
        return mItemHeight;
    }

    /**
     * True while the release animation is still running.
     */
    public boolean isFling() {
        return !mScroller.isFinished();
    }

    /**
     * 停止滚动并对齐到最近的一项
     */
    public void stopScroll() {
        mScroller.forceFinished(true);
        // Moves straight to the nearest item's offset, without animation.
        mOffset = getSelectedIndex() * mItemHeight;
        invalidate();
    }

    /**
     * 回调当前选中项
     */
    public void onPicker() {
        if (mListener != null && !mItems.isEmpty()) {
            mListener.OnPickerChanged(this, getSelectText());
        }
    }

    public void setOnPickerChangedListener(OnPickerChangedListener listener) {
        mListener = listener;
    }

    /**
     * The largest offset, which centers the last item. It is zero for an empty or single-item
     * list.
     */
    private int maxOffset() {
        return Math.max(0, (mItems.size() - 1) * mItemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact or at-most height from the parent is respected. Otherwise the height is five
        // rows, such as 200 pixels for 40-pixel items.
        int height = resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Negating half of ascent plus descent gives the shift that centers the glyphs vertically
        // on y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        int selected = getSelectedIndex();
        for (int i = 0; i < mItems.size(); i++) {
            // With center 100, item 3, offset 80 and height 40, y = 100 + 120 - 80 = 140, one row
            // below center.
            float y = centerY + i * mItemHeight - mOffset;
            // Items more than one row outside the view are skipped.
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            mPaint.setColor(i == selected ? mSelectedColor : mNormalColor);
            canvas.drawText(mItems.get(i), getWidth() / 2f, y + baseline, mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            // Touching stops a running fling, so the wheel can be caught mid-motion.
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up raises the offset. The result is clamped to 0..maxOffset, so
                // dragging never passes the first or last item.
                mOffset = Math.max(0, Math.min(maxOffset(), mOffset + (int) (mLastY - event.getY())));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, negated so that an upward flick raises the
                // offset.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) -mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // The fling is bounded to 0..maxOffset. Its end point is then replaced so the
                // animation ends on a whole item.
                mScroller.fling(0, mOffset, 0, velocity, 0, 0, 0, maxOffset());
                // 落在最近的一项上
                int target = Math.round(mScroller.getFinalY() / (float) mItemHeight) * mItemHeight;
                // A fling ending at 130 with 40-pixel items becomes round(3.25) * 40 = 120,
                // clamped to the allowed range.
                mScroller.setFinalY(Math.max(0, Math.min(maxOffset(), target)));
                // Requests a frame, so computeScroll begins reading positions from the scroller.
                postInvalidateOnAnimation();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true on the frame where the animation finishes and false
        // afterwards. The snap and callback therefore run once per release.
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            postInvalidateOnAnimation();
            if (mScroller.isFinished()) {
                stopScroll();
                onPicker();
            }
        }
    }

    /**
     * Receives the picker and the selected text after a fling settles or onPicker is called.
     */
    public interface OnPickerChangedListener {
        void OnPickerChanged(View view, String tag);
    }
}
