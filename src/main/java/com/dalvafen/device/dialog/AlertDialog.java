/*
 * Shows a message dialog with a title, a content line that appears once set, and two buttons. The
 * view fields are filled only when onCreate binds them, which Dialog does on the first show() or
 * create(), so every setter here must run after that or it hits a null field. Each button's
 * wrapper dismisses the dialog first and then runs the caller's listener.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.bravora.commonutils.dialog.CommonDialog;

public class AlertDialog extends CommonDialog {

    @BindView(R2.id.dialog_title_tv)
    TextView titleTv;
    @BindView(R2.id.dialog_content_tv)
    TextView contentTv;
    @BindView(R2.id.dialog_cancel_btn)
    Button cancelBtn;
    @BindView(R2.id.dialog_confirm_btn)
    Button confirmBtn;

    public AlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_alert_layout);

        // Fills the @BindView fields from the layout set just above; it must follow setContentView
        // or the views cannot be found.
        ButterKnife.bind(this);

    }

    @Override
    public void setTitle(int res) {
        titleTv.setText(res);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setContent(int res) {
        contentTv.setText(res);
        // Setting content also forces the text view visible, so a caller never has to show it
        // separately.
        contentTv.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        contentTv.setText(content);
        contentTv.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a resolved color value, not a color resource id; the same holds for textColor in the
     * button setters.
     */
    public void setContentColor(int color) {
        contentTv.setTextColor(color);
    }

    /**
     * 设置左侧按钮可见性
     */
    public void setNegativeButtonVisibility(int visibility) {
        cancelBtn.setVisibility(visibility);
    }

    /**
     * 设置左侧按钮
     */
    public void setNegativeButton(int text, int textColor, View.OnClickListener listener) {
        cancelBtn.setText(text);
        updateButton(cancelBtn, textColor, listener);
    }

    /**
     * 设置左侧按钮
     */
    public void setNegativeButton(String text, int textColor, View.OnClickListener listener) {
        cancelBtn.setText(text);
        updateButton(cancelBtn, textColor, listener);
    }

    /**
     * 设置右侧按钮
     */
    public void setPositiveButton(int res, int textColor, View.OnClickListener listener) {
        confirmBtn.setText(res);
        updateButton(confirmBtn, textColor, listener);
    }

    /**
     * 设置右侧按钮
     */
    public void setPositiveButton(String str, int textColor, View.OnClickListener listener) {
        confirmBtn.setText(str);
        updateButton(confirmBtn, textColor, listener);
    }

    /**
     * Replaces any earlier click listener on the button; a null listener still leaves a button
     * that closes the dialog.
     */
    private void updateButton(Button button, int textColor, final View.OnClickListener listener) {
        button.setTextColor(textColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

}
