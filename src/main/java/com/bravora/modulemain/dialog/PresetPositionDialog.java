/*
 * Shows a preset dialog with a text entry field and three action buttons, and each button reports
 * the entered text to one registered listener. onCreate inflates the layout, binds the annotated
 * fields through ButterKnife and then fills in localized labels, so initView must run after the
 * bind. The listener receives the clicked button view and the raw text, and telling the buttons
 * apart is left to it.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

public class PresetPositionDialog extends CommonDialog {

    @BindView(R2.id.dialog_control_edit)
    public EditText mControlEdt;
    @BindView(R2.id.dialog_cancel_fl)
    FrameLayout mCancelFl;
    @BindView(R2.id.dialog_left_btn)
    Button mLeftBtn;
    @BindView(R2.id.dialog_right_btn)
    Button mRightBtn;
    @BindView(R2.id.dialog_middle_btn)
    Button mMiddleBtn;
    @BindView(R2.id.dialog_control_tv)
    TextView mControlTv;
    @BindView(R2.id.dialog_title_tv)
    TextView mTitleTv;

    /**
     * Holds the constructor's context and is used for the resource lookups in initView.
     */
    private Context mContext;

    private DialogItemListener mListener;

    public PresetPositionDialog(Context context) {
        super(context);
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_preset_position_layout);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        mTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_person_setting_preview_Preset_setting));
        mLeftBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_person_setting_preview_Clear));
        mRightBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_person_setting_preview_transfer));
        mMiddleBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_setting));

        mControlTv.setText(mContext.getResources().getString(SrcStringManager.SRC_person_setting_preview_enterpreset));
        mControlEdt.setHintTextColor(mContext.getResources().getColor(R.color.src_text_c4));
        mControlEdt.setHint("0 ~ 255");
        // The phone input type asks for a numeric-style keyboard, and this class passes the text
        // on as typed.
        mControlEdt.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @OnClick(R2.id.dialog_cancel_fl)
    void onClickCancelFl(View view) {
        dismiss();
    }

    /**
     * The left, right and middle clicks share one callback, so the view argument is the only way
     * to tell them apart. An empty field arrives as an empty string. With no listener set, these
     * clicks do nothing and the dialog stays open.
     */
    @OnClick(R2.id.dialog_left_btn)
    void onClickLeftBtn(View view) {
        if (mListener != null) {
            mListener.onClickDialogItem(view, mControlEdt.getText().toString());
        }
    }

    @OnClick(R2.id.dialog_right_btn)
    void onClickRightBtn(View view) {
        if (mListener != null) {
            mListener.onClickDialogItem(view, mControlEdt.getText().toString());
        }
    }

    @OnClick(R2.id.dialog_middle_btn)
    void onClickMiddleBtn(View view) {
        if (mListener != null) {
            mListener.onClickDialogItem(view, mControlEdt.getText().toString());
        }
    }

    public void setDialogItemListener(DialogItemListener listener) {
        mListener = listener;
    }

    public interface DialogItemListener {
        void onClickDialogItem(View view, String position);
    }
}
