/*
 * Drives the app's home screen end to end under Robolectric for the account that owns camera
 * A2001, against a local cloud server that each test starts through DisplayTests. Each test starts
 * the server, sometimes seeds it through the OpenAPIManager controllers, then opens home and taps
 * through tabs, cards, dialogs and the screens they start, waiting on asynchronous results with
 * DisplayTests.waitFor. The small helpers find the current pager page, collect the texts shown
 * under a view, and open the cloud store from the camera's card. The one shared field holds the
 * running server, and tearDown stops it after every test.
 */
package com.bravora.modulemain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.connect.ShadowJAConnectorV2;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.commonutils.weight.CustomViewpager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DeviceRecyclerAdapterV2;
import com.bravora.modulemain.adapter.MainFragmentAdapter;
import com.bravora.modulemain.fragment.DemoCenterFragment2;
import com.bravora.modulemain.fragment.DeviceListFragmentV2;
import com.bravora.modulemain.fragment.GroupListFragmentV2;
import com.bravora.modulemain.fragment.PersonCenterFragment02;
import com.bravora.modulemain.activity.home.ChangingHomeActivity;
import com.bravora.modulemain.activity.lte.LTEManagerActivity;
import com.bravora.modulemain.activity.networkmap.NetWorkMapActivity;
import com.bravora.modulemain.activity.share.DeviceShareActivity;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.dialog.ShareDeviceDialog;
import com.bravora.modulemain.mvpdisplay.DisplayTests;
import com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.cloud.CloudApiServer;
import com.dalvafen.http.HttpTestSupport;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelogin.dialog.VersionUpdateDialog2;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/** C1, C4-C7, C9, C17, C18, C31-C33, C35: the home screen as the app opens it, for an account with camera A2001. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set either by open() or directly by a test that must seed data before home opens; tearDown
     * stops it, so a test that never starts a server leaves it null.
     */
    private CloudApiServer mServer;

    /**
     * Starts the server before home opens, because home loads the account's devices from it as it
     * starts; the second argument is passed through unchanged.
     */
    private MainActivity open() throws Exception {
        mServer = DisplayTests.start("A2001", 1);
        return home();
    }

    /**
     * Opens home without starting a server, so the caller must have started one; tests that seed
     * data first use this.
     */
    private MainActivity home() {
        return DisplayTests.home("A2001");
    }

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    /**
     * Reads the fragment at the pager's current index from its adapter; the cast requires the
     * pager to hold a MainFragmentAdapter.
     */
    private static Object page(MainActivity activity) {
        CustomViewpager pager = activity.findViewById(R.id.custom_viewPager);
        return ((MainFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /**
     * Looks the view up on the activity itself, so the id must be in the activity's layout rather
     * than only inside a fragment.
     */
    private static void click(MainActivity activity, int id) {
        DisplayTests.click(activity.findViewById(id));
    }

    /**
     * Walks the tree depth first, adding each TextView's text in layout order; a TextView is
     * treated as a leaf, and views that are neither a TextView nor a group add nothing.
     */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void bottomTabsSwitchPages() throws Exception {
        MainActivity activity = open();
        // Home opens on the device list before any tab is tapped.
        assertTrue(page(activity) instanceof DeviceListFragmentV2);
        // Outside the ODM style in China there is no map page, so no map tab.
        assertFalse(activity.findViewById(R.id.map_ll).isShown());
        // Each tap must move the pager, so each check reads the page afresh rather than keeping
        // the fragment.
        click(activity, R.id.main_person_center_ll);
        assertTrue(page(activity) instanceof PersonCenterFragment02);
        click(activity, R.id.demo_center_ll);
        assertTrue(page(activity) instanceof DemoCenterFragment2);
        click(activity, R.id.device_ll);
        assertTrue(page(activity) instanceof DeviceListFragmentV2);
        click(activity, R.id.group_sw_tv);
        assertTrue(page(activity) instanceof GroupListFragmentV2);
    }

    @Test
    public void deviceListShowsTheAccountsCameraAndConnectsIt() throws Exception {
        MainActivity activity = open();
        // The wrapper appears only once the device list has loaded from the server, so the test
        // waits for it before reading it.
        DisplayTests.waitFor(() -> DisplayTests.wrapper("A2001") != null);
        DeviceWrapper wrapper = DisplayTests.wrapper("A2001");
        // Descriptions are string resource ids, so == compares ints; the wait ends once the
        // connection reports the camera online.
        DisplayTests.waitFor(() -> wrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online);
        assertTrue(wrapper.getDevice().isConnected(0));
        RecyclerView list = activity.findViewById(R.id.main_device_list_rv);
        List<String> shown = new ArrayList<>();
        // Only the first card is read, the single camera of this account.
        texts(list.getChildAt(0), shown);
        assertTrue(shown.toString(), shown.contains("Porch"));
        // The settings entry is hidden in this config, and its label with it.
        assertTrue(list.getChildAt(0).findViewById(R.id.item_name_tv).isShown());
        assertFalse(list.getChildAt(0).findViewById(R.id.item_port_tv).isShown());
        // Online, so the offline panel is hidden, and its help button with it.
        assertFalse(list.getChildAt(0).findViewById(R.id.item_offline_btn).isShown());
        // The PIR row is always hidden on a camera's card, and its switch with it.
        assertFalse(list.getChildAt(0).findViewById(R.id.pir_checkbox_cb).isShown());
    }

    @Test
    public void refusedDevicePasswordIsChangedFromTheList() throws Exception {
        // The camera was given a password the account does not know yet.
        ShadowJAConnectorV2.camera("A2001").password = "real1234";
        // Home opens after the camera's password has been changed, so the first connection attempt
        // is refused.
        MainActivity activity = open();
        DisplayTests.waitFor(() -> DisplayTests.wrapper("A2001") != null);
        DeviceWrapper wrapper = DisplayTests.wrapper("A2001");
        // The card settles on the wrong-password description before it is tapped; tapping it
        // earlier could take another path.
        DisplayTests.waitFor(() -> wrapper.getConnectDescription() == SrcStringManager.SRC_devicelist_wrong_user_name_password);
        RecyclerView list = activity.findViewById(R.id.main_device_list_rv);
        // Tapping a refused card opens the password dialog, which the next line fetches as the
        // latest dialog.
        DisplayTests.click(list.getChildAt(0).findViewById(R.id.item_card_view));
        DisplayTests.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.share_dialog_pwd_et)).setText("real1234");
        // The submit button retries with the typed password; the wait afterwards shows the
        // connection succeeded.
        DisplayTests.click(dialog.findViewById(R.id.conmit_btn));
        DisplayTests.waitFor(() -> wrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online);
        // The server's stored password must match too, which shows the new password was also saved
        // to the account.
        assertEquals("real1234", mServer.devicePassword("A2001"));
    }

    /**
     * Searches the current page fragment's view, so the caller must switch tabs first or it finds
     * nothing.
     */
    private static RecyclerView list(MainActivity activity, int id) {
        return ((Fragment) page(activity)).getView().findViewById(id);
    }

    private static List<String> shownIn(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        return shown;
    }

    @Test
    public void groupListShowsTheAccountsGroups() throws Exception {
        // The group is created through the API before home opens, so the group list finds it on
        // its first load.
        mServer = DisplayTests.start("A2001", 1);
        String token = DisplayTests.token("A2001");
        HttpTestSupport.Result<DeviceListInfo> listed = new HttpTestSupport.Result<>();
        // Lists the account's devices to learn the camera id that the group will hold.
        OpenAPIManager.getInstance().getDeviceController().getDeviceListV3(token, "", 1, false, false, DeviceListInfo.class, listed);
        HttpTestSupport.Result<BaseInfo> added = new HttpTestSupport.Result<>();
        // The camera ids go as a JSON array string; the id is the first camera of the first listed
        // entry.
        OpenAPIManager.getInstance().getDeviceController().addGroup(token, "Garden", "",
                "[" + listed.await().value.getList().get(0).getCameralist().get(0).getCamera_id() + "]", BaseInfo.class, added);
        // A result code of 1 is what every seeding call in these tests expects back from the
        // server.
        assertEquals(1, added.await().code);
        MainActivity activity = home();
        click(activity, R.id.group_sw_tv);
        RecyclerView groups = list(activity, R.id.main_group_list_rv);
        DisplayTests.waitFor(() -> shownIn(groups).contains("Garden"));
        // Once a group is listed, the empty-list label is gone.
        assertEquals(View.GONE, ((Fragment) page(activity)).getView().findViewById(R.id.main_group_list_empty_tv).getVisibility());
    }

    @Test
    public void demoCentrePlaysADemoAndCountsThePlay() throws Exception {
        mServer = DisplayTests.start("A2001", 1);
        // Two demos are published in one section; 78 is the id later read back through
        // demoPlayCount, and the second demo is the one tapped.
        mServer.publishDemo("Street", null, 77, "D3001", 1, "Crossroads");
        mServer.publishDemo("Street", null, 78, "D3002", 1, "Harbour");
        MainActivity activity = home();
        // The storage permission is granted before the demo centre opens.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, R.id.demo_center_ll);
        RecyclerView sections = list(activity, R.id.demo_center_list);
        // Waiting for the second demo's title means both tiles are bound.
        DisplayTests.waitFor(() -> shownIn(sections).contains("Harbour"));
        // The section's own list holds the demo tiles; child 1 is the second demo, Harbour.
        RecyclerView demos = sections.getChildAt(0).findViewById(R.id.main_demo_section_rv);
        DisplayTests.click(demos.getChildAt(1).findViewById(R.id.item_bg_ll));
        // started fails unless the next started screen is the live view, and returns its intent so
        // the same intent can open it.
        Intent player = DisplayTests.started(activity, CommonDisplayActivityV3.class);
        CommonDisplayActivityV3 live = DisplayTests.open(CommonDisplayActivityV3.class, player);
        // The demo plays through the camera stand-in: its stream is open on the live view's screen.
        assertEquals("Harbour", ((TextView) live.findViewById(R.id.common_title_tv)).getText().toString());
        // Waits until the live view has a stream open for the demo's device id.
        DisplayTests.waitForStream(live, "D3002");
        // Back with the live view's back key. Robolectric delivers no activity result, so the test
        // hands the live view's own result on to home, whose demo centre counts the play.
        DisplayTests.back(live);
        // Hands over the live view's result code and intent as if the platform had returned them
        // to home.
        shadowOf(activity).receiveResult(player, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        // The play is counted on the server for demo 78 and for no other.
        DisplayTests.waitFor(() -> mServer.demoPlayCount(78) == 1);
        // The demo centre counts the play on its tile too: the rebound tile shows it.
        DisplayTests.waitFor(() -> ((TextView) ((RecyclerView) sections.getChildAt(0).findViewById(R.id.main_demo_section_rv))
                .getChildAt(1).findViewById(R.id.item_device_play_count_tv)).getText().toString().endsWith(":1"));
    }

    /**
     * The me tab shows the account's address and its first row opens the personal information
     * screen.
     */
    @Test
    public void mePageShowsTheAccountAndOpensItsInformation() throws Exception {
        MainActivity activity = open();
        click(activity, R.id.main_person_center_ll);
        RecyclerView items = list(activity, R.id.recyclerView);
        // The address may follow a label in the same TextView, so only the end of the text is
        // matched.
        DisplayTests.waitFor(() -> shownIn(items).stream().anyMatch(t -> t.endsWith("A2001@example.com")));
        DisplayTests.click(items.getChildAt(0));
        // The screen is named by its class name string and compared with the started intent's
        // component.
        assertEquals("com.bradelor.moduleperson.activity.information.PersonalInformationActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Clicks a button of the camera's card in the device list and returns the screen it starts. */
    private static Intent clickOnCard(MainActivity activity, int button) {
        // Waits for the wrapper and then for a laid-out row, since the card's button exists only
        // after the list binds it.
        DisplayTests.waitFor(() -> DisplayTests.wrapper("A2001") != null);
        RecyclerView list = activity.findViewById(R.id.main_device_list_rv);
        DisplayTests.waitFor(() -> list.getChildCount() > 0);
        DisplayTests.click(list.getChildAt(0).findViewById(button));
        // getNextStartedActivity removes the intent from the queue, so a second call would not see
        // it; it is null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the cloud store from the camera's card and calls its page's native method. */
    private CloudStoreActivity03 storeCalling(MainActivity activity, String method, Object... args) throws Exception {
        // The card's cloud button must start the store for this camera, passing its uid under
        // uid_key.
        Intent intent = clickOnCard(activity, R.id.item_cloud_fl);
        assertEquals(CloudStoreActivity03.class.getName(), intent.getComponent().getClassName());
        assertEquals("A2001", intent.getStringExtra("uid_key"));
        CloudStoreActivity03 store = DisplayTests.open(CloudStoreActivity03.class, intent);
        // The store page's web view registers its JavaScript bridge under the name android; that
        // object receives the calls the page would make.
        Object page = shadowOf((WebView) store.findViewById(R.id.cloud_store_wv)).getJavascriptInterface("android");
        // Every public method with the given name is invoked with the same arguments; a name that
        // matches nothing calls nothing and raises no error.
        for (Method m : page.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                // setAccessible lets reflection call the method even when the bridge's class is
                // not public.
                m.setAccessible(true);
                m.invoke(page, args);
            }
        }
        // Runs pending main-thread work so the effects of the call show before the store is
        // returned.
        DisplayTests.idle();
        return store;
    }

    @Test
    public void cloudPurchaseFromTheCardAnswersUnpaid() throws Exception {
        MainActivity activity = open();
        // The server holds an order for this account and camera; its id is what the page passes to
        // the payment call.
        String order = mServer.placeOrder("A2001@example.com", "A2001", 0, 30);
        // Alipay is installed; its stand-in answers unpaid.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "Pay";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        // Calls the bridge the way the store page would, with the order id and the order type.
        CloudStoreActivity03 store = storeCalling(activity, "evocateAliPay", order, "cloud");
        WebView page = store.findViewById(R.id.cloud_store_wv);
        // The result is reported back to the page as a payFailed script call with the same order
        // id, which ends up as the web view's last loaded URL.
        DisplayTests.waitFor(() -> ("javascript:payFailed('" + order + "')").equals(shadowOf(page).getLastLoadedUrl()));
        // The unpaid order leaves channel 0 without a bought plan.
        assertFalse(DisplayTests.wrapper("A2001").getCloud().hasBought(0));
    }

    @Test
    public void cloudStatusShowsTheChannelsPlan() throws Exception {
        mServer = DisplayTests.start("A2001", 1);
        // Grants the account an unused 30-day service and returns its id, which the bind call then
        // attaches to channel 0.
        int cloudId = mServer.grantIdleCloudService("A2001@example.com", 30);
        HttpTestSupport.Result<BaseInfo> bound = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getCloudController().cloudBind(DisplayTests.token("A2001"), "A2001",
                "[{\"cloud_id\":" + cloudId + ",\"channel\":0}]", BaseInfo.class, bound);
        assertEquals(1, bound.await().code);
        // The bridge call gotoCloudService must start the status screen, read here from the
        // store's started intents.
        CloudStoreActivity03 store = storeCalling(home(), "gotoCloudService");
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(CloudServiceActivityV2.class.getName(), intent.getComponent().getClassName());
        CloudServiceActivityV2 status = DisplayTests.open(CloudServiceActivityV2.class, intent);
        TextView days = status.findViewById(R.id.cloud_service_day);
        // contentEquals compares against the CharSequence without converting it; the status waits
        // for the 30 days granted above.
        DisplayTests.waitFor(() -> "30".contentEquals(days.getText()));
        // The plan's description carries the granted cloud id.
        assertEquals("cloud " + cloudId, ((TextView) status.findViewById(R.id.cloud_service_des_tv)).getText().toString());
    }

    @Test
    public void shareByQrCodeBringsTheCodeHome() throws Exception {
        mServer = DisplayTests.start("A2001", 1);
        // fromCard taps the camera card's share entry and returns the intent for the share screen.
        Intent intent = DisplayTests.fromCard("A2001", R.id.item_item_share_ll, DeviceShareActivity.class);
        DeviceShareActivity share = DisplayTests.open(DeviceShareActivity.class, intent);
        // The right title key starts the QR route, which goes back home with the share link.
        DisplayTests.click(share.findViewById(R.id.common_title_right2_fl));
        // The started intent appears only after the share link comes back from the server.
        DisplayTests.waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent home = DisplayTests.started(share, MainActivity.class);
        // from is 8 for this route, and the share URL must point at this server's share path.
        assertEquals(8, home.getIntExtra("from", 0));
        assertTrue(home.getStringExtra(DeviceShareActivity.EXTRA_SHARE_URL).startsWith(mServer.baseUrl() + "/share/share"));
        // Home shows the code for the other account to scan.
        DisplayTests.backHome(home);
        Dialog code = ShadowDialog.getLatestDialog();
        assertTrue(code instanceof ShareDeviceDialog && code.isShowing());
        // The dialog's image must hold a rendered bitmap, not only any drawable.
        Drawable qr = ((ShareDeviceDialog) code).qrIv.getDrawable();
        assertTrue(qr instanceof BitmapDrawable && ((BitmapDrawable) qr).getBitmap() != null);
    }

    @Test
    public void lteCardShowsTheSimsDataUsage() throws Exception {
        // The config whose cards show a 4G camera's recharge entry (the others never show it).
        ListConstants.ODM_SHOW_LTE_CHANGE_AT_DEVICE_LIST = true;
        try {
            // The extra argument is passed to the server setup unchanged for this camera.
            mServer = DisplayTests.start("A2001", 1, "[13]");
            // The SIM card has a 1024 package over 30 days, and 256 of it is used below.
            mServer.issueSimCard("A2001", "89860012345", "1440000000", 1024, 30);
            mServer.useSimFlow("A2001", 256);
            // The camera reports its SIM card.
            ShadowJAConnectorV2.camera("A2001").state.put("LTEICCID", "89860012345");
            MainActivity activity = home();
            RecyclerView list = activity.findViewById(R.id.main_device_list_rv);
            // The card shows it once the camera's SIM is known.
            DisplayTests.waitFor(() -> list.getChildAt(0).findViewById(R.id.item_charge_ll).isShown());
            Intent intent = clickOnCard(activity, R.id.item_charge_ll);
            assertEquals(LTEManagerActivity.class.getName(), intent.getComponent().getClassName());
            LTEManagerActivity lte = DisplayTests.open(LTEManagerActivity.class, intent);
            RecyclerView rows = lte.findViewById(R.id.recycler_view);
            SettingItemRecyclerAdapter adapter = (SettingItemRecyclerAdapter) rows.getAdapter();
            // A quarter of the package is used.
            DisplayTests.waitFor(() -> adapter.getData().get(0).getValueProgress() == 25);
            assertEquals(View.VISIBLE, lte.findViewById(R.id.content_layout).getVisibility());
            // Some row shows the SIM card number; getContent is turned into a string since its
            // type may vary.
            assertTrue(adapter.getData().stream().anyMatch(row -> "89860012345".equals(String.valueOf(row.getContent()))));
            // The page's back key closes it.
            DisplayTests.click(lte.findViewById(R.id.ib_back));
            assertTrue(lte.isFinishing());
        } finally {
            ListConstants.ODM_SHOW_LTE_CHANGE_AT_DEVICE_LIST = false;
        }
    }

    /** A13 from the me tab: a newer release downloads after "Update now" and "Install now" hands it to the installer. */
    @Test
    public void appUpdateDownloadsAndOpensTheInstaller() throws Exception {
        mServer = DisplayTests.start("A2001", 1);
        mServer.publishAppVersion("99.0.0", "Faster live view", false, "apk".getBytes(StandardCharsets.UTF_8));
        MainActivity activity = home();
        // Allowing package installs lets the install step start the installer.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        click(activity, R.id.main_person_center_ll);
        // The update dialog opens on its own once the me tab finds the newer version.
        DisplayTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(com.dalvafen.modulelogin.R.id.btn_update_confirm);
        // The first press downloads the file; the dialog closes and shows again once the download
        // ends.
        DisplayTests.click(confirm);
        // Downloaded: the dialog comes back offering the install.
        DisplayTests.waitFor(dialog::isShowing);
        // The same button now installs: the started intent views the file through a content URI
        // from the app's file provider authority.
        DisplayTests.click(confirm);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.kyt.msee.fileProvider", install.getData().getAuthority());
    }

    /** Home for the account with a second camera, A2002, added; the home/away page lists both. */
    private MainActivity homeWithTwoCameras() throws Exception {
        // Adds a second camera to the account through the API before home opens, so home lists
        // both.
        mServer = DisplayTests.start("A2001", 1);
        HttpTestSupport.Result<BaseInfo> added = new HttpTestSupport.Result<>();
        OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(DisplayTests.token("A2001"), "A2002", null,
                "admin", "", "Yard", 0, 1, null, null, 0, null, false, null, BaseInfo.class, added);
        assertEquals(1, added.await().code);
        MainActivity activity = home();
        // Only the second camera is waited for, since home has loaded the whole list once it is
        // there.
        DisplayTests.waitFor(() -> DisplayTests.wrapper("A2002") != null);
        return activity;
    }

    /** The home/away page that the title's home key opened on activity, once it lists both cameras. */
    private static ChangingHomeActivity homePage(MainActivity activity) {
        // Consumes the next started screen, so the caller must not have taken it already; it waits
        // until the page lists both cameras.
        ChangingHomeActivity page = DisplayTests.open(ChangingHomeActivity.class, shadowOf(activity).getNextStartedActivity());
        RecyclerView cameras = page.findViewById(R.id.recycler_view);
        DisplayTests.waitFor(() -> cameras.getAdapter().getItemCount() == 2);
        return page;
    }

    @Test
    public void homeButtonSwitchesEveryCamera() throws Exception {
        MainActivity activity = homeWithTwoCameras();
        // The device page's title holds its own keys, not the store page's Back/Forward/Refresh.
        assertFalse(activity.findViewById(R.id.common_title_store_fl).isShown());
        // Away (the stored default) to home.
        click(activity, R.id.common_title_home_fl);
        // peek leaves the intent queued, so homePage can still take it; the intent asks for the
        // home side.
        assertEquals(ChangingHomeActivity.TYPE_IN_HOME, shadowOf(activity).peekNextStartedActivity().getIntExtra(ChangingHomeActivity.KEY_HOME, 0));
        // The stored side changes as soon as the key is tapped, before the page has done anything.
        assertEquals(ChangingHomeActivity.TYPE_IN_HOME, HabitCache.getHomeSide());
        // The user starts the switch with the page's key once both cameras are listed.
        DisplayTests.click(homePage(activity).findViewById(R.id.home_item_title_change_btn));
        // Both cameras must report the inside setting before the wait ends.
        DisplayTests.waitFor(() -> "inside".equals(DisplayTests.wrapper("A2001").getDevice().getOptions().getConvenientSetting())
                && "inside".equals(DisplayTests.wrapper("A2002").getDevice().getOptions().getConvenientSetting()));
    }

    /** Home with the phone's notifications off (the app never asks for them): the title shows its message key too. */
    private MainActivity openWithNotificationsOff() throws Exception {
        // Notifications are turned off before home opens, so the title adds its message key when
        // it is laid out.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        MainActivity activity = open();
        assertTrue(activity.findViewById(R.id.common_title_message_fl).isShown());
        return activity;
    }

    /** Native graphics give the switches' words their real widths. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deviceGroupingBesideTheTitlesKeysSwitchesToTheGroups() throws Exception {
        // The title then holds one more key beside the group switch, which is the crowded layout
        // this test needs.
        MainActivity activity = openWithNotificationsOff();
        click(activity, R.id.group_sw_tv);
        assertTrue(page(activity) instanceof GroupListFragmentV2);
        // No screen was started, so the tap reached the group switch rather than a title key next
        // to it.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void theMessageKeyOpensItsPromptWhileNotificationsAreOff() throws Exception {
        MainActivity activity = openWithNotificationsOff();
        // With notifications off, the message key shows a prompt dialog instead of starting a
        // screen.
        click(activity, R.id.common_title_message_fl);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != null && prompt.isShowing());
        // The prompt's text must be the push prompt string from SrcStringManager.
        assertEquals(activity.getString(SrcStringManager.SRC_devicelist_push_prompt),
                ((TextView) prompt.findViewById(R.id.dialog_content_tv)).getText().toString());
    }

    @Test
    public void closingTheHomePagePutsTheStoredSideBack() throws Exception {
        MainActivity activity = homeWithTwoCameras();
        // The home key opens the page and stores the home side, as the test above shows.
        click(activity, R.id.common_title_home_fl);
        ChangingHomeActivity page = homePage(activity);
        // The page's close key finishes it and puts the stored side back to away.
        DisplayTests.click(page.findViewById(R.id.close_change_home_iv));
        assertTrue(page.isFinishing());
        assertEquals(ChangingHomeActivity.TYPE_OUT_HOME, HabitCache.getHomeSide());
    }

    @Test
    public void aBookedListAdShowsAboveTheCamerasAndOpensItsLink() throws Exception {
        mServer = DisplayTests.start("A2001", 1);
        // Only the first slot is booked; the list asks both slots anyway.
        mServer.bookAd("eseecloud_deviceList", "https://example.com/cloudstore");
        MainActivity activity = home();
        RecyclerView list = activity.findViewById(R.id.main_device_list_rv);
        DeviceRecyclerAdapterV2 adapter = (DeviceRecyclerAdapterV2) list.getAdapter();
        // Both ad slots are asked; the booked one's row shows above the camera (the other has none).
        DisplayTests.waitFor(() -> mServer.adSlotsAsked().containsAll(Arrays.asList("eseecloud_deviceList", "eseecloud_deviceList2")));
        // Three items with an ad first; the camera comes right after it at index 1.
        DisplayTests.waitFor(() -> adapter.getItemCount() == 3 && adapter.getItemViewType(0) == ListItemInfo.ITEM_AD);
        assertEquals(DisplayTests.wrapper("A2001"), adapter.getItem(1));
        // The ad's picture shows in the ad row at the top; tapped, it opens its link, the cloud store.
        DisplayTests.waitFor(() -> list.getChildAt(0).findViewById(R.id.item_ad_iv) != null
                && ((ImageView) list.getChildAt(0).findViewById(R.id.item_ad_iv)).getDrawable() != null);
        DisplayTests.click(list.getChildAt(0).findViewById(R.id.item_ad_iv));
        // Tapping the ad starts the cloud store with a from value of 12.
        assertEquals(12, DisplayTests.started(activity, CloudStoreActivity03.class).getIntExtra("from", 0));
    }

    @Test
    public void aListAdOfTwoPicturesShowsBothAboveTheCameras() throws Exception {
        mServer = DisplayTests.start("A2001", 1);
        // Booking the same slot twice gives the slot two pictures.
        mServer.bookAd("eseecloud_deviceList", "https://example.com/cloudstore");
        mServer.bookAd("eseecloud_deviceList", "https://example.com/cloudstore");
        MainActivity activity = home();
        RecyclerView list = activity.findViewById(R.id.main_device_list_rv);
        DeviceRecyclerAdapterV2 adapter = (DeviceRecyclerAdapterV2) list.getAdapter();
        DisplayTests.waitFor(() -> adapter.getItemCount() == 3 && adapter.getItemViewType(0) == ListItemInfo.ITEM_AD);
        // The ad row pages through both pictures, a dot for each.
        ViewGroup pager = list.getChildAt(0).findViewById(R.id.view_pager);
        // The ad row's pager holds a page per picture, and the second page's image must have
        // loaded too.
        DisplayTests.waitFor(() -> pager.getChildCount() == 2
                && ((ImageView) pager.getChildAt(1).findViewById(R.id.item_ad_iv)).getDrawable() != null);
        // One dot per picture, so two.
        assertEquals(2, ((ViewGroup) list.getChildAt(0).findViewById(R.id.ll_dots)).getChildCount());
    }

    @Test
    public void cloudSwitchSendsItsStateAndARestoreSendsNothing() throws Exception {
        mServer = DisplayTests.start("A2001", 1);
        String token = DisplayTests.token("A2001");
        HttpTestSupport.Result<BaseInfo> bound = new HttpTestSupport.Result<>();
        // Binds the granted service to channel 0 so recording starts switched on.
        OpenAPIManager.getInstance().getCloudController().cloudBind(token, "A2001",
                "[{\"cloud_id\":" + mServer.grantIdleCloudService("A2001@example.com", 30) + ",\"channel\":0}]", BaseInfo.class, bound);
        assertEquals(1, bound.await().code);
        CloudStoreActivity03 store = storeCalling(home(), "gotoCloudService");
        CloudServiceActivityV2 status = DisplayTests.open(CloudServiceActivityV2.class, shadowOf(store).getNextStartedActivity());
        SwitchButton recording = status.findViewById(R.id.cloud_switch_sbtn);
        // The switch is enabled and checked once the bound state has loaded.
        DisplayTests.waitFor(() -> recording.isEnabled() && recording.isChecked());
        // Turning recording off sends an unbind; the switch is disabled until the answer comes
        // back.
        DisplayTests.click(recording);
        DisplayTests.waitFor(recording::isEnabled);
        assertFalse(recording.isChecked() || DisplayTests.wrapper("A2001").getCloud().hasBound(0));
        // The service leaves the channel, so turning recording on again is refused and the switch goes back.
        HttpTestSupport.Result<BaseInfo> unbound = new HttpTestSupport.Result<>();
        // The service is unbound on the server side with a separate call, outside the switch.
        OpenAPIManager.getInstance().getCloudController().cloudUnBind(VRCamOpenApi.REAL_APP_BUNDLE, token, "A2001", "[0]", BaseInfo.class, unbound);
        assertEquals(1, unbound.await().code);
        // The bind request is refused, and the switch returns to off without sending another
        // request.
        DisplayTests.click(recording);
        DisplayTests.waitFor(() -> recording.isEnabled() && !recording.isChecked());
        // Leaves time for any late request, so the log check also shows that the switch's return
        // to off sent nothing.
        Thread.sleep(300);
        DisplayTests.idle();
        // The log holds exactly the switch's unbind and the refused bind, in that order.
        assertEquals(Arrays.asList("unbind [0]", "bind [0]"), mServer.cloudSwitches());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void mapTabOpensTheServiceMap() throws Exception {
        // The ODM style with the map tab, as shown in China.
        ListConstants.ODM_STYLE = true;
        // The finally block puts the static flag back for later tests.
        try {
            MainActivity activity = open();
            // The map tab is shown only in this style, and it starts the network map screen.
            click(activity, R.id.map_ll);
            NetWorkMapActivity map = DisplayTests.open(NetWorkMapActivity.class,
                    DisplayTests.started(activity, NetWorkMapActivity.class));
            // The map screen's title must be the site map string.
            assertEquals(map.getString(SrcStringManager.SRC_Service_map_Site_map),
                    ((TextView) map.findViewById(R.id.common_title_tv)).getText().toString());
        } finally {
            ListConstants.ODM_STYLE = false;
        }
    }
}
