/*
 * The read-only reply to a feed ad request: a text code, a message, and the bids as
 * PengTaiNativeBidBean entries.
 */
package com.bravonor.adsdk.PTAd;

import java.util.List;

/**
 * 鹏泰信息流广告请求的响应（Gson 解析）
 */
public class PengTaiNativeResponseBean {
    private String code;
    private String msg;
    private List<PengTaiNativeBidBean> bid;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<PengTaiNativeBidBean> getBid() {
        return bid;
    }
}
