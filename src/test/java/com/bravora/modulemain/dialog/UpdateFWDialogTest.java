/*
 * Robolectric test that shows an UpdateFWDialog, dismisses it and shows it again, then checks that
 * setUpdateDone(1000) closes it once the main looper has run one second of delayed work.
 */
package com.bravora.modulemain.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The firmware-update dialog, built, shown and marked done as the device list builds it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFWDialogTest {

    @Test
    public void aDialogShownAgainAfterItsDismissShowsAndDismissesItselfWhenDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateFWDialog dialog = new UpdateFWDialog(activity);
        dialog.show();
        // The case checked is a second show after a dismiss, not the first show.
        dialog.dismiss();

        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.setUpdateDone(1000);
        // Advancing the looper by one second runs the delayed work that setUpdateDone queued,
        // which is enough for the dialog to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }
}
