/*
 * Loads native express ads for a slot and reports them to an ABNativeExpressAdListener.
 * loadNativeExpressAds bounds the count to 1..3, stops with an error when the platform id is
 * empty, adds this loader's own factory to the head of the given deque, and passes the settings to
 * the inherited loadAds. requestAd issues one native express request through the factory it is
 * given. expressListener hands that request's ads or error, with their AdData, to
 * getFetchCallback().
 */
package com.ab.ads.a.nativeexpress;

import android.content.Context;

import com.StringDecryptor;
import com.ab.ads.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABNativeExpressAdListener;
import com.ab.ads.abadinterface.listener.callback.NativeExpressAdUnitListener;
import com.ab.ads.core.AbstractAdLoader;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdData;
import com.ab.ads.constant.AdType;
import com.ab.ads.report.AdReportDispatcher;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * 模版广告load层
 */

public class NativeExpressAdLoader extends AbstractAdLoader {

    /**
     * If set, this factory is placed before all caller-supplied factories in loadNativeExpressAds.
     */
    private ABAdInternalFactory factory;
    /**
     * Loaded from shared preferences once per instance and used as the app id in every report from
     * convertToReportData.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    private List<Integer> sortList4;
    private Context context;

    /**
     * Substituting an empty list for null keeps mSortLists from ever receiving null.
     */
    public NativeExpressAdLoader(ABAdInternalFactory factory, List<Integer> sortList4, Context context) {
        this.factory = factory;
        this.sortList4 = sortList4;
        if(this.sortList4==null) {
            this.sortList4 = new ArrayList<>();
        }
        this.context = context;
    }

    /**
     * A non-positive adCount still asks the factory for one ad; any larger value is passed through
     * unchanged.
     */
    @Override
    public void requestAd(ABAdInternalFactory factory, int adCount, ABAdSlot slot, AdData adData) {
        if (adCount < 1) {
            slot.setNeedCount(1);
        } else {
            slot.setNeedCount(adCount);
        }
        factory.loadNativeExpressAd(slot, adData, expressListener);
    }

    /**
     * Forwards only the WithInfo results to getFetchCallback(). The two plain callbacks have empty
     * bodies, so nothing arrives through them.
     */
    private NativeExpressAdUnitListener expressListener = new NativeExpressAdUnitListener() {

        @Override
        public void onAdLoadSucceededWithInfo(List<ABNativeExpressAd> ads, AdData adData) {

            getFetchCallback().onLoadSuccess(ads,adData);
        }

        @Override
        public void onAdLoadFailedWithInfo(int code, String msg, AdData adData) {
            getFetchCallback().onLoadFail(code,msg,adData);
        }

        @Override
        public void onAdLoadSucceeded(List<ABNativeExpressAd> ads) {

        }

        @Override
        public void onAdLoadFailed(int code, String msg) {

        }
    };

    @Override
    public String getTag() {
        return getClass().getName();
    }

    @Override
    public String getPlacementName() {
        return StringDecryptor.decrypt(new byte[]{}, "");
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Builds report data with the native express lookup, tagged with the native ad type and the
     * cached appId.
     */
    @Override
    public ABReportData convertToReportData(Object ad, Map<AdPlatform, String> platFormAppIds, String platFormId) {
        return AdReportDispatcher.findNativeExpressReportData(ad, platFormAppIds, appId, platFormId,
                AdType.NATIVE_AD.getAdType());
    }

    /**
     * 获取模版广告
     *
     * @param slot                 信息
     * @param factorySet           工厂
     * @param nativeExpressCallback 回调ABNativeExpressAdListener
     */
    public void loadNativeExpressAds(final ABAdSlot slot, Deque<ABAdInternalFactory> factorySet,
                                     final ABNativeExpressAdListener nativeExpressCallback) {
        int adCount = slot.getAdCount();
        String abPlatformId = slot.getAbPlatformId();
        // Example: a requested count of 4 becomes 3, a count of -2 becomes 1, and a count of 2 is
        // left as is.
        if (adCount > 3) {
            adCount = 3;
        }
        if (adCount <= 0) {
            adCount = 1;
        }
        // This check runs before the factory is added, so a rejected call leaves the caller's
        // deque unchanged.
        if (StringUtils.isEmpty(abPlatformId)) {
            nativeExpressCallback.onAdLoadFailed(AdErrorCodes.EMPTY_PLATFORM_ID_CODE, AdErrorCodes.EMPTY_PLATFORM_ID_MSG);
            return;
        }

        // The caller's own deque is modified, so each call made with the same deque inserts this
        // factory again.
        if (factory != null) {
            factorySet.offerFirst(factory);
        }

        // The builder gathers count, slot, factories, type and sort list. Its callback forwards
        // the outcome to nativeExpressCallback only when that listener is non-null.
        loadAds(new ABLogicConfig.Builder()
                .adCount(adCount)
                .adSlot(slot)
                .mABAdFactoryDeque(factorySet)
                .adType(AdType.NATIVE_AD.getAdType())
                .mSortLists(sortList4)
                .mCallBack(new ABLogicReturnDataCallback<ABNativeExpressAd>() {
                    @Override
                    public void onLoadSuccess(List<ABNativeExpressAd> data) {
                        if (nativeExpressCallback != null) {
                            nativeExpressCallback.onAdLoadSucceeded(data);
                        }
                    }

                    @Override
                    public void onLoadFail(int errorCode, String errorMsg) {
                        if (nativeExpressCallback != null) {
                            nativeExpressCallback.onAdLoadFailed(errorCode, errorMsg);
                        }
                    }
                }).build());
    }
}
