/*
 * A single-line text view with an endlessly repeating marquee. Marquee scrolling runs only while
 * the view reports focus, so isFocused asks the callback, and returns true when none is set.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行跑马灯文字：是否滚动（视为获得焦点）由 NeedFocusCallBack 决定，没有回调时一直滚动
 */
public class ScrollTextView extends AppCompatTextView {

    private NeedFocusCallBack mCallBack;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    public void setNeedFocusCallBack(NeedFocusCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public boolean isFocused() {
        return mCallBack == null || mCallBack.isNeed();
    }

    public interface NeedFocusCallBack {
        /**
         * @return 当前是否需要滚动
         */
        boolean isNeed();
    }
}
