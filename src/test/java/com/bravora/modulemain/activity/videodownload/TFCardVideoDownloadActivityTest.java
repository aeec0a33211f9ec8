package com.bravora.modulemain.activity.videodownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * C19: the TF-card download screen lists the camera's recordings of the chosen day. C20: the cloud
 * download screen lists the channel's cloud recordings of the day and downloads the picked ones;
 * a channel without cloud service has none.
 */
@RunWith(RobolectricTestRunner.class)
public class TFCardVideoDownloadActivityTest {

    private static final int DAY = 1700006400; // 2023-11-15 00:00 GMT

    /** The download screen as playback opens it, with the extras EventConfigPresenter gives. */
    private static <T extends BaseVideoDownloadActivity> T open(Class<T> screen, String eseeId) {
        Bundle extras = new Bundle();
        extras.putInt(BaseVideoDownloadActivity.KEY_DOWNLOAD_TYPE, 0);
        extras.putString("uid_key", eseeId);
        extras.putInt("channel", 0);
        extras.putLong(BaseVideoDownloadActivity.KEY_SELECT_INFO_TIME, (DAY + 3600) * 1000L);
        Intent intent = DisplayTests.route(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                "com.bravora.modulemain.activity.videodownload." + screen.getSimpleName(), screen, extras);
        return DisplayTests.open(screen, intent);
    }

    @Test
    public void listsTheDaysRecordings() throws Exception {
        CloudApiServer server = DisplayTests.start("A1901", 1);
        try {
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("A1901");
            camera.records.add(new int[]{DAY + 3600, DAY + 3660});
            camera.records.add(new int[]{DAY + 7200, DAY + 7300});
            camera.records.add(new int[]{DAY + 90000, DAY + 90100}); // the next day
            MonitorCamera channel = DisplayTests.wrapper("A1901").getDevice().getCamera(0);
            DisplayTests.wrapper("A1901").getDevice().connect(0);
            DisplayTests.waitFor(channel::isConnected);

            TFCardVideoDownloadActivity activity = open(TFCardVideoDownloadActivity.class, "A1901");

            activity.searchSameDayRecord(DAY * 1000L);
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            DisplayTests.waitFor(() -> list.getAdapter().getItemCount() == 2);
        } finally {
            server.stop();
        }
    }

    @Test
    public void downloadsTwoCloudRecordingsOfTheDay() throws Exception {
        CloudApiServer server = DisplayTests.start("A2001", 1);
        try {
            // the account's cloud service, bound to channel 0 as the app binds it
            int service = server.grantIdleCloudService("A2001@example.com", 30);
            HttpTestSupport.Result<BaseInfo> bound = new HttpTestSupport.Result<>();
            OpenAPIManager.getInstance().getCloudController().cloudBind(UserCache.getInstance().getAccessToken(), "A2001",
                    "[{\"cloud_id\":" + service + ",\"channel\":0}]", BaseInfo.class, bound);
            assertEquals(1, bound.await().code);
            server.uploadCloudRecording("A2001", 0, DAY + 3600, 25);
            server.uploadCloudRecording("A2001", 0, DAY + 7200, 10);
            server.uploadCloudRecording("A2001", 0, DAY + 90000, 10); // the next day

            CloudVideoDownloadActivity activity = open(CloudVideoDownloadActivity.class, "A2001");
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            DisplayTests.waitFor(() -> list.getAdapter().getItemCount() == 2);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            DisplayTests.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_tv));
            DisplayTests.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check_tv));
            int toasts = ShadowToast.shownToastCount();
            DisplayTests.click(activity.findViewById(R.id.download_tv));

            DisplayTests.waitFor(() -> activity.getDownloadStatus() == 2);
            DisplayTests.idle();
            File[] files = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
            long[] sizes = new long[files.length];
            for (int i = 0; i < files.length; i++) {
                sizes[i] = files[i].length();
            }
            Arrays.sort(sizes);
            // 10 s segments of one 188-byte packet each: 1 for the 10 s recording, 3 for the 25 s one
            assertArrayEquals(new long[]{188, 3 * 188}, sizes);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(SrcStringManager.SRC_download_complete), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aChannelWithoutCloudServiceHasNoCloudRecordings() throws Exception {
        CloudApiServer server = DisplayTests.start("A2002", 1);
        try {
            CloudVideoDownloadActivity activity = open(CloudVideoDownloadActivity.class, "A2002");
            TextView empty = activity.findViewById(R.id.empty_tv);
            DisplayTests.waitFor(() -> activity.getString(SrcStringManager.SRC_addevice_Search_ends).equals(empty.getText().toString()));
            assertEquals(View.VISIBLE, empty.getVisibility());
        } finally {
            server.stop();
        }
    }
}
