/*
 * Requests a batch of unified native ads from the com.qq.e ad library as soon as an instance is
 * constructed, and returns them wrapped as NativeElementData2. The constructor stores the
 * listeners and zone, then calls loadAd, which builds the NativeUnifiedAD, sets its policies and
 * starts loadData. On load, each ad gets a video preload, a random id and an event listener. Show,
 * click and error events go to NativeListener tagged with that id, and show and click are also
 * forwarded to NativeAdListener2. A failed load is reported to both listeners.
 */
package com.bravonor.adsdk.TXAd;

import android.content.Context;

import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;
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

public class TxNativeAd {

    private String txAppId;
    private String adZoneId;
    /**
     * Number of ads requested from loadData; it is set only through the constructor.
     */
    private int AD_COUNT = 0;
    private Context mActivity;
    private NativeAdListener2 listener;
    private NativeListener nativeListener;
    private NativeUnifiedAD nativeUnifiedAD;

    public TxNativeAd(Context activity, NativeAdListener2 listener,NativeListener nativeListener, String txAppId, String adZoneId, int AD_COUNT) {
        this.mActivity = activity;
        this.listener = listener;
        this.nativeListener = nativeListener;

        this.txAppId = txAppId;
        this.adZoneId = adZoneId;
        this.AD_COUNT = AD_COUNT;

        // Runs last because the load callbacks read the listener and zone fields assigned above.
        loadAd();
    }

    private void loadAd(){
        nativeUnifiedAD = new NativeUnifiedAD(mActivity, adZoneId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                List<NativeAdResponse2> list = new ArrayList<>();
                for (int i=0;i<adList.size();i++){
                    NativeUnifiedADData unifiedADData = adList.get(i);

                    // Starts caching each ad's video while the list is built; both cache callbacks
                    // are empty, so the outcome never changes what reaches reqSuccess.
                    unifiedADData.preloadVideo(new VideoPreloadListener() {
                        @Override
                        public void onVideoCached() {

                        }

                        @Override
                        public void onVideoCacheFailed(int errorCode, String message) {

                        }
                    });
                    NativeElementData2 nativeElementData2 = new NativeElementData2(mActivity,unifiedADData,"tx");
                    // A UUID with its dashes removed (32 hex characters) ties the show and click
                    // reports of one ad together.
                    nativeElementData2.setNative_uuid(UUID.randomUUID().toString().replaceAll("-",""));
                    unifiedADData.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            nativeListener.show("tx", 0, "", "", adZoneId, "xxl", nativeElementData2.getNative_uuid());
                            listener.onADExposed();
                        }

                        @Override
                        public void onADStatusChanged() {

                        }

                        @Override
                        public void onADError(AdError adError) {
                            // Per-ad errors go only to NativeListener; NativeAdListener2 is not
                            // told.
                            nativeListener.error("tx", adError.getErrorMsg(), adZoneId, adError.getErrorCode() + "");
                        }

                        @Override
                        public void onADClicked() {
                            nativeListener.click("tx", 0, "", "", adZoneId, "xxl", nativeElementData2.getNative_uuid());
                            listener.onADClicked();
                        }
                    });
                    list.add(nativeElementData2);
                }
                // Called once per load with every wrapper, in the order the library returned the
                // ads; an empty adList gives an empty list here.
                listener.reqSuccess(list);
            }

            @Override
            public void onNoAD(AdError adError) {
                nativeListener.error("tx", adError.getErrorMsg(), adZoneId, adError.getErrorCode() + "");
                listener.reqError(adError.getErrorMsg());
            }
        });

        nativeUnifiedAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);

        nativeUnifiedAD.setVideoPlayPolicy(1);
        nativeUnifiedAD.setVideoADContainerRender(1);

        nativeUnifiedAD.loadData(AD_COUNT);
    }
}
