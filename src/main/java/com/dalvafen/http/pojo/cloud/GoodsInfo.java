/*
 * Bean for one purchasable cloud-storage product: display texts and an image address, counts, a
 * service kind, cycle, length and video type, plus a purchase restriction. It extends BaseInfo, so
 * parsed items carry error fields and the raw-JSON toString. The allow_buy codes are the three int
 * constants at the end of the class.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 云存储商品。allow_buy 取 NOT_LIMIT / ALLOW_BUY / NOT_ALLOW_BUY。
 */
public class GoodsInfo extends BaseInfo {

    private int goods_id;
    /**
     * Image address as received; it is not validated here.
     */
    private String goods_imgurl;
    private String goods_name;
    /**
     * goods_describe and goods_detail are two separate texts, both kept as received.
     */
    private String goods_describe;
    private String goods_detail;
    /**
     * goods_count and channel_count are separate ints; nothing here relates them.
     */
    private int goods_count;
    private int channel_count;
    private String service_name;
    private String service_describe;
    /**
     * A String, unlike the numeric service fields, so any formatting is left to the caller.
     */
    private String service_ceil;
    private int type_kind;
    /**
     * service_cycle and service_length are stored as sent; this class does no arithmetic on them.
     */
    private int service_cycle;
    private int service_length;
    private int type_video;
    /**
     * Compare with the constants below; a response without allow_buy leaves 0, which equals
     * NOT_LIMIT.
     */
    private int allow_buy;
    /**
     * Stays null when absent.
     */
    private String spe_type_name;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_imgurl() {
        return goods_imgurl;
    }

    public void setGoods_imgurl(String goods_imgurl) {
        this.goods_imgurl = goods_imgurl;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_describe() {
        return goods_describe;
    }

    public void setGoods_describe(String goods_describe) {
        this.goods_describe = goods_describe;
    }

    public String getGoods_detail() {
        return goods_detail;
    }

    public void setGoods_detail(String goods_detail) {
        this.goods_detail = goods_detail;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_describe() {
        return service_describe;
    }

    public void setService_describe(String service_describe) {
        this.service_describe = service_describe;
    }

    public String getService_ceil() {
        return service_ceil;
    }

    public void setService_ceil(String service_ceil) {
        this.service_ceil = service_ceil;
    }

    public int getType_kind() {
        return type_kind;
    }

    public void setType_kind(int type_kind) {
        this.type_kind = type_kind;
    }

    public int getService_cycle() {
        return service_cycle;
    }

    public void setService_cycle(int service_cycle) {
        this.service_cycle = service_cycle;
    }

    public int getService_length() {
        return service_length;
    }

    public void setService_length(int service_length) {
        this.service_length = service_length;
    }

    public int getType_video() {
        return type_video;
    }

    public void setType_video(int type_video) {
        this.type_video = type_video;
    }

    public int getAllow_buy() {
        return allow_buy;
    }

    public void setAllow_buy(int allow_buy) {
        this.allow_buy = allow_buy;
    }

    public String getSpe_type_name() {
        return spe_type_name;
    }

    public void setSpe_type_name(String spe_type_name) {
        this.spe_type_name = spe_type_name;
    }

    /**
     * These are static final, so Gson skips them when parsing or writing; they only name the
     * allow_buy codes.
     */
    public static final int NOT_LIMIT = 0;
    public static final int ALLOW_BUY = 1;
    public static final int NOT_ALLOW_BUY = 2;
}
