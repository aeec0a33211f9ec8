/*
 * Opens the personal-information hub from the me tab and waits until it shows the registered mail
 * address. It then opens the linked-accounts screen, which must show the same address. Tapping the
 * bound mail row there must start BindMailActivity with method "unbind".
 */
package com.bradelor.moduleperson.activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InformationHubTest {

    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server and a registered account before it signs in.
        mServer = HttpTestSupport.start();
        HttpTestSupport.register(mServer, "anna@example.com", DisplayTests.PASSWORD);
    }

    @Test
    public void hubShowsTheBoundMailAndLinkedAccountsOpenItsUnbindPage() {
        PersonalInformationActivity hub = PersonTests.open(PersonTests.meRow(PersonTests.signIn("anna@example.com"),
                KeyType.TypeInfo, PersonalInformationActivity.class));
        TextView mail = hub.findViewById(R.id.info_email_tv);
        // The address is loaded from the server, so the label is polled until it matches.
        PersonTests.waitFor(() -> "anna@example.com".equals(mail.getText().toString()));

        PersonTests.click(hub.findViewById(R.id.info_account_ll));
        // info_account_ll must start an activity; otherwise open fails on a null intent.
        BindAccountActivity accounts = PersonTests.open(shadowOf(hub).getNextStartedActivity());
        TextView accountMail = accounts.findViewById(R.id.email_account_tv);
        PersonTests.waitFor(() -> "anna@example.com".equals(accountMail.getText().toString()));
        // With a mail already bound, tapping the mail row leads to unbinding rather than binding.
        PersonTests.click(accounts.findViewById(R.id.bind_email_ll));
        Intent unbind = shadowOf(accounts).getNextStartedActivity();
        assertEquals(BindMailActivity.class.getName(), unbind.getComponent().getClassName());
        // The "method" extra tells BindMailActivity which mode to open in; the test requires
        // "unbind".
        assertEquals("unbind", unbind.getStringExtra("method"));
    }
}
