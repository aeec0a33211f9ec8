/*
 * Shows text messages through one shared Toast. Each call is posted to a main-thread Handler,
 * which cancels the previous toast before creating and showing the new one, so only the latest
 * message stays on screen.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局只显示一条的短提示，可在任意线程调用
 */
public class JAToast {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(final Context context, final String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, final String text, final int duration) {
        sHandler.post(() -> {
            if (sToast != null) {
                sToast.cancel();
            }
            // The static toast is built from the application context rather than from the caller's
            // context.
            sToast = Toast.makeText(context.getApplicationContext(), text, duration);
            sToast.show();
        });
    }
}
