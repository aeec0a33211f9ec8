/*
 * Builds the device card list and routes everything the cards trigger. onCreateView shows the
 * manager's current list, then starts a refresh whose answer comes back in onRefreshCompleted.
 * That rebuilds the rows, registers mDeviceEventCallback on each device and gives them to mHelper.
 * Connection changes go from that callback to the helper with mOptionSessionCallback, whose result
 * redraws the card. The helper's own commands arrive in onListViewCallback and are posted to
 * mHandler for handleCommand. The password change and forced upgrade flows keep their state in
 * fields and time out through mHandler, which onDestroyView clears.
 */
package com.bravora.modulemain.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Session;
import com.dalvafen.bussiness.push.PushHttpCallback;
import com.dalvafen.device.activity.DeviceCodeActivity;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.log.collector.ADLogCollector;
import com.dalvafen.http.log.collector.ADLogger;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelist.listener.OnListChangedListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.activity.share.DeviceShareActivity;
import com.bravora.modulemain.adapter.DeviceBaseRecyclerAdapter;
import com.bravora.modulemain.adapter.DeviceRecyclerAdapterV2;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.dialog.FWUpgradeProgressDialog;
import com.bravora.modulemain.dialog.FWUpgradePromptDialog;
import com.bravora.modulemain.dialog.MoreFunctionDialogV2;
import com.bravora.modulemain.dialog.ShareDeviceDialog;
import com.bravora.modulemain.dialog.ShareModifyPwdDialog;
import com.bravora.modulemain.dialog.UpdateFWDialog;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.listenner.ListViewListener;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表：显示账号下的设备，按卡片连接设备、点击进入预览、设置、分享等。
 * The list comes from DeviceListManager; DeviceListHelper connects the devices, fetches their
 * options and reports what the rows should show through ViewCommand.
 */
public class DeviceListFragmentV2 extends BaseFragment implements DeviceBaseRecyclerAdapter.OnItemChangedListener,
        ListViewListener, SwipeRefreshLayout.OnRefreshListener, OnListChangedListener,
        MoreFunctionDialogV2.OnMoreFunctionClickV2 {

    /**
     * Set by the host through setGuideListener; showList calls showGuide only when the list is
     * empty and this page has focus.
     */
    public interface GuideListener {
        /** The add-device guide, shown while the list has no device. */
        void showGuide();

        /** The cloud guide, pointing at a row's cloud entry. */
        void showCloudGuide(View view);
    }

    private static final String TAG = "DeviceListFragmentV2";
    /** A password change with no answer from the server ends as a failure after this long. */
    private static final long MODIFY_PASSWORD_TIMEOUT = 20 * 1000;
    /** Play screen's "from" for the device list. */
    private static final int FROM_DEVICE_LIST = 4;

    /**
     * True while a password change is in flight, so a second modifyDevicePassword call is ignored.
     * In this file it is cleared only when modifySuccess finds no device.
     */
    boolean mIsModifying;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mEmptyTv;
    private DeviceRecyclerAdapterV2 mAdapter;
    /**
     * Connects devices, fetches options and sends ViewCommands back; init runs in onCreateView
     * before the first showList, and destroy runs in onDestroyView.
     */
    private final DeviceListHelper mHelper = new DeviceListHelper();
    private GuideListener mGuideListener;
    /**
     * Main-thread handler that carries the posted helper commands, the password timeout and the
     * upgrade countdown, so a single removeCallbacksAndMessages in onDestroyView stops all three.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The devices mDeviceEventCallback is registered on, kept so it is removed from exactly these
     * even after the manager's list has changed.
     */
    private final List<DeviceWrapper> mRegisteredWrappers = new ArrayList<>();

    private ShareModifyPwdDialog mModifyPwdDialog;
    private MoreFunctionDialogV2 mMoreDialog;
    /**
     * The pending change's device and password, kept until modifySuccess applies the password to
     * the device.
     */
    private DeviceWrapper mModifyWrapper;
    private String mModifyPassword;
    /**
     * Kept so modifySuccess can cancel the timeout once the server answers.
     */
    private ModifyPasswordFailedRunnable mModifyTimeout;

    private final OptionSessionCallback mOptionSessionCallback = new OptionSessionCallback() {
        @Override
        public void onSessionListener(MonitorDevice device, int result, int arg1, int arg2) {
            // Devices are looked up by connect key, so an answer for a device no longer in the
            // list is dropped.
            final DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(device.getConnectKey());
            if (wrapper == null || getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                if (result == 0) {
                    // The device shows online once its options are present.
                    wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_online);
                    // Only one helper path runs: a device the helper takes for a password update
                    // skips the usual handling of its options.
                    if (!mHelper.handleShouldUpdateDevPwd(wrapper, DeviceListFragmentV2.this)) {
                        mHelper.handleOptionGot(wrapper);
                    }
                } else {
                    // A refused password is shown on the card, whose tap then asks for the right one.
                    if (result == Session.RESULT_AUTH_FAILED) {
                        wrapper.setConnectDescription(SrcStringManager.SRC_devicelist_wrong_user_name_password);
                    }
                    mHelper.handleOptionFailed(wrapper);
                }
                // The card is redrawn after both success and failure, so its status text follows
                // the result.
                mAdapter.notifyItem(wrapper);
            });
        }
    };

    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public void onConnectChanged(MonitorDevice device, int connectType, int connectSubType) {
            // May be called off the main thread; the work moves to the UI thread and is skipped
            // once the activity is finishing.
            final DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(device.getConnectKey());
            if (wrapper == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(() ->
                    mHelper.handleConnectResult(wrapper, connectType, connectSubType, mOptionSessionCallback));
        }

        @Override
        public int onRegisterParamGet() {
            return 1;
        }
    };

    public void setGuideListener(GuideListener listener) {
        mGuideListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRootView comes from BaseFragment; onRefreshCompleted checks it before touching the
        // list.
        mRootView = inflater.inflate(R.layout.main_fragment_device_list_layout, container, false);
        mRefreshLayout = mRootView.findViewById(R.id.main_device_list_srl);
        mRecyclerView = mRootView.findViewById(R.id.main_device_list_rv);
        mEmptyTv = mRootView.findViewById(R.id.main_device_list_empty_tv);
        mEmptyTv.setText(SrcStringManager.SRC_addevice_no_device_found);

        mAdapter = new DeviceRecyclerAdapterV2(mContext);
        // The adapter learns whether the app runs in local mode before any rows are bound.
        mAdapter.setLocalMode(OpenAPIManager.getInstance().isLocalMode());
        mAdapter.setOnItemChangedListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A card is rebound in place whenever its device's state changes (connection, options):
        // a change animation would swap in a new view and cancel a touch begun on the old one.
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);

        mHelper.init(getActivity(), getChildFragmentManager(), this);
        // The list the manager already holds is shown at once; refresh then fetches a fresh one,
        // which replaces it in onRefreshCompleted.
        showList();
        refresh();
        return mRootView;
    }

    @Override
    public void onRefresh() {
        // Only the swipe resets the helper; refreshes started by commands or returning intents
        // keep its state.
        mHelper.reset();
        refresh();
    }

    private void refresh() {
        mRefreshLayout.setRefreshing(true);
        // A refresh already running answers through the same listener, so a refused one only
        // stops the spinner of this request.
        if (!DeviceListManager.getDefault().refresh(this)) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /** Puts the manager's devices in the list, followed by the add row, connects them and asks for the ads. */
    private void showList() {
        // A copy, so later changes to the manager's list do not alter the rows set here.
        List<DeviceWrapper> wrappers = new ArrayList<>(DeviceListManager.getDefault().getList());
        List<ListItemInfo> items = new ArrayList<>(wrappers);
        ListItemInfo addItem = new ListItemInfo();
        addItem.setViewType(ListItemInfo.ITEM_ADD);
        items.add(addItem);
        // The add row always comes last, so the list is never empty even with no devices; the
        // empty text is driven by the device count alone.
        mAdapter.mData.set(items);
        mAdapter.notifyDataSetChanged();
        mEmptyTv.setVisibility(wrappers.isEmpty() ? View.VISIBLE : View.GONE);

        // Runs on every rebuild; registerDevices first removes the callback from the previous
        // devices, so no device ends up with it twice.
        registerDevices(wrappers);
        mHelper.handleRefreshList(mContext, wrappers, mOptionSessionCallback);
        // Both ad slots (top and bottom); the helper keeps what came, so each new list gets them.
        mHelper.getAD(mContext, 2);

        // The guide is shown only while this page has focus, so a refresh on a hidden page shows
        // none.
        if (mGuideListener != null && wrappers.isEmpty() && hasFocus()) {
            mGuideListener.showGuide();
        }
    }

    private void registerDevices(List<DeviceWrapper> wrappers) {
        unregisterDevices();
        for (DeviceWrapper wrapper : wrappers) {
            wrapper.getDevice().registerEventCallback(mDeviceEventCallback);
            mRegisteredWrappers.add(wrapper);
        }
    }

    private void unregisterDevices() {
        // Removes the callback only from devices this fragment registered, then forgets them.
        for (DeviceWrapper wrapper : mRegisteredWrappers) {
            wrapper.getDevice().unregisterEventCallback(mDeviceEventCallback);
        }
        mRegisteredWrappers.clear();
    }

    @Override
    protected void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);
        // Tells the helper whether the page is active; the adapter hears it only once it exists,
        // because focus can change before onCreateView.
        mHelper.onActiveChanged(hasFocus);
        if (mAdapter != null) {
            mAdapter.obtainFocus(hasFocus);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Back from adding a device or changing a password: the list is fetched again.
        if (intent != null && intent.getIntExtra("from", -1) >= 0 && mAdapter != null) {
            refresh();
        }
        // Back from the share screen: its QR code is shown for the other account to scan.
        if (intent != null && intent.getIntExtra("from", -1) == 8 && intent.getStringExtra(DeviceShareActivity.EXTRA_SHARE_URL) != null) {
            new ShareDeviceDialog(getActivity()).show(intent.getStringExtra(DeviceShareActivity.EXTRA_SHARE_URL));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending posts go first, so no queued command, password timeout or countdown tick runs
        // after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Device callbacks are removed before the helper is destroyed, so no connection change
        // reaches it afterwards.
        unregisterDevices();
        mHelper.destroy();
        if (mModifyPwdDialog != null && mModifyPwdDialog.isShowing()) {
            mModifyPwdDialog.dismiss();
        }
        if (mMoreDialog != null && mMoreDialog.isShowing()) {
            mMoreDialog.dismiss();
        }
    }

    // ---------------------------------------------------------------- OnListChangedListener

    @Override
    public void onDeviceAdded(DeviceWrapper deviceWrapper) {
    }

    @Override
    public void onDeviceInfoChanged(DeviceWrapper deviceWrapper) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> mAdapter.notifyItem(deviceWrapper));
        }
    }

    @Override
    public void onDeviceRemoved(DeviceWrapper deviceWrapper) {
    }

    @Override
    public void onCameraCountChanged(DeviceWrapper deviceWrapper, int oldCount, int newCount) {
    }

    @Override
    public void onCommandResult(int result) {
    }

    @Override
    public void onRefreshCompleted(int errCode, boolean isCache) {
        // May arrive off the main thread; an activity that is already gone drops the answer.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            // By the time this runs the fragment may be detaching or its view may be gone, so the
            // list is left alone.
            if (isDetached() || isRemoving() || mRootView == null) {
                return;
            }
            // A cached answer rebuilds the rows but leaves the spinner running; only a non-cache
            // answer stops it.
            if (!isCache) {
                mRefreshLayout.setRefreshing(false);
            }
            showList();
        });
    }

    // ---------------------------------------------------------------- rows

    @Override
    public void onItemAttach(ListItemInfo info, int location) {
        if (info instanceof DeviceWrapper) {
            // Only device rows are reported to the helper when they attach; ad and add rows are
            // not.
            mHelper.handleAttachList((DeviceWrapper) info);
        }
    }

    @Override
    public void onItemClicked(View view, ListItemInfo info, int location, int flag, Object... obj) {
        if (info == null) {
            return;
        }
        if (info.getViewType() == ListItemInfo.ITEM_ADD) {
            Router.build("com.dalvafen.device.activity.common.AddDeviceTypeActivity").go(this);
            return;
        }
        // Ad rows pass their DataBean as obj[0]; the host activity has to be a MainActivity for
        // the skip to be handled.
        if (info instanceof ADInfo) {
            // A tapped ad page hands its DataBean: the click is logged as the adapter logs the
            // ad's show, with the exposure it just set, and the link opened as the splash's is.
            ADInfo.DataBean ad = (ADInfo.DataBean) obj[0];
            ADLogCollector logger = new ADLogger(1);
            // The current time in ms is used as the ad id.
            logger.adId(System.currentTimeMillis() + "");
            logger.mediaUrl(ad.getADImageUrl());
            logger.skipUrl(ad.getADSkipUrl());
            logger.show(false);
            logger.click();
            logger.ExDur((int) ad.getExDur());
            logger.upload();
            ((MainActivity) getActivity()).handleADSkip(ad.getADSkipUrl());
            return;
        }
        if (!(info instanceof DeviceWrapper)) {
            return;
        }
        DeviceWrapper wrapper = (DeviceWrapper) info;
        String uid = wrapper.getInfo().getEseeid();
        // flag names which part of the card was tapped; every case uses the device's eseeid as
        // uid_key.
        switch (flag) {
            case DeviceRecyclerAdapterV2.TYPE_CLICK_CONTENT:
                // A card showing a wrong-password status asks for the password instead of opening
                // the player.
                if (wrapper.getConnectDescription() == SrcStringManager.SRC_devicelist_wrong_user_name_password) {
                    showModifyPasswordDialog(wrapper);
                } else {
                    play(uid, 0, FROM_DEVICE_LIST);
                }
                break;
            case DeviceRecyclerAdapterV2.TYPE_CLICK_OFFLINE:
                if (wrapper.getConnectDescription() == SrcStringManager.SRC_devicelist_wrong_user_name_password) {
                    showModifyPasswordDialog(wrapper);
                } else {
                    // Offline: one more try, reconnecting once the current attempt has failed.
                    mHelper.wait4Reconnect(wrapper);
                    // connect() tries at once, and wait4Reconnect lets the helper try again if
                    // that attempt fails.
                    wrapper.getDevice().connect();
                }
                break;
            case DeviceRecyclerAdapterV2.TYPE_CLICK_PLAYBACK:
                // Opens the player on channel 0 with a different "from" value than the content tap
                // uses.
                play(uid, 0, 5);
                break;
            case DeviceRecyclerAdapterV2.TYPE_CLICK_SETTING:
                openSettings(wrapper);
                break;
            case DeviceRecyclerAdapterV2.TYPE_CLICK_SHARE:
                Router.build("com.bravora.modulemain.activity.share.DeviceShareActivity").with("uid_key", uid).go(this);
                break;
            case DeviceRecyclerAdapterV2.TYPE_CLICK_CLOUD:
                Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03")
                        .with("uid_key", uid).with("from", 12).go(this);
                break;
            case DeviceRecyclerAdapterV2.TYPE_CLICK_CHARGE:
                Router.build("com.bravora.modulemain.activity.lte.LTEManagerActivity")
                        .with("uid_key", uid).with("from", 1).go(this);
                break;
            case DeviceRecyclerAdapterV2.TYPE_CLICK_NVR_UPDATE_AGAIN:
                mHelper.upgradeNVRFirmwareAgain(wrapper);
                break;
            case DeviceRecyclerAdapterV2.TYPE_CLICK_ALARM:
                // The device's alarm messages, the screen a tapped alarm push opens.
                Router.build("com.bradelor.moduleperson.activity.alarm.MessageAlertActivity").with("uid_key", uid).go(this);
                break;
            case DeviceRecyclerAdapterV2.TYPE_CLICK_MORE:
                // A new menu is built on each tap, and the field keeps the latest one;
                // onMoreFunctionClick reads it and onDestroyView dismisses it.
                mMoreDialog = new MoreFunctionDialogV2(getActivity(), wrapper);
                mMoreDialog.setOnMoreFunctionClickListenerV2(this);
                mMoreDialog.show();
                break;
            case DeviceRecyclerAdapterV2.TYPE_CLICK_ONLINE_SERVICE:
                // As home's online service tab opens it, about this device.
                startActivity(SupportCenterActivity.intentOnlineService(mContext, uid, "", false));
                break;
            default:
                break;
        }
    }

    /** The more menu's entries: the card's own buttons, delete and the alarm push switch. */
    @Override
    public void onMoreFunctionClick(DeviceWrapper wrapper, boolean isChecked, int itemID) {
        switch (itemID) {
            case MoreFunctionDialogV2.MASSAGE:
                // The menu's entries reuse the card actions. onItemClicked never reads view or
                // location, and its device cases read no obj, so null, -1 and no extras are
                // enough.
                onItemClicked(null, wrapper, -1, DeviceRecyclerAdapterV2.TYPE_CLICK_ALARM);
                break;
            case MoreFunctionDialogV2.PLAYBACK:
                onItemClicked(null, wrapper, -1, DeviceRecyclerAdapterV2.TYPE_CLICK_PLAYBACK);
                break;
            case MoreFunctionDialogV2.CLOUD_VIDEO:
                onItemClicked(null, wrapper, -1, DeviceRecyclerAdapterV2.TYPE_CLICK_CLOUD);
                break;
            case MoreFunctionDialogV2.SETTING:
                onItemClicked(null, wrapper, -1, DeviceRecyclerAdapterV2.TYPE_CLICK_SETTING);
                break;
            case MoreFunctionDialogV2.SHARE:
                onItemClicked(null, wrapper, -1, DeviceRecyclerAdapterV2.TYPE_CLICK_SHARE);
                break;
            case MoreFunctionDialogV2.DELETE:
                // Answered with SHOW_DELETE_DEVICE_PROMPT.
                mHelper.deleteDevice(wrapper);
                break;
            case MoreFunctionDialogV2.ALARM:
                // The switch shows the mapping the push service holds: at once (a change within a
                // second of the last one is dropped), and again with the service's answer, in the
                // menu the switch is in (another card's menu may be open by then).
                MoreFunctionDialogV2 menu = mMoreDialog;
                PushHttpCallback answer = isOk -> {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> showMapped(menu, wrapper));
                    }
                };
                if (isChecked) {
                    wrapper.mapping(answer);
                } else {
                    wrapper.unMapping(answer);
                }
                // Runs straight after the request, so the switch shows the current mapping at
                // once; answer redraws it when the service replies.
                showMapped(menu, wrapper);
                break;
            default:
                // EDIT1: the tree holds no screen that renames a saved device.
                break;
        }
    }

    /** The more menu's alarm push switch shows whether the device is mapped; unknown shows as on, as the menu opens it. */
    private void showMapped(MoreFunctionDialogV2 menu, DeviceWrapper wrapper) {
        // isMapped may be null: null or TRUE turn the switch on, and only FALSE turns it off.
        menu.updateSwitchItem(MoreFunctionDialogV2.ALARM, !Boolean.FALSE.equals(wrapper.isMapped()));
    }

    @Override
    public void onChannelItemClicked(View view, ListItemInfo itemInfo, int location, int channelIndex, int clickType) {
        if (!(itemInfo instanceof DeviceWrapper)) {
            return;
        }
        DeviceWrapper wrapper = (DeviceWrapper) itemInfo;
        // Gateway "more" opens that channel's settings, an unpaired channel opens pairing by code,
        // and any other click plays the channel.
        if (clickType == DeviceRecyclerAdapterV2.TYPE_CLICK_MORE && wrapper.isGateway()) {
            Router.build("com.bravora.modulemain.activity.setting.GatewayChannelSettingActivityV2")
                    .with("uid_key", wrapper.getInfo().getEseeid()).with("channel", channelIndex).go(this);
        } else if (clickType == DeviceRecyclerAdapterV2.TYPE_CLICK_GW_ITEM_UNPAIR) {
            // A channel with no camera: its "Add" pairs one by match code.
            startActivity(new Intent(mContext, DeviceCodeActivity.class)
                    .putExtra("uid_key", wrapper.getInfo().getEseeid()).putExtra("channel", channelIndex));
        } else {
            play(wrapper.getInfo().getEseeid(), channelIndex, FROM_DEVICE_LIST);
        }
    }

    @Override
    public void onItemCheckChanged(View view, ListItemInfo itemInfo, int location, boolean isCheck, int statue) {
    }

    @Override
    public void onItemThirdAdClicked(ListItemInfo info, int adType, int location) {
    }

    private void play(String uid, int channel, int from) {
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3")
                .with("uid_key", uid).with("channel", channel).with("from", from).go(this);
    }

    /** The same settings screen the player's settings entry opens for the device. */
    private void openSettings(DeviceWrapper wrapper) {
        String path;
        // Gateways and touch NVRs share one settings screen and all other devices another; an
        // IP/DDNS device on port 80 gets a toast and no screen.
        if (wrapper.isGateway() || wrapper.isTouchNVR()) {
            path = "com.bravora.modulemain.activity.setting.GatewaySettingActivityV2";
        } else if (wrapper.isIPDDNSDev() && wrapper.getPort() == 80) {
            JAToast.show(mContext, SrcStringManager.SRC_addDevice_port_not_support);
            return;
        } else {
            path = "com.bravora.modulemain.activity.setting.SingleSettingActivityV2";
        }
        Router.build(path).with("uid_key", wrapper.getInfo().getEseeid()).with("from", FROM_DEVICE_LIST).go(this);
    }

    // ---------------------------------------------------------------- helper commands

    @Override
    public void onListViewCallback(final ViewCommand command) {
        // Commands that arrive after the fragment leaves its activity are dropped.
        if (getActivity() == null) {
            return;
        }
        // Posted: a card attaching in the list's layout can call back at once (a cached state).
        mHandler.post(() -> handleCommand(command));
    }

    private void handleCommand(ViewCommand command) {
        // mAdapter is null until onCreateView runs, so commands that arrive earlier are ignored.
        if (mAdapter == null) {
            return;
        }
        switch (command.type) {
            case DeviceListHelper.NOTIFY_LIST:
                mAdapter.notifyDataSetChanged();
                break;
            case DeviceListHelper.NOTIFY_LIST_ITEM:
            case DeviceListHelper.SHOW_LTE_GETTING_RESULT:
                if (command.wrapper != null) {
                    mAdapter.notifyItem(command.wrapper);
                }
                break;
            case DeviceListHelper.SHOW_MODIFY_PASSWORD_PROMPT:
            case DeviceListHelper.UPDATE_DEVICE_LIST_WHEN_PWD_CHANGE:
                // A result of 1 means the list should be fetched again; any other result changes
                // nothing here.
                if (command.result == 1) {
                    refresh();
                }
                break;
            case DeviceListHelper.AD_AVAILABLE:
                // extras: the ad row and its slot; the top ad heads the list, the bottom one ends it.
                if (mAdapter.mData.add((ListItemInfo) command.extras[0], "top".equals(command.extras[1]) ? 0 : -1)) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case DeviceListHelper.SHOW_DEVICE_OFFLINE_CANNOT_BUY_CLOUD:
                JAToast.show(mContext, SrcStringManager.SRC_myDevice_offline);
                break;
            case DeviceListHelper.SHOW_DELETE_DEVICE_PROMPT:
                // Deleted: the list is fetched again, without the device's card.
                if (command.result == 1) {
                    JAToast.show(mContext, SrcStringManager.SRC_delete_success);
                    refresh();
                } else {
                    JAToast.show(mContext, SrcStringManager.SRC_devicesetting_delete_fail_checck_camera);
                }
                break;
            case DeviceListHelper.FOUND_A_DEVICE_NEED_TO_UPGRADE_FW:
                // extras: the SN of the camera whose upgrade is forced.
                promptUpgrade(command.wrapper, (String) command.extras[0]);
                break;
            case DeviceListHelper.SHOW_UPGRADE_FIRMWARE_PROMPT_OK:
                showUpgradeResult(command.result);
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------- forced firmware upgrade

    /** Seconds the camera has to take the upgrade (DeviceListHelper.performUpgradeFW waits 30 s). */
    private static final int UPGRADE_TIMEOUT_SECONDS = 30;
    /** How long "update completed" stays up. */
    private static final long UPGRADE_DONE_SHOWN = 2000;

    private FWUpgradeProgressDialog mUpgradeProgress;
    /**
     * Counts down from UPGRADE_TIMEOUT_SECONDS and ends at -1 after the 0 tick.
     */
    private int mUpgradeSeconds;

    /** The seconds left for the camera to take the upgrade, counted down once a second. */
    private final Runnable mUpgradeCountdown = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the current value, then decrements it. 30 shows first and 0 last,
            // which is 31 ticks over 30 seconds; after showing 0 no further tick is posted.
            mUpgradeProgress.setProgress(mUpgradeSeconds);
            if (mUpgradeSeconds-- > 0) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * A camera whose upgrade is forced: the prompt names it and, once the user has closed it, the
     * upgrade is sent, its progress shown until the camera answers.
     */
    private void promptUpgrade(final DeviceWrapper wrapper, final String sn) {
        FWUpgradePromptDialog prompt = new FWUpgradePromptDialog(getActivity());
        // The progress and the upgrade start only when the prompt closes, whichever way the user
        // closes it.
        prompt.setOnDismissListener(dialog -> {
            mUpgradeProgress = new FWUpgradeProgressDialog(getActivity());
            mUpgradeProgress.show();
            // The seconds are set before the first run, because run shows the value and then
            // schedules the next tick.
            mUpgradeSeconds = UPGRADE_TIMEOUT_SECONDS;
            mUpgradeCountdown.run();
            mHelper.performUpgradeFW(wrapper, sn);
        });
        prompt.show();
        prompt.setDeviceName(wrapper.getInfo().getNickname());
    }

    /** The camera's answer to the upgrade: "update completed" or a failure, then the next queued camera is offered. */
    private void showUpgradeResult(int result) {
        // The countdown stops before the progress dialog is dropped, so no tick touches the
        // dismissed dialog.
        mHandler.removeCallbacks(mUpgradeCountdown);
        if (mUpgradeProgress != null) {
            mUpgradeProgress.dismiss();
            mUpgradeProgress = null;
        }
        // Any non-zero result is a failure. The next upgrade check starts at once on failure, but
        // on success only after the done dialog closes.
        if (result != 0) {
            JAToast.show(mContext, SrcStringManager.SRC_devicelist_firmware_fail_again);
            mHelper.checkUpgradeFW(null);
            return;
        }
        UpdateFWDialog done = new UpdateFWDialog(getActivity());
        done.setOnDismissListener(dialog -> mHelper.checkUpgradeFW(null));
        done.show();
        // Called after show() with the 2 s that the done state stays up.
        done.setUpdateDone(UPGRADE_DONE_SHOWN);
    }

    // ---------------------------------------------------------------- password change

    private void showModifyPasswordDialog(final DeviceWrapper wrapper) {
        if (mModifyPwdDialog == null) {
            // One dialog is reused, but its listener is set on every call, so a confirm always
            // changes the device shown last.
            mModifyPwdDialog = new ShareModifyPwdDialog(mContext);
        }
        mModifyPwdDialog.setSharePwdModifyClickListener((v, pwd) -> {
            mModifyPwdDialog.dismiss();
            modifyDevicePassword(wrapper, pwd);
        });
        mModifyPwdDialog.show();
    }

    /**
     * Stores the device's new password on the server. The answer comes back through
     * ModifyPasswordResultListener; no answer in time ends as ModifyPasswordFailedRunnable.
     */
    void modifyDevicePassword(DeviceWrapper wrapper, String password) {
        // A second request while one is in flight is ignored.
        if (mIsModifying) {
            return;
        }
        mIsModifying = true;
        mModifyWrapper = wrapper;
        mModifyPassword = password;
        showLoading(false);
        OpenAPIManager.getInstance().getDeviceController().modifyDevice(UserCache.getInstance().getAccessToken(),
                wrapper.getInfo().getDevice_id(), null, null, password, null, -1, 0, null,
                wrapper.isTemporaryDev(), BaseInfo.class, new ModifyPasswordResultListener(this));
        // The timeout is scheduled after the request is sent and fires after 20 000 ms unless
        // modifySuccess cancels it first.
        mModifyTimeout = new ModifyPasswordFailedRunnable(this);
        mHandler.postDelayed(mModifyTimeout, MODIFY_PASSWORD_TIMEOUT);
    }

    /**
     * The server took the new password: the device keeps it and connects with it again; the
     * reconnect request's result goes to ConnectResultListener.
     */
    void modifySuccess() {
        // The server answered, so the pending timeout is cancelled and forgotten.
        if (mModifyTimeout != null) {
            mHandler.removeCallbacks(mModifyTimeout);
            mModifyTimeout = null;
        }
        DeviceWrapper wrapper = mModifyWrapper;
        // With no pending device the flag is cleared and nothing more happens.
        if (wrapper == null) {
            mIsModifying = false;
            return;
        }
        // The device keeps the new password before any connect, so the next connection uses it.
        wrapper.updateDevPassword(mModifyPassword);
        showLoading(false);
        MonitorDevice device = wrapper.getDevice();
        int result = 0;
        // A disconnected device connects now, and connect's return value becomes the result.
        // Otherwise result stays 0.
        if (device.isDisconnected(0)) {
            result = device.connect();
        } else {
            // The open connection still carries the old password: it is closed, and the helper
            // connects again once the close is reported.
            mHelper.wait4Reconnect(wrapper);
            device.disconnect();
        }
        // A result of 0 or more is reported as 1 and a negative one as -1. The disconnect branch
        // therefore always reports 1, and a connect that returns -1 reports -1.
        new ConnectResultListener(this, wrapper).onResultBack(result >= 0 ? 1 : -1, null, null);
    }
}
