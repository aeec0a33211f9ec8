package com.tencent.scanlib.decoder;

import android.os.Handler;
import android.os.HandlerThread;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tencent.could.component.common.util.Pair;
import com.tencent.scanlib.model.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QBar frame decoder (not served). Camera frames handed to decode() are read with
 * the served ZXing core on a worker thread; a found code goes to onDecoded, otherwise onNextFrame
 * asks for the next frame. Only the session started last receives results.
 */
public class DecodeManager {
    private static final DecodeManager INSTANCE = new DecodeManager();

    public interface DecodeCallback {
        void onNextFrame(long session, long frameId);

        void onDetected(long session, Pair detectPair);

        void onDecoded(long session, List<ScanResult> scanResults);
    }

    private long session;
    private DecodeCallback callback;
    private HandlerThread thread;
    private Handler handler;

    public static DecodeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start(long session, DecodeCallback callback) {
        this.session = session;
        this.callback = callback;
        if (thread == null) {
            thread = new HandlerThread("qbar-decode");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public synchronized void stop(long session) {
        if (this.session == session) {
            this.session = 0;
            this.callback = null;
        }
    }

    /**
     * Decodes one NV21 preview frame of the running session.
     */
    public synchronized void decode(final long session, final byte[] nv21, final int width, final int height,
                                    final long frameId) {
        if (handler == null || session != this.session || session == 0) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<ScanResult> results = new ArrayList<>();
                try {
                    Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false))));
                    results.add(new ScanResult(result.getText()));
                } catch (ReaderException | IllegalArgumentException ignored) {
                }
                DecodeCallback cb;
                synchronized (DecodeManager.this) {
                    cb = session == DecodeManager.this.session ? callback : null;
                }
                if (cb == null) {
                    return;
                }
                if (results.isEmpty()) {
                    cb.onNextFrame(session, frameId + 1);
                } else {
                    cb.onDecoded(session, results);
                }
            }
        });
    }
}
