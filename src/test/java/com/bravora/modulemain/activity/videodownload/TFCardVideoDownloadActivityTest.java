package com.bravora.modulemain.activity.videodownload;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C19: the TF-card download screen lists the camera's recordings of the chosen day. */
@RunWith(RobolectricTestRunner.class)
public class TFCardVideoDownloadActivityTest {

    @Test
    public void listsTheDaysRecordings() throws Exception {
        CloudApiServer server = DisplayTests.start("A1901", 1);
        try {
            DisplayTests.home("A1901");
            int day = 1700006400; // 2023-11-15 00:00 GMT
            ShadowJAConnectorV2.Camera camera = ShadowJAConnectorV2.camera("A1901");
            camera.records.add(new int[]{day + 3600, day + 3660});
            camera.records.add(new int[]{day + 7200, day + 7300});
            camera.records.add(new int[]{day + 90000, day + 90100}); // the next day
            MonitorCamera channel = DisplayTests.wrapper("A1901").getDevice().getCamera(0);
            DisplayTests.wrapper("A1901").getDevice().connect(0);
            DisplayTests.waitFor(channel::isConnected);

            Bundle extras = new Bundle();
            extras.putInt(BaseVideoDownloadActivity.KEY_DOWNLOAD_TYPE, 0);
            extras.putString("uid_key", "A1901");
            extras.putInt("channel", 0);
            extras.putLong(BaseVideoDownloadActivity.KEY_SELECT_INFO_TIME, (day + 3600) * 1000L);
            Intent intent = DisplayTests.route(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                    "com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity",
                    TFCardVideoDownloadActivity.class, extras);
            TFCardVideoDownloadActivity activity = DisplayTests.open(TFCardVideoDownloadActivity.class, intent);

            activity.searchSameDayRecord(day * 1000L);
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            DisplayTests.waitFor(() -> list.getAdapter().getItemCount() == 2);
        } finally {
            server.stop();
        }
    }
}
