/*
 * Checks that help-center service info fetched from the cloud replacement is stored and can be
 * read back after the server stops. The cache holds nothing for ("FR", "1") before the fetch.
 * HelpCenterUtils then fetches with the account's token and calls back when done, and the same key
 * is read from the database.
 */
package com.dalvafen.modulelist.cache.helpcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.modulelist.util.HelpCenterUtils;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterInfoCacheTest {

    private CloudApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = HttpTestSupport.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void servicesFetchedOnceAreKeptInTheDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = HttpTestSupport.register(mServer, "max@example.com", "pw");
        HelpCenterInfoCache.IHelpInfoCache database = HelpCenterInfoCache.getInstance().database(context);
        // Empty at the start, so the later read can only find what this fetch stored.
        assertNull(database.getAppServiceInfo("FR", "1"));

        final CountDownLatch done = new CountDownLatch(1);
        // The listener only counts the latch down; the final null argument is passed as it is.
        HelpCenterUtils.getInstance().getAppServiceInfoByNetwork(context, token, "123", 1, "FR",
                (eseeId, companyId, area, dataList) -> done.countDown(), null);
        // await keeps running the main looper, where the callback may be delivered.
        HttpTestSupport.await(done);

        // Read back from SQLite, without the network: the server is gone.
        mServer.stop();
        // Opens the database again rather than reusing the handle obtained above.
        AppServiceInfo cached = HelpCenterInfoCache.getInstance().database(context).getAppServiceInfo("FR", "1");
        assertNotNull(cached);
        assertEquals("200", cached.getAck());
        // One service in the data, with ack "200", as the server answered.
        assertEquals(1, cached.getData().size());
    }
}
