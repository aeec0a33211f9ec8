/*
 * Checks the token renewal of the shared manager. An account is registered, signed in through the
 * login screen with remember password on, and its token is used for a device list. The server's
 * clock is then moved past the token lifetime so that the same request fails. The test polls the
 * cached token until the login done in the background replaces it, then lists again with the new
 * token.
 */
package com.dalvafen.http.api;

import com.bravora.modulemain.mvpdisplay.DisplayTests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.HttpTestSupport.Result;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.Wait;
import com.dalvafen.modulelogin.activity.UserLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenAPIManagerTest {

    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = HttpTestSupport.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Lists the devices and waits for the whole answer, code and value, so that a refusal can be
     * checked as well.
     */
    private Result<DeviceListInfo> list(String token) throws InterruptedException {
        Result<DeviceListInfo> result = new Result<>();
        OpenAPIManager.getInstance().getDeviceController().getDeviceListV3(token, "", 1, false, false, DeviceListInfo.class, result);
        return result.await();
    }

    @Test
    public void anExpiredTokenIsRenewedWithTheCachedAccount() throws Exception {
        HttpTestSupport.register(mServer, "dan@example.com", "pw-dan");
        // the user signs in with "remember password" ticked: the login keeps the account the renewal reads
        UserLoginActivity login = HttpTestSupport.loginScreen();
        // Ticks remember password before logging in; without it no name and password are kept for
        // the renewal to read.
        DisplayTests.click(login.findViewById(R.id.remember_password_ll));
        shadowOf(Looper.getMainLooper()).idle();
        HttpTestSupport.logIn(login, "dan@example.com", "pw-dan");
        // The login answer arrives asynchronously, and the token in UserCache stays empty until it
        // does.
        Wait.until(() -> !UserCache.getInstance().getAccessToken().isEmpty());
        String token = UserCache.getInstance().getAccessToken();
        assertEquals(1, list(token).code);

        // One unit past TOKEN_LIFETIME is the smallest step that makes the token count as expired.
        mServer.advanceClock(CloudApiServer.TOKEN_LIFETIME + 1);
        Result<DeviceListInfo> expired = list(token);
        // -2 together with the error TOKEN_EXPIRED is how the listener reports the refused token.
        assertEquals(-2, expired.code);
        assertEquals(CloudApiServer.TOKEN_EXPIRED, expired.value.getError());

        // 3003 reaches the result handler, which logs in again with the cached name and password.
        long end = System.currentTimeMillis() + 15000;
        // Polls like HttpTestSupport.await, but on the cached token, for up to 15 s in 20 ms
        // steps.
        while (token.equals(UserCache.getInstance().getAccessToken()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String renewed = UserCache.getInstance().getAccessToken();
        // The loop ends silently at its deadline, so this assertion is what fails if no renewal
        // happened.
        assertNotEquals(token, renewed);
        // The server must accept the renewed token.
        assertEquals(1, list(renewed).code);
    }
}
