package com.bravora.modulemain.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.modulemain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C34: the bind-WeChat guide shows its QR code and walks through its three steps. */
@RunWith(RobolectricTestRunner.class)
public class BindWeChatActivityTest {

    @Test
    public void walksThroughTheThreeSteps() {
        ApplicationHelper.WECHAT_APP_ID = "wx-test-id";
        BindWeChatActivity activity = Robolectric.buildActivity(BindWeChatActivity.class).setup().get();
        assertNotNull(activity.mImgQr.getDrawable());
        assertEquals(View.VISIBLE, activity.mLayoutFirstStep.getVisibility());

        View next = activity.findViewById(R.id.btn_bottom);
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.mLayoutFirstStep.getVisibility());
        assertEquals(View.VISIBLE, activity.mLayoutSecondStep.getVisibility());

        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.mLayoutThirdStep.getVisibility());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
