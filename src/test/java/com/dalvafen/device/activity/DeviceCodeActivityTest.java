/*
 * Drives the channel-camera matching flow end to end on Robolectric. A shared helper brings up the
 * cloud with the account's recorder, opens the home screen and taps the empty channel's Add. It
 * then starts matching and waits until the recorder's state shows its pairing window open. Each
 * test steers the outcome only through that same recorder state object or the main looper's clock.
 * It reads the result from which tagged page under content_root_fl is visible.
 */
package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * B15: code matching pairs a channel camera to the account's recorder (a gateway shown as a
 * 4-channel recorder): the "Add" of its empty channel 1 opens the match-code page, the recorder
 * opens its pairing window, the camera joins channel 1, and the screen reports the match; when no
 * camera joins before the window closes, it reports the failure with the common reasons.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCodeActivityTest {

    /** The user taps the "Add" of the recorder's channel 1 and starts matching: the page, its window open. */
    private static DeviceMatchActivity match(ShadowJAConnectorV2.Camera recorder) throws Exception {
        CloudApiServer server = DisplayTests.start("135792468", 4);
        server.registerDevice("135792468", "JAG2468", 4, 0);
        // The channel count and add-channel support go into the recorder's state before the home
        // screen opens, because the card only shows a channel's Add once these options have been
        // read.
        recorder.state.put("MaxChannel", 4).put("SupportAddChannel", true);
        // the home list keeps its first devices connected (pre-connect); once the recorder's
        // options are in, each channel with no camera shows its "Add" on the card
        MainActivity home = DisplayTests.home("135792468");
        RecyclerView list = home.findViewById(com.bravora.modulemain.R.id.main_device_list_rv);
        DeviceTestSupport.waitFor("channel 1's Add", () -> list.getChildAt(0).findViewById(com.bravora.modulemain.R.id.item_nvr_02_tv).isShown());
        // the card's channel thumbnails load off the main thread and push its keys down: the
        // finger taps once they are in
        DeviceTestSupport.waitFor("the thumbnails", () -> ((ImageView) list.getChildAt(0).findViewById(com.bravora.modulemain.R.id.item_nvr_04_iv)).getDrawable() != null);
        DisplayTests.click(list.getChildAt(0).findViewById(com.bravora.modulemain.R.id.item_nvr_02_tv));
        // The code page is built from the intent the home screen fired for it, so it runs with
        // whatever the card's tap put into that intent.
        DeviceCodeActivity code = DisplayTests.open(DeviceCodeActivity.class, DisplayTests.started(home, DeviceCodeActivity.class));
        DeviceTestSupport.click(code, R.id.start_tv);
        DeviceMatchActivity match = DeviceTestSupport.next(code, DeviceMatchActivity.class);
        // Returning only once the recorder's AddChannelStatus reads "adding" means the app has
        // already opened the window, so each test's later changes to that state land inside an
        // open window.
        DeviceTestSupport.waitFor("the pairing window", () -> "adding".equals(recorder.state.optString("AddChannelStatus")));
        return match;
    }

    @Test
    public void aChannelCameraPairsWithTheRecorder() throws Exception {
        ShadowJAConnectorV2.Camera recorder = DeviceTestSupport.camera("135792468");
        DeviceMatchActivity match = match(recorder);

        // the channel camera joins while the window is open
        synchronized (recorder.state) {
            // The write holds the state object's lock, so any reader that locks the same object
            // never sees the channel map half put.
            recorder.state.put("Channels", new JSONObject().put("1", new JSONObject().put("ChannelEnabled", true)));
        }
        ViewGroup pages = match.findViewById(R.id.content_root_fl);
        DeviceTestSupport.waitFor("the match", () -> pages.findViewWithTag("success").getVisibility() == View.VISIBLE);
        // Success counts only with the search page hidden: both tagged pages live under the same
        // root, and a leftover search page would mean the switch was incomplete.
        assertEquals(View.GONE, pages.findViewWithTag("search").getVisibility());
    }

    @Test
    public void aWindowNoCameraJoinsEndsOnTheFailedPageWithTheCommonReasons() throws Exception {
        // The main looper's clock is virtual, so idling 61 s runs every 5 s poll of the 60 s
        // window plus one more second without real waiting. The failed page must then show the
        // common reasons with step 1's text, while the receive-reason block stays gone.
        DeviceMatchActivity match = match(DeviceTestSupport.camera("135792468"));

        // the recorder's 60 s window passes, polled every 5 s, and no camera joins
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        ViewGroup pages = match.findViewById(R.id.content_root_fl);
        DeviceTestSupport.waitFor("the failed page", () -> pages.findViewWithTag("failed").getVisibility() == View.VISIBLE);
        assertTrue(match.findViewById(R.id.common_reason_ll).isShown());
        assertEquals(match.getString(SrcStringManager.SRC_devicelist_check_following_describe_1),
                ((TextView) match.findViewById(R.id.step_1_tv)).getText().toString());
        assertEquals(View.GONE, match.findViewById(R.id.receive_reason_ll).getVisibility());
    }
}
