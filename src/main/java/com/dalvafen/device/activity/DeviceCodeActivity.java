/*
 * Shows the match-code instructions for one device and, when started, opens the device matching
 * screen with the same device UID and channel. onCreate binds the views, then reads the intent
 * extras before filling in the title and step texts. The UID and channel read in initData are the
 * values forwarded on the start click.
 */
package com.dalvafen.device.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Description : 设备匹配码页面
 */
public class DeviceCodeActivity extends BaseActivity {
    /**
     * Not used by the code below.
     */
    private static final String TAG = "DeviceCodeActivity";

    @BindView(R2.id.step_1_tv)
    TextView mStep1Tv;
    @BindView(R2.id.step_2_tv)
    TextView mStep2Tv;
    @BindView(R2.id.start_tv)
    TextView mStartTv;

    /**
     * 目标设备UID
     */
    private String mTargetUid;
    /**
     * 目标通道
     */
    private int mTargetIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_device_code);
        ButterKnife.bind(this);

        // initData runs before initView, so the extras are read before any text is set.
        initData();
        initView();
    }

    /**
     * 初始化全局变量
     */
    private void initData() {
        // A missing or empty UID makes the page finish, but finish() only schedules closing: the
        // rest of initData and initView still run.
        mTargetUid = getIntent().getStringExtra("uid_key");
        if (TextUtils.isEmpty(mTargetUid)) {
            finish();
        }
        // Defaults to -1 when the caller passes no channel.
        mTargetIndex = getIntent().getIntExtra("channel", -1);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicelist_match_code));

        // The step and start texts come from the shared string constants, not from the layout.
        mStep1Tv.setText(SrcStringManager.SRC_devicelist_match_code_describe_1);
        mStep2Tv.setText(SrcStringManager.SRC_devicelist_match_code_describe_2);
        mStartTv.setText(SrcStringManager.SRC_devicelist_Start_match_code);
    }

    /**
     * 开始配对
     */
    @OnClick(R2.id.start_tv)
    public void onClickStart(View view) {
        // Opens the matching screen by its route name, passing the same extra keys this page was
        // started with.
        Router.build("com.dalvafen.device.activity.DeviceMatchActivity")
                .with("uid_key", mTargetUid)
                .with("channel", Integer.valueOf(mTargetIndex))
                .go(this);
        // Finishes so that going back from the matching screen skips this page.
        finish();
    }

}
