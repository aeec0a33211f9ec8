/*
 * Drives the login screen against a local CloudApiServer in which each test starts with a
 * registered account, ann, that owns a camera nicknamed "Porch". The tests cover four paths: a
 * right password that leads home, trying the app without an account using a camera kept on the
 * phone, a wrong password that keeps the user on login, and picking a remembered user name from a
 * popup. Success is judged through the home screen's device list, the UserCache session fields,
 * log requests kept by LOGClient and the dialogs and popups Robolectric records. tearDown switches
 * the local API off because one test turns it on, and the setting would otherwise carry into later
 * tests.
 */
package com.dalvafen.modulelogin.activity;

import com.bravora.modulemain.mvpdisplay.DisplayTests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.sls.android.sdk.LOGClient;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    private CloudApiServer mServer;
    private UserLoginActivity mLogin;

    @Before
    public void setUp() throws Exception {
        mServer = CloudApiServer.start();
        String token = HttpTestSupport.register(mServer, "ann@example.com", "secret1");
        HttpTestSupport.Result<BaseInfo> added = new HttpTestSupport.Result<>();
        // The device is added to ann's account with her new token; a result code of 1 is taken as
        // success, so a failed add stops every test here.
        OpenAPIManager.getInstance().getDeviceController().addDevice(token, "135792468", null, "admin", "pw",
                "Porch", 0, 1, null, null, false, BaseInfo.class, added);
        assertEquals(1, added.await().code);
    }

    @After
    public void tearDown() {
        // Switched off after every test because the no-account test turns the local API on, and
        // OpenAPIManager is a single shared instance.
        OpenAPIManager.getInstance().enableLocalAPI(false);
        mServer.stop();
    }

    /** Opens the home screen the login screen started and waits for its device list to show nickname. */
    private static void homeLists(Intent started, String nickname) {
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The home screen is built from the exact intent the login screen started, so it receives
        // the same extras a real start would pass.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        RecyclerView list = home.findViewById(com.bravora.modulemain.R.id.main_device_list_rv);
        // The list fills after a cloud or local answer, so the rows are scanned on each poll until
        // one row's name label equals the nickname; rows without that label are skipped.
        Wait.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(com.bravora.modulemain.R.id.item_name_tv);
                if (name != null && nickname.contentEquals(name.getText())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A6: from the launcher, the right password stores the session and opens home listing the account's camera. */
    @Test
    public void rightPasswordOpensHomeListingTheAccountsCamera() throws Exception {
        // The count of log requests already kept is taken first, so that only requests sent after
        // this sign-in are searched below.
        int logged = LOGClient.kept().size();
        homeLists(HttpTestSupport.signIn("ann@example.com", "secret1"), "Porch");
        // C36: the home screen's log of how the user came in reaches the log service.
        Wait.until(() -> LOGClient.kept().subList(logged, LOGClient.kept().size()).stream()
                .anyMatch(request -> "User".equals(request.mLogGroup.getSource())));
        assertFalse(UserCache.getInstance().getAccessToken().isEmpty());
        assertEquals("ann@example.com", UserCache.getInstance().getUserName());
        // The home screen started push through what the second step of the start set up.
        assertNotNull(ApplicationHelper.getPushIntentServiceListener());
    }

    /**
     * A6: with a camera kept on the phone, "Try without an account" opens home listing it; home
     * asks the cameras' help-desk company without a session, and no sign-in prompt stops it.
     */
    @Test
    public void tryingWithoutAnAccountListsTheCameraOnThePhone() throws Exception {
        // Home was shown logged in earlier in this process (its list helper took the mode then), as after a log-out.
        Class.forName(DeviceListHelper.class.getName());
        // With the local API on, the camera "Shed" is stored on the phone with no token; the API
        // is switched off again before the login screen opens.
        OpenAPIManager.getInstance().enableLocalAPI(true);
        HttpTestSupport.Result<BaseInfo> kept = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(null, "987654321", null, "admin", "pw",
                "Shed", 0, 1, null, null, 0, null, false, null, BaseInfo.class, kept);
        assertEquals(1, kept.await().code);
        OpenAPIManager.getInstance().enableLocalAPI(false);
        mLogin = HttpTestSupport.loginScreen();

        DisplayTests.click(mLogin.findViewById(R.id.try_one_down_tv));
        shadowOf(Looper.getMainLooper()).idle();

        homeLists(Wait.nextStarted(mLogin), "Shed");
        // A non-empty company message shows that home fetched it without a session; the check then
        // confirms that no dialog, such as a sign-in prompt, appeared.
        Wait.until(() -> !UserCache.getInstance().getHomeCompanyMsg().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A6: a wrong password shows the cloud's error and stays on the login screen. */
    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        mLogin = HttpTestSupport.loginScreen();
        HttpTestSupport.logIn(mLogin, "ann@example.com", "wrong12");

        TextView tips = mLogin.findViewById(R.id.pwd_tips_tv);
        Wait.until(() -> tips.getVisibility() == View.VISIBLE && tips.getText().length() > 0);
        // The expected text is the app's own string for the server's password-mismatch code, so
        // the test checks the mapping and not just any error.
        assertEquals(ServerErrorCodeToString.getBackString(mLogin, CloudApiServer.PASSWORD_NOT_MATCH),
                tips.getText().toString());
        assertNull(shadowOf(mLogin).getNextStartedActivity());
        // An empty access token shows that the failed attempt stored no session.
        assertEquals("", UserCache.getInstance().getAccessToken());
    }

    /** A6: a remembered account is offered and choosing it fills the name. */
    @Test
    public void choosingARememberedUserFillsTheForm() {
        mLogin = HttpTestSupport.loginScreen();
        // bob is remembered after the screen has opened, and the name field is cleared, so the
        // popup must be read afresh and the later filled value can only come from the chosen row.
        OpenAPIManager.getInstance().getUserController().addLoginUser("bob@example.com", null, 7, BaseInfo.class, null);
        ((EditText) mLogin.findViewById(R.id.user_name_edt)).setText("");

        DisplayTests.click(mLogin.findViewById(R.id.usual_user_fl));
        // A one-element array lets the polling lambda hand back the popup, because a lambda cannot
        // assign a local variable.
        PopupWindow[] popup = new PopupWindow[1];
        Wait.until(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        RecyclerView list = (RecyclerView) popup[0].getContentView();
        DisplayTests.click(com.bradelor.moduleperson.PersonTests.row(list, 0));
        // Idling runs the row click's posted work before the name field is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("bob@example.com", ((EditText) mLogin.findViewById(R.id.user_name_edt)).getText().toString());
    }
}
