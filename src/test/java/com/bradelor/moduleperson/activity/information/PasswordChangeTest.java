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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {

    @Before
    public void setUp() throws Exception {
        CloudApiServer server = HttpTestSupport.start();
        HttpTestSupport.register(server, "anna@example.com", DisplayTests.PASSWORD);
    }

    @Test
    public void passwordChangeRefusesAWrongOldPasswordAndTakesTheRightOne() {
        Activity hub = PersonTests.open(PersonTests.meRow(PersonTests.signIn("anna@example.com"), KeyType.TypeInfo, PersonalInformationActivity.class));
        PersonTests.click(hub.findViewById(R.id.info_password_ll));
        // The modify screen is whatever the password row starts; the test never names its class.
        Activity modify = PersonTests.open(shadowOf(hub).getNextStartedActivity());
        ((EditText) modify.findViewById(R.id.old_pwd_et)).setText("wrong12");
        PersonTests.click(modify.findViewById(R.id.next_btn));
        Intent next = shadowOf(modify).getNextStartedActivity();
        // A wrong old password is still forwarded, so the first screen does no check of its own,
        // and the refusal can only come from the server.
        assertEquals("wrong12", next.getStringExtra("oldPwdStr"));

        InputNewPasswordActivity refused = setNewPassword(next, "newpass1");
        // The expected text is built with the app's own error-code mapping, so a change of wording
        // does not break the test.
        String expected = ServerErrorCodeToString.getBackString(refused, CloudApiServer.PASSWORD_NOT_MATCH);
        PersonTests.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // A refused change keeps the new-password screen open for another try.
        assertFalse(refused.isFinishing());

        ((EditText) modify.findViewById(R.id.old_pwd_et)).setText(DisplayTests.PASSWORD);
        PersonTests.click(modify.findViewById(R.id.next_btn));
        InputNewPasswordActivity accepted = setNewPassword(shadowOf(modify).getNextStartedActivity(), "newpass1");
        PersonTests.waitFor(accepted::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(accepted).getResultCode());
    }

    /**
     * Builds InputNewPasswordActivity from the forwarded intent, types the same password into both
     * fields so they match, and taps confirm. The server's answer arrives later, so callers wait
     * on the returned screen before checking toasts or its result.
     */
    private static InputNewPasswordActivity setNewPassword(Intent intent, String password) {
        InputNewPasswordActivity screen = Robolectric.buildActivity(InputNewPasswordActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.new_pwd_et)).setText(password);
        ((EditText) screen.findViewById(R.id.again_pwd_et)).setText(password);
        PersonTests.click(screen.findViewById(R.id.confirm_set_pwd));
        return screen;
    }
}
