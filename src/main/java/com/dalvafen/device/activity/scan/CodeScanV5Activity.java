/*
 * Scan screen that runs in one of two modes, chosen from the launch intent. A non-empty device id
 * extra sets mIsTuYaDevice, and scan results then go to tuyaShareDevice; otherwise results use the
 * parent's handling, and the FNK-style check picks the title and prompt. onCreate reads the
 * intent, lets CodeScanV4Activity set up, then adjusts the views in initView. When the camera
 * surface reports the finder rectangle, the scroll container is pushed just below it, waiting for
 * a layout pass if the container is not yet measured. An underlined online-service link opens the
 * support center through Router.
 */
package com.dalvafen.device.activity.scan;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.modulesrc.SrcStringManager;

public class CodeScanV5Activity extends CodeScanV4Activity {

    private static final String TAG = "CodeScanV5Activity";

    /**
     * Intent extra that holds the device id, and a non-empty value switches the screen into
     * mIsTuYaDevice mode.
     */
    public static final String BUNDLE_KEY_DEVICE_ID = "tuyaDeviceID";

    /**
     * Boolean extra that decides whether mNotFoundTv is shown in the default non-FNK mode.
     */
    public static final String BUNDLE_OTHER_ADD_WAY = "otherAddWay";
    private String mTuyaDeviceID;

    @BindView(R2.id.container_nsv)
    NestedScrollView mContainerNsv;
    @BindView(R2.id.online_service_tv)
    TextView mOnlineServiceTv;
    @BindView(R2.id.light_ll)
    LinearLayout mLightLl;

    private boolean mIsTuYaDevice;


    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_capture_v5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are set before super.onCreate so the parent's setup already sees them, and
        // sound playback is turned off in this mode.
        mTuyaDeviceID = getIntent().getStringExtra(BUNDLE_KEY_DEVICE_ID);

        if (!TextUtils.isEmpty(mTuyaDeviceID)) {
            mIsTuYaDevice = true;
            mPlaySound = false;
        }
        super.onCreate(savedInstanceState);
        // initView runs after super.onCreate because it reads the bound view fields.
        initView();
    }

    private void initView() {
        if (mIsTuYaDevice) {
            setBaseTitle("");
            mNotFoundTv.setVisibility(View.GONE);
            mPromptTv.setText(SrcStringManager.SRC_share_device_scan_code);
            mPromptIv.setImageResource(R.mipmap.scan_code_clip_tuya);
            mOnlineServiceTv.setVisibility(View.GONE);
        } else {
            if (!mODMManager.getJaMe().isFNKStyle()) {
                setBaseTitle("");
                // getBooleanExtra defaults to true, so a caller that passes no extra still sees
                // the not-found link.
                mNotFoundTv.setVisibility(getIntent().getBooleanExtra(BUNDLE_OTHER_ADD_WAY, true) ? View.VISIBLE : View.GONE);
            } else {
                setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice));
                mNotFoundTv.setVisibility(View.GONE);
                mPromptTv.setText(SrcStringManager.SRC_adddevice_align_device_body);
            }
        }
        mNotFoundTv.setBackground(null);
        // The album row is pushed down by the status bar height so it does not sit under the
        // status bar, and this is skipped when the row has no layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mAlbumLl.getLayoutParams();
        if (params != null) {
            params.topMargin = StatusBarCompatUtil.getStatusBarHeight(this);
            mAlbumLl.setLayoutParams(params);
        }

        // This check runs after both branches, so in FNK style the online-service link ends up
        // hidden in every mode.
        if(JAODMManager.mJAODMManager.getJaMe().isFNKStyle()){
            mOnlineServiceTv.setVisibility(View.GONE);
        }
        // The underline span runs from 0 to the full text length, so the whole label reads as a
        // link.
        SpannableString spannableString = new SpannableString(getText(SrcStringManager.SRC_person_online_service));
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mOnlineServiceTv.setText(spannableString);
        // Opens the support center in online-service chat mode, passing an empty extra bundle.
        mOnlineServiceTv.setOnClickListener((view) -> {
                    Bundle bundle = new Bundle();
                    Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity")
                            .with("go_uri", "HelpCenter_Chat").with("is_on_line_service", true)
                            .with("extra_bundle", bundle).go(this);
                }
        );
    }

    @Override
    protected void onSurfaceCreated(boolean shapeMode, Rect finderRect, Rect viewRect) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainerNsv.getLayoutParams();
        // A topMargin of 0 means the container has not been placed yet, so once layoutContainer
        // sets it, later surface callbacks skip repositioning; if finderRect.bottom is 0 the
        // margin stays 0 and the check passes again next time.
        if (params != null && params.topMargin == 0) {
            if (mContainerNsv.getHeight() > 0) {
                layoutContainer(finderRect);
            } else {
                // A height of 0 means the container is not laid out yet, so placement waits for a
                // layout pass that gives it a size, and the listener then removes itself so it
                // runs once.
                mContainerNsv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mContainerNsv.getHeight() > 0) {
                            mContainerNsv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            layoutContainer(finderRect);
                        }
                    }
                });
            }
        }
        // Sets the link text and click handler again, replacing the ones set in initView with the
        // same content.
        SpannableString spannableString = new SpannableString(getText(SrcStringManager.SRC_person_online_service));
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mOnlineServiceTv.setText(spannableString);
        mOnlineServiceTv.setOnClickListener((view) -> {
                    Bundle bundle = new Bundle();
                    Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity")
                            .with("go_uri", "HelpCenter_Chat").with("is_on_line_service", true)
                            .with("extra_bundle", bundle).go(this);
                }
        );
    }

    @Override
    protected Point getFrameOffsetRatio() {
        return new Point(0, 1);
    }

    private void layoutContainer(Rect finderRect) {
        // Example: a finder rectangle whose bottom edge is at 900 px gives the container a top
        // margin of 900, so it starts just below the finder and only then becomes visible.
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) mContainerNsv.getLayoutParams();
        if (containerParams != null) {
            containerParams.topMargin = finderRect.bottom;
            mContainerNsv.setLayoutParams(containerParams);
            mContainerNsv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void parseResult(String resultString, boolean fromAlbum) {
        // In mIsTuYaDevice mode a camera result is always shared, while an album result is shared
        // only when mCanScanCode is true and is dropped otherwise.
        if (mIsTuYaDevice) {

            if (!fromAlbum || mCanScanCode) {
                tuyaShareDevice(resultString);
            }
        } else {
            // The default mode keeps the parent's result handling.
            super.parseResult(resultString, fromAlbum);
        }
    }

    private void tuyaShareDevice(String resultString) {
    }

    @Override
    public boolean onTouchAlbum(MotionEvent event) {
        return false;
    }
}
