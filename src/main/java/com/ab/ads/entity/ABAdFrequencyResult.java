/*
 * Holds the backend's frequency result for one app and placement: two flags, an ordered list of
 * platform entries and a remaining impression count. It is Parcelable so it can travel inside
 * ABAdData's parcel, and Serializable for Java serialization. writeToParcel and the Parcel
 * constructor share one field order, so a change on one side must be mirrored on the other.
 */
package com.ab.ads.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 后台返回频次结果
 */
 public class ABAdFrequencyResult implements Parcelable, Serializable {

    private String appId;
    private String placementId;

    private boolean funnel; // 是否过漏斗
    private boolean impressionFlag; // 是否符合
    /**
     * Elements are PlatformSortItem objects, which are only Serializable, so writeList stores each
     * one through Java serialization inside the parcel.
     */
    private List<PlatformSortItem> platformTypeSort; // 次序字段
    private int totalRemainImpressionCount;// 剩余展示次数


    /**
     * Pairs a platform number with a sort value; being Serializable lets it be stored in the
     * parcel list and in Java serialization of the outer object.
     */
    public static class PlatformSortItem implements Serializable {

        private int platformType;// 平台编号
        private int sort;

        public int getPlatformType() {
            return platformType;
        }

        public void setPlatformType(int platformType) {
            this.platformType = platformType;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public boolean isFunnel() {
        return funnel;
    }

    public void setFunnel(boolean funnel) {
        this.funnel = funnel;
    }

    public boolean isImpressionFlag() {
        return impressionFlag;
    }

    public void setImpressionFlag(boolean impressionFlag) {
        this.impressionFlag = impressionFlag;
    }

    public List<PlatformSortItem> getPlatformTypeSort() {
        return platformTypeSort;
    }

    public void setPlatformTypeSort(List<PlatformSortItem> platformTypeSort) {
        this.platformTypeSort = platformTypeSort;
    }

    public int getTotalRemainImpressionCount() {
        return totalRemainImpressionCount;
    }

    public void setTotalRemainImpressionCount(int totalRemainImpressionCount) {
        this.totalRemainImpressionCount = totalRemainImpressionCount;
    }

    /**
     * Reads two strings, two flag bytes, the list and then the count, which is the same order
     * writeToParcel uses; any nonzero flag byte becomes true.
     */
    protected ABAdFrequencyResult(Parcel in) {
        appId = in.readString();
        placementId = in.readString();
        funnel = in.readByte() != 0;
        impressionFlag = in.readByte() != 0;
        // PlatformSortItem's class loader lets the serialized list items resolve their class when
        // read back.
        platformTypeSort = in.readArrayList(PlatformSortItem.class.getClassLoader());
        totalRemainImpressionCount = in.readInt();
    }

    /**
     * Leaves every field at its default: null strings and list, false flags and a count of 0.
     */
    public ABAdFrequencyResult() {

    }

    public static final Creator<ABAdFrequencyResult> CREATOR = new Creator<ABAdFrequencyResult>() {
        @Override
        public ABAdFrequencyResult createFromParcel(Parcel in) {
            return new ABAdFrequencyResult(in);
        }

        @Override
        public ABAdFrequencyResult[] newArray(int size) {
            return new ABAdFrequencyResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as 1 or 0 bytes and the list goes out before the count, matching the
        // order the Parcel constructor reads.
        dest.writeString(appId);
        dest.writeString(placementId);
        dest.writeByte((byte) (funnel ? 1 : 0));
        dest.writeByte((byte) (impressionFlag ? 1 : 0));
        dest.writeList(platformTypeSort);
        dest.writeInt(totalRemainImpressionCount);
    }
}
