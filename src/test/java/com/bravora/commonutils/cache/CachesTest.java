package com.bravora.commonutils.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravora.commonutils.CommonUtils;
import com.bravora.commonutils.pojo.DeviceInfoCacheInfo;
import com.bravora.commonutils.utils.JAGson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user, habit and global (ad) caches keep what is written and read it back after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class CachesTest {

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void userLoginIsReadBackAfterRestart() {
        UserCache.initialize(mApp);
        UserCache cache = UserCache.getInstance();
        // a first start: nothing logged in (MyApplication keeps the first-install flag on -1)
        assertEquals(-1, cache.getExpireIn());
        assertEquals("", cache.getAccessToken());
        assertFalse(cache.IsShowExperienceModeKeyExist());

        cache.setUserName("alice@example.com");
        cache.setUserPassword("secret1");
        cache.setAccessToken("token-1");
        cache.setExpireIn(1_900_000_000L);
        cache.setLoginType(2);
        cache.setIsShowExperienceMode(false);

        UserCache.initialize(mApp);
        UserCache restarted = UserCache.getInstance();
        assertEquals("alice@example.com", restarted.getUserName());
        assertEquals("token-1", restarted.getAccessToken());
        assertEquals(1_900_000_000L, restarted.getExpireIn());
        assertEquals(2, restarted.getLoginType());
        assertTrue(restarted.IsShowExperienceModeKeyExist());
        assertTrue(restarted.isUserRememberPassword());
        assertEquals("secret1", restarted.getUserPassword());

        // logging out clears the password: it is no longer remembered
        restarted.setUserPassword("");
        assertFalse(restarted.isUserRememberPassword());
    }

    @Test
    public void habitCacheKeepsDeviceListsAndDisplaySettings() {
        HabitCache.initialize(mApp);
        HabitCache.setDeviceListCache("[shared]");
        HabitCache.setDeviceListCache("alice", "[alice]");
        HabitCache.saveDeviceDisplayCache(display("ES100", 0), 0);
        HabitCache.saveDeviceDisplayCache(display("ES100", 1), 1);
        HabitCache.saveDeviceDisplayCache(display("ES100", 1), 1);

        HabitCache.initialize(mApp);
        assertEquals("[alice]", HabitCache.getDeviceListCache("alice"));
        assertEquals("[shared]", HabitCache.getDeviceListCache(""));
        assertEquals(1, HabitCache.getDeviceDisplayCache("ES100", 1).getChannel());
        assertNull(HabitCache.getDeviceDisplayCache("ES200"));
        // saving channel 1 again replaced its entry instead of adding one
        DeviceInfoCacheInfo all = JAGson.getInstance().fromJson(HabitCache.getDeviceCache(), DeviceInfoCacheInfo.class);
        assertEquals(2, all.getDeviceDisplay().size());
    }

    @Test
    public void globalAdSettingsAreKept() {
        CommonUtils.initialize(mApp);
        GlobalCache.ADSetting setting = GlobalCache.getADSetting();
        setting.putShownTimesOf("splash", 3);
        setting.putConfigurationOfPlacement("gdt", "app", "key", "sp", "nb", "in", "ex");
        setting.putConfigurationOfExposure("splash", 4);

        assertEquals(3, GlobalCache.getADSetting().getShownTimesOf("splash"));
        assertEquals("nb", GlobalCache.getADSetting().getConfiguration4("gdt")[3]);
        assertEquals(4, GlobalCache.getADSetting().getExposePlatformOf("splash"));
        // checked just now: still inside the ten minutes
        assertTrue(GlobalCache.getADSetting().isConfigurationEffective());
    }

    private static DeviceInfoCacheInfo.DeviceDisplayBean display(String key, int channel) {
        return JAGson.getInstance().fromJson("{\"deviceConnectKey\":\"" + key + "\",\"channel\":" + channel + "}",
                DeviceInfoCacheInfo.DeviceDisplayBean.class);
    }
}
