/*
 * Collects the fields of a delete-device statistics log and writes them into the log content when
 * it is generated. The setters only store values. beforeGenContent always puts the device id, puts
 * result and lvResult only when they are zero or more, and puts lvDesc only when it is not null.
 * getSource names the log "DelDevice".
 */
package com.dalvafen.modulelist.helper.log;

import com.dalvafen.http.log.CommonStsLog;

public class DelDeviceLogger extends CommonStsLog implements DelDeviceLogCollector {

    public static final String LOG_DEL_DEVICE          = "DelDevice";//删除设备
    public static final String LOG_KEY_DEVICE_ID       = "DeviceID";//设备id
    public static final String LOG_KEY_DELETE_RESULT   = "Result";//删除设备的结果
    public static final String LOG_KEY_LV_DELETE_RESULT = "LvResult";//删除设备的Lv结果
    public static final String LOG_KEY_LV_DESC          = "LvDesc";//Lv的返回描述

    private String       mId;
    /**
     * -1 marks the value as unset, so beforeGenContent leaves it out.
     */
    private int          mResult    = -1;
    private int          mLvResult    = -1;
    private String       mLvDesc;

    @Override
    public void id(String id) {
        mId = id;
    }

    @Override
    public void result(int result) {
        mResult = result;
    }

    @Override
    public void lvResult(int lvResult) {
        mLvResult = lvResult;
    }

    @Override
    public void lvDesc(String lvDesc) {
        mLvDesc = lvDesc;
    }

    @Override
    public boolean isUploaded() {
        // Always reports the log as not yet uploaded.
        return false;
    }

    @Override
    protected void beforeGenContent() {
        put(LOG_KEY_DEVICE_ID, mId);
        // A result left at -1 is omitted rather than written as -1.
        if (mResult >= 0) {
            put(LOG_KEY_DELETE_RESULT, mResult);
        }

        if (mLvResult >= 0) {
            put(LOG_KEY_LV_DELETE_RESULT, mLvResult);
        }

        if (mLvDesc != null) {
            put(LOG_KEY_LV_DESC, mLvDesc);
        }
    }

    @Override
    protected boolean verifySelf() {
        // Returns true whatever fields were set, including a null device id.
        return true;
    }

    @Override
    public String getSource() {
        return LOG_DEL_DEVICE;
    }
}
