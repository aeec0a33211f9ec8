/*
 * Bean holding the order parameters returned for WeChat Pay, all as strings, plus the inherited
 * error fields.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 微信支付下单参数。
 */
public class CloudWeChatInfo extends BaseInfo {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Gson binds by field name, so the JSON key must be spelled packge exactly; renaming the field
     * changes which key is read.
     */
    private String packge;
    private String nonce_str;
    /**
     * Kept as a String, so no numeric conversion happens during parsing.
     */
    private String timestamp;
    /**
     * Passed through as received; nothing here computes or checks it.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackge() {
        return packge;
    }

    public void setPackge(String packge) {
        this.packge = packge;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
