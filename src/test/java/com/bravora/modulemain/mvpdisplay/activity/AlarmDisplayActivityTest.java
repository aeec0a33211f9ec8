package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.pojo.message.AlertMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * C16: an alarm push opens the alarm display with the bundle the push handler builds; the camera
 * plays its recording from the alarm time.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmDisplayActivityTest {

    @Test
    public void alarmPushPlaysTheRecordingFromTheAlarmTime() throws Exception {
        CloudApiServer server = DisplayTests.start("A1601", 1);
        try {
            int alarmTime = 1700000000;
            AlertMessageInfo info = new AlertMessageInfo();
            info.setDev_time(alarmTime);
            info.setTime(alarmTime + 2);
            info.setChannel(0);
            Bundle push = new Bundle();
            push.putString("uid_key", "A1601");
            push.putInt("channel", 0);
            push.putSerializable("message_info", info);
            Intent intent = DisplayTests.route(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                    "com.bravora.modulemain.mvpdisplay.activity.AlarmDisplayActivity", AlarmDisplayActivity.class, push);

            AlarmDisplayActivity activity = DisplayTests.open(AlarmDisplayActivity.class, intent);

            assertEquals("Porch", ((TextView) activity.findViewById(R.id.common_title_tv)).getText().toString());
            DisplayTests.waitFor(() -> ShadowJAConnectorV2.camera("A1601").playbackTime == alarmTime);
        } finally {
            server.stop();
        }
    }
}
