package com.dalvafen.modulelogin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.Wait;
import com.dalvafen.modulelogin.dialog.VersionUpdateDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A13: the version check offers an update only when the cloud has a newer one. */
@RunWith(RobolectricTestRunner.class)
public class VersionDownloadHelperTest {

    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = CloudApiServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Checks as a screen does and waits for the cloud's answer (the helper clears its call tag). */
    private static void check(FragmentActivity host) throws Exception {
        VersionDownloadHelper helper = new VersionDownloadHelper(host, host.getSupportFragmentManager());
        helper.check(true, false);
        Field tag = VersionDownloadHelper.class.getDeclaredField("mCheckVersionHttpTag");
        tag.setAccessible(true);
        Wait.until(() -> {
            try {
                return tag.getLong(helper) == 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void anUpdateDialogOnlyForANewerVersion() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fragments = host.getSupportFragmentManager();

        check(host);
        assertNull(fragments.findFragmentByTag("version_update"));

        mServer.publishAppVersion("99.0.0", "Faster live view", false, "apk".getBytes(StandardCharsets.UTF_8));
        check(host);
        Wait.until(() -> fragments.findFragmentByTag("version_update") != null
                && fragments.findFragmentByTag("version_update").getView() != null);
        VersionUpdateDialog dialog = (VersionUpdateDialog) fragments.findFragmentByTag("version_update");
        assertEquals("Faster live view",
                ((TextView) dialog.getView().findViewById(R.id.tv_update_content)).getText().toString());
    }
}
