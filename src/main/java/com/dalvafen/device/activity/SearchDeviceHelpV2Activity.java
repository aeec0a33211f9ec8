/*
 * Shows a second offline-device help page whose ten tips fill the content layout, with quoted text
 * bolded in two of them. Manual add routes to ID entry and finishes. Configure mode returns
 * RESULT_OK at once when Wi-Fi is on or its manager is missing; otherwise it shows a Wi-Fi prompt.
 * Confirming the prompt opens Wi-Fi settings and sets mTurnToSystemSettingPage, which onResume
 * turns into RESULT_OK on return; cancelling returns RESULT_OK immediately.
 */
package com.dalvafen.device.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class SearchDeviceHelpV2Activity extends BaseActivity {

    private static final String TAG = SearchDeviceHelpV2Activity.class.getSimpleName();

    /**
     * Ten string resource ids, one per content child by index; entries 2 and 4 are scanned for
     * quote marks to pick the bold range.
     */
    private static final int[] HELP_CONTENTS = {
            SrcStringManager.SRC_adddevice_power_device,
            SrcStringManager.SRC_adddevice_check_device_network,
            SrcStringManager.SRC_adddevice_device_indicator_light_on,
            SrcStringManager.SRC_adddevice_device_light_flahing,
            SrcStringManager.SRC_adddevice_click_configure_mode,
            SrcStringManager.SRC_adddevice_reset_device,
            SrcStringManager.SRC_adddevice_check_WiFi_correct,
            SrcStringManager.SRC_adddevice_make_sure_connect_network_detail,
            SrcStringManager.SRC_adddevice_turn_on_mobile_WiFi,
            SrcStringManager.SRC_adddevice_WiFi_select_IPC
    };

    @BindView(R2.id.input_btn)
    Button mInputBtn;
    @BindView(R2.id.config_btn)
    Button mConfigBtn;
    @BindView(R2.id.content_ll)
    LinearLayout mContentLl;

    private WifiManager mWifiManager;
    private CommonTipDialog mWifiDialog;

    /**
     * Set only by the dialog's confirm; onResume then reports OK whether or not Wi-Fi was actually
     * switched on.
     */
    private boolean mTurnToSystemSettingPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_search_help_v2);
        ButterKnife.bind(this);

        initData();

        initView();
    }

    private void initView() {
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicelist_Offline_help_view));
        mInputBtn.setText(SrcStringManager.SRC_adddevice_add_manully);
        mConfigBtn.setText(SrcStringManager.SRC_adddevice_configure_mode);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        for (int i = 0; i < mContentLl.getChildCount(); i++) {
            View view = mContentLl.getChildAt(i);
            // Children past the tenth are hidden instead of keeping layout text; children in range
            // that are not TextViews are left untouched.
            if(HELP_CONTENTS.length <= i){
                view.setVisibility(View.GONE);
                continue;
            }
            if (view instanceof TextView) {
                // 索引为2和4的TextView，引号之间的文字加粗显示
                if (i == 2 || i == 4) {
                    // Example: for the text Tap "Next" now, the quotes are at 4 and 9, so the span
                    // covers 5 to 9 exclusive, which is Next, and the closing quote stays plain.
                    String text = getSourceString(HELP_CONTENTS[i]);
                    // 查找第一个和最后一个引号的索引
                    Pattern p = Pattern.compile("[“”\"「」„«»]"); // 匹配各种引号
                    Matcher m = p.matcher(text);
                    int start = -1;// 第一个引号索引
                    int end = -1;// 最后一个引号索引
                    // The first match fixes start, and every later match overwrites end, so end is
                    // the position of the last quote.
                    while (m.find()) {
                        if (start == -1) {
                            start = m.start();
                            continue;
                        }
                        end = m.start();
                    }

                    SpannableString spannableString = new SpannableString(text);
                    // With one quote or none, end stays -1 and no span is set. With more than two,
                    // everything between the outer pair is bold, inner quotes included.
                    if (start != -1 && end != -1) {
                        // 把引号之间的文字设置为粗体
                        spannableString.setSpan(styleSpan, start + 1, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    ((TextView) view).setText(spannableString);
                } else {
                    ((TextView) view).setText(HELP_CONTENTS[i]);
                }
            }
        }
    }

    private void initData() {
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reached on return from Wi-Fi settings; finishes with OK without checking Wi-Fi state
        // again.
        if (mTurnToSystemSettingPage) {
            mTurnToSystemSettingPage = false;
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWifiDialog != null) {
            if (mWifiDialog.isShowing()) {
                mWifiDialog.dismiss();
            }
            mWifiDialog = null;
        }
        mWifiManager = null;
    }

    @OnClick(R2.id.input_btn)
    public void clickInput(View view) {
        // Navigates by a route path string and finishes, so Back from the target skips this page.
        Router.build("com.dalvafen.device.activity.server.AddIDDeviceV3Activity").go(this);
        finish();
    }

    @OnClick(R2.id.config_btn)
    public void clickConfig(View view) {
        // A null manager is treated like Wi-Fi being on, so the page returns OK straight away.
        if (mWifiManager != null) {
            if (!mWifiManager.isWifiEnabled()) {
                showNoWifiDialog();
                return;
            }
        }

        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 显示wifi未打开的弹窗
     */
    private void showNoWifiDialog() {
        if (mWifiDialog == null) {
            mWifiDialog = new CommonTipDialog(this);
            mWifiDialog.show();
            // Back and outside touches cannot close the dialog, so only its two buttons end it,
            // and both lead to finishing with RESULT_OK.
            mWifiDialog.setCanceledOnTouchOutside(false);
            mWifiDialog.setCancelable(false);
            mWifiDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_turn_on_wifi_2);
            mWifiDialog.mTitleTv.setVisibility(View.VISIBLE);
            mWifiDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_turn_on_wifi_prompt);
            mWifiDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mWifiDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
            mWifiDialog.setTitleTopMargin(17);
            mWifiDialog.setContentMargins(9, 33, 9, 35);
            mWifiDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    mTurnToSystemSettingPage = true;
                }

                @Override
                public void cancel(View v) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void dismiss(boolean canceled) {

                }
            });
        }
        if (!mWifiDialog.isShowing()) {
            mWifiDialog.show();
        }
    }

}
