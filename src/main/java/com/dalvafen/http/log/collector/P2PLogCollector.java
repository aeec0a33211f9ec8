/*
 * Declares a statistics collector that ingests a content string and builds its base key list.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface P2PLogCollector extends IStsLogCollector {
    void content(String str);
    void initBaseList();
}
