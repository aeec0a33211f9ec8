package com.bradelor.moduleperson.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageAlertActivityTest {

    @Test
    public void listsTodaysAlarmsOfTheDeviceAndFiltersThemByType() throws Exception {
        CloudApiServer server = HttpTestSupport.start();
        HttpTestSupport.register(server, "alarm@example.com", DisplayTests.PASSWORD);
        server.deviceAlarm("E1001", 0, "motion");
        server.deviceAlarm("E1001", 0, "doorbell");

        MessageAlertActivity alarms = PersonTests.open(PersonTests.route(PersonTests.signIn("alarm@example.com"),
                "com.bradelor.moduleperson.activity.alarm.MessageAlertActivity", MessageAlertActivity.class, MessageAlertActivity.KEY_UID, "E1001"));
        RecyclerView list = alarms.findViewById(R.id.msg_recyclerview);
        PersonTests.waitFor(() -> list.getAdapter().getItemCount() == 2);

        PersonTests.click(alarms.findViewById(R.id.alert_message_type_fl));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView types = popup.getContentView().findViewById(R.id.list_alert_type);
        View motion = PersonTests.row(types, 1);
        PersonTests.click(motion);
        assertEquals(1, list.getAdapter().getItemCount());

        // The date page confirmed without a tap hands back no date.
        PersonTests.click(alarms.findViewById(R.id.common_title_right_fl));
        Activity dates = PersonTests.open(shadowOf(alarms).getNextStartedActivity());
        PersonTests.click(dates.findViewById(R.id.common_title_right_fl));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dates).getResultCode());
    }
}
