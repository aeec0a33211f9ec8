/*
 * Routes numbered requests to a single DataAdapter. initialize stores the adapter and starts one
 * HandlerThread worker. Each request is posted to that worker, so the adapter handles requests one
 * at a time in posting order, and any result is posted again to the main looper.
 */
package com.dalvafen.bussiness.bus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.IOException;

/**
 * 数据总线：模块间按命令号请求数据，不直接依赖提供方。
 * 请求在一条工作线程上按顺序交给 {@link DataAdapter} 处理，结果回到主线程。
 */
public final class DataBus {

    private static DataAdapter sAdapter;
    private static Handler sWorker;
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private DataBus() {
    }

    /**
     * Can be called again to swap the adapter. The worker thread is created only on the first call
     * and is reused after that.
     */
    public static synchronized void initialize(DataAdapter adapter) {
        sAdapter = adapter;
        if (sWorker == null) {
            HandlerThread thread = new HandlerThread("DataBus");
            thread.start();
            sWorker = new Handler(thread.getLooper());
        }
    }

    /**
     * 只发请求，不要结果
     */
    public static void request(int cmd, Object... args) {
        requestForResult(cmd, null, args);
    }

    /**
     * 发请求，结果在主线程回调；未初始化时回调 -1 和异常
     */
    public static void requestForResult(final int cmd, final BusCallback callback, final Object... args) {
        final DataAdapter adapter;
        final Handler worker;
        // Both fields are read together under the class lock, which initialize also holds, so a
        // request sees a matching pair of adapter and worker.
        synchronized (DataBus.class) {
            adapter = sAdapter;
            worker = sWorker;
        }
        if (adapter == null) {
            if (callback != null) {
                sMain.post(() -> callback.onDataAvailable(-1, null,
                        new IOException("DataBus is not initialized")));
            }
            return;
        }
        final BusCallback mainCallback = callback == null ? null
                : (code, data, e) -> sMain.post(() -> callback.onDataAvailable(code, data, e));
        worker.post(() -> adapter.handle(cmd, mainCallback, args));
    }
}
