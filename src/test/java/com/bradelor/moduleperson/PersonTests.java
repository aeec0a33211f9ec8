/*
 * Helpers shared by the person-module tests. They sign a user in by building MainActivity from the
 * intent that HttpTestSupport.signIn returns, and they reach screens either through a row of the
 * me tab or through a Router path. Both routes end in started(), which takes the next started
 * intent from the host and checks its target class; open() then builds that activity. Because each
 * started intent is consumed when read, helpers must be called in the same order the screens are
 * opened.
 */
package com.bradelor.moduleperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.adapter.PersonItemRecyclerAdapter;
import com.bravora.modulemain.fragment.PersonCenterFragment02;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.chenenyu.router.Router;
import com.dalvafen.http.HttpTestSupport;

import org.robolectric.Robolectric;

/**
 * Shared steps of the person tests: signing an account in from the launcher, opening a screen as
 * the app does (a row of the home screen's me tab, or its route from a shown screen), clicks, and
 * list rows.
 */
public final class PersonTests {

    private PersonTests() {
    }

    /**
     * The user signs user, registered on the cloud replacement with DisplayTests.PASSWORD, in from
     * the launcher and sees the home screen that the login opens.
     */
    public static MainActivity signIn(String user) {
        // The user must already be registered with DisplayTests.PASSWORD; setup() takes the home
        // screen through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class, HttpTestSupport.signIn(user, DisplayTests.PASSWORD)).setup().get();
    }

    /** The user taps the home screen's me tab, then its row of type; returns the intent started, which must be screen's. */
    public static Intent meRow(MainActivity home, PersonCenterFragment02.KeyType type, Class<? extends Activity> screen) {
        // Taps the row found by the overload below, then checks that the tap started the expected
        // screen.
        click(meRow(home, type));
        return started(home, type, screen);
    }

    /** The user taps the home screen's me tab; returns its row of type. */
    public static View meRow(MainActivity home, PersonCenterFragment02.KeyType type) {
        // The me tab is tapped first so that PersonCenterFragment02 is attached and has a view
        // before the search below.
        click(home.findViewById(com.bravora.modulemain.R.id.main_person_center_ll));
        // Takes the first PersonCenterFragment02 among the attached fragments; get() throws if
        // none is attached, and getView() must be non-null for the lookup to work.
        RecyclerView list = home.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof PersonCenterFragment02).findFirst().get()
                .getView().findViewById(com.bravora.modulemain.R.id.recyclerView);
        // The adapter maps the key type to a list position, and row() scrolls there so the view
        // exists.
        return row(list, ((PersonItemRecyclerAdapter) list.getAdapter()).getItemPositionByKeyType(type));
    }

    /** Routes from host the way the app does; returns the intent the router started, which must be screen's. */
    public static Intent route(Activity host, String path, Class<? extends Activity> screen, Object... keyValues) {
        com.chenenyu.router.IRouter router = Router.build(path);
        // keyValues is read in pairs of key and value: an odd count throws
        // ArrayIndexOutOfBoundsException, and a key that is not a String throws
        // ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            router.with((String) keyValues[i], keyValues[i + 1]);
        }
        router.go(host);
        return started(host, path, screen);
    }

    private static Intent started(Activity host, Object asked, Class<? extends Activity> screen) {
        // Removes the intent it returns, so a second check of the same start finds nothing.
        Intent started = shadowOf(host).getNextStartedActivity();
        // asked is used only in the failure message, which is why either a key type or a path can
        // be passed.
        assertNotNull("nothing started for " + asked, started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Starts the activity of a routed intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The activity class comes from the intent's component, so only intents with an
            // explicit component can be opened here.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void click(View view) {
        com.bravora.modulemain.mvpdisplay.DisplayTests.click(view);
    }

    public static void idle() {
        // Runs only the tasks already due on the main looper without advancing its clock; delayed
        // tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers of the cloud arrive off it). */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        com.bravora.modulemain.mvpdisplay.DisplayTests.waitFor(condition);
    }

    /** Scrolls the list to its row at position, as a finger does, and returns the row. */
    public static View row(RecyclerView list, int position) {
        // Scrolling alone does not lay out the rows; idling lets the layout pass run, and
        // findViewByPosition returns null if the row was still not laid out.
        list.scrollToPosition(position);
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }
}
