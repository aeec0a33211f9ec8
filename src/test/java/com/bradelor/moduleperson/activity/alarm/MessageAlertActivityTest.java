/*
 * Robolectric tests for the alarm list screen of one device, run against a local cloud server.
 * Alarms are posted to the server, and the screen is opened from a push intent. The tests then
 * drive the screen's list and its type and day popups. The tests wait on the list adapter's count
 * because the alarms arrive asynchronously.
 */
package com.bradelor.moduleperson.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageAlertActivityTest {

    @Test
    public void listsTodaysAlarmsOfTheDeviceAndFiltersThemByType() throws Exception {
        CloudApiServer server = DisplayTests.start("E1001", 1);
        server.deviceAlarm("E1001", 0, "motion");
        server.deviceAlarm("E1001", 0, "doorbell");

        // The user taps an alarm push of the camera that carries no time: it opens the camera's alarm list.
        MessageAlertActivity alarms = PersonTests.open(DisplayTests.push("E1001", "E1001:md:0", MessageAlertActivity.class));
        RecyclerView list = alarms.findViewById(R.id.msg_recyclerview);
        // Waits until both posted alarms have loaded, because an immediate check could read an
        // empty adapter.
        PersonTests.waitFor(() -> list.getAdapter().getItemCount() == 2);

        PersonTests.click(alarms.findViewById(R.id.alert_message_type_fl));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = popup.getContentView().findViewById(R.id.list_alert_type);
        // Row 1 of the type popup is the motion type. After the tap, exactly one of the two alarms
        // remains.
        View motion = PersonTests.row(types, 1);
        PersonTests.click(motion);
        // The count is asserted without waiting, so the filter is expected to apply to the alarms
        // already loaded.
        assertEquals(1, list.getAdapter().getItemCount());

        // The date page confirmed without a tap closes and hands back no date.
        PersonTests.click(alarms.findViewById(R.id.common_title_right_fl));
        Activity dates = PersonTests.open(shadowOf(alarms).getNextStartedActivity());
        PersonTests.click(dates.findViewById(R.id.common_title_right_fl));
        assertTrue(dates.isFinishing());
        // With no date picked, the date screen finishes with RESULT_CANCELED rather than returning
        // a result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dates).getResultCode());
    }

    @Test
    public void anEarlierDayShowsItsAlarmBehindAHundredNewerOnes() throws Exception {
        CloudApiServer server = DisplayTests.start("E1001", 1);
        // The server clock goes back one day for the motion alarm and then forward again, so that
        // alarm is dated yesterday and the 100 doorbell alarms are dated today.
        server.advanceClock(-86400);
        server.deviceAlarm("E1001", 0, "motion");
        server.advanceClock(86400);
        for (int i = 0; i < 100; i++) {
            server.deviceAlarm("E1001", 0, "doorbell");
        }

        MessageAlertActivity alarms = PersonTests.open(DisplayTests.push("E1001", "E1001:md:0", MessageAlertActivity.class));
        RecyclerView list = alarms.findViewById(R.id.msg_recyclerview);
        // Exactly 100 rows means only today's alarms are listed at first.
        PersonTests.waitFor(() -> list.getAdapter().getItemCount() == 100);

        // The user picks yesterday, the second row of the day list.
        PersonTests.click(alarms.findViewById(R.id.alert_message_day_fl));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PersonTests.click(PersonTests.row(popup.getContentView().findViewById(R.id.list_date), 1));
        // After yesterday is picked, only its single motion alarm is shown.
        PersonTests.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }
}
