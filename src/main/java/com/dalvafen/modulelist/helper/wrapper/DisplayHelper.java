/*
 * Answers display questions for one device. It creates a DisplayOption cache lazily and reads the
 * timezone and daylight-saving flag from the device's Options. It works out the offset between the
 * device clock and the phone clock. For shared devices it decides whether live and recorded video
 * may be shown.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.absInterface.DisplayAPI;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.cache.DisplayCache;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.TimeZone;

/**
 * 设备显示配置：画面设置缓存在 DisplayCache，时区来自设备参数，分享设备按权限决定能否预览与回放。
 */
public class DisplayHelper implements DisplayAPI {

    /**
     * 分享权限位：预览 1，回放 2。
     */
    private static final int SHARE_LIVE = 1;
    private static final int SHARE_PLAYBACK = 2;

    private static final long HOUR = 3600 * 1000L;

    private final DeviceWrapper mWrapper;
    private DisplayOption mCache;

    public DisplayHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    @Override
    public DisplayOption getCache() {
        if (mCache == null) {
            // Created on the first request and reused for the life of the helper.
            mCache = DisplayCache.getNewInstance(mWrapper.getUID());
        }
        return mCache;
    }

    private Options options() {
        // Null when the wrapper has no device, and every caller treats that as no data.
        return mWrapper.getDevice() == null ? null : mWrapper.getDevice().getOptions();
    }

    @Override
    public Integer getTimezone() {
        Options options = options();
        return options == null ? null : options.getTimezone(false);
    }

    @Override
    public int getDST() {
        Options options = options();
        Boolean dst = options == null ? null : options.isDaylightSavingTimeEnabled(false);
        // A null flag counts as off.
        return dst != null && dst ? 1 : 0;
    }

    @Override
    public long getTimezoneOffset() {
        Integer timezone = getTimezone();
        if (timezone == null) {
            return 0;
        }
        long phoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // Device hours plus one when DST is on, in ms, minus the phone's current offset. Example:
        // zone 8 with DST off on a phone at UTC+1 gives (8+0)h − 1h = 7h = 25,200,000 ms.
        return (timezone + getDST()) * HOUR - phoneOffset;
    }

    @Override
    public boolean isLiveEnabled() {
        // Own devices always pass; shared devices need bit 1 of the share mask here, and bit 2 for
        // playback below.
        return !mWrapper.isFromShare() || mWrapper.getShare().isAllow(SHARE_LIVE);
    }

    @Override
    public boolean isPlaybackEnabled() {
        return !mWrapper.isFromShare() || mWrapper.getShare().isAllow(SHARE_PLAYBACK);
    }
}
