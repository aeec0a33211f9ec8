package com.bravonor.adsdk.TTAd;

import android.content.Context;
import android.view.View;

import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;

/**
 * 一条 Draw 视频广告（穿山甲模板或快手），展示与点击经 NativeListener 上报
 */
public class DrawModelAdData implements DrawModelAd {
    private final Context context;
    private final TTNativeExpressAd ttAd;
    private final KsDrawAd ksAd;
    private final String adSlotId;
    /** 1 为快手 */
    private final int type;
    private String nativeUuid;
    private NativeListener nativeListener;

    public DrawModelAdData(Context context, TTNativeExpressAd ttAd, KsDrawAd ksAd, String adSlotId, int type) {
        this.context = context;
        this.ttAd = ttAd;
        this.ksAd = ksAd;
        this.adSlotId = adSlotId;
        this.type = type;
        if (ttAd != null) {
            ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int adType) {
                    if (nativeListener != null) {
                        nativeListener.click("tt", 0, "", "", DrawModelAdData.this.adSlotId, "draw", nativeUuid);
                    }
                }

                @Override
                public void onAdShow(View view, int adType) {
                    if (nativeListener != null) {
                        nativeListener.show("tt", 0, "", "", DrawModelAdData.this.adSlotId, "draw", nativeUuid);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                }
            });
        }
        if (ksAd != null) {
            ksAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (nativeListener != null) {
                        nativeListener.click("ks", 0, "", "", DrawModelAdData.this.adSlotId, "draw", nativeUuid);
                    }
                }

                @Override
                public void onAdShow() {
                    if (nativeListener != null) {
                        nativeListener.show("ks", 0, "", "", DrawModelAdData.this.adSlotId, "draw", nativeUuid);
                    }
                }

                @Override
                public void onVideoPlayStart() {
                }

                @Override
                public void onVideoPlayPause() {
                }

                @Override
                public void onVideoPlayResume() {
                }

                @Override
                public void onVideoPlayEnd() {
                }

                @Override
                public void onVideoPlayError() {
                }
            });
        }
    }

    @Override
    public String getNativeUuid() {
        return nativeUuid;
    }

    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }

    public void setNativeListener(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }
}
