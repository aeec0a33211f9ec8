package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * B15: code matching pairs a channel camera to the account's recorder (a gateway shown as a
 * 4-channel recorder): the "Add" of its empty channel 1 opens the match-code page, the recorder
 * opens its pairing window, the camera joins channel 1, and the screen reports the match.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCodeActivityTest {

    @Test
    public void aChannelCameraPairsWithTheRecorder() throws Exception {
        CloudApiServer server = DisplayTests.start("135792468", 4);
        server.registerDevice("135792468", "JAG2468", 4, 0);
        ShadowJAConnectorV2.Camera recorder = DeviceTestSupport.camera("135792468");
        recorder.state.put("MaxChannel", 4).put("SupportAddChannel", true);
        // the home list keeps its first devices connected (pre-connect); once the recorder's
        // options are in, each channel with no camera shows its "Add" on the card
        MainActivity home = DisplayTests.home("135792468");
        RecyclerView list = home.findViewById(com.bravora.modulemain.R.id.main_device_list_rv);
        DeviceTestSupport.waitFor("channel 1's Add", () -> list.getChildAt(0).findViewById(com.bravora.modulemain.R.id.item_nvr_02_tv).isShown());
        DisplayTests.click(list.getChildAt(0).findViewById(com.bravora.modulemain.R.id.item_nvr_02_tv));
        DeviceCodeActivity code = DisplayTests.open(DeviceCodeActivity.class, DisplayTests.started(home, DeviceCodeActivity.class));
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
