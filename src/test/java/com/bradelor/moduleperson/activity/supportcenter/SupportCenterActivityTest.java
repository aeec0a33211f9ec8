package com.bradelor.moduleperson.activity.supportcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bradelor.moduleperson.PersonTests;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.fragment.PersonCenterFragment02.KeyType;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.eseecloud30.receiver.PushHandleReceiver;
import com.dalvafen.http.HttpTestSupport;
import com.kf5.sdk.im.ui.KF5ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportCenterActivityTest {

    /**
     * Signed in afresh in setUp, so each test starts from its own home screen.
     */
    private MainActivity mHome;

    @Before
    public void setUp() throws Exception {
        CloudApiServer server = HttpTestSupport.start();
        HttpTestSupport.register(server, "help@example.com", DisplayTests.PASSWORD);
        mHome = PersonTests.signIn("help@example.com");
    }

    /**
     * Polls peekNextStartedActivity, which leaves the queue as it is, until the next queued start
     * is the wanted screen, then takes it with getNextStartedActivity. Only the head of the queue
     * is looked at: if another screen was started first, the wait never matches.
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
        // No tap follows; the support centre starts the help centre by itself.
        Activity support = PersonTests.open(PersonTests.meRow(mHome, KeyType.TypeHelp, SupportCenterActivity.class));
        Intent helpCentre = awaitStarted(support, CommonKefuActivity.class);
        CommonKefuActivity faq = Robolectric.buildActivity(CommonKefuActivity.class, helpCentre).setup().get();
        // The platform mark carried in the intent must reach the screen as 1.
        assertEquals(1, faq.getPlatformMark());
    }

    @Test
    public void helpDeskChatMessageOpensTheChat() {
        // The user taps the notification of the help desk's chat push: its broadcast reaches the push receiver.
        Application app = RuntimeEnvironment.getApplication();
        // The push content is JSON. goUri names the chat target and goParam carries the company id
        // "1".
        new PushHandleReceiver().onReceive(app, new Intent(ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION).putExtra(
                ApplicationHelper.BUNDLE_KEY_CONTENT, "{\"goUri\":\"HelpCenter_Chat\",\"goParam\":{\"companyId\":\"1\"}}"));
        // Lets the main looper run what the receiver posted before the started intent is looked
        // up.
        PersonTests.idle();
        // The receiver starts the support centre from the application context, so the intent is
        // read from the app.
        Activity support = PersonTests.open(DisplayTests.started(app, SupportCenterActivity.class));
        awaitStarted(support, KF5ChatActivity.class);
    }
}
