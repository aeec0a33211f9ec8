package com.tencent.scanlib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.tencent.scanlib.model.DetectCode;

import java.util.List;

/**
 * Stand-in for the QBar SDK's overlay (not served): marks the corner points of detected codes.
 */
public class CodeOverlayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<DetectCode> codes;

    public CodeOverlayView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#1E6FD9"));
    }

    public void setDetectedCodes(List<DetectCode> codes) {
        this.codes = codes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (codes == null) {
            return;
        }
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (DetectCode code : codes) {
            for (Point point : code.points) {
                canvas.drawCircle(point.x, point.y, radius, paint);
            }
        }
    }
}
