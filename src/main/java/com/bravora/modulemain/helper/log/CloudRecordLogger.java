/*
 * Defines the cloud-record statistics entry as a CommonStsLog whose content hook adds nothing and
 * whose verification always returns false.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.http.log.CommonStsLog;

/**
 * The "CloudRecord" statistics entry of a display session. Nothing records into it yet, so it
 * holds only the base fields and fails verification: an empty session is never uploaded.
 */
public class CloudRecordLogger extends CommonStsLog implements CloudRecordCollector {

    @Override
    public String getSource() {
        return "CloudRecord";
    }

    @Override
    public boolean isUploaded() {
        // Always returns false; no field here tracks whether an upload happened.
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return false;
    }

    @Override
    protected void beforeGenContent() {
    }
}
