/*
 * Keeps the latest step and failure text of the flow and writes them into the log body through
 * hooks that the CommonStsLog base calls. Step and Msg only overwrite fields, so the last value
 * set before the content is built is the one sent.
 */
package com.bradelor.moduleperson.log;

import com.dalvafen.http.log.CommonStsLog;

/**
 * Collects how far an account deletion got, for a stats log under the source "Cancellation". The
 * flow spans several screens: the first creates the logger, the later ones take the same one back
 * with restoreFromMemory.
 */
public class CancellationLogger extends CommonStsLog implements CancellationLogCollector {

    public static final String LOG_CANCELLATION = "Cancellation";//注销账号
    public static final String LOG_KEY_STEP = "Step";//到达的步骤
    public static final String LOG_KEY_MSG = "Msg";//失败信息

    /**
     * The logger of the flow in progress; replaced by every new one.
     */
    private static CancellationLogger sLast;

    /**
     * -1 means no step has been set yet, and verifySelf returns false until Step is called with 0
     * or more.
     */
    private int mStep = -1;
    private String mMsg;
    /**
     * Set only by afterUpload.
     */
    private boolean mUploaded;

    public CancellationLogger() {
        // Every new logger takes over the static slot, so restoreFromMemory returns the newest one
        // even if an older flow never uploaded.
        sLast = this;
    }

    /**
     * @return the logger of the flow in progress, or null when none was created
     */
    public static CancellationLogCollector restoreFromMemory() {
        return sLast;
    }

    @Override
    public void Step(int step) {
        mStep = step;
    }

    @Override
    public void Msg(String msg) {
        mMsg = msg;
    }

    @Override
    public boolean isUploaded() {
        return mUploaded;
    }

    @Override
    protected void beforeGenContent() {
        put(LOG_KEY_STEP, mStep);
        // The message key is left out of the log when no message was set.
        if (mMsg != null) {
            put(LOG_KEY_MSG, mMsg);
        }
    }

    @Override
    protected boolean verifySelf() {
        return mStep >= 0;
    }

    @Override
    protected void afterUpload() {
        mUploaded = true;
    }

    @Override
    public String getSource() {
        return LOG_CANCELLATION;
    }
}
