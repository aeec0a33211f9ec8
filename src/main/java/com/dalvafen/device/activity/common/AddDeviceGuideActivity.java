/*
 * Shows the guide step before adding a device. It reads a DeviceTypeInfo from the
 * "INTENT_DEVICE_TYPE" extra, then fills and sizes the guide image and prompt text from it.
 * initData must run before initView, since both read mTypeInfo. initData also creates the flash
 * animator that onResume starts and onPause cancels. For light-flash types, the animator's repeat
 * callback cycles the guide images through the image view that initView first fills. The no button
 * opens the reset guide and keeps this screen on the back stack, while the yes button forwards the
 * same type info to a chosen next screen and finishes this one.
 */
package com.dalvafen.device.activity.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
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
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.ConnectDeviceHostActivity;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.activity.wired.SelectTypeAddDevice;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.pojo.DeviceTypeInfo;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

/**
 * 设备添加引导页
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class AddDeviceGuideActivity extends BaseActivity {

    private static final String TAG = "AddDeviceGuide";

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;

    @BindView(R2.id.guide_iv)
    ImageView mGuideIv;
    @BindView(R2.id.prompt_tv)
    TextView mPromptTv;
    @BindView(R2.id.no_btn)
    TextView mNoBtn;
    @BindView(R2.id.yes_btn)
    TextView mYesBtn;
    @BindView(R2.id.prompt2_tv)
    TextView mPrompt2Tv;

    /**
     * Device type supplied by the caller; every later step reads it, and it is forwarded unchanged
     * to whichever screen opens next.
     */
    private DeviceTypeInfo mTypeInfo;

    /**
     * Created only for types that support light flash and null otherwise, which is why onResume
     * and onPause check it.
     */
    private ValueAnimator mFlashAnimator = null;
    /**
     * Index of the next guide image the repeat callback loads; it wraps to 0 at the list size and
     * is not reset on pause, so a resumed animation continues the cycle.
     */
    private int mFlashCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_add_guide);

        ButterKnife.bind(this);

        // Must precede initView, which dereferences the mTypeInfo set here.
        initData();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        /* 开启动画效果 */
        if (mFlashAnimator != null) {
            // Each resume begins a fresh 700 ms cycle; the first image swap comes at the first
            // repeat, not at start.
            mFlashAnimator.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 结束动画
        if (mFlashAnimator != null) {
            // Cancelling stops further repeat callbacks, so no image loads target the view while
            // the screen is paused.
            mFlashAnimator.cancel();
        }
    }

    /**
     * 点灯的设备的图片资源播放逻辑
     */
    private void initData() {
        // The caller must supply this extra, since the next line dereferences it without a null
        // check.
        mTypeInfo = (DeviceTypeInfo) getIntent().getSerializableExtra("INTENT_DEVICE_TYPE");

        if (mTypeInfo.isSupportLightFlash()) {
            // The values 0..5 are never read; the animator only serves as a 700 ms timer. With
            // guide ids [a, b, c], repeats load a, b, c, a, ... one per 700 ms, so a, already
            // shown by initView, stays up for the first 1400 ms.
            mFlashAnimator = ValueAnimator.ofInt(0,5);
            mFlashAnimator.setDuration(700);
            mFlashAnimator.setRepeatMode(ValueAnimator.RESTART);
            mFlashAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mFlashAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    List<Integer> gifs = mTypeInfo.getGuideIds();
                    // The index wraps before use, so the callback starts again from 0 once it has
                    // passed the last image.
                    if (mFlashCount >= gifs.size()) {
                        mFlashCount = 0;
                    }
                    // dontAnimate shows each frame at once without a transition, so frames swap
                    // cleanly.
                    Glide.with(AddDeviceGuideActivity.this).load(gifs.get(mFlashCount))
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

        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);

        mNoBtn.setText(SrcStringManager.SRC_no);
        mYesBtn.setText(SrcStringManager.SRC_yes);

        // An optional size string such as "120 x 80" is stripped of whitespace to "120x80", split
        // on x into 120 and 80, and each part is converted from dp to pixels.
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
                        // Non-positive values are kept as they are, so 0, -1 (match parent) and -2
                        // (wrap content) pass through unconverted. Both numbers are parsed before
                        // either field is assigned, so a bad height leaves the params untouched.
                        params.width = width > 0 ? ((int) DisplayUtil.dip2px(this, width)) : width;
                        params.height = height > 0 ? ((int) DisplayUtil.dip2px(this, height)) : height;
                    }
                }
                // Runs even when the string does not split into two parts; only a parse exception
                // skips it.
                mGuideIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<Integer> gifs = mTypeInfo.getGuideIds();
        if (gifs != null && gifs.size() > 0) {
            if (!mTypeInfo.isSupportLightFlash()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the resource header to learn its MIME type without loading pixels. If
                // decoding fails, outMimeType stays null and the static load below is used.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), gifs.get(0), options);
                String mimeType = options.outMimeType;
                if (!TextUtils.isEmpty(mimeType) && mimeType.contains("gif")) {
                    // GIF resources play as animations, with the decoded resource cached on disk.
                    Glide.with(this).asGif().load(gifs.get(0))
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into(mGuideIv);
                } else {
                    Glide.with(this).load(gifs.get(0))
                            .apply(new RequestOptions().dontAnimate())
                            .into(mGuideIv);
                }

            } else {
                // In flash mode the first image is shown still, and the animator replaces it on
                // each repeat.
                Glide.with(this).load(gifs.get(0))
                        .apply(new RequestOptions().dontAnimate())
                        .into(mGuideIv);
            }
        }

        List<Integer> promptsIds = mTypeInfo.getGuideTextIds();
        if (promptsIds != null && promptsIds.size() > 0) {
            // The first guide text id is used; the fallback string applies when the list is null
            // or empty.
            mPromptTv.setText(promptsIds.get(0));
        }else{
            mPromptTv.setText(SrcStringManager.SRC_addDevice_help_text2);
        }

        mPrompt2Tv.setText(SrcStringManager.SRC_addDevice_help_text12);

    }

    @OnClick(R2.id.no_btn)
    public void onNoClicked(View view) {
        // The reset guide opens without finishing this screen, so back returns here.
        Intent reset = new Intent(this, AddDeviceResetActivity.class);
        reset.putExtra("INTENT_DEVICE_TYPE", mTypeInfo);
        startActivity(reset);
    }

    @OnClick(R2.id.yes_btn)
    public void onYesClicked(View view) {
        Class<?> targetClass;
        // Order matters. The multiple type wins over the host-page setting from mODMManager. Only
        // when neither applies is the type's own target class used, falling back to
        // AddCommonDeviceActivity when it is null.
        if (mTypeInfo.getType() == DeviceType.MULTIPLE_HUAYI) { // 一模多
            targetClass = SelectTypeAddDevice.class;
        } else if(mODMManager.getJaAddDeviceKinds().isShowConnectDeviceHostPage()) {    // 连接主机设备
            targetClass = ConnectDeviceHostActivity.class;
        } else { // 其他设备
            targetClass = mTypeInfo.getTargetClass() != null ? mTypeInfo.getTargetClass() : AddCommonDeviceActivity.class;
        }
        Intent intent = new Intent(this, targetClass);
        intent.putExtra("INTENT_DEVICE_TYPE", mTypeInfo);
        startActivity(intent);
        // Removes this guide from the back stack once the flow moves on.
        finish();
    }

    @OnTouch({R2.id.no_btn, R2.id.yes_btn})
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
        // Returning false leaves the event unconsumed, so the click handlers still fire.
        return false;
    }

}
