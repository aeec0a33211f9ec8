/*
 * Divider with no side insets whose color and height come from resources.
 */
package com.bravora.commonutils.decoration;

import android.content.Context;

/**
 * 无边距的列表分割线，高度与颜色取自资源
 */
public class DefaultItemDecoration extends CommonItemDecoration {

    public DefaultItemDecoration(Context context, int heightRes, int colorRes) {
        // Takes heightRes before colorRes, the reverse of the parent's color-then-height order.
        super(context, context.getResources().getColor(colorRes),
                context.getResources().getDimensionPixelSize(heightRes), 0, 0);
    }
}
