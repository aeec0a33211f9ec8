package com.chenenyu.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.activity.information.InputNewPasswordActivity;
import com.bradelor.moduleperson.activity.information.ModifyPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A route string is looked up in the generated route tables and its screen is started with the
 * extras and, from an activity, for the request code the caller set.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    @Test
    public void nextOnModifyPasswordOpensTheNewPasswordScreenForAResult() {
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.old_pwd_et)).setText("old-secret");
        screen.findViewById(R.id.next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // the key "information.inputNewPasswordActivity" is spelled differently from the class
        assertEquals(InputNewPasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("old-secret", started.intent.getStringExtra("oldPwdStr"));
        assertEquals(1, started.requestCode);
    }

    @Test
    public void fromOutsideAnActivityTheScreenStartsInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        Router.build("com.dalvafen.modulelogin.activity.UserLoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .with("intent_invalid_token", true)
                .go(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dalvafen.modulelogin.activity.UserLoginActivity", started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("intent_invalid_token", false));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }
}
