/*
 * A RecyclerView whose height can be capped, either from the maxHeight layout attribute or from
 * setMaxHeight. onMeasure narrows the height spec only when the parent offers more than the cap; a
 * value of 0 or less leaves measuring unchanged. Every constructor calls init, which also sets
 * fixed size and the default item animator.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.R;

/**
 * 功能：可以设置最大高度的RecyclerView
 */
public class JARecyclerView extends RecyclerView {

    /** recyclerView的最大高度 */
    private int mMaxHeight = 0;

    public JARecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public JARecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public JARecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context,AttributeSet attrs) {
        // Declares that adapter content changes do not change the view's own size.
        setHasFixedSize(true);
        // 设置默认的item动画
        setItemAnimator(new DefaultItemAnimator());
        if(attrs != null) {
            // 读取布局属性中设置的最大高度
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JARecyclerView);
            // getLayoutDimension also accepts match_parent and wrap_content, which are negative
            // constants, so they fail the > 0 check and leave the cap off.
            mMaxHeight = typedArray.getLayoutDimension(R.styleable.JARecyclerView_maxHeight, mMaxHeight);
            typedArray.recycle();
        }
    }

    /**
     * Does not request a layout, so the new cap applies from the next measure pass.
     */
    public void setMaxHeight(int height) {
        mMaxHeight = height;
    }

    /**
     * 根据设置的最大高度重新设置recyclerView的高度
     * @param widthMeasureSpec 宽度测量值的Spec
     * @param heightMeasureSpec 高度测量值的Spec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度
        if (mMaxHeight > 0) {
            // When the offered height exceeds the cap, the spec becomes AT_MOST the cap. A parent
            // offering 800 with a cap of 500 measures at most 500; an offer of 300 is left alone.
            // An EXACTLY spec also becomes AT_MOST, so content may end up shorter than the cap.
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (height > mMaxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
