/*
 * Collects request-side report data for one ad request: SDK version strings, device load values,
 * placement, ad type, per-platform timeouts and a growing list of union request entries. Each
 * ABAdUnionReqData entry records one platform attempt with its ids, start and end times, outcome
 * flags and error details. copyBaseData starts a new request from an existing one by carrying over
 * only its placement, type and timeouts. The class and its nested entries are Serializable, so the
 * whole record can be serialized as one object graph.
 */
package com.ab.ads.entity;

import com.StringDecoder3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdRequestInfo implements Serializable {

    /**
     * Version strings default to "" rather than null, so they return a non-null value even before
     * any setter runs.
     */
    private String ABSDKVersion = "";
    private String GDTSDKVersion = "";
    private String TTSDKVersion = "";
    private String BDSDKVersion = "";
    private String KSSDKVersion = "";
    /**
     * Unlike the version fields, these and the load values below start as null.
     */
    private String firstTime;
    private String flowUniqueId;

    /**
     * Stored as strings; the class does no parsing or unit conversion on them.
     */
    private String cpuUsage;
    private String memTotal;
    private String memFree;


    /**
     * Builds a fresh instance that carries only adType, placementId and the six timeout values.
     * Version strings reset to "", firstTime, flowUniqueId and the load values to null, and the
     * union list to a new empty list, so entries added to the copy never show up in the original.
     * For example, a source with placementId "p1", totalTimeout 3000 and two union entries yields
     * a copy with "p1", 3000 and no entries.
     */
    public AdRequestInfo copyBaseData() {
        AdRequestInfo newInfo = new AdRequestInfo();
        newInfo.setAdType(adType);
        newInfo.setPlacementId(placementId);

        newInfo.setTotalTimeout(totalTimeout);
        newInfo.setAbTimeout(abTimeout);
        newInfo.setGdtTimeout(gdtTimeout);
        newInfo.setTtTimeout(ttTimeout);
        newInfo.setBdTimeout(bdTimeout);
        newInfo.setKsTimeout(ksTimeout);
        return newInfo;
    }

    public String getABSDKVersion() {
        return ABSDKVersion;
    }

    public void setABSDKVersion(String ABSDKVersion) {
        this.ABSDKVersion = ABSDKVersion;
    }

    public String getGDTSDKVersion() {
        return GDTSDKVersion;
    }

    public void setGDTSDKVersion(String GDTSDKVersion) {
        this.GDTSDKVersion = GDTSDKVersion;
    }

    public String getTTSDKVersion() {
        return TTSDKVersion;
    }

    public void setTTSDKVersion(String TTSDKVersion) {
        this.TTSDKVersion = TTSDKVersion;
    }

    public String getBDSDKVersion() {
        return BDSDKVersion;
    }

    public void setBDSDKVersion(String BDSDKVersion) {
        this.BDSDKVersion = BDSDKVersion;
    }

    public String getKSSDKVersion() {
        return KSSDKVersion;
    }

    public void setKSSDKVersion(String KSSDKVersion) {
        this.KSSDKVersion = KSSDKVersion;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getFlowUniqueId() {
        return flowUniqueId;
    }

    public void setFlowUniqueId(String flowUniqueId) {
        this.flowUniqueId = flowUniqueId;
    }

    public String getCpuUsage() {
        return cpuUsage;
    }

    public void setCpuUsage(String cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public String getMemTotal() {
        return memTotal;
    }

    public void setMemTotal(String memTotal) {
        this.memTotal = memTotal;
    }

    public String getMemFree() {
        return memFree;
    }

    public void setMemFree(String memFree) {
        this.memFree = memFree;
    }

    /**
     * No unit or range is enforced here; the value is 0 until set.
     */
    private int totalTimeout;//总超时

    public int getTotalTimeout() {
        return totalTimeout;
    }

    public void setTotalTimeout(int totalTimeout) {
        this.totalTimeout = totalTimeout;
    }

    /**
     * One timeout per platform prefix; copyBaseData copies all five along with totalTimeout.
     */
    private int abTimeout;
    private int gdtTimeout;
    private int ttTimeout;
    private int bdTimeout;
    private int ksTimeout;

    public int getAbTimeout() {
        return abTimeout;
    }

    public void setAbTimeout(int abTimeout) {
        this.abTimeout = abTimeout;
    }

    public int getGdtTimeout() {
        return gdtTimeout;
    }

    public void setGdtTimeout(int gdtTimeout) {
        this.gdtTimeout = gdtTimeout;
    }

    public int getTtTimeout() {
        return ttTimeout;
    }

    public void setTtTimeout(int ttTimeout) {
        this.ttTimeout = ttTimeout;
    }

    public int getBdTimeout() {
        return bdTimeout;
    }

    public void setBdTimeout(int bdTimeout) {
        this.bdTimeout = bdTimeout;
    }

    public int getKsTimeout() {
        return ksTimeout;
    }

    public void setKsTimeout(int ksTimeout) {
        this.ksTimeout = ksTimeout;
    }

    private String placementId;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    private int adType;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Created with the instance and never replaced, so it is never null and each request owns its
     * own list.
     */
    private List<ABAdUnionReqData> mABAdUnionReqDataList = new ArrayList<>();

    /**
     * Appends rather than replaces despite the set prefix: two calls leave two entries in call
     * order, and a null argument is added as an entry.
     */
    public void setAbAdUnionReqData(ABAdUnionReqData abAdUnionReqData) {
        mABAdUnionReqDataList.add(abAdUnionReqData);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes to it change this request's
     * entries.
     */
    public List<ABAdUnionReqData> getABAdUnionReqDataList() {
        return mABAdUnionReqDataList;
    }

    /**
     * Fields use snake_case names while the accessors use camelCase names that differ in places:
     * getErrorStr returns error_reason and getUnionPlacementId returns union_place_id. Java
     * serialization stores the fields under their snake_case names.
     */
    public static class ABAdUnionReqData implements Serializable {

        private String platform_type = ""; // 平台类型
        private String union_place_id = ""; // 广告代码位ID
        private String union_app_id = ""; // 应用ID
        /**
         * Start and end times start as the results of these StringDecoder3.decode calls rather
         * than as literals; setStartTime and setEndTime replace them.
         */
        private String start_time = StringDecoder3.decode(new byte[]{}, ""); // 申请广告时间
        private String end_time = StringDecoder3.decode(new byte[]{}, "");
        /**
         * Until set, the four booleans read false and error_code and node_type read 0.
         */
        private boolean is_get_ad;
        private String error_reason = ""; // 错误原因
        private int error_code; // 错误码
        private boolean is_time_out; // 超时
        private boolean is_can_show; // 可展示
        private int node_type; // 节点类型
        private boolean is_bottom_ad;

        public String getPlatformType() {
            return platform_type;
        }

        public void setPlatformType(String platform_type) {
            this.platform_type = platform_type;
        }

        public String getUnionPlacementId() {
            return union_place_id;
        }

        public void setUnionPlacementId(String union_place_id) {
            this.union_place_id = union_place_id;
        }

        public String getUnionAppId() {
            return union_app_id;
        }

        public void setUnionAppId(String union_app_id) {
            this.union_app_id = union_app_id;
        }

        public String getStartTime() {
            return start_time;
        }

        public void setStartTime(String start_time) {
            this.start_time = start_time;
        }

        public String getEndTime() {
            return end_time;
        }

        public void setEndTime(String end_time) {
            this.end_time = end_time;
        }

        public boolean isGetAd() {
            return is_get_ad;
        }

        public void setGetAd(boolean get_ad) {
            is_get_ad = get_ad;
        }

        public String getErrorStr() {
            return error_reason;
        }

        public void setErrorStr(String error_reason) {
            this.error_reason = error_reason;
        }

        public int getErrorCode() {
            return error_code;
        }

        public void setErrorCode(int error_code) {
            this.error_code = error_code;
        }

        public boolean isTimeout() {
            return is_time_out;
        }

        public void setTimeout(boolean time_out) {
            is_time_out = time_out;
        }

        public boolean isCanShow() {
            return is_can_show;
        }

        public void setCanShow(boolean can_show) {
            is_can_show = can_show;
        }

        public int getNodeType() {
            return node_type;
        }

        public void setNodeType(int node_type) {
            this.node_type = node_type;
        }

        public boolean isBottomAd() {
            return is_bottom_ad;
        }

        public void setBottomAd(boolean bottom_ad) {
            is_bottom_ad = bottom_ad;
        }

    }
}
