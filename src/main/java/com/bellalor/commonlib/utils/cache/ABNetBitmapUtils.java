/*
 * Downloads a bitmap over HTTP on an AsyncTask worker and, back on the main thread, shows it in
 * the given ImageView and stores it in the disk tier and then the memory tier passed to the
 * constructor. Each getBitmap call starts a separate task carrying its own ImageView, URL and
 * sample size, so concurrent requests don't share decoding state. A failed or non-200 download
 * leaves the view unchanged and caches nothing.
 */
package com.bellalor.commonlib.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ByteStringDecoder;
import com.bellalor.commonlib.utils.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ABNetBitmapUtils {

    private ABLruCache menoryCacheUtils;
    private ABLocalCache localCacheUtils;
    /**
     * Sample size used by the two-argument getBitmap; the three-argument form overwrites it, so
     * later default calls reuse the last explicit value.
     */
    private int compressNumber = BITMAP_INSAMPLESIZE_ONE;

    public final static int BITMAP_INSAMPLESIZE_ONE = 1;
    public final static int BITMAP_INSAMPLESIZE_HALF = 2;
    public final static int BITMAP_INSAMPLESIZE_ONE_THIRD = 3;
    public final static int BITMAP_INSAMPLESIZE_ONE_QUARTER = 4;

    public ABNetBitmapUtils(ABLruCache menoryCacheUtils, ABLocalCache localCacheUtils) {
        this.menoryCacheUtils = menoryCacheUtils;
        this.localCacheUtils = localCacheUtils;
    }

    public ABNetBitmapUtils(ABLruCache menoryCacheUtils, ABLocalCache localCacheUtils, int compressNumber) {
        this.menoryCacheUtils = menoryCacheUtils;
        this.localCacheUtils = localCacheUtils;
        this.compressNumber = compressNumber;
    }

    public void getBitmap(ImageView imageView, String urlString) {
        this.getBitmap(imageView, urlString, this.compressNumber);
    }

    public void getBitmap(ImageView imageView, String urlString, int compressNumber) {
        this.compressNumber = compressNumber;
        // Arguments travel as an Object array whose order (ImageView, then URL, then Integer) must
        // match the casts in doInBackground.
        new ImageViewTask().execute(imageView, urlString, compressNumber);
    }

    class ImageViewTask extends AsyncTask<Object, Void, Bitmap> {
        private ImageView iv;
        private String url;
        private int compressNumber;

        @Override
        protected Bitmap doInBackground(Object... objects) {
            iv = (ImageView) objects[0];
            url = (String) objects[1];
            compressNumber = (Integer) objects[2];

            Bitmap mBitmap = downloadBitmap(url);
            return mBitmap;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, so touching the ImageView here is allowed; a null bitmap
            // means the download or decode failed.
            if (bitmap != null) {
                iv.setImageBitmap(bitmap);
                localCacheUtils.saveBitmap(url, bitmap);
                menoryCacheUtils.saveBitmap(url, bitmap);
            }
        }

        private Bitmap downloadBitmap(String url) {
            Bitmap bitmap = null;
            HttpURLConnection httpURLConnection = null;
            try {
                URL url1 = new URL(url);
                httpURLConnection = (HttpURLConnection) url1.openConnection();
                httpURLConnection.setConnectTimeout(3000);
                httpURLConnection.setReadTimeout(3000);
                httpURLConnection.setRequestMethod(ByteStringDecoder.decode(new byte[]{}, ""));
                int code = httpURLConnection.getResponseCode();
                if (code == 200) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Values of 1 or less keep full resolution; e.g. 2 keeps every other pixel in
                    // each dimension, giving a quarter of the pixels and memory.
                    if (this.compressNumber > 1) {
                        options.inSampleSize = this.compressNumber;
                    }
                    // Requests 2 bytes per pixel instead of 4; this is a preference the decoder
                    // may not honour.
                    options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    InputStream inputStream = httpURLConnection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                }
            } catch (Exception e) {
                LogUtils.w(ByteStringDecoder.decode(new byte[]{}, ""), e.getMessage(), true);
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return bitmap;
        }

    }

}
