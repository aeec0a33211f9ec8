package com.dalvafen.bussiness.ad;

/**
 * Callbacks for one ad. The extras of onAdShow are varargs, so implementations must cope with an
 * empty array.
 */
public interface AdListener {
    /**
     * 广告加载中
     */
    public void onAdLoading(String platform, String type);
    /**
     * 广告加载成功
     */
    public void onAdReady();

    /**
     * 广告加载失败
     *
     * @param cacheMiss
     * @param reason
     */
    public void onAdFailed(boolean cacheMiss, String reason);

    /**
     * 广告显示
     * @param firstEntry
     */
    public void onAdShow(boolean firstEntry, Object... extras);

    /**
     * 广告被关闭
     */
    public void onAdDismissed();

    /**
     * 广告点击
     */
    public void onAdClick(String position);

    /**
     * 广告奖励
     */
    public void onAdReward();
}
