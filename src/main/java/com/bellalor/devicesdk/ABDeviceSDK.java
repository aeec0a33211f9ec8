/*
 * Gathers device facts for callers from Android system services, Build fields and the file system.
 * Most methods take their own Context. OAID is never fetched; the listener gets an empty string at
 * once. Each getter is independent and needs no particular call order.
 */
package com.bellalor.devicesdk;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.bellalor.devicesdk.helpers.interfaces.GetOAIDListener;

import java.util.Locale;

/**
 * 设备信息。OAID 要靠厂商的 MSA 接口，这里没有，回调空串。
 */
public class ABDeviceSDK {
    private static volatile ABDeviceSDK sInstance;
    private Context mContext;

    /**
     * Double-checked locking on a volatile field creates the instance once, even when several
     * threads call at the same time.
     */
    public static ABDeviceSDK getInstance() {
        if (sInstance == null) {
            synchronized (ABDeviceSDK.class) {
                if (sInstance == null) sInstance = new ABDeviceSDK();
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void getOAIDAsync(GetOAIDListener listener) {
        // The callback fires synchronously on the caller's thread with an empty string; a null
        // listener is ignored.
        if (listener != null) listener.onOAIDCallback("");
    }

    /** 无权限或取不到时为 null */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getIMEI(Context context) {
        // SecurityException is a RuntimeException, so a missing phone permission ends in null here
        // instead of a crash.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getImei();
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getNetOperatorCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service this returns the empty string; otherwise it returns the
        // network operator's MCC+MNC digits, which may also be empty.
        return tm == null ? "" : tm.getNetworkOperator();
    }

    public String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? "" : tm.getNetworkCountryIso();
        // A null or empty network ISO code falls back to the country of the default Locale.
        return code == null || code.isEmpty() ? Locale.getDefault().getCountry() : code;
    }

    public String getUserAgent(Context context) {
        try {
            // If the WebView user agent cannot be obtained, the JVM's http.agent property is
            // returned instead, and that property may be null.
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent");
        }
    }

    /** 内部存储总大小（字节） */
    public long getHardDiskSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The size is the total size of the data partition that holds app storage, not its free
        // space.
        return statFs.getTotalBytes();
    }

    /** 开机时刻（毫秒时间戳） */
    public long getBootTime() {
        // Wall-clock now minus time since boot: with now at 1,000,000 ms and 400,000 ms since
        // boot, the result is 600,000. Changing the wall clock shifts the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /** 总内存（字节） */
    public long getMemorySize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is filled in by getMemoryInfo, so the MemoryInfo object must be passed to it
        // before the field is read.
        return info.totalMem;
    }

    public String getDeviceUserName() {
        return Build.USER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getBrand() {
        return Build.BRAND;
    }
}
