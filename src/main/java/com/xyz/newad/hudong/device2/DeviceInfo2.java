/*
 * Gathers device, app, network and battery facts through static Android queries, most of them
 * wrapped so that a failure returns a fixed fallback (false, 0, "", null or a default code)
 * instead of throwing. Most methods take a Context and read from system services, the package
 * manager, sticky broadcasts or reflection. The static methods work on their own, except that
 * isRooted calls isSuBinary and isLockScreenSecure falls back to isPatternLockSet on older
 * releases. Each instance also holds a synchronized map from int keys to strings, reached only
 * through getValue, putValue and removeValue.
 */
package com.xyz.newad.hudong.device2;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.provider.Settings;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfo2 {
    /**
     * Keys are boxed to Integer on every get, put and remove, so the three accessors always look
     * up the same entry; the synchronized wrapper lets several threads share one instance.
     */
    private Map cache = Collections.synchronizedMap(new HashMap());

    public DeviceInfo2() {
    }

    /**
     * Reads the sticky battery broadcast without a receiver and returns a percentage: level 45
     * with scale 100 gives 45.0, and level 3 with scale 4 gives 75.0.
     */
    public static float getBatteryLevel(Context context) {
        float f = 1.0F;

        try {
            Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            int level = batteryIntent.getIntExtra("level", -1);
            int scale = batteryIntent.getIntExtra("scale", -1);
            // If either extra is missing (-1), the result is 50.0; a thrown lookup falls to the
            // catch and returns 1.0 instead.
            return level == -1 || scale == -1?50.0F:(float)level / (float)scale * 100.0F;
        } catch (Exception ignored) {
            return f;
        }
    }

    /**
     * Checks /system/bin/su first and /system/xbin/su only if the first does not qualify, and
     * returns "yes" or "no" as a string. A path counts only when the file exists and its listing
     * passes isSuBinary.
     */
    public static String isRooted() {
        return (new File("/system/bin/su")).exists() && isSuBinary("/system/bin/su")?"yes":((new File("/system/xbin/su")).exists() && isSuBinary("/system/xbin/su")?"yes":"no");
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String) by reflection and returns null when
     * the class or method cannot be found or the invocation fails with one of the caught
     * exceptions.
     */
    public static String getSystemProperty(String key) {
        String value = null;

        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", new Class[]{String.class});
            Object[] params = new Object[]{key};
            value = (String)get.invoke((Object)null, params);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
        }

        return value;
    }

    /**
     * Returns false at once for a null context or a null or empty name; otherwise the package
     * counts as installed only when the lookup succeeds and returns info.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if(context != null && packageName != null && !packageName.isEmpty()) {
            PackageInfo packageInfo = null;

            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            return packageInfo != null;
        } else {
            return false;
        }
    }

    /**
     * Looks up the calling app's own package. The result is 0 when that lookup throws
     * NameNotFoundException.
     */
    public static long getFirstInstallTime(Context context) {
        long time = 0L;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            time = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return time;
    }

    /**
     * Only interfaces named exactly "tun0" or "ppp0" count. Any throwable raised while listing
     * interfaces gives false.
     */
    public static boolean isVpnActive() {
        try {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();

            while(interfaces.hasMoreElements()) {
                NetworkInterface intf = (NetworkInterface)interfaces.nextElement();
                if("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    // Lists the file and checks whether the owner's execute slot shows 's' or 'x'.
    private static boolean isSuBinary(String path) {
        Process process = null;

        try {
            // Runs ls as a child process and reads only its first output line. The finally block
            // destroys the process on every path.
            process = Runtime.getRuntime().exec("ls -l " + path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            // A missing or too-short line is treated as not executable, because the permission
            // character read next sits at index 3.
            if(line == null || line.length() < 4) {
                return false;
            }
            char flag = line.charAt(3);
            return flag == 's' || flag == 'x';
        } catch (IOException ignored) {
            return false;
        } finally {
            if(process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Same lookup as getFirstInstallTime, but reads lastUpdateTime, with 0 when the package is not
     * found.
     */
    public static long getLastUpdateTime(Context context) {
        long time = 0L;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            time = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return time;
    }

    public static String getBrand() {
        try {
            return Build.BRAND;
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String getModel() {
        try {
            return Build.MODEL;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Returns "" only when the lookup throws; a package whose versionName field is null still
     * yields null.
     */
    public static String getVersionName(Context context) {
        String versionName = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception ignored) {
        }

        return versionName;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return versionCode;
    }

    /**
     * Combines the API level with the release string, for example SDK 30 with release "11" gives
     * "30(11)".
     */
    public static String getOsVersion() {
        try {
            return Build.VERSION.SDK_INT + "(" + Build.VERSION.RELEASE + ")";
        } catch (Exception ignored) {
            return "";
        }
    }

    public static boolean isDebuggable(Context context) {
        try {
            int flags = context.getApplicationInfo().flags;
            // Bit 2 of ApplicationInfo.flags is the debuggable flag.
            return (flags & 2) != 0;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean isAdbEnabled(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            // A missing setting defaults to 0, so the result is false unless the stored value is
            // positive.
            return Settings.Secure.getInt(resolver, "adb_enabled", 0) > 0;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean isCharging(Context context) {
        try {
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            int status = batteryIntent.getIntExtra("status", -1);
            // Status values 2 and 5 are the charging and full states of the battery broadcast.
            boolean isCharging = status == 2 || status == 5;
            int chargePlug = batteryIntent.getIntExtra("plugged", -1);
            boolean usbCharge = chargePlug == 2;
            boolean acCharge = chargePlug == 1;
            // Both conditions must hold. A full or charging battery on any plug value other than
            // USB (2) or AC (1), or with no plug extra (-1), returns false.
            return isCharging && (usbCharge || acCharge);
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean isProxyEnabled(Context context) {
        // From API 14 on, the proxy is read from JVM system properties; older releases use the
        // deprecated Proxy getters for the context.
        boolean useSystemProperties = Build.VERSION.SDK_INT >= 14;

        try {
            String host;
            int port;
            if(useSystemProperties) {
                host = System.getProperty("http.proxyHost");
                String portValue = System.getProperty("http.proxyPort");
                port = Integer.parseInt(portValue == null ? "-1" : portValue);
            } else {
                host = Proxy.getHost(context);
                port = Proxy.getPort(context);
            }

            return !TextUtils.isEmpty(host) && port != -1;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean isLockScreenSecure(Context context) {
        // From API 16 on, KeyguardManager answers directly; below that the reflective check in
        // isPatternLockSet is used.
        if(Build.VERSION.SDK_INT >= 16) {
            try {
                KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService("keyguard");
                return keyguardManager != null?keyguardManager.isKeyguardSecure():false;
            } catch (Exception ignored) {
                return false;
            }
        } else {
            return isPatternLockSet(context);
        }
    }

    /**
     * Returns the list size only when the manager exists and the list is non-empty; null, empty or
     * a thrown call all give 0.
     */
    public static int getNeighboringCellCount(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            if(telephonyManager != null) {
                List<NeighboringCellInfo> info = telephonyManager.getNeighboringCellInfo();
                if(info != null && info.size() > 0) {
                    return info.size();
                }
            }
        } catch (Throwable ignored) {
        }

        return 0;
    }

    public static boolean hasCamera(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature("android.hardware.camera");
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean hasBluetooth(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature("android.hardware.bluetooth");
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean hasLightSensor(Context context) {
        try {
            // Sensor type 5 is the light sensor constant; false also results when the sensor
            // service is unavailable.
            SensorManager sensorManager = (SensorManager)context.getSystemService("sensor");
            return sensorManager != null && sensorManager.getDefaultSensor(5) != null;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean hasProximitySensor(Context context) {
        try {
            SensorManager sensorManager = (SensorManager)context.getSystemService("sensor");
            // Sensor type 8 is the proximity sensor constant.
            return sensorManager != null && sensorManager.getDefaultSensor(8) != null;
        } catch (Throwable ignored) {
            return false;
        }
    }

    // Maps the MCC/MNC prefix to 1 (China Mobile), 2 (China Unicom), 3 (China Telecom), else 0.
    public static int getOperatorType(Context context) {
        byte operatorType = 0;

        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            // When a subscriber ID is present, it is matched by prefix only; a non-null ID with
            // any other prefix returns 0 without trying the SIM operator.
            String subNumb = telephonyManager.getSubscriberId();
            if(subNumb != null) {
                if(subNumb.startsWith("46000") || subNumb.startsWith("46002") || subNumb.startsWith("46007")) {
                    return 1;
                }

                if (subNumb.startsWith("46001")) {

                    return 2;
                }

                if (subNumb.startsWith("46003")) {
                    return 3;
                }
            } else {
                // The SIM operator is consulted only when the SIM is ready, and it must equal a
                // code exactly rather than start with it. For example, "46001" gives 2.
                if (TelephonyManager.SIM_STATE_READY != telephonyManager.getSimState()) {
                    return operatorType;
                }

                String simOperator = telephonyManager.getSimOperator();
                if (simOperator == null) {
                    return operatorType;
                }

                if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
                    return 1;
                }

                if (simOperator.equals("46001")) {
                    return 2;
                }

                if (simOperator.equals("46003")) {
                    return 3;
                }
            }
        } catch (Exception ignored) {
        }

        return operatorType;
    }

    // Returns 4 for Wi-Fi, 6 for 2G, 1 for 3G, 2 for LTE, 5 otherwise.
    public static int getNetworkClass(Context context) {
        // Only getNetworkType is guarded; the connectivity lookup before it is outside any try
        // block.
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        // Network type 1 is Wi-Fi, so a connected Wi-Fi link returns 4 before telephony is
        // queried.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
        if(wifiInfo != null && wifiInfo.isConnected()) {
            return 4;
        } else {
            TelephonyManager teleMan = (TelephonyManager)context.getSystemService("phone");
            int networkType;

            try {
                networkType = teleMan.getNetworkType();
            } catch (Exception ignored) {
                return 5;
            }

            // Groups the telephony network-type constants into the codes listed above; unknown or
            // newer types, including 0, fall to the default 5.
            switch(networkType) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return 6;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    return 1;
                case 13:
                    return 2;
                default:
                    return 5;
            }
        }
    }

    /**
     * Returns "1" when the phone type is nonzero and "2" when it is 0. Only if the query throws
     * SecurityException does the screen-size class decide: large (3) or extra-large (4) gives "2",
     * anything else gives "1".
     */
    public static String getDeviceType(Context context) {
        String type = "1";

        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getApplicationContext().getSystemService("phone");
            if(telephonyManager.getPhoneType() != 0) {
                return type;
            }
        } catch (SecurityException ignored) {
            // Masking screenLayout with 15 keeps only its size-class bits.
            byte screenLayout = (byte)(context.getResources().getConfiguration().screenLayout & 15);
            if(screenLayout != 4 && screenLayout != 3) {
                return type;
            }
        }

        return "2";
    }

    /**
     * Builds com.android.internal.widget.LockPatternUtils with the application context and calls
     * its no-argument isSecure method. Any failure along the way leaves the result false.
     */
    private static boolean isPatternLockSet(Context context) {
        boolean ret = false;

        try {
            Class lockPatternUtils = Class.forName("com.android.internal.widget.LockPatternUtils");
            Constructor constructor = lockPatternUtils.getConstructor(new Class[]{Context.class});
            Object utils = constructor.newInstance(new Object[]{context.getApplicationContext()});
            Method method = lockPatternUtils.getMethod("isSecure", new Class[0]);
            ret = ((Boolean)method.invoke(utils, new Object[0])).booleanValue();
        } catch (Throwable ignored) {
        }

        return ret;
    }

    public String getValue(int key) {
        // Returns null for a key that was never stored or was removed.
        return (String)this.cache.get(key);
    }

    public void putValue(int key, String value) {
        this.cache.put(key, value);
    }

    public void removeValue(int key) {
        // Boxes the key explicitly, so it removes the same entry that putValue stored under that
        // int.
        this.cache.remove(Integer.valueOf(key));
    }
}
