package com.tencent.scanlib.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the QBar SDK's "no code found" cover (not served): a dimmed layer the user taps
 * away.
 */
public class NoCodeView extends View {
    public NoCodeView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#66000000"));
    }
}
