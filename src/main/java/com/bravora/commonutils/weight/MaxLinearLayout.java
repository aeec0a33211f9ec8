/*
 * A LinearLayout with optional maximum width and height read from the max_width and max_height
 * attributes. onMeasure shrinks only the size in each measure spec and keeps the parent's mode; a
 * value of 0 disables that limit. The caps are set only from XML, because there are no setters.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bravora.commonutils.R;

public class MaxLinearLayout extends LinearLayout {

    /**
     * Pixel limits, 0 meaning no limit; both stay 0 when the view is created without attributes.
     */
    private int mMaxWidth;
    private int mMaxHeight;

    /**
     * All constructors chain into the four-argument one, so the attribute reading happens in one
     * place.
     */
    public MaxLinearLayout(Context context) {
        this(context,null);
    }

    public MaxLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MaxLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MaxLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxLinearLayout);
            mMaxWidth = typedArray.getDimensionPixelSize(R.styleable.MaxLinearLayout_max_width, 0);
            mMaxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxLinearLayout_max_height, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxWidth > 0) {
            final int widthValue = MeasureSpec.getSize(widthMeasureSpec);
            // Only the size is replaced. EXACTLY 900 with a cap of 600 becomes EXACTLY 600. An
            // UNSPECIFIED spec keeps its mode, so it still does not bound the child measurement.
            if (widthValue > mMaxWidth) {
                final int mode = MeasureSpec.getMode(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth,mode);
            }
        }

        if (mMaxHeight > 0) {
            final int heightValue = MeasureSpec.getSize(heightMeasureSpec);
            // Same rule as width: an offered height above the cap is lowered to the cap under the
            // original mode; smaller offers pass through unchanged.
            if (heightValue > mMaxHeight) {
                final int mode = MeasureSpec.getMode(heightMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight,mode);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
