/*
 * Lets the user choose between hotspot (Wi-Fi) and network-cable setup for a device that supports
 * both. One boolean drives which button looks selected and which guide image and prompt are shown.
 * Confirming starts either LAN discovery or the type's own Wi-Fi flow, always passing the device
 * type along, then closes this screen. Pressing any of the three buttons only dims it while
 * touched.
 */
package com.dalvafen.device.activity.wired;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.DeviceConnectActivity;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.pojo.DeviceTypeInfo;

/**
 * 同时支持无线与有线的设备：选择以 Wi-Fi 还是网线添加，确认后进入对应的流程
 */
public class SelectTypeAddDevice extends BaseActivity {

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.guide_iv)
    ImageView mGuideIv;
    @BindView(R2.id.guide_wired)
    ImageView mGuideWired;
    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;
    @BindView(R2.id.wifi_btn)
    TextView mWifiBtn;
    @BindView(R2.id.wired_btn)
    TextView mWiredBtn;
    @BindView(R2.id.prompt2_tv)
    TextView mPrompt2Tv;
    @BindView(R2.id.info_layout)
    LinearLayout infoLayout;
    @BindView(R2.id.sure_Layout)
    LinearLayout sureLayout;
    @BindView(R2.id.sureBtn)
    Button mSureBtn;

    private DeviceTypeInfo mTypeInfo;
    /** 选择了有线方式 */
    private boolean mWired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_select_type_add_device);
        ButterKnife.bind(this);
        // This extra may be absent. The value is null then, and the confirm step uses the default
        // Wi-Fi screen.
        mTypeInfo = (DeviceTypeInfo) getIntent().getSerializableExtra("INTENT_DEVICE_TYPE");
        bindBack();
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);
        mPromptTv.setText(SrcStringManager.SRC_addevice_connect_via_hotspot);
        mPrompt2Tv.setText(SrcStringManager.SRC_adddevice_connect_via_cable);
        mWifiBtn.setText(SrcStringManager.SRC_adddevice_AP_connection);
        mWiredBtn.setText(SrcStringManager.SRC_adddevice_Network_cable_connection);
        mSureBtn.setText(SrcStringManager.SRC_confirm);
        // The screen opens with Wi-Fi selected.
        select(false);
    }

    /**
     * Every view is set on each call, so calling it twice with the same value shows the same
     * screen.
     */
    private void select(boolean wired) {
        mWired = wired;
        mWifiBtn.setSelected(!wired);
        mWiredBtn.setSelected(wired);
        mGuideIv.setVisibility(wired ? View.GONE : View.VISIBLE);
        mGuideWired.setVisibility(wired ? View.VISIBLE : View.GONE);
        mPromptTv.setVisibility(wired ? View.GONE : View.VISIBLE);
        mPrompt2Tv.setVisibility(wired ? View.VISIBLE : View.GONE);
    }

    @OnClick(R2.id.wifi_btn)
    public void onWiFiClicked(View view) {
        select(false);
    }

    @OnClick(R2.id.wired_btn)
    public void onWiredClicked(View view) {
        select(true);
    }

    @OnClick(R2.id.sureBtn)
    public void onSureClicked(View view) {
        Intent intent;
        // A wired device is found on the local network, so the type's target class is not used.
        if (mWired) {
            // 有线：在局域网中搜索设备
            intent = new Intent(this, DeviceConnectActivity.class);
        } else {
            // Without a type or a target class, the common add screen is used. For example, a type
            // with a null target class opens AddCommonDeviceActivity.
            Class<?> target = mTypeInfo != null && mTypeInfo.getTargetClass() != null
                    ? mTypeInfo.getTargetClass() : AddCommonDeviceActivity.class;
            intent = new Intent(this, target);
        }
        // The type is passed on even when it is null.
        intent.putExtra("INTENT_DEVICE_TYPE", mTypeInfo);
        startActivity(intent);
        // This chooser closes, so going back from the next screen skips it.
        finish();
    }

    /**
     * 按下时按钮半透明，返回 false 不消费事件
     */
    @OnTouch({R2.id.wifi_btn, R2.id.wired_btn, R2.id.sureBtn})
    public boolean onButtonTouch(View view, MotionEvent event) {
        // Returning false lets the click bindings still receive the event. UP and CANCEL both
        // restore full opacity, so a drag off the button does not leave it dimmed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0f);
                break;
            default:
                break;
        }
        return false;
    }
}
