/*
 * Loads interstitial ads. loadInterstitialAd clamps the slot's ad count and records the slot's
 * express and new-interstitial flags. It then builds an ABLogicConfig from the slot, a factory
 * deque and the sort lists, and starts the inherited loadAds. Factories asked through requestAd
 * report to the shared unit listener, which forwards each ad and its AdData to the base loader's
 * fetch callback. convertToReportData reads the flags stored by the latest load call. The caller's
 * listener gets the first ad of the success list or the error code and message.
 */
package com.ab.ads.interstitial;

import android.content.Context;

import com.ab.ads.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABInterstitialAdListener;
import com.ab.ads.abadinterface.listener.callback.InterstitialAdUnitListener;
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

public class InterstitialLoader extends AbstractAdLoader {
    private ABAdInternalFactory adFactory;
    private List<Integer> sortLists;
    /**
     * isExpress and isNewInterstitialAd are copied from the slot on each loadInterstitialAd call
     * and read later by convertToReportData, so report data reflects the slot of the most recent
     * load on this instance.
     */
    private boolean isExpress;
    private boolean isNewInterstitialAd;
    /**
     * Read from shared preferences once, at construction, and used only when building report data.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    private Context context;

    public InterstitialLoader(ABAdInternalFactory abAdFactory, List<Integer> sortLists, Context context) {
        this.adFactory = abAdFactory;
        this.sortLists = sortLists;
        // A null sort list becomes an empty one, so the builder never receives null.
        if (null == this.sortLists) {
            this.sortLists = new ArrayList<>();
        }
        this.context = context;
    }

    /**
     * Only the WithInfo callbacks forward to the base loader's fetch callback; the plain success
     * and failure callbacks are empty.
     */
    private InterstitialAdUnitListener interstitialListener = new InterstitialAdUnitListener() {
        @Override
        public void onAdLoadSucceeded(ABInterstitialAd ad) {

        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMessage) {

        }

        @Override
        public void onAdLoadSucceededWithInfo(ABInterstitialAd ad, AdData AdData) {
            List<ABInterstitialAd> adList = new ArrayList<>();
            adList.add(ad);
            // The single interstitial ad is wrapped in a list because the fetch callback is
            // list-based.
            getFetchCallback().onLoadSuccess(adList, AdData);
        }

        @Override
        public void onAdLoadFailedWithInfo(int errorCode, String errorMessage, AdData AdData) {
            getFetchCallback().onLoadFail(errorCode, errorMessage, AdData);
        }
    };


    @Override
    public void requestAd(ABAdInternalFactory abAdInternalFactory, int adCount, ABAdSlot abAdSlot, AdData AdData) {
        // The factory receives this loader's unit listener, so its answer comes back through the
        // fetch callback; adCount is not passed on here.
        abAdInternalFactory.loadInterstitialAd(abAdSlot, AdData, interstitialListener);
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

    @Override
    public ABReportData convertToReportData(Object platformObject, Map<AdPlatform, String> dimensionMap, String abPlatformId) {
        // Besides the app id and ad type, the express and new-interstitial flags stored by the
        // last load call shape the report data.
        return AdReportDispatcher.findInterstitialReportData(platformObject, dimensionMap, appId, abPlatformId, AdType.INTERSTITIAL.getAdType(), isExpress, isNewInterstitialAd);
    }

    public void loadInterstitialAd(ABAdSlot abAdSlot, Deque<ABAdInternalFactory> abAdInternalFactorys, ABInterstitialAdListener adListener) {
        int adCount = abAdSlot.getAdCount();
        final String abPlatformId = abAdSlot.getAbPlatformId();
        // Clamps the requested count to the range 1 to 3: 5 becomes 3, 2 stays 2, and 0 or -4
        // become 1.
        adCount = adCount > 3 ? 3 : adCount;
        adCount = adCount <= 0 ? 1 : adCount;
        // These flags are stored before the platform-id check, so even a rejected slot updates
        // them.
        isExpress = abAdSlot.isExpress();
        isNewInterstitialAd = abAdSlot.isNewInterstitialAd();
        // An empty platform id fails with the invalid-parameter code before the deque is changed
        // or loading starts.
        if (StringUtils.isEmpty(abPlatformId)) {
            adListener.onAdLoadFailed(AdErrorCodes.INVALID_PARAM_CODE, AdErrorCodes.INVALID_PARAM_MSG);
            return;
        }
        if (adFactory != null) {
            // Puts this loader's own factory at the head of the caller's deque, modifying it in
            // place.
            abAdInternalFactorys.offerFirst(adFactory);
        }
        ABLogicConfig adConfig = new ABLogicConfig.Builder()
                .adCount(adCount)
                .adSlot(abAdSlot)
                .mABAdFactoryDeque(abAdInternalFactorys)
                //根据此广告类型做逻辑处理
                .adType(AdType.INTERSTITIAL.getAdType())
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABInterstitialAd>() {
                    @Override
                    public void onLoadSuccess(List<ABInterstitialAd> t) {
                        if (adListener != null) {
                            // Only the first ad of the returned list reaches the caller's
                            // listener.
                            adListener.onAdLoadSucceeded(t.get(0));
                        }
                    }

                    @Override
                    public void onLoadFail(int error, String msg) {
                        if (adListener != null) {
                            adListener.onAdLoadFailed(error, msg);
                        }
                    }
                }).build();
        loadAds(adConfig);


    }

}
