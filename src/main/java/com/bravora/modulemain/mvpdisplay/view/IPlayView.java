package com.bravora.modulemain.mvpdisplay.view;

/**
 * 播放（直播、回放）界面：在显示界面之上加入播放结果的回调
 */
public interface IPlayView extends IDisplayView {

    /**
     * 播放出错
     *
     * @param error   错误码
     * @param channel 出错的通道
     */
    void showPlayError(int error, int channel);

    /**
     * 通道渲染出第一帧画面
     */
    void show4FirstFrame(int channel);

    /**
     * 录像结束的结果
     *
     * @param success  是否成功
     * @param duration 录像时长（毫秒）
     */
    void showRecordingResult(boolean success, long duration);
}
