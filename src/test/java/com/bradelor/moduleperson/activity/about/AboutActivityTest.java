package com.bradelor.moduleperson.activity.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.R;
import com.dalvafen.http.api.VRCamOpenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsThePassedTitleAndTheCompanyPage() {
        AboutActivity about = PersonTests.open(PersonTests.route(PersonTests.host(),
                "com.bradelor.moduleperson.activity.about.AboutActivity", AboutActivity.class, AboutActivity.PAGE_TITLE, "About us"));

        assertEquals("About us", ((TextView) about.findViewById(R.id.common_title_title_tv)).getText().toString());
        WebView webView = about.findViewById(R.id.webView);
        assertEquals(VRCamOpenApi.ODM_company_de, shadowOf(webView).getLastLoadedUrl());
    }
}
