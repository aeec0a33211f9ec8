/*
 * Draws a battery icon: a stroked body, a filled terminal on the right, and an inner fill whose
 * width follows mPower. All sizes scale with the view's width and height.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 设备电量图标：外框与按电量（0-100）填充的电池，低电量为红色
 */
public class BatteryView extends View {

    private static final int LOW_POWER = 20;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPower = 100;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power) {
        // Clamps to 0 to 100, so 150 shows full and -5 shows empty, then redraws.
        mPower = Math.max(0, Math.min(100, power));
        invalidate();
    }

    public int getPower() {
        return mPower;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float head = w * 0.08f;
        float stroke = Math.max(1, h * 0.1f);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        // Inset by half the stroke so the outline stays inside the view.
        canvas.drawRect(stroke / 2, stroke / 2, w - head - stroke / 2, h - stroke / 2, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w - head, h * 0.3f, w, h * 0.7f, mPaint);
        mPaint.setColor(mPower <= LOW_POWER ? Color.RED : Color.WHITE);
        float inner = w - head - stroke * 2;
        // Example: a 100 by 50 view gives head 8, stroke 5 and inner 82; at 50 percent the fill
        // spans x 7.5 to 48.5. At 20 or below it turns red.
        canvas.drawRect(stroke * 1.5f, stroke * 1.5f, stroke * 1.5f + inner * mPower / 100f, h - stroke * 1.5f, mPaint);
    }
}
