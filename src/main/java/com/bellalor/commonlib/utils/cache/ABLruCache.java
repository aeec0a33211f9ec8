/*
 * Wraps an Android LruCache of bitmaps keyed by URL, with a byte budget of one eighth of the
 * process's maximum heap, and records the current time in shared preferences on every insert.
 */
package com.bellalor.commonlib.utils.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.ByteStringDecoder;
import com.bellalor.commonlib.utils.ABDateUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;

public class ABLruCache {
    private LruCache<String,Bitmap> lruCache;

    public ABLruCache(){
        // E.g. a 256 MB heap gives a 32 MB budget; sizeOf reports each bitmap's byte count, so the
        // limit counts bytes, not entries.
        long maxMemory = Runtime.getRuntime().maxMemory()/8;
        lruCache = new LruCache<String,Bitmap>((int)maxMemory){

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void saveBitmap(String urlString,Bitmap bitmap){
        lruCache.put(urlString, bitmap);
        SharePreferUtil.putString(ByteStringDecoder.decode(new byte[]{}, ""), ABDateUtils.getNowTime());
    }

    public Bitmap getBitmap(String urlString){
        return lruCache.get(urlString);
    }

    public void clearCache(){
        lruCache.evictAll();
    }

}
