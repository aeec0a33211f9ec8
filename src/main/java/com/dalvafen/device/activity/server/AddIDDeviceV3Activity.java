/*
 * Variant of the ID-based device add screen that uses its own layout and turns code scanning off.
 * It hides the title-bar complete action and the not-found link, and adds a confirm button that
 * runs the inherited completion flow. When the task finishes with setup info, the setup info is
 * logged and its private data stripped, and the confirmation screen opens with an ID message. The
 * other-device text opens the IP/DDNS add screen.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV4Activity;
import com.bravora.modulesrc.SrcStringManager;

public class AddIDDeviceV3Activity extends AddIDDeviceActivity {

    private static final String TAG = "AddIDDeviceV3Activity";

    @BindView(R2.id.complete_btn)
    Button mCompleteBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_id_v3;
    }

    @Override
    protected void init() {
        // Set before super.init() so the value is already in place while the parent's init runs.
        isSupportCodeScan = false;
        super.init();

        // Runs after super.init so these text and visibility changes are applied after the
        // parent's setup.
        initView();
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice_ID_addition));
        mOtherTv.setText(SrcStringManager.SRC_addDevice_process_IP_DDNS_add);
        mNotFoundTv.setVisibility(View.GONE);
        mCommonTitleRightFl.setVisibility(View.GONE);
        mCompleteBtn.setText(SrcStringManager.SRC_confirm);
    }

    /**
     * The confirm button stands in for the hidden title-right frame and triggers the same
     * onCompleteClicked.
     */
    @OnClick(R2.id.complete_btn)
    public void clickComplete(View view) {
        onCompleteClicked();
    }

    @Override
    public void onOtherClicked() {
        // mIsFinish is true only while onTaskFinish runs; a tap during that span is dropped.
        if (mIsFinish) return;

        // 其他设备跳转至IP/DDNS添加页
        Router.build("com.dalvafen.device.activity.server.AddIPDeviceV3Activity")
                .go(this);
    }

    @Override
    protected void onTaskFinish() {
        // mIsFinish brackets the whole body and is reset at the end even when mSetupInfo is null.
        mIsFinish = true;
        dismissLoading();

        if (mSetupInfo != null) {
            handleUploadLog(1);
            // Private info is cleared before mSetupInfo goes into the intent, so the confirmation
            // screen gets it without that data.
            mSetupInfo.setPrivateInfo(null);
            // Positional format: an ID of 12345 gives "ID: 12345 ", a newline, then the success
            // text.
            String msg = String.format("ID: %1$s \n%2$s", mSetupInfo.getEseeId(), getString(SrcStringManager.SRC_adddevice_add_succed));
            Intent intent = new Intent(this, ConfirmScanDeviceV4Activity.class);
            intent.putExtra("bundle_show_result_content", msg);
            intent.putExtra("bundle_device_setup_info", mSetupInfo);
            startActivity(intent);
        }

        mIsFinish = false;
    }
}
