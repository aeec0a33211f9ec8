/*
 * Checks that the camera volume page loads the camera's input volume, writes a new value back when
 * the seek bar is released, and shows that value when reopened. The shadow camera's state is
 * seeded before the settings screen opens, so the page reads 20 on load. Each activity hands its
 * result back by hand, because Robolectric does not deliver results between activities.
 */
package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The device volume page, opened from a camera's settings: a bar let go sets the camera's volume. */
@RunWith(RobolectricTestRunner.class)
public class AudioVolumeActivityTest {

    private static final String ID = "864213579";
    /**
     * Test cloud server, started inside the test and stopped in tearDown.
     */
    private CloudApiServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void aBarLetGoSetsTheCamerasVolume() throws Exception {
        mServer = DisplayTests.start(ID, 1);
        // Only InputVolume drives the bar checked here; OutputVolume is seeded alongside it.
        ShadowJAConnectorV2.camera(ID).state.put("InputVolume", 20).put("OutputVolume", 80);
        String volume = RuntimeEnvironment.getApplication().getString(SrcStringManager.SRC_devicesetting_device_volume);
        SingleSettingActivityV2 settings = SettingsTestSupport.openSettings(ID, volume);
        AudioVolumeActivity page = SettingsTestSupport.openFromRow(settings, volume, AudioVolumeActivity.class);
        SeekBar bar = page.findViewById(R.id.input_seek_bar);
        assertEquals(20, bar.getProgress());
        // The finger puts the bar at its middle and lets go.
        DisplayTests.click(bar);
        // Where the click lands decides the new value, so the test reads it back instead of fixing
        // it; it only has to differ from the seeded 20.
        int set = bar.getProgress();
        assertNotEquals(20, set);
        // The write reaches the shadow camera asynchronously, so the test idles until the camera's
        // InputVolume equals the bar's value.
        assertTrue(SettingsTestSupport.idleUntil(() -> ShadowJAConnectorV2.camera(ID).state.optInt("InputVolume") == set));
        DisplayTests.click(page.findViewById(R.id.common_title_back_fl));
        // Robolectric does not pass a finished page's result back to its caller, so the result
        // code is handed to the settings screen here.
        shadowOf(settings).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);

        // Opened anew, the page shows it; back on the settings, a save with nothing else to send is done.
        page = SettingsTestSupport.openFromRow(settings, volume, AudioVolumeActivity.class);
        assertEquals(set, ((SeekBar) page.findViewById(R.id.input_seek_bar)).getProgress());
        DisplayTests.click(page.findViewById(R.id.common_title_back_fl));
        DisplayTests.click(settings.findViewById(R.id.setting_save_fl));
        // The latest toast must be the save-success text, so any later error toast would fail the
        // check.
        assertEquals(settings.getString(SrcStringManager.SRC_save_success), ShadowToast.getTextOfLatestToast());
    }
}
