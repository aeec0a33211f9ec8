package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/**
 * C14: playback opened from the device list searches the day's recordings on the TF card and plays
 * the last one; cloud playback of a camera without a plan offers to buy one.
 */
@RunWith(RobolectricTestRunner.class)
public class EventControlFragmentTest {

    /** Playback as the device list opens it: the playback shortcut on the camera's card. */
    private static CommonDisplayActivityV3 openPlayback(String eseeId) {
        return DisplayTests.open(CommonDisplayActivityV3.class,
                DisplayTests.fromCard(eseeId, R.id.item_item_replay_ll, CommonDisplayActivityV3.class));
    }

    @Test
    public void searchesTheDayOnTheTfCardAndPlaysTheLastRecording() throws Exception {
        CloudApiServer server = DisplayTests.start("E1401", 1);
        try {
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("E1401");
            camera.state.put("TFCardStatus", "Normal");
            long local = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
            int day = (int) (local / 1000 / 86400 * 86400);
            camera.records.add(new int[]{day + 3600, day + 3900});
            camera.records.add(new int[]{day + 7200, day + 7500});

            openPlayback("E1401");

            DisplayTests.waitFor(() -> camera.playbackTime == day + 7200);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCameraWithoutATfCardSaysSoInsteadOfSearching() throws Exception {
        CloudApiServer server = DisplayTests.start("E1403", 1);
        try {
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("E1403");
            camera.state.put("TFCardStatus", "no_tfcard");
            camera.records.add(new int[]{1000, 2000});
            CommonDisplayActivityV3 activity = openPlayback("E1403");

            TextView tip = activity.findViewById(R.id.display_float_play_tips_tv);
            DisplayTests.waitFor(() -> activity.getString(SrcStringManager.SRC_playback_no_tf_card_prompt).equals(tip.getText().toString()));
            assertEquals(-1, camera.playbackTime);
        } finally {
            server.stop();
        }
    }

    @Test
    public void cloudPlaybackWithoutAPlanOffersToBuyOne() throws Exception {
        CloudApiServer server = DisplayTests.start("E1402", 1);
        try {
            ShadowJAConnectorV2.camera("E1402").state.put("TFCardStatus", "Normal");
            CommonDisplayActivityV3 activity = openPlayback("E1402");
            DisplayTests.click(activity.findViewById(R.id.playback_cloud_record_rb));

            TextView tip = activity.findViewById(R.id.display_float_play_tips_tv);
            DisplayTests.waitFor(() -> activity.getString(SrcStringManager.SRC_playback_cloud_video_purchase).equals(tip.getText().toString()));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.play_tips_btn).getVisibility());
        } finally {
            server.stop();
        }
    }
}
