/*
 * Forwards error and info calls to one shared Logger held in static state. init must run first
 * with a non-null logger; until then both calls do nothing, and a later init replaces the logger
 * for every caller.
 */
package com.tencent.could.component.common.log;

public class AiLogger {

    private static Logger logger;
    private static boolean initialized = false;

    public static void init(Logger logger) {
        if (logger == null) {
            throw new IllegalStateException("init AiLogger is null!");
        }
        AiLogger.logger = logger;
        initialized = true;
    }

    private static boolean isInitialized() {
        if (!initialized) {
            return false;
        }
        return true;
    }

    public static void error(String tag, String msg) {
        if (logger != null) {
            if (isInitialized()) logger.error(tag, msg);
        }

    }

    public static void info(String tag, String msg) {
        if (logger != null) {
            if (isInitialized()) logger.info(tag, msg);
        }
    }


}
