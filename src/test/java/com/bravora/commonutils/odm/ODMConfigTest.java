package com.bravora.commonutils.odm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.bravora.commonutils.odm.round2.JACloudStore;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.utils.JAGson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ODM configuration is read at start (CommonUtils.initialize) into JAODMManager.mJAODMManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ODMConfigTest {

    @Test
    public void startReadsTheOdmConfiguration() {
        // No setup here: the test relies on the app's start having filled the static manager
        // already.
        JAODMManager manager = JAODMManager.mJAODMManager;

        JAGeneral general = manager.getJaGeneral();
        assertEquals("com.kyt.msee", general.getBuildConfig().getApplicationId());
        assertEquals("com.kyt.msee", general.getAPPInfo().getRealBundle());
        assertTrue(general.getPersonSetting().isFindNewDev());
        // parseColor turns the configured theme string into an ARGB int, which is compared with
        // the literal.
        assertEquals(0xFF1E6FD9, Color.parseColor(manager.getJaodmConfigInfo().getThemeColor()));
        boolean findNewDevice = false;
        // The |= keeps the flag true once any entry matches, so the order and number of other
        // settings entries do not matter.
        for (JAODMConfigInfo.PersonalSettingsBean setting : manager.getJaodmConfigInfo().getPersonalSettings()) {
            findNewDevice |= setting.getType().equals("findNewDevice") && setting.getDefaultValue().equals("true");
        }
        assertTrue(findNewDevice);
        assertEquals(3, manager.getJaAddDeviceKinds().getColumns());
        assertFalse(manager.getJaMe().isFNKStyle());
    }

    @Test
    public void emptySectionsGiveDefaultsNotNull() {
        JAODMManager manager = JAODMManager.mJAODMManager;
        // PreviewPlayback and CloudStore are empty objects, Help has no entries
        assertNotNull(manager.getJaPreviewPlayback());
        // An empty PreviewPlayback section still gives an object, whose cloud promotion flag
        // defaults to false.
        assertFalse(manager.getJaPreviewPlayback().isCloudPromotion());
        assertTrue(manager.getJaHelp().getHelps().isEmpty());
        // An absent nested colour leaves the field null, even though the objects along the path
        // exist.
        assertNull(manager.getJaIndex().getMyDevice().getColor().getDeviceStatusColor());
        // The cloud store is parsed from ODMUtil's raw string with JAGson, not taken from the
        // manager.
        JACloudStore store = JAGson.getInstance().fromJson(ODMUtil.getJaCloudStoreStr(), JACloudStore.class);
        assertNull(store.getHead_Bg());
    }
}
