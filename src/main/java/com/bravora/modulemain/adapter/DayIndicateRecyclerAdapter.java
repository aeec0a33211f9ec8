/*
 * Shows the weekday names as a row of tabs and highlights one selected day with an accent color
 * and a visible underline. The selection starts at index 0 and changes only through a holder
 * click, which tells the listener and then rebinds every row. setParentWidth lets the caller size
 * each cell to a seventh of the parent's width, and setData replaces the labels.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class DayIndicateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int COLUMN_COUNT = 7;

    /**
     * String resource ids in display order, with index 0 as Sunday; positions sent to the listener
     * follow this order unless setData replaces the labels.
     */
    private static final int[] CONTENT_LIST = new int[]{
            SrcStringManager.SRC_Sunday,
            SrcStringManager.SRC_Monday,
            SrcStringManager.SRC_Tuesday,
            SrcStringManager.SRC_Wednesday,
            SrcStringManager.SRC_Thursday,
            SrcStringManager.SRC_Friday,
            SrcStringManager.SRC_Saturday
    };

    private Context mContext;
    private int mSelectedIndex;

    /**
     * Stays 0 until setParentWidth is called; while it is 0, cells keep the width from the
     * inflated layout.
     */
    private int mParentWidth;

    private List<String> mData;

    private OnDayItemClickListener mOnDayItemClickListener;

    public DayIndicateRecyclerAdapter(Context context) {
        this.mContext = context;
        this.mSelectedIndex = 0;
        this.mData = new ArrayList<>();
        for (int i : CONTENT_LIST) {
            mData.add(context.getResources().getString(i));
        }
    }

    @NonNull
    @Override
    public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_item_setting_pir_schedule_day_layout, parent, false);
        if (mParentWidth > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Integer division: a 1080-pixel parent gives 154-pixel cells, so 2 pixels go unused
            // across the row.
            layoutParams.width = mParentWidth / 7;
            view.setLayoutParams(layoutParams);
        }
        return new DayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DayHolder dayHolder = (DayHolder) holder;
        dayHolder.dayTv.setText(mData.get(position));
        // Only the row at mSelectedIndex gets the accent color and the line; INVISIBLE keeps the
        // line's space, so the label does not shift when the selection moves.
        if (mSelectedIndex == position) {
            dayHolder.dayTv.setTextColor(mContext.getResources().getColor(R.color.src_c1));
            dayHolder.lineV.setVisibility(View.VISIBLE);
        } else {
            dayHolder.dayTv.setTextColor(mContext.getResources().getColor(R.color.src_text_c2));
            dayHolder.lineV.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public int getSelectedDayIndex() {
        return mSelectedIndex;
    }

    public void setParentWidth(int parentWidth) {
        this.mParentWidth = parentWidth;
        // The width is applied only in onCreateViewHolder, so holders that already exist keep the
        // width they were created with when they are rebound.
        notifyDataSetChanged();
    }

    /**
     * Copies into the adapter's own list, so later edits to the caller's list are not seen; null
     * clears all labels, and mSelectedIndex is left as it was.
     */
    public void setData(List<String> data) {
        this.mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setDayItemClickListener(OnDayItemClickListener dayItemClickListener) {
        this.mOnDayItemClickListener = dayItemClickListener;
    }

    public class DayHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_day_rl)
        RelativeLayout dayRl;
        @BindView(R.id.item_day_tv)
        TextView dayTv;
        @BindView(R.id.item_line_v)
        View lineV;

        public DayHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.item_day_rl)
        void onItemClicked() {
            int position = getAdapterPosition();
            // getAdapterPosition is negative while the holder has no valid adapter position, and
            // such clicks are dropped.
            if (position < 0 || position >= mData.size()) {
                return;
            }
            // Tapping the day that is already selected does nothing: there is no callback and no
            // rebind.
            if (mSelectedIndex == position) {
                return;
            }
            mSelectedIndex = position;
            if (mOnDayItemClickListener != null) {
                //选中日期
                mOnDayItemClickListener.onDayItemClicked(position);
            }

            // A full rebind repaints both the old and the new selected rows.
            notifyDataSetChanged();

        }

    }

    public interface OnDayItemClickListener {
        void onDayItemClicked(int position);
    }

}
