/*
 * Starts the developer MainActivity bare and presses each of its five buttons in turn. After each
 * press it checks the class of the activity that was started. The two arrays are paired by index.
 */
package com.dalvafen.eseecloud30;

import com.bravora.modulemain.mvpdisplay.DisplayTests;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradelor.moduleperson.activity.alarm.MessageAlertActivity;
import com.bradelor.moduleperson.activity.information.PersonalInformationActivity;
import com.bradelor.moduleperson.activity.resource.NativeResourcesActivity02;
import com.dalvafen.modulelogin.activity.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A19: each button of the developer screen opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenTheirScreens() {
        // Started bare: nothing in the app opens this developer screen (it is only named in the manifest).
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.test, R.id.album, R.id.person, R.id.login_act, R.id.alert};
        // The test and person buttons both expect PersonalInformationActivity, so the same class
        // appears twice in the list.
        Class<?>[] screens = {PersonalInformationActivity.class, NativeResourcesActivity02.class,
                PersonalInformationActivity.class, UserLoginActivity.class, MessageAlertActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            DisplayTests.click(screen.findViewById(buttons[i]));
            // Idling runs the click work posted to the main looper before the started intent is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start made by its own button.
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
