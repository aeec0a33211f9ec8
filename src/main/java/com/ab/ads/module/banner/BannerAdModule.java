/*
 * Loads banner ads through AbstractAdLoader and can reload them on a timer. loadBannerAd returns
 * early once the destroy checker reports destroyed. Otherwise it records slot settings, saves or
 * restores the factory deque when the slot asks for refresh, rebuilds the refresh task and starts
 * a one-ad load. After a success or failure the callback posts refreshTask on a static main-thread
 * Handler that all instances share. If the container is visible, the task clears it and runs a new
 * BannerAdModule on the saved queue, so refresh goes on as a chain of new modules. getActivity
 * finds an Activity from a container's context.
 */
package com.ab.ads.module.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.AdErrorCodes;
import com.ab.ads.core.AbstractAdLoader;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABBannerAdListener;
import com.ab.ads.abadinterface.listener.callback.BannerAdUnitListener;
import com.ab.ads.report.AdReportDispatcher;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdData;
import com.ab.ads.constant.AdType;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.StringDecryptor;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * 横幅广告请求模块
 */
public class BannerAdModule extends AbstractAdLoader {

    // 应用ID
    private String                             appId;
    /**
     * Pushed to the front of the factory deque on every load, including loads started by refresh.
     */
    private ABAdInternalFactory                factory;
    // 排序
    private List<Integer>                      sortLists;
    // 是否模版
    private boolean                            expressAd;
    // 刷新时间
    private int                                refreshSeconds;
    // 定时任务
    private static Handler                     mainHandler;
    // 放置广告的容器
    private ViewGroup container;
    // 刷新的广告请求任务
    private Runnable refreshTask;
    /**
     * When this reports destroyed, loadBannerAd cancels pending refresh and returns without
     * loading; a null checker means loads are never stopped.
     */
    private BannerDestroyInterface             destroyChecker;
    // 队列
    private Deque<ABAdInternalFactory>         cachedQueue;
    //加载Ad的Context
    private Context                            context;


    public BannerAdModule(ABAdInternalFactory factory, List<Integer> sortLists,
                          Context context, BannerDestroyInterface destroyChecker){
        this.appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
        this.factory = factory;
        this.sortLists = sortLists;
        this.destroyChecker = destroyChecker;
        if(this.sortLists == null){
            this.sortLists = new ArrayList<>();
        }
        this.context = context;
    }

    private void scheduleRefresh() {
        // Zero means refresh is off; loadBannerAd sets a non-zero value only from 30 to 120. The
        // delay is in milliseconds, so 45 becomes 45000.
        if (refreshSeconds > 0) {
            // 该Handler用于创建刷新广告的定时任务，使用主线程的Looper来创建对应的Handler
            if(mainHandler == null){
                // The handler is created lazily on the main looper, so the refresh task that
                // touches the container runs on the UI thread.
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.postDelayed(refreshTask,refreshSeconds * 1000);
        }
    }

    @Override
    public void requestAd(ABAdInternalFactory factory, int platformCode, ABAdSlot adSlot, AdData event) {
        // The platform code is not used; the given factory decides how the banner is fetched.
        factory.loadBannerAd(adSlot, event, bannerCallback);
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

    private BannerAdUnitListener bannerCallback = new BannerAdUnitListener() {
        @Override
        public void onAdLoadSucceededWithInfo(ABBannerAd ad, AdData event) {
            List<ABBannerAd> nativeAdDatas = new ArrayList<ABBannerAd>();
            nativeAdDatas.add(ad);
            getFetchCallback().onLoadSuccess(nativeAdDatas, event);
        }

        @Override
        public void onAdLoadFailedWithInfo(int errorCode, String errMsg, AdData event) {
            getFetchCallback().onLoadFail(errorCode, errMsg, event);
        }

        @Override
        public void onAdLoadSucceeded(ABBannerAd ad) {

        }

        @Override
        public void onAdLoadFailed(int errorCode, String errMsg) {

        }
    };

    /**
     * 横幅广告请求
     */
    public void loadBannerAd(ABAdSlot adSlot, Deque<ABAdInternalFactory> mAbAdBeanDeque, ABBannerAdListener callback){
        // Refresh state is reset only if the handler exists. Either way no ad is loaded once the
        // checker reports destroyed.
        if(destroyChecker != null && destroyChecker.isDestroy()){
            if(mainHandler != null){
                refreshSeconds = 0;
                mainHandler.removeCallbacks(refreshTask);
                mainHandler = null;
            }
            return;
        }

        // 广告刷新时长
        int refreshSeconds_temp = adSlot.getUpdateTime();
        expressAd = adSlot.isExpress();
        container = adSlot.getContainer();
        String abPlatformId = adSlot.getAbPlatformId();
        // Any positive update time saves a copy of the incoming deque on the first load, before
        // this module's factory is pushed, and later loads reset the deque to that copy. This
        // happens even when the time is then clamped to 0. For example, 20 or 150 turns refresh
        // off and 60 keeps it.
        if(refreshSeconds_temp > 0 && cachedQueue == null){
            cachedQueue = new ArrayDeque<>(mAbAdBeanDeque);
        }else if(refreshSeconds_temp > 0 && cachedQueue != null){
            mAbAdBeanDeque.clear();
            mAbAdBeanDeque.addAll(cachedQueue);
        }
        /**
         * 校验刷新时长是否合法，目前只支持30s至120s的自动刷新
         * 定时任务中刷新广告时移除的是容器中的所有View
         */
        refreshSeconds = (refreshSeconds_temp >= 30 && refreshSeconds_temp <= 120) ? refreshSeconds_temp: 0;
        // 创建广告刷新任务
        final WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        // The runnable this module posted earlier is removed before being replaced, so it cannot
        // fire after refreshTask points to a new one.
        if(mainHandler != null && refreshTask != null){
            mainHandler.removeCallbacks(refreshTask);
        }
        refreshTask = new Runnable() {
            @Override
            public void run() {
                // The task does nothing once the weakly held context has been collected.
                if(contextWeakReference.get() != null){
                    // A reload happens only if the container is visible and shown. Otherwise the
                    // task only logs and posts no new task, so refresh stops.
                    boolean check = adSlot.getContainer().getVisibility() == View.VISIBLE && adSlot.getContainer().isShown();
                    if (check) {
                        container.removeAllViews();
                        // Each refresh builds a new module with the same factory, sort list and
                        // destroy checker and passes the saved queue. The new module has no saved
                        // copy yet, so it takes its own copy of that queue.
                        BannerAdModule bannerAdModule = new BannerAdModule(factory, sortLists,
                                adSlot.getContext(), destroyChecker);
                        bannerAdModule.loadBannerAd(adSlot, cachedQueue, callback);
                    } else {
                        LogUtils.e(StringDecryptor.decrypt(new byte[]{}, ""), true);
                    }
                }
            }
        };

        // This check runs after the refresh task is built but before anything is posted, so
        // failing here schedules no refresh.
        if (StringUtils.isEmpty(abPlatformId)) {
            callback.onAdLoadFailed(AdErrorCodes.EMPTY_PLATFORM_ID_CODE, AdErrorCodes.EMPTY_PLATFORM_ID_MSG);
            return;
        }
        if (this.factory != null) {
            mAbAdBeanDeque.offerFirst(this.factory);
        }
        ABLogicConfig logicConfig = new ABLogicConfig.Builder()
                .adCount(1)
                .adSlot(adSlot)
                .mABAdFactoryDeque(mAbAdBeanDeque)
                .adType(AdType.BANNER_AD.getAdType())
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABBannerAd>() {

                    @Override
                    public void onLoadSuccess(List<ABBannerAd> nativeAdDatas) {
                        if(callback != null){
                            // The list must hold at least one ad here. The steps run in order:
                            // notify the listener, show the view, then schedule the next refresh;
                            // a null listener skips all three.
                            ABBannerAd ad = nativeAdDatas.get(0);
                            callback.onAdLoadSucceeded(ad);
                            showBannerView(ad);
                            scheduleRefresh();
                        }
                    }

                    @Override
                    public void onLoadFail(int errorCode, String errMsg) {
                        if(callback != null){
                            callback.onAdLoadFailed(errorCode, errMsg);
                            // A failed load also reschedules, so a banner that failed is tried
                            // again after the interval.
                            scheduleRefresh();
                        }
                    }
                }).build();
        loadAds(logicConfig);
    }

    private void showBannerView(ABBannerAd ad){
        // Ads that do not implement ShowViewInterface are not shown by this module.
        if(ad instanceof ShowViewInterface){
            ((ShowViewInterface)ad).showView();
        }
    }

    //上报
    @Override
    public ABReportData convertToReportData(Object data, Map<AdPlatform, String> platformStringMap, String reportUrl) {
        ABReportData adReportData = null;
        // Report data uses the app id and the express flag from the latest loadBannerAd call.
        adReportData = AdReportDispatcher.findBannerReportData(data, platformStringMap,
                appId, reportUrl, AdType.BANNER_AD.getAdType(), expressAd);
        return adReportData;
    }

    /**
     * If the context's class name contains a given marker, a declared field of the context is read
     * by reflection and a no-argument method on its value returns the Activity. Any reflection
     * exception is printed and null is returned. Otherwise the context itself is cast, which
     * throws if it is not an Activity.
     */
    public static Activity getActivity(ViewGroup container) {
        Activity currentActivity = null;
        if(container.getContext().getClass().getName().contains(StringDecryptor.decrypt(new byte[]{}, ""))){
            try {
                Field field = container.getContext().getClass().getDeclaredField(StringDecryptor.decrypt(new byte[]{}, ""));
                field.setAccessible(true);
                Object object = field.get(container.getContext());
                Method method = object.getClass().getMethod(StringDecryptor.decrypt(new byte[]{}, ""));
                currentActivity = (Activity) method.invoke(object);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            currentActivity = (Activity) container.getContext();
        }
        return currentActivity;
    }
}
