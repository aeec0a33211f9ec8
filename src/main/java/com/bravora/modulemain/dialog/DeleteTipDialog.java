/*
 * Generic delete confirmation. After loading its layout and binding the views, it sets only the
 * cancel and confirm labels; the title and content text come from the layout or from callers using
 * the public fields. Cancel dismisses the dialog. Confirm passes -1 to the listener from
 * setListener and leaves the dialog open.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 通用提示弹窗
 */
public class DeleteTipDialog extends CommonDialog {

    @BindView(R2.id.dialog_cancel_tv)
    public TextView dialogCancelTv;
    @BindView(R2.id.dialog_confirm_tv)
    public TextView dialogConfirmTv;
    @BindView(R2.id.tip_title_tv)
    public TextView tipTitleTv;
    @BindView(R2.id.tip_content_tv)
    public TextView tipContentTv;

    private OnItemClickListener mListener;

    public DeleteTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_backup_dialog_delete_tip_layout);
        // The views are found in the window, so this must come after setContentView and before
        // initView reads them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        dialogCancelTv.setText(getContext().getResources().getString(SrcStringManager.SRC_cancel));
        dialogConfirmTv.setText(getContext().getResources().getString(SrcStringManager.SRC_confirm));
    }

    @OnClick(R2.id.dialog_cancel_tv)
    public void onCancel(View v) {
        dismiss();
    }

    @OnClick(R2.id.dialog_confirm_tv)
    public void onConfirm(View v) {
        if (mListener != null) {
            // No position exists here, so -1 is sent. The dialog is not dismissed.
            mListener.onClick(-1);
        }
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int pos);
    }
}
