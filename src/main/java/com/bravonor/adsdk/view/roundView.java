/*
 * Skip button for a splash ad: a TextView whose constructor sets a rounded semi-transparent
 * background and centered white text.
 */
package com.bravonor.adsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 开屏的跳过按钮：半透明圆角底，白字显示倒计时
 */
public class roundView extends TextView {

    public roundView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#99000000"));
        // 15dp converted to pixels for this screen, e.g. 30px at density 2.
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics()));
        setBackground(background);
        setTextColor(Color.WHITE);
        // Given in sp, so the text follows the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setGravity(Gravity.CENTER);
    }
}
