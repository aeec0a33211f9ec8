/*
 * Glide transformation that crops a bitmap to a circle through Glide's circleCrop and then strokes
 * a ring of a set width and colour over its edge. Width and colour are fixed at construction and
 * feed equals, hashCode and the disk cache key, so differently bordered variants are cached
 * separately.
 */
package com.bellalor.commonlib.utils.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ByteStringDecoder;
import com.bellalor.commonlib.utils.glide.transformations.internal.Utils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CropCircleWithBorderTransformation extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID = ByteStringDecoder.decode(new byte[]{}, "");

    private final int borderSize;
    private final int borderColor;

    public CropCircleWithBorderTransformation() {
        // Defaults: a border width of whatever Utils.toDp(4) returns, drawn in black.
        borderSize = Utils.toDp(4);
        borderColor = Color.BLACK;
    }

    public CropCircleWithBorderTransformation(int borderSize, int borderColor) {
        this.borderSize = borderSize;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        setCanvasBitmapDensity(toTransform, result);
        Paint paint = new Paint();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderSize);
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(result);
        // The ring is centred half a stroke inside the radius so its outer edge meets the circle's
        // edge; e.g. 200x200 with borderSize 8 gives radius 100, a circle drawn at 96, and a
        // stroke covering 92 to 100.
        float radius = Math.max(outWidth, outHeight) / 2f;
        canvas.drawCircle(outWidth / 2f, outHeight / 2f, radius - borderSize / 2f, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + borderSize + borderColor).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CropCircleWithBorderTransformation) {
            CropCircleWithBorderTransformation other = (CropCircleWithBorderTransformation) o;
            return other.borderSize == borderSize && other.borderColor == borderColor;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + borderSize * 100 + borderColor + 10;
    }
}
