/*
 * Parameters handed to BitmapDecoder for sizing a decode.
 */
package com.xyz.newad.hudong.imageloader;

import android.widget.ImageView;

/**
 * 缩放时需设定的参数
 *
 */
public final class RequestParams {

    ImageView target;
    ImageSize viewSize;

    String uri;

    ImageSize targetSize;
}
