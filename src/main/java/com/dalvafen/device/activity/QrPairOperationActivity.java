/*
 * Presents instructions before scanning: three step texts, a guide image loaded through Glide, and
 * a Next button. Next forwards the setup info from the launching intent to the QR code screen. The
 * second step's text colours two phrases, and tapping the second one opens a reusable tip dialog
 * with an explanation. initData is the only place that reads the setup info, so it must run before
 * any Next click. onResume and onPause bracket a timer whose whole seconds go to the add-device
 * log.
 */
package com.dalvafen.device.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulesrc.SrcStringManager;

public class QrPairOperationActivity extends BaseActivity {
    /**
     * Intent key for the serialized setup info; the same key is used to pass it on to the next
     * screen.
     */
    public static final String BUNDLE_DEVICE_SETUP_INFO = "bundle_device_setup_info";
    private static final String TAG = "QrPairOperationActivity";
    @BindView(R2.id.operation_1_tv)
    TextView mOperation1Tv;
    @BindView(R2.id.operation_2_tv)
    TextView mOperation2Tv;
    @BindView(R2.id.operation_3_tv)
    TextView mOperation3Tv;
    @BindView(R2.id.next_tv)
    TextView mNextTv;
    @BindView(R2.id.scan_qr_iv)
    ImageView mScanQrIv;
    /**
     * Read from the launching intent and passed on unchanged; if the extra is missing it stays
     * null and is forwarded as null.
     */
    private DeviceSetupInfo mSetupInfo;
    /**
     * Built on first use and reused for every later backlight-tip tap.
     */
    private CommonTipDialog mTipsDialog;

    private long mStartTime;
    /**
     * Set in onPause only to compute the elapsed time.
     */
    private long mEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_qr_pair_operatrion);
        ButterKnife.bind(this);
        // Data is read before the views are filled, though initView itself does not use it.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
    }

    private void initView() {
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice_Operation_instructions));
        mOperation1Tv.setText(getSourceString(SrcStringManager.SRC_addDevice_device_sacn_steps));
        multiTv(mOperation2Tv);
        mOperation3Tv.setText(getSourceString(SrcStringManager.SRC_addDevice_scan_success_sound));
        mNextTv.setText(SrcStringManager.SRC_next);
        // DiskCacheStrategy.DATA keeps the original image data in Glide's disk cache rather than
        // transformed copies.
        Glide.with(this).load(R.mipmap.battery_add_img_guide_opration).apply(
                new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(mScanQrIv);
    }

    /**
     * 设置描述文字，其中部分文字以不同颜色显示，背光环境部分可点击查看说明
     *
     * @param multiTv 显示描述文字的控件
     */
    private void multiTv(TextView multiTv) {
        // Both phrases are found by searching the full sentence. If the sentence does not contain
        // either phrase verbatim, it is shown plain with no styling or click handling.
        String strDescriptionsOne = getSourceString(SrcStringManager.SRC_addDevice_qr_code_distance);
        String strDescriptionsLess = getSourceString(SrcStringManager.SRC_adddevice_face_device_lens);
        String strDescriptionsHigh = getSourceString(SrcStringManager.SRC_adddevice_backlight_environment);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(strDescriptionsOne);
        ClickableSpan clickableSpan;
        // start and end are the offsets where the two phrases begin; end is not the end of the
        // first span.
        int start = strDescriptionsOne.indexOf(strDescriptionsLess);
        int end = strDescriptionsOne.indexOf(strDescriptionsHigh);
        if (start == -1 || end == -1) {
            multiTv.setText(strDescriptionsOne);
        } else {
            // This span only colours its phrase: its onClick does nothing, so the first phrase
            // looks like a link but does not react to taps.
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.src_c11));
                }
            };
            ClickableSpan clickableSpanLesss = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String title = getSourceString(SrcStringManager.SRC_addevice_Backlight_environment);
                    String tips = getSourceString(SrcStringManager.SRC_addevice_Backlight_environment_description);
                    showBackLightDialog(title, tips);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.src_c11));
                    ds.setUnderlineText(true);
                }
            };
            // Each span covers exactly its phrase. For example, a phrase found at offset 12 with
            // length 8 spans offsets 12 up to 20, exclusive.
            spannableString.setSpan(clickableSpan, start, start + strDescriptionsLess.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(clickableSpanLesss, end, end + strDescriptionsHigh.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            multiTv.setText(spannableString);
            // A transparent highlight hides the coloured box the link movement method would draw
            // over the tapped span.
            multiTv.setHighlightColor(getResources().getColor(R.color.src_trans));
            // Without a link movement method, the TextView does not pass touches to ClickableSpan,
            // so the dialog could never open.
            multiTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void initData() {
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra(BUNDLE_DEVICE_SETUP_INFO);
    }

    @OnClick(R2.id.next_tv)
    public void onNextClicked() {
        Router.build("com.dalvafen.device.activity.QrPairCodeActivity").with(BUNDLE_DEVICE_SETUP_INFO, mSetupInfo).go(this);
    }

    private void showBackLightDialog(String title, String message) {
        // Title, sizes, colours, margins and button text are applied only when the dialog is first
        // built. Later calls refresh just the message and the confirm listener.
        if (null == mTipsDialog) {
            mTipsDialog = new CommonTipDialog(this);
            // The dialog is shown before its child views are styled. The show call further down is
            // then skipped because the dialog is already showing.
            mTipsDialog.show();
            mTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mTipsDialog.mTitleTv.setText(title);
            mTipsDialog.mTitleTv.setTextSize(16.0f);
            mTipsDialog.mTitleTv.setTextColor(getResources().getColor(R.color.src_text_c12));
            mTipsDialog.setTitleTopMargin(14.0f);
            mTipsDialog.setCanceledOnTouchOutside(false);
            mTipsDialog.mContentTv.setTextColor(getResources().getColor(R.color.src_text_c12));
            mTipsDialog.mContentTv.setTextSize(16.0f);
            mTipsDialog.setContentMargins(10.0f, 15.0f, 10.0f, 15.0f);
            mTipsDialog.hideCancelBtn();
            mTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        }
        mTipsDialog.mContentTv.setText(message);
        // The confirm button only dismisses the dialog; its listener is set again on each call,
        // replacing the earlier one.
        mTipsDialog.mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTipsDialog.isShowing()) {
                    mTipsDialog.dismiss();
                }
            }
        });
        if (!mTipsDialog.isShowing()) {
            mTipsDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEndTime = System.currentTimeMillis();
        // Truncated to whole seconds: 1500 ms logs 1.
        long useTime = (mEndTime - mStartTime)/1000;
        AddDeviceLogManage.getInstance().setPageTime("2100", useTime);
    }
}
