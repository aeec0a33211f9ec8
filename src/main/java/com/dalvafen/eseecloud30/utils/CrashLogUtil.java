/*
 * Installs itself as the process-wide default uncaught-exception handler, keeping the one it
 * replaced; on a crash it writes the thread name and stack trace to a timestamped file, then
 * passes the same throwable on.
 */
package com.dalvafen.eseecloud30.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 异常崩溃日志捕获：未捕获的异常先写入应用目录 crash/ 下的日志文件，再交给原来的处理者
 */
public class CrashLogUtil implements Thread.UncaughtExceptionHandler {

    private final File mCrashDir;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashLogUtil(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        mCrashDir = new File(context.getFilesDir(), "crash");
        mDefaultHandler = defaultHandler;
    }

    public static void handleCrash(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 已经装过时不再嵌套
        if (current instanceof CrashLogUtil) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogUtil(context, current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashLog(thread, ex);
        // With no earlier handler, nothing runs after the log is written.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * @return the log file, or null when it could not be written
     */
    File saveCrashLog(Thread thread, Throwable ex) {
        // A missing directory that cannot be created means no log and a null return.
        if (!mCrashDir.exists() && !mCrashDir.mkdirs()) {
            return null;
        }
        // Milliseconds in the name keep two crashes in the same second apart; Locale.US keeps the
        // digits ASCII.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(mCrashDir, "crash-" + time + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
