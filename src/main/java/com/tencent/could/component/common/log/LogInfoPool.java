/*
 * Process-wide LogInfo pool, created lazily through the holder class. pop and push run under a
 * lock on the class object, and recycle resets an entry before returning it. FileLogger builds a
 * new LogInfo when obtain gives null.
 */
package com.tencent.could.component.common.log;

import com.tencent.could.component.common.util.ObjectPool;

public class LogInfoPool {

    private ObjectPool<LogInfo> pool = new ObjectPool<>(30, "LogInfoPool");


    public static LogInfoPool getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public LogInfo obtain() {
        synchronized (LogInfoPool.class) {
            return pool.pop();
        }

    }

    private LogInfoPool() {
    }

    public void recycle(LogInfo logInfo) {
        logInfo.reset();
        synchronized (LogInfoPool.class) {
            pool.push(logInfo);
        }
    }


    private static final class InstanceHolder {
        private static final LogInfoPool INSTANCE = new LogInfoPool();
    }

}
