/*
 * Builds and shows a custom modal dialog from the ab_view_alert_dialog layout, with an optional
 * title, an optional message and up to two buttons. Callers must run build() first, because it
 * inflates the layout and assigns every view and the Dialog that the setters, show() and the
 * cancel options use. The setters write text and listeners straight onto the views and record
 * which parts were supplied in the has* flags. show() calls applyButtonState(), which turns those
 * flags into visibility and background choices just before the dialog appears. Every button click
 * ends by dismissing the dialog.
 */
package com.ab.ads.abnativead;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.TextDecoder;
import com.ab.ads.R;

public class AlertDialogBuilder {
    private Context context;
    private Dialog dialog;
    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private ImageView dividerView;
    private Display display;
    /**
     * The four has* flags are set by the setters and cleared by reset(); only applyButtonState()
     * reads them, at show() time.
     */
    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasPositiveButton = false;
    private boolean hasNegativeButton = false;

    /**
     * Keeps the context and resolves the display whose width build() uses for sizing; the service
     * returned for the decoded name is cast to WindowManager.
     */
    public AlertDialogBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(TextDecoder.decode(new byte[]{}, ""));
        display = windowManager.getDefaultDisplay();
    }

    public AlertDialogBuilder build() {
        // Inflating with a null parent drops the root's XML layout params, so build() sets the
        // content width itself below.
        View view = LayoutInflater.from(context).inflate(
                R.layout.ab_view_alert_dialog, null);

        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        messageView = (TextView) view.findViewById(R.id.txt_msg);
        negativeButton = (Button) view.findViewById(R.id.btn_neg);
        positiveButton = (Button) view.findViewById(R.id.btn_pos);
        dividerView = (ImageView) view.findViewById(R.id.img_line);

        // Starts from a blank state: every part hidden and every flag cleared, so only what the
        // setters supply later becomes visible.
        reset();

        dialog = new Dialog(context, R.style.AB_AlertDialogStyle);
        dialog.setContentView(view);
        // Content width is 85% of the display width, truncated to an int, and the height wraps the
        // content; for example, a 1080-pixel-wide display gives (int) (1080 * 0.85) = 918 pixels.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Before build() the views are null, so the check skips the hiding and only the flags are
     * cleared. After build() it hides every part, but text and listeners already set on the views
     * stay in place.
     */
    public AlertDialogBuilder reset() {
        if (contentLayout != null) {
            titleView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        hasTitle = false;
        hasMessage = false;
        hasPositiveButton = false;
        hasNegativeButton = false;
        return this;
    }

    /**
     * Needs build() to have run, since titleView is assigned there. An empty or null title still
     * sets hasTitle, so the title view is shown with the decoded fallback text instead.
     */
    public AlertDialogBuilder setTitle(String title) {
        hasTitle = true;
        if (TextUtils.isEmpty(title)) {
            titleView.setText(TextDecoder.decode(new byte[]{}, ""));
        } else {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * A null or empty message still sets hasMessage, so an empty message view is shown.
     */
    public AlertDialogBuilder setMessage(String message) {
        hasMessage = true;
        if (TextUtils.isEmpty(message)) {
            messageView.setText("");
        } else {
            messageView.setText(message);
        }
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    /**
     * Delegates to the color overload with -1.
     */
    public AlertDialogBuilder setPositiveButton(String text,
                                                final View.OnClickListener listener) {
        return setPositiveButton(text, -1, listener);
    }


    /**
     * The wrapping listener runs the caller's listener when one is given and then dismisses the
     * dialog, so this button always closes the dialog after the callback. With a null listener the
     * click only dismisses.
     */
    public AlertDialogBuilder setPositiveButton(String text, int color,
                                                final View.OnClickListener listener) {
        hasPositiveButton = true;
        if ("".equals(text)) {
            positiveButton.setText("");
        } else {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text,
                                                final View.OnClickListener listener) {
        // Delegates to the color overload with -1.
        return setNegativeButton(text, -1, listener);
    }

    /**
     * Same wrapping as the positive button: the caller's listener runs first, if present, and then
     * the dialog is dismissed.
     */
    public AlertDialogBuilder setNegativeButton(String text, int color,
                                                final View.OnClickListener listener) {
        hasNegativeButton = true;
        if ("".equals(text)) {
            negativeButton.setText("");
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * Runs from show(). With neither a title nor a message, an empty title view is shown. With no
     * buttons, the positive button is shown with empty text, the single-button background and a
     * listener that only dismisses. With both buttons, they get the right and left backgrounds and
     * the divider between them appears. With only one button, that button gets the single-button
     * background. The checks only ever make views visible, so parts hidden by reset() stay hidden
     * unless a flag applies.
     */
    private void applyButtonState() {
        if (!hasTitle && !hasMessage) {
            titleView.setText("");
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }
        if (!hasPositiveButton && !hasNegativeButton) {
            positiveButton.setText("");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.ab_alert_dialog_selector);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (hasPositiveButton && hasNegativeButton) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.ab_alert_dialog_right_selector);

            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.ab_alert_dialog_left_selector);

            dividerView.setVisibility(View.VISIBLE);
        }
        if (hasPositiveButton && !hasNegativeButton) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.ab_alert_dialog_selector);
        }
        if (!hasPositiveButton && hasNegativeButton) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.ab_alert_dialog_selector);
        }
    }

    /**
     * The flags are applied only here, so a setter called after show() changes text but not
     * visibility until show() runs again.
     */
    public void show() {
        applyButtonState();
        dialog.show();
    }

    /**
     * The null check lets dismiss() run even when build() was never called.
     */
    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
