package com.dalvafen.eseecloud30.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.bussiness.push.PushService;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.eseecloud30.application.MyApplication;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.modulelogin.Wait;
import com.dalvafen.modulelogin.push.JAPushSystem;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push bind (A14), unbind (A15) and the per-camera switch (A16) against the cloud replacement. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private CloudApiServer mServer;
    private SharedPreferences mUserPrefs;

    @Before
    public void setUp() throws Exception {
        mServer = CloudApiServer.start();
        // The session stays in UserCache, as after a login.
        HttpTestSupport.register(mServer, "push@example.com", "secret1");
        mUserPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // The start's second step sets up push; the home screen then starts the push service.
        ((MyApplication) RuntimeEnvironment.getApplication()).initSecondStep();
        PushService.register(JAPushSystem.getDefault());
        PushService.enable();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theDeviceTokenIsBoundAndUnboundOnLogout() {
        Wait.until(() -> mUserPrefs.getBoolean("bind_push", false));
        assertEquals("jpush_android", UserCache.getInstance().getPushPlatform());
        assertFalse(UserCache.getInstance().getPushRegId().isEmpty());

        PushService.unregister();

        Wait.until(() -> !mUserPrefs.getBoolean("bind_push", true));
        assertEquals("", UserCache.getInstance().getPushRegId());
    }

    @Test
    public void aCameraSwitchedOffStaysOff() {
        AtomicInteger done = new AtomicInteger();
        PushService.mapping("CAM001", ok -> done.incrementAndGet());
        Wait.until(() -> done.get() == 1);
        assertTrue(PushService.isMapped("CAM001"));

        PushService.unMapping("CAM001", ok -> done.incrementAndGet());
        Wait.until(() -> done.get() == 2);

        assertFalse(PushService.isMapped("CAM001"));
    }
}
