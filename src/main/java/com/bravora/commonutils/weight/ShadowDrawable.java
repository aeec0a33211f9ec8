/*
 * Draws a rounded-rectangle background with a shadow by painting the same shape twice. The first
 * pass uses a paint carrying a shadow layer; the second uses a plain paint of the same color on
 * top. The shape is inset from the bounds by the shadow radius and shifted against the offset,
 * leaving room for the shadow inside the view. setShadowDrawable is the entry point that installs
 * it on a view.
 */
package com.bravora.commonutils.weight;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 带阴影的圆角背景
 */
public class ShadowDrawable extends Drawable {

    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mShapeRadius;
    private final int mShadowRadius;
    private final int mOffsetX;
    private final int mOffsetY;
    private final RectF mRect = new RectF();

    private ShadowDrawable(int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        mShapeRadius = shapeRadius;
        mShadowRadius = shadowRadius;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mShadowPaint.setColor(bgColor);
        // Both paints use the background color, but only this one casts the shadow, blurred by
        // shadowRadius and shifted by the offsets.
        mShadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        mBgPaint.setColor(bgColor);
    }

    /**
     * 给 view 设置带阴影的圆角背景
     *
     * @param bgColor      背景色
     * @param shapeRadius  圆角半径（像素）
     * @param shadowColor  阴影颜色
     * @param shadowRadius 阴影半径（像素）
     * @param offsetX      阴影水平偏移
     * @param offsetY      阴影垂直偏移
     */
    public static void setShadowDrawable(View view, int bgColor, int shapeRadius, int shadowColor,
                                         int shadowRadius, int offsetX, int offsetY) {
        // Shadow layers on shapes are drawn by hardware acceleration only on newer Android
        // versions, so the view is switched to a software layer first.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(bgColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Bounds 0,0,200,100 with shadow radius 10 and offsets 0,4 give the rect 10,6,190,86. The
        // shadow, shifted 4 down and blurred 10, then spans 0 to 100 vertically and stays within
        // the bounds.
        mRect.set(bounds.left + mShadowRadius - mOffsetX, bounds.top + mShadowRadius - mOffsetY,
                bounds.right - mShadowRadius - mOffsetX, bounds.bottom - mShadowRadius - mOffsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        // The shadow pass goes first. The plain pass then covers the shape itself, so only the
        // blur around it remains visible.
        canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mShadowPaint);
        canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mBgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mShadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mShadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the shadow and rounded corners leave partly transparent
        // pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
