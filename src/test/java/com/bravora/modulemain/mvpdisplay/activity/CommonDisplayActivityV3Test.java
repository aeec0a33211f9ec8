/*
 * Robolectric tests of the live view. Each test starts its own server with one camera, gateway or
 * recorder, opens the live view from the device card and stops the server in finally. The
 * connection side comes from ShadowJAConnectorV2, whose per-camera record a test edits before
 * opening the screen, to take the device offline or give it four channels.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * C10: the live view opened from the device list connects the camera through the stand-in and
 * shows its state; a gateway's live view plays its channels' screens; a tap on a recorder's cell
 * border selects that cell's channel.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDisplayActivityV3Test {

    @Test
    public void liveViewConnectsTheCameraAndOpensItsStream() throws Exception {
        CloudApiServer server = DisplayTests.start("L1001", 1);
        try {
            CommonDisplayActivityV3 activity = DisplayTests.openLive("L1001");
            // Porch is the name that start gives every camera.
            assertEquals("Porch", ((TextView) activity.findViewById(R.id.common_title_tv)).getText().toString());
            DisplayTests.waitForStream(activity, "L1001");
            // Connection state is read only after the stream is confirmed open, so it has settled
            // by then.
            assertTrue(DisplayTests.wrapper("L1001").getDevice().isConnected(0));
            assertEquals(View.GONE, activity.findViewById(R.id.display_float_play_error_ll).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aGatewaysLiveViewPlaysItsFourChannels() throws Exception {
        CloudApiServer server = DisplayTests.start("G1003", 4);
        try {
            server.registerDevice("G1003", "JAG1003", 4, 0);
            // Both set-up steps come before openLive, so the live view connects to a device whose
            // MaxChannel already reports four.
            ShadowJAConnectorV2.camera("G1003").state.put("MaxChannel", 4);
            CommonDisplayActivityV3 activity = DisplayTests.openLive("G1003");
            // once the live view has the gateway's options (its light keys set up with them), the
            // screens of its four channels play: the live player has each channel's stream open
            DisplayTests.waitFor(() -> DisplayTests.wrapper("G1003").getDevice().getOptions().isGot());
            View display = activity.findViewById(R.id.display_view);
            // Holds only once a single running live player has all four stream flags true at the
            // same time; while any channel is still opening, the wait goes on.
            DisplayTests.waitFor(() -> {
                for (Player player : DisplayTests.wrapper("G1003").getDevice().getAttachPlayers(display.hashCode())) {
                    if (player.getType() == 0 && !player.isStopped() && java.util.Arrays.equals(new boolean[]{true, true, true, true},
                            (boolean[]) player.getProperty().get("PROP_STREAM_STATE"))) {
                        return true;
                    }
                }
                return false;
            });
            for (int channel = 0; channel < 4; channel++) {
                assertTrue(DisplayTests.wrapper("G1003").getDevice().isConnected(channel));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void anOfflineCameraShowsThePlayError() throws Exception {
        CloudApiServer server = DisplayTests.start("L1002", 1);
        try {
            // The camera is marked offline before the live view connects, so the first connection
            // attempt fails.
            ShadowJAConnectorV2.camera("L1002").online = false;
            CommonDisplayActivityV3 activity = DisplayTests.openLive("L1002");
            View error = activity.findViewById(R.id.display_float_play_error_ll);
            // The error panel appears asynchronously after the failed connection, so the test
            // waits for it before reading its text.
            DisplayTests.waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(SrcStringManager.SRC_preview_no_video_playback_fail),
                    ((TextView) activity.findViewById(R.id.display_float_play_error_tv)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTapOnARecordersCellBorderSelectsThatCell() throws Exception {
        CloudApiServer server = DisplayTests.start("N1004", 8);
        try {
            CommonDisplayActivityV3 activity = DisplayTests.openLive("N1004");
            View display = activity.findViewById(R.id.display_view);
            TextView label = activity.findViewById(R.id.display_float_page_tv);
            // Waits until the label is shown and reads 1/8, so the grid is laid out and channel 1
            // of 8 is current before the touch.
            DisplayTests.waitFor(() -> label.isShown() && "1/8".equals(label.getText().toString()));
            // a finger taps the lower left cell (page 0 shows channels 1 to 4 two by two) on its left border
            DisplayTests.touch(display, MotionEvent.ACTION_DOWN, 0, display.getHeight() * 3 / 4f);
            DisplayTests.touch(display, MotionEvent.ACTION_UP, 0, display.getHeight() * 3 / 4f);
            // no second tap follows within the double tap's time: a single tap
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The lower left cell of a two-by-two page holds the third channel, so the label goes
            // from 1/8 to 3/8.
            assertEquals("3/8", label.getText().toString());
        } finally {
            server.stop();
        }
    }
}
