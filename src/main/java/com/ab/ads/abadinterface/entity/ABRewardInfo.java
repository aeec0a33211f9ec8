/*
 * Mutable holder for reward details plus video size and orientation; strings and transId stay null
 * and numbers stay 0 until set.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 激励视频的奖励信息、尺寸和方向。
 */
public class ABRewardInfo {
    private String rewardUserId;
    private String rewardName;
    private int rewardAmount;
    /**
     * Typed as Object, so any kind of transaction id can be stored and callers must cast it when
     * reading.
     */
    private Object transId;
    private String extra;
    private int width;
    private int height;
    private int orientation;

    public String getRewardUserId() {
        return rewardUserId;
    }

    public void setRewardUserId(String rewardUserId) {
        this.rewardUserId = rewardUserId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public Object getTransId() {
        return transId;
    }

    public void setTransId(Object transId) {
        this.transId = transId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
