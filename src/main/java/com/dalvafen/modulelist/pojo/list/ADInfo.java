/*
 * Holds a list entry of the ad view type. The constructor fixes the inherited view type to
 * ITEM_AD, and the entry carries a list of DataBean records plus a nativeBanner flag.
 */
package com.dalvafen.modulelist.pojo.list;

import java.io.Serializable;
import java.util.List;

public class ADInfo extends ListItemInfo {

    private List<DataBean> data;
    private boolean nativeBanner;

    /**
     * The view type starts as ITEM_AD, but the inherited setViewType can still change it later.
     */
    public ADInfo() {
        mViewType = ITEM_AD;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public boolean isNativeBanner() {
        return nativeBanner;
    }

    public void setNativeBanner(boolean nativeBanner) {
        this.nativeBanner = nativeBanner;
    }

    /**
     * Implements Serializable, so each record can go through Java serialization; it keeps an image
     * URL, a skip URL and an exDur value.
     */
    public static class DataBean implements Serializable {

        private String mADImageUrl;
        private String mADSkipUrl;
        private long exDur;

        public String getADImageUrl() {
            return mADImageUrl;
        }

        public void setADImageUrl(String ADImageUrl) {
            mADImageUrl = ADImageUrl;
        }

        public String getADSkipUrl() {
            return mADSkipUrl;
        }

        public void setADSkipUrl(String ADSkipUrl) {
            mADSkipUrl = ADSkipUrl;
        }

        public long getExDur() {
            return exDur;
        }

        public void setExDur(long exDur) {
            this.exDur = exDur;
        }
    }
}
