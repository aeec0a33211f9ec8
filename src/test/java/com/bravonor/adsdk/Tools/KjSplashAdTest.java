package com.bravonor.adsdk.Tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.DataCodec;
import com.bravonor.adsdk.global.GlobalConstants;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Bravonor splash: its source switch request reaches the ad API; an answer without an ad
 * source fails the splash once, and the error is reported back to the API. So does an API ad
 * answer that is not whole JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class KjSplashAdTest {

    /**
     * Bound to port 0 so the system picks a free port; the chosen port goes into
     * GlobalConstants.HOSTNAME.
     */
    private HttpServer server;
    /**
     * Written by the server's handler thread and read by the test thread, hence the synchronized
     * list.
     */
    private final List<String> actions = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Filled by a test before the splash starts; keys are action names and values are plain JSON,
     * encoded only when sent.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();

    @Before
    public void startApi() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            String form = read(exchange.getRequestBody());
            // Takes everything after the first '='. With no '=', indexOf gives -1 and the whole
            // body is used. For example, a body "d=ab%3D" gives "ab=".
            String params = URLDecoder.decode(form.substring(form.indexOf('=') + 1), "UTF-8");
            String action = "";
            // A body that does not decode to JSON is recorded as an empty action instead of
            // failing the exchange.
            try {
                action = new JSONObject(DataCodec.decode(params)).optString("action");
            } catch (Exception ignored) {
            }
            actions.add(action);
            // Unscripted actions, the exception report included, get the 204 answer whose msg is
            // "no ad source".
            String answer = replies.containsKey(action) ? replies.get(action)
                    : "{\"code\":\"204\",\"msg\":\"no ad source\",\"uuid\":\"\"}";
            byte[] reply = DataCodec.encode(answer).getBytes(StandardCharsets.UTF_8);
            // The declared length is the encoded byte count, so the client reads exactly the
            // reply.
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        // A static global, so it must point at this server before any KjSplashAd is created.
        GlobalConstants.HOSTNAME = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopApi() {
        // stop(0) closes at once, without waiting for exchanges still running.
        server.stop(0);
    }

    /**
     * Reads the stream to its end in 4 KiB chunks and decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void aSwitchAnswerWithoutSourceFailsTheSplashAndIsReported() throws Exception {
        // A bare host: the app's splash uses this SDK only when the cloud picks its platform (4);
        // the cloud replacement picks the app's own (0) for every ad type.
        List<String> failures = splashFailures(2);
        // Exactly one failure, carrying the server's msg text: the splash fails once, not once per
        // request.
        assertEquals(Collections.singletonList("no ad source"), failures);
        // The failed switch is followed by an exception report, so two requests in all.
        assertEquals(java.util.Arrays.asList("switch", "exception"), actions);
    }

    @Test
    public void anApiAdAnswerCutShortFailsTheSplash() throws Exception {
        // The switch names the api source and a zone, so the SDK asks for an api ad next.
        replies.put("switch", "{\"code\":\"200\",\"source\":\"api\",\"codeZoneId\":\"zone-1\",\"spareType\":\"\"}");
        // The ad answer breaks off just after its array opens, so it cannot be parsed as JSON.
        replies.put("apiAd", "{\"code\":\"200\",\"adms\":[");
        List<String> failures = splashFailures(3);
        // The failure text is the SDK's own parse-error message, not one sent by the server.
        assertEquals(Collections.singletonList("返回的数据Gson解析不出"), failures);
        assertEquals(java.util.Arrays.asList("switch", "apiAd", "exception"), actions);
    }

    /** Starts a splash and waits until the test server has had the given number of requests; gives its failures. */
    private List<String> splashFailures(int requests) throws Exception {
        // A bare Activity is enough to host the splash container.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only onFailed is recorded; the other callbacks do nothing.
        final List<String> failures = new ArrayList<>();
        new KjSplashAd(activity, "code-1", new FrameLayout(activity), new KjSplashAdListener() {
            @Override public void onAdShow() { }
            @Override public void onAdReWard(int time) { }
            @Override public void onAdClick() { }
            @Override public void onAdDismiss() { }
            @Override public void onADExposure() { }
            @Override public void onFailed(String err) {
                failures.add(err);
            }
        });
        // Up to 100 rounds of 50 ms, about 5 s, idling the main looper each round so the SDK's
        // posted callbacks can run. It stops early once the server has seen the requested number
        // of actions; if that never happens, whatever failures exist are returned and the
        // assertions fail.
        for (int i = 0; i < 100 && actions.size() < requests; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return failures;
    }
}
