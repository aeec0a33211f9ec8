/*
 * Checks the start chain of the manifest's application, which Robolectric creates before each
 * test. The first test reads the module set-up through statics and opens MainActivity to show that
 * activity tracking is in place. AfterALogin seeds a saved session before the base start code
 * runs; selected with @Config, it lets the second test see a launch that is no longer a first
 * install.
 */
package com.dalvafen.eseecloud30.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.eseecloud30.MainActivity;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A1: the manifest's application runs its start chain. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void theStartSetsUpTheModules() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        // The ODM config's bundle, the http module and the ad service are set up.
        assertEquals("com.kyt.msee", VRCamOpenApi.APP_BUNDLE);
        assertNotNull(OpenAPIManager.getInstance());
        // A non-null splash object shows that the ad service was set up by the start chain.
        assertNotNull(ADService.obtainSplash(app));
        // The open screens are tracked through the activity callbacks.
        assertSame(app, ApplicationHelper.getInstance().getContext());
        // Started bare: nothing in the app opens this developer screen (it is only named in the manifest).
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // findActivity returning the screen that was just created shows that the lifecycle
        // callbacks are registered.
        assertSame(screen, ApplicationHelper.getInstance().findActivity(MainActivity.class));
    }

    /** The app as it starts in a new process after a login: the phone keeps the session. */
    public static class AfterALogin extends MyApplication {
        @Override
        protected void attachBaseContext(Context base) {
            // The session a login left in the phone's preferences.
            base.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("access_token", "token-1-x").commit();
            super.attachBaseContext(base);
        }
    }

    /** A launch after a login is no first install any more: its start sets up push itself (the second step). */
    @Test
    @Config(application = AfterALogin.class)
    public void aLaunchAfterALoginSetsUpPushAtTheStart() {
        assertFalse(HabitCache.isFirstInstall());
        // The listener is only present when the start itself set up push.
        assertNotNull(ApplicationHelper.getPushIntentServiceListener());
    }
}
