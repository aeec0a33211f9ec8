/*
 * Loads splash, interstitial and native placements through ABAdFactory and checks that each
 * listener ends with a single NO_AD_CODE failure. Setup feeds the shared AbAdConfigManager the app
 * ids, builds the platform and runs each module's init against one ModuleHandlerImpl. It then
 * gives every ad type the same GDT, KS, BD order. Each load test takes a factory from
 * AdManagerImpl, loads with a common slot, advances the main looper past the slot timeout and
 * compares the recorded callbacks. The last test calls clearVideoCache by reflection and checks
 * that it stores a new clear time when there is no external cache directory.
 */
package com.ab.ads.abadinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Looper;

import com.ab.ads.AdErrorCodes;
import com.ab.ads.PlatformModule;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABInterstitialAdListener;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;
import com.ab.ads.bd.BDApplication;
import com.ab.ads.core.AdManagerImpl;
import com.ab.ads.core.ModuleHandlerImpl;
import com.ab.ads.gdt.GDTApplication;
import com.ab.ads.ks.KSApplication;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The placements' loads through ABAdFactory, with the networks set up as SDK init does it (platform
 * set from the app ids, each platform module's init registering its adapter maker, the server's
 * platform order): every network stand-in has no ad, so the placement's listener hears "no ad",
 * once. ABAdSDK.initSdk itself cannot run (its database name is a hidden string), so the factory
 * comes from the manager init hands to the media.
 */
@RunWith(RobolectricTestRunner.class)
public class ABAdFactoryTest {

    /**
     * The Robolectric application, reused for config, modules, factory and slots.
     */
    private Application app;
    /**
     * Every listener appends either the ad or the failure code here. A list equal to one code
     * therefore proves there was no success and only one failure. JUnit makes a fresh instance per
     * test, so the list starts empty.
     */
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUpNetworksAsInitDoes() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        AbAdConfigManager config = AbAdConfigManager.getInstance();
        config.setContext(app);
        config.setGdtId("gdt-app");
        config.setKsAppId("ks-app");
        config.setBdAppId("bd-app");
        // The ids are set first, because the existing class comment says the platform is built
        // from them.
        config.buildPlatform();
        ModuleHandlerImpl handler = new ModuleHandlerImpl();
        PlatformModule[] modules = {new GDTApplication(), new KSApplication(), new BDApplication()};
        String[] appIds = {"gdt-app", "ks-app", "bd-app"};
        // modules and appIds are paired by index, so the two arrays must stay in the same order.
        for (int i = 0; i < modules.length; i++) {
            modules[i].init(app, handler, appIds[i]);
        }
        List<Integer> order = Arrays.asList(AdPlatform.kGDTPlatform.ordinal(),
                AdPlatform.kKSPlatform.ordinal(), AdPlatform.kBDPlatform.ordinal());
        Map<Integer, List<Integer>> sortMap = new HashMap<>();
        // Types 1 to 8 all share the same order list instance.
        for (int type = 1; type <= 8; type++) {
            sortMap.put(type, order);
        }
        config.updateSortList(sortMap);
    }

    /**
     * Each call builds a new factory. The interstitial test keeps one so that destroy acts on the
     * factory that loaded.
     */
    private ABAdFactory factory() {
        return new AdManagerImpl().createAdFactory(app);
    }

    /**
     * The overall timeout is 5000 ms, the per-network timeouts are 2000 ms and the AB timeout is
     * 1500 ms. All are under the 6000 ms the looper is advanced.
     */
    private ABAdSlot slot(String placementId) {
        // as the splash and interstitial placements build it
        return new ABAdSlot.Builder().setTimeout(5000).setAbPlatformId(placementId).setAdCount(1)
                .setContext(app).setIsExpress(false).setABTimeout(1500).setGDTTimeout(2000)
                .setBDTimeout(2000).setKSTimeout(2000).build();
    }

    private void idlePastTimeout() {
        // Advances the main looper's clock by 6000 ms and runs what falls due. This is 1000 ms
        // past the 5000 ms slot timeout, so delayed callbacks posted there fire before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
    }

    @Test
    public void splashWaterfallEndsInNoAdAndTellsThePlacement() {
        factory().loadSplashAd(slot("splash-1"), new ABSplashAdListener() {
            @Override
            public void onAdLoadSucceeded(ABSplashAd ad) {
                calls.add(ad);
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                calls.add(code);
            }
        });
        idlePastTimeout();
        assertEquals(Collections.<Object>singletonList(AdErrorCodes.NO_AD_CODE), calls);
    }

    @Test
    public void interstitialLoadsToNoAdAndIsDestroyed() {
        ABAdFactory factory = factory();
        factory.loadInterstitialAd(slot("interstitial-1"), new ABInterstitialAdListener() {
            @Override
            public void onAdLoadSucceeded(ABInterstitialAd ad) {
                calls.add(ad);
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                calls.add(code);
            }
        });
        idlePastTimeout();
        // Destroying twice after a failed load must not throw or add any callback.
        factory.destroyInterstitialAd();
        factory.destroyInterstitialAd();
        assertEquals(Collections.<Object>singletonList(AdErrorCodes.NO_AD_CODE), calls);
    }

    @Test
    public void nativeLoadEndsInNoAd() {
        factory().loadNativeAd(slot("native-1"), new ABNativeAdListener() {
            @Override
            public void onAdLoadSucceeded(List<ABNativeAd> ads) {
                calls.add(ads);
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                calls.add(code);
            }
        });
        idlePastTimeout();
        assertEquals(Collections.<Object>singletonList(AdErrorCodes.NO_AD_CODE), calls);
    }

    @Test
    public void theWeeklyVideoClearAtInitOutlivesMissingExternalStorage() {
        // A stored clear time of 1 lies far in the past. A changed value after the call shows the
        // clear ran and recorded a new time.
        SharePreferUtil.putLong(ABConstants.AB_SP_KEY.LAST_CLEAR_VIDEO_TIME, 1);
        // The manager is built by reflection rather than through its usual setup.
        ABAdSDKManager manager = ReflectionHelpers.callConstructor(ABAdSDKManager.class);
        // The wrapper passes everything to the app except getExternalCacheDir, which returns null,
        // so the clear runs with no cache folder to work on.
        ReflectionHelpers.setField(manager, "mContext", new ContextWrapper(app) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        });
        ReflectionHelpers.callInstanceMethod(manager, "clearVideoCache");
        // The test passes only if clearVideoCache did not throw and wrote the key again despite
        // the null directory.
        assertNotEquals(1, SharePreferUtil.getLong(ABConstants.AB_SP_KEY.LAST_CLEAR_VIDEO_TIME, 0));
    }
}
