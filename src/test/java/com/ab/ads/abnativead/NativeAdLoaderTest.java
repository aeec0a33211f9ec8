/*
 * Feeds NativeAdLoader server answers and failures directly and checks what reaches a listener
 * that records its callbacks in calls. A success records the word "success" and a failure records
 * its error code. Each test builds its own loader over the Robolectric application, so calls holds
 * only that test's callbacks.
 */
package com.ab.ads.abnativead;

import static org.junit.Assert.assertEquals;

import com.ab.ads.AdErrorCodes;
import com.ab.ads.AdRequestContext;
import com.ab.ads.ErrorBuilder;
import com.bellalor.commonlib.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The native ad server's answers as the loader hands them to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    /**
     * Callbacks in arrival order; onError and onComplete add nothing, so assertions see only
     * successes and failures.
     */
    private final List<Object> calls = new ArrayList<>();

    private final AdRequestContext.AdRequestCallback listener = new AdRequestContext.AdRequestCallback() {
        @Override
        public void onSuccess(AdRequestContext adRequestContext) {
            calls.add("success");
        }

        @Override
        public void onFailure(AdRequestContext adRequestContext, int errorCode, String errorMsg) {
            calls.add(errorCode);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
        }

        @Override
        public void onComplete() {
        }
    };

    @Before
    public void sdkContext() {
        // Runs before each test so the loader finds Utils initialised with the Robolectric
        // application.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aFirstAnswerWithoutRequestDataAndNoAdIsAFailure() {
        NativeAdLoader loader = new NativeAdLoader(RuntimeEnvironment.getApplication(),
                Collections.singletonList("native-1"), false, listener);
        // A 105 answer for native-1 with an empty JSON object and empty request data is expected
        // to give exactly one onFailure carrying ERROR_CODE, and no success.
        loader.response(105, new JSONObject(), "", "native-1");
        assertEquals(Collections.<Object>singletonList(AdErrorCodes.ERROR_CODE), calls);
    }

    @Test
    public void aFailureForAllPlatformsEndsTheRequestsInProgress() {
        NativeAdLoader loader = new NativeAdLoader(RuntimeEnvironment.getApplication(),
                Collections.singletonList("native-1"), false, listener);
        // Status 1 is set under the empty key, then a failure flagged true is handled; native-1,
        // never set directly, is expected to read status 3 afterwards.
        loader.setStatus("", 1);
        loader.handleFailure(new ErrorBuilder(9), "", true);
        assertEquals(3, loader.getStatus("native-1"));
    }

    @Test
    public void anAnswerLackingOneOfTheRequestedPlacementsIsAFailure() throws Exception {
        NativeAdLoader loader = new NativeAdLoader(RuntimeEnvironment.getApplication(),
                Arrays.asList("native-1", "native-2"), false, listener);
        // Two placements are requested but the answer holds only a native-2 entry, so a single
        // ERROR_CODE failure is expected.
        loader.response(105, new JSONObject().put("native-2", new JSONObject()), "", "native-1");
        assertEquals(Collections.<Object>singletonList(AdErrorCodes.ERROR_CODE), calls);
    }
}
