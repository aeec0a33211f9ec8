/*
 * Fills the Mode key of the User log and reports the log as valid only after mode has been called.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.http.log.CommonStsLog;

/**
 * 用户登录方式日志，设置 mode 后才会上传。
 */
public class UserLogger extends CommonStsLog implements UserLogCollector {

    private static final String LOG_MODULE_USER = "User";
    private static final String USER_MODE = "Mode";

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        // Any int counts, including 0, because only the presence of a stored value is checked.
        return get(USER_MODE) != null;
    }

    @Override
    public void mode(int mode) {
        put(USER_MODE, mode);
    }

    @Override
    protected void beforeGenContent() {

    }

    @Override
    public String getSource() {
        return LOG_MODULE_USER;
    }
}
