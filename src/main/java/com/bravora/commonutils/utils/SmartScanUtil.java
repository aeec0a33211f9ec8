/*
 * Controls a QR-code decoding kit that is available only when the ODM general config supplies a
 * QbarBean with a non-empty id and key. routeHelper checks that config, starts kit initialization
 * at most until it succeeds, and reports whether the kit is usable. getQBarCodeFromBitmap decodes
 * only after that success. The static sKitCanUse flag links the two, so routeHelper must have
 * completed successfully before decoding returns anything but null.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.scanlib.kit.QBarCodeKit;
import com.tencent.scanlib.kit.QBarSdkCallback;
import com.tencent.scanlib.model.ScanResult;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAGeneral;

import java.util.List;

public class SmartScanUtil {

    private static final String TAG = "SmartScanUtil";

    /**
     * Set only by the init callback when the kit reports code "0". It is never reset to false
     * after that.
     */
    private static boolean sKitCanUse = false;

    private static boolean isSupportSmart() {
        JAGeneral.QbarBean configInfo = getConfigInfo();
        if (configInfo == null) {
            return false;
        }
        // Both id and key must be non-empty. A null bean or either empty field means the kit is
        // never initialized.
        return !TextUtils.isEmpty(configInfo.getId()) && !TextUtils.isEmpty(configInfo.getKey());
    }

    private static JAGeneral.QbarBean getConfigInfo() {
        return JAODMManager.mJAODMManager.getJaGeneral().getQbar();
    }

    private static void initQBarCodeKit(final Context context, final QBarCodeKit.OnSdkKitInitCallback callback) {
        // Returns without calling callback, which is why routeHelper does its own support check
        // and reports false itself.
        if (!isSupportSmart()) {
            return;
        }

        // Once the kit has succeeded, later calls skip re-initialization and report a synthesized
        // success code "0".
        if (sKitCanUse) {
            if (callback != null) {
                callback.onInitResult("0", "SUCCESS(0)");
            }
            return;
        }

        JAGeneral.QbarBean configInfo = getConfigInfo();
        QBarCodeKit.getInstance().initQBarCodeKit(configInfo.getId(), configInfo.getKey(), context, (resultCode, resultMessage) -> {
            // Ignores further init results once a success has been recorded, so a later failure
            // cannot clear the flag.
            if (sKitCanUse) {
                return;
            }
            // Any code other than "0" leaves the flag false, so the next routeHelper call tries
            // initialization again.
            sKitCanUse = "0".equals(resultCode);

            if (callback != null) {
                callback.onInitResult(resultCode, resultMessage);
            }
        });
    }

    public static boolean qBarCodeKitCanUse() {
        return sKitCanUse;
    }

    /**
     * 识别二维码
     */
    public static void getQBarCodeFromBitmap(Context context, Bitmap bitmap, final QBarSdkCallback callback) {
        // A null bitmap or an unready kit yields null without calling the decoder.
        if (null == bitmap || !qBarCodeKitCanUse()) {
            if (callback != null) {
                callback.onIdentityResult(null);
            }
            return;
        }

        List<ScanResult> list = QBarCodeKit.getInstance().decodeImageWithQBar(bitmap,
                context);

        if (list == null || list.isEmpty()) {
            if (callback != null) {
                callback.onIdentityResult(null);
            }
            return;
        }

        if (callback != null) {
            // When several codes are found, only the first entry in the list is reported.
            callback.onIdentityResult(list.get(0));
        }
    }

    public static void routeHelper(Context context, RouteCallBack back) {
        if (!isSupportSmart()) {
            if (back != null) {
                back.callBack(false);
            }
            return;
        } else {
            // Reports the stored flag rather than resultCode, so a failed init reaches the
            // callback as false.
            initQBarCodeKit(context, (resultCode, resultMessage) -> {
                if (back != null) {
                    back.callBack(qBarCodeKitCanUse());
                }
            });
        }
    }

    public interface RouteCallBack {
        void callBack(boolean canUse);
    }
}
