package com.bradelor.moduleperson;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.cache.UserCache;
import com.chenenyu.router.Router;

import org.robolectric.Robolectric;

/**
 * Shared steps of the person tests: a signed-in account, opening a screen through its route as the
 * app does, clicks, and list rows.
 */
public final class PersonTests {

    private PersonTests() {
    }

    /** Signs in the cached account the screens read. */
    public static UserCache signIn(String userName, String token) {
        UserCache cache = UserCache.getInstance();
        cache.setUserName(userName);
        cache.setAccessToken(token);
        cache.setLoginType(0);
        return cache;
    }

    /** Routes from host the way the app does; returns the intent the router started, which must be screen's. */
    public static Intent route(Activity host, String path, Class<? extends Activity> screen, Object... keyValues) {
        com.chenenyu.router.IRouter router = Router.build(path);
        for (int i = 0; i < keyValues.length; i += 2) {
            router.with((String) keyValues[i], keyValues[i + 1]);
        }
        router.go(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        org.junit.Assert.assertNotNull("nothing started for " + path, started);
        org.junit.Assert.assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Starts the activity of a routed intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain host screen to route from. */
    public static Activity host() {
        return Robolectric.buildActivity(com.bradelor.moduleperson.activity.cloud.CloudExchangeActivity.class).setup().get();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers of the cloud arrive off it). */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        com.bravora.modulemain.mvpdisplay.DisplayTests.waitFor(condition);
    }

    /** Lays the list out and returns its row at position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
