/*
 * Uses one RecyclerView adapter in which every item shares a single view type (text, wrapping text
 * or image), so switching the type rebuilds all rows. The window's size is either fixed through
 * setWidth and setHeight or computed by measureSize, which every show method calls first so the
 * window fits the current items. The selection lives in the adapter's mSelected; setPosition,
 * setPositionViaValue and taps all change it and rebind every row. Colours, minimum width and
 * added size are read only when rows are bound or measured, so set them before the data is shown.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.listenner.OnMultiItemClickListener;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice list shown as a popup over the video controls (split screen, definition, display mode,
 * PTZ speed, replay speed). Items are texts or images; one is selected. A tap selects the item and
 * tells the listener with the window's tag; the window closes unless the listener returns true.
 * Items are stacked (33 dp each) or, in land mode, laid out in a row (40 dp each).
 */
public class MultiItemWrapperWindow extends PopupWindow {

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_WRAP_TEXT = 1;
    private static final int TYPE_IMAGE = 2;

    private final Context mContext;
    private final int mTag;
    private final LinearLayout mRootView;
    private final TextView mTitleTv;
    private final RecyclerView mRecyclerView;
    private final ItemAdapter mAdapter = new ItemAdapter();

    private int mType = TYPE_TEXT;
    private boolean mLandMode;
    private boolean mShowSelectLine;
    private int mSelectedTextColor = Color.WHITE;
    private int mUnselectedTextColor = Color.LTGRAY;
    private int mSelectedBackgroundColor = Color.TRANSPARENT;
    /**
     * Used twice: as the window's minimum width and as each stacked text row's minimum width.
     */
    private int mMinWidth;
    private int mAddWidth;
    private int mAddHeight;
    /**
     * WRAP_CONTENT here means the size is not fixed and measureSize computes it; setWidth and
     * setHeight replace it.
     */
    private int mFixedWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mFixedHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private OnMultiItemClickListener mListener;

    /**
     * @param tag handed back to the listener, so one listener can tell the windows apart
     */
    public MultiItemWrapperWindow(Context context, int tag) {
        super(context);
        mContext = context;
        mTag = tag;
        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(Color.WHITE);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setVisibility(View.GONE);
        // The title row is 44 dp high and stays hidden until setTitle is called.
        mRootView.addView(mTitleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter);
        mRootView.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mRootView);
        // Calling the PopupWindow setters directly keeps mFixedWidth and mFixedHeight at their
        // unfixed defaults.
        super.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 33 dp at density 2.625 is 86.625, plus 0.5 gives 87.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setData(List<MultiItemData> data) {
        mAdapter.setData(data);
    }

    public void setMultiItemClickListener(OnMultiItemClickListener listener) {
        mListener = listener;
    }

    /** Selects the item at the position. */
    public void setPosition(int position) {
        // Any position is stored; one outside the list, such as -1, leaves no row highlighted.
        mAdapter.mSelected = position;
        mAdapter.notifyDataSetChanged();
    }

    /** Selects the first item with this value; none when no item has it. */
    public void setPositionViaValue(int value) {
        // Compares values with ==, and the first match wins when values repeat.
        int position = -1;
        for (int i = 0; i < mAdapter.mData.size(); i++) {
            if (mAdapter.mData.get(i).getValue() == value) {
                position = i;
                break;
            }
        }
        setPosition(position);
    }

    /**
     * @param landMode items in a row instead of stacked
     * @param count    the number of items, for the window's size
     */
    public void setLandMode(boolean landMode, int count) {
        mLandMode = landMode;
        // Swapping the layout manager switches the list between a row and a column; the rebind
        // then applies the land-mode item sizes.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                landMode ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
        mAdapter.notifyDataSetChanged();
    }

    /** Items are texts filling the window's width. */
    public void setTextType() {
        mType = TYPE_TEXT;
        mAdapter.notifyDataSetChanged();
    }

    /** Items are texts as wide as their words. */
    public void setWrapTextType() {
        mType = TYPE_WRAP_TEXT;
        mAdapter.notifyDataSetChanged();
    }

    /** Items are images: the selected or unselected image of each item. */
    public void setImageType() {
        mType = TYPE_IMAGE;
        mAdapter.notifyDataSetChanged();
    }

    public void showSelectLine(boolean show) {
        mShowSelectLine = show;
        mAdapter.notifyDataSetChanged();
    }

    public void setSelectedTextColor(int color) {
        // Takes effect at the next bind, such as the one triggered by setData or setPosition.
        mSelectedTextColor = color;
    }

    public void setUnselectedTextColor(int color) {
        mUnselectedTextColor = color;
    }

    public void setSelectedBackgroundColor(int color) {
        mSelectedBackgroundColor = color;
    }

    /** The window's background. */
    public void setBackground(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    /** The background of the list itself, inside the window. */
    public void setViewBackground(int resId) {
        mRootView.setBackgroundResource(resId);
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        mRootView.setPadding(left, top, right, bottom);
    }

    /** The padding around the items. */
    public void setPadding(int left, int top, int right, int bottom) {
        mRecyclerView.setPadding(left, top, right, bottom);
    }

    public void setMinWidth(int minWidth) {
        mMinWidth = minWidth;
    }

    /** Extra width added to the measured list when the window wraps its content. */
    public void addWidth(int width) {
        mAddWidth = width;
    }

    /** Extra height added to the measured list when the window wraps its content. */
    public void addHeight(int height) {
        mAddHeight = height;
    }

    /**
     * @param color the title's colour, -1 keeps white
     */
    public void setTitle(String title, int color) {
        mTitleTv.setText(title);
        if (color != -1) {
            mTitleTv.setTextColor(color);
        }
        // Shown on the first call and never hidden again.
        mTitleTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void setWidth(int width) {
        // Storing the value marks that side as fixed, so measureSize no longer overrides it;
        // passing WRAP_CONTENT makes it measured again.
        mFixedWidth = width;
        super.setWidth(width);
    }

    @Override
    public void setHeight(int height) {
        mFixedHeight = height;
        super.setHeight(height);
    }

    /** Sizes a wrapping window to its items, plus the added width and height. */
    private void measureSize() {
        // Unspecified specs let the list take its natural size. With measured width 200, added
        // width 20 and minimum 300, the window becomes 300 wide; the height gets the added height
        // but has no minimum.
        mRootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (mFixedWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            super.setWidth(Math.max(mMinWidth, mRootView.getMeasuredWidth() + mAddWidth));
        }
        if (mFixedHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            super.setHeight(mRootView.getMeasuredHeight() + mAddHeight);
        }
    }

    /**
     * Shows the window above the anchor, centred on it, moved by the offsets.
     */
    public void show(View anchor, int xOffset, int yOffset) {
        measureSize();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Centres the window horizontally: an anchor at x 100 and 60 wide, with a window 200 wide,
        // gives 100 + (60 − 200) / 2 = 30, plus xOffset.
        int x = location[0] + (anchor.getWidth() - getWidth()) / 2 + xOffset;
        // Subtracting the height puts the window's bottom at the anchor's top, before yOffset is
        // added.
        int y = location[1] - getHeight() + yOffset;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Shows the window to the left of the anchor, its top level with the anchor's, moved by the
     * offsets.
     *
     * @param stacked  items stacked rather than in a row
     * @param wallMode whether the list holds the wall-mount modes (the placement is the same)
     */
    public void showLeft(View anchor, int xOffset, int yOffset, boolean stacked, boolean wallMode) {
        // Sets the orientation before measuring, because a row and a column measure differently.
        setLandMode(!stacked, mAdapter.getItemCount());
        measureSize();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // xOffset is subtracted, so a positive offset moves the window further left, away from the
        // anchor.
        int x = location[0] - getWidth() - xOffset;
        int y = location[1] + yOffset;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /** Shows the window with its top left corner at the given point of the anchor's window. */
    public void showAtLocation(View anchor, int x, int y) {
        measureSize();
        // Gravity TOP|START makes x and y the top left corner.
        showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
    }

    private void onItemClicked(int position) {
        // Guards against NO_POSITION (-1), which getAdapterPosition returns while a row is being
        // removed or rebound.
        if (position < 0 || position >= mAdapter.mData.size()) {
            return;
        }
        // The selection changes before the listener runs, so a window that is kept open already
        // shows the new choice.
        setPosition(position);
        // No listener counts as not keeping the window, so it closes.
        boolean keep = mListener != null && mListener.onMultiItemClicked(mTag, mAdapter.mData.get(position), position);
        if (!keep) {
            dismiss();
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<MultiItemData> mData = new ArrayList<>();
        private int mSelected = -1;

        void setData(List<MultiItemData> data) {
            mData.clear();
            // Copies the elements, so later changes to the caller's list do not reach the adapter;
            // null empties it.
            if (data != null) {
                mData.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // One type for all rows; after a type change, notifyDataSetChanged makes RecyclerView
            // bind holders of the new type instead of reusing the old ones.
            return mType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_IMAGE) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view = imageView;
            } else {
                TextView textView = new TextView(mContext);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(dp(8), 0, dp(8), 0);
                view = textView;
            }
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MultiItemData data = mData.get(position);
            boolean selected = position == mSelected;
            // Items are 40 dp squares in a row, or 33 dp high rows when stacked.
            int size = dp(mLandMode ? 40 : 33);
            View view = holder.itemView;
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(selected ? data.getSelectedImgResId() : data.getUnselectedImgResId());
                view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            } else {
                TextView textView = (TextView) view;
                textView.setText(data.getTitle());
                textView.setTextColor(selected ? mSelectedTextColor : mUnselectedTextColor);
                // Rows are recycled, so the underline is cleared first and added back only for the
                // selected row when showSelectLine is on.
                int flags = textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG;
                textView.setPaintFlags(selected && mShowSelectLine ? flags | Paint.UNDERLINE_TEXT_FLAG : flags);
                // Rows fit their text in wrapping or land mode and fill the width otherwise.
                int width = mType == TYPE_WRAP_TEXT || mLandMode
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
                textView.setLayoutParams(new RecyclerView.LayoutParams(width, size));
                // In land mode a short text still gets a cell at least as wide as it is high.
                textView.setMinWidth(mLandMode ? size : mMinWidth);
            }
            // The background is reset for unselected rows, again because views are reused.
            view.setBackgroundColor(selected ? mSelectedBackgroundColor : Color.TRANSPARENT);
            // Reads the position at tap time rather than using the bound position, so a row that
            // has moved since binding reports where it is now.
            view.setOnClickListener(v -> onItemClicked(holder.getAdapterPosition()));
        }
    }
}
