/*
 * Shows two stacked buttons, save and cancel, that forward their clicks to one listener, chosen by
 * an action code.
 */
package com.ab.ads.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 长按落地页图片时的选项: 保存图片、取消。
 */
public class ImageActionDialog extends Dialog {

    public interface DialogActionListener {
        void onSave();

        void onCancel();
    }

    private DialogActionListener actionListener;

    public ImageActionDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button(context, "Save image", 0));
        layout.addView(button(context, "Cancel", 1));
        setContentView(layout);
    }

    /**
     * Action 0 calls onSave and any other value calls onCancel. The listener is looked up at click
     * time, so it can be set after the dialog is built.
     */
    private Button button(Context context, String text, final int action) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a click does nothing; the buttons never dismiss the dialog
                // themselves.
                if (actionListener == null) {
                    return;
                }
                if (action == 0) {
                    actionListener.onSave();
                } else {
                    actionListener.onCancel();
                }
            }
        });
        return button;
    }

    public void setActionListener(DialogActionListener listener) {
        this.actionListener = listener;
    }
}
