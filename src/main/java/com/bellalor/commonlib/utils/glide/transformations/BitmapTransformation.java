/*
 * Base class for Glide bitmap transformations: the final transform validates the requested size,
 * resolves the original-size marker to the source's dimensions, and passes the bitmap and Glide's
 * BitmapPool to the subclass's transform. Subclasses must supply equals, hashCode and
 * updateDiskCacheKey because Glide builds its memory and disk cache keys from them, so instances
 * that draw differently must not compare equal.
 */
package com.bellalor.commonlib.utils.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.ByteStringDecoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

public abstract class BitmapTransformation implements Transformation<Bitmap> {

    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException(ByteStringDecoder.decode(new byte[]{}, "") + outWidth
                    + ByteStringDecoder.decode(new byte[]{}, "") + outHeight
                    + ByteStringDecoder.decode(new byte[]{}, ""));
        }

        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();
        // Integer.MIN_VALUE means the original size was requested
        int finalWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
        int finalHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;

        Bitmap transformed = transform(context.getApplicationContext(), bitmapPool, toTransform, finalWidth, finalHeight);

        final Resource<Bitmap> result;
        // Returning the input unchanged reuses the incoming resource; a new bitmap is wrapped with
        // the pool so Glide can recycle it on release.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = BitmapResource.obtain(transformed, bitmapPool);
        }

        return result;
    }

    protected abstract Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth,
            int outHeight);

    /**
     * Copies the density of the first argument onto the second; subclasses pass the source first
     * and the output second so the result keeps the source's scale.
     */
    void setCanvasBitmapDensity(Bitmap canvasBitmap, Bitmap screenBitmap) {
        screenBitmap.setDensity(canvasBitmap.getDensity());
    }

    @Override
    public abstract boolean equals(Object o);

    @Override
    public abstract int hashCode();

    @Override
    public abstract void updateDiskCacheKey(MessageDigest messageDigest);
}
