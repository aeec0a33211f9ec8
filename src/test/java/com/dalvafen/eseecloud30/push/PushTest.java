/*
 * Tests binding push, unbinding it, and the per-camera switch against a CloudApiServer. setUp
 * registers a user, builds the home screen from the signed-in intent, then runs the push service
 * that the home screen started. It waits until UserCache holds the push platform. tearDown
 * unregisters and waits for the platform to clear, because this state lives in statics shared
 * across tests. The tests then read UserCache, the user_info preferences and the server's token
 * map.
 */
package com.dalvafen.eseecloud30.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.activity.setting.SettingActivity;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.fragment.PersonCenterFragment02.KeyType;
import com.dalvafen.bussiness.push.PushService;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.modulelogin.Wait;
import com.dalvafen.eseecloud30.service.PushIntentService;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push bind (A14), unbind (A15) and the per-camera switch (A16) against the cloud replacement. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A fresh server is started per test and stopped in tearDown.
     */
    private CloudApiServer mServer;
    private SharedPreferences mUserPrefs;
    /**
     * Kept so that the logout test can reach the me tab of the signed-in home screen.
     */
    private MainActivity mHome;

    @Before
    public void setUp() throws Exception {
        mServer = CloudApiServer.start();
        HttpTestSupport.register(mServer, "push@example.com", "secret1");
        mUserPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // The user signs in (on a fresh install the login sets up push); the home screen then starts the push service.
        mHome = Robolectric.buildActivity(MainActivity.class, HttpTestSupport.signIn("push@example.com", "secret1")).setup().get();
        // Robolectric records started services without running them, so the intent the home screen
        // queued is taken and handled here, on the test thread.
        Robolectric.buildIntentService(PushIntentService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().handleIntent();
        // The cloud's answer is stored on its thread, the platform last.
        Wait.until(() -> !UserCache.getInstance().getPushPlatform().isEmpty());
    }

    @After
    public void tearDown() {
        // Push state lives in statics, as in one process: log out so the next test binds anew.
        PushService.unregister();
        // Waiting until the platform clears keeps a stale value from satisfying the next setUp's
        // wait.
        Wait.until(() -> UserCache.getInstance().getPushPlatform().isEmpty());
        mServer.stop();
    }

    /** A14 and A15: the home screen's push service binds the token; logout unbinds it. */
    @Test
    public void theDeviceTokenIsBoundAndUnboundOnLogout() {
        assertEquals("jpush_android", UserCache.getInstance().getPushPlatform());
        assertTrue(mUserPrefs.getBoolean("bind_push", false));
        String token = UserCache.getInstance().getPushRegId();
        assertFalse(token.isEmpty());
        // The server holds exactly one token for the user, and it is filed under the same platform
        // name.
        assertEquals(Collections.singletonMap(token, "jpush_android"), mServer.pushTokens("push@example.com"));

        // Logging out in the settings (the me tab's row) unbinds it.
        SettingActivity settings = PersonTests.open(PersonTests.meRow(mHome, KeyType.TypeSetting, SettingActivity.class));
        PersonTests.click(settings.findViewById(com.bradelor.moduleperson.R.id.logout_btn));

        Wait.until(() -> UserCache.getInstance().getPushPlatform().isEmpty());
        // The default is true, so a missing key fails this check; the flag has to be stored as
        // false.
        assertFalse(mUserPrefs.getBoolean("bind_push", true));
        assertEquals("", UserCache.getInstance().getPushRegId());
        assertTrue(mServer.pushTokens("push@example.com").isEmpty());
    }

    /** A16: the switch of a camera, as its settings turn it off and read it back. */
    @Test
    public void aCameraSwitchedOffStaysOffOnTheCloud() {
        // One counter serves both callbacks: the first wait ends at 1 and the second at 2, so the
        // second wait cannot pass on the first callback.
        AtomicInteger done = new AtomicInteger();
        assertTrue(PushService.isMapped("CAM001"));
        PushService.unMapping("CAM001", ok -> done.incrementAndGet());
        Wait.until(() -> done.get() == 1);
        assertFalse(PushService.isMapped("CAM001"));

        // The device settings read the switch back from the cloud.
        PushService.checkMappingStatus("CAM001", ok -> done.incrementAndGet());
        Wait.until(() -> done.get() == 2);
        // The read-back from the cloud keeps the camera unmapped, which shows that the off state
        // was stored there.
        assertFalse(PushService.isMapped("CAM001"));
    }
}
