package com.dalvafen.modulelogin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bravora.commonutils.CommonUtils;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.DeviceIdUtils;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.ModuleHttp;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper while the cloud replacement answers on its own threads. */
public final class Wait {

    private Wait() {
    }

    /**
     * The cloud replacement on loopback, and the modules the application's start sets up for the
     * login screens (until MyApplication is in the build).
     */
    public static CloudApiServer start() throws IOException {
        CloudApiServer server = CloudApiServer.start();
        app();
        return server;
    }

    public static void app() {
        Application app = RuntimeEnvironment.getApplication();
        UserCache.initialize(app);
        HabitCache.initialize(app);
        DeviceIdUtils.initialize(app);
        CommonUtils.initialize(app);
        ApplicationHelper.initialize(app);
        ModuleHttp.initialize(app);
        ModuleLogin.initialize(app, false);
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
