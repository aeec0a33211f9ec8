/*
 * Builds request URLs by joining a base with a path, with an optional host override, and fills
 * request maps with the shared app, device, network, geo and user String entries from DeviceInfo2.
 */
package com.ab.ads.util;

import android.net.Uri;
import android.text.TextUtils;

import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;

import java.util.Map;

/**
 * 服务端地址与公共参数。
 * 广告服务地址是初始化时传入的域名；上报地址优先用服务端配置下发的上报域名。
 * 设置了系统属性 {@value #HOST_PROPERTY}(如 http://127.0.0.1:8080)时，请求改发到该地址。
 */
public class RequestParams {
    public static final String HOST_PROPERTY = "ab.ads.host";

    public static String buildUrl(String path) {
        return join(ABConstants.getBaseUrl(), path);
    }

    public static String buildReportUrl(String path) {
        String reportDomain = SharePreferUtil.getString(ABConstants.AB_SP_KEY.REPORT_DOMAIN, "");
        return join(TextUtils.isEmpty(reportDomain) ? ABConstants.getBaseUrl() : reportDomain, path);
    }

    private static String join(String base, String path) {
        String host = System.getProperty(HOST_PROPERTY);
        if (!TextUtils.isEmpty(host)) {
            Uri uri = Uri.parse(base == null ? "" : base);
            String basePath = uri.getEncodedPath();
            base = host + (basePath == null ? "" : basePath);
        }
        if (base == null) {
            base = "";
        }
        // An empty path returns the base unchanged, and a null base counts as empty. Otherwise
        // exactly one slash ends up between the two parts: base/ plus /p drops one slash, base
        // plus p adds one, and the mixed cases join as they are.
        if (TextUtils.isEmpty(path)) {
            return base;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    /**
     * 加入应用、设备、网络、位置和用户信息
     */
    public static <M extends Map<String, ? super String>> M addCommonParams(M params) {
        return addCommonParamsWithFlag(params, false);
    }

    /**
     * @param withLocation 是否请求定位权限取位置
     */
    public static <M extends Map<String, ? super String>> M addCommonParamsWithFlag(M params, boolean withLocation) {
        params.put("app", DeviceInfo2.getAppInfo());
        params.put("device", DeviceInfo2.getDeviceJson());
        params.put("network", DeviceInfo2.getNetworkJson());
        params.put("geo", DeviceInfo2.getLocationJson(withLocation));
        params.put("user", DeviceInfo2.getUserProfileJson());
        return params;
    }
}
