/*
 * Loads images into ImageViews through Glide, using a lazily created singleton. One path loads the
 * URL as is; the other darkens the bitmap with a color-filter transformation before display.
 */
package com.bellalor.commonlib.utils.glide;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bellalor.commonlib.utils.glide.transformations.ColorFilterTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片
 */
public class GlideUtils {
    /**
     * The field is volatile so the double-checked lock in getInstance never hands out a half-built
     * instance.
     */
    private static volatile GlideUtils sInstance;

    public static GlideUtils getInstance() {
        if (sInstance == null) {
            synchronized (GlideUtils.class) {
                if (sInstance == null) sInstance = new GlideUtils();
            }
        }
        return sInstance;
    }

    public void load(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle, so the load stops when
        // the context goes away.
        Glide.with(context).load(url).into(imageView);
    }

    /** 加载后蒙一层半透明黑色，作为背景 */
    public void loadTransform(Context context, String url, ImageView imageView) {
        // The filter color has alpha 128 of 255, about half-opaque black, laid over the loaded
        // bitmap.
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new ColorFilterTransformation(Color.argb(128, 0, 0, 0))))
                .into(imageView);
    }
}
