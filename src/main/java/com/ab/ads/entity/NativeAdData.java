/*
 * Carries the display and link data of one native ad: texts, URLs, package and app names, video
 * URL and position, cover image and video policy. It is Serializable because LandingPageLauncher
 * passes a whole instance to a web activity as an Intent extra. The accessors use capitalized
 * names and set or return fields directly, with no validation.
 */
package com.ab.ads.entity;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.Image;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so a non-null cover_img or policy must
 * itself be serializable, or writing the extra fails.
 */
public class NativeAdData implements Serializable {

    public String GetClickUrl() {
        return click_url;
    }

    public String GetLandingUrl() {
        return landing_url;
    }

    public String GetIconUrl() {
        return icon_url;
    }

    public String GetDownloadUrl() {
        return download_url;
    }

    public String GetTitle() {
        return title;
    }

    public String GetDesc() {
        return desc;
    }

    public String GetAppName() {
        return app_name;
    }

    public String GetPkgName() {
        return pkg_name;
    }

    public String GetVideoUrl() {
        return video_url;
    }

    public int GetVideoPos() {
        return pos;
    }

    public Image GetCoverImg() {
        return cover_img;
    }

    public ABAdNativeVideoPolicy GetVideoPolicy() {
        return policy;
    }

    public String GetShowImgUrl() {
        return show_img_url;
    }

    public void SetClickUrl(String url) {
        click_url = url;
    }

    public void SetLandingUrl(String url) {
        landing_url = url;
    }

    public void SetDownloadUrl(String url) {
        download_url = url;
    }

    public void SetIconUrl(String url) {
        icon_url = url;
    }

    public void SetTitle(String title) {
        this.title = title;
    }

    public void SetDesc(String desc) {
        this.desc = desc;
    }

    public void SetAppName(String name) {
        app_name = name;
    }

    public void SetPkgName(String name) {
        pkg_name = name;
    }

    public void SetVideoUrl(String url) {
        video_url = url;
    }

    public void SetVideoPos(int pos) {
        this.pos = pos;
    }

    /**
     * Pairs with GetCoverImg despite the different name; both use cover_img.
     */
    public void SetCoverImage(Image img) {
        cover_img = img;
    }

    public void SetVideoPolicy(ABAdNativeVideoPolicy policy) {
        this.policy = policy;
    }

    public void SetShowImgUrl(String show_img_url) {
        this.show_img_url = show_img_url;
    }

    private String click_url;
    private String landing_url;
    private String icon_url;
    private String download_url;
    private String title;
    private String desc;
    private String app_name;
    private String pkg_name;
    private String video_url;
    /**
     * Video position; it reads as 0 until SetVideoPos is called, while the string fields read as
     * null.
     */
    private int pos;
    private Image cover_img;
    private ABAdNativeVideoPolicy policy;
    private String show_img_url;
}
