/*
 * Loads native ads for one or more placements and turns the server's JSON into ad objects and
 * views for the caller. loadAd allows one request per 20 seconds. It then sends a request carrying
 * a QR-code map, or one rebuilt from a map saved in shared preferences. Failing both, it replays a
 * cached response or issues a fresh request. Results arrive in response and fail, which branch on
 * the request id; loadCachedAd also calls response directly with a stored result. Parsed ads are
 * kept per placement for later click and exposure reports, and requestInfo carries session data
 * between the response handling and fillAdData.
 */
package com.ab.ads.abnativead;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ab.ads.AdErrorCodes;
import com.ab.ads.AdRequestContext;
import com.ab.ads.AdRequestFacade;
import com.ab.ads.ErrorBuilder;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.bellalor.BellaLorManager;
import com.ab.ads.bellalor.BellaLorManager;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.ABAdFrequencyResult;
import com.ab.ads.entity.AdCacheBean;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdReportEntity;
import com.ab.ads.entity.ABAdInfo2;
import com.ab.ads.entity.ReportType;
import com.ab.ads.entity.express.ExpressAdBean;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.ABDateUtils;
import com.bellalor.commonlib.utils.JsonUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLoader extends AdRequestContext {

    /**
     * Loader attached as native unit and click listener to every ABAdNative and NativeAdView that
     * fillAdData builds, so loadAd must set it before any response is parsed.
     */
    private NativeAdLoader parentLoader;
    /**
     * Tag for loader-level log lines; nativeAdTag is used by loadAd, reportClick and
     * reportImpression.
     */
    private static final String loaderTag = com.StringDecoder.decode(new byte[]{}, "") + NativeAdLoader.class.getSimpleName();
    private static final String nativeAdTag = ABAdNative.class.getSimpleName();

    /**
     * elapsedRealtime of the last accepted loadAd call; zero means no request yet, so the first
     * call is never throttled.
     */
    private long lastRequestTime = 0;
    private long loadCount = 0;

    /**
     * Placement id to parsed ad, filled by response; reportClick, reportImpression and
     * getClickLink2 dereference entries from here, so a placement must be parsed before those are
     * called.
     */
    private Map<String, ABAdInfo2> adsByPlacement;//平台，广告数据
    private List<ABAdData> adDataList;
    /**
     * Appended to on each fillAdData call and returned as the live list by initialize, so repeated
     * loads on one loader accumulate entries.
     */
    private List<ABAdNative> nativeAds;
    /**
     * Views built alongside nativeAds, one per fillAdData call, in the same order.
     */
    private List<NativeAdView> nativeAdWrappers;
    /**
     * Set to true for a placement once the 106 request succeeds; reportImpression then skips that
     * placement.
     */
    private Map<String, Boolean> exposedPlacements;
    /**
     * Session data for the current request, replaced from the tag in response and fail; fillAdData
     * writes frequency data into it, so it must be non-null before parsing.
     */
    private AdData requestInfo;

    private Map<NativeAdLoader, WeakReference<View>> viewRefs = new HashMap<>();
    private WeakHashMap<View, NativeAdLoader> viewOwners = new WeakHashMap<>();
    private Context context;
    /**
     * Reassigned in response from the tag, then reset to the first platform id; fillAdData uses it
     * when setting status.
     */
    private String placementKey;
    /**
     * Data object of the last 105 response, reused as the JSON source when a 111 response is
     * filled.
     */
    private JSONObject lastResponse;

    /**
     * Request helper built with this loader as its request context; every network request and
     * report in this class goes through it.
     */
    private AdRequestFacade adRequester;

    /**
     * Passes the placement sequence, protocol flag and listener to the base class and creates the
     * maps and lists used later, so none of them is null when responses arrive.
     */
    public NativeAdLoader(Context context, List<String> placementSequence,
            boolean supportProtocol, AdRequestCallback requestListener) {
        super(context, placementSequence, supportProtocol, requestListener);
        adsByPlacement = new HashMap<>();
        adDataList = new ArrayList<>();
        nativeAds = new ArrayList<>();
        nativeAdWrappers = new ArrayList<>();
        adRequester = new AdRequestFacade(this);
        exposedPlacements = new HashMap<>();
        this.context = context;
    }

    public void loadAd(NativeAdLoader parentLoader, ABAdSlot slot, AdData slotInfo) {
        // Stored per call, replacing any earlier parent, before any request is made.
        this.parentLoader = parentLoader;

        LogUtils.d(nativeAdTag, com.StringDecoder
                .decode(new byte[]{}, "")
                + getPlatformIds(), false);

        // Throttle: with the last accepted request at 100000 ms and now at 112500 ms, 12500 ms
        // have passed. That gives remaining = 20000 - 112500 + 100000 = 7500 ms, which goes to
        // handleFailure with error code 9.
        if (lastRequestTime != 0
                && (SystemClock.elapsedRealtime() - lastRequestTime) < 20 * 1000) {
            int remaining = (int)
                    (20 * 1000 - SystemClock.elapsedRealtime() + lastRequestTime);
            handleFailure(new ErrorBuilder(9).setMessage(
                    com.StringDecoder.decode(new byte[]{}, "") + remaining
                            + com.StringDecoder.decode(new byte[]{}, "")),
                    "", false);
            LogUtils.e(nativeAdTag, com.StringDecoder.decode(new byte[]{}, "") + remaining +
                    com.StringDecoder.decode(new byte[]{}, "") + getPlatformIds()
                    + com.StringDecoder.decode(new byte[]{}, ""), false);
            // Returns without touching lastRequestTime, so the 20-second window keeps counting
            // from the last accepted request, not from rejected calls.
            return;
        } else {
            // Only an accepted request restarts the throttle window.
            lastRequestTime = SystemClock.elapsedRealtime();
        }

        // Base-class start runs before any request or cache replay below.
        super.start();
        // Stays empty when there are no platform ids; otherwise the first id keys the cache and
        // the saved-map lookups.
        String placementId = "";
        if (getPlatformIds() != null && getPlatformIds().size() > 0) {
            placementId = getPlatformIds().get(0);
        }
        // A QR-code map held by the cache manager takes priority over both the saved map and the
        // cache. The status for the empty key is set to 1 and the saved scheme preference is
        // cleared.
        if (BellaLorManager.getInstance().getCacheManager().getQRCodeMap() != null) {
            LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), true);
            adRequester
                    .requestRewardVideo("", getPlatformIds(), isEnabled(), BellaLorManager.getInstance().getCacheManager().getQRCodeMap(), slot, slotInfo);
            setStatus("", 1);
            SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_SCHEME_URL, "");
        } else {
            // Saved JSON map from shared preferences; empty means none is pending, so the cached
            // or fresh path is taken.
            String url = SharePreferUtil.getString(ABConstants.AB_SP_KEY.AB_SCHEME_URL, "");
            if (TextUtils.isEmpty(url)) {
                loadCachedAd(placementId, slot, slotInfo);
            } else {
                try {
                    Gson gson = new Gson();
                    // Expected shape is placement id to a string map holding a uri and a create
                    // time.
                    Map<String, Map<String, String>> qrcodeMap = gson
                            .fromJson(url, new TypeToken<Map<String, Map<String, String>>>() {
                            }.getType());
                    if (qrcodeMap != null) {
                        Map<String, String> uriPlatMap = qrcodeMap.get(placementId);
                        if (uriPlatMap != null) {
                            String uri = uriPlatMap.get(com.StringDecoder.decode(new byte[]{}, ""));
                            String createTime = uriPlatMap.get(com.StringDecoder
                                    .decode(new byte[]{}, ""));
                            String nowTime = System.currentTimeMillis() + "";
                            // Long.parseLong throws on a missing or non-numeric time; the catch
                            // below then falls back to loadCachedAd. A missing uri likewise ends
                            // up in the catch.
                            boolean x = ABDateUtils.getTimeMinDef(Long.parseLong(createTime),
                                    Long.parseLong(nowTime));
                            // When the uri matches and the time check returns false, two entries
                            // are stripped from the placement's map. The whole map is then sent
                            // with the request, and the preference is cleared.
                            if (uri.equals(com.StringDecoder.decode(new byte[]{},
                                    "")) && !x) {
                                uriPlatMap.remove(com.StringDecoder.decode(new byte[]{}, ""));
                                uriPlatMap.remove(com.StringDecoder.decode(new byte[]{}, ""));
                                LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), true);
                                adRequester
                                        .requestRewardVideo("", getPlatformIds(),
                                                isEnabled(), qrcodeMap, slot, slotInfo);
                                setStatus("", 1);
                                SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_SCHEME_URL, "");
                                return;
                            } else {
                                // The preference is cleared on this branch too, so a saved map is
                                // consulted at most once.
                                SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_SCHEME_URL, "");
                            }
                        }
                    }
                    // Reached when the saved map has no entry for the placement or the check above
                    // did not match.
                    loadCachedAd(placementId, slot, slotInfo);
                } catch (Exception e) {
                    // Any failure here, including malformed JSON from Gson, falls back to the
                    // cache or a fresh request.
                    LogUtils.e(Log.getStackTraceString(e), true);
                    loadCachedAd(placementId, slot, slotInfo);
                }
            }
        }

    }

    void loadCachedAd(String placementId, ABAdSlot slot, AdData slotInfo) {
        // Cache entries are keyed by placement id; a null bean means nothing is stored for it.
        AdCacheBean adCacheBean = BellaLorManager.getInstance().getCacheManager().getCacheBean(placementId);
        if (adCacheBean != null) {
            JSONObject cacheAd = JsonUtils.getJSONObeject(adCacheBean.getAdJson());
            LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), true);
            // Replays the stored request id, JSON, raw response and tag through response, so
            // cached and network results go through the same parsing.
            response(adCacheBean.getRequestId(), cacheAd,
                    adCacheBean.getRawResponse(), adCacheBean.getTag());
            LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), true);
        } else {
            LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), true);
            // No cache entry: a fresh request without any QR-code map, and the status for the
            // empty key is set to 1.
            adRequester
                    .requestRewardVideo("", getPlatformIds(), isEnabled(), null, slot,
                            slotInfo);
            setStatus("", 1);
        }
    }

    private ABAdInfo2 getAdByPlacement(String platformId) {
        // Returns null for a placement that response has not stored.
        return adsByPlacement.get(platformId);
    }

    /**
     * 上报广告点击事件
     */
    public void reportClick(final String placementId, AdData info,
            int actionType,
            int x,
            int y,
            int x2,
            int y2,
            int sw,
            int sh
    ) {
        // Reports a click for a placement parsed earlier by response. clearState runs before the
        // report is sent.
        clearState();
        LogUtils.d(nativeAdTag, com.StringDecoder.decode(new byte[]{}, "") + placementId, false);
        // Sends the stored click link with two touch points (x, y and x2, y2), the sizes sw and
        // sh, and the action type. An unknown placement throws NullPointerException here.
        adRequester
                .reportUrlEvent(getAdByPlacement(placementId).getClickLink(), info, x, y, x2, y2,
                        sw,
                        sh, actionType, placementId);
        // A second clearState runs only when the placement's status is neither 4 nor 5.
        if (4 != getStatus(placementId)
                && 5 != getStatus(placementId)) {
            clearState();
        }
    }

    public String getClickLink2(final String placementId) {
        // Same lookup as reportClick; throws NullPointerException if the placement was never
        // parsed.
        return getAdByPlacement(placementId).getClickLink();
    }

    /**
     * 上报广告曝光
     */
    public void reportImpression(View view, final String placementId, AdData info) {
        // A placement with no entry counts as not exposed.
        boolean isExpose = exposedPlacements.get(placementId) != null ? exposedPlacements
                .get(placementId) : false;
        // Status 9 is set before the report is sent, so later calls for the same placement skip
        // it. A placement marked by a successful 106 response is skipped as well.
        if (getStatus(placementId) != 9 && !isExpose) {
            LogUtils.e(nativeAdTag, com.StringDecoder.decode(new byte[]{}, ""), true);
            setStatus(placementId, 9);
            // The two-element tag is placement id then impression id, matching the list branch in
            // response, which reads them back as placementKey and placementId.
            List<String> v = new ArrayList<>();
            v.add(placementId);
            v.add(getAdByPlacement(placementId).getImpId());
            adRequester
                    .reportExposure(getAdByPlacement(placementId).getImpressionLink(), info, v);
        }
    }

    @Override
    public void response(int requestId, Object jsonStr, String rawResponse, Object tag) {
        // The base class handles the response first; the tag is then decoded by its runtime type:
        // String, a two-element list, a Gson LinkedTreeMap, or AdData in the 105 and 106 cases.
        super.response(requestId, jsonStr, rawResponse, tag);
        String placementId = null;
        if (tag instanceof String) {
            placementKey = (String) tag;
        } else {
            if (tag instanceof List) {
                try {
                    List<String> v = (List<String>) tag;
                    // Lists of any other size leave both placementKey and placementId unchanged.
                    if (v.size() == 2) {
                        placementKey = v.get(0);
                        placementId = v.get(1);
                    }
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e), true);
                }
            } else if (tag instanceof LinkedTreeMap) {
                // A Gson-decoded map tag yields a new requestInfo whose request id and report
                // entity come from the map and its nested request-content map.
                LinkedTreeMap map = (LinkedTreeMap) tag;
                map.get(com.StringDecoder.decode(new byte[]{}, ""));
                map.get(com.StringDecoder.decode(new byte[]{}, ""));
                LinkedTreeMap<String, Object> requestContent = (LinkedTreeMap<String, Object>) map
                        .get(com.StringDecoder.decode(new byte[]{}, ""));
                requestInfo = new AdData();
                requestInfo
                        .setRequestId((String) map.get(com.StringDecoder.decode(new byte[]{}, "")));
                requestInfo.setRequestId((String) map.get(com.StringDecoder.decode(new byte[]{}, "")));

                AdReportEntity arr = new AdReportEntity();
                arr.setValue((String) requestContent.get(com.StringDecoder.decode(new byte[]{}, "")));
                arr.setValue((String) requestContent.get(com.StringDecoder.decode(new byte[]{}, "")));
                arr.setValue((String) requestContent.get(com.StringDecoder.decode(new byte[]{}, "")));
                arr.setValue((String) requestContent.get(com.StringDecoder.decode(new byte[]{}, "")));
                arr.setValue((String) requestContent.get(com.StringDecoder.decode(new byte[]{}, "")));
                requestInfo.setAdSource(arr);
            }
        }
        // Requires at least one platform id: ids.get(0) throws on an empty list, and placementKey
        // is reset to the first id whatever the tag set.
        List<String> ids = getPlatformIds();
        placementKey = ids.get(0);
        switch (requestId) {
            // Parses jsonStr as an ExpressAdBean and fills an ad from lastResponse, so an earlier
            // 105 response must have stored it. The success callbacks fire because isSuccessAdData
            // is true.
            case 111:
                LogUtils.d(loaderTag,
                        com.StringDecoder.decode(new byte[]{}, ""),
                        true);
                LogUtils.e(loaderTag, com.StringDecoder.decode(new byte[]{}, "") + (JSONObject) jsonStr,
                        true);
                ABAdData alias = new ABAdData();
                Gson gson = new Gson();
                ExpressAdBean expressAdBean = gson
                        .fromJson(jsonStr.toString(), ExpressAdBean.class);
                if (ids.size() > 0) {
                    fillAdData(expressAdBean, alias, lastResponse, ids.get(0), true);
                }
                break;
            case 106:
                // An AdData tag becomes the session; its slot id and request id pick the placement
                // and the cache entry to delete.
                if (tag instanceof AdData) {
                    requestInfo = (AdData) tag;
                    setSession(requestInfo);
                    placementKey = requestInfo.getSlotId();
                    placementId = requestInfo.getRequestId();
                    LogUtils.e(com.StringDecoder.decode(new byte[]{}, "")
                            + ((AdData) tag).getPlacementId(), true);
                }
                LogUtils.d(loaderTag,
                        com.StringDecoder.decode(new byte[]{}, ""), true);
                // Marks the placement exposed, sets status 2 and deletes its cache entry, so
                // loadCachedAd no longer finds that stored ad.
                exposedPlacements.put(placementKey, true);
                setStatus(placementKey, 2);
                BellaLorManager.getInstance().getCacheManager().deleteCacheAd(placementKey, placementId);

                // Tags the report entity with the exposure type and sends it through the reporter;
                // requestInfo must be non-null at this point.
                requestInfo.getAdSource().setValue(ReportType.EXPOSURE.getReportType());
                requestInfo.setAdSource(requestInfo.getAdSource());
                BellaLorManager.getInstance().getReporter().report(requestInfo.getAdSource(), requestInfo);
                break;
            case 105:
                try {
                    // An AdData tag becomes requestInfo. Otherwise an existing requestInfo is
                    // kept, or a new one is created, so fillAdData always has one to write into.
                    if (tag instanceof AdData) {
                        requestInfo = (AdData) tag;
                        setSession(requestInfo);
                        LogUtils.e(com.StringDecoder.decode(new byte[]{}, "")
                                + ((AdData) tag).getPlacementId(), true);
                    } else {
                        if (requestInfo == null) {
                            requestInfo = new AdData();
                        }
                        setSession(new AdData());
                    }
                    JSONObject data = (JSONObject) jsonStr;
                    // Kept for a later 111 response, which fills its ad from this object.
                    lastResponse = data;
                    LogUtils.e(loaderTag,
                            com.StringDecoder.decode(new byte[]{}, "")
                                    + ids.size() + com.StringDecoder
                                    .decode(new byte[]{}, "") + jsonStr, true);

                    // With several placements, data holds one object per platform id, keyed by
                    // that id. getJSONObject throws JSONException for a missing key, which the
                    // catch turns into onError and onFailure.
                    if (ids.size() > 1) {
                        // 多广告位都将由此进入
                        for (int i = 0; i < ids.size(); i++) {
                            if (data != null && !com.StringDecoder
                                    .decode(new byte[]{},
                                            "")
                                    .equals(data.toString())
                                    && !StringUtils.isEmpty(data.toString())) {
                                // Each placement's ad info is parsed separately; its impression id
                                // becomes the request id even when the ad was not delivered.
                                JSONObject adInfo = data.getJSONObject(ids.get(i));
                                ABAdInfo2 ad = parseAdBean(adInfo);
                                if (ad != null) {
                                    requestInfo.setRequestId(ad.getImpId());
                                }
                                if (ad != null && ad.isAdGet()) {
                                    requestInfo.setToken(
                                            com.StringDecoder
                                                    .decode(new byte[]{}, ""));

                                    ad.setPlacementId(ids.get(i));
                                    adsByPlacement.put(ids.get(i), ad);
                                    // Only the last index passes true, so the success callbacks
                                    // fire once. With ids [a, b, c] that happens at i = 2, and
                                    // only if a and b were parsed too.
                                    parseAdData(adInfo, ids.get(i), i == ids.size() - 1);
                                } else {
                                    if (getListenerRef().get() != null) {
                                        requestInfo.setToken(
                                                com.StringDecoder
                                                        .decode(new byte[]{}, ""));
                                        getListenerRef().get().onError(AdErrorCodes.ERROR_CODE,
                                                AdErrorCodes.ERROR_MESSAGE);
                                        getListenerRef().get()
                                                .onFailure(this, AdErrorCodes.ERROR_CODE,
                                                        AdErrorCodes.ERROR_MESSAGE);
                                    }
                                    // The first placement without a delivered ad reports one error
                                    // and failure and stops the loop; later placements are not
                                    // parsed.
                                    break;
                                }
                            } else {
                                if (getListenerRef().get() != null) {
                                    requestInfo.setToken(
                                            com.StringDecoder
                                                    .decode(new byte[]{}, ""));
                                    getListenerRef().get().onError(AdErrorCodes.ERROR_CODE,
                                            AdErrorCodes.ERROR_MESSAGE);
                                    getListenerRef().get()
                                            .onFailure(this, AdErrorCodes.ERROR_CODE,
                                                    AdErrorCodes.ERROR_MESSAGE);
                                    // The break sits inside the listener check, so with no
                                    // listener the loop goes on to the next id.
                                    break;
                                }
                            }
                        }
                    } else {
                        LogUtils.e(loaderTag,
                                com.StringDecoder.decode(new byte[]{}, ""), true);
                        if (data != null && !com.StringDecoder
                                .decode(new byte[]{}, "")
                                .equals(data.toString())
                                && !StringUtils.isEmpty(data.toString())) {
                            // Single placement: the whole data object is the ad.
                            ABAdInfo2 ad = parseAdBean(data);
                            if (ad != null) {
                                requestInfo.setRequestId(ad.getImpId());
                            }
                            if (ad != null && ad.isAdGet()) {
                                requestInfo.setToken(
                                        com.StringDecoder.decode(new byte[]{},
                                                ""));

                                final String impId = ad.getImpId();
                                // Only an ad with an impression id is cached, under the first
                                // platform id and that id, with expiry 0 when none is given.
                                // Caching is skipped while a QR-code map is active.
                                if (!TextUtils.isEmpty(impId)) {
                                    String adString = data.toString();
                                    long expireTime = ad.getExpiryTime() != null ? ad
                                            .getExpiryTime() : 0;

                                    if (BellaLorManager.getInstance().getCacheManager().getQRCodeMap() == null) {
                                        BellaLorManager.getInstance().getCacheManager().putCacheAd(ids.get(0), impId,
                                                new AdCacheBean(requestId, adString, rawResponse,
                                                        tag, true, expireTime), requestInfo);
                                    }
                                }
                                ad.setPlacementId(ids.get(0));
                                adsByPlacement.put(ids.get(0), ad);
                                // Stored before parseAdData so later click and exposure reports
                                // can find it; true fires the success callbacks.
                                parseAdData(data, ids.get(0), true);

                            } else if (getListenerRef().get() != null) {
                                requestInfo.setToken(
                                        com.StringDecoder.decode(new byte[]{
                                                -122, -104, -101, -46, -116, -76, -121, -104, -106, -34,
                                                -117, -81, -121, -87, -110, -39, -120, -72, -119, -101,
                                                -128, -48, -123, -74, 32, 118, -47, -95, -108, -47,
                                                -40, -117, -46, -89, -66, -36, -34, -96, -46, -83, -86
                                        }, ""));
                                // An undelivered ad is still built into ABAdNative and
                                // NativeAdView objects, but without success callbacks; error and
                                // failure follow. This whole branch needs a live listener.
                                parseAdData(data, ids.get(0), false);
                                LogUtils.e(loaderTag,
                                        com.StringDecoder.decode(new byte[]{}, ""), true);
                                getListenerRef().get()
                                        .onError(AdErrorCodes.ERROR_CODE,
                                                AdErrorCodes.ERROR_MESSAGE);
                                getListenerRef().get().onFailure(this,
                                        AdErrorCodes.ERROR_CODE,
                                        AdErrorCodes.ERROR_MESSAGE);
                            }

                        } else {
                            // Data that is null or empty reports error and failure; nothing is
                            // built.
                            if (getListenerRef().get() != null) {
                                requestInfo.setToken(
                                        com.StringDecoder
                                                .decode(new byte[]{}, ""));
                                getListenerRef().get()
                                        .onError(AdErrorCodes.ERROR_CODE,
                                                AdErrorCodes.ERROR_MESSAGE);
                                getListenerRef().get()
                                        .onFailure(this,
                                                AdErrorCodes.ERROR_CODE,
                                                AdErrorCodes.ERROR_MESSAGE);
                            }

                        }
                    }
                } catch (JSONException e) {
                    // Any JSONException from the parsing above reports one error and failure with
                    // the generic error code and message.
                    LogUtils.w(com.StringDecoder.decode(new byte[]{}, ""),
                            e.getMessage(), true);
                    LogUtils.e(loaderTag, e.getMessage(), false);
                    if (getListenerRef().get() != null) {
                        getListenerRef().get().onError(AdErrorCodes.ERROR_CODE,
                                AdErrorCodes.ERROR_MESSAGE);
                        getListenerRef().get()
                                .onFailure(this, AdErrorCodes.ERROR_CODE,
                                        AdErrorCodes.ERROR_MESSAGE);
                    }
                }
                break;
            case 107:
                // Request id 107 is only logged on success.
                LogUtils.d(loaderTag,
                        com.StringDecoder.decode(new byte[]{}, ""), true);
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(int errorCode, String url, int requestId, Object tag, Exception e) {
        // The base class sees the failure first; the branches below only log and notify the
        // listener.
        super.fail(errorCode, url, requestId, tag, e);
        switch (requestId) {
            case 111:
                try {
                    LogUtils.e(loaderTag,
                            com.StringDecoder.decode(new byte[]{}, ""), true);
                    if (getListenerRef().get() != null) {
                        // For id 111 only onError is called, not onFailure.
                        getListenerRef().get().onError(errorCode, url);
                    }
                } catch (Exception e2) {
                    LogUtils.d(e.getMessage(), true);
                }
                break;
            case 105:
                try {
                    // 网络请求失败
                    if (tag instanceof AdData) {
                        // An AdData tag becomes the session, and the failing url is appended to
                        // its token.
                        requestInfo = (AdData) tag;
                        setSession(requestInfo);
                        requestInfo.setToken(
                                com.StringDecoder.decode(new byte[]{}, "")
                                        + url);
                        LogUtils.e(com.StringDecoder.decode(new byte[]{}, "")
                                + ((AdData) tag).getPlacementId(), true);
                    } else {
                        // Without an AdData tag a fresh AdData replaces requestInfo, unlike
                        // response, which keeps the existing one.
                        requestInfo = new AdData();
                        setSession(requestInfo);
                    }
                    LogUtils.e(loaderTag, com.StringDecoder.decode(new byte[]{}, "")
                                    + url + com.StringDecoder
                                    .decode(new byte[]{}, ""),
                            true);

                    // The network error code and url are passed to both callbacks instead of the
                    // generic error values.
                    if (getListenerRef().get() != null) {
                        getListenerRef().get().onError(errorCode, url);
                        getListenerRef().get().onFailure(this, errorCode, url);
                    }
                } catch (Exception e2) {
                    LogUtils.d(e.getMessage(), true);
                }
                break;
            case 106:
                try {
                    LogUtils.e(loaderTag,
                            com.StringDecoder.decode(new byte[]{}, ""), true);
                    // Expects a String tag; any other type throws ClassCastException, which is
                    // caught and logged, leaving the status unchanged.
                    setStatus((String) tag, 2);
                } catch (Exception e2) {
                    LogUtils.d(e.getMessage(), true);
                }
                break;
            case 107:
                try {
                    LogUtils.d(loaderTag,
                            com.StringDecoder.decode(new byte[]{}, ""), true);
                } catch (Exception e2) {
                    LogUtils.d(e.getMessage(), true);
                }
                break;
            default:
                break;
        }
    }

    private void parseAdData(JSONObject data, String placementId, boolean isSuccessAdData) {
        // An empty object builds nothing and fires no callback.
        if (data.length() == 0) {
            return;
        }
        ABAdData info = new ABAdData();
        if (!StringUtils.isEmpty(data.optString(com.StringDecoder
                .decode(new byte[]{}, "")))) {
            // A non-empty value under this key triggers a slot-info request with that value
            // instead of building the ad now. No ABAdNative or view is created on this path.
            adRequester.requestSlotInfo("",
                    data.optString(com.StringDecoder.decode(new byte[]{},
                            "")));
        } else {
            fillAdData(null, info, data, placementId, isSuccessAdData);
        }
    }

    private void fillAdData(ExpressAdBean expressAdBean, ABAdData info, JSONObject jsonData,
            String placementId, boolean isSuccessAdData) {
        // Missing keys fall back to the org.json opt defaults: empty string, 0 or false.
        info.setTitle(jsonData.optString(com.StringDecoder.decode(new byte[]{}, "")));
        info.setDescription(jsonData.optString(com.StringDecoder
                .decode(new byte[]{}, "")));
        info.setIconUrl(jsonData.optString(com.StringDecoder.decode(new byte[]{}, "")));
        info.setExpiryTime(jsonData.optLong(com.StringDecoder.decode(new byte[]{},
                "")));
        info.setInteractType(jsonData.optInt(com.StringDecoder
                .decode(new byte[]{}, "")));
        info.setCreativeType(jsonData.optInt(com.StringDecoder.decode(new byte[]{},
                "")));
        info.setCreativeUid(jsonData.optString(com.StringDecoder
                .decode(new byte[]{}, "")));
        info.setLandingUrl(jsonData.optString(com.StringDecoder
                .decode(new byte[]{}, "")));
        info.setVideoUrl(jsonData.optString(com.StringDecoder.decode(new byte[]{},
                "")));
        info.setAppDownloadUrl(jsonData.optString(com.StringDecoder
                .decode(new byte[]{}, "")));
        info.setAppName(jsonData.optString(com.StringDecoder.decode(new byte[]{}, "")));
        info.setTmpUrl(jsonData.optString(com.StringDecoder.decode(new byte[]{}, "")));
        info.setCountdown(jsonData.optInt(com.StringDecoder.decode(new byte[]{}, "")));
        info.setAudioUrl(jsonData.optString(com.StringDecoder.decode(new byte[]{}, "")));// 广告语音文件url
        info.setVideoMd5(jsonData.optString(com.StringDecoder.decode(new byte[]{}, "")));
        info.setImpId(jsonData.optString(com.StringDecoder.decode(new byte[]{}, "")));
        info.setAgGet(jsonData.optBoolean(com.StringDecoder.decode(new byte[]{}, "")));
        info.setSplashFullscreen(jsonData.optBoolean(com.StringDecoder
                .decode(new byte[]{}, "")));
        // Ad mark defaults to true when the key is absent; only an explicit value can turn it off.
        if (jsonData.has(com.StringDecoder.decode(new byte[]{}, ""))) {
            info.setAdMark(jsonData.optBoolean(com.StringDecoder
                    .decode(new byte[]{}, "")));
        } else {
            info.setAdMark(true);
        }

        // The placement id always comes from the caller, not from the JSON.
        info.setPlacementId(placementId);

        if (jsonData.optJSONObject(com.StringDecoder.decode(new byte[]{}, "")) != null) {
            ABAdFrequencyResult frequencyResult = new ABAdFrequencyResult();
            JSONObject object = jsonData
                    .optJSONObject(com.StringDecoder
                            .decode(new byte[]{}, ""));
            frequencyResult.setAppId(object
                    .optString(com.StringDecoder.decode(new byte[]{}, "")));
            String pid = object
                    .optString(com.StringDecoder.decode(new byte[]{}, ""));
            frequencyResult.setPlacementId(pid);
            boolean isFunnel = object
                    .optBoolean(com.StringDecoder.decode(new byte[]{}, ""));
            frequencyResult.setFunnel(isFunnel);
            frequencyResult.setImpressionFlag(object
                    .optBoolean(com.StringDecoder
                            .decode(new byte[]{}, "")));
            frequencyResult.setTotalRemainImpressionCount(object
                    .optInt(com.StringDecoder
                            .decode(new byte[]{}, "")));
            // Each array item gives one sort entry and a single-entry history map. For two items
            // with platform types 3 and 7, eventCounts becomes {pid: [3, 7]} and the history holds
            // two maps.
            JSONArray jsonArray = object
                    .optJSONArray(com.StringDecoder.decode(new byte[]{}, ""));
            if (jsonArray != null && jsonArray.length() > 0) {
                List<ABAdFrequencyResult.PlatformSortItem> platformTypeSort = new ArrayList<>();
                List<Map<Integer, Integer>> platformTypeHistory = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ABAdFrequencyResult.PlatformSortItem sort = new ABAdFrequencyResult.PlatformSortItem();
                    JSONObject item = jsonArray.optJSONObject(i);
                    sort.setPlatformType(item.optInt(com.StringDecoder
                            .decode(new byte[]{}, "")));
                    sort.setSort(item.optInt(com.StringDecoder.decode(new byte[]{}, "")));
                    platformTypeSort.add(sort);
                    Map<Integer, Integer> history = new ConcurrentHashMap<>();
                    history.put(item.optInt(com.StringDecoder.decode(new byte[]{}, "")),
                            item.optInt(com.StringDecoder.decode(new byte[]{}, "")));
                    platformTypeHistory.add(history);
                }
                frequencyResult.setPlatformTypeSort(platformTypeSort);
                // Only a non-empty array attaches the frequency result and writes event counts,
                // funnel flag and history into requestInfo, so requestInfo must be non-null here.
                info.setFrequencyResultVO(frequencyResult);
                List<Integer> platformTypes = new ArrayList<>();
                for (int i = 0; i < platformTypeSort.size(); i++) {
                    platformTypes.add(platformTypeSort.get(i).getPlatformType());
                }
                Map<String, List<Integer>> eventCounts = new ConcurrentHashMap<>();
                eventCounts.put(pid, platformTypes);
                requestInfo.setEventCounts(eventCounts);
                requestInfo.setCached(isFunnel);
                requestInfo.setFrequencyResult(frequencyResult);
                requestInfo.setHistory(platformTypeHistory);
            }
        }
        if (expressAdBean != null) {
            // Only the 111 path passes an express bean; other callers pass null and leave it
            // unset.
            info.setAdBean(expressAdBean);
        }
        try {
            if (jsonData.has(com.StringDecoder.decode(new byte[]{},
                    ""))) {
                // The value must be an array: optJSONArray returns null otherwise, and
                // images.length() then throws NullPointerException, which this catch does not
                // handle.
                JSONArray images = jsonData
                        .optJSONArray(com.StringDecoder.decode(new byte[]{}, ""));
                List<Image> imgs = new ArrayList<>();
                for (int x = 0; x < images.length(); x++) {
                    Image img = new Image();
                    // getJSONObject throws for a non-object entry; the catch then skips setImages,
                    // and the ad keeps no images.
                    img.setWidth(images.getJSONObject(x)
                            .optInt(com.StringDecoder.decode(new byte[]{}, "")));
                    img.setHeight(images.getJSONObject(x)
                            .optInt(com.StringDecoder.decode(new byte[]{}, "")));
                    img.setUrl(images.getJSONObject(x).optString(
                            com.StringDecoder.decode(new byte[]{}, "")));
                    imgs.add(img);
                }

                info.setImages(imgs);
            }

        } catch (JSONException e) {
            LogUtils.w(com.StringDecoder.decode(new byte[]{}, ""),
                    e.getMessage(), true);
        }

        // The ad object and its view share the same ABAdData and are bound to parentLoader; the
        // view needs the context passed to the constructor.
        ABAdNative adNative = new ABAdNative();
        adNative.setAbAdData(info);
        adNative.setAbNativeUnit(parentLoader);
        adNative.setPlacementId(placementId);
        nativeAds.add(adNative);

        NativeAdView nativAdView = new NativeAdView(context);
        nativAdView.setAdData(info);
        nativAdView.setClickListener(parentLoader);
        nativAdView.setClickUrl(placementId);
        nativeAdWrappers.add(nativAdView);

        // 广告获取成功
        if (isSuccessAdData) {
            if (getListener() != null) {
                getListener().onComplete();
                getListener().onSuccess(NativeAdLoader.this);
            }
        }
        // Removes two keys from the caller's object after building. In the single-placement path
        // that object is also lastResponse, so a later 111 fill no longer sees those keys.
        jsonData.remove(com.StringDecoder.decode(new byte[]{}, ""));
        jsonData.remove(com.StringDecoder.decode(new byte[]{},
                ""));
        // Status 2 goes to placementKey, not the placementId argument; the remaining JSON is
        // stored as extra data.
        setStatus(placementKey, 2);
        setExtraJson(jsonData);

    }

    public List<ABAdNative> initialize() {
        // Returns the live list, so callers see ads added by later responses.
        return nativeAds;
    }

    public List<NativeAdView> getNativeAdWrappers() {
        // Live list parallel to initialize's, one view per ad in the same order.
        return nativeAdWrappers;
    }

    public ABAdInfo2 parseAdBean(JSONObject jsonData) {
        // Returns null for an empty object or on JSONException; callers treat null as no ad.
        // Unlike fillAdData, it never touches requestInfo or builds views.
        try {
            if (jsonData.length() != 0) {
                ABAdInfo2 adInfo2 = new ABAdInfo2();
                adInfo2.setTitle(jsonData.optString(com.StringDecoder.decode(new byte[]{},
                        "")));
                adInfo2.setDescription(jsonData.optString(com.StringDecoder.decode(new byte[]{},
                        "")));
                adInfo2.setIconUrl(jsonData.optString(com.StringDecoder.decode(new byte[]{},
                        "")));
                adInfo2.setLandingUrl(jsonData.optString(com.StringDecoder.decode(new byte[]{},
                        "")));
                adInfo2.setVideoUrl(jsonData.optString(com.StringDecoder.decode(new byte[]{},
                        "")));
                adInfo2.setAppDownloadUrl(jsonData.optString(com.StringDecoder.decode(new byte[]{},
                        "")));
                adInfo2.setCreativeUid(jsonData.optString(com.StringDecoder.decode(new byte[]{},
                        "")));

                // Same image parsing as fillAdData: a non-array value throws NullPointerException
                // past this catch, and a non-object entry ends in the JSONException handler, which
                // returns null.
                if (jsonData.has(com.StringDecoder.decode(new byte[]{}, ""))) {
                    JSONArray images = jsonData.optJSONArray(com.StringDecoder.decode(new byte[]{}, ""));
                    List<Image> imgs = new ArrayList<>();
                    for (int x = 0; x < images.length(); x++) {
                        Image img = new Image();
                        img.setWidth(images.getJSONObject(x)
                                .optInt(com.StringDecoder.decode(new byte[]{}, "")));
                        img.setHeight(images.getJSONObject(x)
                                .optInt(com.StringDecoder.decode(new byte[]{}, "")));
                        img.setUrl(images.getJSONObject(x).optString(
                                com.StringDecoder.decode(new byte[]{}, "")));
                        imgs.add(img);
                    }

                    adInfo2.setImages(imgs);
                }
                adInfo2.setExpiryTime(jsonData.optLong(com.StringDecoder.decode(new byte[]{},
                        "")));
                // The impression and click links read here are what reportImpression and
                // reportClick later send.
                adInfo2.setImpressionLink(jsonData.optString(com.StringDecoder.decode(new byte[]{},
                        "")));
                adInfo2.setClickLink(jsonData.optString(com.StringDecoder.decode(new byte[]{},
                        "")));
                adInfo2.setInteractType(jsonData.optInt(com.StringDecoder.decode(new byte[]{},
                        "")));
                adInfo2.setCreativeType(jsonData.optInt(com.StringDecoder.decode(new byte[]{
                        5, 65, 87, 5, 76, 13, 16, 86, 109, 16, 65, 20, 3
                }, "")));
                adInfo2.setTmp_url(jsonData.optString(com.StringDecoder.decode(new byte[]{}, "")));
                adInfo2.setCountdown(jsonData.optInt(com.StringDecoder.decode(new byte[]{},
                        "")));
                adInfo2.setAudioUrl(jsonData.optString(com.StringDecoder.decode(new byte[]{},
                        "")));
                adInfo2.setImpId(jsonData.optString(com.StringDecoder.decode(new byte[]{}, "")));
                adInfo2.setAdGet(jsonData.optBoolean(com.StringDecoder.decode(new byte[]{}, "")));
                adInfo2.setSplashFullscreen(jsonData.optBoolean(com.StringDecoder.decode(new byte[]{}, "")));

                // Ad mark defaults to true when the key is absent, as in fillAdData.
                if (jsonData.has(com.StringDecoder.decode(new byte[]{}, ""))) {
                    adInfo2.setAdMark(jsonData.optBoolean(com.StringDecoder
                            .decode(new byte[]{}, "")));
                } else {
                    adInfo2.setAdMark(true);
                }

                if (jsonData.optJSONObject(com.StringDecoder.decode(new byte[]{}, "")) != null) {
                    ABAdFrequencyResult frequencyResult = new ABAdFrequencyResult();
                    JSONObject object = jsonData.optJSONObject(com.StringDecoder.decode(new byte[]{}, ""));
                    frequencyResult.setAppId(object
                            .optString(com.StringDecoder.decode(new byte[]{}, "")));
                    frequencyResult.setPlacementId(object.optString(com.StringDecoder.decode(new byte[]{}, "")));
                    frequencyResult.setFunnel(object.optBoolean(com.StringDecoder.decode(new byte[]{}, "")));
                    frequencyResult.setImpressionFlag(object.optBoolean(com.StringDecoder.decode(new byte[]{}, "")));
                    frequencyResult.setTotalRemainImpressionCount(object.optInt(com.StringDecoder.decode(new byte[]{}, "")));
                    JSONArray jsonArray = object.optJSONArray(com.StringDecoder.decode(new byte[]{}, ""));
                    // The frequency result is attached only when its platform array is non-empty.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<ABAdFrequencyResult.PlatformSortItem> platformTypeSort = new ArrayList<>();
                        List<Map<Integer, Integer>> platformTypeHistory = new ArrayList<Map<Integer, Integer>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ABAdFrequencyResult.PlatformSortItem sort = new ABAdFrequencyResult.PlatformSortItem();
                            JSONObject item = jsonArray.optJSONObject(i);
                            sort.setPlatformType(item.optInt(com.StringDecoder.decode(new byte[]{}, "")));
                            sort.setSort(item.optInt(com.StringDecoder.decode(new byte[]{}, "")));
                            platformTypeSort.add(sort);
                            Map<Integer, Integer> history = new ConcurrentHashMap<>();
                            history.put(item.optInt(com.StringDecoder.decode(new byte[]{}, "")), item.optInt(com.StringDecoder.decode(new byte[]{}, "")));
                            platformTypeHistory.add(history);
                        }
                        frequencyResult.setPlatformTypeSort(platformTypeSort);
                        adInfo2.setFrequencyResultVO(frequencyResult);
                    }
                }

                // Returned even when the ad-get flag is false; callers check isAdGet themselves.
                return adInfo2;
            }

        } catch (JSONException e) {
            LogUtils.w(com.StringDecoder.decode(new byte[]{}, ""),
                    e.getMessage(), true);
            LogUtils.e(loaderTag, e.getMessage(), false);
        }
        return null;
    }

}
