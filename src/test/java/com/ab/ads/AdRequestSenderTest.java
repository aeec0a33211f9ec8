package com.ab.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ab.ads.entity.AdData;
import com.ab.ads.net.RequestCallback;
import com.bellalor.commonlib.utils.NetUtils;
import com.bellalor.commonlib.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The ad requests reach the network code and their answer (here a failure: the request's
 * encoding name is a hidden string) comes back to the caller with the request's code and tag.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestSenderTest {

    private final CountDownLatch answered = new CountDownLatch(1);
    private final List<Object> answer = new ArrayList<>();

    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onResponse(int action, Object tag, String body, boolean haveImg) {
            answer.add(action);
            answer.add(tag);
            answered.countDown();
        }

        @Override
        public void onFailure(int action, Object tag, int errorCode, Exception e) {
            answer.add(action);
            answer.add(tag);
            answered.countDown();
        }
    };

    @Before
    public void sdkContext() {
        Utils.init(RuntimeEnvironment.getApplication());
        // the network type as the app caches it (its connectivity service name is a hidden string)
        NetUtils.sCurrNetworkType = 1;
    }

    @After
    public void forgetNetworkType() {
        NetUtils.sCurrNetworkType = -1;
    }

    @Test
    public void aRewardVideoRequestWithoutSlotIsSent() throws Exception {
        AdData session = new AdData();
        session.setPlacementId("reward-1");
        new AdRequestSender().requestRewardVideo("", Collections.singletonList("reward-1"), false, null, null,
                callback, session);
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.<Object>asList(105, session), answer);
    }
}
