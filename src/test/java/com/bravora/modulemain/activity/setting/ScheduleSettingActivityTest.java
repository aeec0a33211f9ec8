/*
 * Checks the warning-tone schedule page, which is reached only by its route from a camera's
 * settings screen because no row of the app opens it. The first test reads the camera's hour mask,
 * picks the whole day, saves it through the settings screen and reopens the page to see it again.
 * The second test publishes a tone in the cloud and picks it in the tone picker, which downloads
 * and previews it and sends its samples to the camera. The schedule then shows the tone's name.
 * Each test starts its own cloud replacement and stops it afterwards.
 */
package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.HourIndicateRecyclerAdapter;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulemain.mvpdisplay.activity.AddToneActivityV2;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/**
 * C29: the warning-tone schedule, which no row opens (it is in the route table alone), reached by its
 * route from the camera's settings, shows the camera's hours, and a whole day chosen is saved by its settings screen;
 * a tone picked from the cloud's list is downloaded, previewed, sent to the camera and named on the schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleSettingActivityTest {

    /**
     * The camera's cloud ID, used both for the account that start creates and for the shadow
     * camera's state.
     */
    private static final String ID = "917253864";
    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = DisplayTests.start(ID, 1);
        // The schedule's first entry has only bit 0 set, so hour 0 shows checked and hour 1
        // unchecked, as the first assertions expect.
        ShadowJAConnectorV2.camera(ID).state.put("MotionRingCustom", false).put("WTSchEnable0", true).put("WTSch0", new JSONArray("[1,0,0,0,0,0,0]"));
    }

    @After
    public void tearDown() {
        // The cloud replacement is stopped after each test, so the next test's start begins from
        // an empty server.
        mServer.stop();
    }

    @Test
    public void aWholeDayIsSavedToTheCamera() throws Exception {
        // Waiting for the device-ID row proves the settings list has loaded before the schedule is
        // routed from it.
        SingleSettingActivityV2 settings = SettingsTestSupport.openSettings(ID,
                RuntimeEnvironment.getApplication().getString(SrcStringManager.SRC_device_id));
        Bundle extras = new Bundle();
        extras.putString("uid_key", ID);
        extras.putInt("channel", 0);
        // The page reads the device and channel 0 from these extras and loads that channel's
        // schedule from the camera.
        ScheduleSettingActivity schedule = SettingsTestSupport.route(settings, ScheduleSettingActivity.class, extras);
        HourIndicateRecyclerAdapter hours = (HourIndicateRecyclerAdapter)
                ((RecyclerView) schedule.findViewById(R.id.hour_recyclerView)).getAdapter();
        assertTrue(hours.getItemVal(0));
        assertFalse(hours.getItemVal(1));

        // The left hour label selects every hour, which isAllChecked then confirms.
        DisplayTests.click(schedule.findViewById(R.id.hour_indicate_left_tv));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hours.isAllChecked());
        // Saving only closes the schedule page and hands it back to settings; the camera isn't
        // written until the settings screen's own save below.
        DisplayTests.click(schedule.findViewById(R.id.save_tone_tv));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(schedule.isFinishing());

        DisplayTests.click(settings.findViewById(R.id.setting_save_fl));
        // 0xFFFFFF has its 24 low bits set, one for each hour, so the whole chosen day reaches the
        // camera as the first entry.
        assertTrue(SettingsTestSupport.idleUntil(() -> ShadowJAConnectorV2.camera(ID).state.optJSONArray("WTSch0") != null
                && ShadowJAConnectorV2.camera(ID).state.optJSONArray("WTSch0").optInt(0) == 0xFFFFFF));
        // Reopening the page reads the schedule back from the camera, so all hours checked proves
        // the save stuck.
        ScheduleSettingActivity again = SettingsTestSupport.route(settings, ScheduleSettingActivity.class, extras);
        assertTrue(((HourIndicateRecyclerAdapter) ((RecyclerView) again.findViewById(R.id.hour_recyclerView))
                .getAdapter()).isAllChecked());
    }

    @Test
    public void aCloudToneIsPreviewedSentToTheCameraAndNamed() throws Exception {
        // A fixed seed makes the 1600 tone bytes the same on every run, so the byte-for-byte
        // comparisons below are stable.
        byte[] tone = new byte[1600];
        new Random(29).nextBytes(tone);
        mServer.publishTone("\u53ee\u549a", "Ding dong", tone);
        // The camera reports 8000 Hz G711, which matches the 8 kHz mono track the extractor is
        // given below.
        ShadowJAConnectorV2.camera(ID).state.put("WTSample", 8000).put("WTType", "G711");
        // the host's media: the player plays any file, the extractor reads the tone as 8 kHz mono samples
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A one-element array lets the create listener's lambda hand the preview player back to
        // the test.
        MediaPlayer[] preview = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> preview[0] = player);
        SingleSettingActivityV2 settings = SettingsTestSupport.openSettings(ID,
                RuntimeEnvironment.getApplication().getString(SrcStringManager.SRC_device_id));
        Bundle extras = new Bundle();
        extras.putString("uid_key", ID);
        ScheduleSettingActivity schedule = SettingsTestSupport.route(settings, ScheduleSettingActivity.class, extras);

        DisplayTests.click(schedule.findViewById(R.id.select_tone_ll));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records started activities, so the picker is built by hand from the
        // intent the schedule started for a result.
        Intent pick = shadowOf(schedule).getNextStartedActivityForResult().intent;
        AddToneActivityV2 picker = Robolectric.buildActivity(AddToneActivityV2.class, pick).setup().get();
        RecyclerView tones = picker.findViewById(R.id.add_tone_list_rv);
        // The picker's list fills from the cloud's tone list, which holds only the published tone.
        assertTrue(SettingsTestSupport.idleUntil(() -> tones.getAdapter().getItemCount() == 1));
        DisplayTests.click(SettingsTestSupport.rowView(tones, 0));
        assertTrue(SettingsTestSupport.idleUntil(() -> preview[0] != null && preview[0].isPlaying()));
        File[] cached = new File(FileUtil.getCacheVideoDir()).listFiles((dir, name) -> name.endsWith(".mp3"));
        // The preview plays a cached .mp3 file whose bytes must equal the published tone, which
        // proves the download.
        assertArrayEquals(tone, Files.readAllBytes(cached[0].toPath()));

        // The track is registered under the preview's data source before saving, so the save step
        // reads the tone's samples from that file.
        ShadowMediaExtractor.addTrack(shadowOf(preview[0]).getDataSource(), MediaFormat.createAudioFormat("audio/mpeg", 8000, 1), tone);
        DisplayTests.click(picker.findViewById(R.id.add_tone_save_tv));
        assertTrue(SettingsTestSupport.idleUntil(picker::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // vconData collects what was sent to the camera; it must equal the tone's bytes exactly.
        assertArrayEquals(tone, ShadowJAConnectorV2.camera(ID).vconData.toByteArray());

        // The picker's result is delivered to the schedule by hand, with no data intent, because
        // the picker was not started through the schedule.
        shadowOf(schedule).receiveResult(pick, Activity.RESULT_OK, null);
        assertTrue(SettingsTestSupport.idleUntil(() ->
                "Ding dong".equals(((TextView) schedule.findViewById(R.id.tone_name_tv)).getText().toString())));
    }
}
