/*
 * Plain holder of one ad unit's report values: source, placement, priority, timing and the shown
 * flag.
 */
package com.ab.ads.adapter;

/**
 * 广告流里一个广告单元的上报数据。
 */
public class AdUnitReportData {
    public String source;
    public String placementId;
    public long gap;
    public int priority;
    public boolean shown;
    public long costTime;
    public long duration;
}
