/*
 * Shows a title, an optional name field with the preset's picture, and cancel and confirm buttons,
 * then reports the outcome through DialogItemListener with the index given at construction and the
 * last picture path set. The view fields stay null until onCreate runs ButterKnife.bind, so the
 * setters are meant to be called once the dialog has been created or shown. Cancel always closes,
 * while confirm lets the listener keep the dialog open, for example to reject an empty name.
 */
package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Preset dialog: name a new preset (with its picture) or confirm deleting one. Confirm asks the
 * listener; the dialog closes only when the listener accepts.
 */
public class PresetHintDialog extends Dialog {

    public interface DialogItemListener {
        /** @return whether the dialog may close */
        boolean onClickItem(int index, boolean confirm, String data, String filePath);
    }

    TextView mTitleTv;
    LinearLayout mPresetEditLl;
    EditText mPresetEditEt;
    ImageView mPresetIv;
    ImageView mPresetClearIv;
    TextView mCancelTv;
    TextView mConfirmTv;
    TextView presetTipsTv;

    /**
     * Opaque to the dialog: passed back unchanged as the first argument of every listener call.
     */
    private final int mIndex;
    private DialogItemListener mListener;
    /**
     * Last path given to setPresetImage, possibly null or empty; reported to the listener on both
     * cancel and confirm.
     */
    private String mFilePath;

    public PresetHintDialog(Context context, int index) {
        super(context);
        mIndex = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_preset_hint_layout);
        ButterKnife.bind(this);
        mCancelTv.setText(SrcStringManager.SRC_cancel);
        mConfirmTv.setText(SrcStringManager.SRC_confirm);
    }

    public void setDialogItemListener(DialogItemListener listener) {
        mListener = listener;
    }

    public void setTitleText(String text) {
        mTitleTv.setText(text);
    }

    public void setEditText(String text) {
        mPresetEditEt.setText(text);
        // Puts the cursor after the new text, so typing continues at the end of a prefilled name.
        mPresetEditEt.setSelection(mPresetEditEt.getText().length());
    }

    public void setEditHint(int textRes) {
        mPresetEditEt.setHint(textRes);
    }

    public void setEditVisible(boolean visible) {
        mPresetEditLl.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPresetImage(String filePath) {
        mFilePath = filePath;
        // Null and empty paths both show the default icon; otherwise Glide shows that same icon
        // until the file has loaded.
        if (TextUtils.isEmpty(filePath)) {
            mPresetIv.setImageResource(R.mipmap.presetposition_icon);
        } else {
            Glide.with(getContext()).load(filePath).placeholder(R.mipmap.presetposition_icon).into(mPresetIv);
        }
    }

    public void setConfirmText(String text) {
        mConfirmTv.setText(text);
    }

    public void setConfirmTextColor(int colorRes) {
        mConfirmTv.setTextColor(getContext().getResources().getColor(colorRes));
    }

    void onClickClear() {
        mPresetEditEt.setText("");
    }

    void onClickCancel() {
        if (mListener != null) {
            // Cancel reports confirm false and no name; the listener's answer is ignored because
            // cancel closes either way.
            mListener.onClickItem(mIndex, false, null, mFilePath);
        }
        dismiss();
    }

    void onClickConfirm() {
        // Surrounding spaces are dropped, so "  Gate  " arrives as "Gate" and an all-space entry
        // arrives as an empty string.
        String name = mPresetEditEt.getText().toString().trim();
        if (mListener == null || mListener.onClickItem(mIndex, true, name, mFilePath)) {
            dismiss();
        }
    }
}
