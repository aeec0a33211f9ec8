/*
 * Mutable record of one log entry: time, Android priority, package, tag, message and a pid-tid
 * string. LogInfoPool.recycle calls reset before pushing an object back, and FileLogger overwrites
 * the fields after taking one from the pool.
 */
package com.tencent.could.component.common.log;

import android.util.Log;

public class LogInfo {

    // 时间戳
    private long timestamp;
    // log等级
    private int level;
    // 包名
    private String packageName;
    // 业务tag
    private String tag;
    // 消息具体内容
    private String message;
    // 进程信息
    private String processInfo;

    /**
     * Stamps the current time; packageName and processInfo stay null until set, while reset leaves
     * them as empty strings.
     */
    public LogInfo(int level, String tag, String msg) {
        this.level = level;
        this.timestamp = System.currentTimeMillis();
        this.tag = tag;
        this.message = msg;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getProcessInfo() {
        return this.processInfo;
    }

    public String getTag() {
        return this.tag;
    }

    public void reset() {
        this.level = Log.VERBOSE;
        this.timestamp = 0;
        this.tag = "";
        this.message = "";
        this.processInfo = "";
        this.packageName = "";
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public long getTimestamp() {
        return this.timestamp;
    }

    public void setProcessInfo(int pid, long tid) {
        // Pid 1234 and thread id 5 give 1234-5.
        this.processInfo = pid + "-" + tid;
    }

}
