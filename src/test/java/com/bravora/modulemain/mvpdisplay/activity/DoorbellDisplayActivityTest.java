/*
 * Checks a doorbell call from its push: a push intent for device B1501 opens
 * DoorbellDisplayActivity, which plays the live picture; the talk key answers and the hang-up key
 * ends the call. The fake cloud server and the shadow camera stand in for the network and the
 * device. The test reads its results from three places: the device wrapper's attached players, the
 * shadow camera's calling flag, and the channel's TalkSession. The activity is only created after
 * RECORD_AUDIO has been granted.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * C15: a doorbell call opened from its push (as the push receivers build it) plays its channel, is
 * answered (the camera is called and talk starts) and hung up (the screen closes and the call ends).
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellDisplayActivityTest {

    @Test
    public void answersTheDoorbellAndHangsUp() throws Exception {
        CloudApiServer server = DisplayTests.start("B1501", 1);
        try {
            // Granted before the activity is built, because answering starts talk, and talk
            // records from the microphone.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            // As JPush's receiver builds a doorbell call (title "dk") for the one channel (MSG "00"): eseeid:action:index + 1:time
            Intent intent = DisplayTests.push("B1501", "B1501:dk:1:1700000000", DoorbellDisplayActivity.class);
            // setup() runs create, start and resume, so the activity is live and has read the push
            // intent before anything is clicked.
            ActivityController<DoorbellDisplayActivity> controller = Robolectric.buildActivity(DoorbellDisplayActivity.class, intent).setup();
            DoorbellDisplayActivity activity = controller.get();
            // the live picture of channel 0 plays
            DisplayTests.waitFor(() -> DisplayTests.wrapper("B1501").getDevice().getAttachPlayers(-1).stream()
                    .anyMatch(player -> player.getType() == 0 && ((DevicePlayer) player).isPlaying(0)));
            // This is the device's shadow object. Its calling flag shows whether the app has
            // called the camera.
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("B1501");

            DisplayTests.click(activity.findViewById(R.id.display_door_bell_talk_fl));
            // Answering is asynchronous, so the test waits for the talking layout to show before
            // it checks the camera and the talk session.
            DisplayTests.waitFor(() -> activity.findViewById(R.id.display_door_bell_talking_fl).getVisibility() == View.VISIBLE);
            assertTrue(camera.calling);
            assertTrue(camera(activity).isTalking());

            DisplayTests.click(activity.findViewById(R.id.display_door_bell_hang_up_iv));
            assertTrue(activity.isFinishing());
            // The activity goes through pause, stop and destroy before the call-ended checks run,
            // so those checks hold once teardown has run, not only right after the click.
            controller.pause().stop().destroy();
            assertFalse(camera.calling);
            assertFalse(camera(activity).isTalking());
        } finally {
            // In finally, so the fake server stops even when an assertion fails.
            server.stop();
        }
    }

    /**
     * Gets the TalkSession of channel 0 of B1501 as seen from the given activity, so both the
     * answered and the hung-up checks read the same session.
     */
    private static com.dalvafen.bussiness.device.talk.TalkSession camera(android.app.Activity activity) {
        return DisplayTests.wrapper("B1501").getDevice().getCamera(0).getTalkSession(activity);
    }
}
