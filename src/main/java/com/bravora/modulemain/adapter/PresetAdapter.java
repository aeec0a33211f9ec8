/*
 * Shows preset rows from PresetItemInfo in list order, where item type 1 marks the add row and
 * every other row is a saved preset. Callers edit the list through addData, removeData,
 * removeAddData and clearData, and must notify the adapter themselves after the methods that
 * don't. Each bind wires a tap, a long press and the guard icon to the listener. Every handler
 * reads the position at event time, so recycled holders report their current row.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.PresetItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Preset positions with their pictures: a tap calls the preset, a long press deletes it, the add
 * row (item type 1) adds one. The guard position is marked.
 */
public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.Holder> {

    public interface OnClickListener {
        void onClickDel(int position, PresetItemInfo info);

        void onClickCall(int position, PresetItemInfo info);

        void onClickSetting(int position);

        void onClickGuardPosition(int position, PresetItemInfo info);
    }

    private final Context mContext;
    private final List<PresetItemInfo> mData = new ArrayList<>();
    private OnClickListener mListener;
    /**
     * -1 means no row carries the guard mark; the value is a list position, so the caller must
     * move it when rows are inserted or removed ahead of it.
     */
    private int mGuardIndex = -1;
    private boolean mDarkMode;
    /**
     * Starts as the src_text_c1 colour from resources; setTextColor replaces it for every row at
     * the next bind.
     */
    private int mTextColor;
    private RecyclerView mRecyclerView;

    public PresetAdapter(Context context) {
        this.mContext = context;
        mTextColor = context.getResources().getColor(R.color.src_text_c1);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * An index below 0 or above size appends; e.g. with three rows, index 3 and index 7 both add
     * at the end. Only the list changes, and nothing is notified.
     */
    public void addData(int index, PresetItemInfo info) {
        if (index < 0 || index > mData.size()) {
            mData.add(info);
        } else {
            mData.add(index, info);
        }
    }

    /**
     * Out-of-range positions are ignored; a valid one redraws every row, which also moves the
     * guard mark to whatever row now sits at mGuardIndex.
     */
    public void removeData(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    /** Drops the add row, when the camera has no room for another preset. */
    public void removeAddData() {
        // Walks backwards so a removal does not shift the indexes still to be checked; every add
        // row is removed, not just the first, and nothing is notified.
        for (int i = mData.size() - 1; i >= 0; i--) {
            if (mData.get(i).getItemType() == 1) {
                mData.remove(i);
            }
        }
    }

    /**
     * Empties the list without notifying.
     */
    public void clearData() {
        mData.clear();
    }

    /**
     * The live list, not a copy, so changes made through it bypass the adapter's notifications.
     */
    public List<PresetItemInfo> getData() {
        return mData;
    }

    /** The row at this index, or null outside the list. */
    public PresetItemInfo getData(int index) {
        return index >= 0 && index < mData.size() ? mData.get(index) : null;
    }

    public void setGuardIndex(int guardIndex) {
        mGuardIndex = guardIndex;
    }

    public int getGuardIndex() {
        return mGuardIndex;
    }

    public void enableDarkMode(boolean dark) {
        mDarkMode = dark;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    /**
     * Null for a position outside the list.
     */
    public String getPresetImage(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position).getImagePath() : null;
    }

    /**
     * -1 outside the list, e.g. for position 5 when only three rows exist.
     */
    public int getPresetPosition(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position).getPresetPosition() : -1;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row's own item type, although every type inflates the same layout.
        return mData.get(position).getItemType();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.main_item_preset_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PresetItemInfo info = mData.get(position);
        boolean add = info.getItemType() == 1;
        // The add row shows a plus sign in place of a name.
        holder.nameTv.setText(add ? "+" : info.getPresetName());
        holder.nameTv.setTextColor(mTextColor);
        holder.itemView.setBackgroundResource(mDarkMode ? R.color.src_c35 : R.color.src_white);
        // The guard icon shows only on a preset row at mGuardIndex, never on the add row.
        holder.guardIv.setVisibility(!add && position == mGuardIndex ? View.VISIBLE : View.GONE);
        if (add) {
            holder.imageIv.setImageResource(R.mipmap.add_to_icon);
        } else if (info.getImagePath() != null) {
            Glide.with(mContext).load(info.getImagePath()).placeholder(R.mipmap.presetposition_icon).into(holder.imageIv);
        } else {
            holder.imageIv.setImageResource(R.mipmap.presetposition_icon);
        }
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (mListener == null || index == RecyclerView.NO_POSITION) {
                return;
            }
            // A tap on the add row goes to onClickSetting, and a tap on a preset goes to
            // onClickCall.
            if (mData.get(index).getItemType() == 1) {
                mListener.onClickSetting(index);
            } else {
                mListener.onClickCall(index, mData.get(index));
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int index = holder.getAdapterPosition();
            // Returning false for the add row leaves the long press unhandled; for a preset, true
            // consumes it after the delete callback.
            if (mListener == null || index == RecyclerView.NO_POSITION || mData.get(index).getItemType() == 1) {
                return false;
            }
            mListener.onClickDel(index, mData.get(index));
            return true;
        });
        // Only reachable where guardIv is visible, which is the guard row.
        holder.guardIv.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (mListener != null && index != RecyclerView.NO_POSITION) {
                mListener.onClickGuardPosition(index, mData.get(index));
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView imageIv;
        final ImageView guardIv;
        final TextView nameTv;

        Holder(@NonNull View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.main_item_preset_iv);
            guardIv = itemView.findViewById(R.id.main_item_preset_guard_iv);
            nameTv = itemView.findViewById(R.id.main_item_preset_name_tv);
        }
    }
}
