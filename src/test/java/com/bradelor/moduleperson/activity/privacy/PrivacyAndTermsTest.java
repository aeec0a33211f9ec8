package com.bradelor.moduleperson.activity.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.activity.terms.TermsServiceActivity;
import com.bradelor.moduleperson.R;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.fragment.PersonCenterFragment02.KeyType;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.http.HttpTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAndTermsTest {

    /**
     * Compared as a string with the started component's class name, so the test uses no class from
     * that module.
     */
    private static final String PROTOCOL = "com.dalvafen.modulelogin.activity.ProtocalActivity";

    @Test
    public void privacySettingAndTermsOpenTheirAgreements() throws Exception {
        HttpTestSupport.register(HttpTestSupport.start(), "terms@example.com", DisplayTests.PASSWORD);
        MainActivity home = PersonTests.signIn("terms@example.com");
        // Both screens come from me-tab rows of the same signed-in home.
        Activity privacy = PersonTests.open(PersonTests.meRow(home, KeyType.TypePrivacySetting, PrivacySettingActivity.class));
        PersonTests.click(privacy.findViewById(R.id.privacy_policy_ll));
        Intent policy = shadowOf(privacy).getNextStartedActivity();
        assertEquals(PROTOCOL, policy.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the check instead of passing as 0 by chance.
        assertEquals(1, policy.getIntExtra("intent_protocal_type", -1));

        Activity terms = PersonTests.open(PersonTests.meRow(home, KeyType.TypeTermsService, TermsServiceActivity.class));
        PersonTests.click(terms.findViewById(R.id.user_policy_ll));
        Intent agreement = shadowOf(terms).getNextStartedActivity();
        assertEquals(PROTOCOL, agreement.getComponent().getClassName());
        assertEquals(0, agreement.getIntExtra("intent_protocal_type", -1));
    }
}
