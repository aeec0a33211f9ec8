/*
 * Holds the steps the settings tests share. They open a camera's settings from its live view, open
 * a gateway's settings or a routed screen, tap a settings row and build the screen it starts, and
 * find a row by its title. idleUntil drives the main looper while device and cloud replies arrive,
 * and every open step relies on it or on an idle call so that the lists are bound before rows are
 * read. Row lookups go through SettingItemRecyclerAdapter's data, so the lists must use that
 * adapter.
 */
package com.bravora.modulemain.activity.setting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.mvpdisplay.DisplayTests;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the settings screens' tests: their settings opened from the device's live view, their rows. */
final class SettingsTestSupport {

    /**
     * The class holds only static helpers and is never instantiated.
     */
    private SettingsTestSupport() {
    }

    /**
     * Runs the main looper until the condition holds (device replies come through it). It runs at
     * least once, so ButterKnife's click debouncer is re-enabled for the tests that follow.
     */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The loop makes at most 100 rounds, each a 10 ms sleep so background threads can post and
        // then 200 ms of looper time, which adds up to about 1 s of real time and 20 s of looper
        // time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // The condition is checked once more, so callers assert on the final state rather than on
        // the loop count.
        return condition.getAsBoolean();
    }

    /**
     * The user signs the device's account in, opens its live view from its card in the home
     * screen's device list and taps the live view's settings entry; the settings screen it opens.
     */
    static <T extends android.app.Activity> T fromLive(String deviceId, Class<T> screen) {
        // DisplayTests.fromLive gives the intent the live view's settings entry started, and open
        // builds the screen from it.
        return DisplayTests.open(screen, DisplayTests.fromLive(deviceId, screen));
    }

    /**
     * The gateway's own settings page, with the extras its card's settings entry gives. No shown
     * entry opens it in this config (the card's entry is hidden, and the live view's opens the
     * channel's page; only a touch NVR's opens this one), so the signed-in user reaches it by its
     * route from the home screen.
     */
    static GatewaySettingActivityV2 gatewaySettings(String deviceId) {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("uid_key", deviceId);
        extras.putInt("from", 4);
        return DisplayTests.open(GatewaySettingActivityV2.class, DisplayTests.route(DisplayTests.home(deviceId),
                GatewaySettingActivityV2.class.getName(), GatewaySettingActivityV2.class, extras));
    }

    /** Opens a camera's settings from its live view and waits for the row with this title. */
    static SingleSettingActivityV2 openSettings(String deviceId, String title) throws InterruptedException {
        SingleSettingActivityV2 activity = fromLive(deviceId, SingleSettingActivityV2.class);
        RecyclerView list = activity.findViewById(com.bravora.modulemain.R.id.settingRecyclerView);
        // The wanted row appears only after the device has replied, so the open step fails here if
        // it never shows.
        org.junit.Assert.assertTrue(idleUntil(() -> row(list, title) >= 0));
        return activity;
    }

    /** Taps the settings row with this title and opens the screen it starts, with the extras it gives. */
    static <T extends android.app.Activity> T openFromRow(android.app.Activity settings, String title, Class<T> screen) {
        return openFromRow(settings, com.bravora.modulemain.R.id.settingRecyclerView, title, screen);
    }

    /** As above, the rows in list listId of page. */
    static <T extends android.app.Activity> T openFromRow(android.app.Activity page, int listId, String title, Class<T> screen) {
        RecyclerView list = page.findViewById(listId);
        // The title must be a row in the list; with -1 no view holder is found and the tap fails.
        DisplayTests.click(rowView(list, row(list, title)));
        shadowOf(Looper.getMainLooper()).idle();
        // started picks up the intent the tap launched, and the screen is built from it with its
        // full setup.
        return org.robolectric.Robolectric.buildActivity(screen, DisplayTests.started(page, screen)).setup().get();
    }

    /**
     * Opens a screen by its route from the settings screen, with the extras its page reads, where no
     * screen of the app opens it so: a screen in the route table alone (no screen opens it), or a
     * page type that none asks for (the settings rows open DeviceSettingManagerActivity with other
     * types, none with the advanced one).
     */
    static <T extends android.app.Activity> T route(android.app.Activity settings, Class<T> screen, android.os.Bundle extras) {
        // The screen's class name serves as its route key.
        return DisplayTests.open(screen, DisplayTests.route(settings, screen.getName(), screen, extras));
    }

    /** Position of the settings row with this title, -1 when the list has none. */
    static int row(RecyclerView list, String title) {
        SettingItemRecyclerAdapter adapter = (SettingItemRecyclerAdapter) list.getAdapter();
        // The scan is linear and the first row whose title matches wins, so a duplicate title
        // always resolves to the upper row.
        for (int i = 0; i < adapter.getData().size(); i++) {
            // String.valueOf compares the title's text form, so a title that is not a String still
            // matches.
            if (title.equals(String.valueOf(adapter.getData().get(i).getTitle()))) {
                return i;
            }
        }
        return -1;
    }

    /** The shown view of a row, scrolled into sight. */
    static android.view.View rowView(RecyclerView list, int position) {
        // Scrolling and then idling lets the list bind the row; without this, an off-screen
        // position has no view holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
