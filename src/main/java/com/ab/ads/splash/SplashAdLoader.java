/*
 * Loads a single splash ad by working through a deque of ad factories with the shared loading
 * logic of AbstractAdLoader. requestSplashAd rejects slots without a platform id, pushes the
 * loader's own factory onto the front of the deque, and builds an ABLogicConfig for one splash ad
 * with the given sort list. requestAd hands one factory's load to factoryListener, which relays
 * each result and its AdData to getFetchCallback(). The config's callback then passes the first
 * loaded ad, or the failure, to the caller's ABSplashAdListener.
 */
package com.ab.ads.splash;

import android.content.Context;

import com.ab.ads.core.AbstractAdLoader;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;
import com.ab.ads.abadinterface.listener.callback.SplashAdUnitListener;
import com.ab.ads.report.AdReportDispatcher;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.AdErrorCodes;
import com.ab.ads.constant.AdType;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.StringDecryptor;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class SplashAdLoader extends AbstractAdLoader {
    private static final String TAG = StringDecryptor.decrypt(new byte[]{}, "");
    private ABAdInternalFactory factory;
    private Context context;
    /**
     * Read from shared preferences when the loader is constructed, so an app id saved later is not
     * seen by this instance; it is used only when building report data.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    private List<Integer> sortLists = null;

    public SplashAdLoader(ABAdInternalFactory factory, List<Integer> sortLists, Context context) {
        this.factory = factory;
        // A null sort list is replaced by an empty one so the config built in requestSplashAd
        // never receives null.
        if (sortLists != null) {
            this.sortLists = sortLists;
        } else {
            this.sortLists = new ArrayList<Integer>();
        }
        this.context = context;
    }

    @Override
    public void requestAd(ABAdInternalFactory currentFactory, int platformId, final ABAdSlot adSlot, final AdData abAdData) {
        // platformId is not used; the request goes to whichever factory is passed in, and its
        // results arrive through factoryListener.
        currentFactory.loadSplashAd(adSlot, abAdData, factoryListener);
    }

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
    public ABReportData convertToReportData(Object adObject, Map<AdPlatform, String> platformRates, String requestId) {
        // Report data is built with the splash ad type and the app id captured at construction.
        return AdReportDispatcher.findSplashReportData(adObject, platformRates, appId, requestId, AdType.SPLASH_AD.getAdType());
    }

    /**
     * Only the WithInfo callbacks forward anything; the plain variants do nothing, so a factory
     * has to call the WithInfo forms for a result to reach the fetch callback.
     */
    SplashAdUnitListener factoryListener = new SplashAdUnitListener() {

        @Override
        public void onAdLoadSucceeded(ABSplashAd ABSplashAd) {
        }

        @Override
        public void onAdLoadSucceededWithInfo(ABSplashAd ABSplashAd, AdData abAdData) {
            // The fetch callback works on lists, so the single ad is wrapped in a one-element
            // list.
            List<Object> list = new ArrayList<>();
            list.add(ABSplashAd);
            getFetchCallback().onLoadSuccess(list, abAdData);
        }

        @Override
        public void onAdLoadFailed(int code, String message) {
        }

        @Override
        public void onAdLoadFailedWithInfo(int code, String message, AdData adData) {
            getFetchCallback().onLoadFail(code, message, adData);
        }
    };

    public void requestSplashAd(ABAdSlot abAdSlot, Deque<ABAdInternalFactory> mABAdFactoryDeque, final ABSplashAdListener listener) {
        // An empty platform id fails at once through the listener, and nothing is added to the
        // deque or loaded.
        if (StringUtils.isEmpty(abAdSlot.getAbPlatformId())) {
            listener.onAdLoadFailed(AdErrorCodes.EMPTY_PLATFORM_ID_CODE, AdErrorCodes.EMPTY_PLATFORM_ID_MESSAGE);
            return;
        }
        // the loader's own factory is tried first
        if (factory != null) {
            // The caller's deque itself is changed, and each call with the same deque adds this
            // factory to the front again.
            mABAdFactoryDeque.offerFirst(factory);
        }

        loadAds(new ABLogicConfig.Builder()
                .mABAdFactoryDeque(mABAdFactoryDeque)
                .adCount(1)
                .adSlot(abAdSlot)
                .adType(AdType.SPLASH_AD.getAdType())
                .mSortLists(sortLists)
                .mCallBack(
                        new ABLogicReturnDataCallback() {
                            @Override
                            public void onLoadSuccess(List t) {
                                // An empty list notifies the listener of nothing, and any ads
                                // after the first are ignored.
                                if(listener!=null && t.size()>0) {
                                    listener.onAdLoadSucceeded((ABSplashAd) t.get(0));
                                }
                            }

                            @Override
                            public void onLoadFail(int code, String message) {
                                if (listener != null) {
                                    listener.onAdLoadFailed(code, message);
                                }
                            }
                        }
                ).build());
    }
}
