/*
 * Keeps a copy of the MultiItemData rows and a single selected index, and draws each row as a
 * centred 44dp TextView in either the selected or the unselected text and background colours. A
 * tap selects the tapped row and redraws every row. setSelectIndexViaValue selects by value, and
 * getSelectedData returns the chosen row or null. The colour setters do not redraw, so they take
 * effect at the next bind.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.ArrayList;
import java.util.List;

/** A choice list with one selected row, drawn in the selected colours. */
public class MultiItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<MultiItemData> mData = new ArrayList<>();
    /**
     * -1 means no selection. setData leaves this index as it is, and getSelectedData bounds-checks
     * it, returning null when it falls outside the list.
     */
    private int mSelectIndex = -1;
    private int mSelectedBackgroundColor;
    private int mSelectedTextColor;
    private int mUnselectedBackgroundColor;
    private int mUnselectedTextColor;

    public MultiItemRecyclerAdapter(Context context) {
        this.mContext = context;
        // These defaults come from resources; the colour setters replace them.
        mSelectedTextColor = context.getResources().getColor(R.color.src_c1);
        mUnselectedTextColor = context.getResources().getColor(R.color.src_text_c1);
        mSelectedBackgroundColor = context.getResources().getColor(R.color.src_c8);
        mUnselectedBackgroundColor = context.getResources().getColor(R.color.src_white);
    }

    public void setData(List<MultiItemData> data) {
        // The rows are copied into this adapter's own list. Null just empties it.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    /**
     * There is no range check: an index outside the list simply highlights no row.
     */
    public void setSelectIndex(int index) {
        mSelectIndex = index;
        notifyDataSetChanged();
    }

    /** Selects the first row with this value; no such row selects none. */
    public void setSelectIndexViaValue(int value) {
        mSelectIndex = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getValue() == value) {
                mSelectIndex = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public MultiItemData getSelectedData() {
        return mSelectIndex >= 0 && mSelectIndex < mData.size() ? mData.get(mSelectIndex) : null;
    }

    public void setSelectedBackgroundColor(int color) {
        mSelectedBackgroundColor = color;
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
    }

    public void setUnselectedBackgroundColor(int color) {
        mUnselectedBackgroundColor = color;
    }

    public void setUnselectedTextColor(int color) {
        mUnselectedTextColor = color;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(mContext);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (44 * mContext.getResources().getDisplayMetrics().density)));
        tv.setGravity(Gravity.CENTER);
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        boolean selected = position == mSelectIndex;
        tv.setText(mData.get(position).getTitle());
        tv.setTextColor(selected ? mSelectedTextColor : mUnselectedTextColor);
        tv.setBackgroundColor(selected ? mSelectedBackgroundColor : mUnselectedBackgroundColor);
        // The position is read at tap time. A NO_POSITION tap passes -1, which clears the
        // selection.
        tv.setOnClickListener(v -> setSelectIndex(holder.getAdapterPosition()));
    }
}
