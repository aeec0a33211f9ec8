package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * C11: two-way talk from the live view: the call button calls the camera and shows the talk
 * row, hang up ends the call.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveControlFragmentTest {

    @Test
    public void callTalksToTheCameraAndHangUpEndsIt() throws Exception {
        CloudApiServer server = DisplayTests.start("T1101", 1);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            CommonDisplayActivityV3 activity = DisplayTests.openLive("T1101");
            DisplayTests.waitFor(() -> DisplayTests.wrapper("T1101").getDevice().isConnected(0));
            LiveControlFragment live = (LiveControlFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(LiveControlFragment.class.getSimpleName());
            View talkRow = activity.findViewById(R.id.display_function_talk_fl);

            DisplayTests.tap(talkRow.getRootView(), live.mViewHelper.getFunctionView(18));
            DisplayTests.waitFor(() -> talkRow.getVisibility() == View.VISIBLE);
            assertTrue(ShadowJAConnectorV2.camera("T1101").calling);

            DisplayTests.tap(talkRow.getRootView(), live.mViewHelper.getFunctionView(33));
            assertFalse(ShadowJAConnectorV2.camera("T1101").calling);
            assertEquals(View.GONE, talkRow.getVisibility());
        } finally {
            server.stop();
        }
    }
}
