/*
 * A popup window holding one zoom seek bar on a padded frame, built in code with no layout file.
 * The owner sets the listener once, then calls show with an anchor each time; the bar's listener
 * gets the level changes. A touch outside the window dismisses it.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.bravora.commonutils.weight.TimeLineSeekBar;

/**
 * The playback time bar's zoom popup: a seek bar of the zoom levels (0 to 3) shown above the zoom
 * button. Moving it reports the level to the listener.
 */
public class TimeLineSeekPopupWindow extends PopupWindow {

    private final TimeLineSeekBar mSeekBar;

    public TimeLineSeekPopupWindow(Context context) {
        super(context);
        // Sizes are in dp and converted with the screen density: at density 2 the padding is 16 px
        // and the bar 320 px wide.
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        int padding = (int) (8 * density);
        root.setPadding(padding, padding, padding, padding);
        mSeekBar = new TimeLineSeekBar(context);
        root.addView(mSeekBar, new FrameLayout.LayoutParams((int) (160 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A non-null background together with outside-touchable makes a touch outside the window
        // dismiss it.
        setOutsideTouchable(true);
    }

    public void setSeekBarListener(TimeLineSeekBar.SeekBarListener listener) {
        mSeekBar.setSeekBarListener(listener);
    }

    /**
     * Shows the bar above the anchor, centred on it, at the given level.
     */
    public void show(View anchor, int progress) {
        mSeekBar.setProgress(progress);
        View content = getContentView();
        // The content is measured with no limits so its natural size is known before the window is
        // shown, since the offsets below need it.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (!isShowing()) {
            // showAsDropDown places the window's top-left at the anchor's bottom-left plus the
            // offsets. For a 100×40 anchor and 200×60 content, x is -50 (centred) and y is -100,
            // which puts the window just above the anchor. When the window is already showing,
            // only the level changes and it does not move.
            showAsDropDown(anchor, (anchor.getWidth() - content.getMeasuredWidth()) / 2,
                    -anchor.getHeight() - content.getMeasuredHeight());
        }
    }
}
