/*
 * Shows a titled single-choice list in a dialog and, on confirm, hands the selected item, its
 * index and the tag given at construction to a listener. Views are bound by ButterKnife in
 * onCreate and init creates the adapter there, so setData, the position setters and the colour
 * setters work only once the dialog has been created, for example after show(). enableCancelButton
 * makes the cancel button and its divider visible and fits the button corners to the text
 * direction.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.MultiItemRecyclerAdapter;
import com.bravora.modulemain.listenner.OnMultiItemClickListener;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;
import java.util.Locale;

public class MultiItemDialog extends CommonDialog {
    /**
     * These fields are assigned directly by MultiItemDialog_ViewBinding, so they must not be
     * private.
     */
    @BindView(R2.id.recycler_view)
    public JARecyclerView mRecyclerView;
    @BindView(R2.id.select_channel_tv)
    public TextView mTitleTv;
    @BindView(R2.id.dialog_confirm_tv)
    public TextView mConfirmTv;
    @BindView(R2.id.dialog_cancel_tv)
    public TextView mCancelTv;
    @BindView(R2.id.select_line)
    public View mSelectLine;
    @BindView(R2.id.dialog_divider)
    public View mDividerLine;

    private Context mContext;
    private MultiItemRecyclerAdapter mAdapter;
    /**
     * Caller-chosen value echoed back in onMultiItemClicked so one listener can tell several
     * dialogs apart; it stays 0 with the one-argument constructor.
     */
    private int mTag;

    private OnMultiItemClickListener mOnMultiItemClickListener;

    public MultiItemDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public MultiItemDialog(@NonNull Context context, int tag) {
        super(context);
        this.mContext = context;
        this.mTag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_select_channel_layout);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_channel_choose));
        mConfirmTv.setText(mContext.getResources().getString(SrcStringManager.SRC_confirm));
        mCancelTv.setText(mContext.getResources().getString(SrcStringManager.SRC_cancel));

        mAdapter = new MultiItemRecyclerAdapter(mContext);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void scrollTo(int position) {
        // Puts the item at the top of the list, then switches the layout to stack from the end,
        // which anchors content to the bottom when it is shorter than the list.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, 0);
        layoutManager.setStackFromEnd(true);
    }

    public void setData(List<MultiItemData> data) {
        mAdapter.setData(data);
    }

    public void setPositionViaValue(int value) {
        // The adapter resolves the item whose value matches, then the list scrolls to whatever
        // index the adapter now reports.
        mAdapter.setSelectIndexViaValue(value);
        scrollTo(mAdapter.getSelectIndex());
    }

    public void setPosition(int position) {
        mAdapter.setSelectIndex(position);
        scrollTo(position);
    }

    public void setSelectedBackgroundColor(int color) {
        mAdapter.setSelectedBackgroundColor(color);
    }

    public void setSelectedTextColor(int color) {
        mAdapter.setSelectedTextColor(color);
    }

    public void setUnselectedBackgroundColor(int color) {
        mAdapter.setUnselectedBackgroundColor(color);
    }

    public void setUnselectedTextColor(int color) {
        mAdapter.setUnselectedTextColor(color);
    }

    public void setMultiItemClickListener(OnMultiItemClickListener onMultiItemClickListener) {
        this.mOnMultiItemClickListener = onMultiItemClickListener;
    }

    @OnClick(R2.id.dialog_confirm_tv)
    void onConfirmClicked(View view) {
        // Nothing is reported when no listener is set or the adapter has no selection, but the
        // dialog is dismissed in every case.
        if (mOnMultiItemClickListener != null) {
            MultiItemData data = mAdapter.getSelectedData();
            if (data != null) {
                mOnMultiItemClickListener.onMultiItemClicked(mTag, data, mAdapter.getSelectIndex());
            }
        }

        dismiss();
    }

    @OnClick(R2.id.dialog_cancel_tv)
    void onCancelClicked(View view) {
        dismiss();
    }

    //    取消按钮
    public void enableCancelButton() {
        mCancelTv.setVisibility(View.VISIBLE);
        mDividerLine.setVisibility(View.VISIBLE);
        // Corner drawables follow text direction: left-to-right gives cancel the left-corner
        // selector and confirm the right one, right-to-left the reverse.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mCancelTv.setBackground(mContext.getDrawable(R.drawable.common_selector_corner_15_right));
            mConfirmTv.setBackground(mContext.getDrawable(R.drawable.common_selector_corner_15_left));
        } else {
            mCancelTv.setBackground(mContext.getDrawable(R.drawable.common_selector_corner_15_left));
            mConfirmTv.setBackground(mContext.getDrawable(R.drawable.common_selector_corner_15_right));
        }
    }
}
