/*
 * Drives mail binding end to end under Robolectric against a local cloud API server. An account
 * registered with a mobile number signs in, opens the personal information hub and goes from its
 * mail row to BindMailActivity. There it asks for a code for a new address, types in the code the
 * server recorded as sent, and confirms. setUp resets the static send timestamp shared by the bind
 * pages, so that an earlier test's request cannot throttle this one. Success means UserCache holds
 * the new mail and the bind screen finished with RESULT_OK.
 */
package com.bradelor.moduleperson.activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.modulemain.fragment.PersonCenterFragment02.KeyType;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MailBindingTest {

    /**
     * Started again in every setUp; the test reads back from it the verification codes it recorded
     * as sent.
     */
    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = HttpTestSupport.start();
        // A fresh app: no code was asked for in the last 30 s (the bind pages share that throttle).
        BaseBindActivity.mLastSendRequestTime = 0;
        // An account registered with a mobile number: it has no mail bound.
        HttpTestSupport.register(mServer, "13900000000", DisplayTests.PASSWORD);
    }

    @Test
    public void bindsAMailWithTheCodeTheCloudSent() {
        // The hub is reached through the me-tab row for KeyType.TypeInfo after signing in, so it
        // shows the account just registered on the server.
        Activity hub = PersonTests.open(PersonTests.meRow(PersonTests.signIn("13900000000"), KeyType.TypeInfo, PersonalInformationActivity.class));
        // The mobile number appearing in the hub shows the profile has loaded; the mail row is
        // tapped only after that.
        PersonTests.waitFor(() -> "13900000000".equals(((TextView) hub.findViewById(R.id.info_mobile_tv)).getText().toString()));
        PersonTests.click(hub.findViewById(R.id.info_email_ll));
        BindMailActivity bind = PersonTests.open(DisplayTests.started(hub, BindMailActivity.class));
        ((EditText) bind.findViewById(R.id.account_edt)).setText("second@example.com");
        PersonTests.click(bind.findViewById(R.id.verify_tv));
        // The code exists only once the server has handled the send request, so the test polls
        // instead of reading it straight after the click.
        PersonTests.waitFor(() -> mServer.lastCodeSentTo("second@example.com") != null);
        ((EditText) bind.findViewById(R.id.verify_edt)).setText(mServer.lastCodeSentTo("second@example.com"));
        // the finger waits for the send's loading dialog to close before it can reach confirm
        PersonTests.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        PersonTests.click(bind.findViewById(R.id.confirm_btn));
        PersonTests.waitFor(bind::isFinishing);
        // The bound mail is checked in the app-wide UserCache, not in the hub's views.
        assertEquals("second@example.com", com.bravora.commonutils.cache.UserCache.getInstance().getBindMail());
        assertTrue(shadowOf(bind).getResultCode() == Activity.RESULT_OK);
    }
}
