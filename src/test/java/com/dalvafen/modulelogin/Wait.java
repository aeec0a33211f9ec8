/*
 * Gives tests a polling wait and a way to catch the next started activity: until advances the main
 * looper 50 ms at a time and checks a condition, and nextStarted uses it to wait for an activity's
 * next started intent.
 */
package com.dalvafen.modulelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper while the cloud replacement answers on its own threads. */
public final class Wait {

    private Wait() {
    }

    /**
     * At most 400 rounds: the looper clock moves 20 s in all, while the 10 ms sleeps let real time
     * pass for other threads.
     */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            // idleFor also moves the looper's clock, so delayed messages and timers come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a checked exception.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The next screen the activity starts. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so the array keeps the
        // one found, since a lambda cannot assign a local.
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
