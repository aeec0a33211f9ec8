/*
 * Keeps the fields in a CommonStsLog through put. Step guards against going back, and sInstance
 * holds one live instance at a time.
 */
package com.dalvafen.modulelogin.log;

import com.dalvafen.http.log.CommonStsLog;

/**
 * Register log. One instance spans the whole flow (register screen, then verify code screen), so
 * both steps go into the same log; after it is uploaded the next flow starts a new one.
 */
public class RegisterLogger extends CommonStsLog implements RegisterLogCollector {

    private static final String LOG_MODULE_REGISTER = "Register";
    private static final String REGISTER_STEP = "Step";
    private static final String REGISTER_ACCOUNT = "Account";
    private static final String REGISTER_ACCOUNT_TYPE = "AccountType";

    private static RegisterLogger sInstance;

    /**
     * Starts at 0, so verifySelf refuses to send until Step has been given a positive value.
     */
    private int step = 0;

    /**
     * Synchronized on the class, as afterUpload is, so a new instance cannot be created while the
     * old one is being cleared.
     */
    public static synchronized RegisterLogCollector getInstance() {
        if (sInstance == null) {
            sInstance = new RegisterLogger();
        }
        return sInstance;
    }

    @Override
    public void Step(int step) {
        // Only a later step replaces the one recorded, so the log keeps the furthest step.
        if (step > this.step) {
            // For example, Step(1), Step(2), then Step(1) again leaves 2 both in this field and in
            // the log.
            this.step = step;
            put(REGISTER_STEP, step);
        }
    }

    @Override
    public void Account(String account) {
        put(REGISTER_ACCOUNT, account);
    }

    @Override
    public void AccountType(int type) {
        put(REGISTER_ACCOUNT_TYPE, type);
    }

    @Override
    protected boolean verifySelf() {
        // Nothing is sent for a flow that never got a code.
        return step > 0;
    }

    @Override
    protected void beforeGenContent() {

    }

    @Override
    protected void afterUpload() {
        synchronized (RegisterLogger.class) {
            // The check stops a newer instance, handed out by getInstance after this one, from
            // being dropped.
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    @Override
    public String getSource() {
        return LOG_MODULE_REGISTER;
    }

    @Override
    public boolean isUploaded() {
        // Always false, so this log never reports itself as already uploaded.
        return false;
    }
}
