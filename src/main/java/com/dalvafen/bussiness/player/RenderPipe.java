/*
 * Contract between players and a rendering surface that can show several screens at once. It
 * covers split layout and screen selection, per-screen loading indicators, capture and recording
 * with callbacks, gesture switches for scroll, scale and double click, fish-eye parameters, image
 * textures, thumbnails, display and wall modes, and cruise. Implementations report their own
 * teardown through isDestroy.
 */
package com.dalvafen.bussiness.player;

import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;
import com.dalvafen.bussiness.player.listener.SurfaceCallback;
import com.bravora.commonutils.pojo.Size;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 渲染管道
 **/
public interface RenderPipe {

    /**
     * Kept only in source, so it leaves nothing at run time; it declares no members and lists no
     * allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ScaleType {
    }

    /**
     * Named to match scaleScreen's scaleType argument; STOP is the only negative value, the others
     * are 0 and 1.
     */
    int SCALE_TYPE_STOP = -1;
    int SCALE_TYPE_OUT = 0;
    int SCALE_TYPE_IN = 1;

    void showLoading(int index);

    void dismissLoading(int index);

    void setScreenCount(int count);

    void setSplit(int mode);

    int getSplitMode();

    void setRecordCallback(RecordCallback callback);

    void capture(String path, int width, int height);

    void startRecording(String path, int type);

    void startRecording(String path, int width, int height, int rotate);

    void stopRecording(boolean isSaved);

    void enableScroll(boolean enable);

    void enableKeepAspect(boolean enable, int index);

    boolean isKeepAspect(int index);

    void selectScreen(int index);

    int getSelectedScreenIndex();

    void resetPosition(boolean isAnim, int index);

    void enableScale(boolean enable);

    void enableDoubleClick(boolean enable);

    void resetScaleScreen(int index);

    /**
     * params is varargs, so callers may pass any number of floats, including none.
     */
    void scaleScreen(int scaleType, float... params);

    Size getFrameSize(int index);

    void loadImageTexture(String imagePath, int imageWidth, int imageHeight);

    void removeImageTexture();

    boolean isRecording();

    /**
     * The orientation matrix arrives as raw bytes with a separate length, together with the page
     * and screen index it belongs to.
     */
    void setFishEyeParams(int page, int index, float centerX, float centerY, float radius,
                          float panLimit, float tiltLimit,
                          float offset, int lensType, byte[] orientationMatrix, int matrixLength, boolean isZoom);

    void cleanFishEyeParamFlag();

    void cleanFishEyeParamFlagOnce();

    float[] getObjectPosition(int index, boolean isXYZ, int page);

    void setSurfaceCallback(SurfaceCallback callback);

    void setOnRenderChangedListener(OnRenderChangedListener listener);

    boolean isThumbSaved(int index);

    void saveThumb(int index);

    int getDisplayMode();

    void setDisplayMode(int mode);

    int getPageCount();

    void cleanTexture();

    void setWallMode(boolean isWallMode);

    boolean isWallMode();

    int getPage();

    void setCaptureCallback(CaptureCallback callback);

    void disableOSDTexture();

    void setBorderColor(int color);

    void markSingleScreen(boolean isSingleScreen);

    boolean isDestroy();

    boolean cruise(boolean isCruise);

    boolean cruiseEnable();
}
