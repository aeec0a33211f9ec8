/*
 * Drives the bind-WeChat guide from start to end under Robolectric. It registers an account on the
 * test server, signs that account in and opens the guide by its route from the home activity. Then
 * it clicks the bottom button three times, checks which step layout shows after each click, and
 * expects the last click to finish the activity.
 */
package com.bravora.modulemain.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.bradelor.moduleperson.PersonTests;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.http.HttpTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * C34: the bind-WeChat guide walks through its three steps. No screen of the app opens it, so the
 * signed-in user reaches it by its route from the home screen. The shipped config names no WeChat
 * id (the start sets the app's id from it), so the guide has no QR code to draw.
 */
@RunWith(RobolectricTestRunner.class)
public class BindWeChatActivityTest {

    @Test
    public void walksThroughTheThreeSteps() throws Exception {
        // The account must exist on the test server before signIn uses the same address; the
        // password constant is shared with DisplayTests.
        HttpTestSupport.register(HttpTestSupport.start(), "wechat@example.com", DisplayTests.PASSWORD);
        MainActivity home = PersonTests.signIn("wechat@example.com");
        BindWeChatActivity activity = PersonTests.open(PersonTests.route(home,
                "com.bravora.modulemain.activity.guide.BindWeChatActivity", BindWeChatActivity.class));
        // The QR image view holds a BitmapDrawable with no bitmap, since nothing was drawn; any
        // other drawable type would make the cast throw.
        assertNull(((BitmapDrawable) activity.mImgQr.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, activity.mLayoutFirstStep.getVisibility());

        // One bottom button advances every step, so the same view is clicked all three times.
        View next = activity.findViewById(R.id.btn_bottom);
        PersonTests.click(next);
        assertEquals(View.GONE, activity.mLayoutFirstStep.getVisibility());
        assertEquals(View.VISIBLE, activity.mLayoutSecondStep.getVisibility());

        PersonTests.click(next);
        assertEquals(View.VISIBLE, activity.mLayoutThirdStep.getVisibility());
        PersonTests.click(next);
        // The third click closes the guide instead of showing a further step.
        assertTrue(activity.isFinishing());
    }
}
