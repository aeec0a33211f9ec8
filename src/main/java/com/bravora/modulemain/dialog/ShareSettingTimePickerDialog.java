/*
 * A date-picking dialog with year, month and day pickers plus cancel and confirm buttons. onCreate
 * binds the views, then initView sets the button labels and colours and fixes the month and day
 * ranges. The year range is supplied by the caller through setYearValue. None of the setters check
 * for null, so each one needs the dialog to have been created, that is shown at least once. Cancel
 * simply dismisses the dialog.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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

public class ShareSettingTimePickerDialog extends CommonDialog {

    @BindView(R2.id.dialog_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.dialog_cancel_btn)
    Button mCancelBtn;
    @BindView(R2.id.dialog_confirm_btn)
    Button mConfirmBtn;

    @BindView(R2.id.year_tpv)
    TextPickerView yearTpv;
    @BindView(R2.id.month_tpv)
    TextPickerView monthTpv;
    @BindView(R2.id.day_tpv)
    TextPickerView dayTpv;

    /**
     * Set through setDateSelectListener and tested in onClickConfirm.
     */
    private OnDateSelectListener mListener;

    public interface OnDateSelectListener {
        void onDateSelected();
    }

    public ShareSettingTimePickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_time_picker_share_setting);
        ButterKnife.bind(this);
        // Runs after bind because it writes to the bound buttons and pickers.
        initView();
    }

    private void initView() {
        // Labels come from string resources via the dialog's context. The cancel button gets the
        // dimmer colour.
        mCancelBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_cancel));
        // Colours are read from the com.dalvafen.device module's resources.
        mCancelBtn.setTextColor(mContext.getResources().getColor(com.dalvafen.device.R.color.common_utils_black_20_transparent));
        mConfirmBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_confirm));
        mConfirmBtn.setTextColor(mContext.getResources().getColor(com.dalvafen.device.R.color.src_c1));

        // The month picker offers 1 to 12, and the day picker offers 1 to 31 whatever month is
        // selected.
        monthTpv.setValueItems(1,12);
        dayTpv.setValueItems(1,31);
    }

    /**
     * Takes literal text, unlike the resource-id setters of the other dialogs.
     */
    public void setTitleView(String title) {
        mTitleTv.setText(title);
    }

    /**
     * Sets the selected year on the year picker. Like the other setters, it dereferences the
     * picker without a null check.
     */
    public void setYear(int year) {
        yearTpv.setValue(year);
    }

    public void setMonth(int month) {
        monthTpv.setValue(month);
    }

    public void setDay(int day) {
        dayTpv.setValue(day);
    }

    /**
     * The year picker has no range until this is called, because initView sets only month and day.
     */
    public void setYearValue(int begin, int end) {
        yearTpv.setValueItems(begin, end);
    }


    /**
     * Closes the dialog without notifying the listener.
     */
    @OnClick(R2.id.dialog_cancel_btn)
    public void onViewClicked() {
        dismiss();
    }

    @OnClick(R2.id.dialog_confirm_btn)
    void onClickConfirm(View v) {
        if (mListener != null) {

        }
    }


    /**
     * Stores the listener that onClickConfirm checks.
     */
    public void setDateSelectListener(OnDateSelectListener mListener) {
        this.mListener = mListener;
    }

}
