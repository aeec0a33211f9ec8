/*
 * Loads template-rendered native ads from the com.qq.e library and hands them to a
 * NativeModelListener only once each returned ad has finished rendering. The constructor stores
 * its settings and calls loadAd, which clears earlier results, records a start time, sets size,
 * video and browser options and requests adNum ads. Each returned ad passes through renderAd,
 * which attaches event listeners and then calls render. Successful renders are collected in beans
 * and counted against number to decide when reqSuccess fires. Load, render, show and click
 * outcomes are also reported to a ModelListener, with errors carrying spareType and errorTime.
 */
package com.bravonor.adsdk.TXAd;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bravonor.adsdk.Interface.ModelListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.bean.NativeModelData;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class TxNativeModelAd2 {

    private int Width; //广告宽度
    private int Height; //广告高度
    /**
     * Count passed to loadAd; the library may return fewer ads, which is why number is taken from
     * the loaded list instead.
     */
    private Integer adNum = 0; //广告数量
    private String txAppId;
    private String adZoneId;
    /**
     * An empty value means load failures also reach NativeModelListener.reqError; any other value
     * sends them only to ModelListener.error.
     */
    private String spareType;
    private int errorTime;

    private Context mActivity;
    private ModelListener nativeListener;
    private NativeModelListener linstener;
    private NativeExpressAD2 mNativeExpressAD2;

    /**
     * Raw list shared by all render callbacks of one load; it holds a NativeModelData for each
     * rendered ad and is passed to reqSuccess itself.
     */
    private ArrayList beans = new ArrayList();
    private Integer number=0;

    /**
     * Set at the start of loadAd; the show and success log lines print the milliseconds elapsed
     * since then.
     */
    private long start_time;

    public TxNativeModelAd2(Context mActivity, NativeModelListener linstener,ModelListener nativeListener, String txAppId, String adZoneId ,int Width, int Height, Integer adNum,String spareType,int errorTime) {
        this.mActivity = mActivity;
        this.linstener = linstener;
        this.nativeListener = nativeListener;
        this.txAppId = txAppId;
        this.adZoneId = adZoneId;
        this.Width = Width;
        this.Height = Height;
        this.adNum = adNum;
        this.spareType = spareType;
        this.errorTime = errorTime;
        loadAd();
    }

    private void loadAd(){

        start_time=System.currentTimeMillis();

        // Clearing first keeps results from an earlier load from counting toward the comparison
        // with number.
        beans.clear();
        mNativeExpressAD2 = new NativeExpressAD2(mActivity, adZoneId, new NativeExpressAD2.AdLoadListener() {
            @Override
            public void onLoadSuccess(List<NativeExpressADData2> adData2s) {
                // A null or empty list in the success callback is handled like a failed load.
                if (adData2s == null || adData2s.isEmpty()) {
                    if("".equals(spareType)) {
                        linstener.reqError("ad is null!");
                    }
                    nativeListener.error("tx", "ad is null!", spareType, adZoneId,"",errorTime);
                }else{
                    // The number of ads that must render before reqSuccess fires. onRenderSuccess
                    // and onRenderFail compare beans.size() against it.
                    number = adData2s.size();

                    for (int i = 0; i < adData2s.size(); i++) {
                        NativeExpressADData2 nativeExpressADData2 = adData2s.get(i);
                        // Each ad renders independently, so the callbacks below may arrive in any
                        // order.
                        renderAd(nativeExpressADData2);
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if("".equals(spareType)) {
                    linstener.reqError(adError.getErrorMsg());
                }
                nativeListener.error("tx", adError.getErrorMsg(), spareType, adZoneId,adError.getErrorCode() + "",errorTime);
            }
        });

        mNativeExpressAD2.setAdSize(Width,Height);
        mNativeExpressAD2.setVideoOption2(new VideoOption2
                .Builder()
                .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true).build());
        mNativeExpressAD2.setBrowserType(BrowserType.Inner);
        mNativeExpressAD2.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        mNativeExpressAD2.loadAd(adNum);

    }

    private void renderAd(NativeExpressADData2 nativeExpressADData2) {

        nativeExpressADData2.setAdEventListener(new AdEventListener() {
            @Override
            public void onExposed() {
                Log.i("interface_time","Native_Model_AD_TX_show："+(System.currentTimeMillis()-start_time));
                View view = nativeExpressADData2.getAdView();
                // The view's toString, with the plugin package prefix removed and characters
                // matching the pattern stripped, is sent as the ad's id in the show report;
                // onClick derives its id the same way.
                String res = view.toString().replace("com.qq.e.comm.plugin","").replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]","");
                nativeListener.show("tx", 0, "", "", adZoneId, "xxl", res);
                linstener.onAdShow(view);
            }

            @Override
            public void onRenderFail() {
                // Shrinks the target so later successes still complete the batch. With 3 ads: one
                // success (beans 1), one failure (number 2), one more success (beans 2), so
                // reqSuccess fires. If the failure comes last, beans is already 2 and the check
                // below fires it.
                number--;
                // Each failed render reports an error, even if other ads from the same load go on
                // to succeed.
                linstener.reqError("广告样式渲染失败");
                nativeListener.error("tx","广告样式渲染失败","",adZoneId,"",errorTime);
                // The number > 0 guard stops an all-failed load, where both sides reach 0, from
                // calling reqSuccess with an empty list.
                if(number > 0 && beans.size()==number){
                    Log.i("interface_time","Native_Model_AD_TX_get："+(System.currentTimeMillis()-start_time));
                    linstener.reqSuccess(beans);
                }
            }

            @Override
            public void onRenderSuccess() {
                NativeModelData nativeModelData = new NativeModelData(nativeExpressADData2.getAdView(),nativeExpressADData2);
                nativeModelData.setSwitchAd("tx2");
                beans.add(nativeModelData);
                if(beans.size()==number){
                    Log.i("interface_time","Native_Model_AD_TX_get："+(System.currentTimeMillis()-start_time));
                    linstener.reqSuccess(beans);
                }
            }

            @Override
            public void onAdClosed() {
                linstener.onAdClose(nativeExpressADData2.getAdView());
            }

            @Override
            public void onClick() {
                View view = nativeExpressADData2.getAdView();
                String res = view.toString().replace("com.qq.e.comm.plugin","").replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]","");
                nativeListener.click("tx", 0, "", "", adZoneId, "xxl", res);
                linstener.onAdClick(view);
            }
        });
        nativeExpressADData2.setMediaListener(new MediaEventListener() {
            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoCache() {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }
        });
        // Called after both listeners are attached so the render outcome reaches the callbacks
        // above.
        nativeExpressADData2.render();
    }

}
