/*
 * Robolectric tests for the support centre, reached from the Me tab of a signed-in home screen.
 * Before each test, a local cloud server starts and an account is registered and signed in. The
 * tests then follow the activities that each screen starts: the help centre, a sign-out followed
 * by a sign-in as another user, and a help-desk chat push. The awaitStarted helper polls until the
 * next started intent targets a given class and then consumes that intent. Its result is handed to
 * Robolectric to build the following screen.
 */
package com.bradelor.moduleperson.activity.supportcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.activity.setting.SettingActivity;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.fragment.PersonCenterFragment02.KeyType;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.eseecloud30.receiver.PushHandleReceiver;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterInfoCache;
import com.dalvafen.modulelogin.activity.UserLoginActivity;
import com.kf5.sdk.im.ui.KF5ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportCenterActivityTest {

    private CloudApiServer mServer;
    private MainActivity mHome;

    @Before
    public void setUp() throws Exception {
        mServer = HttpTestSupport.start();
        HttpTestSupport.register(mServer, "help@example.com", DisplayTests.PASSWORD);
        mHome = PersonTests.signIn("help@example.com");
    }

    /**
     * peekNextStartedActivity leaves the intent queued, and the final getNextStartedActivity
     * removes it, so the next call sees the following intent. The first queued intent must be for
     * screen, or the wait never succeeds.
     */
    private static Intent awaitStarted(Activity from, Class<?> screen) {
        PersonTests.waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && screen.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void supportCentreSignsInToTheHelpDeskAndOpensItsHelpCentre() {
        Activity support = PersonTests.open(PersonTests.meRow(mHome, KeyType.TypeHelp, SupportCenterActivity.class));
        Intent helpCentre = awaitStarted(support, CommonKefuActivity.class);
        CommonKefuActivity faq = Robolectric.buildActivity(CommonKefuActivity.class, helpCentre).setup().get();
        // The help centre built from the forwarded intent reports platform mark 1.
        assertEquals(1, faq.getPlatformMark());
    }

    @Test
    public void aUserSignedInAfterAnotherIsNotServedTheirCompanies() throws Exception {
        Activity support = PersonTests.open(PersonTests.meRow(mHome, KeyType.TypeHelp, SupportCenterActivity.class));
        awaitStarted(support, CommonKefuActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        // After the first sign-in has opened the help centre, the cache holds company info for
        // device id 1000000000.
        assertNotNull(HelpCenterInfoCache.getInstance().cache(app).getSingleDeviceCompanyInfo("1000000000"));

        // the user logs out in the settings, and another one signs in on the login screen it opens
        HttpTestSupport.register(mServer, "other@example.com", DisplayTests.PASSWORD);
        SettingActivity settings = PersonTests.open(PersonTests.meRow(mHome, KeyType.TypeSetting, SettingActivity.class));
        PersonTests.click(settings.findViewById(com.bradelor.moduleperson.R.id.logout_btn));
        // Logging out starts UserLoginActivity, which is built here from that exact intent so the
        // new user can sign in on it.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, awaitStarted(settings, UserLoginActivity.class)).setup().get();
        HttpTestSupport.logIn(login, "other@example.com", DisplayTests.PASSWORD);
        // Waiting for MainActivity makes sure the second sign-in has finished before the cache is
        // checked.
        awaitStarted(login, MainActivity.class);

        // The same lookup now returns null, so the first user's company info is not served to the
        // second user.
        assertNull(HelpCenterInfoCache.getInstance().cache(app).getSingleDeviceCompanyInfo("1000000000"));
    }

    @Test
    public void helpDeskChatMessageOpensTheChat() {
        // The user taps the notification of the help desk's chat push: its broadcast reaches the push receiver.
        Application app = RuntimeEnvironment.getApplication();
        // The push content is JSON whose goUri HelpCenter_Chat and companyId 1 route the tap to
        // the help-desk chat.
        new PushHandleReceiver().onReceive(app, new Intent(ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION).putExtra(
                ApplicationHelper.BUNDLE_KEY_CONTENT, "{\"goUri\":\"HelpCenter_Chat\",\"goParam\":{\"companyId\":\"1\"}}"));
        // Runs the work the receiver posted before the started SupportCenterActivity is looked up.
        PersonTests.idle();
        Activity support = PersonTests.open(DisplayTests.started(app, SupportCenterActivity.class));
        awaitStarted(support, KF5ChatActivity.class);
    }
}
