/*
 * Singleton that displays images in ImageViews through a memory cache, then the disk cache, then a
 * download. It wires three queues to three dispatcher threads. All of them report to one
 * ResultHandler, which delivers bitmaps, fills the memory cache and moves disk misses to the
 * download queue. A tracker maps each view's hash code to its newest request key, so earlier
 * requests for a reused view are dropped as cancelled.
 */
package com.xyz.newad.hudong.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import com.xyz.newad.hudong.device2.DeviceInfo2;
import com.xyz.newad.hudong.imageloader.cache.disk.DiskCache;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 图片加载操作类
 * <p>
 * 图片处理，负责加载等。持有引用memoryCache，处理图片的加载顺序，加载完成后的展示。
 */
public class ImageLoader {

    private static ImageLoader instance;

    /**
     * Filled by ResultHandler after a successful delivery, and read on the calling thread in
     * display.
     */
    LruCache memoryCache;

    private Context context;

    private LocalDispatcher localDispatcher;

    private DiskCacheDispatcher diskCacheDispatcher;

    private NetworkDispatcher diskDispatcher;

    private DiskCache diskCache;

    volatile BlockingQueue localQueue;

    volatile BlockingQueue networkQueue;

    volatile BlockingQueue diskQueue;

    private int errorResId;

    private int loadingResId;

    private boolean diskCacheEnabled;

    private int queueType;

    /**
     * A single thread, so DispatchTasks reach their queues in the order display was called.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    private Handler resultHandler;

    /** 请求跟踪者 */
    private DeviceInfo2 tracker = new DeviceInfo2();

    /**
     * Every dispatcher thread starts before the constructor returns.
     */
    private ImageLoader(Context context, LruCache memoryCache, int errorResId, int loadingResId, boolean diskCacheEnabled, int queueType) {
        resultHandler = new ResultHandler(this);
        this.context = context;
        this.memoryCache = memoryCache;
        this.errorResId = errorResId;
        this.loadingResId = loadingResId;
        this.diskCacheEnabled = diskCacheEnabled;
        this.queueType = queueType;
        try {
            // If DiskCache throws IOException, diskCache stays null and every disk lookup fails,
            // so every http(s) request goes on to a download.
            if (this.diskCacheEnabled) {
                diskCache = new DiskCache(context, 50*1024*1024);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With LIFO the newest request is served first. diskQueue below is always FIFO.
        networkQueue = this.queueType == QueueMode.LIFO ? new StackBlockingDeque() : new LinkedBlockingQueue();
        // The disk-cache dispatcher consumes networkQueue, so each http(s) request checks disk
        // before any download.
        diskCacheDispatcher = new DiskCacheDispatcher(context, resultHandler, networkQueue, diskCache);
        diskQueue = new LinkedBlockingQueue();
        // diskQueue is filled only by ResultHandler on a disk-cache miss (code 273) and is
        // consumed by the NetworkDispatcher.
        diskDispatcher = new NetworkDispatcher(context, resultHandler, diskQueue, diskCache);
        localQueue = this.queueType == QueueMode.LIFO ? new StackBlockingDeque() : new LinkedBlockingQueue();
        localDispatcher = new LocalDispatcher(context, resultHandler, localQueue);
        localDispatcher.start();
        diskCacheDispatcher.start();
        diskDispatcher.start();
    }

    /** 供 ImageLoaderBuilder 调用的构造器 */
    ImageLoader(Context context, LruCache memoryCache, int errorResId, int loadingResId, boolean diskCacheEnabled, int queueType, byte marker) {
        this(context, memoryCache, errorResId, loadingResId, diskCacheEnabled, queueType);
    }

    /**
     * Builds a default loader through ImageLoaderBuilder on first use. Later calls ignore the
     * context argument.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoaderBuilder(context).build();
                }
            }
        }
        return instance;
    }

    public final DeviceInfo2 getTracker() {
        return tracker;
    }

    /**
     * Expected on the thread that owns the result handler's looper, since it touches the view
     * directly. A memory-cache hit is shown at once; a miss is queued.
     */
    public final void display(String url, ImageView image) {
        if (loadingResId != 0) {
            image.setImageResource(loadingResId);
        }
        // 包装一层，以便在线程间传递处理
        ImageRequest request = new ImageRequest(this, url, image, errorResId, loadingResId);
        String requestKey = request.getKey();
        // Overwrites any earlier key for this view, which makes in-flight requests for its old URL
        // report cancelled.
        tracker.putValue(image.hashCode(), requestKey);
        // The key includes the measured size, so the same URL shown at two sizes is cached twice.
        Bitmap bitmap = (Bitmap) memoryCache.get(requestKey);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            executor.execute(new DispatchTask(this, request));
        }
    }
}
