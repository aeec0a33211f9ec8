/*
 * Shows the reset instructions for one device type, read from the launching intent's extras: an
 * image, up to three prompt texts and an optional image size. onCreate binds the views first, then
 * initData loads mTypeInfo, and then initView fills the views. Both initView and onOKClicked read
 * mTypeInfo, so it must be set before either runs. The OK button dims while pressed, and a click
 * routes to the next setup screen and closes this one.
 */
package com.dalvafen.device.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.ConnectDeviceHostActivity;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.discover.AddCommonDeviceActivity;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.pojo.DeviceTypeInfo;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

public class AddDeviceResetActivity extends BaseActivity{

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.reset_iv)
    ImageView mResetIv;
    @BindView(R2.id.ok_btn)
    Button mResetBtn;
    @BindView(R2.id.prompt4_tv)
    TextView mPrompt4Tv;
    /**
     * Filled in order (prompt1, prompt2, prompt3) from the type info's reset text ids.
     */
    @BindViews({R2.id.prompt1_tv, R2.id.prompt2_tv, R2.id.prompt3_tv})
    List<TextView> mPromptTvs;

    /**
     * Precondition: the launching intent carries a DeviceTypeInfo under "INTENT_DEVICE_TYPE".
     * initView and onOKClicked use it without a null check.
     */
    private DeviceTypeInfo mTypeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_add_reset);
        // Must run before initView, since the bound fields are null until binding.
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        mTypeInfo = (DeviceTypeInfo) bundle.getSerializable("INTENT_DEVICE_TYPE");
    }

    private void initView() {
        bindBack();
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);
        mResetIv.setImageResource(mTypeInfo.getResetId());
        List<Integer> textIds = mTypeInfo.getResetTextIds();
        if (textIds != null) {
            // Stops at the shorter list. With 5 text ids only the three views are set; with 2 ids
            // the third prompt keeps its layout text.
            for (int i = 0; i < textIds.size() && i < mPromptTvs.size(); i++) {
                mPromptTvs.get(i).setText(textIds.get(i));
            }
        }
        mPrompt4Tv.setText(getSourceString(SrcStringManager.SRC_addDevice_help_text13));
        mResetBtn.setText(getSourceString(SrcStringManager.SRC_addDevice_reset_success));

        // With no configured size, the image keeps the dimensions from its layout.
        if (TextUtils.isEmpty(mTypeInfo.getResetImageSize())) {
             return;
        }
        // Removing whitespace turns "120 x 90" into "120x90" before the split.
        String newSize = mTypeInfo.getResetImageSize().replaceAll("\\s+", "");
        try {
            // The value must be exactly "WxH". Any other shape keeps the layout size, and a
            // non-numeric part makes parseInt throw, which the catch below absorbs.
            String[] sizes = newSize.split("x");
            if (sizes.length != 2) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = mResetIv.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            int width = Integer.parseInt(sizes[0]);
            int height = Integer.parseInt(sizes[1]);
            // Only positive values are converted from dp to pixels. Zero and negative values pass
            // through unchanged, so -1 and -2 keep their MATCH_PARENT and WRAP_CONTENT meanings.
            layoutParams.width = width > 0 ? (int)DisplayUtil.dip2px(this, width) : width;
            layoutParams.height = height > 0 ? (int)DisplayUtil.dip2px(this, height) : height;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R2.id.ok_btn)
    public void onOKClicked(View v) {
        // MULTIPLE_HUAYI starts nothing and only finishes. Otherwise the ODM flag picks
        // ConnectDeviceHostActivity, or else the type's target class is used, defaulting to
        // AddCommonDeviceActivity. The new intent carries no extras.
        Class nextClass = null;
        if(mTypeInfo.getType()== DeviceType.MULTIPLE_HUAYI){
            nextClass = null;
        } else if (mODMManager.getJaAddDeviceKinds().isShowConnectDeviceHostPage()) {
            nextClass = ConnectDeviceHostActivity.class;
        } else {
            nextClass = mTypeInfo.getTargetClass() != null ? mTypeInfo.getTargetClass() : AddCommonDeviceActivity.class;
        }
        if (null != nextClass) {
            startActivity(new Intent(this, nextClass));
        }
        // Runs on every click, so this screen leaves the back stack whichever branch was taken.
        finish();
    }

    @OnTouch(R2.id.ok_btn)
    public boolean onOKTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                v.setAlpha(1.0f);
                break;
        }
        // Returning false leaves the touch unconsumed, so the click listener still receives the
        // event.
        return false;
    }
}
