/*
 * Shows a decoded image file as a center-cropped thumbnail that fills the frame. It can resize the
 * frame to a given aspect ratio and hide itself after three seconds. Each setPath call removes any
 * pending hide, so the latest call decides whether and when the view disappears.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 截图成功后显示的截图缩略图
 */
public class ScreenshotNotifyView extends FrameLayout {

    private static final long AUTO_HIDE_DELAY = 3000;

    private final ImageView mImageView;
    private String mPath;
    /**
     * This runnable only hides the view; nothing in this class makes it visible again.
     */
    private final Runnable mHideRunnable = () -> setVisibility(GONE);

    public ScreenshotNotifyView(Context context) {
        this(context, null);
    }

    public ScreenshotNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示截图
     *
     * @param width    画面宽度（像素），缩略图按其宽高比显示
     * @param height   画面高度（像素）
     * @param autoHide 是否在几秒后自动隐藏
     */
    public void setPath(String path, int width, int height, boolean autoHide) {
        mPath = path;
        // decodeFile returns null when the file cannot be decoded, which leaves the image empty.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        mImageView.setImageBitmap(bitmap);
        // Height changes only when both sizes are positive and the layout has a fixed positive
        // width. Width 320 with a 1920x1080 frame gives 320*1080/1920 = 180, and the integer
        // division rounds down.
        if (width > 0 && height > 0 && getLayoutParams() != null && getLayoutParams().width > 0) {
            getLayoutParams().height = getLayoutParams().width * height / width;
            requestLayout();
        }
        // Clearing the pending hide first keeps an earlier auto-hide from hiding a newer
        // screenshot.
        removeCallbacks(mHideRunnable);
        if (autoHide) {
            postDelayed(mHideRunnable, AUTO_HIDE_DELAY);
        }
    }

    public String getPath() {
        return mPath;
    }
}
