/*
 * FileLogger's records come in through handle from any thread and are written only on this
 * handler's looper. The log file is opened lazily on the first record. Each record is returned to
 * LogInfoPool after handling, so callers must not touch a LogInfo once they have passed it to
 * handle.
 */
package com.tencent.could.component.common.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes the records FileLogger hands it to the day's log file, on the looper of the log thread,
 * and gives each record back to LogInfoPool.
 */
public class LogHandler extends Handler {
    private static final int MSG_LOG = 1;

    private final LogConfig config;
    private final LogFileWriter writer;
    private final String dir;
    /**
     * SimpleDateFormat is not thread-safe; here it is used only inside handleMessage, on the
     * looper thread.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public LogHandler(Looper looper, LogConfig config, Context context) {
        super(looper);
        this.config = config;
        this.writer = new LogFileWriter(context);
        // 相对路径放在应用私有目录下
        File dirFile = new File(config.getDir());
        // An absolute dir, or a null context, keeps the configured path as is. A relative path
        // such as "logs" becomes filesDir/logs.
        this.dir = dirFile.isAbsolute() || context == null
                ? config.getDir() : new File(context.getFilesDir(), config.getDir()).getPath();
    }

    String getDir() {
        return dir;
    }

    /**
     * 交给日志线程写入
     */
    public void handle(LogInfo logInfo) {
        obtainMessage(MSG_LOG, logInfo).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_LOG) {
            return;
        }
        LogInfo info = (LogInfo) msg.obj;
        // If the file cannot be opened, the record is dropped but still recycled.
        if (writer.isOpen() || writer.open(dir, config.getTag())) {
            writer.write(timeFormat.format(new Date(info.getTimestamp())) + " " + info.getLevel()
                    + " " + info.getProcessInfo() + " " + info.getPackageName()
                    + " " + info.getTag() + ": " + info.getMessage());
        }
        LogInfoPool.getInstance().recycle(info);
    }
}
