/*
 * Installs a process-wide default uncaught-exception handler. It writes the thread name and stack
 * trace to a timestamped file in FileUtil.getLogsDir(), then hands the exception to the handler
 * installed before it, so the usual crash handling still follows.
 */
package com.bravora.commonutils.helper;

import android.content.Context;
import android.util.Log;

import com.bravora.commonutils.utils.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃记录：未捕获的异常写入日志目录（crash_时间.txt）后交给原来的处理者
 */
public class NativeCrashManager {

    private static final String TAG = "NativeCrashManager";
    private static NativeCrashManager sInstance;

    private boolean mInitialized;

    public static synchronized NativeCrashManager getInstance() {
        if (sInstance == null) {
            sInstance = new NativeCrashManager();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        // Repeat calls return here, so the handler is never wrapped around itself.
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            writeCrash(thread, throwable);
            // The file is written first because the previous handler may end the process.
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    private void writeCrash(Thread thread, Throwable throwable) {
        // Locale.US keeps ASCII digits in the file name whatever the device locale.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        File file = new File(FileUtil.getLogsDir(), "crash_" + time + ".txt");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "writeCrash: " + e);
        }
    }
}
