/*
 * Tracks one ad request across a list of platform ids. The constructor starts every id at status
 * 0, getStatus and setStatus read and change those statuses, and handleFailure marks ids as status
 * 3 and then tells the registered callback through onError. The Context and callback are reached
 * through weak references, but the listener field also holds the callback strongly, so it lives as
 * long as this object does. The AdCallback methods, initialize and clearState have empty bodies,
 * so start does no work.
 */
package com.ab.ads;

import android.content.Context;
import android.text.TextUtils;

import com.ab.ads.entity.AdData;
import com.ab.ads.net.callback.AdCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdRequestContext implements AdCallback {
    public static final String TAG = AdRequestContext.class.getSimpleName();
    public AdData session;
    private WeakReference<Context> fallbackContextRef;
    /**
     * handleFailure reads the callback through this reference; the strong listener field keeps it
     * from being cleared while this object lives.
     */
    private WeakReference<AdRequestCallback> listenerRef;
    private WeakReference<Context> contextRef;

    private List<String> platformIds;
    private boolean enabled;
    private Map<String, Integer> statusMap;

    private JSONObject extraJson;
    private AdRequestCallback listener;

    public AdRequestContext(Context context, List<String> platformIds, boolean enabled, AdRequestCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.platformIds = platformIds;
        this.enabled = enabled;
        this.listenerRef = new WeakReference<>(callback);
        this.initialize();
        this.initStatusMap(platformIds);
        this.listener = callback;


    }

    private void initialize() {

    }

    public List<String> getPlatformIds() {
        return platformIds;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A duplicate id only ends up as a single entry, and a null list throws when the loop begins.
     */
    private void initStatusMap(List<String> ids) {
        statusMap = new HashMap<>();
        for (String id : ids) {
            statusMap.put(id, 0);
        }

    }

    // Ids without a recorded status report 3
    public int getStatus(String platformId) {
        if (statusMap == null || statusMap.get(platformId) == null) {
            return 3;
        }
        return statusMap.get(platformId);
    }

    public void setStatus(String platformId, int status) {
        // An empty or null id sets the status of every id in platformIds at once. Ids that were
        // stored one at a time but are not in that list keep their value.
        if (TextUtils.isEmpty(platformId)) {
            for (String id : platformIds) {
                this.statusMap.put(id, status);
            }
        } else {
            this.statusMap.put(platformId, status);
        }
    }

    public WeakReference<AdRequestCallback> getListenerRef() {
        return listenerRef;
    }

    public AdRequestCallback getListener() {
        return listener;
    }

    public void setExtraJson(JSONObject json) {
        this.extraJson = json;
    }

    @Override
    public void response(int requestId, Object requestObj,
                         String platformId, Object responseObj) {
    }

    @Override
    public void fail(int requestId, String errorResult, int responseCode,
                     Object requestObj, Exception exception) {
    }


    /**
     * fallbackContextRef is used only when contextRef is null. The method returns null once the
     * referenced Context has been garbage-collected.
     */
    public final Context getContext() {
        WeakReference<Context> ref = contextRef != null ? contextRef : fallbackContextRef;
        return ref != null ? ref.get() : null;
    }

    public AdData getSession() {
        return session;
    }

    public void setSession(AdData session) {
        this.session = session;
    }

    public void start() {
        this.clearState();
    }

    public void clearState() {
    }


    public void handleFailure(ErrorBuilder err, String platformId, boolean isNeedUpdate) {

        // Statuses change only when isNeedUpdate is true: either every id changes (empty
        // platformId) or the one id changes if its status is 1. Example: id "a" at status 1
        // becomes 3, while an id at 0 keeps 0.
        if ((TextUtils.isEmpty(platformId) || getStatus(platformId) == 1) && isNeedUpdate) {
            if (TextUtils.isEmpty(platformId)) {
                for (String id : platformIds) {
                    setStatus(id, 3);
                }
            } else {
                setStatus(platformId, 3);
            }
        }
        // The callback is told on every call, even when no status changed, and always gets the
        // REQUEST_FAILED code and message rather than err's code.
        AdRequestCallback listener = getListenerRef().get();
        if (listener != null) {
            listener.onError(AdErrorCodes.REQUEST_FAILED_CODE, AdErrorCodes.REQUEST_FAILED_MSG);
        }


        if (err.getCode() != 2 && err.getCode() != 7 && err.getCode() != 1 && err.getCode() != 8 && err.getCode() != 4 && err.getCode() != 3 && err.getCode() != 5) {
            err.getCode();
        }
    }

    public interface AdRequestCallback {
        void onSuccess(AdRequestContext adRequestContext);

        void onFailure(AdRequestContext adRequestContext, int errorCode, String errorMsg);

        void onError(int errorCode, String errorMsg);

        void onComplete();
    }

}
