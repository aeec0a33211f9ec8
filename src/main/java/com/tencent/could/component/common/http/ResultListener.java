/*
 * Receives the response text or an error message for one request.
 */
package com.tencent.could.component.common.http;

public interface ResultListener {
    void onSuccess(String response);
    void onFailure(String error);
}
