/*
 * Reaches the advanced manager page by its route, with the advanced type in its extras, then opens
 * the device information page from that page's row. The shadow camera gets a model, firmware
 * version and time zone before anything opens. The test expects the adapter's rows 0, 1 and 2 to
 * hold the ID, the model and the firmware, in that order.
 */
package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * C27: the device information page, opened from the advanced settings page's row, lists the ID,
 * model and firmware the camera reports. The settings rows open that page's screen
 * (DeviceSettingManagerActivity) with other types, none with the advanced one, so the advanced page
 * is reached by its route from the camera's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    private static final String ID = "123456789";
    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = DisplayTests.start(ID, 1);
        // Timezone is seeded with the rest, though no row checked here shows it.
        ShadowJAConnectorV2.camera(ID).state.put("ChannelModel", "C6F0").put("ChannelFWVersion", "1.2.3").put("Timezone", 800);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void showsTheDeviceIdentity() throws Exception {
        String information = RuntimeEnvironment.getApplication().getString(SrcStringManager.SRC_device_information);
        SingleSettingActivityV2 settings = SettingsTestSupport.openSettings(ID,
                RuntimeEnvironment.getApplication().getString(SrcStringManager.SRC_device_id));
        Bundle extras = new Bundle();
        extras.putString("uid_key", ID);
        // BUNDLE_ACT_TYPE selects which list the shared manager page shows;
        // TYPE_ACT_ADVANCED_MANAGER is the list that holds the information row.
        extras.putInt(DeviceSettingManagerActivity.BUNDLE_ACT_TYPE, DeviceSettingManagerActivity.TYPE_ACT_ADVANCED_MANAGER);
        DeviceSettingManagerActivity advanced = SettingsTestSupport.route(settings, DeviceSettingManagerActivity.class, extras);
        // This overload takes the list's view id, because the manager page's rows sit in rv_list
        // and not in the settings list.
        DeviceInfoActivity activity = SettingsTestSupport.openFromRow(advanced, R.id.rv_list, information, DeviceInfoActivity.class);

        // The checks read the adapter's data list by position, not the row views.
        SettingItemRecyclerAdapter adapter = (SettingItemRecyclerAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals(ID, adapter.getData().get(0).getContent().toString());
        assertEquals("C6F0", adapter.getData().get(1).getContent().toString());
        // Row 2 holds the firmware string exactly as the camera reported it.
        assertEquals("1.2.3", adapter.getData().get(2).getContent().toString());
    }
}
