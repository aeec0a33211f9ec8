/*
 * Checks the alarm-push path. A server with camera A1601 is started, and a push naming the camera,
 * action, channel and time goes through the push receiver. The alarm screen built from the started
 * intent must show the camera's name and make the connector shadow record playback from the alarm
 * time. After back and teardown, that recorded time must be cleared. The server is stopped in
 * finally, so a failing assertion still shuts it down.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * C16: tapping an alarm push opens the alarm display for the camera, which plays its recording
 * from the alarm time; back leaves it and stops the playback.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmDisplayActivityTest {

    @Test
    public void alarmPushPlaysTheRecordingFromTheAlarmTimeAndBackLeaves() throws Exception {
        CloudApiServer server = DisplayTests.start("A1601", 1);
        try {
            // The same value goes into the push content and is compared with the shadow's
            // playbackTime, so the screen must carry it through unchanged.
            int alarmTime = 1700000000;
            // As JPush's receiver builds it for the camera's one channel (MSG "00"): eseeid:action:index + 1:time
            Intent intent = DisplayTests.push("A1601", "A1601:md:1:" + alarmTime, AlarmDisplayActivity.class);

            ActivityController<AlarmDisplayActivity> screen = Robolectric.buildActivity(AlarmDisplayActivity.class, intent).setup();
            AlarmDisplayActivity activity = screen.get();

            assertEquals("Porch", ((TextView) activity.findViewById(R.id.common_title_tv)).getText().toString());
            // Polls until the connector shadow records a playback request at exactly the alarm
            // time.
            DisplayTests.waitFor(() -> ShadowJAConnectorV2.camera("A1601").playbackTime == alarmTime);

            // back, and the screen goes away, its playback stopped
            DisplayTests.click(activity.findViewById(R.id.common_title_back_fl));
            assertTrue(activity.isFinishing());
            // The back tap only marks the activity finishing; the controller's pause, stop and
            // destroy run the teardown, after which the shadow's playbackTime must read -1.
            screen.pause().stop().destroy();
            assertEquals(-1, ShadowJAConnectorV2.camera("A1601").playbackTime);
        } finally {
            server.stop();
        }
    }
}
