/*
 * Shared steps of the display tests, built around one static ActivityController for the home
 * screen. A test usually calls start to get a server with an account and one camera. It then calls
 * a helper such as openLive, push or fromLive, which builds the home screen from the signed-in
 * intent, waits for the camera's card, taps it with synthesized touch events and builds the
 * started screen from the recorded intent. Every step runs the main looper through idle or
 * waitFor, so posted work runs before the next assertion. home must set sHome before fromCard,
 * push or backHome use it.
 */
package com.bravora.modulemain.mvpdisplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.PersonTests;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.chenenyu.router.Router;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.eseecloud30.receiver.PushHandleReceiver;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.Wait;
import com.dalvafen.modulelogin.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the display tests: an account on the cloud replacement with one camera in its
 * device list, opening a screen as the app does (from the home screen's device card or a tapped
 * push), tapping the live panel's buttons, and running the main looper.
 */
public final class DisplayTests {

    /** The password of the accounts that the display and settings tests sign in. */
    public static final String PASSWORD = "secret1";

    private DisplayTests() {
    }

    /**
     * Starts the cloud replacement and adds camera eseeId with the given channels to a new
     * account. The caller stops the returned server.
     */
    public static CloudApiServer start(String eseeId, int channels) throws Exception {
        // Null capabilities means the camera reports none.
        return start(eseeId, channels, null);
    }

    /** As above, the camera reporting the capabilities given (a JSON array, or null). */
    public static CloudApiServer start(String eseeId, int channels, String capabilities) throws Exception {
        // Each call makes a fresh server and account; the account's address is derived from
        // eseeId, so token and home can sign the same account in later.
        CloudApiServer server = HttpTestSupport.start();
        String token = HttpTestSupport.register(server, eseeId + "@example.com", PASSWORD);
        // addDeviceWithType answers asynchronously into added, and await blocks until that answer
        // arrives; any answer code but 1 fails the test before the server is returned.
        HttpTestSupport.Result<BaseInfo> added = new HttpTestSupport.Result<>();
        // The camera is named Porch, the title that the live and alarm tests later expect to see.
        OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(token, eseeId, null, "admin", "",
                "Porch", 0, channels, null, null, 0, capabilities, false, null, BaseInfo.class, added);
        assertEquals(1, added.await().code);
        return server;
    }

    /**
     * A token of the account start registered for the camera, as the cloud hands one out at a
     * login: input for set-up asked of the cloud outside the app (the app's session is the login's).
     */
    public static String token(String eseeId) throws InterruptedException {
        // Logs in through the API rather than the UI, so the app's session is untouched; the token
        // returned belongs to this separate login.
        HttpTestSupport.Result<LoginUserInfo> login = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getUserController().login(eseeId + "@example.com", PASSWORD, LoginUserInfo.class, login);
        assertEquals(1, login.await().code);
        return login.value.getAccess_token();
    }

    public static DeviceWrapper wrapper(String eseeId) {
        // Null until the app's shared device list has loaded the camera, which is what home's wait
        // relies on.
        return DeviceListManager.getDefault().findDevice(eseeId);
    }

    /** Waits until the live view's screen plays eseeId's first channel: its live player has the stream open. */
    public static void waitForStream(Activity live, String eseeId) {
        // Players are looked up by the display view's hashCode; the wait holds once some running
        // player of type 0 has a true first slot in its PROP_STREAM_STATE array, the first
        // channel.
        View display = live.findViewById(R.id.display_view);
        waitFor(() -> wrapper(eseeId).getDevice().getAttachPlayers(display.hashCode()).stream()
                .anyMatch(p -> p.getType() == 0 && !p.isStopped() && ((boolean[]) p.getProperty().get("PROP_STREAM_STATE"))[0]));
    }

    /** Routes to path with the extras the way the app does and returns the intent started. */
    public static Intent route(Activity host, String path, Class<? extends Activity> screen, Bundle extras) {
        // Robolectric records the started intent instead of launching the screen, and started
        // reads that record back.
        Router.build(path).with(extras).go(host);
        return started(host, screen);
    }

    /** The next screen host started, which must be screen. */
    public static Intent started(android.content.Context host, Class<? extends Activity> screen) {
        // Application and activity shadows keep separate records of started intents, so the host's
        // type picks which one to read; getNextStartedActivity consumes the intent, and if nothing
        // was started, the null result fails at getComponent.
        Intent started = host instanceof Activity ? shadowOf((Activity) host).getNextStartedActivity()
                : shadowOf((Application) host).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * The user signs the account that start registered for the camera (eseeId@example.com) in on
     * the login screen and sees the home screen that it opens, its device list showing the camera;
     * then leaves it for the screen opened next (paused and stopped, as when that screen covers it).
     */
    public static MainActivity home(String eseeId) {
        // HttpTestSupport.signIn passes the login screen and yields the intent it starts for the
        // home screen.
        return home(eseeId, HttpTestSupport.signIn(eseeId + "@example.com", PASSWORD));
    }

    /** The home screen that start opens, its device list showing the camera. */
    private static MainActivity home(String eseeId, Intent start) {
        // setup runs create, start, resume and the first layout; keeping the controller in sHome
        // lets later helpers pause, stop, restart or destroy this same instance.
        sHome = Robolectric.buildActivity(MainActivity.class, start).setup();
        // Both conditions are needed: the device must be in the list and a card must be bound,
        // otherwise a later getChildAt(0) returns null.
        waitFor(() -> wrapper(eseeId) != null
                && ((RecyclerView) sHome.get().findViewById(R.id.main_device_list_rv)).getChildCount() > 0);
        return sHome.get();
    }

    /**
     * Shared static state: home and backHome replace it, and the pause and stop in fromCard and
     * push act on whichever controller was set last.
     */
    private static ActivityController<MainActivity> sHome;

    /** Taps view viewId on the camera's card in the home screen's device list; the intent it starts. */
    public static Intent fromCard(String eseeId, int viewId, Class<? extends Activity> screen) {
        return fromCard(home(eseeId), viewId, screen);
    }

    private static Intent fromCard(MainActivity home, int viewId, Class<? extends Activity> screen) {
        // The finger taps the card shown once the list's pending updates (a refresh that rebinds
        // the cards) have run, not a card view that the next layout replaces: a refresh the home
        // screen asked for (on its start, or on the intent back from a screen) answers from
        // another thread and rebinds every card, so its answer is waited for first.
        waitFor(() -> !DeviceListManager.getDefault().isRefreshing());
        idle();
        // Takes the first card in the list, which is the one camera that start adds.
        return fromCard(home, ((RecyclerView) home.findViewById(R.id.main_device_list_rv)).getChildAt(0).findViewById(viewId), screen);
    }

    private static Intent fromCard(MainActivity home, View key, Class<? extends Activity> screen) {
        click(key);
        Intent intent = started(home, screen);
        // The home screen is paused and stopped as a covering screen would leave it, so that
        // backHome can later restart or replace it.
        sHome.pause().stop();
        return intent;
    }

    /**
     * The user taps the notification of push content about the camera while the app runs: the
     * notification's broadcast reaches the push receiver. Returns the intent of the screen it opens.
     */
    public static Intent push(String eseeId, String content, Class<? extends Activity> screen) {
        // The home screen is built first, so the receiver runs with the app and device list in
        // place, as while the app is running.
        home(eseeId);
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is called directly rather than through a sent broadcast; idle then runs
        // whatever it posted.
        new PushHandleReceiver().onReceive(app, new Intent(ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION)
                .putExtra(ApplicationHelper.BUNDLE_KEY_CONTENT, content));
        idle();
        // The screen is started from the application context, so the application's record of
        // started intents is read.
        Intent intent = started(app, screen);
        sHome.pause().stop();
        return intent;
    }

    /** Opens the live view of the camera by tapping its card in the device list. */
    public static CommonDisplayActivityV3 openLive(String eseeId) {
        return open(CommonDisplayActivityV3.class, fromCard(eseeId, R.id.item_card_view, CommonDisplayActivityV3.class));
    }

    /** Opens the live view of the card at position in home's device list, the user having scrolled to it. */
    public static CommonDisplayActivityV3 openLive(MainActivity home, int position) {
        // These are the same waits as in fromCard: no rebind may be pending when the card view is
        // taken, or the tap could land on a view that a layout has replaced.
        waitFor(() -> !DeviceListManager.getDefault().isRefreshing());
        idle();
        View card = PersonTests.row(home.findViewById(R.id.main_device_list_rv), position).findViewById(R.id.item_card_view);
        return open(CommonDisplayActivityV3.class, fromCard(home, card, CommonDisplayActivityV3.class));
    }

    /**
     * The user starts the app again from the launcher, the session kept: the splash opens the home
     * screen, which lists the camera anew; then the user opens its live view from its card.
     */
    public static CommonDisplayActivityV3 relaunchLive(String eseeId) {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent sets up the splash, and Wait.nextStarted returns the home intent the
        // splash starts, which home then builds.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent home = Wait.nextStarted(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
        return open(CommonDisplayActivityV3.class, fromCard(home(eseeId, home), R.id.item_card_view, CommonDisplayActivityV3.class));
    }

    /** Presses the live view's back key (a press first closes an open panel) and returns the home intent it starts. */
    public static Intent back(CommonDisplayActivityV3 live) {
        // At most three presses, each followed by 300 ms of looper time; the loop stops once a
        // start is recorded. peek leaves the intent for started, which fails if three presses
        // started nothing.
        for (int i = 0; i < 3 && shadowOf(live).peekNextStartedActivity() == null; i++) {
            live.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        return started(live, MainActivity.class);
    }

    /**
     * The user presses the back key on live, the live view opened from the home screen (the app
     * still running), until it sends the user home (a press first closes an open panel, as the PTZ
     * panel that a cruising camera opens), goes home, and opens the live view again from the
     * camera's card.
     */
    public static CommonDisplayActivityV3 reopenLive(CommonDisplayActivityV3 live) throws Exception {
        MainActivity home = backHome(back(live));
        RecyclerView list = home.findViewById(R.id.main_device_list_rv);
        // The new or restarted home must show a bound card that holds its card view before
        // fromCard can tap it.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.item_card_view) != null);
        return open(CommonDisplayActivityV3.class, fromCard(home, R.id.item_card_view, CommonDisplayActivityV3.class));
    }

    /**
     * A screen started intent to go back to the home screen (which it covered, so stopped); Android
     * does with it what the home screen's launch mode in the manifest says: singleTask or singleTop
     * (or FLAG_ACTIVITY_SINGLE_TOP) hands it to the kept home, which comes to the front; else a new
     * home is made from it, CLEAR_TOP finishing the kept one. Returns the home shown.
     */
    public static MainActivity backHome(Intent intent) throws Exception {
        // The launch mode is read from the manifest entry that Robolectric parsed for the intent's
        // component.
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            // The intent is handed to the kept home through onNewIntent, and the home is then
            // restarted and resumed, as Android does for a stopped single-top or single-task
            // activity.
            sHome.newIntent(intent).restart().resume();
        } else {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                // CLEAR_TOP finishes the kept instance before the new one is created; without the
                // flag, the old controller is dropped while still stopped.
                sHome.destroy();
            }
            sHome = Robolectric.buildActivity(MainActivity.class, intent).setup();
        }
        idle();
        return sHome.get();
    }

    /**
     * Taps the live panel's button for info as the user does, once the picture has enabled it:
     * the button in the shown row whose adapter holds it.
     */
    public static void tap(View root, FunctionViewInfo info) {
        click(button(root, info));
    }

    /** Puts a finger on the live panel's button for info (MotionEvent.ACTION_DOWN) or lifts it. */
    public static void touch(View root, FunctionViewInfo info, int action) {
        View button = button(root, info);
        centre(button); // scrolled into sight, its centre on the screen
        touch(button, action, button.getWidth() / 2f, button.getHeight() / 2f);
    }

    private static View button(View root, FunctionViewInfo info) {
        // Waits up to waitFor's 15 s for the picture to enable the function; a button that never
        // gets enabled times out.
        waitFor(info::isEnabled);
        RecyclerView row = row(root, info);
        if (row == null) {
            throw new AssertionError("no button shown for " + info.getKey());
        }
        // The position comes from the adapter's data list. Scrolling to it and running the looper
        // makes the RecyclerView bind a holder there; otherwise findViewHolderForAdapterPosition
        // returns null for an off-screen item.
        int position = ((DisplayFunctionRecyclerAdapter) row.getAdapter()).getData().indexOf(info);
        row.scrollToPosition(position);
        idle();
        return row.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView row(View view, FunctionViewInfo info) {
        // Depth-first search of the view tree. A match is a shown RecyclerView with a
        // DisplayFunctionRecyclerAdapter whose data contains info, so hidden rows holding the same
        // info are skipped. The first match in child order wins, and null means none matched.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof DisplayFunctionRecyclerAdapter
                && view.isShown() && ((DisplayFunctionRecyclerAdapter) ((RecyclerView) view).getAdapter()).getData().contains(info)) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = row(((android.view.ViewGroup) view).getChildAt(i), info);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Builds the screen through its full start-up with the recorded intent, then drains the
        // looper so posted start-up work has run.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The user opens the camera's live view from its card and taps the settings entry of its title
     * (the card's own settings entry, item_port_fl, is hidden in this config); the intent it starts,
     * which must be screen. The live view is left paused and stopped, as when that screen covers it.
     */
    public static Intent fromLive(String eseeId, Class<? extends Activity> screen) {
        // Unlike open, this keeps the controller, so the live view can be paused and stopped after
        // the tap.
        ActivityController<CommonDisplayActivityV3> live = Robolectric.buildActivity(CommonDisplayActivityV3.class,
                fromCard(eseeId, R.id.item_card_view, CommonDisplayActivityV3.class)).setup();
        idle();
        click(live.get().findViewById(R.id.common_title_right2_fl));
        Intent intent = started(live.get(), screen);
        live.pause().stop();
        return intent;
    }

    /**
     * Taps like a finger, the one tap of the tests: a down and an up sent to the window's root view
     * at the view's centre, so whatever lies over the view takes them, then the main looper (which
     * re-arms ButterKnife's clicks). A screen with a layout pending is laid out first; one already
     * laid out is tapped as it stands, as a finger finds it, after its scrolling parents have
     * scrolled the view into sight as a finger scrolls them. A view that isn't shown, isn't
     * enabled, has no width or height or whose centre lies off the screen can't be tapped.
     */
    public static void click(View view) {
        // The looper runs only when a layout is pending or the view was never laid out, so an
        // already laid-out screen is tapped in its current state.
        if (view.getRootView().isLayoutRequested() || !view.isLaidOut()) {
            idle();
        }
        if (!view.isShown() || !view.isEnabled() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("a finger can't tap a view that isn't shown, isn't enabled or has no size: "
                    + view + " shown=" + view.isShown() + " enabled=" + view.isEnabled()
                    + " size=" + view.getWidth() + "x" + view.getHeight());
        }
        float[] at = centre(view);
        View root = view.getRootView();
        // Down and up share one down time, with the up 50 ms later, far short of a long press, so
        // the view sees a plain tap.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0);
        // Both events go to the root view rather than to the view, so touch dispatch picks the
        // target, and anything lying over the view takes the tap.
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        // Obtained events come from a pool and are recycled once dispatched.
        down.recycle();
        up.recycle();
        // Running the looper here delivers the click posted by the up event, along with whatever
        // that click triggers.
        idle();
    }

    /**
     * Where a finger lands on view, in its window's root view: its centre, once its scrolling
     * parents have scrolled it into sight as a finger scrolls them. A centre off the screen can't
     * be touched.
     */
    private static float[] centre(View view) {
        // With immediate set to true, scrolling parents jump instead of animating; idle lets the
        // scroll and relayout finish before the position is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        int[] at = new int[2];
        // Screen coordinates are checked against the display's pixel size; for example, a 100x40
        // view at (20, 300) has its centre at (70, 320).
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        if (x < 0 || y < 0 || x >= screen.widthPixels || y >= screen.heightPixels) {
            throw new AssertionError("a finger can't tap a view whose centre (" + x + ", " + y + ") lies off the "
                    + screen.widthPixels + "x" + screen.heightPixels + " screen: " + view);
        }
        // The result is made relative to the root view, which receives the events; a centre at
        // (70, 320) with the root at (0, 50) gives (70, 270).
        int[] root = new int[2];
        view.getRootView().getLocationOnScreen(root);
        return new float[]{x - root[0], y - root[1]};
    }

    /** A finger at (x, y) of view's own area (a MotionEvent action), sent to its window's root view as the tap's touch is. */
    public static void touch(View view, int action, float x, float y) {
        // Unlike centre, this uses window coordinates, scrolls nothing and checks no bounds, so x
        // and y are offsets inside view and are sent as given.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    public static void idle() {
        // Runs only the tasks already due on the main looper; delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Sets a 15 s wall-clock deadline. Each round runs the looper and then sleeps 20 ms, so
        // answers produced on other threads can arrive before the next check.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
