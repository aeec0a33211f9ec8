/*
 * Holds a camera's channel number and one untyped extra object that the caller sets and reads
 * back.
 */
package com.dalvafen.bussiness.device.common;

/**
 * 摄像机属性
 */
public class CamProperty {
    /** 通道号 */
    public int channel;

    private Object mExtra;

    public Object getExtra() {
        return mExtra;
    }

    public void setExtra(Object extra) {
        mExtra = extra;
    }
}
