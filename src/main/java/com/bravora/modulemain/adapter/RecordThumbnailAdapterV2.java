/*
 * Lays out cloud recordings as a horizontal strip of fixed-width thumbnails built in code, with a
 * wide end item at each side. setData rebuilds the list and clears the selection. The screen then
 * calls setSelectedItemIndex, which rebinds only the old and new rows, and uses
 * getDefaultItemWidth and getItemMargin to work out scroll offsets. Taps on a recording and on the
 * refresh button go to OnItemClickListener; a tap never changes the selection by itself.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.RecordItemInfoV2;
import com.bravora.modulesrc.SrcStringManager;
import com.bumptech.glide.Glide;
import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.device.event.EventProperty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The cloud playback thumbnail strip: one item per recording, with an end item before and after
 * them so that the first and last recordings can scroll to the middle of the screen. On today's
 * recordings (where the adapter allows it) the last item is a refresh button that searches the
 * day again. One recording is selected at a time.
 */
public class RecordThumbnailAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final boolean mRefreshEnabled;
    /**
     * Thumbnail width in pixels, e.g. 80 dp at density 3 and scale 1.2 gives 288 px.
     */
    private final int mItemWidth;
    private final int mItemMargin;
    private final List<RecordItemInfoV2> mData = new ArrayList<>();
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private boolean mShowRefresh;
    /**
     * An index into mData, so the first recording is 1 because position 0 is an end item; -1 means
     * none is selected.
     */
    private int mSelectedIndex = -1;
    private OnItemClickListener mItemClickListener;

    /**
     * @param refreshEnabled whether today's list ends with the refresh button
     * @param scale          how much taller than 16:9 the screen is; the items grow by it
     */
    public RecordThumbnailAdapterV2(Context context, boolean refreshEnabled, float scale) {
        mContext = context;
        mRefreshEnabled = refreshEnabled;
        float density = context.getResources().getDisplayMetrics().density;
        mItemWidth = (int) (80 * density * scale);
        mItemMargin = (int) (2 * density);
        // The record times are already shifted to the local wall clock, so they are read as GMT.
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public void setData(List<EventProperty> records) {
        setData(records, false);
    }

    /**
     * Selection and refresh are cleared first, so a null or empty list leaves no items at all, not
     * even end items.
     */
    public void setData(List<EventProperty> records, boolean isToday) {
        mData.clear();
        mSelectedIndex = -1;
        mShowRefresh = false;
        if (records != null && !records.isEmpty()) {
            // The refresh button needs both the constructor flag and the isToday argument.
            mShowRefresh = mRefreshEnabled && isToday;
            mData.add(new RecordItemInfoV2(RecordItemInfoV2.TYPE_END, null));
            for (EventProperty record : records) {
                mData.add(new RecordItemInfoV2(RecordItemInfoV2.TYPE_RECORD, record));
            }
            mData.add(new RecordItemInfoV2(RecordItemInfoV2.TYPE_END, null));
        }
        // Redraws everything because both the length and the selection may have changed.
        notifyDataSetChanged();
    }

    public boolean isShowRefresh() {
        return mShowRefresh;
    }

    public RecordItemInfoV2 getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public int getSelectedItemIndex() {
        return mSelectedIndex;
    }

    /**
     * Selects the item at the position (an end item or a position outside the list selects none).
     *
     * @return the selected recording, or null
     */
    public RecordItemInfoV2 setSelectedItemIndex(int position) {
        // Looked up before the selection changes, so the returned item matches the new index.
        RecordItemInfoV2 item = getItem(position);
        int old = mSelectedIndex;
        // e.g. with two recordings, positions 1 and 2 select a recording, while 0, 3 or 9 clear
        // the selection and return null.
        mSelectedIndex = item != null && item.getItemType() == RecordItemInfoV2.TYPE_RECORD ? position : -1;
        // Rebinds only when the index moves, and only the rows involved: the old one loses its
        // border and the new one gains it.
        if (old != mSelectedIndex) {
            if (old >= 0) {
                notifyItemChanged(old);
            }
            if (mSelectedIndex >= 0) {
                notifyItemChanged(mSelectedIndex);
            }
        }
        return mSelectedIndex >= 0 ? item : null;
    }

    public RecordItemInfoV2 getCurrentSelectedItem() {
        return mSelectedIndex >= 0 ? getItem(mSelectedIndex) : null;
    }

    /** The width in pixels of one recording's thumbnail, without its margins. */
    public int getDefaultItemWidth() {
        return mItemWidth;
    }

    /** The margin in pixels on each side of a thumbnail. */
    public int getItemMargin() {
        return mItemMargin;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(mItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(mItemMargin, 0, mItemMargin, 0);
        frame.setLayoutParams(params);
        ImageView thumb = new ImageView(mContext);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView text = new TextView(mContext);
        text.setTextColor(Color.WHITE);
        text.setTextSize(10);
        text.setGravity(Gravity.CENTER);
        frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecordItemInfoV2 item = mData.get(position);
        FrameLayout frame = (FrameLayout) holder.itemView;
        ImageView thumb = (ImageView) frame.getChildAt(0);
        TextView text = (TextView) frame.getChildAt(1);
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        if (item.getItemType() == RecordItemInfoV2.TYPE_END) {
            // Only the trailing end item can be the refresh button; the leading one is always
            // blank.
            boolean refresh = mShowRefresh && position == mData.size() - 1;
            // An end item fills half the screen less half a thumbnail, so the neighbouring
            // recording can sit in the middle.
            params.width = Math.max(mItemWidth, mContext.getResources().getDisplayMetrics().widthPixels / 2 - mItemWidth / 2 - mItemMargin * 2);
            frame.setBackgroundColor(Color.TRANSPARENT);
            thumb.setImageResource(refresh ? R.mipmap.wifi_refresh_icon : 0);
            thumb.setScaleType(ImageView.ScaleType.FIT_START);
            text.setText(refresh ? mContext.getString(SrcStringManager.SRC_me_cloudStore_reload) : "");
            // Blank end items get a null listener, so a reused frame drops any earlier refresh
            // action.
            frame.setOnClickListener(refresh ? v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onRefresh();
                }
            } : null);
        } else {
            params.width = mItemWidth;
            boolean selected = position == mSelectedIndex;
            // The selected recording gets the highlight colour and padding equal to the margin, so
            // the colour shows as a border around the picture.
            frame.setBackgroundColor(mContext.getResources().getColor(selected ? R.color.src_c1 : R.color.src_text_c1));
            int border = selected ? mItemMargin : 0;
            frame.setPadding(border, border, border, border);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            EventProperty event = item.getEvent();
            // Only cloud events carry a thumbnail; for other events or an empty URL the image is
            // cleared so a recycled frame does not keep an old picture.
            String thumbnail = event instanceof CloudEventProperty ? ((CloudEventProperty) event).getThumbnail() : null;
            if (TextUtils.isEmpty(thumbnail)) {
                thumb.setImageDrawable(null);
            } else {
                Glide.with(mContext).load(thumbnail).into(thumb);
            }
            // The start time is in seconds; e.g. 3725 becomes 3,725,000 ms, which reads as
            // "01:02:05" in GMT.
            text.setText(mTimeFormat.format(item.getStartTime() * 1000L));
            frame.setOnClickListener(v -> {
                // The position is read at tap time; the check index >= 0 also drops NO_POSITION,
                // which is -1.
                int index = holder.getAdapterPosition();
                if (mItemClickListener != null && index >= 0) {
                    mItemClickListener.onItemClicked(mData.get(index), index);
                }
            });
        }
        // Setting the params again applies the width change.
        frame.setLayoutParams(params);
    }

    public interface OnItemClickListener {
        void onItemClicked(RecordItemInfoV2 item, int position);

        /** The refresh button at the end of today's recordings was tapped. */
        void onRefresh();
    }
}
