package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

/** Stand-in for NewbieGuide's highlighted area: a view (plus padding) or a fixed rectangle. */
public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View view;
    private final RectF rectF;
    private final int padding;
    private final HighlightOptions options;

    /**
     * Shape and round are dropped, so the overlay draws no cut-out, while NewbieGuide clears each
     * highlighted area in its shape.
     */
    HighLight(View view, RectF rectF, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.rectF = rectF;
        this.padding = padding;
        this.options = options;
    }

    /** The area in the coordinates of the given overlay. */
    public RectF getRectF(View overlay) {
        if (rectF != null) {
            return rectF;
        }
        if (view == null) {
            return null;
        }
        int[] v = new int[2];
        int[] o = new int[2];
        view.getLocationInWindow(v);
        overlay.getLocationInWindow(o);
        float left = v[0] - o[0] - padding;
        float top = v[1] - o[1] - padding;
        return new RectF(left, top, left + view.getWidth() + 2 * padding, top + view.getHeight() + 2 * padding);
    }

    public HighlightOptions getOptions() {
        return options;
    }
}
