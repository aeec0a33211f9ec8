/*
 * Records one add-device attempt under fixed field names through the inherited put, get and
 * remove, and reports AddDeviceV2 as its source. beforeGenContent pulls step and AP step data from
 * the AddDeviceLogManage singleton and fills ThirdType with 0 when nothing set it. result(int)
 * also edits the Msg field, so the order of calls to it and to msg() matters.
 */
package com.dalvafen.device.log.collector;

import android.text.TextUtils;

import com.dalvafen.modulelist.manager.AddDeviceLogManage;

import org.json.JSONArray;

public class AddDeviceLog extends AddDeviceLogCollector {

    private static final String LOG_MODULE_ADD_DEVICE = "AddDeviceV2";

    private static final String LOG_KEY_AP_STEP = "APStep";
    private static final String LOG_KEY_STEP = "Step";
    private static final String LOG_KEY_RESULT = "Result";
    private static final String LOG_KEY_CODE = "Code";
    private static final String LOG_KEY_MSG = "Msg";
    private static final String LOG_KEY_ADD_TYPE = "AddType";
    private static final String LOG_KEY_DEVICE_TYPE = "DeviceType";
    private static final String LOG_KEY_THIRD_TYPE = "ThirdType";
    private static final String LOG_KEY_DEVICE_ID = "DeviceID";

    private static final String DEFAULT_MSG = "[unknown]";

    @Override
    public void type(int type) {
        put(LOG_KEY_ADD_TYPE, type);
    }

    @Override
    public int getType() {
        // Returns -1 when type() was never called; otherwise the value that type() boxed is
        // unboxed back to int.
        Object type = get(LOG_KEY_ADD_TYPE);
        if (null == type){
            return -1;
        }
        return (int) type;
    }

    @Override
    public void deviceType(int deviceType) {
        put(LOG_KEY_DEVICE_TYPE, deviceType);
    }

    @Override
    public void thirdType(int thirdType) {
        put(LOG_KEY_THIRD_TYPE, thirdType);
    }

    @Override
    public void deviceId(String deviceId) {
        put(LOG_KEY_DEVICE_ID, deviceId);
    }

    @Override
    public void step(Object content) {
        put(LOG_KEY_STEP, content);
    }

    @Override
    public void result(int result) {
        put(LOG_KEY_RESULT , result);
        // Result 0 keeps any message already set and otherwise adds the placeholder, so
        // msg("timeout") followed by result(0) keeps "timeout". Result 1 removes the message, and
        // any other value leaves it unchanged.
        if (0 == result){
            if (null == get(LOG_KEY_MSG)) {
                put(LOG_KEY_MSG, DEFAULT_MSG);
            }
        } else if (1 == result){
            if (null != get(LOG_KEY_MSG)){
                remove(LOG_KEY_MSG);
            }
        }
    }

    /**
     * 结果与耗时等多项数据
     */
    @Override
    public void result(JSONArray result) {
        put(LOG_KEY_RESULT, result);
    }

    @Override
    public void code(String code) {
        // Null or empty codes are skipped, so any earlier code stays in place.
        if (!TextUtils.isEmpty(code)){
            put(LOG_KEY_CODE, code);
        }
    }

    @Override
    public void msg(String msg) {
        if (!TextUtils.isEmpty(msg)){
            put(LOG_KEY_MSG, msg);
        }
    }

    @Override
    protected void beforeGenContent() {
        // Writes the same Step key that step() uses, this time with the manager's page JSON.
        put(LOG_KEY_STEP, AddDeviceLogManage.getInstance().getPageJson());
        JSONArray APStep =  AddDeviceLogManage.getInstance().getApStepJsonArray();
        // The AP step field is added only when the manager holds a non-empty array.
        if (APStep != null && APStep.length() > 0){
            put(LOG_KEY_AP_STEP, APStep);
        }
        if (null == get(LOG_KEY_THIRD_TYPE)){
            put(LOG_KEY_THIRD_TYPE, 0);
        }
    }

    @Override
    public String getSource() {
        return LOG_MODULE_ADD_DEVICE;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
