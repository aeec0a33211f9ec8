/*
 * Base class for entries in a device list. It defines the integer view-type codes and stores each
 * entry's view type, removing flag and top priority. Subclasses such as ADInfo and NativeAdInfo
 * set mViewType in their constructors.
 */
package com.dalvafen.modulelist.pojo.list;

import com.dalvafen.modulelist.R;

public class ListItemInfo {

    /**
     * Each view-type code is distinct, running from 0 for a single device card to 13 for a native
     * ad.
     */
    public final static int ITEM_CARD = 0; //单个设备
    public final static int ITEM_CARD_NVR_4 = 1;//4个设备
    public final static int ITEM_CARD_NVR_6 = 2;//6个设备
    public final static int ITEM_CARD_NVR_8 = 3;//8个设备
    public final static int ITEM_CARD_NVR_9 = 4;//9个设备
    public final static int ITEM_CARD_NVR_13 = 5;//13个设备

    public final static int ITEM_CARD_NVR_16 = 6;//16个设备
    public final static int ITEM_CARD_NVR_12 = 7;//12个设备
    public final static int ITEM_CARD_GW = 8;//网关分组
    public final static int ITEM_ADD = 9;//添加设备
    public final static int ITEM_AD = 10;//广告
    public final static int ITEM_CARD_BLANK_SPACE = 11;//设备占位

    public final static int ITEM_CARD_TUYA = 12;//Tuya设备

    public final static int ITEM_NATIVE_AD = 13;//原生广告

    /**
     * Stays 0 (ITEM_CARD) unless a subclass constructor or setViewType changes it.
     */
    protected int mViewType;
    protected boolean mRemoving;
    /**
     * Stays -1 until setSettingTopPriority stores a value.
     */
    private int mSettingTopPriority = -1;
    /**
     * Static, so one value is shared by every ListItemInfo. Calling setDefaultThumbId on any
     * instance changes what getDefaultThumbId returns for all of them.
     */
    private static int mDefaultThumbId = R.mipmap.picture_split_screen_1;

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    public int getSettingTopPriority() {
        return mSettingTopPriority;
    }

    public void setSettingTopPriority(int settingTopPriority) {
        mSettingTopPriority = settingTopPriority;
    }

    public int getDefaultThumbId() {
        return mDefaultThumbId;
    }

    public void setDefaultThumbId(int defaultThumbId) {
        mDefaultThumbId = defaultThumbId;
    }

    public boolean isRemoving() {
        return mRemoving;
    }

    public void setRemoving(boolean removing) {
        this.mRemoving = removing;
    }
}
