/*
 * Shows a light control panel in one of two layouts: a two-light mode picker (infrared, full
 * color, smart) or a single-lamp panel with on, off, auto and intelligent buttons and a brightness
 * seek bar. The presenter fills the page through initDoubleLight or initLampLight and later
 * refreshes it through showDoubleLight or showLampLight. Button taps and the end of a seek bar
 * drag go back to the presenter as commands. The shown mode, switch and adjust flags and progress
 * are kept in fields, so notifyLightChange can publish them through ContactBridge.
 * onContactAvailable applies an incoming bundle only where it differs from what is shown, and the
 * bridge registration made in init is removed in onDestroyView.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dalvafen.bussiness.bus.ContactBridge;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.mvpdisplay.contact.LightControlContact;
import com.bravora.modulemain.mvpdisplay.contact.SurfaceConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LightControlPresenter;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

//灯光控制页面
//Lamp light control and intelligent light control page
public class LightControlFragment extends BaseMVPFragment implements LightControlContact.IView,
        SeekBar.OnSeekBarChangeListener, ContactBridge.Bridge {

    /**
     * Values compared with lightMode in updateLampLightState: "standard" lets the switch flag
     * choose on or off, "auto" selects button 2 and "intelligent" selects button 3.
     */
    private static final String LIGHT_AUTO = "auto";
    private static final String LIGHT_STANDARD = "standard";
    private static final String LIGHT_INTELLIGENT = "intelligent";

    /**
     * Created with the fragment so setArguments can forward a bundle to it before any view exists.
     */
    private final LightControlContact.Presenter mLightControlPresenter = new LightControlPresenter();
    /**
     * Gets the logger call on each light button tap; it can stay null, and it is cleared in
     * onDestroyView.
     */
    private SurfaceConfigContact.IView mIDisplayView;
    @BindView(R2.id.light_control_nsl)
    NestedScrollView mLightControlNSV;
    @BindView(R2.id.light_control_back_iv)
    ImageView mLightControlBackIv;
    @BindView(R2.id.light_control_back_iv_right)
    ImageView mLightControlBackIvRight;
    @BindView(R2.id.line_view)
    View mLineView;
    @BindView(R2.id.light_control_title_tv)
    TextView mLightControlTitleTv;
    @BindView(R2.id.progress_num_tv)
    TextView mProgressTv;
    @BindView(R2.id.light_progress_bar)
    SeekBar mLightProgressBar;
    @BindView(R2.id.light_control_bottom_fl)
    FrameLayout mLightBottomFl;
    @BindView(R2.id.light_control_bright_tv)
    TextView mLightControlBrightTv;
    /**
     * The order matters: positions 0 to 3 are on, off, auto and intelligent, and every layout
     * method and selectIndex address the buttons by these positions. The double-light layout
     * relabels the same views as infrared, full color and smart, and hides position 3.
     */
    @BindViews({R2.id.light_control_switch_on, R2.id.light_control_switch_off, R2.id.light_control_auto, R2.id.light_control_intelligent})
    List<TextView> mListTv;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Last mode shown, compared with incoming bundles and sent by notifyLightChange; it starts
     * empty rather than null.
     */
    private String mLightMode = "";

    /**
     * Last brightness, written by the seek bar listener, the single-lamp layout and incoming
     * bundles, and published by notifyLightChange.
     */
    private int mLightProgress;
    /**
     * In standard mode true selects the on button and false the off button; it is echoed in bridge
     * bundles.
     */
    private boolean mSwitchEnable;
    /**
     * Whether the brightness bar may be enabled; it is true when the lamp switch is nonzero.
     */
    private boolean mAdjustEnable;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // A null bundle is not forwarded, so the presenter keeps any arguments it already had.
        if (args != null) {
            mLightControlPresenter.setArguments(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_light_ctrl_layout;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mLightControlPresenter);
    }

    @Override
    protected void init() {
        initView();
        // Enables the presenter once views are bound; setUserVisibleHint may switch it off again.
        mLightControlPresenter.setEnabled(true);

        // From here on the fragment can receive bundles in onContactAvailable.
        ContactBridge.register(this);
    }

    @Override
    public void onDestroyView() {
        mIDisplayView = null;

        // The fragment is unregistered before the views are torn down, so no bundle is applied to
        // views that are going away.
        ContactBridge.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The channel defaults to 0 when absent and is selected again on each visibility change,
        // before the presenter is enabled or disabled.
        if (getArguments() != null) {
            int channel = getArguments().getInt("channel", 0);
            mLightControlPresenter.selectChannel(channel);
        }
        // Enable / disable the presenter with the page visibility
        mLightControlPresenter.setEnabled(isVisibleToUser);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change to landscape publishes the state; a change to portrait sends nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            notifyLightChange();
        }
    }

    private void initView() {
        mLightControlTitleTv.setText(SrcStringManager.SRC_play_lamp_control);

        mLightProgressBar.setOnSeekBarChangeListener(this);

        // In that style the left back button and the divider line are hidden; otherwise the right
        // back button is hidden and the scroll view gets a solid background.
        if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
            mLightControlBackIv.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        } else {
            mLightControlBackIvRight.setVisibility(View.GONE);
            mLightControlNSV.setBackgroundColor(getResources().getColor(R.color.src_c40));
        }
    }

    public final void setIDisplayView(SurfaceConfigContact.IView displayView) {
        this.mIDisplayView = displayView;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mOnDismissListener = dismissListener;
    }

    @Override
    public void initDoubleLight(String currentMode, boolean smartEnable, boolean infraredEnable) {
        showDoubleLightLayout(currentMode, smartEnable, infraredEnable);
    }

    @Override
    public void initLampLight(int lightSwitch, int lightAdjust, String lightMode, boolean switchEnable, int brightness) {
        showLampLightLayout(lightSwitch, lightAdjust, lightMode, switchEnable, brightness);
    }

    @Override
    public void showDoubleLight(String currentMode) {
        updateDoubleLightState(currentMode);
    }

    /**
     * Double light control
     *
     * @param currentMode       Current device configuration status: ir full color smart
     * @param supportSmartLight Whether the device supports smart: if not, hide the smart button
     * @param hasInfrared       Whether the device has infrared: if not, hide the infrared button
     */
    private void showDoubleLightLayout(String currentMode, boolean supportSmartLight, boolean hasInfrared) {
        // The single-lamp brightness area is removed, and the seek bar is made INVISIBLE, so it
        // keeps its space.
        mLightBottomFl.setVisibility(View.GONE);//隐藏单灯页面
        mLightProgressBar.setVisibility(View.INVISIBLE);
        mListTv.get(3).setVisibility(View.GONE);//两灯类型第四个没用
        mListTv.get(0).setText(SrcStringManager.SRC_infrared);
        // Without full color support, slot 0 is hidden and slot 2 is made invisible here; the
        // lines below still relabel slot 2 and may set it GONE, but no line makes it visible
        // again.
        if (JAODMManager.mJAODMManager.getJaGeneral().isSupportFullColorMode()) {//Support full color
            mListTv.get(1).setText(SrcStringManager.SRC_color_full);
        }else {// Otherwise hide the first position and show only full color
            mListTv.get(0).setVisibility(View.GONE);
            mListTv.get(1).setText(SrcStringManager.SRC_color_full);
            mListTv.get(1).setVisibility(View.VISIBLE);
            mListTv.get(2).setVisibility(View.INVISIBLE);
            mListTv.get(3).setVisibility(View.GONE);
        }
        mListTv.get(2).setText(SrcStringManager.SRC_smart);
        // GONE removes a button from the layout, while INVISIBLE keeps its space.
        if (!supportSmartLight) {
            mListTv.get(2).setVisibility(View.GONE);
        }
        if (!hasInfrared) {
            mListTv.get(0).setVisibility(View.GONE);
        }
        updateDoubleLightState(currentMode);
    }

    /**
     * Selection works by matching text: SettingUtil maps the mode to a label, and each button
     * whose current text equals that label is highlighted while the rest are reset. For example,
     * if the mapped label equals the full color text set on slot 1, only slot 1 is highlighted.
     * Visibility is not checked.
     */
    private void updateDoubleLightState(String currentMode) {
        mLightMode = currentMode;
        String selectMode = SettingUtil.getIRCutFilterValue(getContext(), currentMode);
        for (TextView lightTv : mListTv) {
            if (selectMode.equals(lightTv.getText().toString())) {// Highlight the button matching the current mode
                lightTv.setTextColor(getResources().getColor(R.color.src_c1));
                lightTv.setBackground(getResources().getDrawable(R.drawable.main_shape_light_control_btn_clicked_bg));
            } else {
                lightTv.setTextColor(getResources().getColor(R.color.src_text_c2));
                lightTv.setBackground(getResources().getDrawable(R.drawable.main_shape_light_control_btn_normal_v2_bg));
            }
        }
    }

    @Override
    public void showLampLight(String lightMode, boolean switchEnable, boolean adjustEnable) {
        updateLampLightState(lightMode, switchEnable, adjustEnable);
    }

    /**
     * 单灯，开启/关闭/自动灯光
     *
     * @param lightSwitch       灯光状态，打开/关闭
     * @param lightAdjust       是否支持智能灯光
     * @param lightMode         当前设备配置的智能灯光模式，自动/智能
     * @param autoLightProperty 灯光开关是否打开
     * @param brightness        灯光亮度
     */
    private void showLampLightLayout(int lightSwitch, int lightAdjust, String lightMode,
                                     boolean autoLightProperty, int brightness) {
        mListTv.get(0).setText(SrcStringManager.SRC_play_open);
        mListTv.get(1).setText(SrcStringManager.SRC_play_close);
        mListTv.get(2).setText(SrcStringManager.SRC_auto);
        mLightControlBrightTv.setText(SrcStringManager.SRC_play_lamp_brightness);
        // The label and bar show the same value; when the value changes, setProgress also calls
        // onProgressChanged, which rewrites the label and mLightProgress.
        mProgressTv.setText("" + brightness);
        mLightProgressBar.setProgress(brightness);
        mLightProgress = brightness;
        // A lightSwitch of 0 means the lamp is off: the bar is dimmed and disabled, and both
        // labels turn half-transparent white. Any other value enables the bar.
        if (lightSwitch == 0) {
            seekBarEnable(mLightProgressBar, mLightControlBrightTv, false);
            // Brightness control is disabled
            mLightControlBrightTv.setTextColor(getResources().getColor(R.color.common_utils_white_50_transparent));
            mProgressTv.setTextColor(getResources().getColor(R.color.common_utils_white_50_transparent));
        } else {
            seekBarEnable(mLightProgressBar, mLightControlBrightTv, true);
            mLightControlBrightTv.setTextColor(getResources().getColor(R.color.src_text_c2));
            mProgressTv.setTextColor(getResources().getColor(R.color.src_text_c2));
        }
        // A lightAdjust of 0 removes the intelligent button; any other value shows it and labels
        // it.
        if (lightAdjust == 0) {
            // Whether smart lights are supported
            mListTv.get(3).setVisibility(View.GONE);
        } else {
            mListTv.get(3).setVisibility(View.VISIBLE);
            mListTv.get(3).setText(getResources().getString(SrcStringManager.SRC_smart));
        }
        // The third argument comes from lightSwitch, so adjusting is allowed exactly when
        // lightSwitch is nonzero.
        updateLampLightState(lightMode,autoLightProperty, lightSwitch != 0);
    }

    /**
     * Stores the three values and then picks one button. A null or empty mode hides the auto
     * button and selects on (0) when autoLightProperty is true, or off (1) when it is false.
     * "auto" gives 2, "intelligent" gives 3, and any unknown mode gives 0.
     */
    private void updateLampLightState(String lightMode,boolean autoLightProperty, boolean enableAdjust) {
        mLightMode = lightMode;
        mSwitchEnable = autoLightProperty;
        mAdjustEnable = enableAdjust;
        int selectIndex = 0;
        if (TextUtils.isEmpty(lightMode)) {//没有lightMode时隐藏自动按钮，只选中开或关
            mListTv.get(2).setVisibility(View.INVISIBLE);
            if (autoLightProperty) {
                selectIndex = 0;
            } else {
                selectIndex = 1;
            }
        } else {
            switch (lightMode) {
                case LIGHT_STANDARD:
                    if (autoLightProperty) {
                        selectIndex = 0;
                    } else {
                        selectIndex = 1;
                    }
                    break;
                case LIGHT_AUTO:
                    selectIndex = 2;
                    break;
                case LIGHT_INTELLIGENT:
                    selectIndex = 3;
                    break;
                default:
                    selectIndex = 0;
                    break;
            }
        }
        // Selecting off always disables the bar. Any other selection enables it only when
        // enableAdjust is true; otherwise the bar keeps its current enabled state.
        if (selectIndex == 1) {
            seekBarEnable(mLightProgressBar, mLightControlBrightTv, false);
        } else if (enableAdjust) {
            seekBarEnable(mLightProgressBar, mLightControlBrightTv, true);
        }
        // Update the state of the four buttons
        for (int i = 0; i < mListTv.size(); i++) {
            if (selectIndex == i) {
                mListTv.get(i).setTextColor(getResources().getColor(R.color.src_c1));
                mListTv.get(i).setBackground(getResources().getDrawable(R.drawable.main_shape_light_control_btn_clicked_bg));
            } else {
                mListTv.get(i).setTextColor(getResources().getColor(R.color.src_text_c2));
                mListTv.get(i).setBackground(getResources().getDrawable(R.drawable.main_shape_light_control_btn_normal_v2_bg));
            }
        }
    }

    /**
     * A disabled bar and label are drawn at 0.6 alpha, on top of any text color the caller set.
     */
    private void seekBarEnable(SeekBar seekBar, TextView textView, boolean isEnable) {
        if (isEnable) {
            textView.setAlpha(1f);
            seekBar.setAlpha(1f);
        } else {
            textView.setAlpha(0.6f);
            seekBar.setAlpha(0.6f);
        }
        seekBar.setEnabled(isEnable);
    }

    @OnClick({R2.id.light_control_back_iv, R2.id.light_control_back_iv_right})
    public void onBackClicked() {
        // The listener gets null for the dialog argument.
        if (mOnDismissListener != null){
           mOnDismissListener.onDismiss(null);
        }
    }

    @OnClick({R2.id.light_control_switch_on, R2.id.light_control_switch_off,
            R2.id.light_control_auto, R2.id.light_control_intelligent})
    void onLightClicked(View view) {
        // Logging is skipped when no display view is set, but the presenter command is still sent.
        // The buttons are not restyled here; they change only when the presenter calls back
        // through the show methods.
        if (mIDisplayView != null) {
            mIDisplayView.getLogger().lightCtrl();
        }
        int id = view.getId();
        if (id == R.id.light_control_switch_on) {
            mLightControlPresenter.turnOn();
        } else if (id == R.id.light_control_switch_off) {
            mLightControlPresenter.turnOff();
        } else if (id == R.id.light_control_auto) {// 自动灯光
            mLightControlPresenter.auto();
        } else if (id == R.id.light_control_intelligent) {
            mLightControlPresenter.intelligent();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for setProgress calls alike, which keeps the label and
        // mLightProgress in step with the bar.
        mProgressTv.setText(progress + "");
        mLightProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The presenter gets one adjust command per drag, carrying the final value.
        mLightControlPresenter.adjust(seekBar.getProgress());
    }

    @Override
    public String bridgeTag() {
        // The bundles exchanged through the bridge use the keys light_mode, light_switch_enable,
        // light_adjust_enable and light_progress.
        return "Light_Value";
    }

    @Override
    public Object onContactAvailable(Bundle data) {
        // A null bundle is ignored, and the method always returns null.
        if (data == null) {
            return null;
        }
        String lightMode = data.getString("light_mode");
        if (mLightControlPresenter.isDoubleLight()) {
            // Double light exchanges only the mode. A missing or null "light_mode" is compared
            // null-safely with mLightMode, and the view is refreshed when they differ.
            if (!TextUtils.equals(mLightMode, lightMode)) {
                updateDoubleLightState(lightMode);
            }
        } else {
            // Missing keys read as false and 0, and these count as changes whenever the shown
            // values differ.
            boolean saveSwitchEnable = data.getBoolean("light_switch_enable");
            boolean saveAdjustEnable = data.getBoolean("light_adjust_enable");
            // The buttons are restyled only when the mode or either flag differs from the stored
            // fields.
            if (!TextUtils.equals(mLightMode, lightMode) || mSwitchEnable != saveSwitchEnable || mAdjustEnable != saveAdjustEnable) {
                updateLampLightState(lightMode, saveSwitchEnable, saveAdjustEnable);
            }
            int lightProgress = data.getInt("light_progress");
            // setProgress also refreshes the number label through onProgressChanged;
            // mLightProgress is then assigned explicitly as well.
            if (lightProgress != mLightProgressBar.getProgress()) {
                mLightProgressBar.setProgress(lightProgress);
                mLightProgress = lightProgress;
            }
        }
        return null;
    }

    /**
     * Builds the same keys that onContactAvailable reads: light_mode always, and the two flags and
     * progress only for a single lamp.
     */
    protected void notifyLightChange() {
        Bundle bundle = new Bundle();
        bundle.putString("light_mode", mLightMode);
        if (!mLightControlPresenter.isDoubleLight()) {
            bundle.putBoolean("light_switch_enable", mSwitchEnable);
            bundle.putBoolean("light_adjust_enable", mAdjustEnable);
            bundle.putInt("light_progress", mLightProgress);
        }
        ContactBridge.sendByStick(this, bundle);
    }

    /**
     * Toast requests from the presenter are ignored on this page, as in the three overloads below.
     */
    @Override
    public void showToast(int resId) {

    }

    @Override
    public void showToast(int resId, boolean isLong) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showToast(String msg, boolean isLong) {

    }
}
