/*
 * Shows a bottom-anchored dialog where the user scrolls a text picker through twenty year-count
 * labels, then sends the chosen label to a listener on confirm. onCreate binds the views, fills
 * the picker in initData, styles the buttons, and registers this dialog as the picker's change
 * listener. OnPickerChanged keeps workYearStr in step with the picker. onConfirmClicked passes
 * that string on and closes the dialog only when the listener returns true.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.weight.TextPickerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

public class ListSelcetTimeDialog1 extends CommonDialog implements TextPickerView.OnPickerChangedListener {
    @BindView(R2.id.dialog_cancel_btn)
    Button mCancelBtn;
    @BindView(R2.id.dialog_confirm_btn)
    Button mConfirmBtn;
    @BindView(R2.id.work_year_tpv)
    TextPickerView workYearTpv;

    /**
     * Currently picked label; it starts as the first label, so confirming without scrolling yields
     * that label.
     */
    private String workYearStr;
    private OnListSelectedListener mOnListSelectedListener;
    private String mContent;

    public ListSelcetTimeDialog1(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_list_select1);
        // Binding has to come before initData and addListener, which both use workYearTpv.
        ButterKnife.bind(this);
        initData();
        initView();
        addListener();
    }

    private void addListener() {
        workYearTpv.setOnPickerChangedListener(this);
    }

    private void initData() {
        String[] workYears = new String[20];
        // Builds the labels 1 through 20, each number followed by the same localized suffix; the
        // index i - 1 keeps the array zero-based, so i = 20 lands in slot 19.
        for (int i = 1; i <= 20; i++) {
            workYears[i - 1] = i + mContext.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeYY);
        }
        workYearTpv.setTextItems(workYears);
        workYearStr = workYears[0];
    }


    private void initView() {
        mCancelBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_cancel));
        mCancelBtn.setTextColor(mContext.getResources().getColor(com.dalvafen.device.R.color.common_utils_black_20_transparent));
        mConfirmBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_confirm));
        mConfirmBtn.setTextColor(mContext.getResources().getColor(com.dalvafen.device.R.color.src_c11));
    }

    @Override
    public void onStart() {
        super.onStart();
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
        // A picker that is still flinging is stopped and onPicker is called before the value is
        // read, so the confirmed string follows where the picker comes to rest.
        if (workYearTpv.isFling()) {
            workYearTpv.stopScroll();
            workYearTpv.onPicker();
        }
        // With no listener, confirm leaves the dialog open; a false return from the listener also
        // keeps it open.
        if (mOnListSelectedListener != null) {
            if (mOnListSelectedListener.onListSelected(workYearStr)) {
                dismiss();
            }
        }
    }

    public void setOnListSelectedListener(OnListSelectedListener listener) {
        mOnListSelectedListener = listener;
    }

    @Override
    public void OnPickerChanged(View view, String tag) {
        // Only changes coming from the year picker update the stored value.
        if (view.getId() == R.id.work_year_tpv) {
            workYearStr = tag;
        }
    }

    public interface OnListSelectedListener {
        boolean onListSelected(String content);
    }
}
