/*
 * Lays out a message above one button whose text defaults to the platform OK string.
 */
package com.ab.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 落地页里网页 alert 的对话框: 一段消息和一个确认按钮。
 */
public class JsAlertDialog extends Dialog {

    public interface ButtonClickListener {
        void onButtonClick();
    }

    private final TextView messageView;
    private final Button positiveButton;
    private int mode;

    public JsAlertDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        positiveButton = new Button(context);
        positiveButton.setText(android.R.string.ok);
        layout.addView(messageView);
        layout.addView(positiveButton);
        setContentView(layout);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 按钮类型，1 为只有确认按钮的 alert
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPositiveButton(String text, final ButtonClickListener listener) {
        // A null or empty text keeps the current label, so the default OK stays.
        if (text != null && !text.isEmpty()) {
            positiveButton.setText(text);
        }
        // Each call replaces the previous click handler. Clicking does not dismiss the dialog; the
        // listener must do that if it is needed.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the button do nothing.
                if (listener != null) {
                    listener.onButtonClick();
                }
            }
        });
    }
}
