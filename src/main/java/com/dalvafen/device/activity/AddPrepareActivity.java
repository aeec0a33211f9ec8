/*
 * Preparation screen shown before adding a device. It shows two step tips, drawing the text
 * between the first and last quotation marks of the second tip in a highlight colour, and hides
 * the third. The ready button checks that Wi-Fi is switched on and then routes to the code scan
 * screen. If Wi-Fi is off, it shows a dialog whose confirm button opens the system Wi-Fi settings.
 */
package com.dalvafen.device.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulesrc.SrcStringManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddPrepareActivity extends BaseActivity {

    private static final String TAG = "AddPrepareActivity";

    /**
     * String resource ids for the first two tips, used both with setText and with getSourceString.
     */
    private static final int[] TIP_TEXT = {
            SrcStringManager.SRC_adddevice_prompt_step_1,
            SrcStringManager.SRC_adddevice_prompt_step_2};

    @BindView(R2.id.add_tip_1_tv)
    TextView mAddTip1Tv;

    @BindView(R2.id.add_pic_1_iv)
    ImageView mAddPic1Iv;

    @BindView(R2.id.add_tip_2_tv)
    TextView mAddTip2Tv;

    @BindView(R2.id.add_pic_2_iv)
    ImageView mAddPic2Iv;

    @BindView(R2.id.add_tip_3_tv)
    TextView mAddTip3Tv;

    @BindView(R2.id.add_prepare_tv)
    TextView mAddPrepareTv;

    private WifiManager mWifiManager;
    private CommonTipDialog mWifiDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_add_prepare);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initView() {
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_adddevice_prompt));

        mAddPrepareTv.setText(SrcStringManager.SRC_adddevice_ready);

        mAddTip1Tv.setText(TIP_TEXT[0]);
        String tip2Text = getSourceString(TIP_TEXT[1]);
        int coloredBegin = -1;
        int coloredEnd = -1;
        // Matches several quotation styles; the first match sets coloredBegin and every later
        // match overwrites coloredEnd, so the pair brackets the outermost quoted text.
        Matcher matcher = Pattern.compile("[“”\"「」„«»]").matcher(tip2Text);
        while (matcher.find()) {
            if (coloredBegin == -1) {
                coloredBegin = matcher.start();
            } else {
                coloredEnd = matcher.start();
            }
        }
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color.src_c1));
        SpannableString tip2SpannableStr = new SpannableString(tip2Text);
        // With fewer than two quote marks nothing is highlighted. Example: in Tap “Next” now the
        // marks are at 4 and 9, so the span covers 5 to 9, the word Next without its quotes.
        if (coloredBegin != -1 && coloredEnd != -1) {
            tip2SpannableStr.setSpan(highlightSpan, coloredBegin + 1, coloredEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        mAddTip2Tv.setText(tip2SpannableStr);

        mAddTip3Tv.setVisibility(View.GONE);
    }

    private void initData() {
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (null != mWifiDialog) {
            if (mWifiDialog.isShowing()) {
                mWifiDialog.dismiss();
            }
            mWifiDialog = null;
        }
        mWifiManager = null;
    }

    @OnClick(R2.id.add_prepare_tv)
    public void onPrepareClicked() {
        checkPermission();
    }

    /**
     * wifi权限 请求
     */
    private void checkPermission() {
        // After onDestroy the manager is null and the click does nothing.
        if (null != mWifiManager) {
            // Only whether Wi-Fi is enabled is checked here, not any runtime permission.
            if (!mWifiManager.isWifiEnabled()) {
                showNoWifiPermissionDialog();
            } else {
                Router.build("com.dalvafen.device.activity.scan.CodeScanV4Activity")
                        .go(this);
            }
        }
    }

    /**
     * Wifi未授权前使用
     */
    private void showNoWifiPermissionDialog() {
        // The dialog is built and filled once and reused on later clicks; on first creation it is
        // already showing, so the check below only reopens a reused one.
        if (mWifiDialog == null) {
            mWifiDialog = new CommonTipDialog(this);
            mWifiDialog.show();
            mWifiDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_turn_on_wifi_2);
            mWifiDialog.mTitleTv.setVisibility(View.VISIBLE);
            mWifiDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_turn_on_wifi_prompt);
            mWifiDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mWifiDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
            mWifiDialog.setTitleTopMargin(17);
            mWifiDialog.setContentMargins(9,33,9,35);
            mWifiDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // Opens the system Wi-Fi settings screen so the user can turn Wi-Fi on; cancel
                    // and dismiss do nothing extra.
                    Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                    startActivity(intent);
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean canceld) {
                }
            });
        }
        if (!mWifiDialog.isShowing()) {
            mWifiDialog.show();
        }

    }

}
