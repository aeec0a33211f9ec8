/*
 * Drives the register, captcha, verify code and reset screens against the cloud replacement.
 * askCode opens the form from the login screen and returns the captcha screen. requestCode solves
 * that captcha by dragging to the gap the server reports and returns the verify code screen, where
 * setPassword fills in the code and password. Each screen built through open is recorded and
 * destroyed after the test, and private fields of the captcha views are read by reflection to
 * locate the ball, the box and the image token.
 */
package com.dalvafen.modulelogin.activity;

import com.bravora.modulemain.mvpdisplay.DisplayTests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.Wait;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Register (A7), captcha (A9), verify code (A10) and reset password (A8), as the screens chain. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {

    private CloudApiServer mServer;
    /**
     * The form askCode opened last; requestCode waits on it for the verify screen.
     */
    private RegisterActivity mForm;
    /** Screens this test opened: they leave the process-wide captcha events when it ends. */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = CloudApiServer.start();
    }

    @After
    public void tearDown() {
        // Destroys every screen built through open, in the order they were opened.
        for (ActivityController<?> screen : mOpened) {
            screen.destroy();
        }
        mServer.stop();
    }

    private static void click(Activity activity, int id) {
        DisplayTests.click(activity.findViewById(id));
        // Runs what the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Recorded so that tearDown destroys it.
        mOpened.add(controller);
        return controller.get();
    }

    /**
     * Reads a private field by name from the owner's own class; a renamed field fails the test
     * with an AssertionError.
     */
    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Drags the ball from where it lies across the wall's gap (its x read off the image, scaled to
     * the view) and drops it into the racket, as a person solving the captcha does.
     */
    private void drag(GestureVerifyCodeActivity captcha, int imageX) throws Exception {
        View view = captcha.findViewById(R.id.verify_view);
        // The view only becomes visible once the captcha image has loaded.
        Wait.until(() -> view.getVisibility() == View.VISIBLE);
        // the first captcha the app shows lies under its guide, which the user closes with "got it"
        View gotIt = captcha.findViewById(R.id.tv_got_it);
        // The guide may be absent or hidden; only a shown one needs closing.
        if (gotIt != null && gotIt.isShown()) {
            click(captcha, R.id.tv_got_it);
        }
        // The box bitmap gives the drop target's size.
        Bitmap box = (Bitmap) field(view, "mBoxBitmap");
        // Scales from image pixels to view pixels, multiplying first so that only one integer
        // division truncates: an image x of 150, with a 300 px image in a 600 px view, gives 300.
        int x = imageX * view.getWidth() / (int) field(captcha, "mCaptchaImageWidth");
        // Presses one pixel inside the ball's position.
        DisplayTests.touch(view, MotionEvent.ACTION_DOWN, (int) field(view, "mMoveX") + 1, (int) field(view, "mMoveY") + 1);
        // Moves to the scaled gap at the view's vertical middle.
        DisplayTests.touch(view, MotionEvent.ACTION_MOVE, x, view.getHeight() / 2);
        // Lifts at five sixths of the box's width and half its height, inside the racket.
        DisplayTests.touch(view, MotionEvent.ACTION_UP, (int) field(view, "mBoxX") + box.getWidth() * 5 / 6,
                (int) field(view, "mBoxY") + box.getHeight() / 2);
    }

    private static String captchaToken(GestureVerifyCodeActivity captcha) {
        // The token is only set once the image answer arrives, so it is waited for before being
        // read.
        Wait.until(() -> field(captcha, "mImageToken") != null);
        return (String) field(captcha, "mImageToken");
    }

    /**
     * Opens the form from the login screen's register (or forgotten password) link, enters the
     * account and returns the captcha screen it opens.
     */
    private GestureVerifyCodeActivity askCode(boolean register, String user) {
        // The agreement choice is kept for the process; each flow starts not agreed.
        RegisterActivity.mIsUserPro = false;
        UserLoginActivity login = HttpTestSupport.loginScreen();
        click(login, register ? R.id.user_login_register_tv : R.id.user_login_forget_pwd_tv);
        mForm = open(RegisterActivity.class, Wait.nextStarted(login));
        if (register) {
            // Ticks the agreement only when registering; the reset path does not click it.
            click(mForm, R.id.user_protocol_fl);
        }
        ((EditText) mForm.findViewById(R.id.user_name_edt)).setText(user);
        click(mForm, R.id.confirm_btn);

        Intent captchaIntent = Wait.nextStarted(mForm);
        // Confirming with a name entered must open the captcha screen.
        assertEquals(GestureVerifyCodeActivity.class.getName(), captchaIntent.getComponent().getClassName());
        return open(GestureVerifyCodeActivity.class, captchaIntent);
    }

    /** Passes the captcha and returns the verify code screen the form opens then. */
    private VerifyCodeActivity requestCode(boolean register, String user) throws Exception {
        GestureVerifyCodeActivity captcha = askCode(register, user);
        // captchaValue gives the x of the gap for the image's token, the value a person would drag
        // to.
        drag(captcha, mServer.captchaValue(captchaToken(captcha)));
        // The captcha screen closes only after the cloud accepted the drop.
        Wait.until(captcha::isFinishing);

        // The form, not the captcha screen, starts the verify screen.
        Intent verifyIntent = Wait.nextStarted(mForm);
        assertEquals(VerifyCodeActivity.class.getName(), verifyIntent.getComponent().getClassName());
        return open(VerifyCodeActivity.class, verifyIntent);
    }

    private static void setPassword(VerifyCodeActivity verify, String code, String password) {
        ((EditText) verify.findViewById(R.id.verify_code_edt)).setText(code);
        ((EditText) verify.findViewById(R.id.password_edt)).setText(password);
        ((EditText) verify.findViewById(R.id.ensure_password_edt)).setText(password);
        // Confirms once the code, the password and its repeat are filled in.
        click(verify, R.id.confirm_btn);
    }

    @Test
    public void registerWithCaptchaAndCodeLogsInAndOpensHome() throws Exception {
        VerifyCodeActivity verify = requestCode(true, "new@example.com");

        setPassword(verify, mServer.lastCodeSentTo("new@example.com"), "pass123");

        // The home screen is started directly from the verify screen.
        assertEquals("com.bravora.modulemain.activity.MainActivity",
                Wait.nextStarted(verify).getComponent().getClassName());
        assertEquals("new@example.com", UserCache.getInstance().getUserName());
        // Registering also signed the user in: the name and a token are cached.
        assertFalse(UserCache.getInstance().getAccessToken().isEmpty());
        // The home screen starts push through what the second step of the start sets up.
        assertNotNull(ApplicationHelper.getPushIntentServiceListener());
    }

    /** A10: when the countdown has run out, the captcha brings a new code, and that one counts. */
    @Test
    public void aResentCodeSetsThePassword() throws Exception {
        VerifyCodeActivity verify = requestCode(true, "again@example.com");
        // The code sent by the first request, kept to tell the resent one apart.
        String first = mServer.lastCodeSentTo("again@example.com");
        // Moves the looper clock on 61 s so that the countdown has run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The form below is gone (as when the system reclaims it): the code screen asks by itself.
        mOpened.remove(0).destroy();

        // With the form destroyed (it was the first screen opened, at index 0), the verify screen
        // starts the captcha itself when the code is asked for.
        click(verify, R.id.verify_code_ll);
        GestureVerifyCodeActivity captcha = open(GestureVerifyCodeActivity.class, Wait.nextStarted(verify));
        drag(captcha, mServer.captchaValue(captchaToken(captcha)));
        // Waits until the server has sent a different code, so the password step below uses the
        // new one.
        Wait.until(() -> !first.equals(mServer.lastCodeSentTo("again@example.com")));

        setPassword(verify, mServer.lastCodeSentTo("again@example.com"), "pass123");
        // A token in the cache shows that the new code was accepted.
        Wait.until(() -> !UserCache.getInstance().getAccessToken().isEmpty());
    }

    /** A9: a drop beside the gap is refused by the cloud; a new image comes and no code is sent. */
    @Test
    public void aMissedCaptchaBringsANewImage() throws Exception {
        GestureVerifyCodeActivity captcha = askCode(true, "miss@example.com");
        String first = captchaToken(captcha);
        int gap = mServer.captchaValue(first);
        // Drops 100 image pixels beside the gap, to the left when the gap lies past 160 and to the
        // right otherwise: a gap at 200 gives 100, and a gap at 50 gives 150.
        drag(captcha, gap > 160 ? gap - 100 : gap + 100);

        // A different token means a new image came.
        Wait.until(() -> !first.equals(captchaToken(captcha)));
        assertFalse(captcha.isFinishing());
        // No code was ever sent to this address, so the server holds none.
        assertNull(mServer.lastCodeSentTo("miss@example.com"));
    }

    @Test
    public void wrongCodeIsRefusedAndShown() throws Exception {
        VerifyCodeActivity verify = requestCode(true, "typo@example.com");

        // Chooses "000000" unless that is the real code, then "111111", so the entered code always
        // differs from the one sent.
        setPassword(verify, "000000".equals(mServer.lastCodeSentTo("typo@example.com")) ? "111111" : "000000", "pass123");

        View tips = verify.findViewById(R.id.tips_ll);
        // The refusal appears in the tips row once the answer arrives.
        Wait.until(() -> tips.getVisibility() == View.VISIBLE);
        // No token was cached, so the user was not signed in.
        assertEquals("", UserCache.getInstance().getAccessToken());
    }

    @Test
    public void resetPasswordChangesItOnTheCloud() throws Exception {
        // The account must exist before its password can be reset.
        HttpTestSupport.register(mServer, "old@example.com", "before1");
        // false takes the forgotten-password link and skips the agreement.
        VerifyCodeActivity verify = requestCode(false, "old@example.com");

        setPassword(verify, mServer.lastCodeSentTo("old@example.com"), "after12");

        // After a reset, the verify screen returns to the login screen rather than home.
        assertEquals(UserLoginActivity.class.getName(), Wait.nextStarted(verify).getComponent().getClassName());
        HttpTestSupport.Result<LoginUserInfo> login = new HttpTestSupport.Result<>();
        // Logs in through the API with the new password to show that the cloud changed it.
        OpenAPIManager.getInstance().getUserController().login("old@example.com", "after12", LoginUserInfo.class, login);
        assertEquals(1, login.await().code);
    }
}
