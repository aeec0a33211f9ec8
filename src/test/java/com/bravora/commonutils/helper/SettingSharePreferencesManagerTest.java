package com.bravora.commonutils.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravora.commonutils.cache.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings are kept per logged-in user; the statistics and test files are shared.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingSharePreferencesManagerTest {

    @Test
    public void settingsAreKeptPerUser() {
        Application app = RuntimeEnvironment.getApplication();
        UserCache.initialize(app);
        UserCache.getInstance().setUserName("alice");
        new SettingSharePreferencesManager(app, SettingSharePreferencesManager.SETTING).setShowGuide(false);
        new SettingSharePreferencesManager(app, SettingSharePreferencesManager.DATA_STATISTICS).noteInitValue(42L);
        new SettingSharePreferencesManager(app, SettingSharePreferencesManager.SETTING).setDeviceEnablePtzGesture("ES1", false);

        assertFalse(new SettingSharePreferencesManager(app, SettingSharePreferencesManager.SETTING).shouldShowGuide());
        assertFalse(new SettingSharePreferencesManager(app, SettingSharePreferencesManager.SETTING).isDeviceEnablePtzGesture("ES1"));

        UserCache.getInstance().setUserName("bob");
        SettingSharePreferencesManager bob = new SettingSharePreferencesManager(app, SettingSharePreferencesManager.SETTING);
        assertTrue(bob.shouldShowGuide());
        assertTrue(bob.isDeviceEnablePtzGesture("ES1"));
        assertEquals(42L, new SettingSharePreferencesManager(app, SettingSharePreferencesManager.DATA_STATISTICS).getInitValue());
    }
}
