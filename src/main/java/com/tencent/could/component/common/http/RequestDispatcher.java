/*
 * Holds a DelayQueue of RequestTasks and a daemon thread that takes each task once its delay
 * expires and hands it to ThreadPool2. Failed HTTP tasks come back through onTaskFailed. A request
 * that allows retries is queued once more after a one-second delay; otherwise, or after that
 * single retry, the callback receives the task's error message.
 */
package com.tencent.could.component.common.http;

import com.tencent.could.component.common.util.ThreadPool2;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;

/**
 * 请求队列：任务到期后交给 ThreadPool2 执行；失败且允许重试的请求延时再执行一次，
 * 否则把错误交给请求的回调
 */
public class RequestDispatcher {
    private static final long RETRY_DELAY_MILLIS = 1000;

    private final DelayQueue<RequestTask> queue = new DelayQueue<>();
    /**
     * A concurrent set of tasks that have already been retried, which limits each task to one
     * retry.
     */
    private final Set<RequestTask> retried = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static RequestDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private RequestDispatcher() {
        // Built on first getInstance through the holder. The thread is a daemon so it does not
        // keep the process alive, and it stops when interrupted.
        Thread loop = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // take blocks until the head task's delay has expired.
                        ThreadPool2.getInstance().execute(queue.take());
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "RequestDispatcher");
        loop.setDaemon(true);
        loop.start();
    }

    public void execute(RequestTask task) {
        queue.put(task);
    }

    public void onTaskFailed(RequestTask task) {
        RequestWorker worker = task.getWorker();
        // Only HttpRequestWorker tasks are retried or reported.
        if (!(worker instanceof HttpRequestWorker)) {
            return;
        }
        HttpRequestWorker httpWorker = (HttpRequestWorker) worker;
        // add returns false for a task already in the set. So the first failure requeues the task
        // with a 1000 ms delay, and the second failure reaches the error path.
        if (httpWorker.getRequest().isRetry() && retried.add(task)) {
            task.setDelay(RETRY_DELAY_MILLIS);
            queue.put(task);
            return;
        }
        // The task is removed from the set so that the same task object, if submitted again later,
        // gets a fresh retry.
        retried.remove(task);
        if (httpWorker.getCallback() != null) {
            httpWorker.getCallback().onError(task.getErrorMessage());
        }
    }

    private static final class InstanceHolder {
        private static final RequestDispatcher INSTANCE = new RequestDispatcher();
    }
}
