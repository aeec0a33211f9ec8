/*
 * Immutable holder for how many Draw video ads one request asks for.
 */
package com.bravonor.adsdk.bean;

/**
 * Draw 视频广告位参数
 */
public class DrawSlot {
    private final int adNum;

    public DrawSlot(int adNum) {
        this.adNum = adNum;
    }

    public int getAdNum() {
        return adNum;
    }
}
