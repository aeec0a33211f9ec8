/*
 * Glide transformation that hands the bitmap to Glide's circleCrop to cut it into a circle at the
 * requested size.
 */
package com.bellalor.commonlib.utils.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.ByteStringDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

@Deprecated
public class CropCircleTransformation extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID = ByteStringDecoder.decode(new byte[]{}, "");

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public String toString() {
        return ByteStringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the type, as there are no parameters, so every instance maps to
        // the same memory and disk cache keys.
        return o instanceof CropCircleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The constant ID alone feeds the disk key, matching the type-only equality.
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
