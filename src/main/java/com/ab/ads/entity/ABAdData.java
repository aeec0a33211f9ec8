/*
 * Holds one ad returned by the platform, with its text, media links, app details, timing values
 * and flags, and lets it cross Android component or process boundaries through Parcelable as well
 * as through Java serialization. Callers fill an instance through the setters after the no-arg
 * constructor, or Android rebuilds one from a Parcel through CREATOR, which calls the protected
 * Parcel constructor. writeToParcel and that constructor share one fixed field order, so they must
 * be changed together. The nested frequency result goes into the parcel as a Parcelable, the image
 * list as a list and the express bean as a Serializable.
 */
package com.ab.ads.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.entity.express.ExpressAdBean;

import java.io.Serializable;
import java.util.List;

/**
 * 平台返回实体类
 */
public class ABAdData implements Parcelable, Serializable {

    /**
     * Fixed serialization id; changing it makes streams written with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8626151810972841570L;

    private String title;// 标题
    private String description;// 描述信息
    private String iconUrl;
    private List<Image> images;// 图片
    private int interactType;// 触发方式
    private int creativeType;// 素材类型
    /**
     * Boxed so null is a possible value distinct from 0; writeToParcel writes a presence byte
     * before the long so that null survives a parcel round trip.
     */
    private Long expiryTime;
    private String creativeUid;// 素材id
    private String videoUrl;
    private String landingUrl;
    private String appDownloadUrl;
    private String appName;
    private String appPkg;// 包名
    private int platformType;
    private String tmpUrl;
    private String placementId;
    private int countdown;

    private String audioUrl; // 音频地址
    private String videoMd5;
    private String impId;
    private boolean agGet;
    private AdData mAdExtra;

    /**
     * Written with writeParcelable, so a null value comes back as null from readParcelable.
     */
    private ABAdFrequencyResult frequencyResultVO; // 频次


    private boolean isSplashFullscreen;//是否全屏开屏

    /**
     * Starts true for instances built with the no-arg constructor; the Parcel constructor
     * overwrites it with the stored byte.
     */
    private boolean isAdMark = true;//是否显示广告标识
    public ABAdData() {


    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public String getCreativeUid() {
        return creativeUid;
    }

    public void setCreativeUid(String creativeUid) {
        this.creativeUid = creativeUid;
    }

    public Long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public int getInteractType() {
        return interactType;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public String getTmpUrl() {
        return tmpUrl;
    }

    public void setTmpUrl(String tmpUrl) {
        this.tmpUrl = tmpUrl;
    }

    /**
     * Goes into the parcel through writeSerializable, which only compiles because ExpressAdBean is
     * Serializable; the reading side casts the result back to ExpressAdBean.
     */
    private ExpressAdBean mAdBean;

    public ExpressAdBean getAdBean() {
        return mAdBean;
    }

    public void setAdBean(ExpressAdBean mAdBean) {
        this.mAdBean = mAdBean;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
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

    public String getImpId() {
        return impId;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public boolean isAgGet() {
        return agGet;
    }

    public void setAgGet(boolean agGet) {
        this.agGet = agGet;
    }

    public AdData getAdExtra() {
        return mAdExtra;
    }

    public void setAdExtra(AdData adExtra) {
        mAdExtra = adExtra;
    }

    public ABAdFrequencyResult getFrequencyResultVO() {
        return frequencyResultVO;
    }

    public void setFrequencyResultVO(ABAdFrequencyResult frequencyResultVO) {
        this.frequencyResultVO = frequencyResultVO;
    }

    public boolean isSplashFullscreen() {
        return isSplashFullscreen;
    }

    public void setSplashFullscreen(boolean splashFullscreen) {
        isSplashFullscreen = splashFullscreen;
    }

    public boolean isAdMark() {
        return isAdMark;
    }

    public void setAdMark(boolean adMark) {
        isAdMark = adMark;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a read on one side without the other shifts every
     * later value into the wrong field. For example expiryTime first reads a flag byte: 0 means
     * null and no long follows, and any other value means a long follows.
     */
    protected ABAdData(Parcel in) {
        title = in.readString();
        description = in.readString();
        iconUrl = in.readString();
        interactType = in.readInt();
        creativeType = in.readInt();
        if (in.readByte() == 0) {
            expiryTime = null;
        } else {
            expiryTime = in.readLong();
        }
        creativeUid = in.readString();
        videoUrl = in.readString();
        landingUrl = in.readString();
        appDownloadUrl = in.readString();
        appName = in.readString();
        appPkg = in.readString();
        platformType = in.readInt();
        tmpUrl = in.readString();
        placementId = in.readString();
        countdown = in.readInt();
        audioUrl = in.readString();
        videoMd5 = in.readString();
        impId = in.readString();
        // Booleans are stored as single bytes; any nonzero byte reads as true, matching the 1 or 0
        // that writeToParcel writes.
        agGet = in.readByte() != 0;
        isSplashFullscreen = in.readByte() != 0;
        isAdMark = in.readByte() != 0;
        // The class loader of ABAdFrequencyResult lets the parcel find that type's CREATOR when
        // rebuilding it.
        frequencyResultVO = in.readParcelable(ABAdFrequencyResult.class.getClassLoader());
        // readArrayList uses Image's class loader to rebuild the elements and returns an
        // ArrayList, or null if a null list was written.
        images = in.readArrayList(Image.class.getClassLoader());
        mAdBean = (ExpressAdBean) in.readSerializable();
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field by name to rebuild
     * instances, and newArray supplies typed arrays for parcels holding several ads.
     */
    public static final Creator<ABAdData> CREATOR = new Creator<ABAdData>() {
        @Override
        public ABAdData createFromParcel(Parcel in) {
            return new ABAdData(in);
        }

        @Override
        public ABAdData[] newArray(int size) {
            return new ABAdData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout that the Parcel constructor reads back; both
        // sides must stay in step.
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(iconUrl);
        dest.writeInt(interactType);
        dest.writeInt(creativeType);
        // A 0 or 1 flag byte comes before the optional long so the reader knows whether a long
        // follows.
        if (expiryTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(expiryTime);
        }
        dest.writeString(creativeUid);
        dest.writeString(videoUrl);
        dest.writeString(landingUrl);
        dest.writeString(appDownloadUrl);
        dest.writeString(appName);
        dest.writeString(appPkg);
        dest.writeInt(platformType);
        dest.writeString(tmpUrl);
        dest.writeString(placementId);
        dest.writeInt(countdown);
        dest.writeString(audioUrl);
        dest.writeString(videoMd5);
        dest.writeString(impId);
        dest.writeByte((byte) (agGet ? 1 : 0));
        dest.writeByte((byte) (isSplashFullscreen ? 1 : 0));
        dest.writeByte((byte) (isAdMark ? 1 : 0));
        dest.writeParcelable(frequencyResultVO, flags);
        dest.writeList(images);
        dest.writeSerializable(mAdBean);
    }
}
