/*
 * Shows the reset step of device setup, in which the user holds the reset button until the device
 * sounds a tone. onCreate inflates the layout, ButterKnife fills the view fields, and initView
 * then sets the texts and loads the animated guide image. The yes button checks camera permission
 * and opens the code scanner. If permission is missing it requests it instead, and
 * onRequestPermissionsResult calls onYesClicked again with a null view once the first result is
 * granted. The help link routes to a help screen keyed by a topic string, and the back button
 * calls backToFirstActivity.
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
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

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

import java.util.Locale;

public class AddDeviceGuideV22Activity extends BaseActivity {

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.guide_iv)
    ImageView mGuideIv;
    @BindView(R2.id.prompt_tv1)
    TextView mPromptTv1;
    @BindView(R2.id.prompt_tv2)
    TextView mPromptTv2;
    @BindView(R2.id.prompt_tv3)
    TextView mPromptTv3;
    @BindView(R2.id.yes_btn)
    TextView mYesBtn;
    @BindView(R2.id.prompt2_tv)
    TextView mPrompt2Tv;

    private ValueAnimator mFlashAnimator = null;
    private int mFlashCount = 0;

    private DeviceTypeInfo mTypeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_activity_add_guide_v22);

        // Binding has to follow setContentView, because the generated binding finds the views in
        // the inflated layout; initView relies on these fields being set.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read, so the request is treated as a single permission. A
        // denial, or an empty result array as after a cancelled dialog, does nothing and leaves
        // the user on this screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                // camera permission request
                case 103:
                    // A null view marks this as a re-entry after a grant, so onYesClicked skips
                    // the permission check and goes straight to the scanner.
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
        // In right-to-left locales the back arrow is turned 180 degrees so it points toward the
        // leading edge; the null check covers a layout without the back container.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            View backView = findViewById(R.id.common_title_back_fl);
            if (backView != null) {
                backView.setRotation(180f);
            }
        }
        mCommonTitleTv.setText(SrcStringManager.SRC_adddevice_ready_configure);
        mPromptTv1.setText(SrcStringManager.SRC_adddevice_press_reset_5_sec);
        mPromptTv2.setText(SrcStringManager.SRC_adddevice_until_device_issues_tone);
        mPromptTv3.setText(SrcStringManager.SRC_adddevice_light_flash);
        mYesBtn.setText(SrcStringManager.SRC_adddevice_hear_tone);
        mPrompt2Tv.setText(SrcStringManager.SRC_adddevice_question_help);
        // Loads the guide image as an animated GIF. DATA caching keeps the original source bytes
        // on disk, and fitCenter scales the image inside the view without cropping.
        Glide.with(this).asGif().load(R.mipmap.icon_add_flicker_bg).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).fitCenter()).into(mGuideIv);
    }

    @OnClick(R2.id.common_title_back_fl)
    public void onBack() {
        backToFirstActivity(false);
    }

    @OnClick(R2.id.yes_btn)
    public void onYesClicked(View view) {
        // The permission check runs only for a real click; the null-view path is only taken after
        // a grant.
        if (view != null) {
            // Without camera permission this click only issues the request and returns, so the
            // scanner is never started here without the permission.
            if (!PermissionUtil.isHasCameraPermission(this)) {
                PermissionUtil.requestCameraPermission(this);
                return;
            }
        }
        startActivity(new Intent(this, CodeScanV2Activity.class));
    }

    /**
     * Opens the help screen through the router by class name and passes the reset-configuration
     * topic key under INTENT_HELP_INFO.
     */
    @OnClick(R2.id.prompt2_tv)
    public void onPrompt2Clicked(View view) {
        // 请转到帮助页面
        Router.build("com.bradelor.moduleperson.activity.help.QuestHelpV2Activity").with("INTENT_HELP_INFO", "adddevice_reset_configuration_prompt").go(this);
    }
}
