/*
 * Robolectric test that wraps an ABAdNative in the draw video ad adapter, taps the ad's logo and
 * checks the touch points of the click report. The ad's loader is an anonymous NativeAdLoader
 * whose reportClick records its last four arguments instead of sending anything. The ad, its
 * loader and the adapter are wired first, and then the adapter's view becomes the activity's
 * content. The main looper is advanced before any screen position is read, because the logo only
 * has its final place once the row has slid in.
 */
package com.ab.ads.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ab.ads.R;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.adapter.adbrightadapter.BellaLorDrawVideoAdapter;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdData;
import com.ab.ads.util.DeviceInfo2;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SDK's own draw video ad: a click on it reports where the ad was touched.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawExpressVideoViewTest {

    @Test
    public void theFirstClickReportsWhereItWasTouched() {
        // Utils needs the application context before any of the SDK's views are built.
        Utils.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the video view asks for the network's state from a service whose name is hidden
        ReflectionHelpers.setStaticField(DeviceInfo2.class, "connectivityManager",
                activity.getSystemService(ConnectivityManager.class));
        // keeps where the click was reported touched (the report itself needs the server's answer)
        final List<Integer> touches = new ArrayList<>();
        NativeAdLoader loader = new NativeAdLoader(activity, Arrays.asList("draw-1"), false, null) {
            @Override
            public void reportClick(String placementId, AdData info, int actionType, int x, int y, int x2, int y2, int sw, int sh) {
                // The assertion below expects these four values to be the down point followed by
                // the up point, so x2 and y2 carry the down position and sw and sh carry the up
                // position.
                touches.addAll(Arrays.asList(x2, y2, sw, sh));
            }
        };
        ABAdNative ad = new ABAdNative();
        ad.setAbAdData(new ABAdData());
        ad.setAbNativeUnit(loader);
        ad.setPlacementId("draw-1");
        BellaLorDrawVideoAdapter adapter = new BellaLorDrawVideoAdapter(ad, activity, new ABAdSize(300, 500),
                new ABAdSlot.Builder().setHandleUrl(true).build(), new AdData());
        // The dynamic proxy answers every listener callback with null, so the adapter has a
        // listener and the test does not have to implement each method.
        adapter.setInteractionListener((ABDrawExpressAdInteractionListener) Proxy.newProxyInstance(
                ABDrawExpressAdInteractionListener.class.getClassLoader(),
                new Class<?>[]{ABDrawExpressAdInteractionListener.class}, (proxy, method, args) -> null));
        activity.setContentView(adapter.getView());
        // the ad's line with its icon slides in after a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int[] icon = new int[2];
        // The taps are offsets from the logo's corner on screen. For example, a corner at (20,
        // 400) gives a down event at (30, 420) and an up event at (32, 422).
        activity.findViewById(R.id.ab_draw_express_logo).getLocationOnScreen(icon);

        // Zeroing the static last-click time keeps an earlier click in the same process from
        // affecting this tap.
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", 0L);
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, icon[0] + 10, icon[1] + 20, 0));
        // The up event comes 50 ms after the down event and 2 px away from it, so the two reported
        // points are distinct and the check can tell them apart.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, icon[0] + 12, icon[1] + 22, 0));
        // Runs the work the click posted, so the report has been recorded before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // Puts the static field back to null so later tests do not share this activity's
        // ConnectivityManager.
        ReflectionHelpers.setStaticField(DeviceInfo2.class, "connectivityManager", null);

        assertEquals(Arrays.asList(icon[0] + 10, icon[1] + 20, icon[0] + 12, icon[1] + 22), touches);
    }
}
