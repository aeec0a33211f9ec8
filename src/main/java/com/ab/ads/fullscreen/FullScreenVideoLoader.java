/*
 * Loads a single full-screen video ad. loadFullScreenVideoAd packs the slot, a deque of ad
 * factories and the sort lists into an ABLogicConfig and hands it to the inherited loadAds. When
 * requestAd asks a factory for an ad, the factory reports to the shared unit listener. Its
 * info-carrying callbacks forward the ad and its AdData to the base loader's fetch callback. The
 * caller's listener is reached only through the ABLogicReturnDataCallback built in
 * loadFullScreenVideoAd, which passes on the first ad of a non-empty success list or the error
 * code and message.
 */
package com.ab.ads.fullscreen;

import android.content.Context;

import com.ab.ads.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABFullScreenVideoListener;
import com.ab.ads.abadinterface.listener.callback.FullScreenVideoUnitListener;
import com.ab.ads.core.AbstractAdLoader;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdData;
import com.ab.ads.constant.AdType;
import com.ab.ads.report.AdReportDispatcher;
import com.StringDecryptor;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class FullScreenVideoLoader extends AbstractAdLoader {
    private ABAdInternalFactory adFactory;
    private List<Integer> sortLists;
    private Context context;
    /**
     * Read from shared preferences once, when the loader is constructed, so a later change to the
     * stored app id is not seen by this instance; it feeds the report data.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);

    public FullScreenVideoLoader(ABAdInternalFactory abAdFactory, List<Integer> sortLists, Context context) {
        this.adFactory = abAdFactory;
        this.sortLists = sortLists;
        // A null sort list is replaced with an empty one, so the config builder always receives a
        // list.
        if (null == this.sortLists) {
            this.sortLists = new ArrayList<>();
        }
        this.context = context;
    }

    /**
     * Only the WithInfo callbacks do work, passing results with their AdData to the base loader's
     * fetch callback; the plain success and failure callbacks are empty.
     */
    private FullScreenVideoUnitListener fullScreenVideoListener = new FullScreenVideoUnitListener() {
        @Override
        public void onAdLoadSucceeded(ABFullScreenVideoAd ad) {
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMessage) {
        }

        @Override
        public void onAdLoadSucceededWithInfo(ABFullScreenVideoAd ad, AdData AdData) {
            // The fetch callback takes a list, so the single video ad is wrapped in a one-element
            // list.
            List<ABFullScreenVideoAd> ads = new ArrayList<>();
            ads.add(ad);
            getFetchCallback().onLoadSuccess(ads, AdData);
        }

        @Override
        public void onAdLoadFailedWithInfo(int errorCode, String errorMessage, AdData AdData) {
            getFetchCallback().onLoadFail(errorCode, errorMessage, AdData);
        }
    };

    @Override
    public void requestAd(ABAdInternalFactory abAdInternalFactory, int adCount, ABAdSlot abAdSlot, AdData AdData) {
        // The adCount argument is not passed to the factory; the factory gets this loader's unit
        // listener, so its result flows back through getFetchCallback.
        abAdInternalFactory.loadFullScreenVideoAd(abAdSlot, AdData, fullScreenVideoListener);
    }

    @Override
    public String getTag() {
        // Uses the runtime class name, so a subclass reports its own name rather than this one.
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

    @Override
    public ABReportData convertToReportData(Object platformObject, Map<AdPlatform, String> dimensionMap, String abPlatformId) {
        // Report data combines the app id cached at construction with the full-screen video ad
        // type.
        return AdReportDispatcher.findFullscreenVideoReportData(platformObject, dimensionMap, appId, abPlatformId, AdType.FULLSCREEN_VIDEO_AD.getAdType());
    }

    public void loadFullScreenVideoAd(ABAdSlot abAdSlot, Deque<ABAdInternalFactory> abAdInternalFactorys, ABFullScreenVideoListener adListener) {
        String abPlatformId = abAdSlot.getAbPlatformId();
        // An empty platform id fails at once with the invalid-parameter code, before the deque is
        // touched or any load starts.
        if (StringUtils.isEmpty(abPlatformId)) {
            adListener.onAdLoadFailed(AdErrorCodes.INVALID_PARAM_CODE, AdErrorCodes.INVALID_PARAM_MSG);
            return;
        }
        if (adFactory != null) {
            // offerFirst puts this loader's own factory at the head of the caller's deque,
            // changing that deque in place.
            abAdInternalFactorys.offerFirst(adFactory);
        }
        // Full-screen video always asks for exactly one ad, whatever count the slot carries.
        ABLogicConfig abLogicConfig = new ABLogicConfig.Builder()
                .mABAdFactoryDeque(abAdInternalFactorys)
                .adCount(1)
                .adSlot(abAdSlot)
                .adType(AdType.FULLSCREEN_VIDEO_AD.getAdType())
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABFullScreenVideoAd>() {

                    @Override
                    public void onLoadSuccess(List<ABFullScreenVideoAd> t) {
                        if (adListener != null) {
                            // An empty result list calls nothing on the caller's listener.
                            if (t.size() > 0) {
                                adListener.onAdLoadSucceeded(t.get(0));
                            }
                        }
                    }

                    @Override
                    public void onLoadFail(int error, String msg) {
                        if (adListener != null) {
                            adListener.onAdLoadFailed(error, msg);
                        }
                    }
                }).build();
        loadAds(abLogicConfig);
    }
}
