package com.ab.ads.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ab.ads.adapter.AdReporterImpl;
import com.bellalor.commonlib.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Report requests: sent in the background and, when they fail, sent again three seconds later.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /** Waits (real time) until the failed background attempt has queued its retry on the main thread. */
    private static boolean retryQueued(ShadowLooper main) throws InterruptedException {
        for (int i = 0; i < 1000 && main.getNextScheduledTaskTime().equals(Duration.ZERO); i++) {
            Thread.sleep(10);
        }
        return !main.getNextScheduledTaskTime().equals(Duration.ZERO);
    }

    @Test
    public void aDownloadStateReportWithoutParametersIsSentAndRetried() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idle();
        // as the web page's download key reports the ad's click URL; nothing listens on port 1
        new AdReporterImpl().reportDownloadState("http://127.0.0.1:1/track?id=1");
        assertTrue(retryQueued(main));
        main.idleFor(Duration.ofSeconds(3));
        assertTrue(retryQueued(main));
    }
}
