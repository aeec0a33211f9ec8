/*
 * Declares the one call that fills the User log with a login mode.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface UserLogCollector extends IStsLogCollector {

    /**
     * Records the login mode under the Mode key of the User log.
     */
    void mode(int mode);
}
