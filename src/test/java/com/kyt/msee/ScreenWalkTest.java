/*
 * Walks a 360 by 740 dp phone by touch, from the login screen through every screen that is at most
 * three touches from the start, and has Screens check each window's controls. The server is seeded
 * through DisplayTests with a camera, and the walk goes: login, forgot password, then home with
 * its square and me tabs, settings, photos, the device tab's location dialog and add menu, add
 * device, the live screen and its picture-size popup. Native graphics mode makes views measure and
 * draw for real, so sizes and positions are meaningful. Each step either opens a started activity
 * through PersonTests.open or re-checks the same home activity after a tab click.
 */
package com.kyt.msee;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.activity.setting.SettingActivity;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.fragment.PersonCenterFragment02.KeyType;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.modulelogin.Wait;
import com.dalvafen.modulelogin.activity.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * A phone of 360 by 740 dp: from the launcher, by touch, the screens within three touches of the
 * start show every control with a size, on the screen and free for a finger.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private CloudApiServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void everyControlNearTheStartIsReachedByTouch() throws Exception {
        // The same serial number is used for the server seed and for opening home, so home lists
        // that camera and the live screen can open row 0.
        mServer = DisplayTests.start("135792468", 1);
        UserLoginActivity login = HttpTestSupport.loginScreen();
        check(login, "login");
        DisplayTests.click(login.findViewById(com.dalvafen.modulelogin.R.id.user_login_forget_pwd_tv));
        check(PersonTests.open(Wait.nextStarted(login)), "forgot password");

        MainActivity home = DisplayTests.home("135792468");
        check(home, "home");
        DisplayTests.click(home.findViewById(R.id.demo_center_ll));
        // Tab clicks swap content inside the same MainActivity, so the same activity is checked
        // again under a new name.
        check(home, "square");
        DisplayTests.click(home.findViewById(R.id.main_person_center_ll));
        check(home, "me");
        check(PersonTests.open(PersonTests.meRow(home, KeyType.TypeSetting, SettingActivity.class)), "settings");
        DisplayTests.click(home.findViewById(R.id.cut_pic_ll));
        check(PersonTests.open(shadowOf(home).getNextStartedActivity()), "photos");
        DisplayTests.click(home.findViewById(R.id.device_ll));
        DisplayTests.click(home.findViewById(R.id.common_title_right2_fl));
        // Without the location permission, the top-right button on the device tab opens a
        // CommonTipDialog instead of the menu.
        CommonTipDialog ask = (CommonTipDialog) ShadowDialog.getLatestDialog();
        Screens.assertControlsReachable(ask.getWindow().getDecorView(), "location dialog");
        DisplayTests.click(ask.mCancelBtn);
        // After cancelling, the permission is granted, so the second click on the same button
        // opens the add menu popup instead of the dialog again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DisplayTests.click(home.findViewById(R.id.common_title_right2_fl));
        // getRootView of the popup's content reaches the popup's own window root, so the whole
        // popup is checked and not just its list.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        Screens.assertControlsReachable(menu, "add menu");
        DisplayTests.click(menu.findViewById(R.id.main_menu_add_tv));
        check(PersonTests.open(shadowOf(home).getNextStartedActivity()), "add device");
        CommonDisplayActivityV3 live = DisplayTests.openLive(home, 0);
        check(live, "live");
        View size = key(live.getWindow().getDecorView(), live.getString(R.string.SRC_Preview_UHD));
        // The picture-size key is enabled only once the live view is ready; clicking it earlier
        // would not open the popup.
        DisplayTests.waitFor(size::isEnabled);
        DisplayTests.click(size);
        Screens.assertControlsReachable(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().getRootView(), "picture size");
    }

    /** The live key labelled label: the clickable row around its word. */
    private static View key(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = key(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void check(Activity screen, String name) {
        // Pending main-looper work is run first so that layout and posted updates are finished
        // before sizes and positions are read.
        DisplayTests.idle();
        Screens.assertControlsReachable(screen.getWindow().getDecorView(), name);
    }
}
