/*
 * Shows the guide step for voice-prompted network setup. It reads a DeviceTypeInfo from the
 * "INTENT_DEVICE_TYPE" extra, sizes the guide image from it, and builds a light-flash animator
 * that onResume starts and onPause cancels. The title, button and prompt texts are fixed strings
 * set in initView, and initView ends with a load of icon_add_flicker into the guide image view.
 * The yes button dims while pressed, and tapping the help text opens a help screen through the
 * router.
 */
package com.dalvafen.device.activity.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.pojo.DeviceTypeInfo;
import com.bravora.commonutils.utils.DisplayUtil;

import java.util.List;

/**
 * 设备添加引导页 语音联网
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class AddDeviceGuideTipVoiceV2Activity extends BaseActivity {

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;

    @BindView(R2.id.guide_iv)
    ImageView mGuideIv;
    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;
    @BindView(R2.id.yes_btn)
    TextView mYesBtn;
    @BindView(R2.id.prompt2_tv)
    TextView mPrompt2Tv;

    /**
     * Set in initData and read throughout initView; it is not passed on to any other screen.
     */
    private DeviceTypeInfo mTypeInfo;

    /**
     * Non-null only for types that support light flash, so both lifecycle methods check it.
     */
    private ValueAnimator mFlashAnimator = null;
    /**
     * Next guide image index for the repeat callback; it wraps to 0 at the list size.
     */
    private int mFlashCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_add_guide_v2);

        ButterKnife.bind(this);

        // Must run first, since initView reads the mTypeInfo set there.
        initData();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        /* 开启动画效果 */
        if (mFlashAnimator != null) {
            mFlashAnimator.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 结束动画
        if (mFlashAnimator != null) {
            // Stops repeat callbacks so no image loads run while paused.
            mFlashAnimator.cancel();
        }
    }

    /**
     * 点灯的设备的图片资源播放逻辑
     */
    private void initData() {
        // The extra must be present, since the next line dereferences it.
        mTypeInfo = (DeviceTypeInfo) getIntent().getSerializableExtra("INTENT_DEVICE_TYPE");

        if (mTypeInfo.isSupportLightFlash()) {
            // The values 0..5 are unused; the animator acts as a 700 ms repeating timer. With
            // three ids, the repeats load indexes 0, 1, 2, 0, and so on.
            mFlashAnimator = ValueAnimator.ofInt(0,5);
            mFlashAnimator.setDuration(700);
            mFlashAnimator.setRepeatMode(ValueAnimator.RESTART);
            mFlashAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mFlashAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    List<Integer> gifs = mTypeInfo.getGuideIds();
                    if (mFlashCount >= gifs.size()) {
                        mFlashCount = 0;
                    }
                    Glide.with(AddDeviceGuideTipVoiceV2Activity.this).load(gifs.get(mFlashCount))
                            .apply(new RequestOptions().dontAnimate()).into(mGuideIv);
                    mFlashCount ++;
                }
            });
        }
    }

    /**
     * 初始化视图，设置图片
     */
    private void initView() {
        bindBack();

        mCommonTitleTv.setText("调试设备");

        mYesBtn.setText("已听到提示音");

        // A size string like "120 x 80" becomes 120 and 80 dp, converted to pixels. Non-positive
        // values such as -1 or -2 are assigned unchanged, and a parse failure leaves the params
        // untouched.
        if (!TextUtils.isEmpty(mTypeInfo.getLightFlashImageSize())) {
            String regex = "\\s+";
            String imageSize = mTypeInfo.getLightFlashImageSize().replaceAll(regex, "");
            try {
                String[] size = imageSize.split("x");
                if (size.length == 2) {
                    ViewGroup.LayoutParams params = mGuideIv.getLayoutParams();
                    if (params != null) {
                        int width = Integer.parseInt(size[0]),
                                height = Integer.parseInt(size[1]);
                        params.width = width > 0 ? ((int) DisplayUtil.dip2px(this, width)) : width;
                        params.height = height > 0 ? ((int) DisplayUtil.dip2px(this, height)) : height;
                    }
                }
                mGuideIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<Integer> gifs = mTypeInfo.getGuideIds();
        if (gifs != null && gifs.size() > 0) {
            if (!mTypeInfo.isSupportLightFlash()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A header-only decode learns the MIME type without loading pixels; a null type
                // takes the static branch.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), gifs.get(0), options);
                String mimeType = options.outMimeType;
                if (!TextUtils.isEmpty(mimeType) && mimeType.contains("gif")) {
                    Glide.with(this).asGif().load(gifs.get(0))
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into(mGuideIv);
                } else {
                    Glide.with(this).load(gifs.get(0))
                            .apply(new RequestOptions().dontAnimate())
                            .into(mGuideIv);
                }
            } else {
                // In flash mode the first image is shown still, and later repeats swap it.
                Glide.with(this).load(gifs.get(0))
                        .apply(new RequestOptions().dontAnimate())
                        .into(mGuideIv);
            }
        }

        List<Integer> promptsIds = mTypeInfo.getGuideTextIds();
        if (promptsIds != null && promptsIds.size() > 0) {
            mPromptTv.setText(promptsIds.get(0));
        }else{
            mPromptTv.setText("长按重置键,保持5秒以上\n" + "直到设备发出“启动模式配置”提示音\n(此时提示灯变为闪烁))");
        }
        mPromptTv.setText("长按重置键,保持5秒以上\n" + "直到设备发出“启动模式配置”提示音\n(此时提示灯变为闪烁))");

        mPrompt2Tv.setText("有问题需要帮助?");

        //动画效果
        Glide.with(this).load(R.mipmap.icon_add_flicker).into(mGuideIv);

    }

    /**
     * Bound only to the yes button: it dims the button on press and restores it on release or
     * cancel.
     */
    @OnTouch(R2.id.yes_btn)
    public boolean onButtonTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5f);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0f);
                break;

            default:
                // Nothing
        }
        // Returning false lets the click still be delivered after the touch.
        return false;
    }

    @OnClick(R2.id.prompt2_tv)
    public void onPrompt2Clicked(View view) {
        // Navigates to the help screen by its route string, with this activity as the starting
        // context.
        Router.build("com.bradelor.moduleperson.activity.help.QuestHelpV2Activity").go(this);

    }

    @OnClick(R2.id.yes_btn)
    public void onYesClicked(View view) {
    }

}
