/*
 * Shows the "connect device" step of adding a device and, on tapping the search label, opens the
 * LAN device discovery screen. Its base class takes the layout from getLayoutId and calls init to
 * set up the page; this class fills in the title and the prompt texts there. Clicks arrive through
 * the view binding for the search label.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.activity.discover.AddLanDeviceActivityV2;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 配置连接设备
 *
 * @className: DeviceConnectActivity
 * @packageName: com.dalvafen.device.activity
 */
public class DeviceConnectActivity extends DeviceTaskActivity {

    @BindView(R2.id.common_title_bg_fl)
    FrameLayout mCommonTitleBgFl;
    @BindView(R2.id.connect_iv)
    ImageView mConnectIv;
    @BindView(R2.id.tv_prompt1)
    TextView mTvPrompt1;
    @BindView(R2.id.tv_prompt2)
    TextView mTvPrompt2;
    @BindView(R2.id.search_tv)
    TextView mSearchTv;

    /**
     * Not read anywhere in this class.
     */
    private static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_connect;
    }

    @Override
    protected void init() {
        // The base setup runs first so the bound views exist before their texts are set.
        super.init();
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_connect_device));
        // Prompt and button texts come from the shared string constants rather than the layout.
        mTvPrompt1.setText(SrcStringManager.SRC_adddevice_connect_Lan);
        mTvPrompt2.setText(SrcStringManager.SRC_adddevice_click_start_searching_device);
        mSearchTv.setText(SrcStringManager.SRC_adddevice_search_device);
    }

    @OnClick(R2.id.search_tv)
    public void onClick() {
        // Starts the discovery screen without finishing, so back returns to this page.
        startActivity(new Intent(this, AddLanDeviceActivityV2.class));
    }
}
