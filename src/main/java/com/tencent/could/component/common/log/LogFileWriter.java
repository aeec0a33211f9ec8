/*
 * Appends text lines to one file per day, named name-yyyy-MM-dd.ailog inside the given directory,
 * creating the directory and file when missing. open must return true before write has any effect;
 * close drops both writer and file, so isOpen turns false until the next successful open.
 */
package com.tencent.could.component.common.log;

import android.content.Context;

import com.tencent.could.component.common.util.NetworkUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFileWriter {
    private File file;

    private BufferedWriter writer;

    private WeakReference<Context> contextRef;
    public LogFileWriter(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    private String todayDate() {
        // Uses the device's default time zone, so the file name changes at local midnight; a new
        // formatter is built on each call.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }

    public boolean open(String dir, String name) {
        if (contextRef == null) {
            return false;
        }
        // Returns false without creating anything if the context is gone or the network check
        // fails.
        if (!NetworkUtils.isNetworkAvailable(contextRef.get())) {
            return false;
        }

        String filePath = name + "-" + todayDate() + ".ailog";

        file = new File(dir, filePath);
        if (!file.exists()) {
            try {
                File dirFile = new File(dir);
                if (!dirFile.exists()) {
                    boolean ret = dirFile.mkdirs();
                    if (!ret) {
                        String warning = "create log dir error! dir: " + dir;
                    }
                }
                file.createNewFile();
            } catch (IOException e) {
                String warning = "create log file error! e: " + e.getMessage();
                close();
                return false;
            }
        }

        try {
            // Append mode keeps the earlier lines of the same day when the file is opened again.
            writer = new BufferedWriter(new FileWriter(file, true));
        } catch (IOException e) {
            String warning = "create writer error! e: " + e.getMessage();
            close();
            return false;
        }
        return true;
    }

    public boolean isOpen() {
        // Also false if the file was removed from disk after open.
        return writer != null && file.exists();
    }

    public void write(String textLine) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(textLine);
            writer.newLine();
            // Flushing after every line sends each entry to the file at once; an IO error loses
            // only that line.
            writer.flush();
        } catch (IOException e) {
            String warning = "writer not work e: " + e.getMessage();
        }
    }

    public void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                String warning = "close writer fail! e: " + e.getMessage();
            }
        }
        // Cleared even if close threw, so write does nothing until open succeeds again.
        writer = null;
        file = null;

    }
}
