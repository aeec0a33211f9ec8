/*
 * Shows a dialog where the user picks days of the week from a three-row horizontal grid filled by
 * WeekdayRecyclerAdapter. The adapter is created in onCreate, so setWeekData must come after the
 * dialog is created. Cancel dismisses the dialog and then notifies the listener. Confirm only
 * notifies it, leaving it to read getSelectedData and close the dialog.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.WeekdayRecyclerAdapter;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName WeekdaySettingDialog
 * @Description 星期选择弹窗
 */
public class WeekdaySettingDialog extends CommonDialog implements View.OnClickListener {
    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.dialog_left_tv)
    TextView leftTv;
    @BindView(R2.id.dialog_right_tv)
    TextView rightTv;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    private Context mContext;
    private WeekdayRecyclerAdapter mAdapter;
    private DialogTextViewListener mListener;


    public WeekdaySettingDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_select_weekday_layout);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        titleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_devicesetting_alarm_Select_copy_date));
        leftTv.setText(mContext.getResources().getString(SrcStringManager.SRC_cancel));
        rightTv.setText(mContext.getResources().getString(SrcStringManager.SRC_confirm));
        rightTv.setTextColor(mContext.getResources().getColor(R.color.src_c1));
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);

        mAdapter = new WeekdayRecyclerAdapter(mContext);
        // With a horizontal orientation, the 3 spans are rows, and items fill column by column.
        // For example, 7 days become columns of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Throws NullPointerException if called before onCreate, because mAdapter is created in init.
     */
    public void setWeekData(List<WeekdayRecyclerAdapter.WeekdayInfo> data) {
        mAdapter.setData(data);
    }

    /**
     * Returns null, not an empty list, when no day is selected. Otherwise the days are listed in
     * adapter order.
     */
    public List<Integer> getSelectedData() {
        List<Integer> weekdays = null;
        for (WeekdayRecyclerAdapter.WeekdayInfo info : mAdapter.getData()) {
            if (info.isSelect()) {
                if (weekdays == null) {
                    weekdays = new ArrayList<>();
                }
                weekdays.add(info.getDay());
            }
        }
        return weekdays;
    }

    @Override
    public void onClick(View v) {
        // The listener gets the clicked view and tells the two buttons apart by id. On confirm the
        // dialog stays open until the listener dismisses it.
        if (v.getId() == R.id.dialog_left_tv) {
            dismiss();
            if (mListener != null) {
                mListener.onClickDialogTextView(v);
            }
        } else if (v.getId() == R.id.dialog_right_tv) {
            if (mListener != null) {
                mListener.onClickDialogTextView(v);
            }
        }
    }

    /**
     * Receives the tapped cancel or confirm view.
     */
    public interface DialogTextViewListener {
        void onClickDialogTextView(View v);
    }

    public void setOnClickDialogTextViewListener(DialogTextViewListener listener) {
        mListener = listener;

    }
}
