/*
 * Starts push registration from an IntentService. On Android O and later, each start command
 * briefly puts the service in the foreground with a push notification, drops foreground 300 ms
 * later, and starts InnerService as a foreground service, which repeats the same brief promotion;
 * below O, InnerService is started plainly. The queued intent then reaches onHandleIntent on the
 * worker thread, which registers the default JAPushSystem with PushService and enables it.
 * ForegroundEnablingService only drops foreground state and stops itself.
 */
package com.dalvafen.eseecloud30.service;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.dalvafen.bussiness.push.PushService;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;
import com.dalvafen.modulelogin.push.JAPushSystem;

public class PushIntentService extends IntentService {

    private static final String TAG = "PushIntentService";

    /**
     * The single notification id used by every foreground promotion in this file, for both
     * PushIntentService and InnerService.
     */
    private static final int FORE_GROUND_ID = 17;

    public PushIntentService() {
        super("PushIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: ------>");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0 以上短暂提升为前台服务
            startForeground(this);
            // startForegroundService obliges the started service to call startForeground promptly,
            // which InnerService.onStartCommand does on O and later.
            delay2StopForeground(this);
            startForegroundService(new Intent(this, InnerService.class));
        } else {
            startService(new Intent(this, InnerService.class));
        }
        // The superclass call queues the intent for onHandleIntent on the worker thread;
        // IntentService stops itself once its queue is empty.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PushService.register(JAPushSystem.getDefault());
        PushService.enable();
    }


    /**
     * 让服务提高到前台
     *
     * @param service 要提升的服务
     */
    private static void startForeground(Service service) {
        service.startForeground(FORE_GROUND_ID, PushNotificationManager.createNotificationBuilder(service.getApplicationContext(), -1).build());
    }

    /**
     * 延迟取消前台状态
     *
     * @param service 要取消前台状态的服务
     */
    private static void delay2StopForeground(final Service service) {
        // new Handler() binds to the calling thread's looper; onStartCommand runs on the main
        // thread, so the stop runs there after 300 ms. Passing true also removes the notification.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                service.stopForeground(true);
            }
        }, 300);
    }

    /**
     * 内部服务，8.0 以上启动时短暂提升为前台
     */
    public static class InnerService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            Log.i(TAG, "InnerService onCreate: ------>");
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // InnerService has no stopSelf call, so it stays started after the brief foreground
            // period.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // 8.0 以上短暂提升为前台服务
                PushIntentService.startForeground(this);
                PushIntentService.delay2StopForeground(this);
            }
            return super.onStartCommand(intent, flags, startId);
        }
    }
    /**
     * 启动后取消前台状态并停止自身
     */
    public static class ForegroundEnablingService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            Log.i(TAG, "ForegroundEnablingService onCreate: ------>");
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Foreground state is dropped before stopSelf. START_NOT_STICKY keeps the system from
            // recreating the service if it is killed.
            stopForeground(true);
            stopSelf();
            return Service.START_NOT_STICKY;
        }
    }
}
