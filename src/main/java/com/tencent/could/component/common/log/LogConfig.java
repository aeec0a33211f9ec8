/*
 * Holds logging settings made by Builder. FileLogger reads the file and console switches, the
 * minimum level and the maximum age, and passes the whole object to LogHandler. Builder defaults
 * are file and console output on, level VERBOSE, tag and dir both aiLog, and an age of three days.
 */
package com.tencent.could.component.common.log;

import android.util.Log;

public class LogConfig {
    private String tag;
    private boolean fileEnabled;
    private String dir;
    private long maxAgeMillis;
    private boolean consoleEnabled;
    private int level;

    /**
     * Copies the Builder's current values, so changing the Builder afterwards does not alter a
     * built config.
     */
    private LogConfig(Builder builder) {
        String key = builder.key;
        this.tag = builder.tag;
        this.consoleEnabled = builder.consoleEnabled;
        this.fileEnabled = builder.fileEnabled;
        this.maxAgeMillis = builder.maxAgeMillis;
        this.level = builder.level;
        this.dir = builder.dir;
    }

    public String getTag() {
        return tag;
    }

    public long getMaxAgeMillis() {
        return maxAgeMillis;
    }

    public String getDir() {
        return dir;
    }

    public int getLevel() {
        return level;
    }

    public boolean isConsoleEnabled() {
        return consoleEnabled;
    }

    public boolean isFileEnabled() {
        return fileEnabled;
    }

    public static class Builder {
        private String key = "aiLog";
        private String tag = "aiLog";
        private boolean fileEnabled = true;
        private String dir = "aiLog";
        /**
         * 24*60*60*1000 = 86,400,000 fits in an int; multiplying by 3L makes the result a long,
         * 259,200,000 ms.
         */
        private long maxAgeMillis = 24 * 60 * 60 * 1000 * 3L;
        private boolean consoleEnabled = true;
        /**
         * VERBOSE is the lowest Android priority, so by default no call is filtered out by level.
         */
        private int level = Log.VERBOSE;

        public Builder withKey(String key) {
            this.key = key;
            return this;
        }

        public Builder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder withDir(String dir) {
            this.dir = dir;
            return this;
        }

        public Builder withConsole(boolean enabled) {
            this.consoleEnabled = enabled;
            return this;
        }

        public Builder withFile(boolean enabled) {
            this.fileEnabled = enabled;
            return this;
        }

        public Builder withMaxAgeMillis(long maxAgeMillis) {
            this.maxAgeMillis = maxAgeMillis;
            return this;
        }

        public Builder withLevel(int level) {
            this.level = level;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
