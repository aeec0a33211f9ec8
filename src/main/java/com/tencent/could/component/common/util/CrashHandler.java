/*
 * Replaces the process-wide uncaught-exception handler. On a crash it shows a toast, gathers the
 * app version and Build fields into extraInfo, and builds a log from them plus the stack traces.
 * It notifies the listeners, writes the log under the external cache and reports it through
 * SdkConfig2, then kills the process. init must run first, because these steps use the stored
 * context.
 */
package com.tencent.could.component.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.could.component.common.crash.CrashListener;
import com.tencent.could.component.common.report.config.SdkConfig2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    private Context context;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private static Date startDate = new Date(System.currentTimeMillis());
    /**
     * Formatted once at class load as yyyyMMddHHmmss, so every crash log from one process shares
     * this prefix.
     */
    private static String startTimeText = dateFormat.format(startDate);
    private Map<String, String> extraInfo = new HashMap<>();
    private static String logTag ="CloudCrashHandler";
    private List<CrashListener> listeners;
    private String crashDir ="crash";
    /**
     * When enabled, only crashes whose trace text contains filterKeyword are logged, reported and
     * passed to listeners.
     */
    private boolean filterEnabled =false;
    private String filterKeyword ="";
    private CrashHandler() {
    }

    /**
     * The log is the extraInfo key=value lines followed by the trace of ex and of each nested
     * cause. Returns "" for an empty or filtered trace, the file name otherwise, and null if
     * anything throws.
     */
    private String saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        try {
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            String result = writer.toString();
            writer.close();
            if (TextUtils.isEmpty(result)) {
                return "";
            }

            // Listeners get the trace text alone, without the extraInfo lines, before any file
            // work.
            if (filterEnabled && result.contains(filterKeyword)==false)
                return "";
            notifyListeners(result);

            sb.append(result);
            long timestamp = System.currentTimeMillis();
            // The name joins the process start text with the crash time in milliseconds, so
            // crashes within one process get distinct names.
            String fileName = "crash-" + startTimeText + "-" + timestamp + ".log";
            // Writing and reporting happen only when external storage is mounted; otherwise the
            // name is still returned although no file exists.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = context.getExternalCacheDir().getAbsolutePath() + File.separator + crashDir + File.separator;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                String content=sb.toString();
                SdkConfig2.getInstance().reportError("Crash",content,"");
                fos.write(content.getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            //ERROR: save crash info to file error
        }
        return null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so the previous handler runs
        // only then. Every other case, and a null with no previous handler, pauses and kills the
        // process.
        if (!handleException(ex) && defaultHandler!=null){
            defaultHandler.uncaughtException(thread, ex);
        }else {
            try {
                // The pause gives the toast thread time to show its message before the process
                // ends.
                Thread.sleep(3000);
            }catch (InterruptedException e) {
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        //show a toast before exiting
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        // Device info is gathered before saving so that saveCrashLog can prepend it.
        collectDeviceInfo(context);
        //save log file locally
        saveCrashLog(ex);
        return true;
    }

    private void notifyListeners(String crashContent) {
        if (listeners==null)
            return;
        for (CrashListener listener: listeners) {
            listener.onCrash(crashContent);
        }
    }

    /**
     * Keeps the previous default handler so uncaughtException can delegate to it, then installs
     * this instance for all threads. crashDir names the subfolder under the external cache dir.
     */
    public void init(Context context, String crashDir, boolean filterEnabled,String filterKeyword) {
        this.context = context;
        this.crashDir = crashDir;
        this.filterEnabled=filterEnabled;
        this.filterKeyword =filterKeyword;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //set itself as the default handler
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void addListener(CrashListener listener) {
        if (listeners==null)
            listeners = new ArrayList<>();
        listeners.add(listener);
    }

    /**
     * Adds versionName and versionCode from the package info, then each field of Build by name. A
     * later call overwrites the same keys.
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                extraInfo.put("versionName", versionName);
                extraInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            //ERROR: an error occured when collect package info
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // A field that is null or can't be read statically throws here. The per-field
                // catch skips it, so the remaining fields are still gathered.
                extraInfo.put(field.getName(), field.get(null).toString());
                String msg = field.getName() + " : " + field.get(null);
            } catch (Exception e) {
                //ERROR: an error occured when collect device info
            }
        }
    }
}
