/*
 * Shows device-specific reset hints before setup continues. initData reads the DeviceTypeInfo from
 * the intent extras. For types that support a light flash, it starts a repeating animator whose
 * repeats cycle through the type's guide images. initView then sets the button text, adds one text
 * row per guide string id, sizes the image from an optional dp size string, shows the first guide
 * image and uses the type's button label if one is given. Confirming starts the type's target
 * class with the same DeviceTypeInfo and finishes this screen, and onDestroy cancels the animator.
 */
package com.dalvafen.device.activity.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.pojo.DeviceTypeInfo;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

public class AddDeviceHintActivity extends BaseActivity {

    private static final String TAG = AddDeviceHintActivity.class.getSimpleName();

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.reset_iv)
    ImageView mResetIv;
    @BindView(R2.id.hint_txt_ll)
    LinearLayout mHintTxtLl;
    @BindView(R2.id.ok_btn)
    Button mOkBtn;

    /**
     * Set only for light-flash types; each repeat of this animator swaps in the next guide image.
     */
    private ValueAnimator mFlashAnimator = null;
    /**
     * Index of the next guide image shown on a repeat; it wraps to 0 once it reaches the list
     * size.
     */
    private int mFlashCount = 0;

    private DeviceTypeInfo mTypeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_activity_add_hint);

        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initData() {
        // The screen needs extras that hold a DeviceTypeInfo under INTENT_DEVICE_TYPE; initData
        // dereferences both the extras and the value without checks.
        Bundle bundle = getIntent().getExtras();

        mTypeInfo = (DeviceTypeInfo) bundle.getSerializable("INTENT_DEVICE_TYPE");

        if (mTypeInfo.isSupportLightFlash()) {
            // The animated values 0 to 5 are never read. The animator acts only as a 700 ms timer
            // whose repeat callback advances the image.
            mFlashAnimator = ValueAnimator.ofInt(0, 5);
            mFlashAnimator.setDuration(700);
            mFlashAnimator.setRepeatMode(ValueAnimator.RESTART);
            // The animation repeats without end, so onAnimationRepeat fires every 700 ms until
            // onDestroy cancels it.
            mFlashAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mFlashAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    List<Integer> imageIds = mTypeInfo.getGuideIds();
                    // The index wraps before get is called. With three images, the repeats show
                    // indices 0, 1, 2, 0 and so on, so the first repeat shows the same image that
                    // initView already displayed.
                    if (mFlashCount >= imageIds.size()) {
                        mFlashCount = 0;
                    }
                    Glide.with(AddDeviceHintActivity.this).load(imageIds.get(mFlashCount)).apply(new RequestOptions().dontAnimate()).into(mResetIv);
                    mFlashCount++;
                }
            });
            // The animator starts before initView runs. Its first repeat only fires after 700 ms,
            // by which time initView has shown the first image.
            mFlashAnimator.start();
        }
    }

    private void initView() {
        bindBack();
        mCommonTitleTv.setText("");
        mOkBtn.setText(SrcStringManager.SRC_confirm);
        if (mTypeInfo != null) {
            // For types with a guide page, each positive string id becomes one inflated hint row,
            // added in list order; ids of zero or below are skipped.
            if (mTypeInfo.hasGuidePage()) {
                List<Integer> imageIds = mTypeInfo.getGuideTextIds();
                for (Integer stringId : imageIds) {
                    if (stringId > 0) {
                        View itemView = LayoutInflater.from(this).inflate(R.layout.device_item_hint_list, null);
                        TextView textView = itemView.findViewById(R.id.prompt_tv);
                        textView.setText(stringId);
                        mHintTxtLl.addView(itemView);
                    }
                }
            }

            // size given as "<width>x<height>" in dp
            if (!TextUtils.isEmpty(mTypeInfo.getLightFlashImageSize())) {
                // Whitespace is removed first, so "200 x 150" becomes "200x150" and splits into
                // two parts.
                String lightFlashSize = mTypeInfo.getLightFlashImageSize().replaceAll("\\s+", "");
                try {
                    // Any result other than exactly two parts leaves the image size unchanged. A
                    // non-numeric part throws before either dimension is assigned, and the catch
                    // only logs it.
                    String[] result = lightFlashSize.split("x");
                    if (result.length == 2) {
                        ViewGroup.LayoutParams layoutParams = mResetIv.getLayoutParams();
                        if (layoutParams != null) {
                            int width = Integer.parseInt(result[0]);
                            int height = Integer.parseInt(result[1]);
                            if (width > 0 && height > 0) {
                                // The width-to-height ratio keeps the proportions when the width
                                // is capped at the screen width.
                                float scaleX = (float) width / (float) height;
                                layoutParams.width = (int) DisplayUtil.dip2px(this, width);
                                int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
                                // When the converted width is wider than the screen, the height
                                // follows the ratio. For example, "300x200" gives a scaleX of 1.5;
                                // on a 720 px wide screen the width becomes 720 and the height 720
                                // / 1.5 + 0.5 = 480.5, truncated to 480. Otherwise both dp values
                                // are converted directly.
                                if (layoutParams.width > screenWidth) {
                                    layoutParams.width = screenWidth;
                                    layoutParams.height = (int) (screenWidth / scaleX + 0.5F);
                                } else {
                                    layoutParams.height = (int) DisplayUtil.dip2px(this, height);
                                }
                            }
                        }
                    }
                } catch (Exception e)  {
                    e.printStackTrace();
                }
            }

            List<Integer> imageIds = mTypeInfo.getGuideIds();
            // Only the first guide image is shown here; light-flash types step through the rest
            // through the animator.
            if (imageIds != null && imageIds.size() > 0) {
                if (!mTypeInfo.isSupportLightFlash()) {
                    // For non-flash types the first resource is probed with inJustDecodeBounds,
                    // which reads only the header and fills outMimeType without allocating a
                    // bitmap. The result decides whether to load it as an animated GIF.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(this.getResources(), imageIds.get(0), options);
                    String mimeType = options.outMimeType;
                    if (!TextUtils.isEmpty(mimeType) && mimeType.contains("gif")) {
                        // RESOURCE caching stores the decoded result on disk rather than the
                        // source bytes.
                        Glide.with(this).asGif().load(imageIds.get(0)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(mResetIv);
                    } else {
                        // dontAnimate makes Glide load an animated resource as a still frame, so
                        // still images and each frame of the flash cycle are shown as static
                        // pictures.
                        Glide.with(this).load(imageIds.get(0)).apply(new RequestOptions().dontAnimate()).into(mResetIv);
                    }
                } else {
                    Glide.with(this).load(imageIds.get(0)).apply(new RequestOptions().dontAnimate()).into(mResetIv);
                }
            }

            // A type may replace the confirm label with its first button string id; otherwise the
            // confirm text set above stays.
            List<Integer> btns = mTypeInfo.getGuideBtns();
            if (btns != null && !btns.isEmpty()) {
                mOkBtn.setText(btns.get(0));
            }

        }
    }

    /**
     * Passes the same DeviceTypeInfo on to the type's target class and finishes, so going back
     * from the next screen skips this hint.
     */
    @OnClick(R2.id.ok_btn)
    public void OnClickOk(View view) {
        Intent intent = new Intent(this, mTypeInfo.getTargetClass());
        intent.putExtra("INTENT_DEVICE_TYPE", mTypeInfo);
        startActivity(intent);
        finish();
    }

    /**
     * Dims the button to half opacity while it is pressed and restores it on release or cancel.
     * Returning false lets the touch continue to the button's own handling, so OnClickOk still
     * fires.
     */
    @OnTouch(R2.id.ok_btn)
    public boolean onButtonTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the endless repeats, so no further image loads are issued once the
        // activity is going away; it runs before super.onDestroy.
        if (mFlashAnimator != null) {
            mFlashAnimator.cancel();
        }
        super.onDestroy();
    }

}
