/*
 * Keeps one Boolean per hour of a day and shows the hours as a 24-cell grid labelled 00:00 to
 * 23:00. setData unpacks a selection mask into the list and stores a disable mask. changeItemTo
 * edits single hours, and toIntegerValue packs the list back into a mask, so a day read in with
 * setData is written out with toIntegerValue. The width given to setParentWidth sizes each cell
 * when the cell is created.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The 24 hours of one day as a grid. A day's schedule is a bit mask: bit i set means hour i is
 * chosen (0xFFFFFF is the whole day). Hours in the disable mask are held elsewhere and shown greyed.
 */
public class HourIndicateRecyclerAdapter extends RecyclerView.Adapter<HourIndicateRecyclerAdapter.Holder> {

    public static final int HOURS = 24;
    /**
     * Bits 0 to 23 are all set.
     */
    public static final int ALL_HOURS = 0xFFFFFF;

    private final Context mContext;
    /**
     * The list always holds exactly 24 entries, filled with false by the constructor. A position
     * outside 0 to 23 throws from the List.
     */
    private final List<Boolean> mData = new ArrayList<>(HOURS);
    private int mDisableMask;
    private int mParentWidth;

    public HourIndicateRecyclerAdapter(Context context) {
        this.mContext = context;
        for (int i = 0; i < HOURS; i++) {
            mData.add(false);
        }
    }

    /** Shows one day: its chosen hours and the hours held elsewhere. */
    public void setData(int selectedMask, int disableMask) {
        for (int i = 0; i < HOURS; i++) {
            // Example: selectedMask 0x3 sets hours 0 and 1. Bits above 23 are ignored.
            mData.set(i, (selectedMask & (1 << i)) != 0);
        }
        // The disable mask only changes how cells are drawn. changeItemTo and toIntegerValue do
        // not consult it, so a disabled hour can still be set.
        mDisableMask = disableMask;
        notifyDataSetChanged();
    }

    public List<Boolean> getData() {
        return mData;
    }

    public boolean getItemVal(int position) {
        return mData.get(position);
    }

    public void changeItemTo(int position, boolean checked) {
        mData.set(position, checked);
        notifyItemChanged(position);
    }

    public boolean isAllChecked() {
        // This is true only when all 24 hours are set; one missing hour makes it false.
        return toIntegerValue() == ALL_HOURS;
    }

    /** The chosen hours as the day's bit mask. */
    public int toIntegerValue() {
        int value = 0;
        for (int i = 0; i < HOURS; i++) {
            if (mData.get(i)) {
                // Example: hours 0 and 2 chosen give 1 | 4 = 5.
                value |= 1 << i;
            }
        }
        return value;
    }

    /** The grid's width: six hours fit in a row. */
    public void setParentWidth(int parentWidth) {
        mParentWidth = parentWidth;
    }

    @Override
    public int getItemCount() {
        return HOURS;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_item_hour_indicate_layout, parent, false);
        if (mParentWidth > 0) {
            // The width is applied only when a cell is created, so cells that already exist keep
            // their width. Example: 720 px gives 120 px cells.
            view.getLayoutParams().width = mParentWidth / 6;
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.hourTv.setText(String.format(Locale.ENGLISH, "%02d:00", position));
        boolean disabled = (mDisableMask & (1 << position)) != 0;
        holder.hourTv.setEnabled(!disabled);
        holder.hourTv.setSelected(mData.get(position));
        holder.hourTv.setBackgroundResource(mData.get(position)
                ? R.drawable.main_shape_item_schedule_week_selected : R.drawable.main_shape_item_schedule_week_normal);
        // Selected wins over disabled: a chosen hour is white on the selected background even when
        // its bit is in the disable mask.
        holder.hourTv.setTextColor(mContext.getResources().getColor(mData.get(position) ? R.color.src_white
                : disabled ? R.color.src_text_c3 : R.color.src_text_c1));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView hourTv;

        Holder(@NonNull View itemView) {
            super(itemView);
            hourTv = itemView.findViewById(R.id.main_item_hour_tv);
        }
    }
}
