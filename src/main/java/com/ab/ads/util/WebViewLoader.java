/*
 * Loads one URL, decoded once when the class loads, into either an X5 WebView or a platform
 * WebView.
 */
package com.ab.ads.util;

import com.StringDecoder2;
import com.tencent.smtt.sdk.WebView;

public class WebViewLoader {

    private static String defaultUrl = StringDecoder2.decode(new byte[]{}, "");

    public static void loadDefaultUrl(WebView webView) {
        webView.loadUrl(defaultUrl);
    }

    public static void loadDefaultUrl(android.webkit.WebView webView) {
        webView.loadUrl(defaultUrl);
    }

}
