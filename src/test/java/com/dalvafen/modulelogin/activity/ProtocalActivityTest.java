/*
 * Checks that the register form's agreement line opens each policy page. loaded finds the
 * clickable span whose text is the policy's string and touches the middle of its words with a down
 * and an up at the same point. It then builds the page activity from the intent the form starts
 * and returns the URL its WebView last loaded. The test reaches the form from the login screen's
 * register link and checks parts of both URLs.
 */
package com.dalvafen.modulelogin.activity;

import com.bravora.modulemain.mvpdisplay.DisplayTests;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ProtocalActivityTest {

    /** The user taps the link named policy in the register form's agreement line, a finger on its words; the page it loads. */
    private static String loaded(RegisterActivity form, int policy) {
        TextView line = form.findViewById(R.id.user_protocol_tv);
        Spanned text = (Spanned) line.getText();
        // Scans every clickable span on the line and compares the text it covers with the policy
        // string.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            if (form.getString(policy).equals(text.subSequence(start, end).toString())) {
                // the middle of the link's words on the line they start on
                Layout layout = line.getLayout();
                int row = layout.getLineForOffset(start);
                // If the link wraps, its end lies on a later row, so the right edge of the first
                // row is used instead.
                float right = layout.getLineForOffset(end) == row ? layout.getPrimaryHorizontal(end) : layout.getLineRight(row);
                // Example: words running from 40 to 120 px on one row give x = padding + 80, the
                // middle of the link.
                float x = line.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(start) + right) / 2;
                // The vertical middle of the row, offset by the top padding, since layout
                // coordinates start inside the padding.
                float y = line.getTotalPaddingTop() + (layout.getLineTop(row) + layout.getLineBottom(row)) / 2f;
                DisplayTests.touch(line, MotionEvent.ACTION_DOWN, x, y);
                // A down and an up at the same point form the tap, after which the form starts the
                // page.
                DisplayTests.touch(line, MotionEvent.ACTION_UP, x, y);
                ProtocalActivity page = Robolectric.buildActivity(ProtocalActivity.class, Wait.nextStarted(form)).setup().get();
                // The loaded URL is read from the WebView's shadow.
                return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
            }
        }
        // Reached only when no span's text equals the policy string.
        throw new AssertionError("no link for " + form.getString(policy));
    }

    /**
     * A12: the register form (the login screen's register link) opens each agreement's page, with the app's bundle and language.
     * Robolectric's native graphics measure the line's words (its default, legacy graphics put every touch at offset 0).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void agreementAndPrivacyPagesLoad() {
        UserLoginActivity login = HttpTestSupport.loginScreen();
        DisplayTests.click(login.findViewById(R.id.user_login_register_tv));
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, Wait.nextStarted(login)).setup().get();

        assertTrue(loaded(form, SrcStringManager.SRC_person_userPolicy).contains("/Useragreement.html?app_bundle="));
        String privacy = loaded(form, SrcStringManager.SRC_person_privacyPolicy);
        assertTrue(privacy.contains("/PrivacyPolicy.html?app_bundle="));
        // The privacy URL must also carry the isIOS and version_number parameters.
        assertTrue(privacy.contains("&isIOS=false&version_number="));
    }
}
