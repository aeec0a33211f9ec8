package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.commonutils.cache.HabitCache;
import com.bradelor.moduleperson.PersonTests;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity;
import com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity;
import com.bravora.modulemain.activity.videodownload.VideoDownloadProgressActivity;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.TimeZone;

/**
 * C14: playback opened from the device list searches the day's recordings on the TF card and plays
 * the last one, whose snapshot (key 75) the screen tells of, and its download key downloads the
 * picked ones (C19); cloud playback of a camera without a plan offers to buy one. C20: cloud playback of
 * a channel with a plan finds the day's cloud recordings and plays, and its download key downloads
 * the picked ones.
 */
@RunWith(RobolectricTestRunner.class)
public class EventControlFragmentTest {

    /** Playback as the device list opens it: the playback shortcut on the camera's card. */
    private static CommonDisplayActivityV3 openPlayback(String eseeId) {
        return DisplayTests.open(CommonDisplayActivityV3.class,
                DisplayTests.fromCard(eseeId, R.id.item_item_replay_ll, CommonDisplayActivityV3.class));
    }

    /**
     * A TF card holding recordings of today, from and to the given seconds of the day; gives the
     * time they count from. The playback searches today only and, when the current time lies in a
     * recording, plays from it rather than from the last recording's start. So the recordings lie
     * wholly before now (5 minutes to spare), or, early in the day, 12 hours later, wholly after it.
     */
    private static int recordsToday(ShadowJAConnectorV2.Camera camera, int... fromTo) throws Exception {
        camera.state.put("TFCardStatus", "Normal");
        long local = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        int day = (int) (local / 1000 / 86400 * 86400);
        if (local / 1000 - day < fromTo[fromTo.length - 1] + 300) {
            day += 12 * 3600;
        }
        for (int i = 0; i < fromTo.length; i += 2) {
            camera.records.add(new int[]{day + fromTo[i], day + fromTo[i + 1]});
        }
        return day;
    }

    @Test
    public void searchesTheDayOnTheTfCardPlaysTheLastRecordingAndSnapshotsIt() throws Exception {
        CloudApiServer server = DisplayTests.start("E1401", 1);
        try {
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("E1401");
            int day = recordsToday(camera, 3600, 3900, 7200, 7500);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            CommonDisplayActivityV3 activity = openPlayback("E1401");

            DisplayTests.waitFor(() -> camera.playbackTime == day + 7200);
            // key 75 snapshots the recording played; the screen says so as the live view does
            EventControlFragment playback = (EventControlFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(EventControlFragment.class.getSimpleName());
            View notice = activity.findViewById(R.id.display_screenshot_snv);
            DisplayTests.tap(activity.getWindow().getDecorView(), playback.mViewHelper.getFunctionView(75));
            DisplayTests.waitFor(() -> notice.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(SrcStringManager.SRC_play_screenshot_success), DeviceTestSupport.lastToast());
        } finally {
            server.stop();
        }
    }

    /** C19: the download key of TF-card playback opens the download screen, which backs up the ticked recordings. */
    @Test
    public void tfCardDownloadWritesTheTwoTickedRecordings() throws Exception {
        CloudApiServer server = DisplayTests.start("A1901", 1);
        try {
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("A1901");
            recordsToday(camera, 3600, 3660, 7200, 7300);
            CommonDisplayActivityV3 activity = openPlayback("A1901");
            EventControlFragment playback = (EventControlFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(EventControlFragment.class.getSimpleName());
            // the download key turns on with the played recording's first frame
            DisplayTests.tap(activity.getWindow().getDecorView(), playback.mViewHelper.getFunctionView(84));

            TFCardVideoDownloadActivity download = DisplayTests.open(TFCardVideoDownloadActivity.class,
                    DisplayTests.started(activity, TFCardVideoDownloadActivity.class));
            RecyclerView list = download.findViewById(R.id.recycler_view);
            DisplayTests.click(PersonTests.row(list, 0).findViewById(R.id.check_tv));
            DisplayTests.click(PersonTests.row(list, 1).findViewById(R.id.check_tv));
            DisplayTests.click(download.findViewById(R.id.download_tv));

            // the screen waits 4 s between two backups
            DeviceTestSupport.waitFor("the downloads", () -> download.getDownloadStatus() == 2);
            File[] files = download.getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
            long[] sizes = new long[files.length];
            for (int i = 0; i < files.length; i++) {
                sizes[i] = files[i].length();
            }
            // one 188-byte packet a second of recording
            Arrays.sort(sizes);
            assertArrayEquals(new long[]{60 * 188, 100 * 188}, sizes);
        } finally {
            server.stop();
        }
    }

    /** The progress screen's next row shows its progress once the first download is done. */
    @Test
    public void theProgressScreenShowsTheNextDownloadsProgress() throws Exception {
        CloudApiServer server = DisplayTests.start("A1902", 1);
        try {
            recordsToday(ShadowJAConnectorV2.camera("A1902"), 3600, 3660, 7200, 7300, 9000, 9100);
            CommonDisplayActivityV3 activity = openPlayback("A1902");
            EventControlFragment playback = (EventControlFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(EventControlFragment.class.getSimpleName());
            DisplayTests.tap(activity.getWindow().getDecorView(), playback.mViewHelper.getFunctionView(84));
            TFCardVideoDownloadActivity download = DisplayTests.open(TFCardVideoDownloadActivity.class,
                    DisplayTests.started(activity, TFCardVideoDownloadActivity.class));
            RecyclerView list = download.findViewById(R.id.recycler_view);
            DisplayTests.click(PersonTests.row(list, 0).findViewById(R.id.check_tv));
            DisplayTests.click(PersonTests.row(list, 1).findViewById(R.id.check_tv));
            DisplayTests.click(PersonTests.row(list, 2).findViewById(R.id.check_tv));
            // the first backup ends at once; the next starts 4 s later
            DisplayTests.click(download.findViewById(R.id.download_tv));

            DisplayTests.click(download.findViewById(R.id.download_progress_tv));
            VideoDownloadProgressActivity progress = DisplayTests.open(VideoDownloadProgressActivity.class,
                    DisplayTests.started(download, VideoDownloadProgressActivity.class));
            RecyclerView queue = progress.findViewById(R.id.recycler_view);
            assertEquals(2, queue.getAdapter().getItemCount());
            DeviceTestSupport.waitFor("the first download", () -> queue.getAdapter().getItemCount() == 1);
            assertEquals(View.VISIBLE, PersonTests.row(queue, 0).findViewById(R.id.progress_cp).getVisibility());
            DeviceTestSupport.waitFor("the downloads", () -> download.getDownloadStatus() == 2);
        } finally {
            server.stop();
        }
    }

    /** C14: the played recording's time opens the time picker, whose cancel key closes it. */
    @Test
    public void theTimeKeyOpensTheTimePickerWhichCancelCloses() throws Exception {
        CloudApiServer server = DisplayTests.start("E1404", 1);
        try {
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("E1404");
            int day = recordsToday(camera, 3600, 3900);
            CommonDisplayActivityV3 activity = openPlayback("E1404");
            DisplayTests.waitFor(() -> camera.playbackTime == day + 3600);

            DisplayTests.click(activity.findViewById(R.id.display_function_playback_time_tv));
            Dialog picker = ShadowDialog.getLatestDialog();
            assertTrue(picker.isShowing());
            // its seconds wheel stands beside the hours and minutes, with room of its own
            View seconds = picker.findViewById(R.id.wheelView_3);
            assertTrue(seconds.getWidth() > 0 && seconds.getHeight() > 0);
            assertEquals(picker.findViewById(R.id.wheelView_1).getTop(), seconds.getTop());
            DisplayTests.click(picker.findViewById(R.id.btn_cancel));
            assertFalse(picker.isShowing());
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
        // The playback's cloud tab shows only where cloud storage is on (HabitCache.enableCloudStore),
        // which nothing in this build turns on, for a camera with cloud storage (capability 5): turned
        // on here, the playback opens on that tab.
        CloudApiServer server = DisplayTests.start("E1402", 1, "[5]");
        try {
            HabitCache.setEnableCloudStore(true);
            ShadowJAConnectorV2.camera("E1402").state.put("TFCardStatus", "Normal");
            CommonDisplayActivityV3 activity = openPlayback("E1402");

            TextView tip = activity.findViewById(R.id.display_float_play_tips_tv);
            DisplayTests.waitFor(() -> activity.getString(SrcStringManager.SRC_playback_cloud_video_purchase).equals(tip.getText().toString()));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.play_tips_btn).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void cloudPlaybackFindsTheDaysRecordingsAndDownloadsTwo() throws Exception {
        CloudApiServer server = DisplayTests.start("A2001", 1, "[5]");
        try {
            HabitCache.setEnableCloudStore(true); // as above: nothing in this build turns it on
            ShadowJAConnectorV2.camera("A2001").state.put("TFCardStatus", "Normal");
            // the account's cloud service, bound to channel 0 outside the app with a token of the account
            HttpTestSupport.Result<BaseInfo> bound = new HttpTestSupport.Result<>();
            OpenAPIManager.getInstance().getCloudController().cloudBind(DisplayTests.token("A2001"), "A2001",
                    "[{\"cloud_id\":" + server.grantIdleCloudService("A2001@example.com", 30) + ",\"channel\":0}]", BaseInfo.class, bound);
            assertEquals(1, bound.await().code);
            long local = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
            int day = (int) (local / 1000 / 86400 * 86400);
            server.uploadCloudRecording("A2001", 0, day + 60, 25);
            server.uploadCloudRecording("A2001", 0, day + 120, 40);
            server.uploadCloudRecording("A2001", 0, day - 600, 30); // the day before

            CommonDisplayActivityV3 activity = DisplayTests.openLive("A2001");
            View root = activity.getWindow().getDecorView();
            LiveControlFragment live = (LiveControlFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(LiveControlFragment.class.getSimpleName());
            // the playback opens on the cloud tab
            DisplayTests.tap(root, live.mViewHelper.getFunctionView(63));
            EventControlFragment playback = (EventControlFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(EventControlFragment.class.getSimpleName());
            // the download key turns on with the played recording's first frame
            DisplayTests.tap(root, playback.mViewHelper.getFunctionView(84));

            CloudVideoDownloadActivity download = DisplayTests.open(CloudVideoDownloadActivity.class,
                    DisplayTests.started(activity, CloudVideoDownloadActivity.class));
            RecyclerView list = download.findViewById(R.id.recycler_view);
            assertEquals(2, list.getAdapter().getItemCount());
            DisplayTests.click(PersonTests.row(list, 0).findViewById(R.id.check_tv));
            DisplayTests.click(PersonTests.row(list, 1).findViewById(R.id.check_tv));
            int toasts = ShadowToast.shownToastCount();
            DisplayTests.click(download.findViewById(R.id.download_tv));

            DisplayTests.waitFor(() -> download.getDownloadStatus() == 2);
            File[] files = download.getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
            long[] sizes = new long[files.length];
            for (int i = 0; i < files.length; i++) {
                sizes[i] = files[i].length();
            }
            // 10 s segments of one 188-byte packet each: 3 for the 25 s recording, 4 for the 40 s one
            Arrays.sort(sizes);
            assertArrayEquals(new long[]{3 * 188, 4 * 188}, sizes);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(download.getString(SrcStringManager.SRC_download_complete), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
