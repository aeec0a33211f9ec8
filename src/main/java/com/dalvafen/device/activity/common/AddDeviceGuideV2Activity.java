/*
 * Shows the start-configuration step, which asks whether the device's indicator light is blinking.
 * onCreate inflates and binds the layout, and initView then sets back handling, the texts and the
 * animated guide image. The confirm button checks camera permission and opens the code scanner,
 * requesting the permission when it is missing. A granted result in onRequestPermissionsResult
 * calls onYesClicked with a null view to continue to the scanner. The help link routes to the help
 * screen with the start-configuration topic key.
 */
package com.dalvafen.device.activity.common;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.scan.CodeScanV2Activity;
import com.dalvafen.device.pojo.DeviceTypeInfo;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 配网引导
 */
public class AddDeviceGuideV2Activity extends BaseActivity {

    private  DeviceTypeInfo mTypeInfo;

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.guide_iv)
    ImageView mGuideIv;
    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;
    @BindView(R2.id.prompt_msg_tv)
    TextView mPromptMsgTv;
    @BindView(R2.id.yes_btn)
    TextView mYesBtn;
    @BindView(R2.id.prompt2_tv)
    TextView mPrompt2Tv;

    private ValueAnimator mFlashAnimator = null;
    private int mFlashCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_activity_add_guide_v2);
        // Binding must follow setContentView so that initView finds the view fields filled.
        ButterKnife.bind(this);

        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFlashAnimator != null) {
            mFlashAnimator.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFlashAnimator != null) {
            mFlashAnimator.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read. A denial, or an empty result array as after a
        // cancelled dialog, leaves the user on this screen with nothing started.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                // camera permission request
                case 103:
                    // A null view tells onYesClicked that this is a post-grant re-entry, so it
                    // skips the permission check.
                    onYesClicked(null);
                    break;
                default:
                    break;
            }
        }
    }

    private void initData() {
    }

    private void initView() {
        // Back handling comes from BaseActivity's bindBack, since the binding class attaches no
        // back handler for this screen.
        bindBack();
        mCommonTitleTv.setText(SrcStringManager.SRC_adddevice_ready_configure);
        mPromptTv.setText(SrcStringManager.SRC_adddevice_configure_indicator_blink);
        mPromptMsgTv.setText(SrcStringManager.SRC_adddevice_configure_lamp_blink);
        mYesBtn.setText(SrcStringManager.SRC_adddevice_device_light_blinking);
        mPrompt2Tv.setText(SrcStringManager.SRC_adddevice_question_help);

        // Loads the guide image as an animated GIF. DATA caching keeps the original source bytes
        // on disk, and fitCenter scales the image inside the view without cropping.
        Glide.with(this).asGif().load(R.mipmap.icon_add_flicker_bg).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).fitCenter()).into(mGuideIv);
    }

    @OnClick(R2.id.yes_btn)
    public void onYesClicked(View view) {
        // Permission is checked only for a real click; a null view comes from the path that runs
        // after permission was granted.
        if (view != null) {
            if (!PermissionUtil.isHasCameraPermission(this)) {
                PermissionUtil.requestCameraPermission(this);
                return;
            }
        }
        startActivity(new Intent(this, CodeScanV2Activity.class));
    }

    /**
     * Opens the help screen through the router by class name and passes the start-configuration
     * topic key under INTENT_HELP_INFO.
     */
    @OnClick(R2.id.prompt2_tv)
    public void onPrompt2Clicked(View view) {
        // 请转到帮助页面
        Router.build("com.bradelor.moduleperson.activity.help.QuestHelpV2Activity").with("INTENT_HELP_INFO", "adddevice_start_configuration_prompt").go(this);
    }
}
