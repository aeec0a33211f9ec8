/*
 * Receives one scan result once the scan screen decodes a code.
 */
package com.tencent.scanlib.kit;

import com.tencent.scanlib.model.ScanResult;

public interface QBarSdkCallback {
    /**
     * @param scanRes 扫码返回结果
     */
    void onIdentityResult(ScanResult scanRes);
}
