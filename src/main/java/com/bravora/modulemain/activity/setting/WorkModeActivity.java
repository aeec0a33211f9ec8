/*
 * Lets the user pick a battery device's work mode from up to four rows and hands the choice back
 * to the caller as an activity result. onCreate binds the views and calls initView. initView reads
 * the starting mode and the device id from the launching intent, looks up the device's options,
 * hides the rows the device can't use and fills in labels and descriptions. Each row click stores
 * its mode in mWorkMode, moves the selection arrow and rewrites the tips area. Back, the title
 * back button and confirm all go through handleClickBack, which closes an open help popup first
 * and otherwise returns mWorkMode. When the device lacks plug-in mode and isn't a gateway, the
 * adaptive row is shown under the plug-in name with battery-limit text.
 */
package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.dialog.WorkModeHelpPopupWindow;
import com.bravora.modulemain.pojo.WorkMode;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;
import java.util.Locale;

/**
 * 电池设备工作模式
 */
public class WorkModeActivity extends BaseActivity {
    // 传参key
    public static final String BUNDLE_KEY_WORK_MODE = "work_mode";
    /**
     * Mode codes double as indexes into mArrowIvs, whose views are bound in the same order:
     * ultra-low 0, low 1, normal 2, adaptive 3.
     */
    public static final int ULTRA_LOW_BATTERY_WORK_MODE = 0; // 最长续航
    public static final int LOW_BATTERY_WORK_MODE = 1; // 最佳视频
    public static final int NORMAL_WORK_MODE = 2; // 接电
    public static final int AUTO_LONG_ALIVE_BATTERY_WORK_MODE = 3; // 自适应

    /**
     * The selected mode: it starts as NORMAL_WORK_MODE, is replaced by the intent extra in
     * initView and is the value handleClickBack returns.
     */
    private int mWorkMode = NORMAL_WORK_MODE;

    /**
     * Built on the first help click and then reused; handleClickBack checks it so that back closes
     * the popup before leaving the screen.
     */
    private WorkModeHelpPopupWindow helpPopupWindow;

    // 工作模式名称
    @BindView(R.id.main_setting_work_mode_normal_tv)
    TextView mNormalModeTv;
    @BindView(R.id.main_setting_work_mode_low_battery_tv)
    TextView mLowBatteryModeTv;
    @BindView(R.id.main_setting_work_mode_ultra_low_battery_tv)
    TextView mUltraLowBatteryModeTv;
    @BindView(R.id.main_setting_work_mode_auto_long_alive_tv)
    TextView mAutoLongAliveModeTv;


    // 工作模式描述
    @BindView(R.id.main_setting_work_mode_ultra_low_battery_des_tv)
    TextView mUltraLowBatteryModeDescTv;
    @BindView(R.id.main_setting_work_low_battery_des_tv)
    TextView mLowBatteryModeDescTv;
    @BindView(R.id.main_setting_work_mode_normal_des_tv)
    TextView mNormalModeDescTv;
    @BindView(R.id.main_setting_work_mode_auto_long_alive_des_tv)
    TextView mAutoLongAliveModeDescTv;
    
    // 工作模式item
    @BindView(R.id.main_setting_work_mode_normal_rl)
    RelativeLayout mNormalModeRl;
    @BindView(R.id.main_setting_work_mode_low_battery_rl)
    RelativeLayout mLowBatteryModeRl;
    @BindView(R.id.main_setting_work_mode_ultra_low_battery_rl)
    RelativeLayout mUltraLowBatteryModeRl;
    @BindView(R.id.main_setting_work_mode_auto_long_alive_rl)
    RelativeLayout mAutoLongAliveModeRl;
    
    
    @BindView(R.id.main_setting_work_mode_title)
    TextView mBatteryModeTitleTv;
    @BindView(R.id.common_title_right2_fl)
    FrameLayout mHelp;
    @BindView(R.id.common_title_right_iv)
    ImageView mHelpIv;

    /**
     * Anchor view passed to the help popup's show call.
     */
    @BindView(R.id.pop_show_tv)
    TextView showView;
    /**
     * This view and the title below form the tips area, which setTipsText rewrites on every
     * selection.
     */
    @BindView(R.id.tips_tv)
    TextView tipsView;
    @BindView(R.id.tips_title_tv)
    TextView tipsTitleView;


    /**
     * Null when the intent names no known device; mDeviceOption then stays null as well, and every
     * option-based check reports no support.
     */
    private DeviceWrapper mDeviceWrapper;
    private Options mDeviceOption;
    /**
     * Created lazily by showNormalModeTip and dismissed in onDestroy.
     */
    private CommonTipDialog mNormalModeDialog;

    /**
     * The order listed here fixes which arrow each mode code selects.
     */
    @BindViews({R.id.main_setting_work_mode_ultra_low_battery_iv
            , R.id.main_setting_work_mode_low_battery_iv
            , R.id.main_setting_work_mode_normal_iv
            , R.id.main_setting_work_mode_auto_long_alive_iv})
    List<ImageView> mArrowIvs;

    @OnClick(R.id.main_setting_work_mode_ultra_low_battery_rl)
    void onClickUltraLowBatteryMode() {
        setWorkMode(ULTRA_LOW_BATTERY_WORK_MODE);
        setTipsText(WorkMode.BEST_POWER);
    }

    @OnClick(R.id.main_setting_work_mode_low_battery_rl)
    void onClickLowBatteryMode() {
        setWorkMode(LOW_BATTERY_WORK_MODE);
        setTipsText(WorkMode.BEST_WORKING_VIDEO);
    }

    @OnClick(R.id.main_setting_work_mode_normal_rl)
    void onClickNormalMode() {
        // The tip dialog appears on every tap of the plug-in row, even when that row is already
        // selected.
        showNormalModeTip();
        setWorkMode(NORMAL_WORK_MODE);
        setTipsText(WorkMode.ALWAYS_WORKING);
    }

    @OnClick(R.id.main_setting_work_mode_auto_long_alive_rl)
    void onClickAutoLongAliveMode() {
        setWorkMode(AUTO_LONG_ALIVE_BATTERY_WORK_MODE);
        setTipsText(WorkMode.ADAPTIVE_MODE);
    }

    @OnClick(R.id.common_title_right2_fl)
    void onClickHelp() {
        popWindowShow();
    }

    @OnClick({R.id.common_title_back_fl, R.id.confirm_btn})
    void onClickBack() {
        handleClickBack();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so a system back press also goes through the popup check and the
        // result instead of only finishing.
        handleClickBack();
    }

    /**
     * RESULT_OK is set even if the user picked nothing, so the caller gets the starting mode back
     * unchanged.
     */
    private void handleClickBack() {
        if (helpPopupWindow != null && helpPopupWindow.isShowing())  {
            helpPopupWindow.dismiss();
        } else {
            Intent intent = new Intent();
            intent.putExtra(BUNDLE_KEY_WORK_MODE, mWorkMode);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_setting_work_mode);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // In right-to-left locales the back button is turned half a turn so its arrow points the
        // other way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            View commonTitleBack = findViewById(R.id.common_title_back_fl);
            if (commonTitleBack != null) {
                commonTitleBack.setRotation(180f);
            }
        }

        mHelp.setVisibility(View.VISIBLE);
        mHelpIv.setImageResource(R.mipmap.help_icon);

        // The help icon is tinted white only outside the ODM style; in ODM style it keeps its own
        // colours.
        if (!ListConstants.ODM_STYLE) {
            ColorStateList tintList = getResources().getColorStateList(R.color.white_tint_color);
            mHelpIv.setImageTintList(tintList);
        }
        
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_operate_mode));
        
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to NORMAL_WORK_MODE (2).
            mWorkMode = intent.getIntExtra(BUNDLE_KEY_WORK_MODE, NORMAL_WORK_MODE);
            // An id that matches no device leaves mDeviceWrapper null.
            String deviceId = getIntent().getStringExtra("uid_key");
            mDeviceWrapper = DeviceListManager.getDefault().findDevice(deviceId);
            if (mDeviceWrapper != null) {
                mDeviceOption = mDeviceWrapper.getDevice().getOptions();
            }
        }


        // With no work-mode list, the adaptive row is always hidden, and the ultra-low row is
        // hidden too unless a known device is not single-device.
        if (isNotSupportWorkMode()) { // 不支持切换模式，隐藏最长续航、自适应
            //多通道只隐藏自适应，单通道都隐藏
            if (mDeviceWrapper == null || mDeviceWrapper.isSingleDev()){
                mUltraLowBatteryModeRl.setVisibility(View.GONE);
            }
            mAutoLongAliveModeRl.setVisibility(View.GONE);
        } else {
            // Otherwise each row is shown only if isSupportWorkMode accepts it, which adds
            // channel-count overrides for ultra-low and adaptive.
            mNormalModeRl.setVisibility(isSupportWorkMode("normalMode") ? View.VISIBLE : View.GONE);
            mLowBatteryModeRl.setVisibility(isSupportWorkMode("lowPowerMode") ? View.VISIBLE : View.GONE);
            mUltraLowBatteryModeRl.setVisibility(isSupportWorkMode("ultraLowPowerMode") ? View.VISIBLE : View.GONE);
            mAutoLongAliveModeRl.setVisibility(isSupportWorkMode("autoLongAliveMode") ? View.VISIBLE : View.GONE);
        }

        mNormalModeTv.setText(SrcStringManager.SRC_devicesetting_Plug_in);
        mLowBatteryModeTv.setText(SrcStringManager.SRC_devicesetting_Best_video);
        mUltraLowBatteryModeTv.setText(SrcStringManager.SRC_devicesetting_Longest_battery_life);
        mBatteryModeTitleTv.setText(SrcStringManager.SRC_devicesetting_select_mode);

        // Computed once here and reused for the adaptive row's label and description and for the
        // ultra-low and low descriptions below.
        boolean isTransformNormalWorkMode = isTransformNormalWorkMode();
        mAutoLongAliveModeTv.setText(isTransformNormalWorkMode ? SrcStringManager.SRC_devicesetting_Plug_in: SrcStringManager.SRC_devicesetting_Adaptive_mode);
        mUltraLowBatteryModeDescTv.setText(SrcStringManager.SRC_devicesetting_Longest_battery_life_Description);
        mLowBatteryModeDescTv.setText(SrcStringManager.SRC_devicesetting_Best_video_Description);
        mNormalModeDescTv.setText(SrcStringManager.SRC_devicesetting_Plug_in_Description);
        mAutoLongAliveModeDescTv.setText(isTransformNormalWorkMode ? getAdaptive2NormalModeSimpleDescription() : getSourceString(SrcStringManager.SRC_devicesetting_Adaptive_mode_Description));

        if (isTransformNormalWorkMode) {
            // Missing options count as a duration of 0, which picks the longest-battery-life
            // description.
            Integer motionDuration = mDeviceOption == null ? Integer.valueOf(0) : mDeviceOption.getMotionRecordDuration(true);
            String desc;
            if (motionDuration != null && motionDuration > 0) {
                // For example, a motion record duration of 30 fills the format argument with
                // "30s".
                desc = getString(SrcStringManager.SRC_devicesetting_best_detected_Description, motionDuration + "s");
            } else {
                desc = getResources().getString(SrcStringManager.SRC_devicesetting_Longest_battery_life_Description);
            }

            mUltraLowBatteryModeDescTv.setText(desc);
            mLowBatteryModeDescTv.setText(SrcStringManager.SRC_devicesetting_Best_video_Description_new_firmware);
        }

        // Applied after all labels are set, so the arrow and tips reflect the incoming mode.
        setWorkMode(mWorkMode);
        setTipsText(mWorkMode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog's window does not outlive the activity.
        if (mNormalModeDialog != null) {
            if (mNormalModeDialog.isShowing()) {
                mNormalModeDialog.dismiss();
            }
            mNormalModeDialog = null;
        }
    }

    private void popWindowShow() {
        // The transform flag and description are fixed when the popup is first built; later calls
        // reuse that popup as it is.
        if (helpPopupWindow == null) {
            helpPopupWindow = new WorkModeHelpPopupWindow(this);

            boolean isTransformNormalWorkMode = isTransformNormalWorkMode();
            helpPopupWindow.setTransformNormalMode(isTransformNormalWorkMode);
            if (isTransformNormalWorkMode) {
                helpPopupWindow.setAdaptive2NormalModeDescription(getAdaptive2NormalModelDetailDescription());
            }
        }

        helpPopupWindow.show(showView);
    }

    /**
     * Stores the code even when it has no arrow; a code at or past the arrow count leaves the
     * arrows untouched, so the previously shown arrow stays visible.
     */
    private void setWorkMode(int workMode) {
        this.mWorkMode = workMode;
        if (mArrowIvs != null && workMode < mArrowIvs.size()) {
            for (int i = 0; i < mArrowIvs.size(); i++) {
                mArrowIvs.get(i).setVisibility(i == workMode ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Reads the channel count from mDeviceWrapper for two names: multi-channel devices always get
     * ultra-low and never get adaptive. Every other case needs the name in the option's work-mode
     * list. For example, a list [lowPowerMode] on a two-channel device gives true for
     * ultraLowPowerMode and lowPowerMode and false for autoLongAliveMode and normalMode.
     */
    private boolean isSupportWorkMode(String modes) {
        if (!TextUtils.isEmpty(modes)) {
            if ("ultraLowPowerMode".equals(modes)) {
                //多通道，支持最长续航
                if (mDeviceWrapper.getChannelCount() > 1){
                    return true;
                }
            } else if ("autoLongAliveMode".equals(modes)) {
                //多通道不支持自适应
                if (mDeviceWrapper.getChannelCount() > 1){
                    return false;
                }
            }
            return mDeviceOption != null
                    && mDeviceOption.getWorkModes() != null
                    && !mDeviceOption.getWorkModes().isEmpty()
                    && mDeviceOption.getWorkModes().contains(modes);
        }
        return false;
    }

    /**
     * True when the options are missing or list no modes; initView then takes the reduced-row
     * path.
     */
    private boolean isNotSupportWorkMode() {
        return mDeviceOption == null
                || mDeviceOption.getWorkModes() == null
                || mDeviceOption.getWorkModes().isEmpty();
    }

    /**
     * The dialog is built only once with its title, content and confirm text, and the cancel
     * button is hidden. The isShowing check stops the first call, which already showed the dialog
     * while building it, from showing it again.
     */
    private void showNormalModeTip() {
        if (mNormalModeDialog == null) {
            mNormalModeDialog = new CommonTipDialog(this);
            mNormalModeDialog.show();
            mNormalModeDialog.hideCancelBtn();
            mNormalModeDialog.mTitleTv.setVisibility(View.VISIBLE);
            mNormalModeDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mNormalModeDialog.mTitleTv.setTextColor(getResources().getColor(R.color.src_black));
            mNormalModeDialog.mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
            mNormalModeDialog.setTitleTopMargin(23f);

            mNormalModeDialog.mContentTv.setText(SrcStringManager.SRC_devicesetting_always_recording_mode_influences);


            mNormalModeDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mNormalModeDialog.setContentMargins(40f, 8f, 40f, 22f);
        }

        if (!mNormalModeDialog.isShowing()) {
            mNormalModeDialog.show();
        }
    }

    private void setTipsText(int workMode) {
        // Maps a numeric code to a WorkMode; when modeOf gives null, the tips keep their previous
        // text.
        WorkMode mode = WorkMode.modeOf(workMode);
        if (mode != null) {
            setTipsText(mode);
        }
    }

    private void setTipsText(WorkMode mode) {

        // In transform mode the adaptive choice is shown as plug-in: the plug-in name as the title
        // and the battery-limit detail as the text.
        if (mode == WorkMode.ADAPTIVE_MODE && isTransformNormalWorkMode()) {
            tipsTitleView.setText(WorkMode.ALWAYS_WORKING.getName(this) + " :");
            tipsView.setText(getAdaptive2NormalModelDetailDescription());
            return;
        }

        tipsTitleView.setText(mode.getName(this) + " :");
        tipsView.setText(mode.getDescription(this));
    }

    /**
     * 自适应转接电模式
     * @return true - 不支持接电模式且不是网关
     */
    private boolean isTransformNormalWorkMode() {
        // With no options, isSupportWorkMode("normalMode") is false, so an unknown device counts
        // as transform.
        return !isSupportWorkMode("normalMode") && (mDeviceWrapper == null || !mDeviceWrapper.isGateway());
    }

    /**
     * 自适应转接电模式 简单描述 包含最大最小电量值
     */
    private CharSequence getAdaptive2NormalModeSimpleDescription() {
        // Both limits must be present and above 0. For example, min 20 and max 80 fill the format
        // in that order, while a 0 or missing value falls back to the plain adaptive description.
        Integer minBattery = null, maxBattery = null;
        if (mDeviceOption != null) {
            minBattery = this.mDeviceOption.getBatteryDevMinPowerLimit();
            maxBattery = this.mDeviceOption.getBatterDevMaxPowerLimit();
        }

        if (minBattery != null && minBattery > 0 && maxBattery != null && maxBattery > 0) {
            return String.format(getSourceString(SrcStringManager.SRC_devicesetting_Adaptive_mode_Description_new_firmware), minBattery, maxBattery);
        }

        return getSourceString(SrcStringManager.SRC_devicesetting_Adaptive_mode_Description);
    }

    /**
     * 自适应转接电模式 详细描述 包含最大最小电量值
     */
    private CharSequence getAdaptive2NormalModelDetailDescription() {
        // Follows the same limit rule as the simple description, but its fallback is WorkMode's
        // own adaptive description rather than the resource string.
        Integer minBattery = null, maxBattery = null;
        if (mDeviceOption != null) {
            minBattery = this.mDeviceOption.getBatteryDevMinPowerLimit();
            maxBattery = this.mDeviceOption.getBatterDevMaxPowerLimit();
        }

        if (minBattery != null && minBattery > 0 && maxBattery != null && maxBattery > 0) {
            return String.format(getSourceString(SrcStringManager.SRC_devicesetting_Adaptive_mode_more_Description_new_firmware), minBattery, maxBattery);
        }

        return WorkMode.ADAPTIVE_MODE.getDescription(this);
    }
}
