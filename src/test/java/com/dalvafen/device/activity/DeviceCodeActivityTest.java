package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.modulelist.manager.DeviceListManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * B15: code matching pairs a channel camera to the account's recorder: the recorder opens its
 * pairing window, the camera joins channel 1, and the screen reports the match.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCodeActivityTest {

    @Test
    public void aChannelCameraPairsWithTheRecorder() throws Exception {
        DisplayTests.start("135792468", 4);
        ShadowJAConnectorV2.Camera recorder = DeviceTestSupport.camera("135792468");
        recorder.state.put("SupportAddChannel", true);
        // the home list keeps its first devices connected (pre-connect)
        DisplayTests.home("135792468");
        com.dalvafen.bussiness.device.base.MonitorDevice device = DeviceListManager.getDefault().findDevice("135792468").getDevice();
        DeviceTestSupport.waitFor("the recorder's connection", () -> device.isConnected(0));

        // no screen of this build opens the code screen (no caller, no route): signed in, it is
        // opened with the recorder and channel it reads
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceCodeActivity.class);
        open.putExtra("uid_key", "135792468");
        open.putExtra("channel", 1);
        DeviceCodeActivity code = Robolectric.buildActivity(DeviceCodeActivity.class, open).setup().get();
        DeviceTestSupport.click(code, R.id.start_tv);
        DeviceMatchActivity match = DeviceTestSupport.next(code, DeviceMatchActivity.class);
        DeviceTestSupport.waitFor("the pairing window", () -> "adding".equals(recorder.state.optString("AddChannelStatus")));

        // the channel camera joins while the window is open
        synchronized (recorder.state) {
            recorder.state.put("Channels", new JSONObject().put("1", new JSONObject().put("ChannelEnabled", true)));
        }
        ViewGroup pages = match.findViewById(R.id.content_root_fl);
        DeviceTestSupport.waitFor("the match", () -> pages.findViewWithTag("success").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pages.findViewWithTag("search").getVisibility());
    }
}
