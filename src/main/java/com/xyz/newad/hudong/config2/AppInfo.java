/*
 * Keeps one process-wide holder of app and device values for the SDK. getInstance creates it from
 * the first context it is given, but every field stays null until init() runs. init() reads the
 * package name, model, OS version, carrier and app version code through DeviceUtil, sets the SDK
 * version string, and builds the SdkHelper and a DeviceInfo2 snapshot. Callers should call init()
 * first and can check initialized before using the getters.
 */
package com.xyz.newad.hudong.config2;

import android.content.Context;

import com.xyz.newad.hudong.crypto.SdkHelper;
import com.xyz.newad.hudong.data.model.device.DeviceInfo2;
import com.xyz.newad.hudong.device2.DeviceUtil;

/**
 * SDK obtains device information
 */
public class AppInfo {
    /**
     * Created once by getInstance; the context passed on any later call is ignored.
     */
    private static AppInfo instance;

    /**
     * SDK obtains device information
     *
     * @param context Context
     * @return Returns an instance of device information
     */
    public static AppInfo getInstance(Context context) {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo(context);
                }
            }
        }
        return instance;
    }

    private Context context;

    /**
     * Helper created from the context
     */
    private SdkHelper helper;

    /**
     * Device information
     */
    private DeviceInfo2 deviceInfo;

    /**
     * Constructor
     *
     * @param context Context
     */
    private AppInfo(Context context) {
        // The context is kept exactly as given, not swapped for the application context, and every
        // later init() reads from it.
        this.context = context;
    }

    /**
     * Package name
     */
    private String packageName;

    /**
     * Device model
     */
    private String deviceModel;

    /**
     * Android version
     */
    private String osVersion;

    /**
     * Operator
     */
    private String carrierName;

    /**
     * Application version code
     */
    private String appVersionCode;

    /**
     * SDK version
     */
    private String sdkVersion;

    /**
     * Whether device information has been initialized
     */
    public boolean initialized = false;

    /**
     * Initialize device information
     *
     * @return Instance of app information
     */
    public final AppInfo init() {
        this.packageName = context.getPackageName();
        // String.valueOf turns whatever DeviceUtil returns into text, so a null object becomes the
        // text "null"; carrierName below is stored without it and can therefore stay null.
        this.deviceModel = String.valueOf(DeviceUtil.getDeviceModel(context));
        this.osVersion = String.valueOf(DeviceUtil.getOsVersion(context));
        this.carrierName = DeviceUtil.getCarrierName(context);
        this.appVersionCode = String.valueOf(DeviceUtil.getAppVersionCode(context));
        this.sdkVersion = "1.1.7";
        // init() can be called again, and each call replaces the helper and takes a fresh
        // DeviceInfo2 snapshot of the device at that moment.
        helper = new SdkHelper(context);
        deviceInfo = new DeviceInfo2(context);
        // Set only after every field is filled, so a true value means the getters return init()'s
        // values.
        initialized = true;
        return instance;
    }

    /**
     * Get the helper
     *
     * @return Helper
     */
    public final SdkHelper getHelper() {
        return helper;
    }

    /**
     * Get the device information class
     *
     * @return Device information class
     */
    public final DeviceInfo2 getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Get the package name
     *
     * @return Package name
     */
    public final String getPackageName() {
        return packageName;
    }

    /**
     * Get the device model
     *
     * @return Device model
     */
    public final String getDeviceModel() {
        return deviceModel;
    }

    /**
     * Get the operating system version
     *
     * @return Operating system version
     */
    public final String getOsVersion() {
        return osVersion;
    }

    /**
     * Get the carrier name
     *
     * @return Carrier name
     */
    public final String getCarrierName() {
        return carrierName;
    }

    /**
     * Get the application version code
     *
     * @return Application version code
     */
    public final String getAppVersionCode() {
        return appVersionCode;
    }

    /**
     * Get the SDK version
     *
     * @return SDK version
     */
    public final String getSdkVersion() {
        return sdkVersion;
    }

}
