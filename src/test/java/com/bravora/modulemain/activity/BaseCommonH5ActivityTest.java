package com.bravora.modulemain.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravora.modulemain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C8: the H5 page (store and company home) opens its address under its title. */
@RunWith(RobolectricTestRunner.class)
public class BaseCommonH5ActivityTest {

    @Test
    public void loadsThePageUnderItsTitle() {
        // built here, as no screen opens the page in the shipped config: the me tab lists its store and
        // company-home rows only for the Me section's storeUrl/homeUrl, both empty there
        BaseCommonH5Activity activity = Robolectric.buildActivity(BaseCommonH5Activity.class,
                BaseCommonH5Activity.intent(RuntimeEnvironment.getApplication(), "http://127.0.0.1/store", "Store", true))
                .setup().get();
        // Runs work posted to the main looper during setup, such as the page load, before anything
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The title is read from the common title bar's text view.
        assertEquals("Store", ((TextView) activity.findViewById(R.id.common_title_tv)).getText().toString());
        // Searched from the decor view, so the lookup needs no view id.
        WebView webView = findWebView(activity.getWindow().getDecorView());
        // The shadow records the last URL passed to the WebView, so no network access is needed.
        assertEquals("http://127.0.0.1/store", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Depth-first search over the view tree that returns the first WebView in child order, or null
     * when the tree has none; a null here makes the shadowOf call in the test fail.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
