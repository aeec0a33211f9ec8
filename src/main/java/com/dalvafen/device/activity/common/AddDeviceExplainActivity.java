/*
 * Shows a fixed explanation screen before a device is added. onCreate inflates the layout and
 * binds its views through ButterKnife. It then fills the title, three step texts, two type texts
 * with their details and two connection labels from SrcStringManager, and loads three step icons
 * with Glide. Pressing the start button opens AddIntegrationDeviceActivity and closes this screen.
 */
package com.dalvafen.device.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.discover.AddIntegrationDeviceActivity;
import com.bravora.modulesrc.SrcStringManager;

public class AddDeviceExplainActivity extends BaseActivity {

    @BindView(R.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R.id.start_add_btn)
    Button mStartAddBtn;

    @BindView(R.id.add_suit_step_1)
    TextView mSuitStepTxt1;
    @BindView(R.id.add_suit_step_2)
    TextView mSuitStepTxt2;
    @BindView(R.id.add_suit_step_3)
    TextView mSuitStepTxt3;
    @BindView(R.id.add_suit_type_1)
    TextView mSuitTypeTxt1;
    @BindView(R.id.add_suit_type_2)
    TextView mSuitTypeTxt2;

    @BindView(R.id.add_suit_type_1_detail)
    TextView mSuitTypeDetailTxt1;
    @BindView(R.id.add_suit_type_2_detail)
    TextView mSuitTypeDetailTxt2;
    @BindView(R.id.add_suit_connect_WIFI)
    TextView mSuitConnectWifiTxt;
    @BindView(R.id.add_suit_connect_network)
    TextView mSuitConnectNetworkTxt;

    @BindView(R.id.add_suit_img_1)
    ImageView mAddSuitImg1;
    @BindView(R.id.add_suit_img_2)
    ImageView mAddSuitImg2;
    @BindView(R.id.add_suit_img_3)
    ImageView mAddSuitImg3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_add_device_explain);
        // Binding has to follow setContentView, because every @BindView id is looked up in the
        // layout just inflated, and a missing id fails here rather than later as a null field.
        ButterKnife.bind(this);

        bindBack();

        mCommonTitleTv.setText(SrcStringManager.SRC_adddevice_suit_add_explain);

        mSuitStepTxt1.setText(SrcStringManager.SRC_adddevice_turn_on_power);
        mSuitStepTxt2.setText(SrcStringManager.SRC_adddevice_suit_connect_the_device_to_network);
        mSuitStepTxt3.setText(SrcStringManager.SRC_adddevice_suit_step_3);

        mSuitTypeTxt1.setText(SrcStringManager.SRC_adddevice_suit_type_1);
        mSuitTypeTxt2.setText(SrcStringManager.SRC_adddevice_suit_type_2);

        mSuitTypeDetailTxt1.setText(SrcStringManager.SRC_adddevice_suit_type_1_detail);
        mSuitTypeDetailTxt2.setText(SrcStringManager.SRC_adddevice_suit_type_2_detail);

        mSuitConnectWifiTxt.setText(SrcStringManager.SRC_connetion_WIFI);
        mSuitConnectNetworkTxt.setText(SrcStringManager.SRC_adddevice_suit_connecet_network);

        // Each icon is a bundled mipmap, and DiskCacheStrategy.DATA has Glide keep the unmodified
        // source data in its disk cache instead of the transformed result.
        Glide.with(this).load(R.mipmap.power_supply_icon)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(mAddSuitImg1);
        Glide.with(this).load(R.mipmap.wireless_internet_icon)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(mAddSuitImg2);
        Glide.with(this).load(R.mipmap.wire_connection_icon)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(mAddSuitImg3);

        mStartAddBtn.setText(SrcStringManager.SRC_adddevice_suit_start_add);
    }

    @OnClick(R.id.start_add_btn)
    public void onStartAdd() {
        // Calling finish() after startActivity takes this screen off the back stack, so going back
        // from the add flow skips the explanation.
        startActivity(new Intent(this, AddIntegrationDeviceActivity.class));
        finish();
    }

}
