/*
 * There are two location tests. One asks DeviceInfo2 for the location JSON twice and expects a
 * single update listener on the LocationManager. The other turns every provider off and clears the
 * provider LocationInfoUtils has chosen, then requests a location once and passes if nothing
 * throws. Both set up LocationInfoUtils through grantedLocation, whose context grants every
 * permission and returns the same LocationManager for any service name.
 */
package com.ab.ads.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.bellalor.commonlib.utils.LocationInfoUtils;
import com.bellalor.commonlib.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device facts sent with ad requests.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfo2Test {

    @Test
    public void theLocationAskedForIsRequestedOnce() {
        LocationManager locationManager = grantedLocation();

        // The second call is expected to reuse the first request rather than register a second
        // listener.
        DeviceInfo2.getLocationJson(true);
        DeviceInfo2.getLocationJson(true);
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
    }

    @Test
    public void aPhoneWithEveryProviderOffIsAskedWithoutCrashing() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).setProviderEnabled(provider, false);
        }
        // a fresh process: no provider picked yet
        ReflectionHelpers.setField(LocationInfoUtils.getInstance(), "locationProvider", null);
        grantedLocation();

        // There is no assertion: requesting with no enabled provider and no chosen provider passes
        // if it does not throw.
        LocationInfoUtils.getInstance().requestLocationOnce();
    }

    /** A phone that has granted location; the service name the app asks for is a hidden string. */
    private static LocationManager grantedLocation() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Any service name gets the same manager, so the listener count above can be read from it.
        LocationInfoUtils.getInstance().init(new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return locationManager;
            }

            @Override
            public int checkPermission(String permission, int pid, int uid) {
                return PackageManager.PERMISSION_GRANTED;
            }
        });
        return locationManager;
    }
}
