/*
 * Checks the home screen's device cards as the cloud lists them for a signed-in account. Devices
 * are added through the open API and appear newest first, so the last device added takes position
 * 0. The helpers query the cloud directly for the listed IDs, the push status and the repair flag,
 * and they read the more menu's rows by their title text. The tests cover deleting a device,
 * switching alarm push, the message and channel add keys, the repair of a failed recorder fix,
 * cloud-reported states for cards past the first three and the chain of forced upgrades. Each test
 * starts its own server, which tearDown stops.
 */
package com.bravora.modulemain.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bradelor.moduleperson.PersonTests;
import com.bradelor.moduleperson.activity.alarm.MessageAlertActivity;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.adapter.DeviceRecyclerAdapterV2;
import com.bravora.modulemain.dialog.FWUpgradePromptDialog;
import com.bravora.modulemain.dialog.MoreFunctionDialogV2;
import com.bravora.modulemain.dialog.UpdateFWDialog;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.push.PushService;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.device.activity.DeviceCodeActivity;
import com.dalvafen.eseecloud30.service.PushIntentService;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.Wait;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** C4: the home screen's device cards, as the cloud lists them, and what their buttons open. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListFragmentV2Test {

    private CloudApiServer mServer;

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The device is added under the account token, with channels as its channel count, and an
     * answer code of 1 marks success.
     */
    private static void add(String token, String eseeId, int channels) throws Exception {
        HttpTestSupport.Result<BaseInfo> added = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(token, eseeId, null, "admin", "",
                eseeId, 0, channels, null, null, 0, null, false, null, BaseInfo.class, added);
        assertEquals(1, added.await().code);
    }

    /** The home screen of the account that start made for the camera, once the camera is online and its card shows it. */
    private static RecyclerView onlineCard(String eseeId) {
        RecyclerView list = DisplayTests.home(eseeId).findViewById(R.id.main_device_list_rv);
        // Both the wrapper's state and the card's shown text must read online, so the card has
        // been bound with the state.
        DisplayTests.waitFor(() -> DisplayTests.wrapper(eseeId).getConnectDescription() == SrcStringManager.SRC_myDevice_online
                && ((TextView) list.getChildAt(0).findViewById(R.id.item_state_tv)).getText().toString()
                .equals(list.getContext().getString(SrcStringManager.SRC_myDevice_online)));
        return list;
    }

    /** Taps the more key of the card at position and returns the menu it opens. */
    private static MoreFunctionDialogV2 more(RecyclerView list, int position) {
        DisplayTests.click(PersonTests.row(list, position).findViewById(R.id.item_more_fl));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The tap must have shown the more menu rather than some other dialog.
        assertTrue(dialog instanceof MoreFunctionDialogV2 && dialog.isShowing());
        return (MoreFunctionDialogV2) dialog;
    }

    /** The menu's row whose title is the text of string id. */
    private static View row(Dialog menu, int id) {
        RecyclerView rows = menu.findViewById(R.id.recycler_view_function);
        // Idling first lets the menu's list bind its rows before they are read.
        DisplayTests.idle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.main_item_more_title_tv);
            if (title.getText().toString().equals(menu.getContext().getString(id))) {
                return rows.getChildAt(i);
            }
        }
        // A missing title fails the test with the text that was searched for.
        throw new AssertionError("no row " + menu.getContext().getString(id));
    }

    /** The cloud IDs the cloud lists for the account. */
    private static String listed(String eseeId) throws Exception {
        HttpTestSupport.Result<DeviceListInfo> listed = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getDeviceController().getDeviceListV3(DisplayTests.token(eseeId), "", 1, false, false, DeviceListInfo.class, listed);
        StringBuilder ids = new StringBuilder();
        // A null list gives an empty string; otherwise the IDs are joined by spaces and the
        // trailing space is trimmed.
        if (listed.await().value.getList() != null) {
            listed.value.getList().forEach(info -> ids.append(info.getEseeid()).append(' '));
        }
        return ids.toString().trim();
    }

    /** The push switch the cloud keeps for the camera: 1 on, 0 off. */
    private static int pushStatus(String eseeId) {
        try {
            HttpTestSupport.Result<BaseInfo> status = new HttpTestSupport.Result<>();
            // The request body is a one-element JSON array of the ID, and the answer's
            // data[0].status is read from it.
            OpenAPIManager.getInstance().getDeviceController().getPushStatus(DisplayTests.token(eseeId), "[\"" + eseeId + "\"]", BaseInfo.class, status);
            return new JSONObject(status.await().value.toString()).getJSONArray("data").getJSONObject(0).getInt("status");
        } catch (Exception e) {
            // Checked exceptions are wrapped so the helper can be called inside waitFor lambdas.
            throw new AssertionError(e);
        }
    }

    @Test
    public void theMoreMenuDeletesTheCamera() throws Exception {
        mServer = DisplayTests.start("M7001", 1);
        RecyclerView list = onlineCard("M7001");
        MoreFunctionDialogV2 menu = more(list, 0);
        DisplayTests.click(row(menu, SrcStringManager.SRC_delete));
        // The card leaves the list (the add row stays), and the cloud no longer lists the camera.
        DeviceRecyclerAdapterV2 adapter = (DeviceRecyclerAdapterV2) list.getAdapter();
        // A count of 1 with no DeviceWrapper left means only the add row remains.
        DisplayTests.waitFor(() -> adapter.getItemCount() == 1 && !(adapter.getItem(0) instanceof DeviceWrapper));
        // The cloud's own list is checked as well, not just the card.
        assertEquals("", listed("M7001"));
    }

    /** The menu's alarm push switch. */
    private static CheckBox alarmSwitch(Dialog menu) {
        return row(menu, SrcStringManager.SRC_devicelist_alarm_push).findViewById(R.id.main_item_more_switch_cb);
    }

    @Test
    public void theMoreMenusAlarmSwitchTurnsTheCamerasPushOffAndOn() throws Exception {
        mServer = DisplayTests.start("M7002", 1);
        // A second camera, listed first (newest first).
        add(DisplayTests.token("M7002"), "M7005", 1);
        RecyclerView list = DisplayTests.home("M7002").findViewById(R.id.main_device_list_rv);
        DisplayTests.waitFor(() -> java.util.stream.Stream.of("M7002", "M7005").allMatch(id -> DisplayTests.wrapper(id) != null
                && DisplayTests.wrapper(id).getConnectDescription() == SrcStringManager.SRC_myDevice_online));
        // The home screen started the push service; it runs as the system runs it.
        Robolectric.buildIntentService(PushIntentService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().handleIntent();
        try {
            // Position 1 is M7002's card, whose push starts switched on.
            MoreFunctionDialogV2 menu = more(list, 1);
            assertTrue(alarmSwitch(menu).isChecked());
            // The app maps a camera at its first connection and sends a push switch change at most
            // once a second.
            Thread.sleep(1000);
            // The push service answers late (the cloud replacement answers under its own lock,
            // held here): by then the user has left the menu for the other camera's, whose switch
            // the answer leaves as it is.
            MoreFunctionDialogV2 other;
            // While the test holds the server's lock the cloud can't answer, so the switch change
            // stays pending until the other menu is open.
            synchronized (mServer) {
                DisplayTests.click(alarmSwitch(menu));
                assertFalse(alarmSwitch(menu).isChecked());
                DisplayTests.click(menu.findViewById(R.id.btn_cancel));
                other = more(list, 0);
            }
            // Once the lock is released the cloud records push off for M7002.
            DisplayTests.waitFor(() -> pushStatus("M7002") == 0);
            // The answer reaches the app meanwhile, and a second passes before the next change.
            Thread.sleep(1000);
            DisplayTests.idle();
            // The late answer for M7002 must not change the switch of M7005's menu.
            assertTrue(alarmSwitch(other).isChecked());
            DisplayTests.click(other.findViewById(R.id.btn_cancel));
            menu = more(list, 1);
            // Reopening M7002's menu shows the off state that was kept.
            assertFalse(alarmSwitch(menu).isChecked());
            DisplayTests.click(alarmSwitch(menu));
            DisplayTests.waitFor(() -> pushStatus("M7002") == 1);
            assertTrue(alarmSwitch(menu).isChecked());
        } finally {
            // Push state lives in statics, as in one process: unbind, so the next test binds anew.
            PushService.unregister();
            Wait.until(() -> UserCache.getInstance().getPushPlatform().isEmpty());
        }
    }

    @Test
    public void theMessageKeyOpensTheCamerasMessages() throws Exception {
        mServer = DisplayTests.start("M7003", 1);
        RecyclerView list = onlineCard("M7003");
        DisplayTests.click(list.getChildAt(0).findViewById(R.id.item_item_msg_ll));
        Intent messages = DisplayTests.started((MainActivity) list.getContext(), MessageAlertActivity.class);
        assertEquals("M7003", messages.getStringExtra(MessageAlertActivity.KEY_UID));
    }

    @Test
    public void aGatewaysAddOpensTheMatchCodePageOfItsChannel() throws Exception {
        mServer = DisplayTests.start("G7004", 4);
        // The device is registered with four channels, so its card is drawn as a recorder with
        // channel slots.
        mServer.registerDevice("G7004", "JAG7004", 4, 0);
        ShadowJAConnectorV2.camera("G7004").state.put("MaxChannel", 4);
        // Shown as a 4-channel recorder, each channel with no camera shows its "Add".
        RecyclerView list = onlineCard("G7004");
        View add = list.getChildAt(0).findViewById(R.id.item_nvr_02_tv);
        DisplayTests.waitFor(add::isShown);
        DisplayTests.click(add);
        Intent code = DisplayTests.started((MainActivity) list.getContext(), DeviceCodeActivity.class);
        assertEquals("G7004", code.getStringExtra("uid_key"));
        // The second slot's Add opens channel 1, because channel numbers start at 0.
        assertEquals(1, code.getIntExtra("channel", -1));
    }

    /** Whether the repair service still has the recorder down for the fix. */
    private static boolean needsFix(String eseeId) throws Exception {
        HttpTestSupport.Result<BaseInfo> check = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getDeviceController().checkNvrFwShouldFix(new String[]{eseeId}, BaseInfo.class, check);
        // A code of 1 means the recorder is still marked as needing the fix.
        return check.await().code == 1;
    }

    @Test
    public void aRecordersFailedFirmwareFixIsTriedAgainFromItsCard() throws Exception {
        mServer = DisplayTests.start("R7006", 4);
        add(DisplayTests.token("R7006"), "R7007", 4);
        // The repair service has both recorders down for the fix, asked in one request; R7006 can't
        // be reached, R7007 can.
        mServer.markNvrNeedsFix("R7006");
        mServer.markNvrNeedsFix("R7007");
        // R7006 is offline, so the single request that covers both recorders fails.
        ShadowJAConnectorV2.camera("R7006").online = false;
        RecyclerView list = DisplayTests.home("R7006").findViewById(R.id.main_device_list_rv);
        // Both cards (newest first) show the failure, and the failed request fixed neither.
        for (int position : new int[]{0, 1}) {
            DisplayTests.waitFor(() -> PersonTests.row(list, position).findViewById(R.id.update_fail_layout).isShown());
            assertEquals(list.getContext().getString(SrcStringManager.SRC_devicelist_firmware_fail_again),
                    ((TextView) PersonTests.row(list, position).findViewById(R.id.update_fail_tv)).getText().toString());
        }
        // R7007 was reachable, yet it still needs the fix because the shared request failed.
        assertTrue(needsFix("R7007"));
        // R7006 is back; the user taps each bar to try again, and each fix is done.
        ShadowJAConnectorV2.camera("R7006").online = true;
        for (int position : new int[]{0, 1}) {
            DisplayTests.click(PersonTests.row(list, position).findViewById(R.id.update_fail_layout));
            // The bar hides once that recorder's retried fix succeeds.
            DisplayTests.waitFor(() -> !PersonTests.row(list, position).findViewById(R.id.update_fail_layout).isShown());
        }
    }

    @Test
    public void aOneNetCameraIsShownOnlineByItsPlatform() throws Exception {
        // The account is registered without a device here, so the test controls the order in which
        // devices are added.
        mServer = HttpTestSupport.start();
        String token = HttpTestSupport.register(mServer, "N6001@example.com", DisplayTests.PASSWORD);
        mServer.registerOneNetDevice("N6001", "onenet-6001", "key-6001");
        // Added first, N6001 is the oldest and ends at position 3 behind the three cameras added
        // after it.
        add(token, "N6001", 2);
        // The list (newest first) connects its first three devices itself; the OneNet camera after
        // them is asked of OneNet.
        for (String id : new String[]{"C6002", "C6003", "C6004"}) {
            add(token, id, 1);
        }

        // The user scrolls down to its card, the fourth.
        RecyclerView list = DisplayTests.home("N6001").findViewById(R.id.main_device_list_rv);
        // Fetching row 3 scrolls the list to it, which makes the list ask OneNet for its state.
        PersonTests.row(list, 3);
        DeviceWrapper camera = DisplayTests.wrapper("N6001");
        assertTrue(camera.isOneNetDevice());
        DisplayTests.waitFor(() -> camera.getConnectDescription() == SrcStringManager.SRC_myDevice_online);
    }

    @Test
    public void cardsPastThePreConnectedOnesShowTheirCamerasStateFromTheCloud() throws Exception {
        mServer = HttpTestSupport.start();
        String token = HttpTestSupport.register(mServer, "S6101@example.com", DisplayTests.PASSWORD);
        // The list (newest first) connects its first three devices itself; the two 2-channel
        // cameras after them are asked of the cloud, and S6102's camera isn't there to connect to.
        for (String id : new String[]{"S6101", "S6102"}) {
            // The S devices are added first, so their positions are S6101 at 4 and S6102 at 3,
            // with C6105, C6104 and C6103 at 0 to 2.
            add(token, id, 2);
        }
        for (String id : new String[]{"C6103", "C6104", "C6105"}) {
            add(token, id, 1);
        }
        ShadowJAConnectorV2.camera("S6102").online = false;

        // The user scrolls down to the last card, then back to the one before it.
        MainActivity home = DisplayTests.home("S6101");
        RecyclerView list = home.findViewById(R.id.main_device_list_rv);
        String online = home.getString(SrcStringManager.SRC_myDevice_online);
        // S6101 is online and S6102 is offline, as their cloud states report.
        DisplayTests.waitFor(() -> state(list, 4).equals(online));
        DisplayTests.waitFor(() -> state(list, 3).equals(list.getContext().getString(SrcStringManager.SRC_myDevice_offline)));

        // The fifth card's live view, left by its back key: home fetches the list again and lists
        // the cards, the fifth's state from the cloud, which the app keeps a minute.
        MainActivity back = DisplayTests.backHome(DisplayTests.back(DisplayTests.openLive(home, 4)));
        SwipeRefreshLayout refreshing = back.findViewById(R.id.main_device_list_srl);
        // The cards are read only after the pull-to-refresh spinner has stopped.
        DisplayTests.waitFor(() -> !refreshing.isRefreshing());
        RecyclerView shown = back.findViewById(R.id.main_device_list_rv);
        // Card 4's state now comes from the cloud state cached by the earlier scroll.
        assertEquals(online, state(shown, 4));
        assertEquals(online, state(shown, 0));
    }

    /** The state the card at position shows, once the user has scrolled to it. */
    private static String state(RecyclerView list, int position) {
        return ((TextView) PersonTests.row(list, position).findViewById(R.id.item_state_tv)).getText().toString();
    }

    /** Cameras of the two ids which received an upgrade. */
    private static long upgraded(String... ids) {
        // Counts how many of the given cameras were sent at least one upgrade.
        return java.util.Arrays.stream(ids).filter(id -> !ShadowJAConnectorV2.camera(id).upgrades.isEmpty()).count();
    }

    @Test
    public void aForcedUpgradeIsOfferedSentAndTheNextCameraOffered() throws Exception {
        mServer = DisplayTests.start("246813579", 1);
        add(DisplayTests.token("246813579"), "246813580", 1);
        for (String id : new String[]{"246813579", "246813580"}) {
            // Both cameras report 2.1.9, older than 2.10.0 when the parts are compared as numbers
            // (10 > 9).
            ShadowJAConnectorV2.camera(id).state.put("ChannelFWVersion", "2.1.9").put("ChannelODMNum", "ODM02");
        }
        // true marks the firmware as forced, so the home screen offers it without the user asking.
        mServer.publishFirmware("ODM02", "2.10.0", true);
        DisplayTests.home("246813579");

        // Home offers one camera's forced upgrade; the user's OK sends it, and the result is shown.
        DisplayTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FWUpgradePromptDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        DisplayTests.click(prompt.findViewById(R.id.update_fw_ok_tv));
        DisplayTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateFWDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(done.getContext().getString(SrcStringManager.SRC_devicelist_update_completed),
                ((TextView) done.findViewById(R.id.update_fw_tv)).getText().toString());
        // Only one camera has been upgraded so far, the one whose prompt was accepted.
        assertEquals(1, upgraded("246813579", "246813580"));

        // Once the result has gone, the other camera is offered and upgraded.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(done.isShowing());
        // The new prompt must be a different dialog from the first, so the same prompt isn't
        // counted twice.
        DisplayTests.waitFor(() -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog() instanceof FWUpgradePromptDialog);
        DisplayTests.click(ShadowDialog.getLatestDialog().findViewById(R.id.update_fw_ok_tv));
        DisplayTests.waitFor(() -> upgraded("246813579", "246813580") == 2);
        // The second camera was sent one upgrade, with the target "all".
        assertEquals(java.util.Collections.singletonList("all"), ShadowJAConnectorV2.camera("246813580").upgrades);
    }
}
