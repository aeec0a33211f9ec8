/*
 * Mutable holder for landing page share data; title, description, image and landing URL stay null
 * until set.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 落地页分享给媒体的数据。
 */
public class ABAdShareData {
    private String title;
    private String desc;
    private String imgUrl;
    private String landingUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }
}
