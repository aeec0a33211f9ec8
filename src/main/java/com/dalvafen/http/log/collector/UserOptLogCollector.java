package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface UserOptLogCollector extends IStsLogCollector {

    /**
     * Records the flag under the AD key of the UserOpt log.
     */
    void ad(int flag);
}
