/*
 * Drives a light-control view for one device, taking either a single-lamp path or a double-light
 * path (IR, white light, smart) depending on the double_light argument read in setArguments.
 * setArguments must run before init and the light commands, because they all read the wrapper it
 * looks up. init pushes cached option values to the view, and setEnabled refreshes them through a
 * channel-scoped or full get session whose callbacks hop to the main thread via mHandler. turnOn,
 * turnOff, auto, intelligent and adjust each commit a set session, and all but adjust update the
 * view at once without waiting for the outcome. mSwitchByHand is set by the channel-scoped
 * commands and cleared on disable, so a late channel read cannot overwrite a mode the user just
 * picked.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulemain.mvpdisplay.contact.LightControlContact;

public class LightControlPresenter extends BasePresenter<LightControlContact.IView> implements LightControlContact.Presenter {


    /**
     * Single-lamp product values; auto and intelligent write the first two as the LED product.
     */
    public static final String LIGHT_INTELLIGENT = "intelligent";
    public static final String LIGHT_AUTO = "auto";
    public static final String LIGHT_STANDARD = "standard";

    /**
     * IR-cut mode values: turnOn sends ir, turnOff sends light, auto sends smart, and
     * isDoubleLightSupportSmart looks for smart in the device's mode list.
     */
    public static final String DOUBLE_LIGHT_SMART = "smart";
    public static final String DOUBLE_LIGHT_IR = "ir";
    public static final String DOUBLE_LIGHT_LIGHT = "light";
    /**
     * Fixed once from the arguments; every light command branches on it.
     */
    private boolean mIsDoubleLight = false;
    private DeviceWrapper mWrapper;

    public static final String BRIDGE_TAG = "Light";
    public static final String BRIDGE_VALUE_TAG = "Light_Value";

    /**
     * Main-looper handler created in init and nulled in onDetach; callbacks check it for null, so
     * results that arrive after detach are dropped.
     */
    private Handler mHandler;
    /**
     * Recorded by setEnabled; a channel-mode read that completes while disabled is ignored.
     */
    private boolean mEnabled;
    /**
     * Volatile because the session callback reads it before posting to the main thread, and it
     * must see the latest write from a command.
     */
    private volatile boolean mSwitchByHand;

    /**
     * Channel used by channel-scoped gets and sets; defaults to 0 and is replaced by
     * selectChannel.
     */
    private int mChannel;

    @Override
    public void setArguments(Bundle args) {
        String uId = args.getString("uid_key");
        mIsDoubleLight = args.getBoolean("double_light", false);
        mChannel = args.getInt("channel", 0);
        // Looked up once; later calls read the options from its device each time, so they see
        // whatever the sessions last stored.
        mWrapper = DeviceListManager.getDefault().findDevice(uId);
    }

    @Override
    protected void init() {
        // Bound to the main looper so session results can be applied to the view on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());

        MonitorDevice device = mWrapper.getDevice();
        Options options = device.getOptions();
        String doublelight;
        if (!mIsDoubleLight) {
            Integer ledChannelCount = options.getLedChannelCount();
            Integer ledProject = options.getLedProject();
            boolean ledEnabled = options.isLedEnabled();
            String ledProduct = options.getLedProduct();
            //亮灯时，亮度值
            Integer ledValue = null;
            // Takes the first LED channel from 1 to 3 that has a value; for example, channel 1
            // null and channel 2 at 40 gives 40. If none is set, the view gets 0.
            for (int i = 1; i < 4; i++) {
                ledValue = options.getLedChannelValue(i);
                if (ledValue != null) {
                    break;
                }
            }
            // Nulls become 0 or an empty string so the view always receives concrete values.
            getView().initLampLight(ledChannelCount == null ? 0 : ledChannelCount,
                    ledProject == null ? 0 : ledProject,
                    ledProduct == null ? "" : ledProduct,
                    ledEnabled,
                    ledValue == null ? 0 : ledValue);
        } else {
            doublelight = options.getIRCutMode(false);
            // This three-way test recurs in setEnabled and in each mode command. Because && binds
            // tighter than ||, it means an NVR at or above the compared version, or a gateway or
            // touch NVR whose build flag is on. Those devices are set per channel; all others are
            // set as a whole device.
            if (mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c")
                    || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && mWrapper.isGateway())
                    || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && mWrapper.isTouchNVR())) {
                //支持智能光
                boolean supportSmart = !mWrapper.isNVR() ? isDoubleLightSupportSmart(options) : true;
                //通道设备默认支持红外
                boolean supportIr = true;
                //双光类型
                if (!TextUtils.isEmpty(doublelight)) {
                    // An empty mode falls back to ir so the view always has a selection. IR counts
                    // as supported here, and smart is forced true on NVRs but checked against the
                    // options otherwise.
                    getView().initDoubleLight(doublelight, supportSmart, supportIr);

                } else {
                    getView().initDoubleLight(DOUBLE_LIGHT_IR, supportSmart, supportIr);
                }

            } else {
                // Other devices take both capabilities from the options, and the mode is passed as
                // read, without the ir fallback.
                getView().initDoubleLight(doublelight, isDoubleLightSupportSmart(options), isDoubleLightSupportIR(options));
            }

        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        // Stored before branching so the channel callback can see it.
        mEnabled = enabled;

        // Disabling only clears mSwitchByHand, so after the next enable a fetched channel mode can
        // again reach the view.
        if (enabled) {
            //开启某些操作
            Options options = mWrapper.getDevice().getOptions();
            if (mIsDoubleLight) {
                if (mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c")
                        || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && mWrapper.isGateway()) ||
                        (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && mWrapper.isTouchNVR())) {
                    //白天黑夜模式
                    Integer channelManagerChannel = options.getChannelManagerChannel();
                    // Fetches only when the cached channel-manager channel is null or differs from
                    // mChannel; for example, a cached 2 with mChannel 2 skips the fetch.
                    if (channelManagerChannel == null || channelManagerChannel != mChannel) {
                        getCurrentChannelLightMode(options);
                    }
                } else {
                    // Device-wide refresh: requests device info, mode setting and capability set,
                    // then re-initialises the view on the main thread. Unlike the channel path, it
                    // ignores resultCode, mEnabled and mSwitchByHand.
                    options.newGetSession()
                            .usePassword()
                            .closeAfterFinish()
                            .appendDeviceInfo()
                            .appendModeSetting()
                            .appendCapabilitySet()
                            .addListener(new OptionSessionCallback() {
                                @Override
                                public void onSessionListener(MonitorDevice device, final int resultCode, int message, int status) {
                                    // The view is checked again inside the runnable because it can
                                    // detach between the callback and the post.
                                    if (getView() == null) {
                                        return;
                                    }
                                    if (mHandler != null) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getView() == null) {
                                                    return;
                                                }
                                                // Reads from the callback's device, whose options
                                                // the session has just refreshed.
                                                String doublelight = device.getOptions().getIRCutMode(false);
                                                boolean supportSmart = isDoubleLightSupportSmart(device.getOptions());
                                                boolean supportIr = isDoubleLightSupportIR(device.getOptions());
                                                getView().initDoubleLight(doublelight, supportSmart, supportIr);
                                            }
                                        });
                                    }
                                }
                            })
                            .commit();
                }
            } else {
                //老版本单灯
                Integer ledChannelCount = options.getLedChannelCount();
                boolean ledEnabled = options.isLedEnabled();
                String ledProduct = options.getLedProduct();
                ledChannelCount = ledChannelCount == null ? 0 : ledChannelCount;
                ledProduct = ledProduct == null ? "" : ledProduct;
                if (getView() == null) {
                    return;
                }
                // The single-lamp path uses cached options only, with no fetch; a channel count of
                // 0 or null means brightness cannot be adjusted.
                getView().showLampLight(ledProduct, ledEnabled, ledChannelCount == 0 ? false : true);
            }
        } else {
            //切换不是手动操作
            mSwitchByHand = false;
        }
    }

    @Override
    public void turnOn() {
        MonitorDevice device = mWrapper.getDevice();
        Options options = device.getOptions();
        if (mIsDoubleLight) {
            if (mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c")
                    || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && mWrapper.isGateway()) ||
                    (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && mWrapper.isTouchNVR())) {
                // Set before commit so a channel read already in flight drops its result instead
                // of reverting the view to the old mode.
                mSwitchByHand = true;
                //白天黑夜模式
                options.newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .enableCombine(true)
                        .skipMatchExistsGettingField()
                        .setIRCutMode(DOUBLE_LIGHT_IR)
                        .enableChannelSetting(mChannel)
                        .commit();
            } else {
                // Device-wide set with no channel targeting; mSwitchByHand is left unchanged on
                // this path.
                options.newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .enableCombine(true)
                        .setIRCutMode(DOUBLE_LIGHT_IR)
                        .commit();
            }
            // The view is updated right after commit, without waiting for the outcome.
            getView().showDoubleLight(DOUBLE_LIGHT_IR);
        } else {
            //老版本单灯
            String ledProduct = options.getLedProduct();
            ledProduct = ledProduct == null ? "" : ledProduct;

            // Turns the lamp and the infrared lamp on, and re-sends the current product only when
            // it is known, so the product stays as it was.
            SetOptionSession option = options.newSetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .enableCombine(true)
                    .enableLamp(true)
                    .enableInfraredLamp(true);

            if (!TextUtils.isEmpty(ledProduct)) {
                option.setLedProduct(ledProduct);
            }
            option.commit();

            Integer ledChannelCount = options.getLedChannelCount();
            // A null or 0 channel count means no brightness control; a count of 2, for example,
            // enables it.
            boolean supportAdjust = (ledChannelCount == null || ledChannelCount == 0) ? false : true;

            getView().showLampLight(ledProduct, true, supportAdjust);
        }
    }

    @Override
    public void turnOff() {
        MonitorDevice device = mWrapper.getDevice();
        Options options = device.getOptions();
        if (mIsDoubleLight) {
            if (mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c")
                    || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && mWrapper.isGateway()) ||
                    (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && mWrapper.isTouchNVR())) {
                mSwitchByHand = true;
                //白天黑夜模式
                options.newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .enableCombine(true)
                        .skipMatchExistsGettingField()
                        .setIRCutMode(DOUBLE_LIGHT_LIGHT)
                        .enableChannelSetting(mChannel)
                        .commit();
            } else {
                options.newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .enableCombine(true)
                        .setIRCutMode(DOUBLE_LIGHT_LIGHT)
                        .commit();
            }
            getView().showDoubleLight(DOUBLE_LIGHT_LIGHT);
        } else {
            //老版本单灯
            String ledProduct = options.getLedProduct();
            ledProduct = ledProduct == null ? "" : ledProduct;

            // Same as turnOn except the lamp is switched off; the infrared lamp stays enabled.
            SetOptionSession option = options.newSetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .enableCombine(true)
                    .enableLamp(false)
                    .enableInfraredLamp(true);

            if (!TextUtils.isEmpty(ledProduct)) {
                option.setLedProduct(ledProduct);
            }
            option.commit();

            Integer ledChannelCount = options.getLedChannelCount();
            boolean supportAdjust = (ledChannelCount == null || ledChannelCount == 0) ? false : true;

            getView().showLampLight(ledProduct, false, supportAdjust);
        }
    }

    @Override
    public void auto() {
        MonitorDevice device = mWrapper.getDevice();
        Options options = device.getOptions();
        if (mIsDoubleLight) {
            if (mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c")
                    || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && mWrapper.isGateway()) ||
                    (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && mWrapper.isTouchNVR())) {
                mSwitchByHand = true;
                //白天黑夜模式
                options.newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .enableCombine(true)
                        .skipMatchExistsGettingField()
                        .setIRCutMode(DOUBLE_LIGHT_SMART)
                        .enableChannelSetting(mChannel)
                        .commit();
            } else {
                options.newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .enableCombine(true)
                        .setIRCutMode(DOUBLE_LIGHT_SMART)
                        .commit();
            }
            getView().showDoubleLight(DOUBLE_LIGHT_SMART);

        } else {
            // Switches the product to auto with the lamp on and the infrared lamp off.
            options.newSetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .enableCombine(true)
                    .setLedProduct(LIGHT_AUTO)
                    .enableLamp(true)
                    .enableInfraredLamp(false)
                    .commit();
            Integer ledChannelCount = options.getLedChannelCount();
            boolean supportAdjust = (ledChannelCount == null || ledChannelCount == 0) ? false : true;
            getView().showLampLight(LIGHT_AUTO, true, supportAdjust);
        }

    }

    @Override
    public void intelligent() {
        // Has no double-light branch, so it writes the single-lamp settings whatever
        // mIsDoubleLight holds.
        Options options = mWrapper.getDevice().getOptions();
        // Unlike the other setters, no combine is enabled.
        options.newSetSession()
                .usePassword()
                .closeAfterFinish()
                .setLedProduct(LIGHT_INTELLIGENT)
                .enableLamp(false)
                .enableInfraredLamp(true)
                .commit();

        Integer ledChannelCount = options.getLedChannelCount();
        boolean supportAdjust = (ledChannelCount != null && ledChannelCount != 0);
        getView().showLampLight(LIGHT_INTELLIGENT, true, supportAdjust);
    }

    @Override
    public void adjust(int brightness) {
        Options options = mWrapper.getDevice().getOptions();
        // Writes only LED channel 1, while init reads the first channel set among 1 to 3. The
        // value is sent as given, and the view is not updated.
        options.newSetSession()
                .usePassword()
                .closeAfterFinish()
                .setLedChannelValue(1, brightness)
                .commit();
    }

    /**
     * False in single-lamp mode. For single, battery or standalone devices, an explicit false from
     * supportIrControl rules smart out. After that, a non-empty mode list decides by containing
     * smart, so [ir, light] gives false. Null options, or a null or empty list, yield true.
     */
    private boolean isDoubleLightSupportSmart(Options options) {
        if (!isDoubleLight()) {
            return false;
        }
        if (options != null) {
            if (mWrapper.isSingleDev() || mWrapper.isBatteryDev() || mWrapper.isStandaloneDevMaybe()){
                Boolean supportIR = options.supportIrControl();
                //支持红外控制
                if (supportIR != null && !supportIR) {
                    return false;
                }
            }
            if (options.getIRCutModes() != null && !options.getIRCutModes().isEmpty()) {
                return options.getIRCutModes().contains(DOUBLE_LIGHT_SMART);
            }
        }
        return true;
    }

    /**
     * Same as the smart check without the mode list: an unknown (null) IR capability counts as
     * supported.
     */
    private boolean isDoubleLightSupportIR(Options options) {
        if (!isDoubleLight()) {
            return false;
        }
        if (options != null) {
            if (mWrapper.isSingleDev() || mWrapper.isBatteryDev() || mWrapper.isStandaloneDevMaybe()){
                Boolean supportIR = options.supportIrControl();
                //支持红外控制
                if (supportIR != null && !supportIR) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean isDoubleLight() {
        return mIsDoubleLight;
    }

    @Override
    public void selectChannel(int channelId) {
        // Negative ids are ignored and the previous channel is kept; no refresh is triggered here.
        if (channelId >= 0) {
            mChannel = channelId;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (mHandler != null) {
            // Removes pending posts so no queued runnable reaches the view after detach. Nulling
            // the handler makes later callbacks skip posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Reads the mode for mChannel. The result is applied only while the view is attached, the
     * presenter is enabled and no command has set mSwitchByHand since the last disable.
     */
    private void getCurrentChannelLightMode(Options options) {
        options.newGetSession()//获取某个通道的白天黑夜模式
                .usePassword()
                .closeAfterFinish()
                .appendModeSettingWithIRCutMode()
                .appendChannelManager(mChannel)//只有是Nvr或者网关设备才请求
                .addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice device, final int resultCode, int message, int status) {
                        // Checked on the callback's thread before posting, so a stale result never
                        // reaches the handler.
                        if (getView() == null || !mEnabled || mSwitchByHand) {
                            return;
                        }
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only resultCode 0 applies the result; other codes, or an
                                    // empty mode, leave the view as it is.
                                    if (resultCode == 0) {
                                        if (getView() == null) {
                                            return;
                                        }
                                        String doublelight = device.getOptions().getIRCutMode(false);
                                        if (!TextUtils.isEmpty(doublelight)) {
                                            boolean supportSmart;
                                            if (!mWrapper.isNVR()) {
                                                supportSmart = isDoubleLightSupportSmart(device.getOptions());
                                            } else {
                                                //NVR默认支持
                                                supportSmart = true;
                                            }
                                            getView().initDoubleLight(doublelight, supportSmart, true);
                                        }
                                    }
                                }
                            });
                        }
                    }
                })
                .commit();
    }
}
