package com.bravora.modulemain.mvpdisplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.app.jagles.Jagles;
import com.bravora.commonutils.CommonUtils;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.modulemain.ModuleMain;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.chenenyu.router.Router;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelist.ModuleList;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the display tests: the modules started as the application starts them, an
 * account on the cloud replacement with one camera in its device list, opening a screen through
 * its route as the app does, and running the main looper.
 */
public final class DisplayTests {

    private DisplayTests() {
    }

    /**
     * Starts the cloud replacement and the modules, adds camera eseeId with the given channels to
     * a new account and loads the device list. The caller stops the returned server.
     */
    public static CloudApiServer start(String eseeId, int channels) throws Exception {
        return start(eseeId, channels, null);
    }

    /** As above, the camera reporting the capabilities given (a JSON array, or null). */
    public static CloudApiServer start(String eseeId, int channels, String capabilities) throws Exception {
        CloudApiServer server = HttpTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        CommonUtils.initialize(app);
        HabitCache.initialize(app);
        if (ApplicationHelper.getInstance() == null) {
            ApplicationHelper.initialize(app);
        }
        Jagles.initialize(app);
        ModuleList.initialize(app);
        ModuleMain.initialize(app);
        String token = HttpTestSupport.register(server, eseeId + "@example.com", "secret1");
        HttpTestSupport.Result<BaseInfo> added = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(token, eseeId, null, "admin", "",
                "Porch", 0, channels, null, null, 0, capabilities, false, null, BaseInfo.class, added);
        assertEquals(1, added.await().code);
        DeviceListManager manager = DeviceListManager.initialize(app);
        manager.clear();
        CountDownLatch done = new CountDownLatch(1);
        manager.refresh(DeviceListManager.ALL, new ListChangedCallback() {
            @Override
            public void onRefreshCompleted(int errCode, boolean isCache) {
                if (!isCache) {
                    done.countDown();
                }
            }
        });
        HttpTestSupport.await(done);
        return server;
    }

    public static DeviceWrapper wrapper(String eseeId) {
        return DeviceListManager.getDefault().findDevice(eseeId);
    }

    /**
     * Routes to path with the extras the way the app does and returns the intent started. While
     * the main route table is not in the build, the intent is made for screen with those extras.
     */
    public static Intent route(Activity host, String path, Class<? extends Activity> screen, Bundle extras) {
        Router.build(path).with(extras).go(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        if (started == null) {
            started = new Intent(host, screen).putExtras(extras);
        }
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Opens the live view of channel 0 of the camera, as the device list does. */
    public static CommonDisplayActivityV3 openLive(String eseeId) {
        Bundle extras = new Bundle();
        extras.putString("uid_key", eseeId);
        extras.putInt("channel", 0);
        extras.putInt("from", 4);
        Intent intent = route(Robolectric.buildActivity(Activity.class).setup().get(),
                "com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3", CommonDisplayActivityV3.class, extras);
        return open(CommonDisplayActivityV3.class, intent);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Clicks like a user: the click, then the main looper (which re-arms ButterKnife's clicks). */
    public static void click(android.view.View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
