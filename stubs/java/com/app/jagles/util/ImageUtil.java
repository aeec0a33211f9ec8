// Stand-in for the camera SDK (com.app.jagles, not available): loads an image file.
package com.app.jagles.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageUtil {
    private ImageUtil() {
    }

    /**
     * @return 图片，读不出为 null
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
