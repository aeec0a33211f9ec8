/*
 * Holds one ad as a plain serializable record: text, landing, video, download, impression and
 * click links, type values, images, expiry, timing, flags and the frequency result. Unlike
 * ABAdData it has no Parcelable support, so it travels only through Java serialization. Equality
 * and hashing depend only on placementId, so two records for the same placement count as one in
 * sets and as map keys, whatever their other fields hold.
 */
package com.ab.ads.entity;

import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.entity.express.ExpressAdBean;

import java.io.Serializable;
import java.util.List;

public class ABAdInfo2 implements Serializable {

    /**
     * Fixed serialization id; changing it makes previously serialized streams of this class fail
     * to load.
     */
    private static final long serialVersionUID = -5510026209688734576L;

    private String title;// 标题
    private String description;// 描述信息
    private String iconUrl;
    private String landingUrl;
    private String videoUrl;
    private String appDownloadUrl;
    private String impressionLink;
    private String clickLink;
    private int interactType;// 触发方式
    private int creativeType;// 素材类型
    private List<Image> images;// 图片
    /**
     * Boxed, so null is a possible value distinct from 0.
     */
    private Long expiryTime;
    private String creativeUid;// 素材id
    private String flowUniqueId;//聚合流量唯一流水ID
    private String tmp_url;

    private String placementId;
    private int countdown;// 倒计时间


    private String impId;
    private String audioUrl; // 音频地址

    /**
     * ABAdFrequencyResult is Serializable, so this field is stored along with the record when it
     * is serialized.
     */
    private ABAdFrequencyResult frequencyResultVO; // 频次

    public String getImpId() {
        return impId;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getImpressionLink() {
        return impressionLink;
    }

    public void setImpressionLink(String impressionLink) {
        this.impressionLink = impressionLink;
    }

    public String getClickLink() {
        return clickLink;
    }

    public void setClickLink(String clickLink) {
        this.clickLink = clickLink;
    }

    public int getInteractType() {
        return interactType;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public Long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getCreativeUid() {
        return creativeUid;
    }

    public void setCreativeUid(String creativeUid) {
        this.creativeUid = creativeUid;
    }

    public String getTmp_url() {
        return tmp_url;
    }

    public void setTmp_url(String tmp_url) {
        this.tmp_url = tmp_url;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Java serialization of this record fails at runtime unless ExpressAdBean and everything it
     * holds can be serialized.
     */
    private ExpressAdBean mAdBean;

    public ExpressAdBean getAdBean() {
        return mAdBean;
    }

    public void setAdBean(ExpressAdBean adBean) {
        mAdBean = adBean;
    }

    private boolean adGet;

    public boolean isAdGet() {
        return adGet;
    }

    public void setAdGet(boolean adGet) {
        this.adGet = adGet;
    }

    public String getFlowUniqueId() {
        return flowUniqueId;
    }

    public void setFlowUniqueId(String flowUniqueId) {
        this.flowUniqueId = flowUniqueId;
    }

    private boolean isSplashFullscreen;


    public boolean isSplashFullscreen() {
        return isSplashFullscreen;
    }

    public void setSplashFullscreen(boolean splashFullscreen) {
        isSplashFullscreen = splashFullscreen;
    }

    public ABAdFrequencyResult getFrequencyResultVO() {
        return frequencyResultVO;
    }



    /**
     * Starts true for every new record; only a call to setAdMark(false) clears it.
     */
    private boolean isAdMark = true;//是否显示广告标识

    public boolean isAdMark() {
        return isAdMark;
    }

    public void setAdMark(boolean adMark) {
        isAdMark = adMark;
    }

    public void setFrequencyResultVO(ABAdFrequencyResult frequencyResultVO) {
        this.frequencyResultVO = frequencyResultVO;
    }

    /**
     * Compares only placementId: two records with placementId "p1" and different titles are equal.
     * The argument's placementId is dereferenced, so it must be non-null; a null argument or an
     * object of another type fails the instanceof test and returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ABAdInfo2) {
            return ((ABAdInfo2) obj).getPlacementId().equals(getPlacementId());
        } else
            return false;
    }

    /**
     * Hashes placementId alone so that it agrees with equals; placementId must be set before the
     * record is hashed, because a null value throws NullPointerException here.
     */
    @Override
    public int hashCode() {
        return placementId.hashCode();
    }
}
