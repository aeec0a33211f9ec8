/*
 * Dims everything outside a framing rect, draws short corner marks inside its edges, and reports a
 * tap that ends inside the rect to a listener. setFrame stores the rect and triggers a redraw; the
 * preview rect is only stored and returned by getPreviewFrame. Nothing is drawn until a frame is
 * set.
 */
package com.dalvafen.device.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 扫描取景框：框外半透明遮罩，框内四角；点击框内时回调
 */
public final class ViewfinderView extends View {

    public interface OnFrameTapListener {
        void onFrameTap(Point touchPoint);
    }

    private final Paint mMaskPaint = new Paint();
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mFrame;
    private Rect mPreviewFrame;
    private OnFrameTapListener mListener;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setColor(Color.parseColor("#66000000"));
        mCornerPaint.setColor(Color.parseColor("#1E6FD9"));
        mCornerPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnFrameTapListener(OnFrameTapListener listener) {
        mListener = listener;
    }

    public void setFrame(Rect frame) {
        mFrame = frame;
        invalidate();
    }

    public void setPreviewFrame(Rect previewFrame) {
        mPreviewFrame = previewFrame;
    }

    public Rect getPreviewFrame() {
        return mPreviewFrame;
    }

    /**
     * With the listener gone, onTouchEvent passes every event to View.
     */
    public void release() {
        mListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming ACTION_DOWN inside the frame is what lets the view receive the matching
        // ACTION_UP; with no frame or listener, events fall through to View.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mFrame != null && mListener != null
                && mFrame.contains((int) event.getX(), (int) event.getY())) {
            return true;
        }
        // The tap fires only if the finger also lifts inside the frame.
        if (event.getAction() == MotionEvent.ACTION_UP && mFrame != null && mListener != null
                && mFrame.contains((int) event.getX(), (int) event.getY())) {
            mListener.onFrameTap(new Point((int) event.getX(), (int) event.getY()));
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mFrame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Four mask bands: full width above and below the frame, and left and right strips level
        // with it, so no pixel is painted twice.
        canvas.drawRect(0, 0, width, mFrame.top, mMaskPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mMaskPaint);
        canvas.drawRect(mFrame.right, mFrame.top, width, mFrame.bottom, mMaskPaint);
        canvas.drawRect(0, mFrame.bottom, width, height, mMaskPaint);
        // Each corner is two bars whose length is a tenth of the frame width and thickness a sixth
        // of that, both at least 1; a 720-pixel frame gives 72 by 12.
        int len = Math.max(1, mFrame.width() / 10);
        int stroke = Math.max(1, len / 6);
        canvas.drawRect(mFrame.left, mFrame.top, mFrame.left + len, mFrame.top + stroke, mCornerPaint);
        canvas.drawRect(mFrame.left, mFrame.top, mFrame.left + stroke, mFrame.top + len, mCornerPaint);
        canvas.drawRect(mFrame.right - len, mFrame.top, mFrame.right, mFrame.top + stroke, mCornerPaint);
        canvas.drawRect(mFrame.right - stroke, mFrame.top, mFrame.right, mFrame.top + len, mCornerPaint);
        canvas.drawRect(mFrame.left, mFrame.bottom - stroke, mFrame.left + len, mFrame.bottom, mCornerPaint);
        canvas.drawRect(mFrame.left, mFrame.bottom - len, mFrame.left + stroke, mFrame.bottom, mCornerPaint);
        canvas.drawRect(mFrame.right - len, mFrame.bottom - stroke, mFrame.right, mFrame.bottom, mCornerPaint);
        canvas.drawRect(mFrame.right - stroke, mFrame.bottom - len, mFrame.right, mFrame.bottom, mCornerPaint);
    }
}
