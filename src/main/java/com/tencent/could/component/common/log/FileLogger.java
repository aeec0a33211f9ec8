/*
 * Filters each log call by the LogConfig switches and minimum level, then fills a LogInfo with
 * time, level, tag, message, pid-tid and package name and hands it to a LogHandler built on the
 * looper of its own HandlerThread. Construction starts that thread and schedules a pool task that
 * deletes files older than the configured age from the handler's directory. The thread id recorded
 * is that of the thread calling log.
 */
package com.tencent.could.component.common.log;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.could.component.common.util.NetworkUtils;
import com.tencent.could.component.common.util.ThreadPool2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class FileLogger {

    private LogConfig config;
    // 日志处理器
    private LogHandler handler;
    // 日志子线程
    private HandlerThread logThread;
    // 进程id
    private int pid;
    // 包名
    private String packageName;
    /**
     * Held weakly, so the logger does not keep the context alive; the cleanup task later reads
     * null if it was collected.
     */
    private WeakReference<Context> contextRef;


    public FileLogger(Context context, LogConfig config) {
        this.config = config;
        this.pid = Process.myPid();
        this.packageName = context.getPackageName();
        this.contextRef = new WeakReference<>(context);
        init(context);
    }


    /**
     * 输出到终端，仅 ASSERT 级别会实际输出
     * @param logLevel loglevel 类型
     * @param tag header msg
     * @param msg message
     */
    private void printToLogcat(int logLevel, String tag, String msg) {
        switch (logLevel) {
            case Log.VERBOSE:
            case Log.DEBUG:
            case Log.INFO:
            case Log.WARN:
            case Log.ERROR:
                break;
            case Log.ASSERT:
                Log.wtf(tag, msg);
                break;
            default:
                String warning = "do not know logLevel ！ msg: " + msg;
                break;
        }
    }


    public void log(int logLevel, String tag, String msg) {

        // With file logging off, the whole call is skipped, console output included. The level
        // test compares Android priorities: with level WARN (5), a DEBUG (3) call returns here.
        if (!config.isFileEnabled()) return;
        if (logLevel < config.getLevel()) {
            return;
        }

        // Only ASSERT entries reach logcat in printToLogcat; other levels go to the handler alone.
        if (config.isConsoleEnabled()) {
            printToLogcat(logLevel, tag, msg);
        }

        sendToHandler(obtainLogInfo(logLevel, tag, msg));
    }

    /**
     * Called by the constructor. Until handler is set, sendToHandler drops entries. A second call
     * starts another thread and replaces the handler.
     */
    public void init(Context context) {
        logThread = new HandlerThread("FileLogThread");
        logThread.start();
        handler = new LogHandler(logThread.getLooper(), config, context);
        // The cleanup target is the directory that the handler writes to.
        cleanOldLogs(handler.getDir());
    }

    private void sendToHandler(LogInfo logInfo) {
        if (handler != null) {
            handler.handle(logInfo);
        }
    }

    /**
     * A pooled object has its fields overwritten here; a new one gets its timestamp from its
     * constructor.
     */
    private LogInfo obtainLogInfo(int logLevel, String tag, String msg) {
        LogInfo logInfo = LogInfoPool.getInstance().obtain();
        if (logInfo == null) {
            logInfo = new LogInfo(logLevel, tag, msg);
        } else {
            logInfo.setTimestamp(System.currentTimeMillis());
            logInfo.setLevel(logLevel);
            logInfo.setTag(tag);
            logInfo.setMessage(msg);
        }
        // Combined with pid by setProcessInfo into a string such as 1234-5.
        long tid = Thread.currentThread().getId();
        logInfo.setProcessInfo(pid, tid);
        logInfo.setPackageName(packageName);
        return logInfo;
    }


    /**
     * 删除本地过期的日志
     * @param dirPath 存储日志信息的文件夹路径
     */
    private void cleanOldLogs(final String dirPath) {
        // Runs on a pool thread, so listing and deleting happen off the calling thread. It stops
        // without deleting if the context is gone, the network check fails, the path is empty or
        // the directory has no entries.
        ThreadPool2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (contextRef == null) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(contextRef.get())) {
                    return;
                }
                if (TextUtils.isEmpty(dirPath)) {
                    return;
                }
                File file = new File(dirPath);
                File[] children = file.listFiles();
                if ((children == null) || (children.length == 0)) {
                    return;
                }
                for (File child : children) {
                    //如果为文件夹，则为无效文件，则跳过删除
                    if (child.isDirectory()) {
                        continue;
                    }

                    // An error on one file is swallowed, so the loop goes on with the remaining
                    // files.
                    try {
                        deleteIfExpired(child);
                    } catch (IOException e) {
                        String warning = "readAnCheckLocalFile error : " + e.getMessage();
                    }
                }

            }

        });
    }


    /**
     * 删除过期的日志文件
     * @param file 需要被删除文件
     * @throws IOException IOException
     */
    private void deleteIfExpired(File file)
            throws IOException {
        if (file == null) {
            return;
        }
        // With the default three-day age, any file last modified more than 259,200,000 ms before
        // now is deleted.
        long expired = System.currentTimeMillis() - config.getMaxAgeMillis();
        if (file.lastModified() < expired) {
            boolean ret = file.delete();
            if (!ret) {
                String warning = "delete file error : path " + file.getCanonicalPath();
            }
        }
    }


}
