/*
 * Wraps one request as a runnable, delay-aware unit. The constructor wires an HttpRequestWorker
 * with the callback and request, run executes it, and any failure is recorded and reported back to
 * the RequestDispatcher.
 */
package com.tencent.could.component.common.http;

import com.tencent.could.component.common.report.model.HttpRequest;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class RequestTask implements Runnable, Delayed {
    private int priority;
    private RequestWorker worker;
    private String errorMessage = "";
    private long executeAt;

    public RequestTask(ResponseCallback callback, HttpRequest request) {
        worker = new HttpRequestWorker();
        worker.setCallback(callback);
        worker.setRequest(request);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public RequestWorker getWorker() {
        return worker;
    }

    public String getErrorMessage() {
        return errorMessage;
    }


    /**
     * Remaining time is executeAt minus now. For example, setDelay(500) at time T gives executeAt
     * T+500, so at T+200 this returns 300 ms. Without setDelay, executeAt is 0 and the delay is
     * negative.
     */
    @Override
    public long getDelay(TimeUnit unit) {
        long diff =getExecuteAt() - System.currentTimeMillis();
        return  unit.convert(diff, TimeUnit.MILLISECONDS);
    }

    @Override
    public void run() {
        // An exception from the worker is caught, its message becomes getErrorMessage, and the
        // dispatcher is told through onTaskFailed.
        try {
            this.worker.execute();
        }catch (Exception e) {
            errorMessage = e.getMessage();
            RequestDispatcher.getInstance().onTaskFailed(this);
        }
    }

    @Override
    public int compareTo(Delayed another) {
        return 0;
    }

    public long getExecuteAt() {
        return executeAt;
    }

    public void setDelay(long milliseconds) {
        executeAt  = milliseconds + System.currentTimeMillis();
    }
}
