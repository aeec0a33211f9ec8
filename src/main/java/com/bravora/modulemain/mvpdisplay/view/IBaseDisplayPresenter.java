/*
 * Declares the operations a display presenter offers its view, with the view type bound through
 * the generic parameter: stream readiness, per-channel recording, cruise start and stop,
 * full-screen switching, capture, channel selection and sound control. It holds no state of its
 * own, and every method is left to the implementing class.
 */
package com.bravora.modulemain.mvpdisplay.view;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

public interface IBaseDisplayPresenter<V extends IBaseView> extends IBasePresenter<V> {

    /**
     * 是否准备就绪，即可以开始拉流了
     * @return 是否准备就绪
     */
    boolean isEnabled();

    /**
     * 设置SurfaceView是否已经准备好
     * @param enable 是否准备好
     * @param reload 是否重新拉流
     */
    void setEnabled(boolean enable, boolean reload);

    int getCurrentChannel();

    boolean isRecording(int channel);

    void screenOrientationChange(int orientation);

    void startRecord();

    void stopRecord(boolean includeWindow);

    void stopAllRecord();

    /**
     * 开始轮巡
     * @return 是否成功开始轮巡
     */
    boolean startCruise();

    void stopCruise();

    /**
     * 切换播放窗口全屏/独显
     * @return 切换后全屏/独显的结果true是全屏false是独显
     */
    boolean switchFullScreen();

    /**
     * 是否是全屏
     * @return 是否是全屏
     */
    boolean isVideoFullScreen();

    /**
     * 截图
     */
    void capture();

    void captureThumb(int channelId);

    void selectChannel(int channel);

    boolean isOnToday(long startTime);

    void setOldSoundStare(boolean isOldSoundStare);

    void setArguments(Bundle arg);

    boolean checkRecording(String identify);

    /**
     * Because isCruise is a varargs array, callers may leave it out, so an implementation can
     * receive an empty array and must check its length before reading the first element.
     */
    void enableSound(boolean enable, boolean isOldStatus, boolean... isCruise);

}
