/*
 * Report event codes 1 to 5; getReportType returns the code, which is one more than the ordinal.
 */
package com.ab.ads.entity;

/**
 * 上报事件类型。
 */
public enum ReportType {
    REQUEST(1),
    EXPOSURE(2),
    CLICK(3),
    REWARD(4),
    VIDEO_COMPLETE(5);

    private final int reportType;

    ReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportType() {
        return reportType;
    }
}
