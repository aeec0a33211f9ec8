/*
 * Checks a window's view tree the way a finger would meet it and fails with one message that lists
 * every fault found. controls walks the shown views and tests each enabled, clickable view: it
 * must have a size, show something, and, unless a scrolling parent holds it, have its centre
 * inside the root with no other clickable view on top. hit follows the order in which touches are
 * dispatched; background finds the plain colour that text is drawn on. dump prints each view's
 * place and size in dp and tries to save a PNG of the window. It runs when a fault is found, and
 * on every check while the system property screens.dir is set.
 */
package com.kyt.msee;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A window's shown views as a finger finds them: each control (a shown, enabled, clickable view)
 * must have a size, something to show (a word, picture or background) and, unless a scrolling
 * parent brings it into sight, its centre on the screen with no other control over it; no text is
 * drawn in the colour of its background. dump prints every shown view's place and size in dp and,
 * under native graphics, saves a picture of the window into the folder that the system property
 * screens.dir names (/tmp/shots): on a fault, and on every check while screens.dir is set.
 */
public final class Screens {

    private Screens() {
    }

    /** Fails, after printing the window, on a control that is 0 px, off the screen or under another. */
    public static void assertControlsReachable(View root, String name) {
        // All faults are gathered over the whole tree before anything fails, so one run reports
        // every problem in the window.
        List<String> faults = new ArrayList<>();
        controls(root, root, faults);
        if (!faults.isEmpty() || System.getProperty("screens.dir") != null) {
            dump(root, name);
        }
        if (!faults.isEmpty()) {
            throw new AssertionError(name + ": " + faults);
        }
    }

    private static void controls(View view, View root, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && (((TextView) view).getCurrentTextColor() | 0xff000000) == background(view)) {
            faults.add("text in the colour of its background " + name(view));
        }
        if (view.isClickable() && view.isEnabled()) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // The centre is in window pixels: a 48 by 48 px view at (100, 40) gives (124, 64).
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            // The tests are ordered so that each control gets at most one fault: zero size first,
            // then nothing shown, and the screen and overlap tests only when no scrolling parent
            // holds it.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add("0 px " + name(view));
            } else if (blank(view)) {
                faults.add("no word or picture " + name(view));
            } else if (!scrolled(view)) {
                if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
                    faults.add("off the screen " + name(view));
                } else {
                    View hit = hit(root, x, y);
                    // A hit on the control itself, or on any view inside it, counts as reaching
                    // it; only a clickable view outside the control counts as covering it.
                    if (hit != null && !within(hit, view)) {
                        faults.add(name(view) + " under " + name(hit));
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                controls(group.getChildAt(i), root, faults);
            }
        }
    }

    /** A key that shows nothing a finger could find: no word, picture or background. */
    private static boolean blank(View view) {
        // Any background, whatever its kind, counts as something to see. Views other than TextView
        // and ImageView are never blank, and an ImageView is blank only when it has no drawable.
        if (view.getBackground() != null) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            for (Drawable drawn : text.getCompoundDrawables()) {
                if (drawn != null) {
                    return false;
                }
            }
            return text.getText().length() == 0 && (text.getHint() == null || text.getHint().length() == 0);
        }
        return view instanceof ImageView && ((ImageView) view).getDrawable() == null;
    }

    /** The opaque colour that view is drawn on: its own or its nearest parent's plain background. */
    private static int background(View view) {
        // The walk ends when getParent returns something that is not a View, such as the view
        // root.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            Drawable drawn = ((View) v).getBackground();
            // A translucent ColorDrawable is passed over, so the colour beneath it, from a parent,
            // decides.
            if (drawn instanceof ColorDrawable && ((ColorDrawable) drawn).getAlpha() == 255) {
                return ((ColorDrawable) drawn).getColor() | 0xff000000;
            }
            if (drawn != null && !(drawn instanceof ColorDrawable)) {
                // A non-colour drawable, such as a picture, returns 0, which no opaque text colour
                // can match.
                return 0;
            }
        }
        // With no plain background anywhere up the chain, white is assumed.
        return 0xffffffff;
    }

    /** The view a touch at (x, y) of the window reaches: the topmost clickable one, as touches are dispatched. */
    private static View hit(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Views that are not shown, or whose bounds do not contain the point, are skipped together
        // with their children; the right and bottom edges are exclusive.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first because later children draw on top. A
            // non-clickable child returns null, so the search goes on to the siblings beneath it.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = hit(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    private static boolean within(View view, View ancestor) {
        // The view counts as within itself, because the walk starts at the view.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Whether a scrolling parent holds the view: a finger scrolls it into sight first. */
    private static boolean scrolled(View view) {
        // The walk starts at the parent, so a scrolling container does not exempt itself, only its
        // descendants.
        for (Object v = view.getParent(); v instanceof View; v = ((View) v).getParent()) {
            if (v instanceof ScrollView || v instanceof NestedScrollView || v instanceof RecyclerView
                    || v instanceof AbsListView || v instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // The resource entry name is used when the id is known to the view's resources;
                // otherwise the raw number is printed.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + view.getId();
            }
        }
        return view.getClass().getSimpleName() + id;
    }

    private static void dump(View root, String name) {
        float d = root.getResources().getDisplayMetrics().density;
        // Sizes are converted to dp: a 1080 px wide root at density 3 prints as 360dp.
        System.out.println("=== " + name + " " + Math.round(root.getWidth() / d) + "x" + Math.round(root.getHeight() / d) + "dp");
        print(root, "", d, root);
        try {
            File dir = new File(System.getProperty("screens.dir", "/tmp/shots"));
            dir.mkdirs();
            // Width and height are at least 1 because Bitmap.createBitmap rejects a size of 0. Any
            // failure while drawing or writing only prints a line, so a dump never fails the
            // check.
            Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The file is named after the check's name, so each screen checked in one run writes
            // its own picture.
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            System.out.println("no picture: " + e);
        }
    }

    private static void print(View view, String indent, float d, View root) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        StringBuilder line = new StringBuilder(indent).append(name(view));
        line.append(" [").append(Math.round(at[0] / d)).append(',').append(Math.round(at[1] / d)).append(' ')
                .append(Math.round(view.getWidth() / d)).append('x').append(Math.round(view.getHeight() / d)).append(']');
        if (view.isClickable()) {
            line.append(" click");
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            line.append(" ZERO");
        } else if (at[0] + view.getWidth() / 2 > root.getWidth() || at[1] + view.getHeight() / 2 > root.getHeight()
                || at[0] < -view.getWidth() / 2 || at[1] < -view.getHeight() / 2) {
            line.append(" OFF");
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            line.append(" \"").append(shown).append('"');
            // Only the RGB part of the colour is printed; its alpha is dropped.
            line.append(String.format(" c=%06x", text.getCurrentTextColor() & 0xffffff));
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", d, root);
            }
        }
    }
}
