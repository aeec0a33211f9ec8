/*
 * Turns a response stream into a string and delivers it, or an error, to a ResultListener on the
 * Android main thread. onResponse picks whole-stream or line-by-line reading, and a null read
 * result is rerouted to onError.
 */
package com.tencent.could.component.common.http;

import android.os.Handler;
import android.os.Looper;

import com.tencent.could.component.common.util.ByteUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 将响应流转为字符串保存
 */
public class ResponseReader implements ResponseCallback {
    /**
     * Bound to the main looper at construction, so listener callbacks run on the main thread
     * whichever thread delivers the response.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultListener listener;
    public ResponseReader(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Joins the lines with their line breaks dropped, decoding with the platform default charset,
     * and returns null on IOException.
     */
    public String readLinesAsString(InputStream stream) {
        BufferedReader reader;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            String message = "ConvertToString error! " + e.getMessage();
            return null;
        }
    }
    @Override
    public void onResponse(InputStream responsStream, boolean isAll) {
        final String respStr;
        // True copies the raw bytes through readAsString; false joins the lines through
        // readLinesAsString.
        if (isAll) {
            respStr = readAsString(responsStream);
        }else {
            respStr = readLinesAsString(responsStream);

        }
        if (null == respStr) {
            onError("ConvertToString error!");
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    // Read failures are reported through onFailure, so respStr is not null here.
                    listener.onSuccess(respStr);
                }
            }
        });
    }

    @Override
    public void onError(final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With a null listener, both success and failure are dropped silently.
                if (null != listener) {
                    listener.onFailure(error);
                }
            }
        });
    }

    /**
     * Copies the stream in 4096-byte chunks into memory until read returns -1, then converts all
     * the bytes at once with ByteUtils; returns null on IOException.
     */
    public String readAsString(InputStream responseStream) {
        String respData;

        try (ByteArrayOutputStream Message = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int length;
            while (-1 != (length = responseStream.read(buffer))) {
                Message.write(buffer, 0, length);
            }
            respData = ByteUtils.bytesToString(Message.toByteArray());
            return respData;
        } catch (IOException e) {
            String message = "ConvertToString error! " + e.getMessage();
            return null;
        }
    }

}
