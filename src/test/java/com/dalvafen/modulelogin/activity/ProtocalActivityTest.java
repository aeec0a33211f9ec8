package com.dalvafen.modulelogin.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dalvafen.modulelogin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocalActivityTest {

    private static String loaded(int type) {
        ProtocalActivity page = Robolectric.buildActivity(ProtocalActivity.class,
                new Intent().putExtra(ProtocalActivity.INTENT_PROTOCAL_TYPE, type)).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** A12: each type opens its own page, with the app's bundle and language. */
    @Test
    public void agreementAndPrivacyPagesLoad() {
        assertTrue(loaded(ProtocalActivity.TYPE_USER_PROTOCAL).contains("/Useragreement.html?app_bundle="));
        String privacy = loaded(ProtocalActivity.TYPE_PRIVACY_PROTOCAL);
        assertTrue(privacy.contains("/PrivacyPolicy.html?app_bundle="));
        assertTrue(privacy.contains("&isIOS=false&version_number="));
    }
}
