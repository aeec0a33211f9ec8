/*
 * Launches the app the way a launcher does and prints each screen it passes through, for a person
 * to read instead of for assertions. A class-wide CloudApiServer is started before the single test
 * method and stopped after it. The launch method starts the activity named by the launch intent,
 * prints its title and visible texts, waits for the next activity it starts and repeats, for at
 * most five screens. main runs this class through JUnitCore and exits with 0 on success and 1
 * otherwise.
 */
package com.kyt.msee;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvafen.cloud.CloudApiServer;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a launcher does, under Robolectric: the cloud replacement on loopback,
 * the Application from the manifest, the launch intent's activity, then every screen it moves on
 * to, printed with its title and visible texts. Not a test (mvn test skips it):
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static CloudApiServer sServer;

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startCloud() throws Exception {
        sServer = CloudApiServer.start();
        System.out.println("cloud replacement: " + sServer.baseUrl());
    }

    @AfterClass
    public static void stopCloud() {
        sServer.stop();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launch intent: " + intent);
        Activity activity = start(intent);
        // At most five screens are printed, so a pair of screens that keep starting each other
        // cannot loop forever; the walk also stops when a screen starts nothing, or starts an
        // intent with no component.
        for (int screens = 0; activity != null && screens < 5; screens++) {
            print(activity);
            Intent next = waitForNext(activity);
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = start(next);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded by name from the intent's component, so every intent passed
        // here must name an explicit component; launch checks this for each intent after the
        // first.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the screen's timers and the cloud's answers run until it starts another screen. */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        // Each round advances the main looper 200 ms of simulated time and then sleeps 20 ms of
        // real time, so answers arriving on network threads can post back. Up to 100 rounds give
        // about 20 s of looper time and 2 s of sleep before null is returned.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // getNextStartedActivity pops the oldest queued start, so one screen's queue can hand
            // back several intents over several calls.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName() + " title=" + activity.getTitle());
        texts(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Walks the view tree depth first and prints every shown TextView's text, or its hint when the
     * text is empty. A view that is not VISIBLE is skipped together with all its children. The
     * indent is passed down unchanged, so the output is a flat list.
     */
    private static void texts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + " \"" + shown + "\"");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent);
            }
        }
    }
}
