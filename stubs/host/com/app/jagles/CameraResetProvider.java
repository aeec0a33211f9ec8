// Part of the camera SDK stand-in (ShadowJAConnectorV2): Robolectric calls @Resetter methods only
// through a ShadowProvider found by the service loader, so this one resets the simulated cameras
// after each test. The shadow itself is named in robolectric.properties; this class stays out of
// the instrumented package, as Robolectric loads it before instrumented code can run.
package com.app.jagles;

import com.app.jagles.connect.ShadowJAConnectorV2;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class CameraResetProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ShadowJAConnectorV2.reset();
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
