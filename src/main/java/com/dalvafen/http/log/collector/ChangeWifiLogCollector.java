/*
 * Declares the one call that counts a Wi-Fi change for the ChangeWifi log.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface ChangeWifiLogCollector extends IStsLogCollector {

    /**
     * Counts one Wi-Fi change under the Change key.
     */
    void Change();
}
