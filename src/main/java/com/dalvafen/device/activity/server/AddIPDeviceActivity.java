/*
 * Collects an IP or DDNS address with an optional port, plus name, user, password and channel
 * count, in a recycler form. On completion it turns the form into a setup object and starts the
 * add-device task chain. Subclasses reuse the same flow by overriding getSetupType, addItems and
 * genSetupInfo. init calls these overridable methods, so they run before any subclass fields set
 * in its own init. The task callbacks route parameters by task tag, and map negative error codes
 * to toasts, passing unknown codes up the chain.
 */
package com.dalvafen.device.activity.server;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.activity.common.ChannelNumSelectActivity;
import com.dalvafen.device.adapter.DeviceAddItemRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.pojo.LanDeviceSetupInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 以 IP/DDNS 地址添加设备：填写地址(:端口)、名称、用户名、密码与通道数，
 * 经 IP 任务流程写入用户的私有存储。
 */
public class AddIPDeviceActivity extends Add2ServerActivity implements DeviceAddItemRecyclerAdapter.OnDeviceAddItemChangedListener {

    /**
     * This request code is protected so subclasses can tell it apart from their own request codes
     * in onActivityResult.
     */
    protected static final int REQUEST_SELECT_CHANNEL = 0xd81;
    /** 未填写端口时使用的端口 */
    private static final String DEFAULT_PORT = "10000";

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;
    @BindView(R2.id.dev_item_rv)
    JARecyclerView mDevItemRv;
    @BindView(R2.id.not_found_tv)
    TextView mNotFoundTv;

    /**
     * This adapter is the only store of form values. Every setup field is read back from it by tag
     * through getItemContent.
     */
    protected DeviceAddItemRecyclerAdapter mItemAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_ip;
    }

    @Override
    protected void init() {
        super.init();
        bindBack();
        // The task chain is picked from getSetupType, so a subclass override selects its own chain
        // before any item is added.
        initTask(getSetupType());
        mShowCover = true;

        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice_process_IP_DDNS_add);
        mCommonTitleRightFl.setVisibility(View.VISIBLE);
        mCommonTitleRightTv.setText(SrcStringManager.SRC_completion);
        mNotFoundTv.setText(SrcStringManager.SRC_addevice_no_device_found_tip_1);

        // The listener must be set before the rows are added so that text, click and image events
        // reach this activity.
        mItemAdapter = new DeviceAddItemRecyclerAdapter(this);
        mItemAdapter.setListener(this);
        addItems(mItemAdapter);
        mDevItemRv.setLayoutManager(new LinearLayoutManager(this));
        mDevItemRv.setAdapter(mItemAdapter);
    }

    protected DeviceSetupType getSetupType() {
        return DeviceSetupType.IP;
    }

    /**
     * 表单各行
     */
    protected void addItems(DeviceAddItemRecyclerAdapter adapter) {
        // A single field takes either the address or the address with a port. genSetupInfo splits
        // it later.
        adapter.addData(new DeviceAddItemInfo(LanDeviceSetupInfo.ITEM_DEV_ID_IP, SrcStringManager.SRC_adddevice_cloud_IDIP,
                "", getSourceString(SrcStringManager.SRC_devicesetting_please_enter), true, true));
        addAccountItems(adapter);
        // The channel row shows "1" until ChannelNumSelectActivity returns a value. Both the row
        // click and its arrow open that activity.
        adapter.addData(new DeviceAddItemInfo(LanDeviceSetupInfo.ITEM_DEV_CHANNEL, SrcStringManager.SRC_addDevice_choose_channel,
                "1", true, R.mipmap.icon_arrow_right));
    }

    /**
     * 名称、用户名与密码（强制随机密码时不填写密码）
     */
    protected final void addAccountItems(DeviceAddItemRecyclerAdapter adapter) {
        DeviceAddItemInfo nameItem = new DeviceAddItemInfo(LanDeviceSetupInfo.ITEM_DEV_NAME, SrcStringManager.SRC_addDevice_name,
                "", DeviceSetupInfo.defaultNick, true);
        // The device name is limited to 25 characters.
        nameItem.setContentMaxLength(25);
        adapter.addData(nameItem);
        adapter.addData(new DeviceAddItemInfo(LanDeviceSetupInfo.ITEM_DEV_USER, SrcStringManager.SRC_addDevice_user_name,
                "admin", SrcStringManager.SRC_addDecice_user_input, true));
        // Under FORCE_RANDOM no password row exists, so getItemContent returns "" for the password
        // and fillAccount stores an empty password.
        if (DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_RANDOM) {
            DeviceAddItemInfo pwdItem = new DeviceAddItemInfo(LanDeviceSetupInfo.ITEM_DEV_PSW, SrcStringManager.SRC_password, "",
                    SrcStringManager.SRC_addDevice_enter_password, true, true,
                    R.mipmap.device_icon_add_hide, R.mipmap.device_icon_add_show);
            pwdItem.setForceFocusable(true);
            adapter.addData(pwdItem);
        }
    }

    protected final String getItemContent(String tag) {
        DeviceAddItemInfo info = mItemAdapter.getData(tag);
        // A missing row gives "" rather than null, and surrounding spaces are dropped.
        return info == null ? "" : info.getContent().trim();
    }

    /**
     * 把表单内容填入 setupInfo
     */
    protected final void fillAccount(DeviceSetupInfo setupInfo) {
        setupInfo.setDeviceNick(getItemContent(LanDeviceSetupInfo.ITEM_DEV_NAME));
        setupInfo.setDeviceUser(getItemContent(LanDeviceSetupInfo.ITEM_DEV_USER));
        setupInfo.setDevicePassword(getItemContent(LanDeviceSetupInfo.ITEM_DEV_PSW));
    }

    /**
     * 由表单生成待添加的设备信息
     */
    protected DeviceSetupInfo genSetupInfo() {
        IPSetupInfo setupInfo = new IPSetupInfo();
        setupInfo.setType(DeviceSetupType.IP);
        String address = getItemContent(LanDeviceSetupInfo.ITEM_DEV_ID_IP);
        int index = address.lastIndexOf(':');
        if (index >= 0) {
            setupInfo.setIpAddr(address.substring(0, index));
            setupInfo.setPort(address.substring(index + 1));
        } else {
            setupInfo.setIpAddr(address);
            setupInfo.setPort(DEFAULT_PORT);
        }
        fillAccount(setupInfo);
        int channelCount = 1;
        try {
            // Text that is not a number leaves the channel count at 1.
            channelCount = Integer.parseInt(getItemContent(LanDeviceSetupInfo.ITEM_DEV_CHANNEL));
        } catch (NumberFormatException ignored) {
        }
        setupInfo.setChannelCount(channelCount);
        setupInfo.setDeviceType(0);
        return setupInfo;
    }

    public void onCompleteClicked() {
        if (mIsFinish) {
            return;
        }
        // The setup info is rebuilt from the current form on every tap, so the task chain sees the
        // latest edits.
        mSetupInfo = genSetupInfo();
        doFirstTask();
    }

    public void onNotFoundClicked() {
        Router.build("com.dalvafen.device.activity.DeviceNotFoundActivity").go(this);
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        switch (tag) {
            case CHECK_IP_FORMAT:
            case CHECK_IP_EXIST:
                // The format and existence checks receive the setup and the edit-mode flag.
                // Writing the private info also needs the access token first.
                param.objects = new Object[]{mSetupInfo, mEditMode};
                break;
            case SET_PRIVATE_INFO:
                param.objects = new Object[]{mAccessToken, mSetupInfo, mEditMode};
                break;
            default:
                super.getTaskParam(tag, param);
                break;
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object error) {
        switch (tag) {
            case CHECK_IP_FORMAT:
            case CHECK_IP_EXIST:
            case CHECK_ID_FORMAT:
                // Loading is hidden before the error is passed on, so any toast shown by the error
                // handling is not covered by the loading cover.
                dismissLoading();
                handleError(error);
                break;
            default:
                super.onTaskError(tag, error);
                break;
        }
    }

    @Override
    protected boolean handleError(int errorCode, BaseInfo info) {
        switch (errorCode) {
            // Each negative code maps to one toast and counts as handled: -13 means the address
            // already exists, -10 to -12 mean a bad format, -21 means unsupported password
            // characters, -8 and -9 mean a bad user name, -7 means a password without special
            // characters, and -6 means a bad password length.
            case -13:
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_addDevice_IP_existed);
                return true;
            case -12:
            case -11:
            case -10:
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_addDevice_IP_formatFail);
                return true;
            case -21:
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_login_password_contains_unsupportrd_character);
                return true;
            case -9:
            case -8:
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_addDevice_userName_error);
                return true;
            case -7:
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_login_password_without_special_charcters);
                return true;
            case -6:
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_password_tips_length);
                return true;
            default:
                return super.handleError(errorCode, info);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selected channel comes back as a string under "intent_channel". Empty results are
        // ignored, so the previous value stays.
        if (requestCode == REQUEST_SELECT_CHANNEL && resultCode == Activity.RESULT_OK && data != null) {
            String channel = data.getStringExtra("intent_channel");
            DeviceAddItemInfo channelItem = mItemAdapter.getData(LanDeviceSetupInfo.ITEM_DEV_CHANNEL);
            if (!TextUtils.isEmpty(channel) && channelItem != null) {
                channelItem.setContent(channel);
                mItemAdapter.notifyItem(LanDeviceSetupInfo.ITEM_DEV_CHANNEL);
            }
        }
    }

    @Override
    public void onTextChanged(DeviceAddItemInfo item) {
    }

    @Override
    public void onItemClicked(DeviceAddItemInfo item) {
        // The current value is sent so the picker can start on it. Clicks are ignored while the
        // activity is finishing.
        if (LanDeviceSetupInfo.ITEM_DEV_CHANNEL.equals(item.getTag()) && !isFinishing()) {
            Intent intent = new Intent(this, ChannelNumSelectActivity.class);
            intent.putExtra("intent_channel", item.getContent());
            startActivityForResult(intent, REQUEST_SELECT_CHANNEL);
        }
    }

    @Override
    public void onCheckChanged(DeviceAddItemInfo item) {
    }

    @Override
    public boolean onImageClicked(DeviceAddItemInfo item) {
        if (LanDeviceSetupInfo.ITEM_DEV_PSW.equals(item.getTag())) {
            // Tapping the eye icon toggles whether the password is hidden. Returning true reports
            // that the tap changed the row.
            item.setContentHided(!item.isContentHided());
            return true;
        }
        if (LanDeviceSetupInfo.ITEM_DEV_CHANNEL.equals(item.getTag())) {
            // Tapping the arrow behaves like tapping the channel row.
            onItemClicked(item);
        }
        return false;
    }
}
