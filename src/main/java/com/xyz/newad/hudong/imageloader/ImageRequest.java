/*
 * One load of a URL into a view, passed between the caller, the dispatcher threads and the result
 * handler. It measures the target at construction and builds a key from the URL and size. It
 * carries the decoded bitmap, or the raw GIF stream, until deliver shows it.
 */
package com.xyz.newad.hudong.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.xyz.newad.hudong.device2.DeviceInfo2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 一个请求
 */
public final class ImageRequest {

    private ImageLoader loader;

    /**
     * Weak, so a pending request does not keep a discarded view alive; a cleared reference makes
     * it count as cancelled.
     */
    private WeakReference targetRef;

    private Bitmap bitmap;

    private int errorResId;

    private int loadingResId;

    private int width;

    private int height;

    private Uri uri;

    private String key;

    /**
     * Set only for GIF URLs by the disk-cache dispatcher and consumed in deliver.
     */
    private InputStream inputStream;

    public ImageRequest(ImageLoader loader, String url, Object target, int errorResId, int loadingResId) {
        this.loader = loader;
        uri = Uri.parse(url);
        targetRef = new WeakReference(target);
        this.errorResId = errorResId;
        this.loadingResId = loadingResId;
        // Measuring runs on the constructing thread and throws for any target that is not a View.
        if (target instanceof View) {
            ImageSize fixSize = DataBaseEventBean.measureView((View) target);
            width = fixSize.width;
            height = fixSize.height;
        } else {
            throw new RuntimeException("暂不支持view以外的控件!");
        }
        key = uri.toString() + "_w" + width + "_h" + height;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * True when the view is gone or the tracker holds a different key for it, i.e. display was
     * called again on the same view with another URL or size.
     */
    public final boolean isCancelled() {
        boolean flag = targetRef.get() == null;
        if (!flag) {
            DeviceInfo2 tracker = loader.getTracker();
            int key0 = targetRef.get().hashCode();
            String requestKey = tracker.getValue(key0);
            if (!this.key.equals(requestKey))
                return true;
            else
                return false;
        }
        return flag;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final Object getTarget() {
        return targetRef.get();
    }

    public final Uri getUri() {
        return uri;
    }

    public final ImageSize getSize() {
        return new ImageSize(width, height);
    }

    public final String getKey() {
        return key;
    }

    public final String getUrl() {
        return uri.toString();
    }

    /**
     * Returns true only when something counts as shown, which lets ResultHandler cache the bitmap.
     * On success it clears the tracker entry for the view.
     */
    public final boolean deliver() {
        if (isCancelled())
            return false;
        Bitmap bitmap = this.bitmap;
        ImageView imageView = (ImageView) targetRef.get();
        if (imageView == null) {
            return false;
        }
        // A GIF URL returns true even when nothing is set, e.g. a target that is not a
        // GifImageView or a null stream. Its bitmap stays null, so nothing is cached.
        if (uri.toString().endsWith(".gif")) {
            if (targetRef.get() instanceof GifImageView) {
                GifImageView gifView = (GifImageView) targetRef.get();
                if (inputStream != null) {
                    try {
                        // Uses available() as the buffer size, so the whole cached stream can be
                        // buffered at once.
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(
                                inputStream,
                                inputStream.available());
                        GifDrawable gifDrawable = new GifDrawable(bufferedInputStream);
                        gifView.setImageDrawable(gifDrawable);
                    } catch (IOException io) {
                        io.printStackTrace();
                    }
                }
            }
        } else {
            if (bitmap != null)
                imageView.setImageBitmap(bitmap);
            else
                return false;
        }

        DeviceInfo2 tracker = loader.getTracker();
        tracker.removeValue(targetRef.get().hashCode());
        return true;

    }

    public final void showErrorPlaceholder() {
        ImageView imageView = (ImageView) targetRef.get();
        // Nothing changes when errorResId is 0, which is what the builder passes.
        if (targetRef != null && imageView != null && errorResId != 0) {
            imageView.setImageResource(errorResId);
        }
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }
}
