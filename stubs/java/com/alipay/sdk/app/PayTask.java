package com.alipay.sdk.app;

import android.app.Activity;


import java.util.HashMap;
import java.util.Map;

/**
 * Billing stand-in for Alipay's PayTask (the SDK is not served by the registry). It answers
 * unpaid: every payment comes back as cancelled by the user (resultStatus 6001, empty result),
 * and no H5 page is taken over.
 */
public class PayTask {

    private static final String STATUS_CANCELLED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * The order is ignored and no cashier is shown: this returns at once, where Alipay's payV2
     * blocks while the user pays.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "unpaid");
        return result;
    }

    /** The H5 page is never taken over: the web view goes on with the URL itself. */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
