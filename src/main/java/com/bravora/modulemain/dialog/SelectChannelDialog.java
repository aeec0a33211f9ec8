/*
 * Lists titled entries in a RecyclerView, lets the user mark one by tapping it and, on confirm,
 * gives that entry and its position to the listener before closing; cancel closes without calling
 * the listener. The picked index lives in mPosition, which the adapter reads for drawing and the
 * confirm button reads for reporting. setData, setPosition and setUnClickItemColor only change
 * fields and refresh the adapter, so they work before or after onCreate, whereas onScrollItem does
 * nothing until onCreate has created the list.
 */
package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A list to pick one entry from (a gateway's signal path, a channel); confirm reports the picked
 * entry, cancel closes.
 */
public class SelectChannelDialog extends Dialog {

    public interface OnChannelItemListener {
        void onChannelItemSelected(View view, int position, ItemInfo data, int index);
    }

    public static class ItemInfo {
        private String title;
        private int titleColor;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }
    }

    public View mSelectLine;
    public TextView mSelectTv;
    public TextView mConfirmTv;
    public TextView mCancelTv;
    private RecyclerView mRecyclerView;

    /**
     * A private copy: setData copies the given list, so later changes to the caller's list do not
     * show here.
     */
    private final List<ItemInfo> mData = new ArrayList<>();
    /**
     * Starts at 0, so the first entry counts as picked until setPosition or a tap changes it.
     */
    private int mPosition;
    private int mUnClickItemColor;
    private OnChannelItemListener mListener;
    private final ItemAdapter mAdapter = new ItemAdapter();

    public SelectChannelDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_select_channel_layout);
        mSelectLine = findViewById(R.id.select_line);
        mSelectTv = findViewById(R.id.select_channel_tv);
        mConfirmTv = findViewById(R.id.dialog_confirm_tv);
        mCancelTv = findViewById(R.id.dialog_cancel_tv);
        mRecyclerView = findViewById(R.id.recycler_view);
        mConfirmTv.setText(SrcStringManager.SRC_confirm);
        mCancelTv.setText(SrcStringManager.SRC_cancel);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mConfirmTv.setOnClickListener(v -> {
            // An empty list or an index outside it, such as -1, skips the listener but still
            // closes the dialog. The position is passed twice, once as position and once as index.
            if (mListener != null && mPosition >= 0 && mPosition < mData.size()) {
                mListener.onChannelItemSelected(v, mPosition, mData.get(mPosition), mPosition);
            }
            dismiss();
        });
        mCancelTv.setOnClickListener(v -> dismiss());
    }

    public void setOnChannelItemListener(OnChannelItemListener listener) {
        mListener = listener;
    }

    public void setData(List<ItemInfo> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setPosition(int position) {
        mPosition = position;
        mAdapter.notifyDataSetChanged();
    }

    public void onScrollItem(int position) {
        if (mRecyclerView != null && position >= 0 && position < mData.size()) {
            mRecyclerView.scrollToPosition(position);
        }
    }

    /** The colour of the entries that are not picked. */
    public void setUnClickItemColor(int color) {
        mUnClickItemColor = color;
        mAdapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (44 * parent.getResources().getDisplayMetrics().density)));
            tv.setGravity(Gravity.CENTER);
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            ItemInfo item = mData.get(position);
            tv.setText(item.getTitle());
            // The picked row, or every row when no unpicked colour is set (0), uses the entry's
            // own colour; other rows use the unpicked colour. For example, with position 2 picked
            // and an unpicked grey set, row 2 shows its own colour and rows 0, 1 and 3 show grey.
            int color = position == mPosition || mUnClickItemColor == 0 ? item.getTitleColor() : mUnClickItemColor;
            // A resolved colour of 0 leaves the text colour as it was.
            if (color != 0) {
                tv.setTextColor(color);
            }
            // Marks the picked row through the view's selected state as well as by colour.
            tv.setSelected(position == mPosition);
            tv.setOnClickListener(v -> {
                // Reads the holder's position at tap time rather than the position it was bound
                // at; if the row is no longer in the adapter this is -1, which confirm then
                // rejects.
                mPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
