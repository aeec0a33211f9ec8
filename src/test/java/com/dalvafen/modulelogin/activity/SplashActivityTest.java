/*
 * Runs the splash screen under Robolectric against a local CloudApiServer that is started fresh
 * for each test and stopped after it. Each test launches the splash with the package's launch
 * intent and then waits for the next screen it starts. With no session, that screen is the login
 * screen. After a sign-in through HttpTestSupport has stored a token, it is the home screen.
 */
package com.dalvafen.modulelogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = CloudApiServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The splash as the launcher starts it: with the package's launch intent. */
    private static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, so its views exist and its
        // timers are posted before the test looks at them.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** A2 and A3: the own splash ad asks the cloud, finds no ad and moves on, once, to login. */
    @Test
    public void withoutTokenTheSplashAdEndsOnceOnTheLoginScreen() {
        SplashActivity splash = launch();
        assertNotNull(splash.findViewById(R.id.splash_bg_iv));

        Intent next = Wait.nextStarted(splash);

        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra names the splash as the screen that the login screen was opened from.
        assertEquals(SplashActivity.class.getName(), next.getStringExtra("from_register_class_key"));
        // The splash must finish itself after starting login; Wait.until polls this until it
        // holds.
        Wait.until(splash::isFinishing);
        // Once the splash is finishing, an empty start queue shows that it started the login
        // screen only once and queued nothing after it.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** A2: a stored token that has not expired goes straight to the home screen. */
    @Test
    public void validTokenOpensTheHomeScreen() throws Exception {
        // the user signed in before: the login stored the session
        HttpTestSupport.register(mServer, "home@example.com", "secret1");
        // Signing in before launch leaves a stored, unexpired token, so the splash takes its token
        // branch instead of showing login.
        HttpTestSupport.signIn("home@example.com", "secret1");

        SplashActivity splash = launch();

        assertEquals("com.bravora.modulemain.activity.MainActivity",
                Wait.nextStarted(splash).getComponent().getClassName());
    }
}
