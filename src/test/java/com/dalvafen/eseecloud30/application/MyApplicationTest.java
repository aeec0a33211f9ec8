package com.dalvafen.eseecloud30.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.eseecloud30.MainActivity;
import com.dalvafen.eseecloud30.push.PushManager;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A1: the manifest's application runs its start chain. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void theStartSetsUpTheModulesAndTheSecondStepPush() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        // The ODM config's bundle, the http module and the ad service are set up.
        assertEquals("com.kyt.msee", VRCamOpenApi.APP_BUNDLE);
        assertNotNull(OpenAPIManager.getInstance());
        assertNotNull(ADService.obtainSplash(app));
        // The open screens are tracked through the activity callbacks.
        assertSame(app, ApplicationHelper.getInstance().getContext());
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(screen, ApplicationHelper.getInstance().findActivity(MainActivity.class));
        // On a first install push waits for the second step.
        app.initSecondStep();
        assertNotNull(PushManager.getDefault());
        assertNotNull(ApplicationHelper.getPushIntentServiceListener());
    }
}
