/*
 * Lets the user review devices found on the LAN, edit each one's ID, channel count and nickname,
 * and then register them with the server one at a time. The device list arrives serialized in the
 * intent and is wrapped for the recycler adapter. On the completion tap it is copied into
 * mSetupList, and handleDevicesToServer makes its head the current mSetupInfo before the inherited
 * task chain runs for it. Each onTaskFinish drops the head and starts the next entry; when the
 * queue is empty, the base finish runs. Outside edit mode, onIPCWifiConnected checks the fields
 * locally, then modifies an existing temporary device or adds a new one, and caches access point
 * details for matching devices.
 */
package com.dalvafen.device.activity.server;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.activity.common.ChannelNumSelectActivity;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.adapter.LanDevicesRecyclerAdapter;
import com.dalvafen.device.decoration.LanDevicesDecoration;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.LanDeviceSetupInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.utils.NickHandleTool;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.list.ApInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddLanDevicesActivity extends Add2ServerActivity implements LanDevicesRecyclerAdapter.OnLanItemClickListener {

    /**
     * Intent extra key whose value must be a non-empty serialized List of DeviceSetupInfo;
     * initData iterates it and reads element 0.
     */
    public final static String INTENT_DEVICES_INFO = "intent_devices_info";

    /**
     * Request codes that tell the channel picker and the ID scanner apart in onActivityResult.
     */
    private final static int REQUEST_SELECT_CHANNEL = 4523;
    private final static int REQUEST_SCAN_CODE = 346;

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;
    @BindView(R2.id.list_rv)
    JARecyclerView mListRv;

    private LanDevicesRecyclerAdapter mAdapter;
    /**
     * Queue of devices still to register; its head is the current mSetupInfo, and it is filled
     * from the adapter data on the first completion tap.
     */
    private List<DeviceSetupInfo> mSetupList;
    /**
     * Device list taken from the first finished setup, then attached to each later queue head so
     * following tasks share the same object.
     */
    private DeviceTempListInfo mDeviceList;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_lan;
    }

    @Override
    protected void init() {
        super.init();
        // Picks the LAN variant of the inherited setup task chain before the list data is built.
        initTask(DeviceSetupType.LAN);
        initData();
        initView();
    }

    private void initData() {
        mSetupList = new ArrayList<>();

        // If the extra is absent, the loop below throws on the null list, so callers must always
        // supply it.
        List<DeviceSetupInfo> tempList =
                (List<DeviceSetupInfo>) getIntent().getSerializableExtra(INTENT_DEVICES_INFO);

        List<LanDeviceSetupInfo> setupList = new ArrayList<>();
        for (DeviceSetupInfo setupInfo : tempList) {
            // Outside single-channel panorama mode, every entry's device type is forced to 0
            // before it is wrapped for the adapter.
            if (!mSingleChannelPanorama) {
                setupInfo.setDeviceType(0);
            }
            setupList.add(new LanDeviceSetupInfo(setupInfo));
        }

        mAdapter = new LanDevicesRecyclerAdapter(this);
        mAdapter.setOnLanItemClickListener(this);
        mAdapter.setData(setupList);
        mAdapter.setSingleChannelPanorama(mSingleChannelPanorama);

        // Only the first entry gets a generated default nickname; an empty list would throw here.
        LanDeviceSetupInfo firstSetupInfo = setupList.get(0);
        genDefaultNick(firstSetupInfo);
    }

    private void initView() {

        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);

        mCommonTitleRightFl.setVisibility(View.VISIBLE);
        mCommonTitleRightTv.setText(SrcStringManager.SRC_completion);

        mListRv.setLayoutManager(new LinearLayoutManager(this));
        mListRv.addItemDecoration(new LanDevicesDecoration(32));
        mListRv.setHasFixedSize(true);
        mListRv.setAdapter(mAdapter);

    }

    @Override
    public void onBackPressed() {
        // While mIsFinish is set, the back key is swallowed instead of closing the screen.
        if (!mIsFinish) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean onBackClicked() {
        return mIsFinish;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry data are handled; cancelled or empty results leave the list
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (null == data) {
                return;
            }
            if (requestCode == REQUEST_SELECT_CHANNEL) {
                final String channel = data.getStringExtra("intent_channel");
                // The channel update is posted to the RecyclerView's queue, so the adapter change
                // runs after this callback returns; the ID update below is applied immediately.
                mListRv.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyChannelChanged(channel);
                    }
                });
            } else if (requestCode == REQUEST_SCAN_CODE) {
                String eseeId = data.getStringExtra("key_content_data");
                mAdapter.notifyIDChanged(eseeId);
            }
        }
    }

    @Override
    protected void onDefaultNickSet(String defaultNick, String lastAddNick) {
        // Both nick arguments are ignored; the adapter applies the default nickname to position 0,
        // the entry that genDefaultNick was called for.
        mAdapter.notifyDefaultNick(0);
    }

    @Override
    public void onImageClicked(DeviceAddItemInfo itemInfo) {
        // Only the ID row's image reacts, and only while the screen is not finishing.
        if (itemInfo.getTag().equals("item_dev_id") && !mIsFinish) {

            // The helper reports through the callback whether the smart scanner is enabled; both
            // branches return the scanned ID under REQUEST_SCAN_CODE.
            SmartScanUtil.routeHelper(this, enableSmartScan -> {
                if (enableSmartScan) {
                    Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity")
                            .with("key_from_id", true)
                            .with("otherAddWay", false)
                            .requestCode(REQUEST_SCAN_CODE)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .go(this);
                } else {
                    // Without camera permission this only asks for it; the scanner is not opened
                    // here afterwards, so the user must tap again.
                    if (!PermissionUtil.isHasCameraPermission(this)) {
                        PermissionUtil.requestCameraPermission(this);
                    } else {
                        Intent codeIntent = new Intent(this, CodeScanActivity.class);
                        codeIntent.putExtra("key_from_id", true);
                        codeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(codeIntent, REQUEST_SCAN_CODE);
                    }
                }
            });


        }
    }

    @Override
    public void onChannelClicked(String channel) {
        // The current channel is passed so the picker can start from it; the choice comes back as
        // "intent_channel".
        Intent intent = new Intent(this, ChannelNumSelectActivity.class);
        intent.putExtra("intent_channel", channel);
        startActivityForResult(intent, REQUEST_SELECT_CHANNEL);
    }

    @OnClick(R2.id.common_title_right_tv)
    public void onCompleteClicked() {
        // With false, the first tap fills the queue from the adapter; the call returns false only
        // when there is nothing to add, so no task starts.
        if (!mIsFinish && handleDevicesToServer(false)) {
            doFirstTask();
        }
    }

    @Override
    protected void onIPCWifiConnected() {
        DeviceWrapper deviceWrapper;
        // Edit mode uses the base behaviour unchanged.
        if (mEditMode) {
            super.onIPCWifiConnected();
        } else {
            // Local checks run before any network call; a non-zero code only shows a toast and
            // stops.
            int errCode = checkParamAvailable();
            if (errCode != 0) {
                handleInvalidParam(errCode);
                return;
            }
            String deviceNick = mSetupInfo.getDeviceNick();
            // This fallback feeds only the add call below; the modify call passes the stored
            // nickname.
            if (TextUtils.isEmpty(deviceNick)) {
                deviceNick = DeviceSetupInfo.defaultNick;
            }
            // Loading stays visible until a callback either finishes the task or, in the add path,
            // fails.
            showLoading();
            if (DeviceListManager.getDefault() != null) {
                deviceWrapper = DeviceListManager.getDefault().findDevice(mSetupInfo.getEseeId());
                // A temporary device with the same ID is already listed, so its server device id
                // is reused and its record is modified instead of adding a duplicate.
                if (deviceWrapper != null && deviceWrapper.isTemporaryDev()) {
                    // 临时设备已在列表中，改为修改设备信息
                    mSetupInfo.setlDeviceId(deviceWrapper.getInfo().getDevice_id());

                    OpenAPIManager.getInstance().getDeviceController().modifyDevice(mAccessToken, mSetupInfo.getlDeviceId(),
                            null,
                            mSetupInfo.getDeviceUser(),
                            mSetupInfo.getDevicePassword(),
                            mSetupInfo.getDeviceNick(),
                            mSetupInfo.getDeviceType(),
                            mSetupInfo.getChannelCount(),
                            null,
                            true, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                                // This callback caches and finishes the same way whatever the
                                // result or exception.
                                @Override
                                public void onResultBack(Integer result, BaseInfo objValue, IOException exception) {
                                    cacheApInfo();
                                    onTaskFinish();
                                }
                            });
                    return;
                }
            }
            OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(
                    mAccessToken, mSetupInfo.getEseeId(),
                    null,
                    mSetupInfo.getDeviceUser(),
                    mSetupInfo.getDevicePassword(),
                    deviceNick,
                    mSetupInfo.getDeviceType(),
                    mSetupInfo.getChannelCount(),
                    mSetupInfo.getDetail(),
                    mSetupInfo.getSerialId(),
                    0,
                    null,
                    true,
                    UserCache.getInstance().getUserName(),
                    BaseInfo.class,
                    new JAResultListener<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer result, BaseInfo objValue, IOException exception) {
                            // Only a result of 1 counts as success. On any other value the queue
                            // head stays in place, so the next completion tap restarts the chain
                            // for the same device.
                            if (result == 1) {
                                cacheApInfo();
                                onTaskFinish();
                            } else {
                                dismissLoading();
                                showToast(SrcStringManager.SRC_addDevice_add_failure, Gravity.CENTER);
                            }
                        }
                    });
        }
    }

    /**
     * Advances the device queue and returns whether a device is ready to register. With three
     * entries A, B, C: the first tap (false) fills the queue with A, B, C and selects A. After A
     * finishes (true), A is removed and B is selected. After C finishes, the queue is empty,
     * mSetupInfo is restored to C and false is returned. Restoring it keeps mSetupInfo non-null
     * for the base finish and cacheApInfo. With false and mSetupInfo already set, nothing changes
     * and true is returned.
     */
    protected boolean handleDevicesToServer(boolean reCompile) {
        DeviceSetupInfo setupInfo = null;
        if (reCompile) {
            setupInfo = mSetupInfo;
            mSetupInfo = null;
            if (mSetupList.size() > 0) {
                mSetupList.remove(0);
            }
        } else {
            if (mSetupList.size() == 0) {
                mSetupList.addAll(mAdapter.getData());
            }
        }
        if (mSetupInfo == null) {
            if (mSetupList.size() > 0) {
                mSetupInfo = mSetupList.get(0);
                mSetupInfo.setDeviceList(mDeviceList);
            } else {
                mSetupInfo = setupInfo;
                return false;
            }
        }
        return true;
    }

    @Override
    protected void getTaskParam(DeviceSetupTag paramKey, TaskExecParam taskExecParam) {
        // The ID format check receives the current queue head as its only argument.
        switch (paramKey) {
            case CHECK_ID_FORMAT:
                taskExecParam.objects = new Object[1];
                taskExecParam.objects[0] = mSetupInfo;
                break;
            default:
                super.getTaskParam(paramKey, taskExecParam);
                break;
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object errValue) {
        switch (tag) {
            case CHECK_ID_FORMAT:
                // Loading is hidden before the base error handling shows its message.
                dismissLoading();
                handleError(errValue);
                break;
            default:
                super.onTaskError(tag, errValue);
                break;
        }
    }

    @Override
    protected void onTaskFinish() {
        // Only the first finished device is appended to the shared list; later passes skip this
        // block because mDeviceList is then set.
        if (mDeviceList == null) {
            mDeviceList = mSetupInfo.getDeviceList();
            if (mDeviceList != null) {
                List<DeviceInfo> deviceList = mDeviceList.getList();
                if (deviceList != null) {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setEseeid(mSetupInfo.getEseeId());
                    deviceInfo.setNickname(mSetupInfo.getDeviceNick());
                    deviceList.add(deviceInfo);
                }
            }
        }
        // Either starts the chain for the next queued device or, when none is left, runs the base
        // completion.
        if (handleDevicesToServer(true)) {
            doFirstTask();
        } else {
            super.onTaskFinish();
            // Access point details are cached again when the local API is in use and the phone is
            // connected to the device's access point.
            if (DeviceSetupInfo.isLocalAPI && DeviceTool.isConnectOnIPC(this)) {
                cacheApInfo();
            }
        }
    }

    @Override
    protected boolean handleError(int errCode, BaseInfo data) {
        switch (errCode) {
            case -21:
                dismissLoading();
                showToast(SrcStringManager.SRC_login_password_contains_unsupportrd_character, 0);
                break;
            case -9:
            case -8:  //帐号名称输入错误
                dismissLoading();
                showToast(SrcStringManager.SRC_addDevice_userName_error, 0);
                break;
            case -7:  //密码不能包含特殊字符
                dismissLoading();
                showToast(SrcStringManager.SRC_login_password_without_special_charcters, 0);
                break;
            case -6:  //密码长度不对
                dismissLoading();
                showToast(SrcStringManager.SRC_password_tips_length, 0);
                break;
            case -5:
                unbindThirdDeviceIfBound();
                dismissLoading();
                showToast(SrcStringManager.SRC_cloud_ID_illegal, 0);
                break;
            case -4:  // ID 为空
                dismissLoading();
                showToast(SrcStringManager.SRC_cloud_ID_be_empty, 0);
                break;
            default:
                super.handleError(errCode, data);
                break;
        }
        return true;
    }

    @Override
    protected boolean shouldCheckCloudPromotion() {
        return DisplayUtil.USE_UNION_ENTRANCE
                && !OpenAPIManager.getInstance().isLocalMode();
    }

    /**
     * 缓存待绑定<code>mSetupInfo</code>对应设备的<code>ApInfo</code>
     */
    private void cacheApInfo() {
        // Only serials starting with "JAB" qualify, and only while the phone is on a Wi-Fi whose
        // SSID starts with "IPC-".
        String monitorName = mSetupInfo.getSerialId();
        if (!TextUtils.isEmpty(monitorName) && monitorName.startsWith("JAB")) {
            Object[] apInfo = NetworkUtil.getCurrentConnectWifi(this);
            if (apInfo != null) {
                String ssid = (String) apInfo[0];
                if (ssid.startsWith("IPC-")) {
                    ApInfo apInfo1 = new ApInfo();
                    apInfo1.setEseeid(mSetupInfo.getEseeId());
                    apInfo1.setSsid(ssid);
                    apInfo1.setPwd("");
                    // The file name is the encoded "AP" + user name + device ID, so each user and
                    // device pair has its own cache file; the password is stored empty.
                    FileUtil.writeStringToFile(JAGson.getInstance().toJson(apInfo1),
                            FileUtil.getCacheDir("tmp/" + EncryptionUtil.encode(("AP" + UserCache.getInstance().getUserName() + apInfo1.getEseeid()).getBytes())));
                }
            }
        }
    }

    /**
     * Returns the code of the first failing check, testing the password, then the user name, then
     * the nickname, or 0 when all pass; null fields are skipped. A 21-character password returns
     * -6 before any character check runs. The user name is trimmed and written back, so "  admin "
     * becomes "admin". A custom nickname is formatted and written back; if formatting leaves it
     * empty, the default nickname is used instead. Every nickname, including the default, is
     * checked against a limit of 25.
     */
    private int checkParamAvailable() {
        String devPwd = mSetupInfo.getDevicePassword();
        if (devPwd != null) {
            if (devPwd.length() > 20) {
                return -6;
            } else if (RegularUtil.isContainUnsupportedSpecialChar(devPwd)) {
                return -7;
            } else if (!RegularUtil.isURLEncodeSupport(devPwd)) {
                return -21;
            } else if (!RegularUtil.isDevPwdMatchCorrect(devPwd)) {
                return -21;
            }
        }

        devPwd = mSetupInfo.getDeviceUser();
        if (devPwd != null) {
            devPwd = devPwd.trim();
            int length = devPwd.length();
            if (length == 0 || length > 20) {
                return -8;
            } else if (RegularUtil.isContainSpecialChar(devPwd)) {
                return -9;
            }
            mSetupInfo.setDeviceUser(devPwd);
        }

        devPwd = mSetupInfo.getDeviceNick();
        if (devPwd != null) {
            if (!devPwd.equals(DeviceSetupInfo.defaultNick)) {
                if (NickHandleTool.isContainEmoji(devPwd)) {
                    return -14;
                }
                devPwd = NickHandleTool.formatNick(devPwd);
                if (TextUtils.isEmpty(devPwd)) devPwd = DeviceSetupInfo.defaultNick;
                mSetupInfo.setDeviceNick(devPwd);
            }
            if (LimitStringTool.isMoreThanLimitCount(devPwd, 25)) {
                return -15;
            }
        }

        return 0;
    }

    /**
     * Turns a local check code into a toast; codes without a message, such as 0, show nothing.
     */
    private void handleInvalidParam(int errCode) {
        String msg = null;

        switch (errCode) {
            case -21:
                msg = getSourceString(SrcStringManager.SRC_login_password_contains_unsupportrd_character);
                break;
            case -15:
                msg = getSourceString(SrcStringManager.SRC_devSetting_name_length_not_more_than_15);
                break;
            case -14:
                msg = getSourceString(SrcStringManager.SRC_addDevice_nickname_error);
                break;
            case -9:
            case -8:
                msg = getSourceString(SrcStringManager.SRC_addDevice_userName_error);
                break;
            case -7:
                msg = getSourceString(SrcStringManager.SRC_login_password_without_special_charcters);
                break;
            case -6:
                msg = getSourceString(SrcStringManager.SRC_password_tips_length);
                break;
            default:
                break;
        }

        if (msg != null) {
            showToast(msg);
        }
    }
}
