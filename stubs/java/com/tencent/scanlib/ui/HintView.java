package com.tencent.scanlib.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the QBar SDK's hint bar (not served): a line of text.
 */
public class HintView extends TextView {
    public HintView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#99000000"));
    }

    public void setShowText(String text) {
        setText(text);
    }
}
