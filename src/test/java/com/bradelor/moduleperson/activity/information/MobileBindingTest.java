package com.bradelor.moduleperson.activity.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.R;
import com.bravora.modulemain.fragment.PersonCenterFragment02.KeyType;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.modulelogin.activity.GestureVerifyCodeActivity;
import com.dalvafen.modulelogin.event.VerifyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MobileBindingTest {

    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = HttpTestSupport.start();
        // A fresh app: no code was asked for in the last 30 s (the bind pages share that throttle).
        BaseBindActivity.mLastSendRequestTime = 0;
        // Registered by mail, so the account starts with no mobile bound and the hub's mobile row
        // leads to the bind page.
        HttpTestSupport.register(mServer, "mob@example.com", DisplayTests.PASSWORD);
    }

    /** The slider captcha solved: what GestureVerifyCodeActivity posts with its image's token. */
    private void passCaptcha(Activity screen) throws Exception {
        // Checks that the code request opened the captcha screen. getNextStartedActivity also
        // takes that intent off the queue, so later checks on the same screen see only newer
        // starts.
        assertEquals(GestureVerifyCodeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The token comes from the server's latest captcha image, and captchaValue gives the
        // answer the server accepts for it, which is what a solved slide would post.
        String token = HttpTestSupport.captchaToken(mServer);
        VerifyEvent.getInstance().post(VerifyEvent.EVENT_REQUEST_SMS, token, mServer.captchaValue(token));
    }

    @Test
    public void bindsAndThenUnbindsAMobileNumberWithSmsCodes() throws Exception {
        // Built with an ActivityController rather than PersonTests.open, because the hub is paused
        // and resumed later in the test.
        ActivityController<PersonalInformationActivity> hubScreen = Robolectric.buildActivity(PersonalInformationActivity.class,
                PersonTests.meRow(PersonTests.signIn("mob@example.com"), KeyType.TypeInfo, PersonalInformationActivity.class)).setup();
        Activity hub = hubScreen.get();
        PersonTests.click(hub.findViewById(R.id.info_mobile_ll));
        ActivityController<BindMobileActivity> bindScreen = Robolectric.buildActivity(BindMobileActivity.class,
                DisplayTests.started(hub, BindMobileActivity.class)).setup();
        Activity bind = bindScreen.get();
        ((EditText) bind.findViewById(R.id.account_edt)).setText("13800000000");
        PersonTests.click(bind.findViewById(R.id.verify_tv));
        // Must follow the click at once, while the captcha start is still the next queued intent
        // of the bind screen.
        passCaptcha(bind);
        // The code is sent and its token has come back.
        PersonTests.waitFor(() -> bind.findViewById(R.id.confirm_btn).isEnabled());
        ((EditText) bind.findViewById(R.id.verify_edt)).setText(mServer.lastCodeSentTo("13800000000"));
        PersonTests.click(bind.findViewById(R.id.confirm_btn));
        PersonTests.waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Finished screens are destroyed and stop listening for captcha results.
        bindScreen.destroy();

        // Back on the hub, which shows the number the cloud now has bound; its row leads to the unbind page.
        hubScreen.pause().resume();
        // The row's target depends on the number the hub shows, so the test waits for the reloaded
        // number before tapping.
        PersonTests.waitFor(() -> "13800000000".equals(((TextView) hub.findViewById(R.id.info_mobile_tv)).getText().toString()));
        PersonTests.click(hub.findViewById(R.id.info_mobile_ll));
        // Once a number is bound, the mobile row starts InputVerifyCodeActivity, which asks for an
        // SMS code to that number.
        Activity unbind = PersonTests.open(DisplayTests.started(hub, InputVerifyCodeActivity.class));
        PersonTests.click(unbind.findViewById(R.id.tv_reacquire));
        passCaptcha(unbind);
        // The reacquire control turns disabled once the send has gone through, so the server now
        // holds a code for the number.
        PersonTests.waitFor(() -> !unbind.findViewById(R.id.tv_reacquire).isEnabled());
        ((EditText) unbind.findViewById(R.id.et_verify_code)).setText(mServer.lastCodeSentTo("13800000000"));
        PersonTests.click(unbind.findViewById(R.id.btn_comfirm));
        PersonTests.waitFor(unbind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());
    }
}
