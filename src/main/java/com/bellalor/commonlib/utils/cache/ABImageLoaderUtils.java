/*
 * Shows a URL's bitmap in an ImageView by trying an in-memory LRU cache, then a file on external
 * storage, then an HTTP download. One lazily built instance holds all three tiers, and the network
 * tier receives the other two so that each download is written back to both. A disk hit is
 * promoted into memory before returning. clearCache empties the memory tier when
 * ABDateUtils.getTimeDef, given a time string read from shared preferences and the current time,
 * returns at least 2.
 */
package com.bellalor.commonlib.utils.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ByteStringDecoder;
import com.bellalor.commonlib.utils.ABDateUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;

public class ABImageLoaderUtils {

    private static volatile ABImageLoaderUtils imageLoaderUtils;

    /**
     * Double-checked locking on a volatile field, so concurrent first calls still end up sharing
     * one instance.
     */
    public static ABImageLoaderUtils getInstance() {
        if (imageLoaderUtils == null) {
            synchronized (ABImageLoaderUtils.class) {
                if (imageLoaderUtils == null)
                    imageLoaderUtils = new ABImageLoaderUtils();
            }
        }
        return imageLoaderUtils;
    }

    private ABLruCache menoryCacheUtils;
    private ABLocalCache localCacheUtils;
    private ABNetBitmapUtils netBitmapUtils;

    public void setImageViewFromBitmap(ImageView iv, String url) {
        setImageViewFromBitmap(iv, url, 1);
    }

    /**
     * The tiers are created on first use; insampleSize only reaches the download path, since
     * cached bitmaps come back at whatever size they were stored.
     */
    public void setImageViewFromBitmap(ImageView imageView, String url, int insampleSize) {

        if (menoryCacheUtils == null)
            menoryCacheUtils = new ABLruCache();
        if (localCacheUtils == null)
            localCacheUtils = new ABLocalCache();
        if (netBitmapUtils == null) {
            netBitmapUtils = new ABNetBitmapUtils(menoryCacheUtils, localCacheUtils);
        }
        Bitmap bitmap = menoryCacheUtils.getBitmap(url);
        if (bitmap != null) {
            setImageView(imageView, bitmap);
            return;
        }
        bitmap = localCacheUtils.getBitmap(url);
        if (bitmap != null) {
            setImageView(imageView, bitmap);
            menoryCacheUtils.saveBitmap(url, bitmap);
            return;
        }
        netBitmapUtils.getBitmap(imageView, url, insampleSize);

    }

    private void setImageView(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void clearCache() {
        long long_TimeDef = ABDateUtils.getTimeDef(SharePreferUtil.getString(ByteStringDecoder.decode(new byte[]{}, "")), ABDateUtils.getNowTime());

        if (menoryCacheUtils != null) {
            if (long_TimeDef >= 2) {
                menoryCacheUtils.clearCache();
            }
        } else {
            if (long_TimeDef >= 2) {
                menoryCacheUtils = new ABLruCache();
                menoryCacheUtils.clearCache();
            }
        }

    }

}
