package com.dalvafen.modulelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.dalvafen.bussiness.app.AppService;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper while the cloud replacement answers on its own threads. */
public final class Wait {

    private Wait() {
    }

    /**
     * As in the process of a fresh install: the app the start handed to AppService is this test's
     * (statics outlive a test here) and push is not set up yet.
     */
    public static void freshInstall() throws ReflectiveOperationException {
        Field app = AppService.class.getDeclaredField("sIApp");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        ApplicationHelper.setPushIntentServiceListener(null);
    }

    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The next screen the activity starts. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
