/*
 * Pairs a capture file path with a process-wide request code, so that a capture result can be
 * matched back to the request that asked for it.
 */
package com.dalvafen.bussiness.pojo;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一次截图请求：保存路径和用来认出其结果的请求码
 */
public class CaptureRequest {
    /**
     * Codes start at 1, and the atomic increment keeps them distinct across threads until the
     * counter wraps past Integer.MAX_VALUE.
     */
    private static final AtomicInteger sNextCode = new AtomicInteger(1);

    /** 请求码，每个请求不同 */
    public int code;
    /** 0 由播放器截图，1 由渲染窗口截图 */
    public int type;

    private final String mPath;

    public CaptureRequest(String path) {
        mPath = path;
        code = sNextCode.getAndIncrement();
    }

    public String getAbsolutePath() {
        // A relative path is resolved against the process working directory each time this is
        // called.
        return new File(mPath).getAbsolutePath();
    }

    /**
     * @return 结果是否属于这个请求
     */
    public boolean is(int requestCode) {
        return code == requestCode;
    }
}
