/*
 * Ad type codes 1 to 8. getAdType returns the number, not the ordinal, so constants may be
 * reordered but their numbers must stay as they are.
 */
package com.ab.ads.constant;

/**
 * 广告类型，编号从 1 开始，与服务端配置里的类型编号一致。
 */
public enum AdType {
    SPLASH_AD(1),
    BANNER_AD(2),
    INTERSTITIAL(3),
    NATIVE_AD(4),
    REWARD_VIDEO_AD(5),
    FULLSCREEN_VIDEO_AD(6),
    DRAW_VIDEO_AD(7),
    AUDIO_AD(8);

    private final int adType;

    AdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
