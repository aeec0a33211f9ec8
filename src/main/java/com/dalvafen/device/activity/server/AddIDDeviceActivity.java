/*
 * Adds a device by cloud ID, using the IP screen's form, task plumbing and error handling with
 * ID-specific rows, setup info and error codes. The ID can come from an intent extra, from a
 * scanned TUTK code whose DUID overrides the plain text, or from the scanner launched by the ID
 * row's icon. When the form is submitted, genSetupInfo builds an ID-type setup. The TUTK DUID and
 * channel count are applied only if the field still holds that DUID. The CHECK_ID_FORMAT task
 * receives only that setup object.
 */
package com.dalvafen.device.activity.server;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.modulesrc.SrcStringManager;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.adapter.DeviceAddItemRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceSetupInfo;
import com.dalvafen.device.pojo.task.TutkQRCodeInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 以云ID添加设备：ID 可手动输入或扫码（key_content_data 带入扫到的 ID），经 ID 任务流程添加到账号
 */
public class AddIDDeviceActivity extends AddIPDeviceActivity {

    public static final String KEY_CONTENT_DATA = "key_content_data";
    /** 扫到的 TUTK 二维码（TutkQRCodeInfo） */
    public static final String KEY_CODE_DATA = "key_code_data";
    /**
     * The request code for the scanner activity, checked in onActivityResult. It differs from the
     * parent's channel request code so the two results do not clash.
     */
    private static final int REQUEST_SCAN_CODE = 0xd82;

    @BindView(R2.id.other_tv)
    TextView mOtherTv;
    @BindView(R2.id.view_empty)
    View mEmptyAreaView;

    /**
     * ID 一行是否带扫码按钮
     */
    protected boolean isSupportCodeScan = true;

    /** 扫到的 TUTK 二维码：ID 一行填入其 DUID */
    private TutkQRCodeInfo mTutkInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_id;
    }

    @Override
    protected void init() {
        super.init();
        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice_ID_addition));
        mOtherTv.setText(SrcStringManager.SRC_addDevice_process_IP_DDNS_add);
    }

    @Override
    protected DeviceSetupType getSetupType() {
        return DeviceSetupType.ID;
    }

    @Override
    protected void addItems(DeviceAddItemRecyclerAdapter adapter) {
        // The base class builds the rows during init, so the intent extras are read at that point.
        // A TutkQRCodeInfo extra replaces any plain ID with its DUID.
        String eseeId = getIntent().getStringExtra(KEY_CONTENT_DATA);
        if (getIntent().getSerializableExtra(KEY_CODE_DATA) instanceof TutkQRCodeInfo) {
            mTutkInfo = (TutkQRCodeInfo) getIntent().getSerializableExtra(KEY_CODE_DATA);
            eseeId = mTutkInfo.getDUID();
        }
        DeviceAddItemInfo idItem;
        // With scanning supported, the row gets a scan icon whose taps arrive at onImageClicked,
        // and it is forced focusable so the ID can still be typed.
        if (isSupportCodeScan) {
            idItem = new DeviceAddItemInfo(LanDeviceSetupInfo.ITEM_DEV_ID, SrcStringManager.SRC_cloud_ID,
                    eseeId == null ? "" : eseeId, SrcStringManager.SRC_cloud_ID, true, false,
                    R.mipmap.icon_scan_flashlight, 0);
            idItem.setForceFocusable(true);
        } else {
            idItem = new DeviceAddItemInfo(LanDeviceSetupInfo.ITEM_DEV_ID, SrcStringManager.SRC_cloud_ID,
                    eseeId == null ? "" : eseeId, SrcStringManager.SRC_cloud_ID, true);
        }
        adapter.addData(idItem);
        // The name, user and password rows are shared with the IP form. There is no channel row
        // here, because the channel count comes from the setup info instead.
        addAccountItems(adapter);
    }

    @Override
    protected DeviceSetupInfo genSetupInfo() {
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setType(DeviceSetupType.ID);
        setupInfo.setEseeId(getItemContent(LanDeviceSetupInfo.ITEM_DEV_ID));
        fillAccount(setupInfo);
        // These defaults hold for a plain cloud ID: one channel and device type 0.
        setupInfo.setChannelCount(1);
        setupInfo.setDeviceType(0);
        // The DUID is used only while the field still matches it. If the user edits the ID after
        // scanning, the setup falls back to a plain ID with one channel.
        if (mTutkInfo != null && setupInfo.getEseeId().equals(mTutkInfo.getDUID())) {
            // TUTK 设备：以 DUID 连接，通道数取二维码中的值
            setupInfo.setTutkIdWritten(mTutkInfo.getDUID());
            // A channel count of zero or below in the code keeps the default of 1. For example, a
            // code with 4 channels gives setChannelCount(4).
            if (mTutkInfo.getChNum() > 0) {
                setupInfo.setChannelCount(mTutkInfo.getChNum());
            }
        }
        return setupInfo;
    }

    @OnClick(R2.id.other_tv)
    public void onOtherClicked() {
        if (mIsFinish) {
            return;
        }
        // The IP screen opens on top of this one, which stays in the back stack.
        startActivity(new Intent(this, AddIPDeviceActivity.class));
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        if (tag == DeviceSetupTag.CHECK_ID_FORMAT) {
            // Format checking needs only the setup object. Other task tags use the parent's
            // parameter mapping, including IP ones.
            param.objects = new Object[]{mSetupInfo};
        } else {
            super.getTaskParam(tag, param);
        }
    }

    @Override
    protected boolean handleError(int errorCode, BaseInfo info) {
        switch (errorCode) {
            // Code -5 means an illegal ID. It also undoes any third-party binding before showing
            // the toast. Code -4 means an empty ID. Other codes fall through to the IP-level
            // mapping.
            case -5:
                unbindThirdDeviceIfBound();
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_cloud_ID_illegal);
                return true;
            case -4:
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_cloud_ID_be_empty);
                return true;
            default:
                return super.handleError(errorCode, info);
        }
    }

    @Override
    public boolean onImageClicked(DeviceAddItemInfo item) {
        if (LanDeviceSetupInfo.ITEM_DEV_ID.equals(item.getTag()) && !mIsFinish) {
            // The helper decides asynchronously whether smart scanning is available. Each branch
            // launches its scanner with REQUEST_SCAN_CODE, so both results arrive at
            // onActivityResult.
            SmartScanUtil.routeHelper(this, enableSmartScan -> {
                if (enableSmartScan) {
                    Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity")
                            .with("key_from_id", true)
                            .with("otherAddWay", false)
                            .requestCode(REQUEST_SCAN_CODE)
                            .go(this);
                } else if (!PermissionUtil.isHasCameraPermission(this)) {
                    // Without camera permission, only the permission request is made. The user
                    // must tap the icon again to open the scanner.
                    PermissionUtil.requestCameraPermission(this);
                } else {
                    Intent codeIntent = new Intent(this, CodeScanActivity.class);
                    codeIntent.putExtra("key_from_id", true);
                    startActivityForResult(codeIntent, REQUEST_SCAN_CODE);
                }
            });
            // Returning false tells the adapter the tap was handled here without toggling anything
            // on the row.
            return false;
        }
        return super.onImageClicked(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanned TUTK code replaces mTutkInfo and wins over the plain ID. An empty result or a
        // missing ID row leaves the form unchanged.
        if (requestCode == REQUEST_SCAN_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String eseeId = data.getStringExtra(KEY_CONTENT_DATA);
            if (data.getSerializableExtra(KEY_CODE_DATA) instanceof TutkQRCodeInfo) {
                mTutkInfo = (TutkQRCodeInfo) data.getSerializableExtra(KEY_CODE_DATA);
                eseeId = mTutkInfo.getDUID();
            }
            DeviceAddItemInfo idItem = mItemAdapter.getData(LanDeviceSetupInfo.ITEM_DEV_ID);
            if (!TextUtils.isEmpty(eseeId) && idItem != null) {
                idItem.setContent(eseeId);
                mItemAdapter.notifyItem(LanDeviceSetupInfo.ITEM_DEV_ID);
            }
        }
    }
}
