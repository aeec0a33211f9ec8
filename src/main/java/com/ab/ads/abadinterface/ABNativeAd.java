/*
 * Read-only view of one loaded native ad: its text, images, URLs and creative and interaction
 * types, plus the calls needed to show and track it. A caller reads the content, optionally
 * obtains a video view under an ABAdNativeVideoPolicy, registers its container and clickable views
 * keyed by ClickType together with an ABAdNativeListener, and finally calls destroyNativeAd.
 */
package com.ab.ads.abadinterface;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdNativeListener;

import java.util.List;
import java.util.Map;

public interface ABNativeAd extends BaseAttributeInterface {
    /**
     * 标题
     */
    String getTitle();

    /**
     * 内容
     */
    String getDesc();

    /**
     * 图片
     */
    List<Image> getImageList();

    AdCreativeType getCreativeType();

    /**
     * AdInteractType sits beside getLandingUrl and getDownloadUrl, which give the two target URLs
     * an ad can carry.
     */
    AdInteractType getInteractType();

    String getLandingUrl();

    /**
     * App下载地址
     */
    String getDownloadUrl();

    /**
     * 文本推荐icon
     */
    String getIconUrl();

    /**
     * 音频url
     */
    String getAudioUrl();

    /**
     * 获取视频view
     * @param activity
     * @param policy
     */
	View getVideoView(Activity activity, ABAdNativeVideoPolicy policy);

    
    /**
     * 资源注册
     *
     * @param container       需要注册的view
     * @param clickViews      可被点击的view 的集合
     * @param clickListener   监听点击
     */
    void registerViewForInteraction(ViewGroup container, Map<ClickType, View> clickViews, ABAdNativeListener clickListener, ViewGroup creativeViewCtl);

    /**
     * Pairs with registerViewForInteraction, which registers the views this ad is shown in.
     */
    void destroyNativeAd();

    /**
     * 继续播放
     */
    void resume();

    /**
     * 获取广告位id
     */
    String getPlacementId();
}
