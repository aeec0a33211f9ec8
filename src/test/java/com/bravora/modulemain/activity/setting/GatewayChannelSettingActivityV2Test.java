/*
 * Opens a gateway channel's settings through its live view, unticks the record switch and saves.
 * It then waits for the shadow gateway's RecordMode to change from motion to none. The gateway is
 * registered with four channels and channel-settings support before anything opens.
 */
package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C23: a gateway channel's page, opened from the gateway's live view, turns its recording off on the camera. */
@RunWith(RobolectricTestRunner.class)
public class GatewayChannelSettingActivityV2Test {

    private static final String ID = "864209754";
    /**
     * Test cloud server, set up with the gateway in setUp and stopped after each test.
     */
    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = DisplayTests.start(ID, 4);
        mServer.registerDevice(ID, "JAG0002", 4, 0);
        ShadowJAConnectorV2.camera(ID).state.put("MaxChannel", 4).put("SupportChannelSetting", true)
                .put("RecordMode", "motion");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void recordingIsTurnedOff() throws Exception {
        // The card opens the gateway's first channel live; its settings entry opens that channel's page.
        GatewayChannelSettingActivityV2 page = SettingsTestSupport.fromLive(ID, GatewayChannelSettingActivityV2.class);
        // The page must be bound to the first channel; the default of -1 would show that the extra
        // was missing.
        assertEquals(0, page.getIntent().getIntExtra("channel", -1));

        RecyclerView rows = page.findViewById(R.id.settingRecyclerView);
        String record = page.getString(SrcStringManager.SRC_record);
        // The record row appears only once the gateway's answers come back, so the test waits for
        // it before looking it up.
        assertTrue(SettingsTestSupport.idleUntil(() -> SettingsTestSupport.row(rows, record) >= 0));
        CheckBox box = SettingsTestSupport.rowView(rows, SettingsTestSupport.row(rows, record))
                .findViewById(R.id.main_item_setting_check_cb);
        // The seeded motion mode shows as a ticked box.
        assertTrue(box.isChecked());
        DisplayTests.click(box);
        DisplayTests.click(page.findViewById(R.id.setting_save_fl));
        // The save reaches the gateway asynchronously; an unticked box should make it send none as
        // the record mode.
        assertTrue(SettingsTestSupport.idleUntil(() ->
                "none".equals(ShadowJAConnectorV2.camera(ID).state.optString("RecordMode"))));
    }
}
