/*
 * Opens the prompt-tone sub-page from the camera's settings, unticks the tone and goes back with
 * RESULT_OK. The test hands that result to the settings screen by hand. The settings row must then
 * read as closed, and a save must write PromptEnabled false to the shadow camera, which starts
 * with the tone on and English as the language.
 */
package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

/** C24: the prompt-tone sub-page changes the settings screen's session, which saves it to the camera. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingManagerActivityTest {

    private static final String ID = "753197531";
    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = DisplayTests.start(ID, 1);
        ShadowJAConnectorV2.camera(ID).state.put("PromptEnabled", true).put("PromptLanguage", "english");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void thePromptToneTurnedOffIsSaved() throws Exception {
        String prompt = RuntimeEnvironment.getApplication().getString(SrcStringManager.SRC_prompt_sounds);
        SingleSettingActivityV2 settings = SettingsTestSupport.openSettings(ID, prompt);
        DeviceSettingManagerActivity page = SettingsTestSupport.openFromRow(settings, prompt, DeviceSettingManagerActivity.class);
        RecyclerView rows = page.findViewById(R.id.rv_list);
        // The sub-page's first row holds the tone switch.
        CheckBox tone = SettingsTestSupport.rowView(rows, 0).findViewById(R.id.main_item_setting_check_cb);
        assertTrue(tone.isChecked());
        DisplayTests.click(tone);
        DisplayTests.click(page.findViewById(R.id.title_back_bt));
        // Drains the main looper so the back click's work, including setting the result, has run
        // before the result code is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // The result carries no data, so the settings screen can only learn of the change through
        // the session the sub-page edited.
        shadowOf(settings).receiveResult(page.getIntent(), Activity.RESULT_OK, null);
        RecyclerView list = settings.findViewById(R.id.settingRecyclerView);
        TextView state = SettingsTestSupport.rowView(list, SettingsTestSupport.row(list, prompt))
                .findViewById(R.id.main_item_setting_content_tv);
        // Before any save, the row already shows the closed text, so the change is visible on the
        // screen before it reaches the camera.
        assertEquals(settings.getString(SrcStringManager.SRC_play_close), state.getText().toString());
        DisplayTests.click(settings.findViewById(R.id.setting_save_fl));
        // optBoolean defaults to true here, so a missing key cannot pass as switched off.
        assertTrue(SettingsTestSupport.idleUntil(() ->
                !ShadowJAConnectorV2.camera(ID).state.optBoolean("PromptEnabled", true)));
        assertFalse(ShadowJAConnectorV2.camera(ID).state.optBoolean("PromptEnabled", true));
    }
}
