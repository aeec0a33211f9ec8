/*
 * Gives the http tests one way to start the cloud replacement, drive the screens and wait for
 * answers that arrive on other threads. start must run before any request so that the shared
 * manager talks to the server it returns. register then signs an account up through the user
 * controller, and loginScreen, logIn and signIn walk the launcher path through splash and login.
 * Every wait keeps running the main looper so that results posted there get delivered, and Result
 * holds one listener answer behind a latch for the test thread to read.
 */
package com.dalvafen.http;

import com.bravora.modulemain.mvpdisplay.DisplayTests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bravora.modulemain.activity.MainActivity;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseUserController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.Wait;
import com.dalvafen.modulelogin.activity.SplashActivity;
import com.dalvafen.modulelogin.activity.UserLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared set-up of the http part's tests: a fresh cloud replacement on loopback for the http module
 * that the application's start set up, waiting for asynchronous results, and signing in on the
 * login screen.
 */
public final class HttpTestSupport {

    private HttpTestSupport() {
    }

    /**
     * Starts a new server on each call; the caller owns it and must stop it, as each test's
     * tear-down does.
     */
    public static CloudApiServer start() throws IOException {
        CloudApiServer server = CloudApiServer.start();
        // Turns local mode off on the shared instance, so a mode an earlier test switched on does
        // not carry into this one.
        OpenAPIManager.getInstance().enableLocalAPI(false);
        return server;
    }

    /**
     * Waits for the latch while running the main looper, where DataBus delivers its results.
     */
    public static void await(CountDownLatch latch) throws InterruptedException {
        // Deadline of 15 seconds of wall time; with the 20 ms latch wait below, that is at most
        // about 750 rounds.
        long end = System.currentTimeMillis() + 15000;
        while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
            // Runs what is queued on the main looper first: an answer posted there only counts the
            // latch down once this runs, so a plain latch.await would never see it.
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(20, TimeUnit.MILLISECONDS);
        }
        // Fails with "timed out" if the count is still above 0 at the deadline, instead of
        // returning silently.
        assertEquals("timed out", 0, latch.getCount());
    }

    /**
     * Captures one JAResultListener answer.
     */
    public static class Result<T> extends JAResultListener<Integer, T> {
        /**
         * Count 1: the first answer releases await; a later answer overwrites code and value but
         * cannot count down further.
         */
        private final CountDownLatch mLatch = new CountDownLatch(1);
        /**
         * Volatile because the answer is written on the delivering thread and read on the test
         * thread.
         */
        public volatile int code;
        public volatile T value;

        /**
         * The exception argument is dropped, so a failure shows only through code and value; a
         * null code would throw when it is unboxed into the int field.
         */
        @Override
        public void onResultBack(Integer code, T value, IOException e) {
            this.code = code;
            this.value = value;
            // Counts down only after both fields are set, so await never returns before they hold
            // this answer.
            mLatch.countDown();
        }

        /**
         * Returns itself so that a call and its check fit in one expression, as in assertEquals(1,
         * result.await().code).
         */
        public Result<T> await() throws InterruptedException {
            HttpTestSupport.await(mLatch);
            return this;
        }
    }

    /**
     * Fetches a captcha image as the captcha screen does and returns the token of its header.
     */
    public static String captchaToken(CloudApiServer server) {
        // Asks the server directly, on the calling thread, with a new OkHttpClient rather than
        // through the app's http module.
        Request request = new Request.Builder().url(server.baseUrl() + "/NewAppApi/Captcha/getCaptcha").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Null when the answer carries no captcha_token header.
            return response.header("captcha_token");
        } catch (IOException e) {
            // Wrapped as unchecked so callers need not declare IOException.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Registers an account the way the register screens do (captcha, verify code by mail, then password)
     * and returns the access token the cloud answers with. The session is the login's: the user
     * signs in (signIn).
     */
    public static String register(CloudApiServer server, String user, String password) throws InterruptedException {
        BaseUserController users = OpenAPIManager.getInstance().getUserController();
        Result<LoginUserInfo> asked = new Result<>();
        String captcha = captchaToken(server);
        // server.captchaValue(captcha) supplies the answer a person would give for that image, so
        // the cloud accepts this step.
        users.registerByUserName(user, captcha, server.captchaValue(captcha), LoginUserInfo.class, asked);
        // Code 1 is the success the listener reports; any other value stops here, before a
        // password is set.
        assertEquals(1, asked.await().code);
        Result<LoginUserInfo> set = new Result<>();
        // Must follow the first call: lastCodeSentTo(user) only holds a code after
        // registerByUserName made the server send one.
        users.setUserPassword(user, password, server.lastCodeSentTo(user), LoginUserInfo.class, set);
        assertEquals(1, set.await().code);
        // The token comes from the password step's answer, not from the first one.
        String token = set.value.getAccess_token();
        assertTrue(token != null && !token.isEmpty());
        return token;
    }

    /** The login screen as the launcher reaches it without a kept session: the splash moves on to it. */
    public static UserLoginActivity loginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the launcher entry is the splash, so the path matches a real launch.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash moves on by itself; nextStarted waits for the intent it starts, and the login
        // screen is built from that intent.
        return Robolectric.buildActivity(UserLoginActivity.class, Wait.nextStarted(splash)).setup().get();
    }

    /** The user types the name and password into the login screen and taps login. */
    public static void logIn(UserLoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.user_name_edt)).setText(user);
        ((EditText) login.findViewById(R.id.user_pwd_edt)).setText(password);
        // The login answer comes later on another thread, so callers wait for its effect
        // themselves, as with Wait.until on the cached token.
        DisplayTests.click(login.findViewById(R.id.confirm_btn));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The user signs the account in from the launcher, in the process of a fresh install, where the
     * login sets up push (the start's second step). Returns the intent of the home screen it starts.
     */
    public static Intent signIn(String user, String password) {
        UserLoginActivity login = loginScreen();
        logIn(login, user, password);
        // Blocks until the login screen starts its next screen, which only happens once the login
        // answer has come back.
        Intent home = Wait.nextStarted(login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }
}
