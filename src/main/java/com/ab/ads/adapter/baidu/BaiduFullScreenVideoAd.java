/*
 * Wraps a Baidu FullScreenVideoAd behind the common full-screen video interface. The constructor
 * receives only context and request data; the SDK ad arrives later through setFullScreenVideoAd.
 * showFullScreenVideoAd plays that ad, marks the wrapper spent and reports the show through the
 * shared Baidu reporter. The listener is stored and returned by getInteractionListener, but
 * nothing in this class calls it.
 */
package com.ab.ads.adapter.baidu;

import android.content.Context;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.adapter.AdAdapterBase;
import com.ab.ads.bd.BaiduAdManager;
import com.ab.ads.entity.AdData;
import com.ab.ads.constants.AdPlatformType;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;

/**
 * 封装 ABFullScreenVideo 代理
 */
public class BaiduFullScreenVideoAd extends AdAdapterBase implements ABFullScreenVideoAd {
    /**
     * Null until setFullScreenVideoAd is called; showFullScreenVideoAd tolerates that.
     */
    private FullScreenVideoAd fullScreenVideoAd;
    private ABFullScreenVideoInteractionListener interactionListener;
    private Context context;
    private boolean shown = false;
    private boolean dismissed = false;
    private String placementId;
    private String requestId;
    private AdData adRequest;

    public BaiduFullScreenVideoAd(Context context, String placementId, String requestId, AdData adRequest) {
        this.context = context;
        this.placementId = placementId;
        this.requestId = requestId;
        this.adRequest = adRequest;
    }

    public FullScreenVideoAd getFullScreenVideoAd() {
        return fullScreenVideoAd;
    }

    public void setFullScreenVideoAd(FullScreenVideoAd fullScreenVideoAd) {
        this.fullScreenVideoAd = fullScreenVideoAd;
    }

    @Override
    public void setInteractionListener(ABFullScreenVideoInteractionListener listener) {
        this.interactionListener = listener;
    }

    public ABFullScreenVideoInteractionListener getInteractionListener() {
        return interactionListener;
    }
    @Override
    public void showFullScreenVideoAd() {
        // shown flips before the null check. Even without an SDK ad the wrapper becomes invalid,
        // and a show is still reported below.
        shown = true;
        if (null != fullScreenVideoAd) {
            fullScreenVideoAd.show();
        }

        // Sent with the BD platform type, the placement and the request id from construction. Two
        // show calls send two reports.
        reportAdShow(BaiduAdManager.getInstance().getReporter(), adRequest.getBaseInfo().copyBaseData(), AdPlatformType.BD.getPlatformType(), unionPlacementId(), requestId);

    }

    @Override
    public boolean isAdValid() {
        // Valid until the first show call; nothing resets shown.
        return !shown;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kBDPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }
}
