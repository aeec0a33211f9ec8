/*
 * Checks that the third-party entry on the login screen leads to a web sign-in page whose address
 * comes from the cloud. The test starts a local CloudApiServer, opens the login screen and clicks
 * the first row of its third-party list. It then builds the activity that the click started and
 * polls until its WebView has loaded the server's sign-in page.
 */
package com.dalvafen.modulelogin.activity;

import com.bravora.modulemain.mvpdisplay.DisplayTests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A11: "Other" on the login screen opens the web sign-in page that the cloud names. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginActivityTest {

    private CloudApiServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void otherLoadsTheCloudsSignInPage() throws Exception {
        mServer = CloudApiServer.start();
        UserLoginActivity login = HttpTestSupport.loginScreen();
        // Idling the main looper lets the RecyclerView bind and lay out its rows, so getChildAt(0)
        // is not null when it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        DisplayTests.click(((RecyclerView) login.findViewById(R.id.third_login_recycler_view)).getChildAt(0));
        Intent intent = Wait.nextStarted(login);
        assertEquals(ThirdLoginActivity.class.getName(), intent.getComponent().getClassName());

        ThirdLoginActivity third = Robolectric.buildActivity(ThirdLoginActivity.class, intent).setup().get();
        WebView page = third.findViewById(R.id.web_view);
        // The expected address is built from this run's server base URL, so it matches whatever
        // loopback port the server got; the load is polled because the address arrives
        // asynchronously.
        Wait.until(() -> (mServer.baseUrl() + "/cognito/login/page").equals(shadowOf(page).getLastLoadedUrl()));
        // The screen must stay open while the page shows rather than closing itself.
        assertFalse(third.isFinishing());
    }
}
