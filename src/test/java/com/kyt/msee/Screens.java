package com.kyt.msee;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/** Prints a window's shown views with their place and size in dp, and saves a picture of it (native graphics). */
public final class Screens {

    private Screens() {
    }

    public static void dump(View root, String name) {
        float d = root.getResources().getDisplayMetrics().density;
        System.out.println("=== " + name + " " + Math.round(root.getWidth() / d) + "x" + Math.round(root.getHeight() / d) + "dp");
        print(root, "", d, root);
        try {
            File dir = new File(System.getProperty("screens.dir", "/tmp/shots"));
            dir.mkdirs();
            Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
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
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        line.append(" [").append(Math.round(at[0] / d)).append(',').append(Math.round(at[1] / d)).append(' ')
                .append(Math.round(view.getWidth() / d)).append('x').append(Math.round(view.getHeight() / d)).append(']');
        if (view.isClickable()) {
            line.append(" click");
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            line.append(" ZERO");
        } else if (at[0] + view.getWidth() / 2 > root.getWidth() || at[1] + view.getHeight() / 2 > root.getHeight() || at[0] < -view.getWidth() / 2 || at[1] < -view.getHeight() / 2) {
            line.append(" OFF");
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            line.append(" \"").append(shown).append('"');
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
