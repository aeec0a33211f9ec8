/*
 * A SeekBar fixed to the range 0 to MAX_LEVEL. It installs its own change listener and forwards
 * only user-made changes to a SeekBarListener.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 回放时间轴缩放级别选择（0-3）
 */
public class TimeLineSeekBar extends SeekBar {

    public static final int MAX_LEVEL = 3;

    private SeekBarListener mListener;

    public TimeLineSeekBar(Context context) {
        this(context, null);
    }

    public TimeLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(MAX_LEVEL);
        // The bar registers its own change listener, so calling setOnSeekBarChangeListener from
        // outside replaces it and ends SeekBarListener callbacks.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check drops programmatic setProgress calls, so only dragging or key
                // input reaches the listener.
                if (fromUser && mListener != null) {
                    mListener.onTimeLineSeekProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setSeekBarListener(SeekBarListener listener) {
        mListener = listener;
    }

    public interface SeekBarListener {
        /**
         * @param progress 选中的级别（0-3）
         */
        void onTimeLineSeekProgress(int progress);
    }
}
