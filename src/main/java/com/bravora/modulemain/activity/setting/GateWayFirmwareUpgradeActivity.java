/*
 * Builds one row per device channel that reports a firmware version and marks the channels whose
 * firmware is known not to be the latest. A pull to refresh rebuilds both the rows and the pending
 * list. The upgrade action works through a copy of that list one channel at a time. Each channel's
 * session reports back before the next channel is sent, so commands never overlap. The loading
 * dialog spans the whole chain.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关固件升级：列出各通道的固件版本，有新版本的通道标红；"一键升级"逐个通道发送升级命令。
 */
public class GateWayFirmwareUpgradeActivity extends BaseSettingActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These three views are set by ButterKnife.bind in onCreate and are null before that call.
     */
    JARecyclerView mRecyclerView;
    SwipeRefreshLayout mRefreshLayout;
    TextView mUpGradeTv;

    private SettingItemRecyclerAdapter mAdapter;
    private final List<SettingItemInfo> mData = new ArrayList<>();
    /**
     * Channels that onRefresh found out of date, in ascending channel order. The list is non-empty
     * only when mDeviceOption was present at the last refresh, and upgrade relies on that.
     */
    private final List<Integer> mUpgradeChannels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_gateway_firmware_upgrade);
        ButterKnife.bind(this);
        setBaseTitle(getSourceString(SrcStringManager.SRC_devSetting_firmware_version));
        mUpGradeTv.setText(SrcStringManager.SRC_devicesetting_firmware_upgrade_prompt);
        mAdapter = new SettingItemRecyclerAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        // The first fill runs directly, without a swipe gesture.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Both lists are rebuilt from scratch, so a channel that is now up to date drops out of
        // the pending upgrades.
        mData.clear();
        mUpgradeChannels.clear();
        if (mDeviceWrapper != null && mDeviceOption != null) {
            // Example: four channels where 0, 1 and 3 report versions and only channel 1 is
            // reported not latest give three rows and mUpgradeChannels = [1].
            for (int channel = 0; channel < mDeviceWrapper.getChannelCount(); channel++) {
                String version = mDeviceOption.getChannelFWVersion(channel);
                // A channel with no version gets no row and can never be queued for upgrade.
                if (version == null) {
                    continue;
                }
                SettingItemInfo info = SettingItemRecyclerAdapter.addItem(false, SettingItemInfo.TYPE_ONLY_CONTENT,
                        mDeviceWrapper.getCameraInfo(channel).getName(), version);
                // The Boolean has three states. Only an explicit false queues the channel. Null,
                // meaning unknown, leaves the row unmarked.
                Boolean latest = mDeviceOption.isChannelVersionLastest(channel);
                if (latest != null && !latest) {
                    info.setRedIcon(true);
                    mUpgradeChannels.add(channel);
                }
                mData.add(info);
            }
        }
        mAdapter.setItemData(mData);
        // The upgrade control stays disabled until some channel is queued.
        mUpGradeTv.setEnabled(!mUpgradeChannels.isEmpty());
        // Ends the spinner whether a swipe or onCreate started the refresh.
        mRefreshLayout.setRefreshing(false);
    }

    void onClickBack(View view) {
        finish();
    }

    void onClickUpgrade(View view) {
        // Guards the path where the control was left clickable while the list is empty.
        if (mUpgradeChannels.isEmpty()) {
            return;
        }
        mSettingLoadingDialog.show();
        // A copy is passed because upgrade removes entries as it goes. mUpgradeChannels stays
        // intact until the next refresh.
        upgrade(new ArrayList<>(mUpgradeChannels));
    }

    /** One channel after another; the first failure stops and is reported. */
    private void upgrade(final List<Integer> channels) {
        // Reached only after every channel succeeded. Example: [1, 3] sends 1, then on success
        // sends 3, then arrives here with an empty list.
        if (channels.isEmpty()) {
            mSettingLoadingDialog.dismiss();
            JAToast.show(this, SrcStringManager.SRC_devicelist_firmware_update_wait);
            return;
        }
        // The int literal selects List.remove(int index), so this takes the head element rather
        // than removing the value 0.
        int channel = channels.remove(0);
        // Each channel gets its own session that closes itself when done. enableChannelSetting is
        // called before upgradeFirmware on the builder chain.
        mDeviceOption.newSetSession().closeAfterFinish().usePassword()
                .enableChannelSetting(channel).upgradeFirmware(channel)
                .addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice device, int result, int arg1, int arg2) {
                        // The callback is moved to the UI thread before it touches the dialog,
                        // shows a toast or starts the next session.
                        runOnUiThread(() -> {
                            // If the screen is closing, the chain stops here: the dialog is not
                            // dismissed and the remaining channels are not sent.
                            if (isFinishing()) {
                                return;
                            }
                            // Only result 0 continues. Any other result stops the chain, so with
                            // [1, 3] a failure on 1 means 3 is never sent.
                            if (result == 0) {
                                upgrade(channels);
                            } else {
                                mSettingLoadingDialog.dismiss();
                                JAToast.show(GateWayFirmwareUpgradeActivity.this, SrcStringManager.SRC_devicelist_firmware_fail_again);
                            }
                        });
                    }
                }).commit();
    }
}
