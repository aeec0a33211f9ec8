/*
 * LandingPageLauncher is tested together with the web activities it starts. The launcher's intent
 * is taken from the shadow application and used to build the activity. Its web view, the first
 * child of fl_web_container, is then checked for its loaded URL or has its chrome client called
 * directly. Clicks go through ABAdNative.showAd and NativeAdView.bindAdView with a loader whose
 * reports do nothing. File-input calls run with an older SDK level forced.
 */
package com.ab.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ab.ads.R;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABAdWebActivity;
import com.ab.ads.abnativead.ABAdX5WebActivity;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.abnativead.NativeAdView;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.NativeAdData;
import com.ab.ads.entity.express.ExpressAdBean;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.Utils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ad's landing page: the launcher starts the web activity, which opens the ad's URL (spaces
 * taken out) in its web view; an ad without a landing URL opens nothing, and a click on it is still
 * told. The page's file inputs are answered: a capture that can't start leaves none waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageLauncherTest {

    /**
     * Set in setUp, so every test uses the Robolectric application with Utils initialised on it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
    }

    @Test
    public void theWebActivityOpensTheLandingUrl() {
        NativeAdData ad = new NativeAdData();
        // The trailing space is deliberate: the web view is expected to load the URL without it.
        ad.SetLandingUrl("https://landing.example/page?id=1 ");
        LandingPageLauncher.openWebActivity(app, ad);

        // openWebActivity only starts an intent, so the activity is built from that intent to see
        // the same extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        ABAdWebActivity activity = Robolectric.buildActivity(ABAdWebActivity.class, started).setup().get();
        ViewGroup container = activity.findViewById(R.id.fl_web_container);
        // The web view is found by its position in the container, not by an id of its own.
        WebView webView = (WebView) container.getChildAt(0);
        assertEquals("https://landing.example/page?id=1", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void noLandingUrlOpensNothing() {
        // With no landing URL set, the launcher is expected to start nothing, so the queue of
        // started intents stays empty.
        LandingPageLauncher.openWebActivity(app, new NativeAdData());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void clickingAnAdWithoutLandingUrlOpensNothingAndIsTold() {
        // The loader's overrides do nothing for the reports, and getClickLink2 returns a fixed
        // link, so the click path has a link even though the ad has no landing URL.
        NativeAdLoader loader = new NativeAdLoader(app, Collections.singletonList("native-1"), false, null) {
            @Override
            public void reportClick(String placementId, AdData info, int actionType, int x, int y, int x2, int y2, int sw, int sh) {
            }

            @Override
            public String getClickLink2(String placementId) {
                return "https://click.example/1";
            }

            @Override
            public void reportImpression(View view, String placementId, AdData info) {
            }
        };
        final List<ABAdNativeData> clicks = new ArrayList<>();
        // Each clicked ad is recorded here; the end of the test expects one entry from the native
        // ad and one from the template.
        ABAdInteractionListener listener = new ABAdInteractionListener() {
            @Override
            public void onAdShow(ABNativeAd shown) {
            }

            @Override
            public void onAdClicked(View view, ABAdNativeData clicked) {
                clicks.add(clicked);
            }
        };
        ABAdData data = new ABAdData();
        data.setInteractType(0);

        ABAdNative ad = new ABAdNative();
        ad.setAbAdData(data);
        ad.setPlacementId("native-1");
        ad.setAbNativeUnit(loader);
        View image = new View(app);
        // The image view is registered under ClickType.IMAGE, so clicking it goes through the ad's
        // click handling.
        ad.showAd(false, false, new FrameLayout(app), Collections.singletonMap(ClickType.IMAGE, image), new AdData(), listener);
        // a click of an earlier test would count as a double click
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", 0L);
        image.performClick();

        // the same ad in the SDK's own template: one picture
        data.setAdBean(new Gson().fromJson("{\"children\":[[{\"type\":\"\",\"values\":{\"ratio\":1},\"children\":[]}]]}", ExpressAdBean.class));
        NativeAdView template = new NativeAdView(app);
        template.setAdData(data);
        template.setClickUrl("native-1");
        template.setClickListener(loader);
        // Binding builds the template's view tree, which getAdView is searched in below.
        template.bindAdView(listener, null, new ABAdSlot.Builder().build(), new AdData());
        // This is reset again because the first click just set the last click time.
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", 0L);
        template.getAdView().findViewById(61620002).performClick();

        // Two recorded clicks and no started activity mean both paths told the listener while
        // opening nothing.
        assertEquals(2, clicks.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Opens a landing page with a file input in the given web activity and returns its web view. */
    private <T extends Activity> View uploadPage(Class<T> activityClass) {
        // The intent this call queues is the one getNextStartedActivity takes below.
        NativeAdData ad = new NativeAdData();
        ad.SetLandingUrl("https://landing.example/upload");
        if (activityClass == ABAdX5WebActivity.class) {
            LandingPageLauncher.openX5WebActivity(app, ad);
        } else {
            LandingPageLauncher.openWebActivity(app, ad);
        }
        T activity = Robolectric.buildActivity(activityClass, shadowOf(app).getNextStartedActivity()).setup().get();
        // The result is returned as a plain View because the two activities hold different web
        // view classes; callers cast it.
        return ((ViewGroup) activity.findViewById(R.id.fl_web_container)).getChildAt(0);
    }

    @Test
    public void aCaptureThatCannotStartLeavesNoFileInputWaiting() {
        WebView webView = (WebView) uploadPage(ABAdWebActivity.class);
        com.tencent.smtt.sdk.WebView x5WebView = (com.tencent.smtt.sdk.WebView) uploadPage(ABAdX5WebActivity.class);
        final List<Uri[]> answers = new ArrayList<>();
        final List<Uri[]> x5Answers = new ArrayList<>();
        // the camera permission is not granted; before Android 7 the photo goes to a plain file URI
        int sdk = Build.VERSION.SDK_INT;
        // Level 23 is below Android 7 (API 24), which sends the photo down the plain file URI
        // path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        boolean handled;
        boolean x5Handled;
        try {
            // The request opens one file, accepts images only, has capture enabled, and its
            // createIntent returns null.
            handled = shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    answers.add(value);
                }
            }, new WebChromeClient.FileChooserParams() {
                @Override public int getMode() { return MODE_OPEN; }
                @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                @Override public boolean isCaptureEnabled() { return true; }
                @Override public CharSequence getTitle() { return null; }
                @Override public String getFilenameHint() { return null; }
                @Override public Intent createIntent() { return null; }
            });
            x5Handled = x5WebView.getWebChromeClient().onShowFileChooser(x5WebView, new com.tencent.smtt.sdk.ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    x5Answers.add(value);
                }
            }, new com.tencent.smtt.sdk.WebChromeClient.FileChooserParams() {
                @Override public int getMode() { return MODE_OPEN; }
                @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
                @Override public boolean isCaptureEnabled() { return true; }
                @Override public CharSequence getTitle() { return null; }
                @Override public String getFilenameHint() { return null; }
                @Override public Intent createIntent() { return null; }
            });
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // no camera was started, so a handled request would never be answered
        assertFalse("the page's file input is left waiting", handled && answers.isEmpty());
        assertFalse("the X5 page's file input is left waiting", x5Handled && x5Answers.isEmpty());
    }

    @Test
    public void theX5PagesImageInputWithoutCaptureGetsTheChosenFile() {
        // This uses the older openFileChooser hook, with an image accept type and an empty capture
        // string.
        com.tencent.smtt.sdk.WebView webView = (com.tencent.smtt.sdk.WebView) uploadPage(ABAdX5WebActivity.class);
        final List<Uri> answers = new ArrayList<>();
        webView.getWebChromeClient().openFileChooser(new com.tencent.smtt.sdk.ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                answers.add(value);
            }
        }, "image/*", "");

        ShadowActivity activity = shadowOf((Activity) webView.getContext());
        // The chooser was started for a result; the test expects request code 5173 and replies to
        // that same intent.
        ShadowActivity.IntentForResult chooser = activity.getNextStartedActivityForResult();
        assertEquals(5173, chooser.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // RESULT_OK with the picked URI as its data is expected to reach the callback exactly
        // once, carrying that URI.
        activity.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Collections.singletonList(picked), answers);
    }
}
