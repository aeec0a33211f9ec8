package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

/**
 * Stand-in for NewbieGuide's controller: shows the guide's first page as an overlay on the
 * activity's content, and removes it. A guide with a label is shown once unless alwaysShow is set
 * (the shown labels are kept in shared preferences).
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private FrameLayout overlay;

    Controller(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        if (overlay != null || builder.guidePages.isEmpty()) {
            return;
        }
        SharedPreferences sp = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!builder.alwaysShow && builder.label != null && sp.getBoolean(builder.label, false)) {
            return;
        }
        // Only the first page is shown, and a tap never moves on to another page. NewbieGuide
        // instead steps through every added page in order, so a guide with several pages ends here
        // after its first page.
        final GuidePage page = builder.guidePages.get(0);
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(builder.activity) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    for (HighLight highLight : page.getHighLights()) {
                        RectF rect = highLight.getRectF(overlay);
                        if (rect != null && rect.contains(event.getX(), event.getY())
                                && highLight.getOptions() != null
                                && highLight.getOptions().onClickListener != null) {
                            highLight.getOptions().onClickListener.onClick(this);
                            return true;
                        }
                    }
                    if (page.isEverywhereCancelable()) {
                        remove();
                    }
                }
                return true;
            }
        };
        overlay.setBackgroundColor(page.getBackgroundColor());
        overlay.setClickable(true);
        if (page.getLayoutResId() != 0) {
            View view = LayoutInflater.from(builder.activity).inflate(page.getLayoutResId(), overlay, false);
            overlay.addView(view);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.label != null) {
            sp.edit().putBoolean(builder.label, true).apply();
        }
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    public void remove() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
