/*
 * Loads unified native ads from the com.qq.e library for a video-patch slot and returns them
 * wrapped as NativeVideoPatchData. The constructor stores the listeners, zone and count, then
 * calls loadAd, which builds the NativeUnifiedAD, applies the duration bounds and policies and
 * starts loadData. On load, each ad gets a video preload, a random id and an event listener. Show,
 * click and error events go to NativeListener under the videoPatch label and that id, and show and
 * click are also forwarded to NativeAdVideoPatchListener. A failed load is reported to both
 * listeners.
 */
package com.bravonor.adsdk.TXAd;

import android.content.Context;

import com.bravonor.adsdk.Interface.NativeAdVideoPatchListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Interface.NativeVideoPatchAdResponse;
import com.bravonor.adsdk.bean.NativeVideoPatchData;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TxNativeVideoPatchAd {

    /**
     * Label sent with show and click reports, where TxNativeAd sends "xxl".
     */
    private String videoPatch = "videoPatch";
    private String unionCodeZoneID;
    /**
     * Both bounds start at 0 and change only through the setters at the end of the class.
     */
    private int minVideoDuration = 0;
    private int maxVideoDuration = 0;
    private int AD_COUNT = 0;
    private Context mActivity;
    private NativeAdVideoPatchListener listener;
    private NativeListener nativeListener;
    private NativeUnifiedAD nativeUnifiedAD;

    public TxNativeVideoPatchAd(Context activity,NativeAdVideoPatchListener listener,NativeListener nativeListener, String unionCodeZoneID, int AD_COUNT) {
        this.mActivity = activity;
        this.listener = listener;
        this.nativeListener = nativeListener;
        this.unionCodeZoneID = unionCodeZoneID;
        this.AD_COUNT = AD_COUNT;
        // Called last because the callbacks read the fields assigned above.
        loadAd();
    }

    private void loadAd(){
        nativeUnifiedAD = new NativeUnifiedAD(mActivity, unionCodeZoneID, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                List<NativeVideoPatchAdResponse> list = new ArrayList<>();
                for (int i=0;i<adList.size();i++){
                    NativeUnifiedADData unifiedADData = adList.get(i);

                    // Video caching starts for each ad; both cache callbacks are empty, so the
                    // result does not affect the list handed back.
                    unifiedADData.preloadVideo(new VideoPreloadListener() {
                        @Override
                        public void onVideoCached() {

                        }

                        @Override
                        public void onVideoCacheFailed(int errorCode, String message) {

                        }
                    });

                    NativeVideoPatchData nativeVideoPatchData = new NativeVideoPatchData(mActivity,unifiedADData,"tx");
                    // A dashless UUID (32 hex characters) ties the show and click reports of one
                    // ad together.
                    nativeVideoPatchData.setNative_uuid(UUID.randomUUID().toString().replaceAll("-",""));
                    unifiedADData.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            nativeListener.show("tx", 0, "", "", unionCodeZoneID, videoPatch, nativeVideoPatchData.getNative_uuid());
                            listener.onADExposed();
                        }

                        @Override
                        public void onADStatusChanged() {

                        }

                        @Override
                        public void onADError(AdError adError) {
                            // Per-ad errors go only to NativeListener; the caller's listener is
                            // not told.
                            nativeListener.error("tx", adError.getErrorMsg(), unionCodeZoneID, adError.getErrorCode() + "");
                        }

                        @Override
                        public void onADClicked() {
                            nativeListener.click("tx", 0, "", "", unionCodeZoneID, videoPatch, nativeVideoPatchData.getNative_uuid());
                            listener.onADClicked();
                        }
                    });
                    list.add(nativeVideoPatchData);
                }
                // Called once per load with every wrapper, in library order; an empty adList gives
                // an empty list.
                listener.reqSuccess(list);
            }

            @Override
            public void onNoAD(AdError adError) {
                nativeListener.error("tx", adError.getErrorMsg(), unionCodeZoneID, adError.getErrorCode() + "");
                listener.reqError(adError.getErrorMsg());
            }

        });
        // Passes the values these fields hold when loadAd runs, which happens inside the
        // constructor.
        nativeUnifiedAD.setMinVideoDuration(minVideoDuration);
        nativeUnifiedAD.setMaxVideoDuration(maxVideoDuration);

        nativeUnifiedAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        nativeUnifiedAD.setVideoPlayPolicy(1);
        nativeUnifiedAD.setVideoADContainerRender(1);

        nativeUnifiedAD.loadData(AD_COUNT);
    }

    /**
     * Stores the value that loadAd hands to NativeUnifiedAD.setMinVideoDuration.
     */
    public void setMinVideoDuration(int minVideoDuration) {
        this.minVideoDuration = minVideoDuration;
    }

    /**
     * Stores the value that loadAd hands to NativeUnifiedAD.setMaxVideoDuration.
     */
    public void setMaxVideoDuration(int maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
    }
}
