package com.bradelor.moduleperson.activity.resource;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.http.HttpTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeResourcesActivity02Test {

    @Test
    public void listsLocalPhotosAndVideosAndOpensThem() throws Exception {
        // Empty files are enough: only their names and paths are checked, never their content.
        File photo = new File(FileUtil.getDownloadImage("cam_1.jpeg"));
        File video = new File(FileUtil.getDownloadVideo("cam_1.mp4"));
        // The parent directories are made first, as createNewFile throws IOException when its
        // directory is missing.
        photo.getParentFile().mkdirs();
        video.getParentFile().mkdirs();
        photo.createNewFile();
        video.createNewFile();

        HttpTestSupport.register(HttpTestSupport.start(), "album@example.com", DisplayTests.PASSWORD);
        // the shipped configuration shows photos/videos as a tab of the home screen (not a row of the me tab)
        MainActivity home = PersonTests.signIn("album@example.com");
        PersonTests.click(home.findViewById(com.bravora.modulemain.R.id.cut_pic_ll));
        NativeResourcesActivity02 album = PersonTests.open(DisplayTests.started(home, NativeResourcesActivity02.class));
        RecyclerView list = album.findViewById(R.id.resource_rv);
        // The photo is the only image, so row 0 holds it and the row is itself a TextView showing
        // the file name.
        assertEquals("cam_1.jpeg", ((TextView) PersonTests.row(list, 0)).getText().toString());
        PersonTests.click(PersonTests.row(list, 0));
        Intent gallery = shadowOf(album).getNextStartedActivity();
        assertEquals(NativeGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The path under EXTRA_PATH must equal the absolute path of the file created above.
        assertEquals(photo.getAbsolutePath(), gallery.getStringExtra(NativeResourcesActivity02.EXTRA_PATH));

        // The video tab reuses the same RecyclerView, so list is read again without another
        // lookup.
        PersonTests.click(album.findViewById(R.id.video_tab_tv));
        assertEquals("cam_1.mp4", ((TextView) PersonTests.row(list, 0)).getText().toString());
        PersonTests.click(PersonTests.row(list, 0));
        assertEquals(NativePlayActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }
}
