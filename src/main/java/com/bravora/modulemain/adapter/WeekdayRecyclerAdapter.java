/*
 * Shows a list of weekdays as rows of a check icon and a label, and lets the user toggle each one.
 * setData copies the caller's items into mData, and onBindViewHolder draws each row from its
 * WeekdayInfo. A tap on a row's icon flips that item's isSelect flag in place, tells the optional
 * listener, and redraws just that row. The current selection is read back through getData.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

import java.util.ArrayList;
import java.util.List;

public class WeekdayRecyclerAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<WeekdayInfo> mData;
    private WeekdayItemClickListener mListener;

    public WeekdayRecyclerAdapter(Context mContext) {
        this.mContext = mContext;
        mData = new ArrayList<>();
    }

    /**
     * Replaces the contents rather than the list reference, so a list already returned by getData
     * sees the new items. A null argument keeps the old items but still triggers a full refresh.
     */
    public void setData(List<WeekdayInfo> data) {
        if (null != data) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so flags toggled by taps are visible to the
     * caller.
     */
    public List<WeekdayInfo> getData() {
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_item_weekday_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeekdayInfo weekdayInfo = mData.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Both branches set an image, so a recycled holder never keeps the previous row's check
        // state.
        if (weekdayInfo.isSelect()) {
            myViewHolder.itemIv.setImageResource(R.mipmap.icon_gw_update_check_pre);
        } else {
            myViewHolder.itemIv.setImageResource(R.mipmap.icon_gw_update_check_no);
        }
        myViewHolder.itemTv.setText(weekdayInfo.getWeekday());
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setWeekdayItemClickListener(WeekdayItemClickListener listener) {
        mListener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.item_iv)
        ImageView itemIv;
        @BindView(R2.id.item_tv)
        TextView itemTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.item_iv)
        void onClickItemIv(View view) {
            // getAdapterPosition is negative when the holder is no longer tied to adapter data,
            // and such taps are ignored.
            int position = getAdapterPosition();
            if (position < 0 || position > mData.size()) {
                return;
            }
            // The flag is changed on the shared WeekdayInfo itself, so mData already holds the new
            // state when the listener runs and when the row is rebound.
            WeekdayInfo info = mData.get(position);
            if (info.isSelect()) {
                info.setSelect(false);
            } else {
                info.setSelect(true);
            }
            if (mListener != null) {
                mListener.onClickWeekdayItem(view, position, info);
            }
            notifyItemChanged(position);
        }

    }


    public static class WeekdayInfo {
        private int day;
        private String weekday;
        private boolean isSelect;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public String getWeekday() {
            return weekday;
        }

        public void setWeekday(String weekday) {
            this.weekday = weekday;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    public interface WeekdayItemClickListener {
        void onClickWeekdayItem(View view, int position, WeekdayInfo info);
    }
}
