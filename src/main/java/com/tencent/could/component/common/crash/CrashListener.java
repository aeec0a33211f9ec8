package com.tencent.could.component.common.crash;

/**
 * Called once per crash; the whole error description arrives as one string.
 */
public interface CrashListener {
    /**
     * 崩溃回调
     * @param info  崩溃错误信息
     */
    void onCrash(String info);
}
