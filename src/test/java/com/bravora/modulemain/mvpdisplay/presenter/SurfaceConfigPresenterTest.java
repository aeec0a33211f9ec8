/*
 * Opens the live view of one camera against a cloud server started by DisplayTests, with cloud
 * promotion and the cloud-store switch on, and checks that no dialog is left showing once the
 * preview ad slot has been asked for. The server is stopped in finally, so a failed assertion does
 * not leave it running for later tests.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * C35: with cloud promotion on, the live view of a camera that can have cloud storage asks for the
 * preview ad; the cloud has no ad, so no promotion opens and the live view goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class SurfaceConfigPresenterTest {

    @Test
    public void noAdLeavesTheLiveViewPlaying() throws Exception {
        CloudApiServer server = DisplayTests.start("C3501", 1, "[5]");
        try {
            // set here as a build configured for it would have them: the shipped config's PreviewPlayback
            // section is empty (promotion off), and nothing in the app sets the cloud-store switch that
            // the camera's cloud support needs
            JAODMManager.mJAODMManager.getJaPreviewPlayback().setCloudPromotion(true);
            // Both switches are set before openLive, so they are already in place when the live
            // screen starts.
            HabitCache.setEnableCloudStore(true);
            CommonDisplayActivityV3 activity = DisplayTests.openLive("C3501");
            // The camera's cloud support must report true here, or the rest of the test would not
            // exercise the promotion path.
            assertTrue(DisplayTests.wrapper("C3501").getCloud().isSupport());
            DisplayTests.waitForStream(activity, "C3501");
            DisplayTests.waitFor(() -> server.adSlotsAsked().contains("previewAd"));
            // Seeing the ad request only shows that it was sent. The short wall-clock pause gives
            // the empty answer time to arrive, and idle then runs what the screen posted in reply,
            // so any promotion dialog would be up before the check.
            Thread.sleep(300);
            DisplayTests.idle();
            // No dialog is up over the live view (the login's loading dialog went with it).
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        } finally {
            server.stop();
        }
    }
}
