/*
 * Shows a dialog with a title, one text input and two buttons, all filled when onCreate binds
 * them, so setters must run after the first show() or create(). Both buttons go to
 * onDialogClicked, where the listener's return value decides whether the dialog closes. Clicks on
 * the input and its focus changes reach the same listener, but their return value is ignored.
 * dismiss() empties the input, so its text has to be read with getEditText() before the dialog
 * closes.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.bravora.commonutils.dialog.CommonDialog;

public class InputAlertDialog extends CommonDialog {

    @BindView(R2.id.dialog_title_tv)
    TextView titleTv;
    @BindView(R2.id.dialog_content_edt)
    EditText contentEdt;
    @BindView(R2.id.dialog_cancel_btn)
    Button cancelBtn;
    @BindView(R2.id.dialog_confirm_btn)
    Button confirmBtn;

    private OnDialogClickedListener mOnClickListener;

    public InputAlertDialog(Context context) {
        super(context);
    }

    public InputAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_input_layout);

        ButterKnife.bind(this);

    }

    @Override
    public void dismiss() {
        // The null check covers a dismiss before onCreate has bound the views; clearing the text
        // here means the next show starts empty.
        if(null != contentEdt && !TextUtils.isEmpty(contentEdt.getText().toString())){
            contentEdt.setText("");
        }
        super.dismiss();
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    @Override
    public void setTitle(int title) {
        titleTv.setText(title);
    }

    public void setEditHint(String str) {
        contentEdt.setHint(str);
    }

    public void setEditHint(int res) {
        contentEdt.setHint(res);
    }

    public String getEditText() {
        return contentEdt.getText().toString();
    }

    public void setNegativeButtonVisibility(int visibility) {
        cancelBtn.setVisibility(visibility);
    }

    public void setPositiveButtonVisibility(int visibility) {
        confirmBtn.setVisibility(visibility);
    }

    public void setNegativeButton(int text) {
        cancelBtn.setText(text);
    }

    public void setNegativeButton(String text) {
        cancelBtn.setText(text);
    }

    public void setPositiveButton(int text) {
        confirmBtn.setText(text);
    }

    public void setPositiveButton(String text) {
        confirmBtn.setText(text);
    }

    public void setNegativeButton(int text, int textColor) {
        cancelBtn.setText(text);
        cancelBtn.setTextColor(textColor);
    }


    public void setNegativeButton(String text, int textColor) {
        cancelBtn.setText(text);
        cancelBtn.setTextColor(textColor);
    }

    public void setPositiveButton(int text, int textColor) {
        confirmBtn.setText(text);
        confirmBtn.setTextColor(textColor);
    }

    public void setPositiveButton(String text, int textColor) {
        confirmBtn.setText(text);
        confirmBtn.setTextColor(textColor);
    }

    /**
     * Zero or negative counts are ignored; a count of 1 also switches the field to single-line
     * mode, which setMaxLines alone does not do.
     */
    public void setEditMaxLine(int line) {
        if (line > 0) {
            contentEdt.setMaxLines(line);
            if (line == 1) {
                contentEdt.setSingleLine(true);
            }
        }
    }

    @OnClick({R2.id.dialog_cancel_btn, R2.id.dialog_confirm_btn})
    public void onDialogClicked(View view) {
        // With no listener, either button closes the dialog. A listener returns false to keep it
        // open, for example while the input is invalid, and true to close it.
        if (mOnClickListener == null || mOnClickListener.onDialogClicked(view)) {
            dismiss();
        }
    }

    /**
     * The listener's answer is ignored here, so returning true does not close the dialog on a
     * field click.
     */
    @OnClick(R2.id.dialog_content_edt)
    public void onEditClicked(View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onDialogClicked(view);
        }
    }

    /**
     * Runs on both gaining and losing focus, because the binding passes only the view; a listener
     * can tell the two apart with view.hasFocus().
     */
    @OnFocusChange(R2.id.dialog_content_edt)
    public void onEditFocusChange(View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onDialogClicked(view);
        }
    }

    public void setOnClickListener(final OnDialogClickedListener listener) {
        mOnClickListener = listener;
    }

    public interface OnDialogClickedListener {
        boolean onDialogClicked(View view);
    }
}
