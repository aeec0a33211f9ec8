package com.dalvafen.bussiness.device.ptz.base;

import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.ptz.PTZPreset;

/**
 * 预置位，转到和删除交给所属的云台控制
 */
public class BasePTZPreset implements PTZPreset {
    int mPosition;
    int mValue;
    String mName;

    private final PTZ mPTZ;

    public BasePTZPreset(PTZ ptz) {
        mPTZ = ptz;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public int value() {
        return mValue;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void go() {
        mPTZ.go(mPosition);
    }

    @Override
    public void delete() {
        mPTZ.removePreset(mPosition);
    }
}
