/*
 * Shows a dialog where the user picks a time on two TextPickerView wheels: hours from 0 to 23 and
 * minutes from 0 to 59. The view fields are filled only once onCreate has bound the layout, so
 * setHour and setMinute must be called after the dialog has been created. On confirm, the selected
 * texts are parsed to ints and handed to the listener, with seconds always 0. The dialog closes
 * only when the listener returns true, while cancel always closes it.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.weight.TextPickerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

/**
 * @ClassName TimePickerDialog
 * @Description 时间选择器
 */
public class TimePickerDialog extends CommonDialog {

    @BindView(R2.id.hour_tpv)
    TextPickerView mHourTpv;
    @BindView(R2.id.min_tpv)
    TextPickerView mMinTpv;
    @BindView(R2.id.dialog_cancel_btn)
    Button mCancelBtn;
    @BindView(R2.id.dialog_confirm_btn)
    Button mConfirmBtn;
    @BindView(R2.id.dialog_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.dialog_selected_item_v)
    View mSelectedItemV;

    private OnTimeSelectedListener mOnTimeSelectedListener;

    public TimePickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_time_picker);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        mCancelBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_cancel));
        mCancelBtn.setTextColor(mContext.getResources().getColor(com.dalvafen.device.R.color.common_utils_black_20_transparent));
        mConfirmBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_confirm));
        mConfirmBtn.setTextColor(mContext.getResources().getColor(com.dalvafen.device.R.color.src_c1));
        mTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_devicesetting_time_select));
        mHourTpv.setValueItems(0, 23);
        mMinTpv.setValueItems(0, 59);
        // Posting the resize defers it until after layout, when the minute picker can report its
        // item height. The highlight bar is then sized to exactly one row.
        mSelectedItemV.post(new Runnable() {
            @Override
            public void run() {
                int itemHeight = mMinTpv.getItemHeight();
                ViewGroup.LayoutParams layoutParams = mSelectedItemV.getLayoutParams();
                layoutParams.height = itemHeight;
                mSelectedItemV.setLayoutParams(layoutParams);
            }
        });
    }

    public void setHour(int hour) {
        mHourTpv.setValue(hour);
    }

    public void setMinute(int minute) {
        mMinTpv.setValue(minute);
    }

    @OnClick(R2.id.dialog_cancel_btn)
    public void onViewClicked() {
        dismiss();
    }

    @OnClick(R2.id.dialog_confirm_btn)
    public void onConfirmClicked() {
        // With no listener set, confirm does nothing and the dialog stays open.
        if (mOnTimeSelectedListener != null) {

            // Integer.parseInt reads the wheel text as decimal, so a text like "07" becomes 7.
            // Text that is not a number throws NumberFormatException.
            int hour = Integer.parseInt(mHourTpv.getSelectText());
            int min = Integer.parseInt(mMinTpv.getSelectText());
            // If the listener returns false, the dialog stays open, for example so a time can be
            // rejected and picked again.
            if (mOnTimeSelectedListener.onTimeSelected(hour, min, 0)) {
                dismiss();
            }
        }

    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
        mOnTimeSelectedListener = onTimeSelectedListener;

    }

    /**
     * Called on confirm with the picked hour and minute. The return value decides whether the
     * dialog dismisses itself.
     */
    public interface OnTimeSelectedListener {
        boolean onTimeSelected(int hour, int min, int sec);
    }

}
