/*
 * Toast with a custom centered layout that holds an icon and a text; the view is inflated once in
 * the constructor, and the setters change only those two views.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravora.commonutils.R;

/**
 * 居中显示的图文提示
 */
public class AlertToast extends Toast {

    private final ImageView mImageIv;
    private final TextView mTextTv;

    public AlertToast(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.common_alert_toast_layout, null);
        mImageIv = view.findViewById(R.id.toast_iv);
        mTextTv = view.findViewById(R.id.toast_tv);
        setView(view);
        // Centered with zero offsets, which replaces the toast's default position.
        setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * 图标，0 时不显示
     */
    public void setImageResource(int resId) {
        mImageIv.setImageResource(resId);
        // Passing 0 clears the image and hides the view, leaving the text alone; any other id
        // shows the image again.
        mImageIv.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
    }

    public void setImageText(int resId) {
        mTextTv.setText(resId);
    }

    public void setImageText(String text) {
        mTextTv.setText(text);
    }
}
