/*
 * Base thread for the loading stages. Each stage takes requests from one blocking queue and skips
 * those already cancelled. A subclass loads each remaining request in processRequest and posts it
 * to the result handler with its success or failure code. Only the handler touches views, so the
 * dispatchers never do.
 */
package com.xyz.newad.hudong.imageloader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.widget.ImageView;

import java.util.concurrent.BlockingQueue;

/**
 * 负责从各个源读取的线程。
 */
public abstract class LoadDispatcher extends Thread {

    /** 应用上下文 */
    private Context context;

    /** 任务队列 */
    private BlockingQueue queue;

    /** 结果操作者 */
    protected Handler handler;

    /** 成功操作码 */
    private int successWhat;

    /** 失败操作码 */
    private int failureWhat;

    /** 是否被中断 */
    private volatile boolean interrupted = false;

    /**
     * @param successWhat 成功时发送的消息码
     * @param failureWhat 失败时发送的消息码
     */
    public LoadDispatcher(Context context, BlockingQueue queue, Handler handler, int successWhat, int failureWhat) {
        this.context = context;
        this.queue = queue;
        this.handler = handler;
        this.successWhat = successWhat;
        this.failureWhat = failureWhat;
    }

    /**
     * 处理数据
     *
     * @param request 这是待处理的对象
     */
    protected abstract void processRequest(ImageRequest request);

    /** 发送失败消息 */
    protected final void sendFailure(ImageRequest request) {
        // The message has no target of its own; sendMessage routes it to this handler on its
        // looper thread.
        Message message = Message.obtain(null, failureWhat);
        message.obj = request;
        handler.sendMessage(message);
    }

    /** 发送成功消息 */
    protected final void sendSuccess(ImageRequest request) {
        Message message = Message.obtain(null, successWhat);
        message.obj = request;
        handler.sendMessage(message);
    }

    /**
     * targetSize is left unset. The view, its measured size and the URL are all that is copied.
     */
    protected static RequestParams toRequestParams(ImageRequest request) {
        RequestParams requestParams = new RequestParams();
        requestParams.target = (ImageView) request.getTarget();
        requestParams.viewSize = request.getSize();
        requestParams.uri = request.getUrl();
        return requestParams;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        // Background priority keeps decoding from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                // Blocks until a request arrives. With StackBlockingDeque this yields the newest
                // one.
                ImageRequest request = (ImageRequest) queue.take();
                // Checked again here because the view may have been reused while the request
                // waited.
                if (request.isCancelled())
                    continue;
                processRequest(request);
            } catch (InterruptedException e) {
                // Interruption ends the thread only when the interrupted flag is set; otherwise
                // the loop waits on the queue again.
                if (interrupted)
                    return;
            }
        }
    }
}
