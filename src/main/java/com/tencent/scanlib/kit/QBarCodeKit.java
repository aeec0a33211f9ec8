/*
 * Entry point of the scan SDK, reached through one eagerly created instance. initQBarCodeKit must
 * run first: it stores the application context, creates the decoder and starts authorisation,
 * whose result is kept for later scans and forwarded to the caller. decodeImageWithQBar decodes a
 * still bitmap directly. startDefaultQBarScan opens the camera scan screen, passing it the stored
 * auth result and a static callback that the screen reads back through getCallback.
 */
package com.tencent.scanlib.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.tencent.could.component.common.crash.CrashListener;
import com.tencent.could.component.common.util.CrashHandler;
import com.tencent.scanlib.activity.ContextHolder;
import com.tencent.scanlib.activity.QBarCodeScanActivity;
import com.tencent.scanlib.auth.AuthManager;
import com.tencent.scanlib.decoder.QBar;
import com.tencent.scanlib.decoder.QBarAIDecoder;
import com.tencent.scanlib.model.ScanResult;
import com.tencent.scanlib.util.EventReporter;
import com.tencent.scanlib.util.Logger;
import com.tencent.scanlib.util.ModelUtil;

import java.util.List;

public class QBarCodeKit {

    public final static String AUTH_RESULT = "auth_result";

    public final static String AUTH_RESULT_CODE = "auth_result_code";
    private static final String PAGE_NAME_FILTER = "com.tencent";
    private QBarAIDecoder qBarAIDecoder;
    /**
     * Static so the scan activity can fetch it through getCallback; each startDefaultQBarScan call
     * replaces it.
     */
    private static QBarSdkCallback callback;
    /**
     * Last authorisation result, set only when the auth listener fires and read by
     * startDefaultQBarScan.
     */
    private com.tencent.cloud.auth.lib.Error toQBarError;
    /**
     * Reader set applied to the decoder right after its first successful init; it is public and
     * mutable, so changes made before that point take effect.
     */
    public static int[] readers = new int[]{2, 1, 4, 5, 3};

    private QBarCodeKit() {

    }

    public static QBarSdkCallback getCallback() {
        return callback;
    }

    public static QBarCodeKit getInstance() {
        return instance;
    }

    private void initCrashHandler(Context context) {
        // Registers crash capture with the package filter, then forwards each crash text as a
        // qbar_crash event before the reporter itself is initialised.
        CrashHandler.getInstance().init(context, "qbar", true, PAGE_NAME_FILTER);
        CrashHandler.getInstance().addListener(new CrashListener() {
            @Override
            public void onCrash(String s) {
                EventReporter.report("qbar_crash", s);
            }
        });
        EventReporter.init(context);
    }

    /**
     * 注册回调
     *
     * @param callback
     */
    public static void setCallback(QBarSdkCallback callback) {
        QBarCodeKit.callback = callback;
    }

    private static final QBarCodeKit instance = new QBarCodeKit();

    /**
     * Needs initQBarCodeKit to have run, because the decoder is created there; a null bitmap
     * returns null without touching the decoder.
     */
    public List<ScanResult> decodeImageWithQBar(Bitmap in, Context context) {
        if (in == null) {
            return null;
        }
        // 解码器未初始化时先初始化，并设置识别的码制
        if (!qBarAIDecoder.isInited()) {
            // Init is retried on each call until it succeeds, and readers are applied only once it
            // reports inited.
            qBarAIDecoder.init(1, ModelUtil.getModelDir(context));
            if (qBarAIDecoder.isInited()) {
                qBarAIDecoder.setReaders(readers);
            }
        }
        // One ARGB int per pixel with stride equal to width, e.g. a 640x480 bitmap fills 307200
        // ints; the Point passes width and height alongside.
        int[] pixels = new int[in.getWidth() * in.getHeight()];
        in.getPixels(pixels, 0, in.getWidth(), 0, 0, in.getWidth(), in.getHeight());
        return qBarAIDecoder.decode(pixels, new Point(in.getWidth(), in.getHeight()));
    }

    public String getVersion() {
        // Fixed kit version joined to the native decoder's version by an underscore.
        return "v1.0.5" + "_" + QBar.getVersion();
    }

    public void initQBarCodeKit(String appId, String aesKey, Context activityContext,
                                OnSdkKitInitCallback callback) {
        // Missing arguments end the call silently; the init callback is not invoked.
        if (activityContext == null || appId == null || aesKey == null) {
            return;
        }
        // The scan view prefers this stored application context over its own.
        ContextHolder.getInstance().setContext(activityContext.getApplicationContext());

        qBarAIDecoder = new QBarAIDecoder("QBarCodeKit");
        AuthManager.OnAuthResultListener onAuthResultListener = new AuthManager.OnAuthResultListener() {
            @Override
            public void onInitResult(com.tencent.cloud.auth.lib.Error authError) {
                // Kept for startDefaultQBarScan, then reported as the numeric code in string form
                // plus the code text.
                toQBarError = authError;
                callback.onInitResult(authError.getCodeNumber() + "",
                        authError.getCode());
            }
        };
        // The authorisation result arrives later through the listener; the logger and crash
        // handling are set up regardless of that outcome.
        AuthManager.getInstance().init(appId, aesKey, activityContext, onAuthResultListener);

        // 日志插件初始化
        Logger.getInstance().init(activityContext.getApplicationContext());

        // 埋点初始化
        initCrashHandler(activityContext.getApplicationContext());
    }

    /**
     * Requires the auth listener to have fired already, since toQBarError is dereferenced; the
     * callback is stored statically before launch so the activity can reach it.
     */
    public void startDefaultQBarScan(Activity activity, QBarSdkCallback callback) {
        if (activity == null) {
            return;
        }
        setCallback(callback);
        Intent intent = new Intent(activity, QBarCodeScanActivity.class);
        intent.putExtra(AUTH_RESULT, toQBarError.getCode());
        intent.putExtra(AUTH_RESULT_CODE, toQBarError.getCodeNumber());
        activity.startActivity(intent);
    }

    public interface OnSdkKitInitCallback {

        void onInitResult(String codeNum, String codeInfo);
    }
}
