/*
 * Runs the GDT adapter against Robolectric shadows that replace the constructors and load methods
 * of five GDT SDK classes. Each shadowed constructor only appends its listener to the static
 * SDK_LISTENERS and each load does nothing, so tests call the SDK listeners themselves, indexed in
 * construction order. setUp clears that list and gives GdtManager a reporter proxy that writes
 * click, reward and flow reports into reports as short strings. quiet builds interface proxies
 * whose methods do nothing and return false, 0 or null; they serve as unit listeners and as ad
 * data.
 */
package com.ab.ads.adapter.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.ab.ads.abadinterface.listener.callback.BannerAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.FullScreenVideoUnitListener;
import com.ab.ads.abadinterface.listener.callback.InterstitialAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.NativeAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.NativeExpressAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.RewardVideoAdUnitListener;
import com.ab.ads.abadinterface.listener.callback.SplashAdUnitListener;
import com.ab.ads.adapter.AdReporter;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.gdt.GdtManager;
import com.bellalor.commonlib.utils.Utils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The GDT adapter with SDK objects that keep their listener and load quietly (the ad stays loaded),
 * so a test can click an ad after later loads or close one; the draw ad used without a listener; and a
 * reward ad that cannot show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GdtAdapterTest.QuietNativeExpressAD.class, GdtAdapterTest.QuietInterstitialAD.class,
        GdtAdapterTest.QuietSplashAD.class, GdtAdapterTest.QuietBannerView.class, GdtAdapterTest.QuietRewardVideoAD.class})
public class GdtAdapterTest {

    // Static because the shadows have no reference to the test instance; cleared in setUp so
    // indexes start at 0 in every test.
    static final List<Object> SDK_LISTENERS = new ArrayList<>();

    @Implements(NativeExpressAD.class)
    public static class QuietNativeExpressAD {
        /**
         * Replaces the real constructor, so the SDK object is never set up and only its listener
         * is kept.
         */
        @Implementation
        protected void __constructor__(Context context, ADSize size, String posId, NativeExpressAD.NativeExpressADListener listener) {
            SDK_LISTENERS.add(listener);
        }

        /**
         * Loading returns without calling the listener, so nothing is loaded until a test calls
         * the listener itself.
         */
        @Implementation
        protected void loadAD(int count) {
        }
    }

    // Also used by the full-screen load: in the click test the full-screen listener at index 5 is
    // a UnifiedInterstitialADListener, so both load methods stay quiet.
    @Implements(UnifiedInterstitialAD.class)
    public static class QuietInterstitialAD {
        @Implementation
        protected void __constructor__(Activity activity, String posId, UnifiedInterstitialADListener listener) {
            SDK_LISTENERS.add(listener);
        }

        @Implementation
        protected void loadAD() {
        }

        @Implementation
        protected void loadFullScreenAD() {
        }
    }

    // The splash is only fetched, never shown, and its constructor keeps the listener like the
    // others.
    @Implements(SplashAD.class)
    public static class QuietSplashAD {
        @Implementation
        protected void __constructor__(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
            SDK_LISTENERS.add(listener);
        }

        @Implementation
        protected void fetchAdOnly() {
        }
    }

    // The banner is a view, so its shadow extends ShadowViewGroup; only the constructor and load
    // are replaced.
    @Implements(UnifiedBannerView.class)
    public static class QuietBannerView extends ShadowViewGroup {
        @Implementation
        protected void __constructor__(Activity activity, String posId, UnifiedBannerADListener listener) {
            SDK_LISTENERS.add(listener);
        }

        @Implementation
        protected void loadAD() {
        }
    }

    // The reward shadow also serves the RewardVideoAD built directly in the reward test.
    @Implements(RewardVideoAD.class)
    public static class QuietRewardVideoAD {
        @Implementation
        protected void __constructor__(Context context, String posId, RewardVideoADListener listener) {
            SDK_LISTENERS.add(listener);
        }

        @Implementation
        protected void loadAD() {
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Reporter output and, in the reward test, listener method names, in order.
    private final List<Object> reports = new ArrayList<>();

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
        SDK_LISTENERS.clear();
        // keeps the click report's ids and the reported entity
        GdtManager.getInstance().setReportHelper((AdReporter) Proxy.newProxyInstance(AdReporter.class.getClassLoader(),
                new Class<?>[]{AdReporter.class}, (proxy, method, args) -> {
                    // Click reports record their first and third arguments joined by a slash; in
                    // the click test these are the slot's platform id and GDT placement id, e.g.
                    // template/1.
                    if (method.getName().equals("reportClickEvent")) {
                        reports.add(args[0] + "/" + args[2]);
                    } else if (method.getName().equals("reportRewardData")) {
                        // Reward reports carry an AdReportEntity, whose platform id and GDT
                        // placement id are recorded the same way.
                        AdReportEntity entity = (AdReportEntity) args[0];
                        reports.add(entity.getAbPlatformId() + "/" + entity.getGdtPlacementId());
                    } else if (method.getName().equals("reportFlowData")) {
                        // Flow reports only record that an ad was shown.
                        reports.add("shown");
                    }
                    return null;
                }));
    }

    // One 300 by 500 ad with its own FrameLayout container and a reward user id, mapping the GDT
    // platform to the given placement.
    private ABAdSlot slot(String abPlatformId, String gdtPlacementId) {
        ABRewardInfo rewardInfo = new ABRewardInfo();
        rewardInfo.setRewardUserId("user");
        return new ABAdSlot.Builder().setAbPlatformId(abPlatformId).setContext(activity).setAdCount(1)
                .setWidth(300).setHeight(500).setContainer(new FrameLayout(activity)).setRewardInfo(rewardInfo)
                .setUnionPlacementMap(Collections.singletonMap(AdPlatform.kGDTPlatform, gdtPlacementId)).build();
    }

    /** Does nothing; a getter gives false, 0 or null. */
    private static <T> T quiet(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                method.getReturnType() == boolean.class ? (Object) false : method.getReturnType() == int.class ? (Object) 0 : null));
    }

    @Test
    public void clicksReportTheLoadOfTheirOwnAdAfterALaterLoad() {
        // Every ad is loaded before any click, so each click below follows loads of other ads; the
        // listener indexes 0 to 5 follow the load order from template to full screen.
        GdtAdapter adapter = new GdtAdapter(activity, "gdt-app", null);
        adapter.loadNativeExpressAd(slot("template", "1"), new AdData(), quiet(NativeExpressAdUnitListener.class));
        adapter.loadInterstitialAd(slot("interstitial", "2"), new AdData(), quiet(InterstitialAdUnitListener.class));
        adapter.loadSplashAd(slot("splash", "3"), new AdData(), quiet(SplashAdUnitListener.class));
        adapter.loadBannerAd(slot("banner", "4"), new AdData(), quiet(BannerAdUnitListener.class));
        adapter.loadRewardVideoAd(slot("reward", "5"), new AdData(), quiet(RewardVideoAdUnitListener.class));
        adapter.loadFullScreenVideoAd(slot("fullscreen", "6"), new AdData(), quiet(FullScreenVideoUnitListener.class));
        adapter.loadNativeAd(slot("native", "7"), new AdData(), quiet(NativeAdUnitListener.class));

        ((NativeExpressAD.NativeExpressADListener) SDK_LISTENERS.get(0)).onADClicked(new NativeExpressADView(activity));
        ((UnifiedInterstitialADListener) SDK_LISTENERS.get(1)).onADClicked();
        ((SplashADListener) SDK_LISTENERS.get(2)).onADClicked();
        ((UnifiedBannerADListener) SDK_LISTENERS.get(3)).onADClicked();
        ((RewardVideoADListener) SDK_LISTENERS.get(4)).onADClick();
        ((UnifiedInterstitialADListener) SDK_LISTENERS.get(5)).onADClicked();
        // Each click is expected to give two entries carrying its own slot's ids, e.g. template/1
        // twice for the first ad despite six later loads, and no reward or flow entry.
        assertEquals(Arrays.asList("template/1", "template/1", "interstitial/2", "interstitial/2", "splash/3", "splash/3",
                "banner/4", "banner/4", "reward/5", "reward/5", "fullscreen/6", "fullscreen/6"), reports);
    }

    @Test
    public void drawAdGivesItsViewAndRendersWithoutAListener() {
        // Ad data whose getters give false, 0 or null.
        NativeUnifiedADData data = quiet(NativeUnifiedADData.class);
        AdData adData = new AdData();
        adData.setDeviceInfo(new AdRequestInfo());
        // The same data proxy fills two argument positions.
        GdtDrawExpressAdapter ad = new GdtDrawExpressAdapter(data, "draw", "gdt-app", "8",
                new ABAdSize(300, 500), activity, data, slot("draw", "8"), adData);
        // getView must return a view and render must return normally with no interaction listener
        // set.
        assertNotNull(ad.getView());
        ad.render();
    }

    @Test
    public void theDrawAdsViewKeepsItsClickableViews() {
        final List<Object> boundClickViews = new ArrayList<>();
        // Records the fourth argument of every bindAdToView call, the views the test treats as
        // clickable.
        NativeUnifiedADData data = (NativeUnifiedADData) Proxy.newProxyInstance(NativeUnifiedADData.class.getClassLoader(),
                new Class<?>[]{NativeUnifiedADData.class}, (proxy, method, args) -> {
                    if (method.getName().equals("bindAdToView")) {
                        boundClickViews.add(args[3]);
                    }
                    return method.getReturnType() == boolean.class ? (Object) false : method.getReturnType() == int.class ? (Object) 0 : null;
                });
        GdtDrawExpressAdapter ad = new GdtDrawExpressAdapter(data, "draw", "gdt-app", "8",
                new ABAdSize(300, 500), activity, data, slot("draw", "8"), new AdData());
        // One getView call is expected to lead to two bindAdToView calls.
        ad.getView();
        assertEquals(2, boundClickViews.size());
        // shown, it is bound with the views that were made clickable when it was built
        assertEquals(boundClickViews.get(0), boundClickViews.get(1));
    }

    @Test
    public void aRewardVideoThatCannotShowTellsTheListenerAndIsNotReportedShown() {
        AdData adData = new AdData();
        adData.setDeviceInfo(new AdRequestInfo());
        // Each listener call records its method name into reports, alongside any reporter output,
        // so the expected list also shows that no "shown" entry was written.
        ABRewardVideoInteractionListener listener = (ABRewardVideoInteractionListener) Proxy.newProxyInstance(
                ABRewardVideoInteractionListener.class.getClassLoader(), new Class<?>[]{ABRewardVideoInteractionListener.class},
                (proxy, method, args) -> reports.add(method.getName()));
        // This adapter is given a RewardVideoAD built through the quiet shadow, whose real state
        // was never set up.
        GdtRewardVideoAd expired = new GdtRewardVideoAd("reward", "gdt-app", "5", activity, slot("reward", "5"), adData);
        expired.setInteractionListener(listener);
        // the stand-in's ad expired at time 0
        expired.setRewardVideoAd(new RewardVideoAD(activity, "5", quiet(RewardVideoADListener.class)));
        // Showing is expected to call onVideoError rather than report the ad shown.
        expired.showRewardVideoAd();
        // This adapter never receives an SDK ad before it is asked to show.
        GdtRewardVideoAd notLoaded = new GdtRewardVideoAd("reward", "gdt-app", "5", activity, slot("reward", "5"), adData);
        notLoaded.setInteractionListener(listener);
        notLoaded.showRewardVideoAd();
        // One onVideoError per show attempt and nothing else, neither from the listener nor from
        // the reporter.
        assertEquals(Arrays.asList("onVideoError", "onVideoError"), reports);
    }

    @Test
    public void aClosedTemplateAdIsNoLongerKeptByTheAdapter() {
        GdtAdapter adapter = new GdtAdapter(activity, "gdt-app", null);
        ABAdSlot slot = slot("template", "1");
        // A need count of one is set before the template ad is loaded.
        slot.setNeedCount(1);
        adapter.loadNativeExpressAd(slot, new AdData(), quiet(NativeExpressAdUnitListener.class));
        // Index 0 is the template ad's SDK listener, the only SDK object built in this test.
        NativeExpressAD.NativeExpressADListener sdk = (NativeExpressAD.NativeExpressADListener) SDK_LISTENERS.get(0);
        NativeExpressADView view = new NativeExpressADView(activity);
        // Loading one view through the SDK listener puts it into the adapter's private
        // nativeExpressAds list, read here by reflection.
        sdk.onADLoaded(Collections.singletonList(view));
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(adapter, "nativeExpressAds")).size());
        // Closing that same view is expected to remove it and leave the list empty.
        sdk.onADClosed(view);
        assertEquals(0, ((List<?>) ReflectionHelpers.getField(adapter, "nativeExpressAds")).size());
    }
}
