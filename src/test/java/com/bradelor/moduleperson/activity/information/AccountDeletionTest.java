/*
 * Walks account deletion from the me tab's information row to the cancellation page, then to the
 * password check. Entering DisplayTests.PASSWORD and confirming the tip dialog must start
 * CancellationResultActivity with CANCELLATION_RESULT true. The account has no cameras, because
 * only the account is registered here.
 */
package com.bradelor.moduleperson.activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.fragment.PersonCenterFragment02.KeyType;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountDeletionTest {

    @Test
    public void deletesAnAccountWithoutCamerasOnceItsPasswordChecks() throws Exception {
        CloudApiServer server = HttpTestSupport.start();
        // Only the account is registered and no device is added, which keeps it free of cameras.
        HttpTestSupport.register(server, "bye@example.com", DisplayTests.PASSWORD);

        Activity hub = PersonTests.open(PersonTests.meRow(PersonTests.signIn("bye@example.com"), KeyType.TypeInfo, PersonalInformationActivity.class));
        PersonTests.click(hub.findViewById(R.id.info_cancellation_ll));
        Activity cancellation = PersonTests.open(shadowOf(hub).getNextStartedActivity());
        PersonTests.click(cancellation.findViewById(R.id.cancellation_btn));
        // Each screen is opened from the intent its predecessor started, which works only if every
        // tap actually started the next screen.
        Activity check = PersonTests.open(shadowOf(cancellation).getNextStartedActivity());
        ((EditText) check.findViewById(R.id.pwd_et)).setText(DisplayTests.PASSWORD);
        PersonTests.click(check.findViewById(R.id.cancellation_btn));
        // The password button shows a CommonTipDialog; its confirm button is tapped through the
        // mConfirmBtn field.
        PersonTests.click(((CommonTipDialog) ShadowDialog.getLatestDialog()).mConfirmBtn);

        // The result page starts only after the server answers, so the test polls
        // peekNextStartedActivity, which leaves the intent for the read below.
        PersonTests.waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        Intent result = shadowOf(check).getNextStartedActivity();
        assertEquals(CancellationResultActivity.class.getName(), result.getComponent().getClassName());
        // Defaults to false, so a missing extra fails the test just as a false value would.
        assertTrue(result.getBooleanExtra(CancellationResultActivity.CANCELLATION_RESULT, false));
    }
}
