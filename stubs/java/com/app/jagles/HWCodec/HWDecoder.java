// Stand-in for the camera SDK (com.app.jagles, not available): the hardware video decoder. There
// is no video here, so no size is supported and players stay on software decoding; the instance
// methods keep the decoder's state only.
package com.app.jagles.HWCodec;

import android.media.MediaPlayer;

import com.bravora.commonutils.pojo.Size;
import com.dalvafen.bussiness.listener.CaptureCallback;

import java.io.IOException;

public class HWDecoder {
    public int mOffscreenTexture;

    private boolean mInited;
    private int mWidth;
    private int mHeight;
    private CaptureCallback mCaptureCallback;

    public static boolean canSupport(int width, int height) {
        return false;
    }

    /**
     * @return 支持的最大解码尺寸，不支持为 null
     */
    public static Size checkSupportSize() {
        return null;
    }

    public void initSurface() {
    }

    public void init(int width, int height, boolean h265) throws IOException {
        throw new IOException("no hardware decoder");
    }

    public boolean isInited() {
        return mInited;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void inputCompressBuffer(byte[] data, int length) {
    }

    public boolean GetUpdateSurface() {
        return false;
    }

    public void UpdateSurfaceImage() {
    }

    public void Draw(float[] matrix) {
    }

    public void captureImage(String path, int requestId) {
        if (mCaptureCallback != null) {
            mCaptureCallback.onCapture(false, requestId, 0);
        }
    }

    public void setCaptureCallback(CaptureCallback callback) {
        mCaptureCallback = callback;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
    }

    public void release() {
        mInited = false;
    }
}
