/*
 * The host app subclasses this and passes it to AdHubs.init. Each method answers whether one kind
 * of device data may be read.
 */
package com.drabenix.ads;

/**
 * 媒体控制 SDK 可以读取哪些设备信息
 */
public abstract class DrabenixCustomController {
    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseOaid();

    public abstract boolean isCanUseGaid();

    public abstract boolean isCanUseLocation();
}
