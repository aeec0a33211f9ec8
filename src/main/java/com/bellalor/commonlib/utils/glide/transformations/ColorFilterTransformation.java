/*
 * Glide transformation that tints a bitmap with one colour, drawing the source onto a pooled
 * bitmap of the same size through a SRC_ATOP colour filter. Equality, hash and disk key depend
 * only on the colour, so transformations with the same colour share cached results.
 */
package com.bellalor.commonlib.utils.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.ByteStringDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public class ColorFilterTransformation extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID = ByteStringDecoder.decode(new byte[]{}, "");
    private final int color;

    public ColorFilterTransformation(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // The output keeps the source's size rather than outWidth and outHeight; a null config
        // falls back to ARGB_8888 because the pool needs a concrete config.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(),
                bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);

        setCanvasBitmapDensity(bitmap, result);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_ATOP paints the colour only where the source has coverage and keeps its alpha, so
        // transparent areas stay transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return result;
    }

    @Override
    public String toString() {
        return ByteStringDecoder.decode(new byte[]{}, "") + color + ByteStringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorFilterTransformation && ((ColorFilterTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + color * 10;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + color).getBytes(CHARSET));
    }
}
