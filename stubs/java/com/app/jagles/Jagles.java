// Stand-in for the camera SDK (com.app.jagles, not available): its entry point, which starts the
// P2P connector.
package com.app.jagles;

import android.content.Context;

import com.app.jagles.connect.JAConnectorV2;

public final class Jagles {
    private static Context sContext;

    private Jagles() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
        JAConnectorV2.initialize();
    }

    public static Context getContext() {
        return sContext;
    }
}
