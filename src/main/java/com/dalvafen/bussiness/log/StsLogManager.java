package com.dalvafen.bussiness.log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志上传队列：日志按提交顺序在一条后台线程上交给上传方；
 * 上传方设置之前提交的日志先留着，设置后补传。
 */
public final class StsLogManager {

    /**
     * 日志的上传方
     */
    public interface Adapter {
        void upload(IStsLog log);
    }

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static final List<IStsLog> sPending = new ArrayList<>();
    private static Adapter sAdapter;

    private StsLogManager() {
    }

    public static void initialize(Adapter adapter) {
        List<IStsLog> pending;
        synchronized (StsLogManager.class) {
            sAdapter = adapter;
            pending = new ArrayList<>(sPending);
            sPending.clear();
        }
        for (IStsLog log : pending) {
            commit(log);
        }
    }

    public static void commit(final IStsLog log) {
        final Adapter adapter;
        synchronized (StsLogManager.class) {
            adapter = sAdapter;
            if (adapter == null) {
                sPending.add(log);
                return;
            }
        }
        sExecutor.execute(() -> adapter.upload(log));
    }
}
