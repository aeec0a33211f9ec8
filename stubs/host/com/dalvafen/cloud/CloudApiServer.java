/*
 * Replacement for the app's cloud HTTP API (the hosts of VRCamOpenApi), which cannot be had.
 * A small working server on the JDK's com.sun.net.httpserver, all state in memory. It answers the
 * endpoints the app's jobs call, in the request and reply shapes of the app's controllers: legacy
 * paths reply {error, error_description, ...}, /NewAppApi paths reply {ack, msg, data}.
 * Behaviour: one-time nonces; verify codes it makes (kept in an outbox a test can read) and checks;
 * accounts with MD5 passwords; access tokens that expire (3002 invalid, 3003 expired); devices bound
 * to accounts; shares by QR token; alarm and system messages; cloud storage sells nothing and
 * payments answer unpaid (idle services a test grants can be bound to channels and moved).
 * Also: the slider captcha (a drawn wall with one gap; the value is the gap's x), mail and phone
 * binding by verify code, per-device push switches, app releases a test publishes, the ads a test
 * books on the app's own ad slots (a plain banner image each, served here).
 * Device groups (an account's named sets of its cameras) and the demo centre's videos, which a
 * test publishes, with their play counts.
 * Push tokens bound to accounts; the web sign-in page (a stand-in that signs nobody in); help-desk
 * chat settings; the log service's token; the OneNet platform's API for the cameras it hosts; the
 * device status gateway and node, which answer from the camera stand-in (ShadowJAConnectorV2).
 * Warning tones a test publishes: their list and their audio files (a HEAD declares a file's size).
 * The NVR repair service: the recorders a test marks as needing the firmware fix; a fix is done for
 * a recorder the camera stand-in reaches.
 * The firmware check: the newest firmware per ODM number, which a test publishes, against the
 * versions the cameras asked about report.
 * The request signature ("verify"/"sign") comes from native code and is taken as given.
 *
 * Start in-process: CloudApiServer.start() (free loopback port, points VRCamOpenApi at it).
 * Start alone:      java ... com.dalvafen.cloud.CloudApiServer [port]
 */
package com.dalvafen.cloud;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.dalvafen.http.api.VRCamOpenApi;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class CloudApiServer {

    /** Error codes of the cloud API (see ServerErrorCodeToString). */
    public static final int INVALID_PARAMS = 3001;
    public static final int TOKEN_INVALID = 3002;
    public static final int TOKEN_EXPIRED = 3003;
    public static final int INVALID_METHOD = 3005;
    public static final int USER_NOT_EXIST = 3007;
    public static final int INVALID_NONCE = 3008;
    public static final int MISS_PARAMS = 3009;
    public static final int VERIFY_CODE_ERROR = 3206;
    public static final int USER_REGISTERED = 3207;
    public static final int PASSWORD_NOT_MATCH = 3208;
    public static final int DEVICE_EXISTS = 3302;
    public static final int DEVICE_NOT_EXIST = 3303;
    public static final int SHARE_NOT_EXIST = 3501;
    public static final int SHARE_EXISTS = 3502;
    public static final int CODE_OUT_OF_DATE = 3203;
    public static final int PHONE_TAKEN = 3215;
    public static final int PHONE_CODE_EXPIRED = 3216;
    public static final int PHONE_CODE_ERROR = 3217;
    public static final int MAIL_NOT_BOUND = 3225;
    public static final int PHONE_NOT_BOUND = 3233;
    public static final int MAIL_TAKEN = 3234;
    public static final int CAPTCHA_FAILED = 3238;
    /** The NVR repair service's own (the app reads only whether error is 0). */
    public static final int NVR_FIX_NOT_NEEDED = 4001;
    public static final int NVR_UNREACHABLE = 4002;

    public static final long TOKEN_LIFETIME = 7 * 24 * 3600;
    private static final long NONCE_LIFETIME = 300;
    private static final long CODE_LIFETIME = 600;
    private static final long CAPTCHA_LIFETIME = 300;
    /** Captcha image size and the width of the gap in its wall (a drop within half of it passes). */
    private static final int CAPTCHA_WIDTH = 320;
    private static final int CAPTCHA_HEIGHT = 120;
    private static final int CAPTCHA_GAP = 48;
    /** The web sign-in page (other accounts): a stand-in that signs nobody in; its one button cancels. */
    private static final String SIGN_IN_PAGE = "<!DOCTYPE html><html><head><title>Sign in</title></head><body>"
            + "<h3>Sign in</h3><p>Signing in with another account is not available here.</p>"
            + "<button onclick=\"history.back()\">Cancel</button></body></html>";

    private static CloudApiServer sRunning;

    private final HttpServer mHttp;
    private final String mBaseUrl;
    private final SecureRandom mRandom = new SecureRandom();
    private final Gson mGson = new Gson();

    /** Offset added to the wall clock, so tests can let time pass. Seconds. */
    private long mClockOffset;
    private long mNextId = 100000;

    private final Map<String, Long> mNonces = new HashMap<>();
    private final Map<String, Account> mAccounts = new LinkedHashMap<>();
    private final Map<String, Session> mSessions = new HashMap<>();
    private final Map<String, Code> mCodes = new HashMap<>();
    private final List<String[]> mOutbox = new ArrayList<>();
    private final Map<Long, Device> mDevices = new LinkedHashMap<>();
    private final Map<String, ShareOffer> mShareOffers = new HashMap<>();
    private final Map<Long, Share> mShares = new LinkedHashMap<>();
    private final List<Alarm> mAlarms = new ArrayList<>();
    private final Map<String, List<JsonObject>> mSystemMessages = new HashMap<>();
    private final Map<String, Captcha> mCaptchas = new HashMap<>();
    private final Map<String, PhoneVerify> mPhoneVerifies = new HashMap<>();
    private final Map<String, String[]> mFieldDevices = new HashMap<>();
    /** QR pairing sessions: session id to {account, Esee ID of the camera that reported it or null}. */
    private final Map<String, String[]> mQrSessions = new HashMap<>();
    private final List<Release> mReleases = new ArrayList<>();
    private final Map<Long, Group> mGroups = new LinkedHashMap<>();
    private final Map<String, DemoSection> mDemoSections = new LinkedHashMap<>();
    /** Warning tones the maker publishes, and their audio files by path. */
    private final JsonArray mTones = new JsonArray();
    private final Map<String, byte[]> mToneFiles = new HashMap<>();
    /** Ads booked on the app's own slots ("pos"): each its image url and link; the images by path. */
    private final Map<String, JsonArray> mAds = new HashMap<>();
    private final Map<String, byte[]> mAdImages = new HashMap<>();

    private static final class Account {
        long userId;
        String user;
        String md5Password;
        int alarmSwitch = 1;
        String privateStore = "{}";
        String email = "";
        String mobile = "";
        String pendingMail;
        Map<String, Integer> pushStatus = new HashMap<>();
        Map<String, String> thirdChannels = new HashMap<>();
        /** Push tokens bound to the account (/user/bdpush), each with its push platform. */
        Map<String, String> pushTokens = new HashMap<>();
    }

    /** A user's named set of cameras (ids of the cameras of devices the user sees). */
    private static final class Group {
        long groupId;
        String owner;
        String name;
        String remark;
        List<Integer> cameraIds = new ArrayList<>();
    }

    /** A demo-centre section: its icon and its demo videos (DemosInfo shaped). */
    private static final class DemoSection {
        String icon;
        List<JsonObject> videos = new ArrayList<>();
    }

    private static final class Captcha {
        int target;
        long expiresAt;
    }

    /** A phone verify code sent for binding or unbinding, found again by the token the reply gave. */
    private static final class PhoneVerify {
        String user;
        String mobile;
        String purpose;
    }

    private static final class Release {
        String version;
        String des;
        boolean force;
        String apkName;
        byte[] apk;
    }

    private static final class Binary {
        final String type;
        final byte[] body;
        final String header;
        final String headerValue;

        Binary(String type, byte[] body, String header, String headerValue) {
            this.type = type;
            this.body = body;
            this.header = header;
            this.headerValue = headerValue;
        }
    }

    private static final class Session {
        String user;
        long expiresAt;
    }

    private static final class Code {
        String code;
        String purpose;
        long expiresAt;
    }

    private static final class Device {
        long deviceId;
        String owner;
        String eseeid;
        String user;
        String password;
        String nick;
        int channels;
        int devicetype;
        int realType;
        int bindMode = 1;
        String detail;
        String capabilities;
        List<Integer> cameraIds = new ArrayList<>();
        List<String> cameraNames = new ArrayList<>();
    }

    private static final class ShareOffer {
        long deviceId;
        int permission;
        long codeExpiresAt;
        long shareValid;
    }

    private static final class Share {
        long shareId;
        long deviceId;
        String receiver;
        int permission;
        long expiresAt;
    }

    private static final class Alarm {
        String eseeid;
        int channel;
        String type;
        long time;
    }

    private static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private CloudApiServer(int port) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/", this::handle);
        mHttp.createContext("/" + RECORD_BUCKET, this::handleRecordBucket);
        mHttp.createContext("/devices/status", this::oneNet);
        mHttp.createContext("/ipc/", this::oneNet);
        mHttp.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-api-server");
            t.setDaemon(true);
            return t;
        }));
        mHttp.start();
        mBaseUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + mHttp.getAddress().getPort();
    }

    /**
     * Starts a fresh server on a free loopback port (stopping one this method started before) and
     * points the app's API setting at it.
     */
    public static synchronized CloudApiServer start() throws IOException {
        if (sRunning != null) {
            sRunning.stop();
        }
        sRunning = new CloudApiServer(0);
        VRCamOpenApi.setBaseUrl(sRunning.mBaseUrl);
        return sRunning;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8880;
        CloudApiServer server = new CloudApiServer(port);
        System.out.println("Cloud API replacement listening on " + server.baseUrl());
    }

    public String baseUrl() {
        return mBaseUrl;
    }

    /** host:port, the form push-node addresses take. */
    public String hostAndPort() {
        return mBaseUrl.substring("http://".length());
    }

    public void stop() {
        mHttp.stop(0);
        synchronized (CloudApiServer.class) {
            if (sRunning == this) {
                sRunning = null;
            }
        }
    }

    // ---------------------------------------------------------------- test and harness API

    /** The last verify code sent to user (by mail or SMS), or null. */
    public synchronized String lastCodeSentTo(String user) {
        for (int i = mOutbox.size() - 1; i >= 0; i--) {
            if (mOutbox.get(i)[0].equals(user)) {
                return mOutbox.get(i)[1];
            }
        }
        return null;
    }

    /** Lets server time pass (tokens, nonces and codes expire). */
    public synchronized void advanceClock(long seconds) {
        mClockOffset += seconds;
    }

    /** A device reports an alarm (what the camera does in the field). */
    public synchronized void deviceAlarm(String eseeid, int channel, String type) {
        Alarm alarm = new Alarm();
        alarm.eseeid = eseeid;
        alarm.channel = channel;
        alarm.type = type;
        alarm.time = now();
        mAlarms.add(alarm);
    }

    /** The service posts a system message to a user. */
    public synchronized void postSystemMessage(String user, String title, String content) {
        postSystemMessage(user, title, content, null, null);
    }

    /**
     * The service posts a system message whose tap opens a page of the app: goUri such as
     * HelpCenter_Chat or HelpCenter_Ticket, with the company whose help desk it is.
     */
    public synchronized void postSystemMessage(String user, String title, String content, String goUri, String companyId) {
        JsonObject message = new JsonObject();
        message.addProperty("id", mNextId++);
        message.addProperty("title", title);
        message.addProperty("content", content);
        message.addProperty("time", now());
        if (goUri != null) {
            JsonObject goParam = new JsonObject();
            if (companyId != null) {
                goParam.addProperty("companyId", companyId);
            }
            JsonObject goInterface = new JsonObject();
            goInterface.addProperty("goUri", goUri);
            goInterface.add("goParam", goParam);
            message.add("goInterface", goInterface);
        }
        mSystemMessages.computeIfAbsent(user, k -> new ArrayList<>()).add(message);
    }

    /** What a person reads off the captcha image: the x of the gap, or -1 for an unknown token. */
    public synchronized int captchaValue(String token) {
        Captcha captcha = mCaptchas.get(token);
        return captcha == null ? -1 : captcha.target;
    }

    /** A camera comes online and makes itself known to the cloud (serial such as "JAF123"). */
    public synchronized void registerDevice(String eseeid, String serial, int channels, int deviceType) {
        mFieldDevices.put(eseeid, new String[]{serial, String.valueOf(channels), String.valueOf(deviceType)});
    }

    /**
     * A camera read the pairing code drawn for a session (its "A=" part) and reports in: it is bound
     * to the account that asked for the session. False for an unknown session or a bound camera.
     */
    public synchronized boolean qrDeviceReports(String sessionId, String eseeid, int channels) {
        String[] session = mQrSessions.get(sessionId);
        if (session == null) {
            return false;
        }
        try {
            addDevice(mAccounts.get(session[0]), eseeid, "admin", "", null, channels);
        } catch (ApiError e) {
            return false;
        }
        session[1] = eseeid;
        return true;
    }

    /** The maker publishes an app release; its package is served at the url the update check gives. */
    public synchronized void publishAppVersion(String version, String des, boolean force, byte[] apk) {
        Release release = new Release();
        release.version = version;
        release.des = des;
        release.force = force;
        release.apk = apk;
        release.apkName = md5(apk) + "_" + version + ".apk";
        mReleases.add(release);
    }

    /**
     * The maker publishes a demo video (a public camera) in a demo-centre section, made with the
     * section's icon the first time.
     */
    public synchronized void publishDemo(String type, String icon, long shareId, String eseeid,
                                         int channelCount, String desc) {
        DemoSection section = mDemoSections.computeIfAbsent(type, k -> new DemoSection());
        section.icon = icon;
        JsonObject demo = new JsonObject();
        demo.addProperty("shareid", shareId);
        demo.addProperty("eseeid", eseeid);
        demo.addProperty("desc", desc);
        demo.addProperty("channelCount", channelCount);
        demo.addProperty("channelid", 0);
        demo.addProperty("playcount", 0);
        section.videos.add(demo);
    }

    /** The maker publishes a warning tone a camera can play; its audio file is served at its voice_url. */
    public synchronized void publishTone(String nameCn, String nameEn, byte[] audio) {
        String path = "/voice/" + md5(audio) + ".mp3";
        mToneFiles.put(path, audio);
        JsonObject tone = new JsonObject();
        tone.addProperty("id", mTones.size() + 1);
        tone.addProperty("voice_url", mBaseUrl + path);
        tone.addProperty("name_cn", nameCn);
        tone.addProperty("name_en", nameEn);
        mTones.add(tone);
    }

    /**
     * The maker books an ad on the app's ad slot pos: a plain banner (one solid colour) linking to
     * skipUrl, its image served at the url the slot's answer gives.
     */
    public synchronized void bookAd(String pos, String skipUrl) throws IOException {
        BufferedImage image = new BufferedImage(640, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1E6FD9));
        g.fillRect(0, 0, 640, 200);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String path = "/adv/" + hex(8) + ".png";
        mAdImages.put(path, png.toByteArray());
        JsonObject ad = new JsonObject();
        ad.addProperty("img_loadurl", mBaseUrl + path);
        ad.addProperty("img_skipurl", skipUrl);
        mAds.computeIfAbsent(pos, k -> new JsonArray()).add(ad);
    }

    /** How often the demo with this share id was played, or -1 for none. */
    public synchronized int demoPlayCount(long shareId) {
        JsonObject demo = demo(shareId);
        return demo == null ? -1 : demo.get("playcount").getAsInt();
    }

    /** The password the cloud keeps for the device with this eseeid, or null. */
    public synchronized String devicePassword(String eseeid) {
        for (Device d : mDevices.values()) {
            if (d.eseeid.equals(eseeid)) {
                return d.password;
            }
        }
        return null;
    }

    /** The push tokens bound to the account, each with its platform (a copy). */
    public synchronized Map<String, String> pushTokens(String user) {
        return new HashMap<>(mAccounts.get(user).pushTokens);
    }

    /**
     * A camera is hosted on the OneNet platform (online there) under its OneNet id, its API calls
     * authorised by its master key. When it is bound to an account the device list says so.
     */
    public synchronized void registerOneNetDevice(String eseeid, String oneNetId, String masterKey) {
        OneNetCamera camera = new OneNetCamera();
        camera.eseeid = eseeid;
        camera.oneNetId = oneNetId;
        camera.masterKey = masterKey;
        mOneNetCameras.put(oneNetId, camera);
    }

    // ---------------------------------------------------------------- plumbing

    private long now() {
        return System.currentTimeMillis() / 1000 + mClockOffset;
    }

    private String random(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(mRandom.nextInt(10));
        }
        return sb.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                into.put(key, value);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        String body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, p);
        }
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] out;
        synchronized (this) {
            Binary binary = binary(path);
            if (binary != null) {
                out = binary.body;
                contentType = binary.type;
                if (binary.header != null) {
                    exchange.getResponseHeaders().set(binary.header, binary.headerValue);
                }
            } else {
                JsonElement reply;
                try {
                    reply = FIRMWARE_CHECK.equals(path) ? firmwareCheck(body)
                            : "/device/device".equals(path) && "ngw_info".equals(p.get("method")) ? deviceVersions(p) : route(path, p);
                    if (reply == null) {
                        status = 404;
                        reply = error(INVALID_METHOD, "no such path " + path);
                    }
                } catch (ApiError e) {
                    reply = error(e.code, e.getMessage());
                }
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            // the size a GET would send, and no body
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }

    private static JsonObject error(int code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("error_description", description);
        o.addProperty("ack", String.valueOf(code));
        o.addProperty("msg", description);
        return o;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        return o;
    }

    private static JsonObject ack(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("ack", "200");
        o.addProperty("msg", "success");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static String need(Map<String, String> p, String key) throws ApiError {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new ApiError(MISS_PARAMS, "missing " + key);
        }
        return v;
    }

    private static int intOf(Map<String, String> p, String key, int def) {
        try {
            return p.containsKey(key) && !p.get(key).isEmpty() ? Integer.parseInt(p.get(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Consumes a nonce: each request_id is good once, within its lifetime. */
    private void useNonce(Map<String, String> p) throws ApiError {
        Long expires = mNonces.remove(need(p, "request_id"));
        if (expires == null || expires < now()) {
            throw new ApiError(INVALID_NONCE, "Invalid nonce");
        }
    }

    private Account account(Map<String, String> p) throws ApiError {
        String token = p.containsKey("access_token") ? p.get("access_token") : p.get("accessToken");
        Session session = token == null ? null : mSessions.get(token);
        if (session == null) {
            throw new ApiError(TOKEN_INVALID, "Invalid token");
        }
        if (session.expiresAt <= now()) {
            throw new ApiError(TOKEN_EXPIRED, "Token expired");
        }
        return mAccounts.get(session.user);
    }

    private JsonObject newSession(Account account) {
        String token = hex(4) + "-" + account.userId + "-" + hex(12);
        Session session = new Session();
        session.user = account.user;
        session.expiresAt = now() + TOKEN_LIFETIME;
        mSessions.put(token, session);
        JsonObject o = ok();
        o.addProperty("access_token", token);
        o.addProperty("expire_in", TOKEN_LIFETIME);
        o.addProperty("alarmswitch", account.alarmSwitch);
        return o;
    }

    private void sendCode(String user, String purpose) {
        Code code = new Code();
        code.code = random(6);
        code.purpose = purpose;
        code.expiresAt = now() + CODE_LIFETIME;
        mCodes.put(user, code);
        mOutbox.add(new String[]{user, code.code});
    }

    private void checkCode(String user, String given, String purpose) throws ApiError {
        checkCode(user, given, purpose, VERIFY_CODE_ERROR, VERIFY_CODE_ERROR);
    }

    private void checkCode(String user, String given, String purpose, int wrong, int expired) throws ApiError {
        Code code = mCodes.get(user);
        if (code == null || !code.purpose.equals(purpose) || !code.code.equals(given)) {
            throw new ApiError(wrong, "Verify code error");
        }
        if (code.expiresAt < now()) {
            throw new ApiError(expired, "Verify code out of date");
        }
        mCodes.remove(user);
    }

    /** Each captcha token is good for one check, within its lifetime. */
    private void checkCaptcha(Map<String, String> p) throws ApiError {
        Captcha captcha = mCaptchas.remove(p.getOrDefault("captcha_token", ""));
        int value = intOf(p, "captcha_value", -1);
        if (captcha == null || captcha.expiresAt < now() || Math.abs(value - captcha.target) > CAPTCHA_GAP / 2) {
            throw new ApiError(CAPTCHA_FAILED, "Verification failed");
        }
    }

    /** A mail or phone number that is another account's name or bound to another account. */
    private boolean takenByOther(Account account, String address) {
        for (Account other : mAccounts.values()) {
            if (other != account && (other.user.equals(address) || other.email.equals(address) || other.mobile.equals(address))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- routes

    /** The app's own ad slots asked for ("pos"), in order. */
    private final List<String> mAdSlotsAsked = new ArrayList<>();

    public synchronized List<String> adSlotsAsked() {
        return new ArrayList<>(mAdSlotsAsked);
    }

    private JsonObject route(String path, Map<String, String> p) throws ApiError {
        String method = p.get("method");
        switch (path) {
            case "/IotCardManage/getTrafficBalance":
            case "/IotCardManage/getCardBoughtPackageList":
                return simCard(path, p);
            case "/message/nonce":
                return nonce();
            case "/user/user":
                return user(method, p);
            case "/user/passwd":
                return passwd(method, p);
            case "/user/privateStore":
                return privateStore(method, p);
            case "/user/mail":
                return mail(method, p);
            case "/user/mobile":
                return mobile(method, p);
            case "/NewAppApi/UserManagement/deleteAndClearAccount":
                return deleteAccount(p);
            case "/NewAppApi/ThirdChannelApi/bindThirdChannel":
                account(p).thirdChannels.put(need(p, "type"), need(p, "code"));
                return ack(null);
            case "/NewAppApi/ThirdChannelApi/unBindThirdChannel":
                account(p).thirdChannels.remove(need(p, "type"));
                return ack(null);
            case "/app/update":
                return appUpdate(p);
            case "/app_adv/adv": {
                if (!"get".equals(method)) {
                    throw new ApiError(INVALID_METHOD, "Invalid method");
                }
                // The app's own ad slots, with the ads booked on the one asked.
                mAdSlotsAsked.add(p.get("pos"));
                JsonArray ads = mAds.getOrDefault(p.get("pos"), new JsonArray());
                JsonObject o = ok();
                o.addProperty("count", ads.size());
                o.add("list", ads);
                return o;
            }
            case "/NewAppApi/ThirdAdAppApi/adExposureRatioControl": {
                // Every ad type is given to the app's own platform (0), whose slots are empty.
                JsonObject data = new JsonObject();
                for (String slot : new String[]{"splashAd", "devTopBanner", "devBottomBanner", "devNative", "devInterstitial"}) {
                    data.addProperty(slot, 0);
                }
                return ack(data);
            }
            case "/user/bdpush": {
                // change: 1 when the account's bindings changed, 0 when they were so already.
                Map<String, String> tokens = account(p).pushTokens;
                String token = need(p, "push_token");
                boolean changed;
                if ("bind".equals(method)) {
                    changed = !need(p, "platform").equals(tokens.put(token, p.get("platform")));
                } else if ("unbind".equals(method)) {
                    changed = tokens.remove(token) != null;
                } else {
                    throw new ApiError(INVALID_METHOD, "Invalid method");
                }
                JsonObject o = ok();
                o.addProperty("change", changed ? 1 : 0);
                return o;
            }
            case "/cognito/login/endPoint": {
                // Where the app's web sign-in page is (served below: a stand-in that cancels).
                JsonObject o = ok();
                o.addProperty("point_url", baseUrl() + "/cognito/login/page");
                return o;
            }
            case "/secure/nonce":
                return nonce();
            case "/secure/psts":
                return logToken(p);
            case "/device/device":
                return device(method, p);
            case "/device/camera":
                return camera(method, p);
            case "/gwsvr/device":
            case "/pnode/device":
                return deviceStatus(path, method, p);
            case "/device/nonce":
                return nonce();
            case "/device/nvr":
                return nvrFix(method, p);
            case "/device/group":
                return group(method, p);
            case "/NewAppApi/VideoDemo/getVideoDemoToList":
                return demoList();
            case "/NewAppApi/VideoDemo/getShareIdToPlayCount": {
                JsonObject demo = demo(Long.parseLong(need(p, "shareId")));
                if (demo == null) {
                    throw new ApiError(SHARE_NOT_EXIST, "No such demo");
                }
                demo.addProperty("playcount", demo.get("playcount").getAsInt() + 1);
                return ack(null);
            }
            case "/NewAppApi/DeviceApi/userAddDevice":
                return userAddDevice(p);
            case "/NewAppApi/DeviceApi/getDeviceBelong":
                return deviceBelong(p);
            case "/NewAppApi/DeviceApi/checkDeviceAllowBeAdded":
                return allowBeAdded(p);
            case "/NewAppApi/DeviceApi/setPushStatus":
                account(p).pushStatus.put(need(p, "eseeid"), intOf(p, "status", 1) == 0 ? 0 : 1);
                return ack(null);
            case "/NewAppApi/DeviceApi/getPushStatus":
                return pushStatus(p);
            case "/NewAppApi/DeviceApi/getDeviceWarningVoiceList": {
                account(p);
                JsonObject data = new JsonObject();
                data.add("list", mTones.deepCopy());
                return ack(data);
            }
            case "/NewAppApi/SaasApi/getAppService":
                return appService(p);
            case "/NewAppApi/SaasApi/getCustomerServiceConfig":
                return customerServiceConfig(p);
            case "/share/share":
                return share(method, p);
            case "/message/message":
                if (!"newlist_v5".equals(method)) {
                    throw new ApiError(INVALID_METHOD, "Invalid method");
                }
                return alarmsFromNode(p, "start_time", "end_time");
            case "/WarningAppApi/getMessageList":
                return alarmsFromNode(p, "start_time", "end_time");
            case "/PersonApi/personMessageList":
                return systemMessages(p);
            case "/cloud/osscloud":
                return ossCloud(method, p);
            case "/cloud/tmptoken":
                return recordToken(method, p);
            case "/cloud/goods": {
                useNonce(p);
                JsonObject o = ok();
                o.add("list", new JsonArray());
                return o;
            }
            case "/cloud/alipay":
            case "/cloud/wxpay":
                return payQuery(method, p);
            default:
                return null;
        }
    }

    private JsonObject nonce() {
        String requestId = hex(8);
        String nonce = hex(8);
        mNonces.put(requestId, now() + NONCE_LIFETIME);
        JsonObject o = ok();
        o.addProperty("nonce", nonce);
        o.addProperty("request_id", requestId);
        return o;
    }

    private JsonObject user(String method, Map<String, String> p) throws ApiError {
        if (method == null) {
            throw new ApiError(INVALID_METHOD, "Invalid method");
        }
        switch (method) {
            case "login_v2": {
                useNonce(p);
                Account account = mAccounts.get(need(p, "user"));
                if (account == null) {
                    throw new ApiError(USER_NOT_EXIST, "User does not exist");
                }
                if (!account.md5Password.equals(need(p, "password"))) {
                    throw new ApiError(PASSWORD_NOT_MATCH, "User or password not match");
                }
                return newSession(account);
            }
            case "pmregister": {
                useNonce(p);
                checkCaptcha(p);
                String user = need(p, "user");
                if (mAccounts.containsKey(user)) {
                    throw new ApiError(USER_REGISTERED, "User already registered");
                }
                sendCode(user, "register");
                return ok();
            }
            case "resendcode": {
                checkCaptcha(p);
                String user = need(p, "user");
                Code code = mCodes.get(user);
                if (code == null) {
                    throw new ApiError(INVALID_PARAMS, "No code to resend");
                }
                sendCode(user, code.purpose);
                return ok();
            }
            case "pmactivate": {
                useNonce(p);
                String user = need(p, "user");
                checkCode(user, need(p, "code"), "register");
                if (mAccounts.containsKey(user)) {
                    throw new ApiError(USER_REGISTERED, "User already registered");
                }
                Account account = new Account();
                account.userId = mNextId++;
                account.user = user;
                account.md5Password = md5(need(p, "password"));
                if (user.contains("@")) {
                    account.email = user;
                } else {
                    account.mobile = user;
                }
                mAccounts.put(user, account);
                return newSession(account);
            }
            case "sendpwdcode": {
                checkCaptcha(p);
                String user = need(p, "user");
                if (!mAccounts.containsKey(user)) {
                    throw new ApiError(USER_NOT_EXIST, "User does not exist");
                }
                sendCode(user, "reset");
                return ok();
            }
            case "changepwd": {
                String user = need(p, "user");
                Account account = mAccounts.get(user);
                if (account == null) {
                    throw new ApiError(USER_NOT_EXIST, "User does not exist");
                }
                checkCode(user, need(p, "code"), "reset");
                account.md5Password = md5(need(p, "password"));
                // A new password ends every session of the account.
                mSessions.values().removeIf(s -> s.user.equals(user));
                return ok();
            }
            case "getUserBind": {
                Account account = account(p);
                JsonObject o = ok();
                o.addProperty("email", account.email);
                o.addProperty("mobile", account.mobile);
                return o;
            }
            case "getoptions":
            case "setoptions": {
                Account account = account(p);
                if ("setoptions".equals(method)) {
                    account.alarmSwitch = intOf(p, "alarmswitch", account.alarmSwitch);
                }
                JsonObject o = ok();
                o.addProperty("alarmswitch", account.alarmSwitch);
                return o;
            }
            case "newmessagelist_v2": {
                Account account = account(p);
                List<String> eseeids = new ArrayList<>();
                if (p.containsKey("eseeid")) {
                    for (JsonElement e : JsonParser.parseString(p.get("eseeid")).getAsJsonArray()) {
                        eseeids.add(e.getAsString());
                    }
                } else {
                    for (Device d : visibleDevices(account.user)) {
                        eseeids.add(d.eseeid);
                    }
                }
                return alarmPage(eseeids, 0, Long.MAX_VALUE, intOf(p, "start", 0), intOf(p, "count", 20));
            }
            default:
                throw new ApiError(INVALID_METHOD, "Invalid method");
        }
    }

    private JsonObject passwd(String method, Map<String, String> p) throws ApiError {
        if (!"password".equals(method)) {
            throw new ApiError(INVALID_METHOD, "Invalid method");
        }
        Account account = account(p);
        if (!account.md5Password.equals(need(p, "old_password"))) {
            throw new ApiError(PASSWORD_NOT_MATCH, "User or password not match");
        }
        account.md5Password = need(p, "new_password");
        return ok();
    }

    private JsonObject privateStore(String method, Map<String, String> p) throws ApiError {
        Account account = account(p);
        if ("put".equals(method)) {
            account.privateStore = need(p, "data");
            return ok();
        } else if ("get".equals(method)) {
            return JsonParser.parseString(account.privateStore).getAsJsonObject();
        }
        throw new ApiError(INVALID_METHOD, "Invalid method");
    }

    /** Devices of the user and devices shared to the user (share not expired). */
    private List<Device> visibleDevices(String user) {
        List<Device> list = new ArrayList<>();
        for (Device d : mDevices.values()) {
            if (d.owner.equals(user)) {
                list.add(d);
            }
        }
        for (Share s : mShares.values()) {
            if (s.receiver.equals(user) && s.expiresAt > now() && mDevices.containsKey(s.deviceId)) {
                list.add(mDevices.get(s.deviceId));
            }
        }
        return list;
    }

    private Device ownedDevice(Account account, long deviceId) throws ApiError {
        Device device = mDevices.get(deviceId);
        if (device == null || !device.owner.equals(account.user)) {
            throw new ApiError(DEVICE_NOT_EXIST, "Esee ID not exists");
        }
        return device;
    }

    private Device addDevice(Account account, String eseeid, String user, String password, String nick, int channels) throws ApiError {
        for (Device d : mDevices.values()) {
            if (d.eseeid.equals(eseeid)) {
                throw new ApiError(DEVICE_EXISTS, "Device already exists");
            }
        }
        Device device = new Device();
        device.deviceId = mNextId++;
        device.owner = account.user;
        device.eseeid = eseeid;
        device.user = user == null ? "admin" : user;
        device.password = password == null ? "" : password;
        device.nick = nick == null || nick.isEmpty() ? eseeid : nick;
        device.channels = Math.max(channels, 1);
        for (int i = 0; i < device.channels; i++) {
            device.cameraIds.add((int) (mNextId++));
            device.cameraNames.add(device.nick + ":" + (i + 1));
        }
        mDevices.put(device.deviceId, device);
        return device;
    }

    private JsonObject deviceJson(Device d, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("device_id", d.deviceId);
        o.addProperty("eseeid", d.eseeid);
        o.addProperty("device_user", d.user);
        o.addProperty("device_password", d.password);
        o.addProperty("nickname", d.nick);
        o.addProperty("channel_count", d.channels);
        o.addProperty("devicetype", d.devicetype);
        o.addProperty("real_type", d.realType);
        if (d.detail != null) {
            o.addProperty("detail", d.detail);
        }
        // What the camera made known of itself (as the info call gives it) and its OneNet hosting.
        String[] field = mFieldDevices.get(d.eseeid);
        if (field != null) {
            o.addProperty("serial_id", field[0]);
        }
        for (OneNetCamera camera : mOneNetCameras.values()) {
            if (camera.eseeid.equals(d.eseeid)) {
                JsonObject param = new JsonObject();
                param.addProperty("masterKey", camera.masterKey);
                JsonObject third = new JsonObject();
                third.addProperty("thirdChannel", "3");
                third.addProperty("thirdDeviceId", camera.oneNetId);
                third.add("thirdParam", param);
                third.addProperty("bind", 1);
                o.add("thirdDeviceInfo", third);
            }
        }
        if (d.capabilities != null) {
            try {
                o.add("capabilities", JsonParser.parseString(d.capabilities));
            } catch (Exception ignored) {
                // capabilities that are not JSON are left out
            }
        }
        String shareId = "0";
        int permission = 0;
        for (Share s : mShares.values()) {
            if (s.deviceId == d.deviceId && s.receiver.equals(viewer)) {
                shareId = String.valueOf(s.shareId);
                permission = s.permission;
            }
        }
        o.addProperty("share_id", shareId);
        o.addProperty("share_status", permission);
        JsonArray cameras = new JsonArray();
        for (int i = 0; i < d.channels; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("camera_id", d.cameraIds.get(i));
            c.addProperty("channel", i);
            c.addProperty("name", d.cameraNames.get(i));
            CloudService cloud = boundService(d.eseeid, i);
            c.addProperty("cloud_id", cloud == null ? 0 : cloud.cloudId);
            c.addProperty("cloud_status", cloud == null || cloud.off ? 0 : 1);
            cameras.add(c);
        }
        o.add("cameralist", cameras);
        return o;
    }

    private JsonObject device(String method, Map<String, String> p) throws ApiError {
        if (method == null) {
            throw new ApiError(INVALID_METHOD, "Invalid method");
        }
        switch (method) {
            case "add_v2": {
                Account account = account(p);
                Device device = addDevice(account, need(p, "eseeid"), p.get("device_user"), p.get("device_password"),
                        p.get("device_nick"), intOf(p, "ch_count", 1));
                device.devicetype = intOf(p, "devicetype", 0);
                device.realType = intOf(p, "real_type", 0);
                device.detail = p.get("detail");
                device.capabilities = p.get("capabilities");
                JsonObject o = ok();
                o.addProperty("device_id", device.deviceId);
                return o;
            }
            case "list_v2":
            case "list_v3": {
                Account account = account(p);
                boolean withShared = intOf(p, "share", 0) != 0;
                JsonArray list = new JsonArray();
                for (Device d : visibleDevices(account.user)) {
                    if (withShared || d.owner.equals(account.user)) {
                        list.add(deviceJson(d, account.user));
                    }
                }
                JsonObject o = ok();
                o.addProperty("count", list.size());
                o.add("list", list);
                return o;
            }
            case "modify": {
                Device device = ownedDevice(account(p), Long.parseLong(need(p, "device_id")));
                if (p.containsKey("device_nick")) {
                    device.nick = p.get("device_nick");
                }
                if (p.containsKey("device_user")) {
                    device.user = p.get("device_user");
                }
                if (p.containsKey("device_password")) {
                    device.password = p.get("device_password");
                }
                return ok();
            }
            case "delete": {
                Device device = ownedDevice(account(p), Long.parseLong(need(p, "device_id")));
                mDevices.remove(device.deviceId);
                mShares.values().removeIf(s -> s.deviceId == device.deviceId);
                return ok();
            }
            case "info": {
                useNonce(p);
                String eseeid = need(p, "eseeid");
                String[] field = mFieldDevices.get(eseeid);
                Device bound = null;
                for (Device d : mDevices.values()) {
                    if (d.eseeid.equals(eseeid)) {
                        bound = d;
                    }
                }
                if (field == null && bound == null) {
                    throw new ApiError(DEVICE_NOT_EXIST, "Esee ID not exists");
                }
                JsonObject o = ok();
                o.addProperty("eseeid", eseeid);
                if (field != null) {
                    o.addProperty("sn", field[0]);
                }
                o.addProperty("channel_count", field != null ? Integer.parseInt(field[1]) : bound.channels);
                o.addProperty("devicetype", field != null ? Integer.parseInt(field[2]) : bound.devicetype);
                return o;
            }
            case "get_session_id": {
                useNonce(p);
                String id = hex(8);
                mQrSessions.put(id, new String[]{account(p).user, null});
                JsonObject o = ok();
                o.addProperty("session_id", id);
                return o;
            }
            case "query": {
                useNonce(p);
                String[] session = mQrSessions.get(need(p, "sessionId"));
                if (session == null || !session[0].equals(account(p).user)) {
                    throw new ApiError(INVALID_PARAMS, "Invalid session");
                }
                JsonObject o = ok();
                o.addProperty("success", session[1] != null);
                if (session[1] != null) {
                    o.addProperty("eseeid", session[1]);
                }
                return o;
            }
            case "pmnode": {
                JsonArray list = new JsonArray();
                for (JsonElement e : JsonParser.parseString(need(p, "eseeid")).getAsJsonArray()) {
                    JsonObject node = new JsonObject();
                    node.addProperty("eseeid", e.getAsString());
                    node.addProperty("pmnode", hostAndPort());
                    list.add(node);
                }
                JsonObject o = ok();
                o.add("list", list);
                return o;
            }
            default:
                throw new ApiError(INVALID_METHOD, "Invalid method");
        }
    }

    /** Versions of the given devices, as an array: each bound one's id and channel count. */
    private JsonArray deviceVersions(Map<String, String> p) throws ApiError {
        useNonce(p);
        JsonArray list = new JsonArray();
        for (JsonElement e : JsonParser.parseString(need(p, "eseeid")).getAsJsonArray()) {
            for (Device d : mDevices.values()) {
                if (d.eseeid.equals(e.getAsString())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("eseeid", d.eseeid);
                    o.addProperty("ch_count", d.channels);
                    list.add(o);
                    break;
                }
            }
        }
        return list;
    }

    /** The firmware check's path (on the firmware check host, VRCamOpenApi.getFirmwareCheckHostName). */
    private static final String FIRMWARE_CHECK = "/XVR/common/checkCommonUpdate_v3.php";

    /** The newest firmware of an ODM number's cameras. */
    private static final class Firmware {
        String version;
        boolean force;
    }

    private final Map<String, Firmware> mFirmwares = new HashMap<>();

    /** The maker publishes the newest firmware for the cameras of an ODM number, its upgrade forced or not. */
    public synchronized void publishFirmware(String odmNum, String version, boolean force) {
        Firmware firmware = new Firmware();
        firmware.version = version;
        firmware.force = force;
        mFirmwares.put(odmNum, firmware);
    }

    /**
     * The firmware check: the body is a JSON array of {swVersion, odmNum, deviceSn, firmwareMagic,
     * release}; each item is answered {deviceSN, newFirmware, forceUpdate}: newFirmware 1 when the
     * newest firmware of its ODM number is above its version, forceUpdate that firmware's flag
     * (both 0 when none is published).
     */
    private JsonArray firmwareCheck(String body) throws ApiError {
        JsonArray asked;
        try {
            asked = JsonParser.parseString(body).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(INVALID_PARAMS, "Invalid params");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : asked) {
            JsonObject item = e.getAsJsonObject();
            Firmware newest = mFirmwares.get(text(item, "odmNum"));
            String version = text(item, "swVersion");
            JsonObject o = new JsonObject();
            o.add("deviceSN", item.get("deviceSn"));
            o.addProperty("newFirmware", newest != null && version != null && compareVersions(newest.version, version) > 0 ? 1 : 0);
            o.addProperty("forceUpdate", newest != null && newest.force ? 1 : 0);
            list.add(o);
        }
        return list;
    }

    /** A text member of a JSON object, null when it is missing or null. */
    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A camera hosted on the OneNet platform. */
    private static final class OneNetCamera {
        String eseeid;
        String oneNetId;
        String masterKey;
    }

    private final Map<String, OneNetCamera> mOneNetCameras = new HashMap<>();

    /**
     * The OneNet platform's API, each call authorised by the camera's master key in the api-key
     * header: device status (devIds, comma separated; each hosted camera is online), a PTZ command
     * (JSON body) and the play address of a channel's recordings. Replies {errno, error,
     * result|data}; errno 0 is success.
     */
    private void oneNet(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        String body = read(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        String apiKey = exchange.getRequestHeaders().getFirst("api-key");
        JsonObject reply = new JsonObject();
        synchronized (this) {
            OneNetCamera camera = mOneNetCameras.get(p.getOrDefault("device_id", ""));
            JsonObject data = new JsonObject();
            int errno = 0;
            if ("/devices/status".equals(path)) {
                JsonArray devices = new JsonArray();
                for (String id : p.getOrDefault("devIds", "").split(",")) {
                    OneNetCamera listed = mOneNetCameras.get(id.trim());
                    if (listed != null && listed.masterKey.equals(apiKey)) {
                        JsonObject d = new JsonObject();
                        d.addProperty("id", id.trim());
                        d.addProperty("online", true);
                        devices.add(d);
                    }
                }
                data.add("devices", devices);
                reply.add("result", data);
            } else if (camera == null) {
                errno = 3;
            } else if (!camera.masterKey.equals(apiKey)) {
                errno = 2;
            } else if ("/ipc/ptz".equals(path)) {
                try {
                    JsonObject command = JsonParser.parseString(body).getAsJsonObject();
                    data.addProperty("cmd_status", command.has("direction") && command.has("channel_id") ? 0 : 1);
                    reply.add("data", data);
                } catch (RuntimeException e) {
                    errno = 1;
                }
            } else if ("/ipc/video/play_address".equals(path)) {
                data.addProperty("addr", hostAndPort());
                data.addProperty("accessToken", hex(8));
                reply.add("data", data);
            } else {
                errno = 1;
            }
            reply.addProperty("errno", errno);
            reply.addProperty("error", new String[]{"succ", "invalid request", "auth failed", "device not exist"}[errno]);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The status gateway (/gwsvr/device) and the status node it names (/pnode/device), each asked
     * for the cameras in eseeids ({"eseeids":[...]}): listsvr names this server (host:port) as the
     * node of each; liststatus gives each its status, 1 (online) when the camera stand-in has it to
     * connect to and 0 when not (nor when there is no camera stand-in, as when started alone).
     */
    private JsonObject deviceStatus(String path, String method, Map<String, String> p) throws ApiError {
        boolean servers = "/gwsvr/device".equals(path) && "listsvr".equals(method);
        if (!servers && !"liststatus".equals(method)) {
            throw new ApiError(INVALID_METHOD, "Invalid method");
        }
        JsonArray ids;
        try {
            ids = JsonParser.parseString(need(p, "eseeids")).getAsJsonObject().getAsJsonArray("eseeids");
        } catch (RuntimeException e) {
            throw new ApiError(INVALID_PARAMS, "Invalid eseeids");
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject o = new JsonObject();
            o.addProperty("eseeid", id.getAsString());
            if (servers) {
                o.addProperty("svr", hostAndPort());
            } else {
                o.addProperty("status", reachable(id.getAsString()) ? 1 : 0);
            }
            list.add(o);
        }
        JsonObject reply = ok();
        reply.addProperty("count", list.size());
        reply.add("list", list);
        return reply;
    }

    /** Whether the camera stand-in has the camera to connect to (not when there is no stand-in). */
    private static boolean reachable(String eseeid) {
        try {
            return ShadowJAConnectorV2.camera(eseeid).online;
        } catch (LinkageError e) {
            return false;
        }
    }

    /** Recorders (Esee IDs) that need the firmware fix. */
    private final Set<String> mNvrsToFix = new HashSet<>();

    /** The maker marks a recorder as needing the firmware fix, until the repair service has done it. */
    public synchronized void markNvrNeedsFix(String eseeid) {
        mNvrsToFix.add(eseeid);
    }

    /**
     * The NVR repair service (/device/nvr), each call authorised by a fresh nonce of /device/nonce,
     * for the recorders in eseeid (a JSON array): check answers error 0 when one of them needs the
     * fix and NVR_FIX_NOT_NEEDED when none does; do answers NVR_UNREACHABLE, fixing none of them, when
     * the camera stand-in can't reach one, and else fixes them all (they need the fix no more).
     */
    private JsonObject nvrFix(String method, Map<String, String> p) throws ApiError {
        if (!"check".equals(method) && !"do".equals(method)) {
            throw new ApiError(INVALID_METHOD, "Invalid method");
        }
        useNonce(p);
        JsonArray ids;
        try {
            ids = JsonParser.parseString(need(p, "eseeid")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(INVALID_PARAMS, "Invalid eseeid");
        }
        boolean needed = false;
        boolean unreachable = false;
        for (JsonElement id : ids) {
            if ("check".equals(method)) {
                needed |= mNvrsToFix.contains(id.getAsString());
            } else if (!reachable(id.getAsString())) {
                unreachable = true;
            }
        }
        if ("check".equals(method) && !needed) {
            throw new ApiError(NVR_FIX_NOT_NEEDED, "No fix needed");
        }
        if (unreachable) {
            throw new ApiError(NVR_UNREACHABLE, "Device unreachable");
        }
        if ("do".equals(method)) {
            for (JsonElement id : ids) {
                mNvrsToFix.remove(id.getAsString());
            }
        }
        return ok();
    }

    private JsonObject camera(String method, Map<String, String> p) throws ApiError {
        if (!"modify".equals(method)) {
            throw new ApiError(INVALID_METHOD, "Invalid method");
        }
        Account account = account(p);
        int cameraId = Integer.parseInt(need(p, "camera_id"));
        for (Device d : mDevices.values()) {
            int index = d.cameraIds.indexOf(cameraId);
            if (index >= 0 && d.owner.equals(account.user)) {
                if (p.containsKey("name")) {
                    d.cameraNames.set(index, p.get("name"));
                }
                return ok();
            }
        }
        throw new ApiError(3307, "Cam ID not exists");
    }

    /**
     * An account's camera groups: list (each group with its cameras as the device list gives
     * them), add (name, remark, cameralist: a JSON array of camera ids), modify, delete, and
     * addcam/rmcam of one camera. Only cameras of devices the account sees can be grouped.
     */
    private JsonObject group(String method, Map<String, String> p) throws ApiError {
        Account account = account(p);
        if ("list".equals(method)) {
            JsonArray list = new JsonArray();
            for (Group g : mGroups.values()) {
                if (!g.owner.equals(account.user)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("group_id", g.groupId);
                o.addProperty("name", g.name);
                o.addProperty("remark", g.remark);
                JsonArray cameras = new JsonArray();
                for (int cameraId : g.cameraIds) {
                    for (Device d : visibleDevices(account.user)) {
                        int index = d.cameraIds.indexOf(cameraId);
                        if (index >= 0) {
                            JsonObject c = new JsonObject();
                            c.addProperty("camera_id", cameraId);
                            c.addProperty("channel", index);
                            c.addProperty("name", d.cameraNames.get(index));
                            c.addProperty("eseeid", d.eseeid);
                            cameras.add(c);
                        }
                    }
                }
                o.addProperty("camera_count", cameras.size());
                o.add("cameralist", cameras);
                list.add(o);
            }
            JsonObject o = ok();
            o.addProperty("count", list.size());
            o.add("list", list);
            return o;
        }
        if ("add".equals(method)) {
            Group g = new Group();
            g.groupId = mNextId++;
            g.owner = account.user;
            g.name = need(p, "name");
            g.remark = p.getOrDefault("remark", "");
            g.cameraIds = groupCameras(account, p.get("cameralist"));
            mGroups.put(g.groupId, g);
            JsonObject o = ok();
            o.addProperty("group_id", g.groupId);
            return o;
        }
        Group g = mGroups.get(Long.parseLong(need(p, "group_id")));
        if (g == null || !g.owner.equals(account.user)) {
            throw new ApiError(INVALID_PARAMS, "No such group");
        }
        switch (method == null ? "" : method) {
            case "modify":
                if (p.containsKey("name") && !p.get("name").isEmpty()) {
                    g.name = p.get("name");
                }
                if (p.containsKey("remark")) {
                    g.remark = p.get("remark");
                }
                if (p.containsKey("cameralist")) {
                    g.cameraIds = groupCameras(account, p.get("cameralist"));
                }
                return ok();
            case "delete":
                mGroups.remove(g.groupId);
                return ok();
            case "addcam":
                for (int id : groupCameras(account, "[" + need(p, "camera_id") + "]")) {
                    if (!g.cameraIds.contains(id)) {
                        g.cameraIds.add(id);
                    }
                }
                return ok();
            case "rmcam":
                g.cameraIds.remove(Integer.valueOf(Integer.parseInt(need(p, "camera_id"))));
                return ok();
            default:
                throw new ApiError(INVALID_METHOD, "Invalid method");
        }
    }

    private List<Integer> groupCameras(Account account, String cameraList) throws ApiError {
        List<Integer> ids = new ArrayList<>();
        if (cameraList == null || cameraList.isEmpty()) {
            return ids;
        }
        try {
            for (JsonElement e : JsonParser.parseString(cameraList).getAsJsonArray()) {
                int id = e.getAsInt();
                boolean visible = false;
                for (Device d : visibleDevices(account.user)) {
                    visible |= d.cameraIds.contains(id);
                }
                if (!visible) {
                    throw new ApiError(3307, "Cam ID not exists");
                }
                ids.add(id);
            }
        } catch (RuntimeException e) {
            throw new ApiError(INVALID_PARAMS, "Invalid cameralist");
        }
        return ids;
    }

    /** The demo centre's sections: {ack, data:[{type, icon, list:[demo]}]}. */
    private JsonObject demoList() {
        JsonArray data = new JsonArray();
        for (Map.Entry<String, DemoSection> e : mDemoSections.entrySet()) {
            JsonObject section = new JsonObject();
            section.addProperty("type", e.getKey());
            section.addProperty("icon", e.getValue().icon);
            JsonArray list = new JsonArray();
            for (JsonObject demo : e.getValue().videos) {
                list.add(demo.deepCopy());
            }
            section.add("list", list);
            data.add(section);
        }
        return ack(data);
    }

    private JsonObject demo(long shareId) {
        for (DemoSection section : mDemoSections.values()) {
            for (JsonObject demo : section.videos) {
                if (demo.get("shareid").getAsLong() == shareId) {
                    return demo;
                }
            }
        }
        return null;
    }

    /** /NewAppApi reply with ack codes: 502 missing parameter, 603 bound to another account. */
    private JsonObject userAddDevice(Map<String, String> p) throws ApiError {
        Account account = account(p);
        String eseeid = p.get("eseeid");
        if (eseeid == null || eseeid.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("ack", "502");
            o.addProperty("msg", "missing eseeid");
            return o;
        }
        for (Device d : mDevices.values()) {
            if (d.eseeid.equals(eseeid)) {
                JsonObject o = new JsonObject();
                o.addProperty("ack", d.owner.equals(account.user) ? "200" : "603");
                o.addProperty("msg", d.owner.equals(account.user) ? "already added" : "bound to another account");
                if (d.owner.equals(account.user)) {
                    o.add("data", addReply(d, p));
                }
                return o;
            }
        }
        Device device = addDevice(account, eseeid, p.get("deviceUser"), p.get("devicePassword"),
                p.get("deviceNickName"), intOf(p, "channelCount", 1));
        device.bindMode = intOf(p, "bindMode", 1);
        return ack(addReply(device, p));
    }

    private static JsonObject addReply(Device device, Map<String, String> p) {
        JsonObject data = new JsonObject();
        data.addProperty("deviceId", device.eseeid);
        data.addProperty("addMode", intOf(p, "bindMode", 1));
        return data;
    }

    /**
     * Whether the account may add the device: allowed 0 when another account has it bound. The
     * app's add mode (appMode) is the plain binding mode 1 here, not share mode (0).
     */
    private JsonObject allowBeAdded(Map<String, String> p) throws ApiError {
        Account account = account(p);
        String eseeid = p.get("eseeid");
        if (eseeid == null || eseeid.isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("ack", "502");
            o.addProperty("msg", "missing eseeid");
            return o;
        }
        int allowed = 1;
        int addMode = intOf(p, "bindMode", 1);
        for (Device d : mDevices.values()) {
            if (d.eseeid.equals(eseeid)) {
                allowed = d.owner.equals(account.user) ? 1 : 0;
                addMode = d.bindMode;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("appMode", 1);
        data.addProperty("addMode", addMode);
        data.addProperty("allowed", allowed);
        return ack(data);
    }

    /** Push switch of each asked device for this account; a device never switched is on. */
    private JsonObject pushStatus(Map<String, String> p) throws ApiError {
        Account account = account(p);
        String eseeids = need(p, "eseeids");
        List<String> ids = new ArrayList<>();
        if (eseeids.trim().startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(eseeids).getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        } else {
            for (String id : eseeids.split(",")) {
                ids.add(id.trim());
            }
        }
        JsonArray data = new JsonArray();
        for (String id : ids) {
            JsonObject o = new JsonObject();
            o.addProperty("eseeid", id);
            o.addProperty("status", account.pushStatus.getOrDefault(id, 1));
            data.add(o);
        }
        return ack(data);
    }

    /**
     * Every device belongs to the app's one company, id 1. Answered from the ids alone, without a
     * session: the app asks in experience mode too, with no token.
     */
    private JsonObject deviceBelong(Map<String, String> p) throws ApiError {
        JsonArray belong = new JsonArray();
        // The app sends the ids as a JSON array, e.g. ["123456"].
        for (JsonElement eseeid : JsonParser.parseString(need(p, "eseeids")).getAsJsonArray()) {
            JsonObject b = new JsonObject();
            b.addProperty("eseeid", eseeid.getAsString());
            b.addProperty("company_id", 1);
            b.addProperty("company_name", "default");
            belong.add(b);
        }
        JsonObject data = new JsonObject();
        data.addProperty("companyNum", 1);
        data.add("deviceBelongList", belong);
        return ack(data);
    }

    /**
     * Company 1 runs its customer service (platform_type 1) on the KF5 help desk (platform_source 1)
     * in every area; the config is where the help desk is and the app's id on it. No session is
     * needed, as for the device's company.
     */
    private JsonObject appService(Map<String, String> p) throws ApiError {
        JsonArray list = new JsonArray();
        if (intOf(p, "companyId", 0) == 1) {
            JsonObject config = new JsonObject();
            config.addProperty("reqUrl", baseUrl() + "/kf5");
            config.addProperty("appId", "company1");
            config.addProperty("orgId", "");
            JsonObject service = new JsonObject();
            service.addProperty("platform_type", 1);
            service.addProperty("platform_source", 1);
            service.add("platform_config", config);
            list.add(service);
        }
        return ack(list);
    }

    /**
     * The help-desk chat settings of company 1, the company of every device: its greetings, the
     * quick questions of its menu and the words that hand a chat to a person; the same in every
     * area. Other companies have none (ack 506).
     */
    private JsonObject customerServiceConfig(Map<String, String> p) throws ApiError {
        account(p);
        if (!"1".equals(p.get("companyId"))) {
            JsonObject o = new JsonObject();
            o.addProperty("ack", "506");
            o.addProperty("msg", "No customer service for this company");
            return o;
        }
        JsonObject show = new JsonObject();
        show.addProperty("menu_msg_opening_header", "Hello, what can we do for you?");
        show.addProperty("menu_msg_opening_footer", "Ask a question or pick one below.");
        show.addProperty("device_msg_opening_header", "Hello, what is wrong with this camera?");
        show.addProperty("menu_msg_recommend_1_header", "Is it one of these?");
        show.addProperty("menu_msg_recommend_2_header", "Or one of these?");
        show.addProperty("menu_msg_no_answer_header", "We have no answer to that yet.");
        show.addProperty("menu_msg_feedback_1_header", "Did this answer help?");
        show.addProperty("menu_msg_feedback_2_header", "Sorry, please ask in other words.");
        show.addProperty("menu_msg_final", "Talk to a person");
        JsonArray answer = new JsonArray();
        answer.add("Here is the answer:");
        show.add("menu_msg_answer_header", answer);
        JsonObject onOff = new JsonObject();
        onOff.addProperty("menu_msg_answer_footer_status", 1);
        onOff.addProperty("menu_finnal_status", 1);
        onOff.addProperty("share_device_turn_to_human_status", 0);
        JsonObject limit = new JsonObject();
        limit.addProperty("menu_unresolved_limit", 2);
        limit.addProperty("device_unresolved_limit", 2);
        JsonArray menu = new JsonArray();
        for (String question : new String[]{"The camera is offline", "I forgot the device password"}) {
            JsonObject tip = new JsonObject();
            tip.addProperty("show", question);
            tip.addProperty("send", question);
            menu.add(tip);
        }
        JsonObject quickTips = new JsonObject();
        quickTips.add("menu", menu);
        JsonArray human = new JsonArray();
        human.add("person");
        human.add("agent");
        JsonObject keyword = new JsonObject();
        keyword.add("menu_turn_to_human", human);
        JsonObject input = new JsonObject();
        input.addProperty("menu_send_placeholder", "Type your question");
        input.add("quick_tips", quickTips);
        input.add("keyword", keyword);
        JsonObject yc = new JsonObject();
        yc.add("show", show);
        yc.add("on_off", onOff);
        yc.add("limit", limit);
        yc.add("input", input);
        JsonObject data = new JsonObject();
        data.add("yc", yc);
        return ack(data);
    }

    /**
     * A token of the log service for a fresh nonce (the sign is taken as given): the app's usage
     * logs go there for an hour. The log service itself is the app-side stand-in (com.aliyun.sls).
     */
    private JsonObject logToken(Map<String, String> p) throws ApiError {
        useNonce(p);
        need(p, "sign");
        JsonObject o = new JsonObject();
        o.addProperty("endpoint", baseUrl());
        o.addProperty("project", "app");
        o.addProperty("logstore", need(p, "module"));
        o.addProperty("accessKeyId", hex(8));
        o.addProperty("accessKeySecret", hex(16));
        o.addProperty("stsToken", hex(24));
        o.addProperty("expiration", now() + 3600);
        return o;
    }

    private JsonObject share(String method, Map<String, String> p) throws ApiError {
        if (method == null) {
            throw new ApiError(INVALID_METHOD, "Invalid method");
        }
        Account account = account(p);
        switch (method) {
            case "qrcode": {
                String eseeid = need(p, "eseeid");
                Device device = null;
                for (Device d : mDevices.values()) {
                    if (d.eseeid.equals(eseeid) && d.owner.equals(account.user)) {
                        device = d;
                    }
                }
                if (device == null) {
                    throw new ApiError(DEVICE_NOT_EXIST, "Esee ID not exists");
                }
                ShareOffer offer = new ShareOffer();
                offer.deviceId = device.deviceId;
                offer.permission = intOf(p, "permission", 1);
                long codeValid = Long.parseLong(p.getOrDefault("code_valid", "0"));
                offer.codeExpiresAt = codeValid > 0 ? now() + codeValid : Long.MAX_VALUE;
                offer.shareValid = Long.parseLong(p.getOrDefault("share_valid", String.valueOf(30 * 24 * 3600)));
                String token = hex(10);
                mShareOffers.put(token, offer);
                JsonObject o = ok();
                o.addProperty("token", token);
                o.addProperty("url", baseUrl() + "/share/share?method=use&token=" + token);
                return o;
            }
            case "use": {
                ShareOffer offer = mShareOffers.get(need(p, "token"));
                if (offer == null || offer.codeExpiresAt < now() || !mDevices.containsKey(offer.deviceId)) {
                    throw new ApiError(SHARE_NOT_EXIST, "Share not exists");
                }
                Device device = mDevices.get(offer.deviceId);
                if (device.owner.equals(account.user)) {
                    throw new ApiError(DEVICE_EXISTS, "Device already exists");
                }
                for (Share s : mShares.values()) {
                    if (s.deviceId == device.deviceId && s.receiver.equals(account.user)) {
                        throw new ApiError(SHARE_EXISTS, "Share already exists");
                    }
                }
                Share share = new Share();
                share.shareId = mNextId++;
                share.deviceId = device.deviceId;
                share.receiver = account.user;
                share.permission = offer.permission;
                share.expiresAt = now() + offer.shareValid;
                mShares.put(share.shareId, share);
                JsonObject o = deviceJson(device, account.user);
                o.addProperty("error", 0);
                return o;
            }
            case "delete": {
                Share share = mShares.get(Long.parseLong(need(p, "share_id")));
                if (share == null) {
                    throw new ApiError(SHARE_NOT_EXIST, "Share not exists");
                }
                Device device = mDevices.get(share.deviceId);
                boolean isReceiver = share.receiver.equals(account.user);
                boolean isOwner = device != null && device.owner.equals(account.user);
                if (!isReceiver && !isOwner) {
                    throw new ApiError(SHARE_NOT_EXIST, "Share not exists");
                }
                mShares.remove(share.shareId);
                return ok();
            }
            default:
                throw new ApiError(INVALID_METHOD, "Invalid method");
        }
    }

    /** Push-node message lists: authorised by a fresh nonce, filtered by eseeid and time. */
    private JsonObject alarmsFromNode(Map<String, String> p, String startKey, String endKey) throws ApiError {
        useNonce(p);
        List<String> eseeids = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(need(p, "eseeid")).getAsJsonArray()) {
            eseeids.add(e.getAsString());
        }
        long start = intOf(p, startKey, 0);
        long end = intOf(p, endKey, 0);
        return alarmPage(eseeids, start, end > 0 ? end : Long.MAX_VALUE, intOf(p, "start", 0), intOf(p, "count", 20));
    }

    private JsonObject alarmPage(List<String> eseeids, long from, long to, int offset, int count) {
        List<Alarm> matched = new ArrayList<>();
        for (int i = mAlarms.size() - 1; i >= 0; i--) {
            Alarm a = mAlarms.get(i);
            if (eseeids.contains(a.eseeid) && a.time >= from && a.time <= to) {
                matched.add(a);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < matched.size() && list.size() < count; i++) {
            Alarm a = matched.get(i);
            JsonObject m = new JsonObject();
            m.addProperty("eseeid", a.eseeid);
            m.addProperty("channel", a.channel);
            m.addProperty("type", a.type);
            m.addProperty("time", a.time);
            m.addProperty("dev_time", a.time);
            list.add(m);
        }
        JsonObject o = ok();
        o.addProperty("count", matched.size());
        o.add("list", list);
        return o;
    }

    private JsonObject systemMessages(Map<String, String> p) throws ApiError {
        Account account = account(p);
        List<JsonObject> all = mSystemMessages.getOrDefault(account.user, new ArrayList<>());
        int start = intOf(p, "start", 0);
        int count = intOf(p, "count", 20);
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1 - start; i >= 0 && list.size() < count; i--) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", all.size());
        data.add("list", list);
        return ack(data);
    }

    /** A cloud storage service of an account; eseeid is null while it is idle (bound to no device). */
    private static final class CloudService {
        int cloudId;
        String owner;
        long start;
        int days;
        String eseeid;
        int channel;
        /** Recording to the cloud is switched off ("unbind"); the service stays on its channel. */
        boolean off;
    }

    private final List<CloudService> mCloudServices = new ArrayList<>();
    /** Each "bind"/"unbind" asked, as "method channels", accepted or not. */
    private final List<String> mCloudSwitches = new ArrayList<>();

    /** The cloud recording switches asked of the server so far ("unbind [0]", ...). */
    public synchronized List<String> cloudSwitches() {
        return new ArrayList<>(mCloudSwitches);
    }

    /**
     * The account holds an idle cloud storage service of days (what a past purchase leaves). Only a
     * test's own call does this: the server sells nothing, purchases answer unpaid.
     */
    public synchronized int grantIdleCloudService(String user, int days) {
        CloudService service = new CloudService();
        service.cloudId = (int) mNextId++;
        service.owner = user;
        service.start = now();
        service.days = days;
        mCloudServices.add(service);
        return service.cloudId;
    }

    /** The first service bound to a channel of a device (a channel may hold several), or null. */
    private CloudService boundService(String eseeid, int channel) {
        for (CloudService s : mCloudServices) {
            if (eseeid.equals(s.eseeid) && s.channel == channel) {
                return s;
            }
        }
        return null;
    }

    private JsonObject cloudServiceJson(CloudService s) {
        JsonObject bind = new JsonObject();
        bind.addProperty("state", s.eseeid == null ? 0 : 1);
        if (s.eseeid != null) {
            bind.addProperty("eseeid", s.eseeid);
            bind.addProperty("channel", s.channel);
        }
        JsonObject o = new JsonObject();
        o.addProperty("cloud_id", s.cloudId);
        o.addProperty("cloud_name", "cloud " + s.cloudId);
        if (s.eseeid != null) {
            o.addProperty("esee_id", s.eseeid);
            o.addProperty("channel", s.channel);
        }
        o.addProperty("cloud_starttime", s.start);
        o.addProperty("cloud_endtime", s.start + s.days * 24L * 3600);
        o.addProperty("cloud_days", s.days);
        o.addProperty("type_kind", 1);
        o.addProperty("cloud_video", 0);
        o.add("bind_status", bind);
        return o;
    }

    /**
     * Cloud storage: nothing is sold here (no trial either). The owner of a device may buy for each
     * of its channels (status 1); a device seen through a share is bound to another account
     * (status 0). Idle services of the account can be bound to the channels of its own devices.
     */
    private JsonObject ossCloud(String method, Map<String, String> p) throws ApiError {
        if (method == null) {
            throw new ApiError(INVALID_METHOD, "Invalid method");
        }
        switch (method) {
            case "status": {
                useNonce(p);
                Account account = account(p);
                Device device = visibleDevice(account, need(p, "eseeid"));
                JsonArray list = new JsonArray();
                for (int i = 0; i < device.channels; i++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("channel", i);
                    c.addProperty("status", device.owner.equals(account.user) ? 1 : 0);
                    c.addProperty("type", 0);
                    list.add(c);
                }
                JsonObject o = ok();
                o.add("list", list);
                return o;
            }
            case "trial_status": {
                Device device = visibleDevice(account(p), need(p, "eseeid"));
                JsonObject trial = new JsonObject();
                trial.addProperty("eseeid", device.eseeid);
                trial.addProperty("trial_status", 1);
                trial.addProperty("is_single", device.channels == 1);
                JsonArray list = new JsonArray();
                list.add(trial);
                JsonObject o = ok();
                o.add("list", list);
                return o;
            }
            case "eseeCloudList": {
                useNonce(p);
                Account account = account(p);
                JsonArray list = new JsonArray();
                for (CloudService s : mCloudServices) {
                    if (s.owner.equals(account.user) && (!p.containsKey("cloud_id") || p.get("cloud_id").equals(String.valueOf(s.cloudId)))) {
                        list.add(cloudServiceJson(s));
                    }
                }
                JsonObject o = ok();
                o.addProperty("count", list.size());
                o.add("list", list);
                return o;
            }
            case "cloudBind": {
                // cloudChannel: [{"cloud_id": service, "channel": channel of the device}]
                useNonce(p);
                Account account = account(p);
                Device device = ownDevice(account, need(p, "eseeid"));
                JsonArray binds = JsonParser.parseString(need(p, "cloudChannel")).getAsJsonArray();
                List<CloudService> services = new ArrayList<>();
                for (JsonElement e : binds) {
                    int cloudId = e.getAsJsonObject().get("cloud_id").getAsInt();
                    int channel = e.getAsJsonObject().get("channel").getAsInt();
                    CloudService service = null;
                    for (CloudService s : mCloudServices) {
                        if (s.cloudId == cloudId && s.owner.equals(account.user) && s.eseeid == null) {
                            service = s;
                        }
                    }
                    if (service == null || channel < 0 || channel >= device.channels) {
                        throw new ApiError(INVALID_PARAMS, "Cloud service or channel not available");
                    }
                    services.add(service);
                }
                for (int i = 0; i < services.size(); i++) {
                    services.get(i).eseeid = device.eseeid;
                    services.get(i).channel = binds.get(i).getAsJsonObject().get("channel").getAsInt();
                }
                return ok();
            }
            case "bind":
            case "unbind": {
                // channel: [channels of the device]; their services record to the cloud or stop.
                useNonce(p);
                mCloudSwitches.add(method + " " + p.get("channel"));
                Device device = ownDevice(account(p), need(p, "eseeid"));
                List<CloudService> services = new ArrayList<>();
                JsonArray list = new JsonArray();
                for (JsonElement e : JsonParser.parseString(need(p, "channel")).getAsJsonArray()) {
                    CloudService service = boundService(device.eseeid, e.getAsInt());
                    if (service == null) {
                        throw new ApiError(INVALID_PARAMS, "No cloud service on channel " + e.getAsInt());
                    }
                    services.add(service);
                    JsonObject c = new JsonObject();
                    c.addProperty("channel", e.getAsInt());
                    c.addProperty("status", "bind".equals(method) ? 1 : 0);
                    list.add(c);
                }
                for (CloudService service : services) {
                    service.off = "unbind".equals(method);
                }
                JsonObject o = ok();
                o.add("list", list);
                return o;
            }
            case "cloudUnBind": {
                // The services on these channels of the device become idle again.
                useNonce(p);
                Device device = ownDevice(account(p), need(p, "eseeid"));
                List<Integer> channels = new ArrayList<>();
                for (JsonElement e : JsonParser.parseString(need(p, "channels")).getAsJsonArray()) {
                    channels.add(e.getAsInt());
                }
                for (CloudService s : mCloudServices) {
                    if (device.eseeid.equals(s.eseeid) && channels.contains(s.channel)) {
                        s.eseeid = null;
                    }
                }
                return ok();
            }
            default:
                throw new ApiError(INVALID_METHOD, "Invalid method");
        }
    }

    private Device ownDevice(Account account, String eseeid) throws ApiError {
        Device device = visibleDevice(account, eseeid);
        if (!device.owner.equals(account.user)) {
            throw new ApiError(DEVICE_NOT_EXIST, "Esee ID not exists");
        }
        return device;
    }

    private Device visibleDevice(Account account, String eseeid) throws ApiError {
        for (Device d : visibleDevices(account.user)) {
            if (d.eseeid.equals(eseeid)) {
                return d;
            }
        }
        throw new ApiError(DEVICE_NOT_EXIST, "Esee ID not exists");
    }

    // ---------------------------------------------------------------- cloud recordings

    /**
     * The storage bucket of cloud recordings, served on this port under /cloud-record as the
     * storage service answers a client (list objects by prefix after a marker, get an object);
     * the request signature is taken as given.
     */
    private static final String RECORD_BUCKET = "cloud-record";
    private static final int SEGMENT_SECONDS = 10;
    /** Objects of the bucket by key: each recording's playlist and its segments. */
    private final java.util.TreeMap<String, byte[]> mRecordObjects = new java.util.TreeMap<>();

    private static java.text.SimpleDateFormat gmt(String pattern) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.ENGLISH);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        return format;
    }

    /** Where a device's channel keeps its recordings: record/<owner's id>/<eseeid>/<channel>. */
    private String recordFolder(Device device, int channel) {
        return "record/" + mAccounts.get(device.owner).userId + "/" + device.eseeid + "/" + channel;
    }

    /**
     * The camera eseeid uploads a recording of seconds from start (its wall clock, seconds) on a
     * channel. Kept only while a cloud service is bound to that channel; returns whether it was.
     * A playlist <day>/m3u8/<start>_<end>.m3u8 (yyyyMMddHHmmss) of 10 s segments in <day>/ts/.
     */
    public synchronized boolean uploadCloudRecording(String eseeid, int channel, long start, int seconds) {
        Device device = null;
        for (Device d : mDevices.values()) {
            if (d.eseeid.equals(eseeid)) {
                device = d;
            }
        }
        if (device == null || boundService(eseeid, channel) == null) {
            return false;
        }
        String name = gmt("yyyyMMddHHmmss").format(start * 1000) + "_" + gmt("yyyyMMddHHmmss").format((start + seconds) * 1000);
        String day = recordFolder(device, channel) + "/" + gmt("yyyyMMdd").format(start * 1000);
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n");
        for (int i = 0; i * SEGMENT_SECONDS < seconds; i++) {
            // one transport-stream packet a segment, sync byte first
            byte[] packet = new byte[188];
            packet[0] = 0x47;
            mRecordObjects.put(day + "/ts/" + name + "_" + i + ".ts", packet);
            playlist.append("#EXTINF:").append(Math.min(SEGMENT_SECONDS, seconds - i * SEGMENT_SECONDS))
                    .append(",\n../ts/").append(name).append("_").append(i).append(".ts\n");
        }
        playlist.append("#EXT-X-ENDLIST\n");
        mRecordObjects.put(day + "/m3u8/" + name + ".m3u8", playlist.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** A temporary token to read a channel's recordings: only for a channel with cloud service. */
    private JsonObject recordToken(String method, Map<String, String> p) throws ApiError {
        if (!"gettoken".equals(method)) {
            throw new ApiError(INVALID_METHOD, "Invalid method");
        }
        useNonce(p);
        Device device = visibleDevice(account(p), need(p, "eseeid"));
        int channel = intOf(p, "channel", 0);
        if (boundService(device.eseeid, channel) == null) {
            throw new ApiError(3702, "deviceCloud is not binding");
        }
        JsonObject o = ok();
        o.addProperty("endpoint", mBaseUrl);
        o.addProperty("bucket", RECORD_BUCKET);
        o.addProperty("accessKeyId", "STS." + hex(8));
        o.addProperty("accessKeySecret", hex(16));
        o.addProperty("securityToken", hex(32));
        o.addProperty("usr_id", String.valueOf(mAccounts.get(device.owner).userId));
        o.addProperty("prefix", "record");
        o.addProperty("channel", channel);
        return o;
    }

    private void handleRecordBucket(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        // Neither a signature nor an authorization header is read, so any request is served
        // however it is signed; an object storage service refuses a request whose signature does
        // not match with 403.
        String key = exchange.getRequestURI().getPath().substring(RECORD_BUCKET.length() + 1).replaceFirst("^/", "");
        int status = 200;
        byte[] out;
        synchronized (this) {
            if (key.isEmpty()) {
                String prefix = p.getOrDefault("prefix", "");
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListBucketResult><Name>")
                        .append(RECORD_BUCKET).append("</Name><Prefix>").append(prefix).append("</Prefix><Marker>")
                        .append(p.getOrDefault("marker", "")).append("</Marker><MaxKeys>1000</MaxKeys><IsTruncated>false</IsTruncated>");
                // Every key after the marker that starts with the prefix goes into this one reply.
                // Max-keys and delimiter are ignored, IsTruncated is always false and LastModified
                // is one fixed value for all objects. An object storage service stops at max-keys
                // (at most 1000) and marks such a reply truncated. Given a delimiter, it folds
                // keys into CommonPrefixes, and it reports each object's own upload time.
                for (Map.Entry<String, byte[]> e : mRecordObjects.tailMap(p.getOrDefault("marker", ""), false).entrySet()) {
                    if (e.getKey().startsWith(prefix)) {
                        xml.append("<Contents><Key>").append(e.getKey())
                                .append("</Key><LastModified>2024-01-01T00:00:00.000Z</LastModified><ETag>\"")
                                .append(md5(e.getValue())).append("\"</ETag><Type>Normal</Type><Size>").append(e.getValue().length)
                                .append("</Size><StorageClass>Standard</StorageClass></Contents>");
                    }
                }
                out = xml.append("</ListBucketResult>").toString().getBytes(StandardCharsets.UTF_8);
            } else if (mRecordObjects.containsKey(key)) {
                // The object is always sent whole with status 200 because a Range header is
                // ignored here; an object storage service answers a byte range with 206 and only
                // those bytes.
                out = mRecordObjects.get(key);
            } else {
                status = 404;
                out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Key>"
                        + key + "</Key></Error>").getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", key.isEmpty() || status == 404 ? "application/xml" : "application/octet-stream");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A 4G SIM card in a device, as its operator keeps it: flow in MB, times in seconds. */
    private static final class SimCard {
        String iccid;
        String phone;
        float total;
        float used;
        long start;
        long stop;
    }

    private final Map<String, SimCard> mSimCards = new HashMap<>();

    /** The operator puts a SIM card with a package of totalMb for days into the device eseeid. */
    public synchronized void issueSimCard(String eseeid, String iccid, String phone, float totalMb, int days) {
        SimCard card = new SimCard();
        card.iccid = iccid;
        card.phone = phone;
        card.total = totalMb;
        card.start = now();
        card.stop = card.start + days * 24L * 3600;
        mSimCards.put(eseeid, card);
    }

    /** The device used usedMb of its card's package so far. */
    public synchronized void useSimFlow(String eseeid, float usedMb) {
        mSimCards.get(eseeid).used = usedMb;
    }

    /** A device's card: its balance, or its bought package; ack 506 for a device with no card. */
    private JsonObject simCard(String path, Map<String, String> p) {
        SimCard card = mSimCards.get(p.getOrDefault("eseeid", ""));
        String iccid = p.getOrDefault("iccid", "");
        if (card == null || (!iccid.isEmpty() && !iccid.equals(card.iccid))) {
            JsonObject o = new JsonObject();
            o.addProperty("ack", "506");
            o.addProperty("msg", "No such card");
            return o;
        }
        JsonObject d = new JsonObject();
        d.addProperty("packageId", card.iccid + "-1");
        d.addProperty("totalFlow", card.total);
        d.addProperty("usedFlow", card.used);
        d.addProperty("stopTime", card.stop);
        if (path.endsWith("getCardBoughtPackageList")) {
            d.addProperty("packageName", (int) card.total + " MB");
            d.addProperty("status", card.used >= card.total ? 2 : 1);
            d.addProperty("startTime", String.valueOf(card.start));
            JsonArray list = new JsonArray();
            list.add(d);
            return ack(list);
        }
        d.addProperty("cardStatus", 0);
        d.addProperty("notUsedFlow", Math.max(0, card.total - card.used));
        d.addProperty("startTime", card.start);
        d.addProperty("phoneNum", card.phone);
        d.addProperty("iccid", card.iccid);
        d.addProperty("isOnLine", 1);
        d.addProperty("canRecharge", 1);
        JsonObject recharge = new JsonObject();
        recharge.addProperty("type", 1);
        d.add("rechargeType", recharge);
        return ack(d);
    }

    /** Orders placed on the store page (order id to its order string); none is ever paid. */
    private final Map<String, String> mOrders = new HashMap<>();

    /**
     * The store page (served by the cloud, not the app) places an order of a plan of days for a
     * channel of a device the user sees, and hands its id to the app's pay buttons.
     */
    public synchronized String placeOrder(String user, String eseeid, int channel, int days) {
        try {
            visibleDevice(mAccounts.get(user), eseeid);
        } catch (ApiError e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        String orderId = String.valueOf(mNextId++);
        mOrders.put(orderId, "out_trade_no=" + orderId + "&subject=cloud " + days + " days&eseeid=" + eseeid
                + "&channel=" + channel);
        return orderId;
    }

    /** Signing an order gives its order string and a sign over it; payment checks answer unpaid. */
    private JsonObject payQuery(String method, Map<String, String> p) throws ApiError {
        if ("orderSign".equals(method)) {
            useNonce(p);
            String order = mOrders.get(need(p, "order_id"));
            if (order == null) {
                throw new ApiError(INVALID_PARAMS, "No such order");
            }
            String content = "app_id=" + p.getOrDefault("app_bundle", "") + "&" + order;
            JsonObject o = ok();
            o.addProperty("order_sign", content + "&sign=" + md5(content));
            return o;
        }
        if (!"pay_check".equals(method) && !"orderquery".equals(method)) {
            throw new ApiError(INVALID_METHOD, "Invalid method");
        }
        useNonce(p);
        JsonObject o = ok();
        o.addProperty("msg", 0);
        o.addProperty("errMsg", "NOTPAY");
        return o;
    }

    // ---------------------------------------------------------------- captcha, releases, binding

    private Binary binary(String path) throws IOException {
        if ("/NewAppApi/Captcha/getCaptcha".equals(path)) {
            return captcha();
        }
        if ("/cognito/login/page".equals(path)) {
            return new Binary("text/html; charset=utf-8", SIGN_IN_PAGE.getBytes(StandardCharsets.UTF_8), null, null);
        }
        if (mAdImages.containsKey(path)) {
            return new Binary("image/png", mAdImages.get(path), null, null);
        }
        if (mToneFiles.containsKey(path)) {
            return new Binary("audio/mpeg", mToneFiles.get(path), null, null);
        }
        if (path.startsWith("/app/apk/")) {
            for (Release r : mReleases) {
                if (path.equals("/app/apk/" + r.apkName)) {
                    return new Binary("application/vnd.android.package-archive", r.apk, null, null);
                }
            }
        }
        return null;
    }

    /** Slider captcha: a wall across the middle of the image with one gap; the ball must pass it. */
    private Binary captcha() throws IOException {
        Captcha captcha = new Captcha();
        captcha.target = CAPTCHA_GAP + mRandom.nextInt(CAPTCHA_WIDTH - 2 * CAPTCHA_GAP);
        captcha.expiresAt = now() + CAPTCHA_LIFETIME;
        String token = hex(16);
        mCaptchas.put(token, captcha);
        BufferedImage image = new BufferedImage(CAPTCHA_WIDTH, CAPTCHA_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE3F2FD));
        g.fillRect(0, 0, CAPTCHA_WIDTH, CAPTCHA_HEIGHT);
        int wallTop = CAPTCHA_HEIGHT / 2 - 10;
        g.setColor(new Color(0x37474F));
        g.fillRect(0, wallTop, CAPTCHA_WIDTH, 20);
        g.setColor(new Color(0x66BB6A));
        g.fillRect(captcha.target - CAPTCHA_GAP / 2, wallTop, CAPTCHA_GAP, 20);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Binary("image/png", png.toByteArray(), "captcha_token", token);
    }

    /** The newest published release above the asked version; forced when any release above it is. */
    private JsonObject appUpdate(Map<String, String> p) throws ApiError {
        String current = need(p, "version");
        Release newest = null;
        boolean force = false;
        for (Release r : mReleases) {
            if (compareVersions(r.version, current) > 0) {
                force |= r.force;
                if (newest == null || compareVersions(r.version, newest.version) > 0) {
                    newest = r;
                }
            }
        }
        JsonObject o = ok();
        o.addProperty("upgrade", newest == null ? 0 : 1);
        o.addProperty("version", newest == null ? current : newest.version);
        if (newest != null) {
            o.addProperty("url", baseUrl() + "/app/apk/" + newest.apkName);
            o.addProperty("des", newest.des);
            o.addProperty("force", force ? 1 : 0);
        }
        return o;
    }

    /** Compares dotted versions number by number ("3.10" is newer than "3.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    /** Binding a mail: a code goes to the new address; unbinding: a code goes to the bound one. */
    private JsonObject mail(String method, Map<String, String> p) throws ApiError {
        if (method == null) {
            throw new ApiError(INVALID_METHOD, "Invalid method");
        }
        Account account = account(p);
        switch (method) {
            case "set_verify": {
                String mail = need(p, "mail");
                if (takenByOther(account, mail)) {
                    throw new ApiError(MAIL_TAKEN, "this email has been bound or register by someone");
                }
                account.pendingMail = mail;
                sendCode(mail, "bindmail");
                return ok();
            }
            case "verify_number": {
                String mail = account.pendingMail;
                if (mail == null) {
                    throw new ApiError(VERIFY_CODE_ERROR, "Verify code error");
                }
                checkCode(mail, need(p, "active_code"), "bindmail", VERIFY_CODE_ERROR, CODE_OUT_OF_DATE);
                if (takenByOther(account, mail)) {
                    throw new ApiError(MAIL_TAKEN, "this email has been bound or register by someone");
                }
                account.email = mail;
                account.pendingMail = null;
                return ok();
            }
            case "unbind": {
                if (account.email.isEmpty()) {
                    throw new ApiError(MAIL_NOT_BOUND, "No email bound");
                }
                sendCode(account.email, "unbindmail");
                return ok();
            }
            case "unBindVerify": {
                if (account.email.isEmpty()) {
                    throw new ApiError(MAIL_NOT_BOUND, "No email bound");
                }
                checkCode(account.email, need(p, "active_code"), "unbindmail", VERIFY_CODE_ERROR, CODE_OUT_OF_DATE);
                account.email = "";
                return ok();
            }
            default:
                throw new ApiError(INVALID_METHOD, "Invalid method");
        }
    }

    /**
     * Binding a phone: bverify/ubverify (captcha checked) send a code by SMS and reply a token;
     * bind/unbind take that token with the code.
     */
    private JsonObject mobile(String method, Map<String, String> p) throws ApiError {
        if (method == null) {
            throw new ApiError(INVALID_METHOD, "Invalid method");
        }
        switch (method) {
            case "bverify":
            case "ubverify": {
                useNonce(p);
                Account account = account(p);
                checkCaptcha(p);
                PhoneVerify verify = new PhoneVerify();
                verify.user = account.user;
                if ("bverify".equals(method)) {
                    verify.mobile = need(p, "mobile");
                    if (takenByOther(account, verify.mobile)) {
                        throw new ApiError(PHONE_TAKEN, "Mobile phone number has been binding");
                    }
                    verify.purpose = "bindphone";
                } else {
                    if (account.mobile.isEmpty()) {
                        throw new ApiError(PHONE_NOT_BOUND, "No mobile phone bound");
                    }
                    verify.mobile = account.mobile;
                    verify.purpose = "unbindphone";
                }
                sendCode(verify.mobile, verify.purpose);
                String token = hex(12);
                mPhoneVerifies.put(token, verify);
                JsonObject o = ok();
                o.addProperty("token", token);
                return o;
            }
            case "bind":
            case "unbind": {
                Account account = account(p);
                PhoneVerify verify = mPhoneVerifies.get(need(p, "token"));
                String purpose = "bind".equals(method) ? "bindphone" : "unbindphone";
                if (verify == null || !verify.user.equals(account.user) || !verify.purpose.equals(purpose)) {
                    throw new ApiError(PHONE_CODE_ERROR, "Verification code error");
                }
                checkCode(verify.mobile, need(p, "verify_code"), purpose, PHONE_CODE_ERROR, PHONE_CODE_EXPIRED);
                mPhoneVerifies.remove(p.get("token"));
                if ("bind".equals(method)) {
                    if (takenByOther(account, verify.mobile)) {
                        throw new ApiError(PHONE_TAKEN, "Mobile phone number has been binding");
                    }
                    account.mobile = verify.mobile;
                } else {
                    account.mobile = "";
                }
                return ok();
            }
            default:
                throw new ApiError(INVALID_METHOD, "Invalid method");
        }
    }

    /** Deletes the account with its sessions, its devices and the shares to and from it. */
    private JsonObject deleteAccount(Map<String, String> p) throws ApiError {
        Account account = account(p);
        String user = account.user;
        mAccounts.remove(user);
        mSessions.values().removeIf(s -> s.user.equals(user));
        mDevices.values().removeIf(d -> d.owner.equals(user));
        mShares.values().removeIf(s -> s.receiver.equals(user) || !mDevices.containsKey(s.deviceId));
        mSystemMessages.remove(user);
        mPhoneVerifies.values().removeIf(v -> v.user.equals(user));
        return ack(null);
    }
}
