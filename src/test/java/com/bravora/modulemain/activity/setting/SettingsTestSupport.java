package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared set-up of the settings screens' tests: a signed-in account with its device in the home screen's list. */
final class SettingsTestSupport {

    private SettingsTestSupport() {
    }

    /**
     * Starts the cloud replacement and adds the device (with its channel count) to a new account,
     * which the user signs in: the home screen the login opens lists the device.
     */
    static CloudApiServer account(String user, String deviceId, int channelCount) throws Exception {
        CloudApiServer server = HttpTestSupport.start();
        String token = HttpTestSupport.register(server, user, DisplayTests.PASSWORD);
        HttpTestSupport.Result<BaseInfo> added = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getDeviceController().addDevice(token, deviceId, null, "admin", "",
                "Cam", 0, channelCount, null, null, false, BaseInfo.class, added);
        assertEquals(1, added.await().code);
        DisplayTests.home(deviceId);
        return server;
    }

    /**
     * Runs the main looper until the condition holds (device replies come through it). It runs at
     * least once, so ButterKnife's click debouncer is re-enabled for the tests that follow.
     */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return condition.getAsBoolean();
    }

    /** Opens a camera's settings as the device list does and waits for the row with this title. */
    static SingleSettingActivityV2 openSettings(String deviceId, String title) throws InterruptedException {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), SingleSettingActivityV2.class)
                .putExtra("uid_key", deviceId).putExtra("from", 10);
        SingleSettingActivityV2 activity = org.robolectric.Robolectric.buildActivity(SingleSettingActivityV2.class, intent).setup().get();
        RecyclerView list = activity.findViewById(com.bravora.modulemain.R.id.settingRecyclerView);
        org.junit.Assert.assertTrue(idleUntil(() -> row(list, title) >= 0));
        return activity;
    }

    /** Taps the settings row with this title and opens the screen it starts, with the extras it gives. */
    static <T extends android.app.Activity> T openFromRow(android.app.Activity settings, String title, Class<T> screen) {
        RecyclerView list = settings.findViewById(com.bravora.modulemain.R.id.settingRecyclerView);
        rowView(list, row(list, title)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Position of the settings row with this title, -1 when the list has none. */
    static int row(RecyclerView list, String title) {
        SettingItemRecyclerAdapter adapter = (SettingItemRecyclerAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (title.equals(String.valueOf(adapter.getData().get(i).getTitle()))) {
                return i;
            }
        }
        return -1;
    }

    /** The shown view of a row, scrolled into sight. */
    static android.view.View rowView(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
