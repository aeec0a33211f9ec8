/*
 * Plain options object with public fields the app sets before asking for a video view.
 */
package com.ab.ads.abadinterface.configs;

/**
 * 原生视频的播放设置。
 */
public class ABAdNativeVideoPolicy {

    /**
     * 自动播放的网络条件，ordinal 与联盟平台的取值一致。
     */
    public enum AutoPlayPolicy {
        Wifi,
        Always,
        Never
    }

    /**
     * Defaults: autoplay on Wifi, muted, no replay, and cover, progress bar and user controls
     * shown.
     */
    public AutoPlayPolicy autoPlayPolicy = AutoPlayPolicy.Wifi;
    public boolean videoMuted = true;
    public boolean autoReplay;
    public boolean coverImageEnable = true;
    public boolean progressViewEnable = true;
    public boolean userControlEnable = true;

    public ABAdNativeVideoPolicy() {
    }

    /**
     * 是否循环播放
     */
    public boolean isCyclePlay() {
        // Reads autoReplay, so cycling and auto replay are the same setting.
        return autoReplay;
    }
}
