/*
 * Declares the add-device log setters on top of CommonStsLog and keeps the newest instance in a
 * static slot, which restore() returns. clean() empties that slot and reinitializes the
 * AddDeviceLogManage singleton.
 */
package com.dalvafen.device.log.collector;

import com.dalvafen.http.log.CommonStsLog;

import org.json.JSONArray;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.bravora.commonutils.utils.DisplayUtil;

public abstract class AddDeviceLogCollector extends CommonStsLog {

    /**
     * Shared by all instances; each constructor overwrites it, so the last collector built is the
     * one held.
     */
    protected static AddDeviceLogCollector mLastCollector;

    public static AddDeviceLogCollector restore(){
        return mLastCollector;
    }

    public static void clean(){
        mLastCollector = null;
        AddDeviceLogManage.getInstance().init();
    }

    public AddDeviceLogCollector(){
        super();
        mLastCollector = this;
    }

    public abstract void type(int type);

    public abstract int getType();

    public abstract void deviceType(int deviceType);

    public abstract void thirdType(int thirdType);

    public abstract void deviceId(String deviceId);

    public abstract void step(Object content);

    public abstract void result(int result);

    public abstract void result(JSONArray result);

    public abstract void code(String code);

    public abstract void msg(String msg);

    @Override
    protected void afterUpload() {
        // The slot is cleared and ADD_DEVICE_PROCESS set to 1 only when this collector equals the
        // one in the slot; an older collector leaves both unchanged.
        if(equals(mLastCollector)){
            mLastCollector = null;
            DisplayUtil.ADD_DEVICE_PROCESS = 1;
        }
    }
}
