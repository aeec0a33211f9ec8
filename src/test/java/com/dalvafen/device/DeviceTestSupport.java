package com.dalvafen.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.dalvafen.cloud.CloudApiServer;
import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared set-up of the device part's tests: the cloud replacement with a registered account that
 * the user signs in from the launcher (the app's start set up the rest), prompt sounds the media
 * player can open, and a few steps through screens.
 */
public final class DeviceTestSupport {
    public static final String USER = "adder@example.com";

    private DeviceTestSupport() {
    }

    /** The cloud replacement and a registered account (the user signs it in: home). */
    public static CloudApiServer start() throws IOException, InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("device.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            new com.bravora.commonutils.helper.SettingSharePreferencesManager(app, "test").setDeviceSetupTestEnable(true);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        CloudApiServer server = HttpTestSupport.start();
        HttpTestSupport.register(server, USER, DisplayTests.PASSWORD);
        return server;
    }

    /** The user signs the account in from the launcher: the home screen the login opens. */
    public static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class, HttpTestSupport.signIn(USER, DisplayTests.PASSWORD)).setup().get();
    }

    /**
     * Signed in, the user taps the home screen's "+" (location allowed, as the add flows need)
     * and the item of its add menu (main_menu_add_tv, _scan_tv, _smart_link_tv): the screen it opens.
     */
    public static <T extends Activity> T add(int item, Class<T> screen) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity home = home();
        click(home, com.bravora.modulemain.R.id.common_title_right2_fl);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
        return next(home, screen);
    }

    /** Signed in, the user taps home's "+", "add device" and the add method at position: the add-method screen. */
    public static Activity addMethod(int position) {
        Activity types = add(com.bravora.modulemain.R.id.main_menu_add_tv, com.dalvafen.device.activity.common.AddDeviceTypeActivity.class);
        idle();
        DisplayTests.click(com.bradelor.moduleperson.PersonTests.row(types.findViewById(R.id.type_list_rv), position)
                .findViewById(R.id.type_ll));
        idle();
        return types;
    }

    /**
     * Signed in, the user picks "AP connection" in the add methods, joins the camera's hotspot in
     * the Wi-Fi settings and comes back; the camera found there, the user picks remote set-up in
     * its preview, types the home Wi-Fi (ssid, password) into the form that opens and taps next:
     * the set-up screen the form opens.
     */
    public static com.dalvafen.device.activity.connect.ConnectDeviceV2Activity apSetup(WifiStandIn wifi, String hotspot,
            String ssid, String password) throws Exception {
        Activity preview = apPreview(wifi, hotspot);
        click(preview, R.id.add_type_remote_tv);
        Activity form = next(preview, com.dalvafen.device.activity.ConnectWifiActivityV2.class);
        ((android.widget.EditText) form.findViewById(R.id.dsc_add_wifi_name_edt)).setText(ssid);
        ((android.widget.EditText) form.findViewById(R.id.dsc_add_wifi_password_edt)).setText(password);
        click(form, R.id.dsc_add_wifi_select_btn);
        waitFor("the set-up screen", () -> shadowOf(form).peekNextStartedActivity() != null);
        return next(form, com.dalvafen.device.activity.connect.ConnectDeviceV2Activity.class);
    }

    /**
     * Signed in, the user picks "AP connection" in the add methods and joins the camera's hotspot
     * in the Wi-Fi settings: the preview of the camera found there.
     */
    public static com.dalvafen.device.activity.PreViewDeviceVideoActivity apPreview(WifiStandIn wifi, String hotspot)
            throws Exception {
        Activity types = addMethod(1);
        org.robolectric.android.controller.ActivityController<com.dalvafen.device.activity.SearchGuidedActivity> search =
                Robolectric.buildActivity(com.dalvafen.device.activity.SearchGuidedActivity.class,
                        shadowOf(types).getNextStartedActivity()).setup();
        click(search.get(), R.id.setting_tv);
        org.junit.Assert.assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(search.get()).getNextStartedActivity().getAction());
        search.pause().stop();
        Thread.sleep(1000);
        wifi.join(hotspot);
        search.restart().resume();
        waitFor("the camera on its hotspot", () -> shadowOf(search.get()).peekNextStartedActivity() != null);
        return next(search.get(), com.dalvafen.device.activity.PreViewDeviceVideoActivity.class);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view (ButterKnife's listeners post the click) and lets the main looper run. */
    public static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static void click(View root, int id) {
        DisplayTests.click(root.findViewById(id));
        idle();
    }

    /** Builds and shows the activity that an activity started last. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The camera behind the cloud (the connector's stand-in), with the identity a real camera
     * reports in its configuration: model and firmware.
     */
    public static com.app.jagles.connect.ShadowJAConnectorV2.Camera camera(String id) throws org.json.JSONException {
        com.app.jagles.connect.ShadowJAConnectorV2.Camera camera = com.app.jagles.connect.ShadowJAConnectorV2.camera(id);
        camera.state.put("IPCam", new org.json.JSONObject().put("DeviceInfo",
                new org.json.JSONObject().put("Model", "IPC").put("FWVersion", "1.0.0")));
        return camera;
    }

    /** Types into the text field of a form row (the add screens' item lists). */
    public static void type(RecyclerView list, int position, String text) {
        list.scrollToPosition(position);
        idle();
        EditText field = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.content_edt);
        field.setText(text);
    }

    /** The text of the last toast the screens showed (their toasts carry their own text view). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null
                : toast.getView().findViewById(com.bravora.commonutils.R.id.toast_tv);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The cloud IDs in the signed-in account's device list, as the cloud replacement keeps it. */
    public static List<String> accountDevices() throws InterruptedException {
        return new ArrayList<>(accountDeviceNames().keySet());
    }

    /** Cloud ID to nickname of the devices in the signed-in account, as the cloud replacement keeps them. */
    public static java.util.Map<String, String> accountDeviceNames() throws InterruptedException {
        HttpTestSupport.Result<DeviceListInfo> result = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getDeviceController().getDeviceListV3(UserCache.getInstance().getAccessToken(),
                "", 1, false, false, DeviceListInfo.class, result);
        java.util.Map<String, String> names = new java.util.LinkedHashMap<>();
        if (result.await().value != null && result.value.getList() != null) {
            for (DeviceInfo info : result.value.getList()) {
                names.put(info.getEseeid(), info.getNickname());
            }
        }
        return names;
    }

    /** Waits (running the main looper, its clock moving faster than the wall clock) until the condition holds. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // the screens' delayed steps run on the main looper's clock: let it move on
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
