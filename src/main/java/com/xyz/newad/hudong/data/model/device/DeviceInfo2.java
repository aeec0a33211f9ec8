/*
 * Takes a snapshot of device and environment values when constructed, mostly through DeviceUtil,
 * and keeps each one as a string for the plain getters. Nothing is refreshed afterwards, so a new
 * instance is needed to get current values. Two static helpers stand apart from the snapshot:
 * getVersionCode reads the host app's version code from PackageManager, and md5 hashes text into a
 * lower-case hex string through byteToHexString.
 */
package com.xyz.newad.hudong.data.model.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;

import com.xyz.newad.hudong.device2.ConfigHolder;
import com.xyz.newad.hudong.device2.DeviceUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Collects the device information
 */
public class DeviceInfo2 {
    // Device ID
    private String deviceId;
    // MAC address
    private String macAddress;
    // Android ID
    private String androidId;
    // Screen resolution
    private String screenResolution;
    // Screen density
    private String screenDensity;
    // CPU model
    private String cpuModel;
    // Whether the debugger is connected
    private String debuggerConnected;
    // Build type
    private String buildType;
    // Root status
    private String rootStatus;
    // Battery level
    private String batteryLevel;
    // Network type
    private String networkType;
    // ISP name
    private String ispName;
    // Simulator/Emulator flag
    private String simulatorFlag;
    // Language code
    private String languageCode;
    // Time zone
    private String timeZone;
    // SDK version
    private String sdkVersion;
    // User-Agent
    private String userAgent;

    /**
     * Constructor
     *
     * @param context Context
     */
    public DeviceInfo2(Context context) {
        // Get device information
        this.deviceId = String.valueOf(DeviceUtil.getDeviceId(context));
        // Every DeviceUtil result passes through String.valueOf, so primitive results become their
        // decimal or true/false text and a null object becomes the text "null" rather than a null
        // field.
        this.macAddress = String.valueOf(DeviceUtil.getMacAddress(context));
        this.androidId = String.valueOf(DeviceUtil.getAndroidId(context));
        this.screenResolution = String.valueOf(DeviceUtil.getScreenResolution(context));
        this.screenDensity = String.valueOf(DeviceUtil.getScreenDensity(context));
        this.cpuModel = String.valueOf(DeviceUtil.getCpuModel(context));

        // Gather other device information
        this.debuggerConnected = String.valueOf(Debug.isDebuggerConnected());
        // Build.TYPE is the platform's build type string, such as "user", "userdebug" or "eng",
        // and unlike the other fields it is stored without String.valueOf.
        this.buildType = Build.TYPE;
        this.rootStatus = String.valueOf(DeviceUtil.getRootStatus(context));
        this.batteryLevel = String.valueOf(DeviceUtil.getBatteryLevel(context));
        this.networkType = String.valueOf(DeviceUtil.getNetworkType(context));
        this.ispName = String.valueOf(DeviceUtil.getIspName(context));
        this.simulatorFlag = String.valueOf(DeviceUtil.getSimulatorFlag(context));
        this.languageCode = String.valueOf(DeviceUtil.getLanguageCode(context));
        this.timeZone = String.valueOf(DeviceUtil.getTimeZone(context));
        this.sdkVersion = String.valueOf(DeviceUtil.getSdkVersion());
        this.userAgent = String.valueOf(ConfigHolder.getInstance().getUserAgent(context));
    }

    /**
     * Get application version number
     *
     * @param context Context
     * @return Version number
     */
    public static int getVersionCode(Context context) {
        try {
            // Looks up this app's own package with no flags; versionCode is that package's integer
            // version code.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the lookup throws NameNotFoundException, so 1 is the fallback version
        // code.
        return 1;
    }

    /**
     * MD5 digest as lower-case hex
     *
     * @param str Data to be hashed
     * @return Hex digest, or the string's hash code if MD5 is unavailable
     */
    public static String md5(String str) {
        // The result is either a 32-character hex digest or, if MD5 is unavailable, the decimal
        // String.hashCode of the input, which can be negative and never matches a digest.
        String value;
        // A null str throws NullPointerException here. getBytes uses the platform default charset,
        // so non-ASCII text is hashed as encoded by that charset.
        try {
            // Generate an instance encapsulating the MD5 digest algorithm
            MessageDigest md = MessageDigest.getInstance("MD5");

            // Update the message digest using the specified array of bytes
            md.update(str.getBytes());

            // Finish the hash computation and execute a byte digest operation
            byte[] m = md.digest();
            value = byteToHexString(m);
        } catch (NoSuchAlgorithmException e) {
            value = String.valueOf(str.hashCode());
        }
        return value;
    }

    /**
     * Converts each byte to two lower-case hex digits and keeps the byte order.
     */
    private static String byteToHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF turns the signed byte into 0–255 first, so byte -1 becomes 255,
            // "ff", rather than "ffffffff".
            String hex = Integer.toHexString(0xFF & b);
            // Integer.toHexString drops leading zeros, so a byte of 10 gives "a" and is padded
            // here to "0a", which keeps every byte two characters wide.
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * Get the device ID
     *
     * @return Device ID
     */
    public String getDeviceId() {
        // Like every getter here, this returns the text read at construction; it holds "null" if
        // the underlying read returned a null object.
        return deviceId;
    }

    /**
     * Get the MAC address
     *
     * @return MAC address
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Get the Android ID
     *
     * @return Android ID
     */
    public String getAndroidId() {
        return androidId;
    }

    /**
     * Get the screen resolution
     *
     * @return Screen resolution
     */
    public String getScreenResolution() {
        return screenResolution;
    }

    /**
     * Get the screen density
     *
     * @return Screen density
     */
    public String getScreenDensity() {
        return screenDensity;
    }

    /**
     * Get the CPU model
     *
     * @return CPU model
     */
    public String getCpuModel() {
        return cpuModel;
    }

    /**
     * Check if the debugger is connected
     *
     * @return Whether the debugger is connected
     */
    public String getDebuggerConnected() {
        // Holds "true" or "false" as Debug.isDebuggerConnected reported at construction, not the
        // current state.
        return debuggerConnected;
    }

    /**
     * Get the build type
     *
     * @return Build type
     */
    public String getBuildType() {
        return buildType;
    }

    /**
     * Get the root status
     *
     * @return Root status
     */
    public String getRootStatus() {
        return rootStatus;
    }

    /**
     * Get the battery level
     *
     * @return Battery level
     */
    public String getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Get the network type
     *
     * @return Network type
     */
    public String getNetworkType() {
        return networkType;
    }

    /**
     * Get the ISP name
     *
     * @return ISP name
     */
    public String getIspName() {
        return ispName;
    }

    /**
     * Get the simulator/emulator flag
     *
     * @return Simulator/emulator flag
     */
    public String getSimulatorFlag() {
        return simulatorFlag;
    }

    /**
     * Get the language code
     *
     * @return Language code
     */
    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * Get the time zone
     *
     * @return Time zone
     */
    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Get the SDK version
     *
     * @return SDK version
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Get the User-Agent
     *
     * @return User-Agent
     */
    public String getUserAgent() {
        return userAgent;
    }

}
