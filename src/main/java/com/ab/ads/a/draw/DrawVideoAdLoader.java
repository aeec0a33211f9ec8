/*
 * Loads draw-style express video ads for a slot and returns them to an ABDrawExpressVideoListener.
 * loadDrawVideoAds clamps the requested count, rejects a slot with no platform id, puts this
 * loader's own factory at the front of the caller's factory deque, and passes an ABLogicConfig to
 * the inherited loadAds. requestAd sends one draw express request through a given factory.
 * drawListener forwards that factory's result, along with its AdData, to getFetchCallback().
 */
package com.ab.ads.a.draw;

import android.content.Context;

import com.StringDecryptor;
import com.ab.ads.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABDrawExpressVideoListener;
import com.ab.ads.abadinterface.listener.callback.DrawExpressVideoUnitListener;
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
 * 信息流视频load层
 */

public class DrawVideoAdLoader extends AbstractAdLoader {
    /**
     * Optional factory. When it is set, loadDrawVideoAds places it ahead of every factory the
     * caller supplies.
     */
    private ABAdInternalFactory factory;
    /**
     * Read from shared preferences once, when the instance is created, so later changes to the
     * stored value are not seen by convertToReportData.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    private List<Integer> sortList2;
    private Context context;

    /**
     * A null sort list is replaced with an empty one, so the config built in loadDrawVideoAds
     * never carries null.
     */
    public DrawVideoAdLoader(ABAdInternalFactory factory, List<Integer> sortList2, Context context) {
        this.factory = factory;
        this.sortList2 = sortList2;
        if(this.sortList2==null) {
            this.sortList2 = new ArrayList<>();
        }
        this.context = context;
    }

    /**
     * The slot's need count is raised to at least 1 (0 or -3 become 1, while 2 stays 2) before the
     * factory is asked for draw express ads.
     */
    @Override
    public void requestAd(ABAdInternalFactory factory, int adCount, ABAdSlot slot, AdData adData) {
        if (adCount < 1) {
            slot.setNeedCount(1);
        } else {
            slot.setNeedCount(adCount);
        }

        factory.loadDrawExpressAd(slot, adData, drawListener);
    }

    /**
     * Only the WithInfo callbacks forward anything, passing the ads or the error to
     * getFetchCallback() together with their AdData. The plain success and failure callbacks do
     * nothing.
     */
    private DrawExpressVideoUnitListener drawListener = new DrawExpressVideoUnitListener() {

        @Override
        public void onAdLoadSucceededWithInfo(List<ABDrawExpressVideoAd> ads, AdData adData) {
            getFetchCallback().onLoadSuccess(ads,adData);
        }

        @Override
        public void onAdLoadFailedWithInfo(int code, String msg, AdData adData) {
            getFetchCallback().onLoadFail(code,msg,adData);
        }

        @Override
        public void onAdLoadSucceeded(List<ABDrawExpressVideoAd> ads) {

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

    @Override
    public ABReportData convertToReportData(Object ad, Map<AdPlatform, String> platFormAppIds, String platFormId) {
        return AdReportDispatcher.findDrawExpressReportData(ad, platFormAppIds, appId, platFormId,
                AdType.DRAW_VIDEO_AD.getAdType());
    }

    /**
     * 获取抽屉信息流视频
     *
     * @param slot          信息
     * @param factorySet    工厂
     * @param videoCallback 回调ABDrawExpressVideoListener
     */
    public void loadDrawVideoAds(final ABAdSlot slot, Deque<ABAdInternalFactory> factorySet,
                                 final ABDrawExpressVideoListener videoCallback) {
        // The count is kept within 1..3, so a slot asking for 5 loads 3 and a slot asking for 0 or
        // fewer loads 1.
        int adCount = slot.getAdCount();
        String abPlatformId = slot.getAbPlatformId();
        if (adCount > 3) {
            adCount = 3;
        }
        if (adCount <= 0) {
            adCount = 1;
        }
        // Without a platform id, nothing is loaded and the listener gets the empty-platform-id
        // error at once.
        if (StringUtils.isEmpty(abPlatformId)) {
            videoCallback.onAdLoadFailed(AdErrorCodes.EMPTY_PLATFORM_ID_CODE, AdErrorCodes.EMPTY_PLATFORM_ID_MSG);
            return;
        }

        // offerFirst changes the caller's deque, so passing the same deque again adds this factory
        // a second time.
        if (factory != null) {
            factorySet.offerFirst(factory);
        }
        // The callback relays the final list or error to videoCallback and skips the call when
        // videoCallback is null.
        loadAds(new ABLogicConfig.Builder()
                .adCount(adCount)
                .adSlot(slot)
                .mABAdFactoryDeque(factorySet)
                .adType(AdType.DRAW_VIDEO_AD.getAdType())
                .mSortLists(sortList2)
                .mCallBack(new ABLogicReturnDataCallback<ABDrawExpressVideoAd>() {
                    @Override
                    public void onLoadSuccess(List<ABDrawExpressVideoAd> data) {
                        if (videoCallback != null) {
                            videoCallback.onAdLoadSucceeded(data);
                        }
                    }

                    @Override
                    public void onLoadFail(int errorCode, String errorMsg) {
                        if (videoCallback != null) {
                            videoCallback.onAdLoadFailed(errorCode, errorMsg);
                        }
                    }
                }).build());
    }
}
