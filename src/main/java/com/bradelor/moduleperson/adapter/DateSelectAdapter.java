/*
 * Lists dates for a single choice and reports the picked date to a listener. Callers fill rows
 * with addItem and then refresh. A tap in DateHolder sets the selected flag on exactly that row,
 * redraws, and then calls the listener. isFromAlertMessage is fixed at construction and decides
 * which of the two markings onBindViewHolder applies.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 可选日期列表，单选。报警消息弹窗中选中项以文字颜色标出，日期页中以勾选图标标出
 */
public class DateSelectAdapter extends RecyclerView.Adapter<DateSelectAdapter.DateHolder> {

    private final Context mContext;
    private final boolean isFromAlertMessage;
    /**
     * Rows in display order. addItem takes each row's flag as given, so several rows can be
     * selected until the first tap leaves exactly one.
     */
    private final List<DateItem> mItems = new ArrayList<>();
    private OnDateItemClickListener mListener;

    public DateSelectAdapter(Context context, boolean isFromAlertMessage) {
        mContext = context;
        this.isFromAlertMessage = isFromAlertMessage;
    }

    public void setOnItemClickListener(OnDateItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Does not notify; the caller refreshes once all rows are added.
     */
    public void addItem(Date date, String dateStr, String weekDay, boolean isSelected) {
        mItems.add(new DateItem(date, dateStr, weekDay, isSelected));
    }

    @NonNull
    @Override
    public DateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DateHolder(LayoutInflater.from(mContext).inflate(R.layout.person_item_date_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DateHolder holder, int position) {
        DateItem item = mItems.get(position);
        holder.mDateTv.setText(item.dateStr);
        holder.mWeekTv.setText(item.weekDay);
        // In alert mode a selected row gets src_c1 and the rest get src_text_c1. On the date page
        // every row gets src_text_c1, and the selection is shown only by the icon below.
        int color = mContext.getResources().getColor(isFromAlertMessage && item.selected ? R.color.src_c1 : R.color.src_text_c1);
        holder.mDateTv.setTextColor(color);
        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether checked or
        // not.
        holder.mCheckIv.setVisibility(!isFromAlertMessage && item.selected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class DateHolder extends RecyclerView.ViewHolder {
        TextView mDateTv;
        TextView mWeekTv;
        ImageView mCheckIv;

        DateHolder(@NonNull View itemView) {
            super(itemView);
            mDateTv = itemView.findViewById(R.id.item_date_tv);
            mWeekTv = itemView.findViewById(R.id.item_week_tv);
            mCheckIv = itemView.findViewById(R.id.item_check_iv);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // getAdapterPosition is -1 while the row is being laid out or removed.
                if (position < 0 || position >= mItems.size()) {
                    return;
                }
                // 单选：只保留当前点击的一项
                for (int i = 0; i < mItems.size(); i++) {
                    mItems.get(i).selected = i == position;
                }
                // Every row is rebound because the previous selection may be anywhere: tapping row
                // 2 after row 0 clears row 0 and marks row 2.
                notifyDataSetChanged();
                // Called after the flags change, so the listener sees the new selection. With a
                // null listener only the marks update.
                if (mListener != null) {
                    mListener.onDateItemClick(mItems.get(position).date, position);
                }
            });
        }
    }

    private static class DateItem {
        final Date date;
        final String dateStr;
        final String weekDay;
        boolean selected;

        DateItem(Date date, String dateStr, String weekDay, boolean selected) {
            this.date = date;
            this.dateStr = dateStr;
            this.weekDay = weekDay;
            this.selected = selected;
        }
    }

    public interface OnDateItemClickListener {
        void onDateItemClick(Date selectedDate, int position);
    }
}
