/*
 * Fills a router map so that a device screen can be found from a string. Each put pairs a string
 * literal with the imported class of the same full name, so looking up that string yields the
 * class. Nothing derives a key from its class, so moving or renaming a screen means changing the
 * import and the literal together.
 */
package com.chenenyu.router.apt;

import com.chenenyu.router.template.RouteTable;
import com.dalvafen.device.activity.CloudPromotionActivity;
import com.dalvafen.device.activity.ConnectDeviceHostActivity;
import com.dalvafen.device.activity.DeviceMatchActivity;
import com.dalvafen.device.activity.DeviceNotFoundActivity;
import com.dalvafen.device.activity.QrPairCodeActivity;
import com.dalvafen.device.activity.QrPairFailedActivity;
import com.dalvafen.device.activity.ResetBleDeviceActivity;
import com.dalvafen.device.activity.ResetQrPairDeviceActivity;
import com.dalvafen.device.activity.SearchGuidedActivity;
import com.dalvafen.device.activity.SelectWifiForQrPairActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeActivityV2;
import com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity;
import com.dalvafen.device.activity.common.AddQrPairDeviceTypeActivity;
import com.dalvafen.device.activity.common.DeviceHotSpotsActivity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceActivity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceODMActivity;
import com.dalvafen.device.activity.discover.AddBluetoothDeviceV2Activity;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.activity.scan.CodeScanV4Activity;
import com.dalvafen.device.activity.scan.CodeScanV5Activity;
import com.dalvafen.device.activity.server.AddIDDeviceV3Activity;
import com.dalvafen.device.activity.server.AddIPDeviceV3Activity;
import com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity;
import com.dalvafen.device.activity.server.GroupChannelSelectActivity;
import com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity;
import com.dalvafen.device.activity.smartlink.SmartLinkActivity;
import com.dalvafen.device.activity.smartlink.SmartLinkConnectFailedActivity;
import com.dalvafen.device.activity.smartlink.WifiInfoSettingActivity;
import com.dalvafen.device.activity.smartscan.SmartScanActivity;

import java.util.Map;

/**
 * Registers the device module's screens in the shared map from route string to activity class.
 * Each key is the screen's class name. It holds no state, so running handle again only rewrites
 * the same entries.
 */
public class ModuleDeviceRouteTable implements RouteTable {
    /**
     * Adds 30 entries. Every key starts with com.dalvafen.device, so no other module's table
     * overwrites them and the tables can run in any order.
     */
    @Override
    public void handle(Map<String, Class<?>> routeTable) {
        // The ten screens in the activity package come first. The order of the puts does not
        // matter, because every key is distinct.
        routeTable.put("com.dalvafen.device.activity.CloudPromotionActivity", CloudPromotionActivity.class);
        routeTable.put("com.dalvafen.device.activity.ConnectDeviceHostActivity", ConnectDeviceHostActivity.class);
        routeTable.put("com.dalvafen.device.activity.DeviceMatchActivity", DeviceMatchActivity.class);
        routeTable.put("com.dalvafen.device.activity.DeviceNotFoundActivity", DeviceNotFoundActivity.class);
        routeTable.put("com.dalvafen.device.activity.QrPairCodeActivity", QrPairCodeActivity.class);
        routeTable.put("com.dalvafen.device.activity.QrPairFailedActivity", QrPairFailedActivity.class);
        routeTable.put("com.dalvafen.device.activity.ResetBleDeviceActivity", ResetBleDeviceActivity.class);
        routeTable.put("com.dalvafen.device.activity.ResetQrPairDeviceActivity", ResetQrPairDeviceActivity.class);
        routeTable.put("com.dalvafen.device.activity.SearchGuidedActivity", SearchGuidedActivity.class);
        routeTable.put("com.dalvafen.device.activity.SelectWifiForQrPairActivity", SelectWifiForQrPairActivity.class);
        // Subpackages follow. Each key repeats the subpackage segment, here common, exactly as in
        // the import, so a string built from the simple name alone finds nothing.
        routeTable.put("com.dalvafen.device.activity.common.AddDeviceTypeActivity", AddDeviceTypeActivity.class);
        // AddDeviceTypeActivityV2 has its own key beside AddDeviceTypeActivity, so both stay
        // reachable and a caller picks one by the string it uses.
        routeTable.put("com.dalvafen.device.activity.common.AddDeviceTypeActivityV2", AddDeviceTypeActivityV2.class);
        routeTable.put("com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity", AddDeviceTypeFengKangActivity.class);
        routeTable.put("com.dalvafen.device.activity.common.AddQrPairDeviceTypeActivity", AddQrPairDeviceTypeActivity.class);
        routeTable.put("com.dalvafen.device.activity.common.DeviceHotSpotsActivity", DeviceHotSpotsActivity.class);
        // These two connect screens differ only by the ODM suffix, which their keys carry too.
        routeTable.put("com.dalvafen.device.activity.connect.ConnectQrPairDeviceActivity", ConnectQrPairDeviceActivity.class);
        routeTable.put("com.dalvafen.device.activity.connect.ConnectQrPairDeviceODMActivity", ConnectQrPairDeviceODMActivity.class);
        routeTable.put("com.dalvafen.device.activity.discover.AddBluetoothDeviceV2Activity", AddBluetoothDeviceV2Activity.class);
        // Three scanner screens are registered side by side. For example, the string ending in
        // scan.CodeScanV5Activity yields CodeScanV5Activity.class, never one of the other two.
        routeTable.put("com.dalvafen.device.activity.scan.CodeScanActivity", CodeScanActivity.class);
        routeTable.put("com.dalvafen.device.activity.scan.CodeScanV4Activity", CodeScanV4Activity.class);
        routeTable.put("com.dalvafen.device.activity.scan.CodeScanV5Activity", CodeScanV5Activity.class);
        // The server package holds the ID and IP entry screens, the QR pairing success screen and
        // the channel picker. Each key must keep the server segment in step with the import.
        routeTable.put("com.dalvafen.device.activity.server.AddIDDeviceV3Activity", AddIDDeviceV3Activity.class);
        routeTable.put("com.dalvafen.device.activity.server.AddIPDeviceV3Activity", AddIPDeviceV3Activity.class);
        routeTable.put("com.dalvafen.device.activity.server.AddQrPairDeviceSuccessActivity", AddQrPairDeviceSuccessActivity.class);
        routeTable.put("com.dalvafen.device.activity.server.GroupChannelSelectActivity", GroupChannelSelectActivity.class);
        // The four smartlink screens share one prefix. A key mistyped here would add a separate
        // entry and leave the intended string unmapped.
        routeTable.put("com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity", AboutSmartLinkActivity.class);
        routeTable.put("com.dalvafen.device.activity.smartlink.SmartLinkActivity", SmartLinkActivity.class);
        routeTable.put("com.dalvafen.device.activity.smartlink.SmartLinkConnectFailedActivity", SmartLinkConnectFailedActivity.class);
        routeTable.put("com.dalvafen.device.activity.smartlink.WifiInfoSettingActivity", WifiInfoSettingActivity.class);
        // The last of the 30 entries. A new screen needs both an import and a put line here, or
        // its route string maps to nothing.
        routeTable.put("com.dalvafen.device.activity.smartscan.SmartScanActivity", SmartScanActivity.class);
    }
}
