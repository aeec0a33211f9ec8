/*
 * Checks that LandingPageLauncher.openWebActivity starts ABAdWebActivity for an ad that has a
 * landing URL. It rebuilds that activity from the started intent and reads the URL its web view
 * last loaded. The URL given carries a trailing space, and the web view must load it without that
 * space. An ad with no landing URL must start nothing.
 */
package com.ab.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ab.ads.R;
import com.ab.ads.abnativead.ABAdWebActivity;
import com.ab.ads.entity.NativeAdData;
import com.bellalor.commonlib.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An ad's landing page: the launcher starts the web activity, which opens the ad's URL (spaces
 * taken out) in its web view; an ad without a landing URL opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageLauncherTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
    }

    @Test
    public void theWebActivityOpensTheLandingUrl() {
        NativeAdData ad = new NativeAdData();
        // The trailing space is what the assertion below expects to have been removed before
        // loading.
        ad.SetLandingUrl("https://landing.example/page?id=1 ");
        LandingPageLauncher.openWebActivity(app, ad);

        // getNextStartedActivity removes the intent it returns, so each start can be inspected
        // only once.
        Intent started = shadowOf(app).getNextStartedActivity();
        // setup() runs the activity through create, start and resume, which is when the web view
        // is added and loads its URL.
        ABAdWebActivity activity = Robolectric.buildActivity(ABAdWebActivity.class, started).setup().get();
        ViewGroup container = activity.findViewById(R.id.fl_web_container);
        // The cast assumes the web view is the container's first child.
        WebView webView = (WebView) container.getChildAt(0);
        assertEquals("https://landing.example/page?id=1", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void noLandingUrlOpensNothing() {
        LandingPageLauncher.openWebActivity(app, new NativeAdData());
        // A fresh NativeAdData has no landing URL set, and no activity intent may be recorded for
        // it.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
