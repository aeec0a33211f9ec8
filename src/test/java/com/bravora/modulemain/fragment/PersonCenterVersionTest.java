/*
 * Runs the me tab's version check end to end under Robolectric. It registers an account on a local
 * cloud server, signs it in, finds the version row, waits for the fragment's own check to finish,
 * then taps the row and inspects the dialog that appears. The wait reads the fragment's
 * isCheckVersion flag through reflection, so the tap only comes once the check's answer is in. A
 * tap made earlier would exercise the unfinished check rather than its answer.
 */
package com.bravora.modulemain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;

import com.bradelor.moduleperson.PersonTests;
import com.bravora.commonutils.dialog.UpdateLoadingDialog;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.fragment.PersonCenterFragment02.KeyType;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.modulelogin.dialog.VersionUpdateDialog2;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A13: the version check, as the me tab runs it, offers no update while the cloud has no newer
 * version: the version row tells the user the app is the latest (the newer version's offer is
 * MainActivityTest's appUpdateDownloadsAndOpensTheInstaller).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterVersionTest {

    @Test
    public void theVersionRowOffersNoUpdateWithoutANewerVersion() throws Exception {
        // The account has to exist before signIn, which logs in with the same address and
        // DisplayTests.PASSWORD.
        HttpTestSupport.register(HttpTestSupport.start(), "version@example.com", DisplayTests.PASSWORD);
        MainActivity home = PersonTests.signIn("version@example.com");
        View row = PersonTests.meRow(home, KeyType.TypeVersion);
        // The me tab checks on opening; the user taps the row once that answer is in.
        Field checked = PersonCenterFragment02.class.getDeclaredField("isCheckVersion");
        // This lets getBoolean read the field whatever its access modifier; without it, a
        // non-public field makes getBoolean throw IllegalAccessException.
        checked.setAccessible(true);
        // Takes the first PersonCenterFragment02 attached to the home screen; get() throws if none
        // is attached, which fails the test.
        Object me = home.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof PersonCenterFragment02).findFirst().get();
        // Polls until the fragment reports its check done; the checked exception is rethrown as
        // AssertionError because a BooleanSupplier cannot throw it.
        PersonTests.waitFor(() -> {
            try {
                return checked.getBoolean(me);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        PersonTests.click(row);

        // With no newer version, the latest dialog must be the loading dialog carrying the
        // latest-version text, and no VersionUpdateDialog2 may ever have been shown.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(UpdateLoadingDialog.class, shown.getClass());
        assertEquals(home.getString(SrcStringManager.SRC_me_version_latest),
                ((UpdateLoadingDialog) shown).contentTv.getText().toString());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof VersionUpdateDialog2));
    }
}
