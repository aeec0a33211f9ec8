/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a scrolling list of text rows
 * and cancel and confirm buttons. It passes the text of the last tapped row to a listener the
 * caller supplies. Rows come from addContentItem into mData, which the adapter reads directly.
 * initView installs an internal item listener that only records the tapped text in mContent.
 * onConfirmClicked then forwards mContent to OnListSelectedListener, and the listener's boolean
 * result decides whether the dialog closes.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;

public class ListSelcetTimeDialog extends CommonDialog {

    @BindView(R2.id.dialog_cancel_btn)
    Button mCancelBtn;
    @BindView(R2.id.dialog_confirm_btn)
    Button mConfirmBtn;

    @BindView(R2.id.recyclerview)
    JARecyclerView mRecyclerView;
    /**
     * Backing list shared by the adapter and the view holder; a tapped row's adapter position
     * indexes straight into it.
     */
    private ArrayList<ItemInfo> mData = new ArrayList<>();
    private ItemRecyclerAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private OnListSelectedListener mOnListSelectedListener;
    /**
     * Text of the most recently tapped row; it stays null until a row is tapped, so confirming
     * without a tap passes null to the listener.
     */
    private String mContent;

    public ListSelcetTimeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_list_select);
        // Binding must come after setContentView and before initView, which dereferences the bound
        // buttons and list.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        mCancelBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_cancel));
        mCancelBtn.setTextColor(mContext.getResources().getColor(com.dalvafen.device.R.color.common_utils_black_20_transparent));
        mConfirmBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_confirm));
        mConfirmBtn.setTextColor(mContext.getResources().getColor(com.dalvafen.device.R.color.src_c11));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ItemRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a row only records the choice; nothing is reported outward until confirm is
        // pressed.
        setItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String content) {
                    mContent = content;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start: it anchors the window to the bottom edge at full screen width and
        // swaps the default window background for a transparent one.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick(R2.id.dialog_cancel_btn)
    public void onViewClicked() {
        dismiss();
    }

    @OnClick(R2.id.dialog_confirm_btn)
    public void onConfirmClicked() {
        // With no listener set, confirm does nothing and the dialog stays open; otherwise it
        // closes only when the listener returns true, so the caller can reject a choice such as
        // null.
        if (mOnListSelectedListener != null) {
            if (mOnListSelectedListener.onListSelected(mContent)) {
                dismiss();
            }
        }
    }

    public void setOnListSelectedListener(OnListSelectedListener listener) {
        mOnListSelectedListener = listener;
    }
    /**
     * Wraps the text in an unchecked ItemInfo and appends it, keeping insertion order; duplicates
     * are kept as separate rows.
     */
    public void addContentItem(String content) {
        ItemInfo itemInfo = new ItemInfo();
        itemInfo.setContent(content);
        mData.add(itemInfo);
    }

    private void setItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Empties the backing list; the adapter's count follows mData.size().
     */
    public void clearAdapter() {
        mData.clear();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String content);
    }

    /**
     * Return true to accept the choice and close the dialog, false to keep it open.
     */
    public interface OnListSelectedListener {
        boolean onListSelected(String content);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.common_utils_content_title_tv)
        TextView contentTitleTv;
        @BindView(R2.id.common_utils_item_bg_ll)
        LinearLayout itemBgLl;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemBgLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() returns a negative value (NO_POSITION) while a row is
                    // being removed or is not yet laid out, so such taps are dropped rather than
                    // indexing mData with -1.
                    int position = getAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.onItemSelected(mData.get(position).getContent());
                    }
                }
            });
        }
    }

    private class ItemRecyclerAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.e("height", "" + parent.getHeight() + parent.getMeasuredHeight());
            View view = LayoutInflater.from(mContext).inflate(R.layout.common_utils_item_content_dialog_fragment, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            int recyclerheight = parent.getHeight();
            parent.getWidth();
            // Each row gets a third of the list's current height, so three rows fill the visible
            // area; for example, a 900-pixel list gives 300-pixel rows.
            holder.itemView.getLayoutParams().height = recyclerheight / 3;
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder h = (MyViewHolder) holder;
            ItemInfo info = mData.get(position);
            // Only rows flagged as checked get the highlight background; other rows keep the
            // layout's own background.
            if (info.isChecked) {
                h.itemBgLl.setBackgroundColor(ListSelcetTimeDialog.this.getContext().getResources().getColor(R.color.login_esee_color_04));
            }
            h.contentTitleTv.setText(info.getContent());
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    private class ItemInfo {
        private boolean isChecked;
        private String content;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
