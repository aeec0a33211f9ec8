/*
 * Draw native video ad whose layout the app builds itself. It exposes the creative's title,
 * description, icon, images, creative type and interaction type for that layout, and a video view
 * built for an Activity with a playback policy. registerViewForInteraction ties the app's
 * container, its clickable views and the logo view to the ad so shows and clicks reach the
 * listener. The remaining calls control playback and release the ad.
 */
package com.ab.ads.abadinterface;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawNativeAdInteractionListener;

import java.util.List;
import java.util.Map;

public interface ABDrawNativeVideoAd extends BaseAttributeInterface {
    String getTitle();

    String getDesc();

    String getIconUrl();

    List<Image> getImageList();

    AdCreativeType getCreativeType();

    AdInteractType getInteractType();

    View getVideoView(Activity activity, ABAdNativeVideoPolicy videoPolicy);

    /**
     * clickViews maps each clickable region to the app's view for it; ClickType.getFlag gives that
     * region's ordinal.
     */
    void registerViewForInteraction(ViewGroup adContainer, Map<ClickType, View> clickViews,
            ABDrawNativeAdInteractionListener interactionListener, ViewGroup adLogo);

    void setCanInterruptVideoPlay(boolean canInterruptVideoPlay);

    void setPauseIcon(Bitmap bitmap);

    void destroyNativeAd();

    void resume();
}
