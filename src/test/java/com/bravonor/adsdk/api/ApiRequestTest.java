/*
 * Robolectric test that sends ApiRequest.getTimestampedUrls two tracking URLs pointing at a local
 * JDK HttpServer and checks that each one is requested. The server's handler runs on server
 * threads while the test thread polls, so the request paths are collected in a synchronized list.
 */
package com.bravonor.adsdk.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The tracking links of an ad, sent with the request time.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private HttpServer server;
    private final List<String> paths = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back to build the URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void everyLinkIsRequested() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both callbacks are empty because the outcome is judged only by what the server receives.
        ApiRequest.getTimestampedUrls(app, new String[]{base + "/show?t=__TS__", base + "/play?t=__TS__"}, "track",
                new ReqCallBack<String>() {
                    @Override public void onReqSuccess(int reqType, String result) { }
                    @Override public void onReqFailed(int reqType, String errorMsg) { }
                });
        // Polls for at most 100 × 50 ms, which is 5 s, until both paths arrive.
        for (int i = 0; i < 100 && paths.size() < 2; i++) {
            Thread.sleep(50);
        }
        // The extra 200 ms lets any further request land, so a repeated link would break the
        // equality check.
        Thread.sleep(200);
        List<String> seen = new ArrayList<>(paths);
        Collections.sort(seen);
        // The paths are sorted because the two requests may arrive in either order. getPath drops
        // the query string, which leaves only /play and /show.
        assertEquals(Arrays.asList("/play", "/show"), seen);
    }
}
