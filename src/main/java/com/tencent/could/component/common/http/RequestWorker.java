/*
 * RequestTask sets the callback and the request first, then run calls execute.
 */
package com.tencent.could.component.common.http;

import com.tencent.could.component.common.report.model.HttpRequest;

public interface RequestWorker {
    void execute();
    void setCallback(ResponseCallback requestCallback);
    void setRequest(HttpRequest request);
}
