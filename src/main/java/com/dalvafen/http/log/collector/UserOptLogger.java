/*
 * Records one ad flag under the "UserOpt" source. verifySelf always returns false, so the record
 * never passes its own check, and beforeGenContent adds nothing to it.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.CommonStsLog;

public class UserOptLogger extends CommonStsLog implements UserOptLogCollector {

    private static final String LOG_MODULE_USER_OPT = "UserOpt";
    private static final String USER_OPT_AD = "AD";

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return false;
    }

    @Override
    public void ad(int flag) {
        put(USER_OPT_AD, flag);
    }

    @Override
    protected void beforeGenContent() {

    }

    @Override
    public String getSource() {
        return LOG_MODULE_USER_OPT;
    }
}
