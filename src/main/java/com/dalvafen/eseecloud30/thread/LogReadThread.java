/*
 * Copies an InputStream line by line into a file opened for append, ending at end of input or on
 * the first IOException, which is printed.
 */
package com.dalvafen.eseecloud30.thread;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;

/**
 * 读取日志输出流，逐行追加到日志文件，直到输出流结束
 */
public class LogReadThread extends Thread {

    private final InputStream mInputStream;
    private final String mLogPath;

    public LogReadThread(String name, InputStream inputStream, String logPath) {
        super(name);
        mInputStream = inputStream;
        mLogPath = logPath;
    }

    @Override
    public void run() {
        // Closing the reader on exit also closes the wrapped input stream.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream));
             Writer writer = new FileWriter(mLogPath, true)) {
            String line;
            while ((line = reader.readLine()) != null) {
                writer.write(line);
                // Lines are rejoined with '\n' whatever the source used, and each is flushed at
                // once so the file stays current if the process dies.
                writer.write('\n');
                writer.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
