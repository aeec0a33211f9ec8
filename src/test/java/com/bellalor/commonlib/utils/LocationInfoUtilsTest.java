package com.bellalor.commonlib.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The location the ad requests carry.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationInfoUtilsTest {

    @Test
    public void aPhoneWithEveryProviderOffIsAskedWithoutCrashing() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).setProviderEnabled(provider, false);
        }
        // a fresh process: no provider picked yet
        ReflectionHelpers.setField(LocationInfoUtils.getInstance(), "locationProvider", null);
        // location granted; the service name the app asks for is a hidden string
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

        LocationInfoUtils.getInstance().requestLocationOnce();
    }
}
