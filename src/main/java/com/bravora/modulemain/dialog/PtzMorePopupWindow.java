/*
 * Builds a popup entirely in code: a vertical root holding an optional triangle strip above or
 * below a horizontal row of equally wide items, each an icon over a label. Builder gathers the
 * item ids, colours, size, arrow settings and one click listener, and build() hands them to the
 * private constructor, which lays everything out once. Each item is kept in a SparseArray by id so
 * setItemState can restyle it while the popup is showing. A tap only reports the popup and the id;
 * closing the popup on a tap is left to the listener.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The PTZ "more" popup: a row of items (1 cruise, 2 self-check, 4 speed, 8 gesture control), each
 * an icon over its name, with an optional arrow pointing at the button that opened it. A tap hands
 * the item's id to the listener; an item's state (drawn in the press colour) and icon can be
 * changed while the popup shows.
 */
public class PtzMorePopupWindow extends PopupWindow {

    private final Context mContext;
    /**
     * Keyed by item id; adding the same id twice shows two items, but only the later one can be
     * restyled because put replaces the earlier entry.
     */
    private final SparseArray<ItemView> mItems = new SparseArray<>();
    private final int mContentColor;
    private final int mPressColor;

    private PtzMorePopupWindow(Builder builder) {
        super(builder.mContext);
        mContext = builder.mContext;
        mContentColor = builder.mContentColor;
        mPressColor = builder.mPressColor;

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackground(builder.mBackground);
        // The arrow strip is a fixed 14 dp tall and spans the full width; ArrowView draws its
        // triangle inside that height.
        int arrowHeight = dp(14);
        // Any gravity other than TOP or BOTTOM, including the NO_GRAVITY default, leaves the popup
        // without an arrow.
        boolean hasArrow = builder.mArrowGravity == Gravity.TOP || builder.mArrowGravity == Gravity.BOTTOM;
        ArrowView arrow = hasArrow ? new ArrowView(mContext, builder.mArrowColor, builder.mArrowOffset,
                builder.mArrowGravity == Gravity.TOP) : null;
        if (arrow != null && builder.mArrowGravity == Gravity.TOP) {
            root.addView(arrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, arrowHeight));
        }
        // Height 0 with weight 1 lets the row take whatever height a fixed-size popup leaves after
        // the arrow strip.
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (arrow != null && builder.mArrowGravity == Gravity.BOTTOM) {
            root.addView(arrow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, arrowHeight));
        }
        // A wrap-content popup has no spare height for the weight to share out, so here the row is
        // measured by its items instead.
        if (builder.mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        for (final int id : builder.mItemIds) {
            ItemView item = new ItemView(id);
            mItems.put(id, item);
            row.addView(item.mLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Copied into a final local so the lambda can capture it; together with the loop's
            // final id, each item reports its own id to the same listener.
            final OnItemClickListener listener = builder.mListener;
            item.mLayout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(PtzMorePopupWindow.this, id);
                }
            });
        }

        setContentView(root);
        setWidth(builder.mWidth);
        setHeight(builder.mHeight);
        // A background drawable, here transparent, together with outside-touchable and focusable
        // lets a touch outside the popup or the back key close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 14 dp at density 2.75 is 38.5, plus 0.5 gives 39.0,
        // truncated to 39.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @param pressed whether the item is drawn in the press colour
     * @param iconRes the item's new icon
     */
    public void setItemState(int id, boolean pressed, int iconRes) {
        // Ids that were never added are ignored; pressed only switches the label between the press
        // and content colours, while the icon is replaced in both cases.
        ItemView item = mItems.get(id);
        if (item != null) {
            item.mIcon.setImageResource(iconRes);
            item.mName.setTextColor(pressed ? mPressColor : mContentColor);
        }
    }

    private class ItemView {
        final LinearLayout mLayout;
        final ImageView mIcon;
        final TextView mName;

        ItemView(int id) {
            mLayout = new LinearLayout(mContext);
            mLayout.setOrientation(LinearLayout.VERTICAL);
            mLayout.setGravity(Gravity.CENTER);
            mLayout.setPadding(0, dp(10), 0, dp(10));
            mIcon = new ImageView(mContext);
            mName = new TextView(mContext);
            mName.setGravity(Gravity.CENTER);
            mName.setTextColor(mContentColor);
            // Ids 1, 2 and 4 have their own icon and label; every other id, 8 included, falls to
            // the gesture-control look.
            switch (id) {
                case 1:
                    mIcon.setImageResource(R.mipmap.main_ptz_more_cruise);
                    mName.setText(R.string.main_ptz_more_cruise);
                    break;
                case 2:
                    mIcon.setImageResource(R.mipmap.icon_deviceset_check);
                    mName.setText(R.string.main_ptz_more_self_check);
                    break;
                case 4:
                    mIcon.setImageResource(R.mipmap.speedgrade_normal_icon);
                    mName.setText(SrcStringManager.SRC_preview_ptz_speed_grade);
                    break;
                default:
                    mIcon.setImageResource(R.mipmap.more_ic_unlock);
                    mName.setText(R.string.main_ptz_more_gesture);
                    break;
            }
            // Icons are forced into a 32 dp square whatever the image's own size.
            int size = dp(32);
            mLayout.addView(mIcon, new LinearLayout.LayoutParams(size, size));
            mLayout.addView(mName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** The small triangle pointing at the anchor, its tip at the offset from the left. */
    private static class ArrowView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final int mOffset;
        private final boolean mPointUp;

        ArrowView(Context context, int color, int offset, boolean pointUp) {
            super(context);
            mPaint.setColor(color);
            mOffset = offset;
            mPointUp = pointUp;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int h = getHeight();
            // h is both the triangle's height and half its base, so the tip is clamped to at least
            // h from either edge to keep the whole triangle inside the view; with h 39 and width
            // 1080, an offset of 10 gives 39 and an offset of 2000 gives 1041.
            int x = Math.max(h, Math.min(getWidth() - h, mOffset));
            mPath.reset();
            // Pointing up puts the tip on the top edge and the base on the bottom, so the base
            // meets the row below the strip; pointing down mirrors this for a strip under the row.
            if (mPointUp) {
                mPath.moveTo(x - h, h);
                mPath.lineTo(x, 0);
                mPath.lineTo(x + h, h);
            } else {
                mPath.moveTo(x - h, 0);
                mPath.lineTo(x, h);
                mPath.lineTo(x + h, 0);
            }
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PopupWindow popupWindow, int id);
    }

    public static class Builder {
        private final Context mContext;
        private final List<Integer> mItemIds = new ArrayList<>();
        private Drawable mBackground;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mContentColor;
        private int mPressColor;
        /**
         * Transparent by default, so an arrow whose colour is never set still takes up its strip
         * but cannot be seen.
         */
        private int mArrowColor = Color.TRANSPARENT;
        private int mArrowGravity = Gravity.NO_GRAVITY;
        private int mArrowOffset;
        private OnItemClickListener mListener;

        public Builder(Context context) {
            mContext = context;
            // Defaults come from the app's colour resources; setContentColor and setPressColor
            // override them.
            mContentColor = context.getResources().getColor(R.color.src_text_c1);
            mPressColor = context.getResources().getColor(R.color.src_c1);
        }

        /** Adds the item with this id (1 cruise, 2 self-check, 4 speed, 8 gesture control). */
        public Builder addItem(int id) {
            mItemIds.add(id);
            return this;
        }

        public Builder setBackground(Drawable background) {
            mBackground = background;
            return this;
        }

        public Builder setSize(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setContentColor(int color) {
            mContentColor = color;
            return this;
        }

        public Builder setPressColor(int color) {
            mPressColor = color;
            return this;
        }

        public Builder setArrowColor(int color) {
            mArrowColor = color;
            return this;
        }

        /** Gravity.TOP or Gravity.BOTTOM: the side of the arrow; none without it. */
        public Builder setArrowGravity(int gravity) {
            mArrowGravity = gravity;
            return this;
        }

        /** The arrow's tip, in pixels from the popup's left edge. */
        public Builder setArrowOffset(int offset) {
            mArrowOffset = offset;
            return this;
        }

        /**
         * Despite its name it replaces any earlier listener; the popup keeps only one.
         */
        public Builder addItemClickListener(OnItemClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call lays out a new popup from the builder's current settings; later changes to the
         * builder do not reach popups already built.
         */
        public PtzMorePopupWindow build() {
            return new PtzMorePopupWindow(this);
        }
    }
}
