/*
 * Keeps a running count of Wi-Fi changes in the key-value log inherited from CommonStsLog. The log
 * counts as valid once the count is above zero.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.CommonStsLog;

/**
 * 修改设备 Wi-Fi 的日志，至少记录一次修改后才会上传。
 */
public class ChangeWifiLogger extends CommonStsLog implements ChangeWifiLogCollector {

    private static final String LOG_MODULE_CHANGE_WIFI = "ChangeWifi";
    private static final String CHANGE = "Change";

    /**
     * Cumulative total that starts at 0 for each instance and is written to the Change key after
     * every increment, so three calls leave Change = 3.
     */
    private int mChangeCount;

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return mChangeCount > 0;
    }

    @Override
    public void Change() {
        mChangeCount++;
        put(CHANGE, mChangeCount);
    }

    @Override
    protected void beforeGenContent() {

    }

    @Override
    public String getSource() {
        return LOG_MODULE_CHANGE_WIFI;
    }
}
