/*
 * Receives a response stream or an error text; ResponseReader implements it.
 */
package com.tencent.could.component.common.http;

import java.io.InputStream;

public interface ResponseCallback {
    void onResponse(InputStream stream, boolean isString);
    void onError(String error);
}
