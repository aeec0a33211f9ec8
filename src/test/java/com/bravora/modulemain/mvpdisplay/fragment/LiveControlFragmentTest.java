/*
 * Checks the live view's talk, snapshot and sound keys in CommonDisplayActivityV3 against a fake
 * server and a shadow camera. Each test opens the live view, then finds LiveControlFragment by its
 * class-name tag. It presses function keys through the fragment's mViewHelper and reads the
 * outcome from the shadow camera, the device wrapper's TalkSession and Player, and the screen's
 * views. Permissions are granted before the activity opens wherever the key needs them.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bradelor.moduleperson.activity.resource.NativeResourcesActivity02;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.device.DeviceTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * C11: talk from the live view: the call button calls the camera and shows the talk row, holding
 * "hold to talk" talks while held, hang up ends the call. C10: a snapshot is saved under Photos/Record,
 * the sound key turns sound off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveControlFragmentTest {

    @Test
    public void callHoldToTalkAndHangUp() throws Exception {
        CloudApiServer server = DisplayTests.start("T1101", 1);
        try {
            // Talk records audio, so the permission is granted before the live view opens.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            CommonDisplayActivityV3 activity = DisplayTests.openLive("T1101");
            // Channel 0 must be connected before the call key is tapped. A call made before the
            // connection would not reach the camera.
            DisplayTests.waitFor(() -> DisplayTests.wrapper("T1101").getDevice().isConnected(0));
            LiveControlFragment live = (LiveControlFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(LiveControlFragment.class.getSimpleName());
            View talkRow = activity.findViewById(R.id.display_function_talk_fl);

            // Function key 18 places the call. The talk row shows and the shadow camera reports
            // calling.
            DisplayTests.tap(talkRow.getRootView(), live.mViewHelper.getFunctionView(18));
            DisplayTests.waitFor(() -> talkRow.getVisibility() == View.VISIBLE);
            assertTrue(ShadowJAConnectorV2.camera("T1101").calling);

            // this camera talks one way: the user holds "hold to talk" while speaking
            TalkSession talk = DisplayTests.wrapper("T1101").getDevice().getCamera(0).getTalkSession(activity);
            // The hold key (36) is pressed and released with separate touch events. Talking lasts
            // only between ACTION_DOWN and ACTION_UP.
            DisplayTests.touch(talkRow.getRootView(), live.mViewHelper.getFunctionView(36), MotionEvent.ACTION_DOWN);
            assertTrue(talk.isTalking());
            DisplayTests.touch(talkRow.getRootView(), live.mViewHelper.getFunctionView(36), MotionEvent.ACTION_UP);
            assertFalse(talk.isTalking());

            // Key 33 hangs up. The call flag clears and the talk row is GONE, not just invisible.
            DisplayTests.tap(talkRow.getRootView(), live.mViewHelper.getFunctionView(33));
            assertFalse(ShadowJAConnectorV2.camera("T1101").calling);
            assertEquals(View.GONE, talkRow.getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void snapshotIsSavedUnderPhotos() throws Exception {
        CloudApiServer server = DisplayTests.start("T1103", 1);
        try {
            // Storage permission comes first, or the snapshot couldn't be written under Photos.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            CommonDisplayActivityV3 activity = DisplayTests.openLive("T1103");
            LiveControlFragment live = (LiveControlFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(LiveControlFragment.class.getSimpleName());
            View notice = activity.findViewById(R.id.display_screenshot_snv);

            // Key 24 takes the snapshot, and the notice view shows once the file is saved.
            DisplayTests.tap(activity.getWindow().getDecorView(), live.mViewHelper.getFunctionView(24));
            DisplayTests.waitFor(() -> notice.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(SrcStringManager.SRC_play_screenshot_success), DeviceTestSupport.lastToast());
            // the notice opens Photos/Record, which lists the picture
            DisplayTests.click(notice);
            NativeResourcesActivity02 album = DisplayTests.open(NativeResourcesActivity02.class,
                    DisplayTests.started(activity, NativeResourcesActivity02.class));
            // One picture in the album proves the file was written where the album reads from, not
            // only that the toast appeared.
            assertEquals(1, ((RecyclerView) album.findViewById(com.bradelor.moduleperson.R.id.resource_rv)).getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void soundKeyTurnsSoundOnAndOffAgain() throws Exception {
        CloudApiServer server = DisplayTests.start("T1102", 1);
        try {
            CommonDisplayActivityV3 activity = DisplayTests.openLive("T1102");
            LiveControlFragment live = (LiveControlFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(LiveControlFragment.class.getSimpleName());
            // Key 27 is the sound key. Its FunctionViewInfo carries the enabled and pressed state
            // that the test reads.
            FunctionViewInfo sound = live.mViewHelper.getFunctionView(27);
            View root = activity.getWindow().getDecorView();
            // The key stays disabled until playback can take audio, so the test waits for it
            // before tapping.
            DisplayTests.waitFor(sound::isEnabled);
            // The first attached player across all channels (-1) is the one the sound key
            // controls.
            Player player = DisplayTests.wrapper("T1102").getDevice().getAttachPlayers(-1).get(0);
            // The starting state isn't fixed, so it is read first and each tap is checked against
            // it.
            boolean before = player.isAudioEnabled();

            // Each tap flips the player's audio and the key's pressed look together. Two taps
            // bring both back to the start.
            DisplayTests.tap(root, sound);
            assertEquals(!before, player.isAudioEnabled());
            assertEquals(!before, sound.isPressed());
            DisplayTests.tap(root, sound);
            assertEquals(before, player.isAudioEnabled());
            assertEquals(before, sound.isPressed());
        } finally {
            server.stop();
        }
    }
}
