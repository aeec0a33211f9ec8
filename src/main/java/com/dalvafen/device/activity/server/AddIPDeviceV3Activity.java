/*
 * Variant of the IP/DDNS add screen that uses its own layout, hides the title-bar complete action
 * and the not-found link, and adds a confirm button that runs the inherited onCompleteClicked.
 * When the task finishes with setup info, the info is logged and its device ID is replaced with
 * the IP address, and then the confirmation screen opens. handleError intercepts result -13 with
 * an already-exists toast and passes every other result to the parent.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.common.ConfirmScanDeviceV4Activity;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.modulesrc.SrcStringManager;

public class AddIPDeviceV3Activity extends AddIPDeviceActivity {

    private static final String TAG = "AddIPDeviceV3Activity";

    @BindView(R2.id.complete_btn)
    Button mCompleteBtn;

    public static final String BUNDLE_FROM_IP_DDNS = "bundle_from_ip_ddns";

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_ip_v3;
    }

    @Override
    protected void init() {
        super.init();

        // Runs after super.init so the title, visibility and button text set here come after the
        // parent's setup.
        initView();
    }

    private void initView() {
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice_process_IP_DDNS_add);
        mCommonTitleRightFl.setVisibility(View.GONE);
        mNotFoundTv.setVisibility(View.GONE);
        mCompleteBtn.setText(SrcStringManager.SRC_confirm);
    }

    @OnClick(R2.id.complete_btn)
    public void clickComplete(View view) {
        onCompleteClicked();
    }

    @Override
    protected void onTaskFinish() {
        // mIsFinish is true only during this method and is reset at the end, also when mSetupInfo
        // is null.
        mIsFinish = true;
        dismissLoading();

        if (mSetupInfo != null) {
            handleUploadLog(1);
            // Requires mSetupInfo to be an IPSetupInfo, or the cast throws; both names refer to
            // the same object.
            IPSetupInfo ipSetupInfo = ((IPSetupInfo) mSetupInfo);

            mSetupInfo.setPrivateInfo(null);
            // The IP address is shown in place of the device ID
            mSetupInfo.setEseeId(ipSetupInfo.getIpAddr());

            // With an IP value as the ID, the message reads "IP: " plus that address and a space,
            // then a newline and the success text.
            String msg = String.format("IP: %1$s \n%2$s", mSetupInfo.getEseeId(), getString(SrcStringManager.SRC_adddevice_add_succed));
            Intent intent = new Intent(this, ConfirmScanDeviceV4Activity.class);
            intent.putExtra("bundle_show_result_content", msg);
            intent.putExtra("bundle_device_setup_info", mSetupInfo);
            startActivity(intent);
        }

        mIsFinish = false;
    }

    @Override
    protected boolean handleError(int result, BaseInfo baseInfo) {
        // Returns true without calling the parent, so for -13 only the toast is shown.
        if (-13 == result) {
            showToast(SrcStringManager.SRC_addDevice_already_exists, Toast.LENGTH_SHORT);
            return true;
        }
        return super.handleError(result, baseInfo);
    }
}
