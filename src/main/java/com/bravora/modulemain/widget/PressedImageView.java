/*
 * Gives an image view a touch cue by resetting its alpha whenever its drawable state changes.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image button that dims while it is pressed or disabled, so a touch shows without extra art. */
public class PressedImageView extends AppCompatImageView {

    private static final float PRESSED_ALPHA = 0.5f;

    public PressedImageView(Context context) {
        this(context, null);
    }

    public PressedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this flag the view would not enter the pressed state on touch, so it would never
        // dim when pressed.
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || !isEnabled() ? PRESSED_ALPHA : 1f);
    }
}
