/*
 * Loads linkage ads as native ads for a list of linkage ids. loadLinkageAd stores the ids in a
 * field and rejects a null or empty list. It then builds an ABLogicConfig flagged as linkage and
 * starts the inherited loadAds. requestAd passes the stored ids, the slot and AdData to a
 * factory's loadLinkageAd. The factory reports to the shared native unit listener, which forwards
 * the ad list and AdData to the base loader's fetch callback. The caller's listener receives the
 * whole success list or the error code and message.
 */
package com.ab.ads.linkage;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.abadinterface.listener.callback.NativeAdUnitListener;
import com.ab.ads.AdErrorCodes;
import com.ab.ads.core.AbstractAdLoader;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdData;
import com.StringDecryptor;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class LinkageLoader extends AbstractAdLoader {
    private ABAdInternalFactory adFactory;
    private List<Integer> sortLists;
    private Context context;
    /**
     * Set by loadLinkageAd and read by requestAd, so each factory request uses the ids from the
     * most recent load call on this instance.
     */
    private List<String> linkageIds;
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);

    public LinkageLoader(ABAdInternalFactory abAdFactory, List<Integer> sortLists, Context context) {
        this.adFactory = abAdFactory;
        this.sortLists = sortLists;
        // A null sort list becomes an empty one, so the builder always gets a list.
        if (null == this.sortLists) {
            this.sortLists = new ArrayList<>();
        }
        this.context = context;
    }

    /**
     * Only the WithInfo callbacks forward to the base loader's fetch callback; the plain success
     * and failure callbacks are empty.
     */
    private NativeAdUnitListener nativeListener = new NativeAdUnitListener() {
        @Override
        public void onAdLoadSucceeded(List<ABNativeAd> adList) {
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMessage) {
        }

        @Override
        public void onAdLoadSucceededWithInfo(List<ABNativeAd> adList, AdData AdData) {
            // Native ads already arrive as a list, so it is forwarded without wrapping.
            getFetchCallback().onLoadSuccess(adList, AdData);
        }

        @Override
        public void onAdLoadFailedWithInfo(int errorCode, String errorMessage, AdData AdData) {
            getFetchCallback().onLoadFail(errorCode, errorMessage, AdData);
        }
    };


    @Override
    public void requestAd(ABAdInternalFactory abAdInternalFactory, int adCount, ABAdSlot abAdSlot, AdData AdData) {
        // The stored linkage ids go to the factory along with the slot, and results come back
        // through nativeListener.
        abAdInternalFactory.loadLinkageAd(linkageIds, abAdSlot, AdData, nativeListener);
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
        return null;
    }

    public void loadLinkageAd(List<String> linkageIds, ABAdSlot abAdSlot, Deque<ABAdInternalFactory> abAdInternalFactorys, ABNativeAdListener adListener) {
        // The ids are stored before validation, so a null or empty list is kept in the field even
        // though this load is rejected.
        this.linkageIds = linkageIds;
        // Linkage loads are checked on the id list rather than on the slot's platform id; a null
        // or empty list fails with the invalid-parameter code.
        if (linkageIds == null || linkageIds.size() == 0) {
            adListener.onAdLoadFailed(AdErrorCodes.INVALID_PARAM_CODE, AdErrorCodes.INVALID_PARAM_MSG);
            return;
        }

        if (adFactory != null) {
            // Puts this loader's own factory at the head of the caller's deque, changing it in
            // place.
            abAdInternalFactorys.offerFirst(adFactory);
        }
        // The count is fixed at 3 and the config is marked as linkage; no ad type is set here,
        // unlike the other loaders.
        ABLogicConfig adConfig = new ABLogicConfig.Builder()
                .adCount(3)
                .adSlot(abAdSlot)
                .mABAdFactoryDeque(abAdInternalFactorys)
                .setIsLinkage(true)
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABNativeAd>() {

                    @Override
                    public void onLoadSuccess(List<ABNativeAd> t) {
                        if (adListener != null) {
                            // The whole list is passed on, not only its first element.
                            adListener.onAdLoadSucceeded(t);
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
