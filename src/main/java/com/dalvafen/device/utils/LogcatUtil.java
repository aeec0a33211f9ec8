/*
 * Debug logging for the device setup flow. The logcat switch starts off, and file output is
 * separate: it writes only when a file has been opened and the caller asks for it.
 */
package com.dalvafen.device.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 设备添加流程日志：logcat 输出由测试开关控制，另可写入文件
 */
public class LogcatUtil {

    private static boolean sLogEnabled;
    private static Writer sFileWriter;

    public static void enableLogOutput(boolean enable) {
        sLogEnabled = enable;
    }

    public static void d(String tag, String msg) {
        d(tag, msg, false);
    }

    /**
     * @param toFile 同时写入日志文件（已打开时）
     */
    public static void d(String tag, String msg, boolean toFile) {
        if (sLogEnabled) {
            Log.d(tag, msg);
        }
        // Writing to the file does not depend on the logcat switch.
        if (toFile) {
            writeToFile(tag, msg);
        }
    }

    /**
     * 打开日志文件，之后 d(tag, msg, true) 的内容追加写入
     */
    public static synchronized void openFileOutput(File file) {
        // Any previous file is closed first. If opening fails, the writer stays null and later
        // file writes are silently dropped.
        closeFileOutput();
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            sFileWriter = new FileWriter(file, true);
        } catch (IOException e) {
            sFileWriter = null;
        }
    }

    public static synchronized void closeFileOutput() {
        if (sFileWriter != null) {
            try {
                sFileWriter.close();
            } catch (IOException ignored) {
            }
            sFileWriter = null;
        }
    }

    /**
     * Synchronized with open and close, so lines never interleave and the writer is not closed in
     * the middle of a write. Each line carries a month-day timestamp with milliseconds and is
     * flushed right away.
     */
    private static synchronized void writeToFile(String tag, String msg) {
        if (sFileWriter == null) {
            return;
        }
        try {
            String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            sFileWriter.write(time + " " + tag + ": " + msg + "\n");
            sFileWriter.flush();
        } catch (IOException ignored) {
        }
    }
}
