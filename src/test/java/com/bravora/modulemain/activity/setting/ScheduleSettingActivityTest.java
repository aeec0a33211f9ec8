package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.HourIndicateRecyclerAdapter;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C29: the warning-tone schedule shows the camera's hours, and a whole day chosen is saved by its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleSettingActivityTest {

    private static final String ID = "917253864";
    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = SettingsTestSupport.account("tone@example.com", ID, 1);
        ShadowJAConnectorV2.camera(ID).state.put("AudioEnabled", true).put("MotionEnabled", true)
                .put("MotionRingCustom", false).put("WTSchEnable0", true).put("WTSch0", new JSONArray("[1,0,0,0,0,0,0]"));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void aWholeDayIsSavedToTheCamera() throws Exception {
        SingleSettingActivityV2 settings = SettingsTestSupport.openSettings(ID,
                RuntimeEnvironment.getApplication().getString(SrcStringManager.SRC_device_id));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleSettingActivity.class)
                .putExtra("uid_key", ID).putExtra("channel", 0);
        ScheduleSettingActivity schedule = Robolectric.buildActivity(ScheduleSettingActivity.class, intent).setup().get();
        HourIndicateRecyclerAdapter hours = (HourIndicateRecyclerAdapter)
                ((RecyclerView) schedule.findViewById(R.id.hour_recyclerView)).getAdapter();
        assertTrue(hours.getItemVal(0));
        assertFalse(hours.getItemVal(1));

        schedule.findViewById(R.id.hour_indicate_left_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hours.isAllChecked());
        schedule.findViewById(R.id.save_tone_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(schedule.isFinishing());

        settings.findViewById(R.id.setting_save_fl).performClick();
        assertTrue(SettingsTestSupport.idleUntil(() -> ShadowJAConnectorV2.camera(ID).state.optJSONArray("WTSch0") != null
                && ShadowJAConnectorV2.camera(ID).state.optJSONArray("WTSch0").optInt(0) == 0xFFFFFF));
        ScheduleSettingActivity again = Robolectric.buildActivity(ScheduleSettingActivity.class, intent).setup().get();
        assertTrue(((HourIndicateRecyclerAdapter) ((RecyclerView) again.findViewById(R.id.hour_recyclerView))
                .getAdapter()).isAllChecked());
    }
}
