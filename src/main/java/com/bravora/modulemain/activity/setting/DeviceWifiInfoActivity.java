package com.bravora.modulemain.activity.setting;

/**
 * The device Wi-Fi screen under its first route name; it is the same screen as
 * DeviceWifiInfoActivityV2.
 */
public class DeviceWifiInfoActivity extends DeviceWifiInfoActivityV2 {
}
