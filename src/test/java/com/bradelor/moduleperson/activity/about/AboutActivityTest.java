/*
 * Signs a registered user in and opens the about screen from its row on the me tab. It checks that
 * the title is the string of the tapped row and that the web view loaded
 * VRCamOpenApi.ODM_company_de.
 */
package com.bradelor.moduleperson.activity.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.R;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.fragment.PersonCenterFragment02.KeyType;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.VRCamOpenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsThePassedTitleAndTheCompanyPage() throws Exception {
        // The server is started and the account registered before sign-in, since signIn needs an
        // existing account.
        HttpTestSupport.register(HttpTestSupport.start(), "about@example.com", DisplayTests.PASSWORD);
        MainActivity home = PersonTests.signIn("about@example.com");
        // meRow fails the test unless the tap starts AboutActivity, and open then builds that
        // screen.
        AboutActivity about = PersonTests.open(PersonTests.meRow(home, KeyType.TypeAbout, AboutActivity.class));

        // The title is the tapped row's.
        assertEquals(home.getString(SrcStringManager.SRC_person_about),
                ((TextView) about.findViewById(R.id.common_title_title_tv)).getText().toString());
        WebView webView = about.findViewById(R.id.webView);
        // Compares the web view's last loaded URL with the constant exactly, with no
        // normalisation.
        assertEquals(VRCamOpenApi.ODM_company_de, shadowOf(webView).getLastLoadedUrl());
    }
}
