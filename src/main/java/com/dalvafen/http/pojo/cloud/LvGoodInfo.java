/*
 * Plain Serializable bean for one product inside LvGoodsListInfo.Data, holding identifiers,
 * display texts, an icon address, a channel count and the product's kind, cycle, length and video
 * type. It does not extend BaseInfo, so it carries no error fields and no raw-JSON toString.
 */
package com.dalvafen.http.pojo.cloud;

import java.io.Serializable;

public class LvGoodInfo implements Serializable {

    private int goods_id;
    /**
     * Named icon_url here where GoodsInfo uses goods_imgurl; Gson binds by field name, so each
     * bean reads only its own key.
     */
    private String icon_url;
    private String goods_name;
    private String goods_describe;
    private String goods_detail;
    /**
     * The only count field here; unlike GoodsInfo there is no goods_count or allow_buy, so no
     * purchase restriction is read.
     */
    private int channel_count;
    private String product_name;
    private String product_describe;
    /**
     * A String, like service_ceil in GoodsInfo, while the numeric product fields below are ints.
     */
    private String product_ceil;
    private int product_kind;
    /**
     * product_cycle and product_length are stored as received; no arithmetic happens on them here.
     */
    private int product_cycle;
    private int product_length;
    /**
     * Called type_video in GoodsInfo; a missing value leaves 0.
     */
    private int video_type;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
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

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_describe() {
        return product_describe;
    }

    public void setProduct_describe(String product_describe) {
        this.product_describe = product_describe;
    }

    public String getProduct_ceil() {
        return product_ceil;
    }

    public void setProduct_ceil(String product_ceil) {
        this.product_ceil = product_ceil;
    }

    public int getProduct_kind() {
        return product_kind;
    }

    public void setProduct_kind(int product_kind) {
        this.product_kind = product_kind;
    }

    public int getProduct_cycle() {
        return product_cycle;
    }

    public void setProduct_cycle(int product_cycle) {
        this.product_cycle = product_cycle;
    }

    public int getProduct_length() {
        return product_length;
    }

    public void setProduct_length(int product_length) {
        this.product_length = product_length;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }
}
