package com.bravora.modulemain.activity.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/** C21: the local backup list shows the downloaded videos and deletes the ticked ones. */
@RunWith(RobolectricTestRunner.class)
public class VideoBackupExploreByDeviceActivityTest {

    @Test
    public void listsAndDeletesBackedUpVideos() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File first = new File(dir, "123456789_0_20260101120000.mp4");
        File second = new File(dir, "123456789_0_20260101130000.mp4");
        assertTrue(first.createNewFile() && second.createNewFile());
        new File(dir, "notes.txt").createNewFile();

        VideoBackupExploreByDeviceActivity activity = Robolectric.buildActivity(VideoBackupExploreByDeviceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.common_title_right_fl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.bottomEditCv.getVisibility());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.bottom_edit_cv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
