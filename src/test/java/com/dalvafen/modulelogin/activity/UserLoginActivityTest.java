package com.dalvafen.modulelogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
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

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    private CloudApiServer mServer;
    private UserLoginActivity mLogin;

    @Before
    public void setUp() throws Exception {
        mServer = CloudApiServer.start();
        HttpTestSupport.register(mServer, "ann@example.com", "secret1");
        UserCache.getInstance().setAccessToken("");
        mLogin = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void login(String user, String password) {
        ((EditText) mLogin.findViewById(R.id.user_name_edt)).setText(user);
        ((EditText) mLogin.findViewById(R.id.user_pwd_edt)).setText(password);
        mLogin.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A6: the right password stores the session and leaves for the home screen. */
    @Test
    public void rightPasswordOpensHomeWithATokenStored() throws Exception {
        Wait.freshInstall();
        login("ann@example.com", "secret1");

        assertEquals("com.bravora.modulemain.activity.MainActivity",
                Wait.nextStarted(mLogin).getComponent().getClassName());
        assertFalse(UserCache.getInstance().getAccessToken().isEmpty());
        assertEquals("ann@example.com", UserCache.getInstance().getUserName());
        // The home screen starts push through what the second step of the start sets up.
        assertNotNull(ApplicationHelper.getPushIntentServiceListener());
    }

    /** A6: a wrong password shows the cloud's error and stays on the login screen. */
    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        login("ann@example.com", "wrong12");

        TextView tips = mLogin.findViewById(R.id.pwd_tips_tv);
        Wait.until(() -> tips.getVisibility() == View.VISIBLE && tips.getText().length() > 0);
        assertEquals(ServerErrorCodeToString.getBackString(mLogin, CloudApiServer.PASSWORD_NOT_MATCH),
                tips.getText().toString());
        assertNull(shadowOf(mLogin).getNextStartedActivity());
        assertEquals("", UserCache.getInstance().getAccessToken());
    }

    /** A6: a remembered account is offered and choosing it fills the name. */
    @Test
    public void choosingARememberedUserFillsTheForm() {
        OpenAPIManager.getInstance().getUserController().addLoginUser("bob@example.com", null, 7, BaseInfo.class, null);
        ((EditText) mLogin.findViewById(R.id.user_name_edt)).setText("");

        mLogin.findViewById(R.id.usual_user_fl).performClick();
        PopupWindow[] popup = new PopupWindow[1];
        Wait.until(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        RecyclerView list = (RecyclerView) popup[0].getContentView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("bob@example.com", ((EditText) mLogin.findViewById(R.id.user_name_edt)).getText().toString());
    }
}
