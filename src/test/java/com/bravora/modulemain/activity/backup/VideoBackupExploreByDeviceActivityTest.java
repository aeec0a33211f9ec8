/*
 * Checks that the local backup list shows only the video files saved in the app's external movies
 * directory, and that deleting a ticked row removes its file. The test writes two video files and
 * one other file, registers and signs in an account on a local server, and routes from home to the
 * backup screen. It then enters edit mode, ticks the first row and deletes it, checking both the
 * files on disk and the adapter's count.
 */
package com.bravora.modulemain.activity.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.PersonTests;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.http.HttpTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * C21: the local backup list shows the downloaded videos and deletes the ticked ones. The me tab's
 * record row routes to it (PersonCenterFragment02, TypeRecord), but the tab lists no such row, so
 * the signed-in user reaches it by that route from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoBackupExploreByDeviceActivityTest {

    @Test
    public void listsAndDeletesBackedUpVideos() throws Exception {
        // The directory may not exist yet in a fresh Robolectric environment, so it is created
        // first.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File first = new File(dir, "123456789_0_20260101120000.mp4");
        File second = new File(dir, "123456789_0_20260101130000.mp4");
        assertTrue(first.createNewFile() && second.createNewFile());
        // This file is not a video; the count of 2 below shows the list leaves it out.
        new File(dir, "notes.txt").createNewFile();

        // The account must exist on the server before signIn can open home for it.
        HttpTestSupport.register(HttpTestSupport.start(), "backup@example.com", DisplayTests.PASSWORD);
        MainActivity home = PersonTests.signIn("backup@example.com");
        // Routes by the screen's path string from home, the way the me tab's record row does.
        VideoBackupExploreByDeviceActivity activity = PersonTests.open(PersonTests.route(home,
                "com.bravora.modulemain.activity.VideoBackupExploreByDeviceActivity", VideoBackupExploreByDeviceActivity.class));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        // The right title key switches to edit mode, which shows the bottom delete bar.
        PersonTests.click(activity.findViewById(R.id.common_title_right_fl));
        assertEquals(View.VISIBLE, activity.bottomEditCv.getVisibility());
        // Ticks row 0, which is the first file, as the checks on disk afterwards show.
        DisplayTests.click(PersonTests.row(list, 0));
        // Deletes the ticked rows: the first file is gone, the second stays, and the list drops to
        // one row.
        PersonTests.click(activity.findViewById(R.id.bottom_edit_cv));

        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
