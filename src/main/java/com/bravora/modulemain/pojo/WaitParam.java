/*
 * Public mutable fields with no methods: callers test and reset them directly, and a new instance
 * has every prompt at -1 and reconnect false.
 */
package com.bravora.modulemain.pojo;

/**
 * Prompts waiting to be shown for one device of the list. An int field holds -1 while nothing is
 * pending and a value of 0 or more while its prompt waits; promptedMotion becomes 0 once the
 * motion prompt has been shown.
 */
public class WaitParam {
    public int autoBindCloud = -1;
    public int promptBuyCloud = -1;
    public int promptCloudPromotion = -1;
    public int promptCloudUploadStatus = -1;
    public int promptMigrateCloud = -1;
    public int promptMotionStatus = -1;
    public int promptedMotion = -1;
    public boolean reconnect;
}
