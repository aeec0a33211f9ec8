/*
 * Shows the cloud storage state of one device channel and lets the user toggle cloud recording.
 * onCreate resolves the device from the extras, fills the header and calls loadServices. That
 * method asks the device's cloud object to load services; on success it reads the cached list for
 * the current channel and hands it to showServices. The switch sends changes through
 * switchCloudRecord, and showSwitch sets its state without sending. Tapping the channel cycles
 * channels using the already loaded data, and the order and renew entries open the store with the
 * device, channel and a source number.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chenenyu.router.Router;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 设备通道的云存储服务状态：套餐、总天数与剩余天数、有效期、云录像开关，续费与订单入口。
 * 参数 uid_key、channel；开关改变后以 RESULT_OK 返回。
 */
public class CloudServiceActivityV2 extends CommonActivity {

    FrameLayout mTitleFl;
    TextView mTitleTv;
    FrameLayout mHelpFl;
    ImageView mHelpIv;
    FrameLayout mCloudServiceDesLl;
    TextView mCloudServiceDesTv;
    TextView mCloudCameraNameTv;
    TextView mCloudChannelTv;
    ImageView mCloudChannelIv;
    LinearLayout mCloudServiceInfoLl;
    TextView mCloudServiceDayTv;
    TextView mCloudServiceDay;
    TextView mCloudServiceHasdayTv;
    TextView mCloudServiceHasday;
    TextView mCloudSwitchTv;
    SwitchButton mCloudSwitchSbtn;
    TextView mCloudSwitchTipsTv;
    TextView mCloudTimeTv;
    TextView mCloudTimeDetailTv;
    TextView mExpireTipTv;
    TextView mCloudOrderTv;
    TextView mCloudOrderTipTv;
    ImageView mCloudOrderIv;
    ImageView mCloudMoredesIv;
    LinearLayout mCloudOrderLl;
    RelativeLayout mCloudServiceMOreDes;
    TextView mCloudServiceMoredesTv;
    Button mRenewBtn;
    RelativeLayout mErrorLayout;
    ScrollView mScrollView;

    private DeviceWrapper mWrapper;
    private int mChannel;
    /**
     * Kept in a field so showSwitch can detach the listener and then attach the very same instance
     * again.
     */
    private final SwitchButton.OnCheckedChangeListener mSwitchListener = (view, isChecked) -> switchCloudRecord(isChecked);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_cloud_service_v2);
        ButterKnife.bind(this);

        // A missing channel extra means channel 0.
        mChannel = getIntent().getIntExtra("channel", 0);
        mWrapper = DeviceListManager.getDefault().findDevice(getIntent().getStringExtra("uid_key"));
        if (mWrapper == null) {
            finish();
            return;
        }
        mTitleTv.setText(SrcStringManager.SRC_cloud_cloud_service_management);
        mCloudCameraNameTv.setText(mWrapper.getNickname());
        // The channel index is shown one-based: index 0 displays as 1.
        mCloudChannelTv.setText(getSourceString(SrcStringManager.SRC_channel) + " " + (mChannel + 1));
        // The channel arrow appears only for devices with more than one channel, matching the
        // guard in onChannelClicked.
        mCloudChannelIv.setVisibility(mWrapper.getChannelCount() > 1 ? View.VISIBLE : View.GONE);
        mCloudServiceMoredesTv.setVisibility(View.GONE);
        mCloudSwitchSbtn.setOnCheckedChangeListener(mSwitchListener);
        loadServices();
    }

    private void loadServices() {
        // The error view is hidden on each attempt, so a reload starts from a clean screen.
        mErrorLayout.setVisibility(View.GONE);
        mWrapper.getCloud().loadServices(new JAResultListener<Integer, CloudServiceInfoList>() {
            @Override
            public void onResultBack(Integer code, CloudServiceInfoList data, IOException e) {
                runOnUiThread(() -> {
                    // The callback may return after the user has left, so a finishing activity is
                    // left untouched.
                    if (isFinishing()) {
                        return;
                    }
                    // Any code other than 1, including null, replaces the content with the error
                    // view.
                    if (code == null || code != 1) {
                        mScrollView.setVisibility(View.GONE);
                        mErrorLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The list comes from the cloud object's cache for mChannel, not from the
                    // callback's data argument.
                    showServices(mWrapper.getCloud().getChannelServices(mChannel));
                });
            }
        });
    }

    private void showServices(List<CloudServiceInfo> services) {
        mScrollView.setVisibility(View.VISIBLE);
        // An empty or null service list counts as not bought.
        boolean bought = services != null && !services.isEmpty();
        mCloudServiceInfoLl.setVisibility(bought ? View.VISIBLE : View.GONE);
        // The switch can be toggled only when a service is bought, but its checked state still
        // comes from hasBound.
        mCloudSwitchSbtn.setEnabled(bought);
        showSwitch(mWrapper.getCloud().hasBound(mChannel));
        mRenewBtn.setText(SrcStringManager.SRC_cloud_buy_storage);
        if (!bought) {
            mCloudServiceDesTv.setText(SrcStringManager.SRC_CLOUD_NO_PURCHASE);
            mCloudTimeDetailTv.setText("");
            mExpireTipTv.setVisibility(View.GONE);
            return;
        }
        // Only the first service of the channel is shown.
        CloudServiceInfo info = services.get(0);
        mCloudServiceDesTv.setText(info.getCloud_name());
        mCloudServiceDay.setText(String.valueOf(info.getCloud_days()));
        // Days left are truncated by integer division and floored at 0. An end 2.5 days ahead
        // shows 2, and an end already past shows 0.
        long leftDays = Math.max(0, (info.getCloud_endtime() * 1000 - System.currentTimeMillis()) / (24 * 3600 * 1000L));
        mCloudServiceHasday.setText(String.valueOf(leftDays));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        mCloudTimeDetailTv.setText(format.format(new Date(info.getCloud_starttime() * 1000))
                + " - " + format.format(new Date(info.getCloud_endtime() * 1000)));
        // The expiry tip appears at 7 days or fewer, including an already expired service at 0.
        mExpireTipTv.setVisibility(leftDays <= 7 ? View.VISIBLE : View.GONE);
    }

    private void switchCloudRecord(boolean bind) {
        // The switch is disabled while the request runs, so it cannot send a second change before
        // the first one answers.
        mCloudSwitchSbtn.setEnabled(false);
        mWrapper.getCloud().operate(bind, mChannel, true, null, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer code, BaseInfo info, IOException e) {
                runOnUiThread(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    mCloudSwitchSbtn.setEnabled(true);
                    if (code != null && code == 1) {
                        // RESULT_OK tells the caller that the binding changed; a failed toggle
                        // leaves the result untouched.
                        setResult(RESULT_OK);
                    } else {
                        // 失败时恢复开关
                        showSwitch(!bind);
                        JAToast.show(CloudServiceActivityV2.this, SrcStringManager.SRC_cloud_network_anomalies);
                    }
                });
            }
        }, null);
    }

    /** Shows the state without sending it: the switch tells its listener of setChecked too. */
    private void showSwitch(boolean checked) {
        mCloudSwitchSbtn.setOnCheckedChangeListener(null);
        mCloudSwitchSbtn.setChecked(checked);
        mCloudSwitchSbtn.setOnCheckedChangeListener(mSwitchListener);
    }

    void onHelpClicked(View view) {
        Router.build("com.bradelor.moduleperson.activity.help.CloudFunctionHelp").go(this);
    }

    void onChannelClicked(View view) {
        // Devices with a single channel ignore taps.
        if (mWrapper.getChannelCount() <= 1) {
            return;
        }
        // 依次切换到下一个通道
        mChannel = (mChannel + 1) % mWrapper.getChannelCount();
        mCloudChannelTv.setText(getSourceString(SrcStringManager.SRC_channel) + " " + (mChannel + 1));
        // Uses the services already loaded, with no new request, so the data is only as fresh as
        // the last loadServices.
        showServices(mWrapper.getCloud().getChannelServices(mChannel));
    }

    void onOrderClicked(View view) {
        // The order entry passes 12 and the renew entry passes 10; the store sends that value on
        // unchanged as its from parameter.
        gotoCloudStore(12);
    }

    void onExplanationClicked(View view) {
        // Each tap flips the description's visibility, and the arrow's selected state follows it.
        boolean show = mCloudServiceMoredesTv.getVisibility() != View.VISIBLE;
        mCloudServiceMoredesTv.setVisibility(show ? View.VISIBLE : View.GONE);
        mCloudMoredesIv.setSelected(show);
    }

    void onRenewClicked(View view) {
        gotoCloudStore(10);
    }

    void onReloadClicked(View view) {
        loadServices();
    }

    private void gotoCloudStore(int from) {
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03")
                .with("uid_key", mWrapper.getUID())
                .with("channel", mChannel)
                .with("from", from)
                .go(this);
    }
}
