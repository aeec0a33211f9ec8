/*
 * Holds an event id and name, and also measures a view to get the pixel size requests use for
 * decoding and for their cache keys. Each dimension comes from the first of these sources that
 * gives a positive value: the laid-out size, the layout params, a reflected ImageView maximum,
 * then the screen size.
 */
package com.xyz.newad.hudong.imageloader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * Description: 全埋点数据表
 */
public class DataBaseEventBean {

    private long eventId;

    private String event;

    /**
     * Reads an int field declared on ImageView by reflection, e.g. mMaxWidth. Any exception gives
     * 0, such as a missing field or an object that is not an ImageView. Values of
     * Integer.MAX_VALUE or less than 1 also give 0, so callers treat 0 as unset.
     */
    private static int readImageViewField(Object obj, String fieldName) {
        int value = 0;
        try {
            Field maxWidth = ImageView.class.getDeclaredField(fieldName);
            maxWidth.setAccessible(true);
            int val = maxWidth.getInt(obj);
            if (val > 0 && val < Integer.MAX_VALUE) {
                value = val;
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * A null view yields 0 × 0. Width and height are resolved separately by the same four-step
     * fallback.
     */
    public static ImageSize measureView(View view) {
        ImageSize fixWidthSize = new ImageSize();
        int viewWidth = 0;
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The measured width is skipped for WRAP_CONTENT, so a wrapped view falls back to a
            // fixed limit rather than its current content size.
            if (lp != null && (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT)) {
                viewWidth = view.getWidth();
            }
            // Only a positive lp.width survives here. MATCH_PARENT and WRAP_CONTENT are negative
            // and fall through.
            if (viewWidth <= 0 && lp != null) {
                viewWidth = lp.width;
            }
            if (viewWidth <= 0) {
                int licensedWidth = readImageViewField(view, "mMaxWidth");
                viewWidth = licensedWidth;
            }
            // Last resort. An unmeasured MATCH_PARENT view with no max width gets the full screen
            // width, e.g. 1080.
            if (viewWidth <= 0) {
                viewWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
            }
        }
        fixWidthSize.width = viewWidth;
        int viewHeight = 0;
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT)) {
                viewHeight = view.getHeight();
            }
            if (viewHeight <= 0 && lp != null) {
                viewHeight = lp.height;
            }
            if (viewHeight <= 0) {
                int licensedHeight = readImageViewField(view, "mMaxHeight");
                viewHeight = licensedHeight;
            }
            if (viewHeight <= 0) {
                viewHeight = view.getContext().getResources().getDisplayMetrics().heightPixels;
            }
        }
        fixWidthSize.height = viewHeight;
        return fixWidthSize;
    }

    public String getEvent() {
        return event;
    }

    public void setEventId(long id) {
        this.eventId = id;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getEventId() {
        return eventId;
    }

    @Override
    public String toString() {
        return "DataBaseEventBean{" +
                "id=" + eventId +
                ", event='" + event + '\'' +
                '}';
    }
}
