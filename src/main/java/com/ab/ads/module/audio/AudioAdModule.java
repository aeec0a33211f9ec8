/*
 * Loads a single audio ad through the shared AbstractAdLoader flow. loadAudioAd checks the slot,
 * puts this module's factory at the head of the factory deque and builds an ABLogicConfig asking
 * for one audio ad, then hands it to loadAds. requestAd gives each request to factory.loadAudioAd
 * with nativeCallback. That callback wraps the ad in a list and passes it with its AdData to the
 * fetch callback. The caller's ABAudioAdListener is notified from the config's callback.
 */
package com.ab.ads.module.audio;

import android.content.Context;

import com.ab.ads.AdErrorCodes;
import com.ab.ads.core.AbstractAdLoader;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABAudioAdListener;
import com.ab.ads.abadinterface.listener.callback.AudioAdUnitListener;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdData;
import com.ab.ads.constant.AdType;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.StringDecryptor;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * 音频广告请求模块
 */
public class AudioAdModule extends AbstractAdLoader {

    // 应用ID
    private String                             appId;
    private ABAdInternalFactory                factory;
    // 排序
    private List<Integer>                      sortLists;
    //加载Ad的Context
    private Context                            context;

    /**
     * The app id is read from shared preferences once, at construction. A null sort list is
     * replaced by an empty one so the config built later never receives null.
     */
    public AudioAdModule(ABAdInternalFactory factory, List<Integer> sortLists,
                         Context context){
        this.appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
        this.factory = factory;
        this.sortLists = sortLists;
        if(this.sortLists == null){
            this.sortLists = new ArrayList<>();
        }
        this.context = context;
    }

    @Override
    public void requestAd(ABAdInternalFactory factory, int platform, ABAdSlot adSlot, AdData event) {
        // The platform code is not used; the given factory alone decides how the audio ad is
        // fetched.
        factory.loadAudioAd(adSlot, event, nativeCallback);
    }

    @Override
    public String getTag() {
        return this.getClass().getName();
    }

    @Override
    public String getPlacementName() {
        return StringDecryptor.decrypt(new byte[]{}, "");
    }

    @Override
    public Context getContext() {
        return context;
    }

    private AudioAdUnitListener nativeCallback = new AudioAdUnitListener() {
        @Override
        public void onAdLoadSucceededWithInfo(ABNativeAd ad, AdData event) {
            // The single ad is wrapped in a one-element list because the fetch callback takes a
            // list.
            List<ABNativeAd> nativeAdDatas = new ArrayList<ABNativeAd>();
            nativeAdDatas.add(ad);
            getFetchCallback().onLoadSuccess(nativeAdDatas, event);
        }

        @Override
        public void onAdLoadFailedWithInfo(int errorCode, String errMsg, AdData event) {
            getFetchCallback().onLoadFail(errorCode, errMsg, event);
        }

        // Only the WithInfo variants pass results on; these plain callbacks do nothing in this
        // module.
        @Override
        public void onAdLoadSucceeded(ABNativeAd ad) {

        }

        @Override
        public void onAdLoadFailed(int errorCode, String errMsg) {

        }
    };

    /**
     * 音频广告请求
     */
    public void loadAudioAd(ABAdSlot adSlot, Deque<ABAdInternalFactory> mAbAdBeanDeque, ABAudioAdListener callback){
        // An empty platform id fails at once, before the deque is touched; callback must be
        // non-null on this path.
        if (StringUtils.isEmpty(adSlot.getAbPlatformId())) {
            callback.onAdLoadFailed(AdErrorCodes.EMPTY_PLATFORM_ID_CODE, AdErrorCodes.EMPTY_PLATFORM_ID_MSG);
            return;
        }
        // The module's own factory goes to the front, so it is tried before the factories the
        // caller queued; the caller's deque is changed in place.
        if (this.factory != null) {
            mAbAdBeanDeque.offerFirst(this.factory);
        }
        ABLogicConfig logicConfig = new ABLogicConfig.Builder()
                .adCount(1)
                .adSlot(adSlot)
                .mABAdFactoryDeque(mAbAdBeanDeque)
                .adType(AdType.AUDIO_AD.getAdType())
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABNativeAd>() {

                    @Override
                    public void onLoadSuccess(List<ABNativeAd> nativeAdDatas) {
                        // With a null listener the result is dropped, and an empty list produces
                        // no callback at all; only the first ad is delivered.
                        if(callback != null){
                            if(nativeAdDatas.size() >0){
                                callback.onAdLoadSucceeded(nativeAdDatas.get(0));
                            }
                        }
                    }

                    @Override
                    public void onLoadFail(int errorCode, String errMsg) {
                        if(callback != null){
                            callback.onAdLoadFailed(errorCode, errMsg);
                        }
                    }
                }).build();
        loadAds(logicConfig);
    }

    //上报
    @Override
    public ABReportData convertToReportData(Object data, Map<AdPlatform, String> platformStringMap, String reportUrl) {
        ABReportData adReportData = null;
        return adReportData;
    }
}
