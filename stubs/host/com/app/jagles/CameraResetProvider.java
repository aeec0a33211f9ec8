// Part of the camera SDK stand-in (ShadowJAConnectorV2): Robolectric calls @Resetter methods only
// through a ShadowProvider found by the service loader, so this one resets the simulated cameras
// after each test. It also leaves the next test the process of a fresh install: the app's static
// connector, device list and app service outlive a test in Robolectric's sandbox, and its start
// makes or sets each only where none is, so they are dropped here (the list emptied first, as a
// log-out empties it), as is the push set-up that a start after a login or a login leaves.
// The shadow itself is named in robolectric.properties; this class stays out of the instrumented
// package, as Robolectric loads it before instrumented code can run.
package com.app.jagles;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.dalvafen.bussiness.app.AppService;
import com.dalvafen.bussiness.push.PushService;
import com.dalvafen.modulelist.manager.DeviceListManager;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class CameraResetProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ShadowJAConnectorV2.reset();
        if (DeviceListManager.getDefault() != null) {
            DeviceListManager.getDefault().clear();
        }
        ReflectionHelpers.setStaticField(DeviceListManager.class, "sManager", null);
        ReflectionHelpers.setStaticField(JAConnectorV2.class, "sJAConnectorV2", null);
        ReflectionHelpers.setStaticField(AppService.class, "sIApp", null);
        ApplicationHelper.setPushIntentServiceListener(null);
        ReflectionHelpers.setStaticField(PushService.class, "sManager", null);
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
