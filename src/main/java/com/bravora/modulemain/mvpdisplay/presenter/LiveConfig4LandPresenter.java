/*
 * Decides which live-view functions the view binds (PTZ, full screen, light, talk or call,
 * definition, panorama) for a device or group, from the wrapper type, the per-channel scene cache
 * and the device options. init registers this presenter on ContactBridge under the tag
 * ptz_support_change, and onDetach unregisters it, so PTZ can be rebound whenever that support
 * changes. configFunction applies device-wide choices; selectChannel records the channel and
 * re-applies the per-channel ones. mIsDoubleLight changes only during these light checks, so
 * supportDoubleLight reports the latest pass.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulemain.mvpdisplay.contact.LiveConfig4LandContact;

public class LiveConfig4LandPresenter extends BasePresenter<LiveConfig4LandContact.IView> implements LiveConfig4LandContact.Presenter, ContactBridge.Bridge {
    private DeviceWrapper mWrapper;
    /**
     * Starts at 0 and is replaced by selectChannel with no range check.
     */
    private int mChannel = 0;
    private MonitorDevice mDevice;
    private boolean mIsDoubleLight;

    public static final String DOUBLE_LIGHT_IR = "ir";
    public static final String DOUBLE_LIGHT_LIGHT = "light";
    public static final String DOUBLE_LIGHT_SMART = "smart";

    @Override
    public void setArguments(Bundle args) {
        String uId = args.getString("uid_key");
        mWrapper = DeviceListManager.getDefault().findDevice(uId);
        if (mWrapper == null) {
            // Falls back to the group list, so the same uid key serves both single devices and
            // groups.
            mWrapper = GroupListManager.getDefault().findGroup(uId);
        }
        mDevice = mWrapper.getDevice();
    }

    @Override
    protected void init() {
        ContactBridge.register(this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        ContactBridge.unregister(this);
    }

    @Override
    public void selectChannel(int channelId) {
        mChannel = channelId;
        configFunctionWhenChannelChanged(channelId);
    }

    @Override
    public void configFunction() {
        DisplayOption cache = mWrapper.getDisplay().getCache();
        // PTZ is considered for standalone devices, groups, NVRs, touch NVRs, gateways, or any
        // wrapper whose cache reports PTZ support.
        boolean needCheckPTZ = mWrapper.isStandaloneDevMaybe() || mWrapper.isGroup() || mWrapper.isTouchNVR() || mWrapper.isNVR()
                || cache.isSupportPTZ()
                || mWrapper.isGateway();
        if (needCheckPTZ) {
            if (mWrapper.isStandaloneDevMaybe()) {
                // Standalone devices bind PTZ only when the channel 0 scene is 0 or less; other
                // qualifying types always bind it.
                if (cache.getScene(0) <= 0) {
                    getView().bindPTZFunction();
                }
            } else {
                getView().bindPTZFunction();
            }
            // Then unbinds again for LV devices, or for IP/DDNS devices with one channel and an
            // empty serial id, unless the cache reports PTZ support.
            boolean needUnBindPTZ = mWrapper.isLvDevice() || ((mWrapper.isIPDDNSDev() && (mWrapper.getChannelCount() == 1 && TextUtils.isEmpty(mWrapper.getInfo().getSerial_id()))));
            if (needUnBindPTZ) {
                if (!cache.isSupportPTZ()) {
                    getView().unbindPTZFunction();
                }
            }
        }
        boolean isSingleChannelDev = mWrapper.getChannelCount() == 1;
        if (isSingleChannelDev) {
            // Full screen is bound only for single-channel wrappers whose current-channel scene is
            // 0 or less.
            if (cache.getScene(mChannel) <= 0) {
                getView().bindFullScreenFunction();
            }
        }
        // Option-based functions wait until the options report isGot. Light, PTZ and battery
        // checks skip groups.
        if (mDevice.getOptions().isGot()) {

            if (!mWrapper.isGroup()) {
                initLightFunction(mDevice);
                initPTZFunction();
                initBatteryIndicator(mDevice);
            }
            //判断NVR版本为  0208090C 以上才支持双光
            if (mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c")) {
                // Binds light but never unbinds it here, so an earlier binding from
                // initLightFunction stays.
                if (mDevice.getOptions().isSupportLightControl(mChannel)) {
                    getView().bindLightFunction();
                }
            }
        }


    }

    @Override
    public Object onContactAvailable(Bundle bundle) {

        if (getView() != null) {
            // The bundle is ignored; PTZ is re-read from the display cache and the call returns
            // null.
            boolean support = mWrapper.getDisplay().getCache().isSupportPTZ();
            if (support) {
                getView().bindPTZFunction();
            } else {
                getView().unbindPTZFunction();
            }
        }
        return null;
    }

    @Override
    public String bridgeTag() {
        return "ptz_support_change";
    }

    @Override
    public boolean supportDoubleLight() {
        // NVRs at or above the version, and every touch NVR, report true whatever the light checks
        // set.
        if ((mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c")) || mWrapper.isTouchNVR()) {
            //NVR版本为  0208090C 以上或触屏NVR支持双光
            return true;
        }
        return mIsDoubleLight;
    }

    @Override
    public boolean isSingleChannel() {
        return mWrapper.getChannelCount() == 1;
    }

    @Override
    public int getCurrentChannel() {
        return mChannel;
    }

    @Override
    public boolean isSupportTwoWayTalk() {
        // Groups, demos and multi-channel wrappers never offer two-way talk; otherwise the device
        // options decide.
        if (mWrapper.isGroup() || mWrapper.isDemo() || mWrapper.getChannelCount() > 1) {
            return false;
        }

        return mDevice.getOptions().supportTwoWayTalk();
    }

    @Override
    public boolean isMultiChannelDevice() {
        // Multi-channel wrappers flagged multi-on-single count as single here.
        return mWrapper.getChannelCount() > 1 && !mWrapper.isMultiOnSingle();
    }

    @Override
    public boolean canSwitchDefinition() {
        return mWrapper != null && !mWrapper.isLvDevice();
    }

    @Override
    public boolean isSupportPreset() {
        return !mWrapper.isOneNetDevice();
    }


    private void initLightFunction(MonitorDevice device) {
        // For flagged gateways and touch NVRs, per-channel light control alone decides both the
        // binding and the double-light mode, then returns early.
        if ((ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && mWrapper.isGateway()) || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && mWrapper.isTouchNVR())) {
            boolean isSupportLight = device.getOptions().isSupportLightControl(mChannel);
            if (isSupportLight) {
                mIsDoubleLight = true;
                getView().bindLightFunction();
            } else {
                mIsDoubleLight = false;
                getView().unbindLightFunction();
            }
            return;
        }
        String mode = device.getOptions().getIRCutMode(false);
        Integer lightControl = device.getOptions().getLightControl();
        String ledProduct = device.getOptions().getLedProduct();
        Integer ledChannelCount = device.getOptions().getLedChannelCount();
        Boolean supportIr = device.getOptions().supportIrControl();
        // Double light needs lightControl present and not 2, and a mode of ir, smart or light; for
        // example, 1 with smart qualifies, while 2 does not. An explicit false from
        // supportIrControl then leaves light unbound.
        if (!(lightControl == null || lightControl == 2 || mode == null
                || (!mode.equals(DOUBLE_LIGHT_IR) && !mode.equals(DOUBLE_LIGHT_SMART) && !mode.equals(DOUBLE_LIGHT_LIGHT)))) {
            //支持红外控制
            if (supportIr == null || supportIr) {
                mIsDoubleLight = true;
                getView().bindLightFunction();

            }
        } else {
            // Otherwise a single lamp binds when the product is known and the count is null or at
            // least 0, or when the product is null and the count is above 0; a null product with
            // count 0 binds nothing. mIsDoubleLight is left unchanged when nothing binds.
            if ((ledProduct != null && (ledChannelCount == null || ledChannelCount > -1))
                    || (ledProduct == null && ledChannelCount != null && ledChannelCount > 0)) {
                mIsDoubleLight = false;
                getView().bindLightFunction();
            }
        }
    }


    private void initPTZFunction() {
        //初始化云台功能
        final Boolean ptz = mDevice.getOptions().supportPTZ();
        // Only an explicit false unbinds; an unknown value leaves PTZ as it is.
        if (ptz != null && !ptz) {
            getView().unbindPTZFunction();
        }
    }

    private void initBatteryIndicator(MonitorDevice device) {
    }

    private void configFunctionWhenChannelChanged(int channelId) {
        DisplayOption cache = mWrapper.getDisplay().getCache();
        int scene = cache.getScene(channelId);

        //demo检查
        if (mWrapper.isDemo()) {
            // A demo whose scene is 0 or less returns before the definition and panorama checks;
            // demos never bind talk or call.
            if (scene <= 0) {
                return;
            }
        } else {

            //双向对话检查
            boolean supportTwoWayTalk = isSupportTwoWayTalk();
            // Two-way talk binds the communication function; otherwise a plain call function is
            // bound.
            if (supportTwoWayTalk) {
                getView().bindCommunicationFunction();
            } else {
                getView().bindCallFunction();
            }
        }

        //全景/分辨率功能检查
        if (mWrapper.isGateway() || mWrapper.isTouchNVR()) {
            getView().unbindPanoramaFunction();
            getView().bindDefinitionFunction();
            if (mWrapper.isGateway()) {
                getView().bindPTZFunction();
            }
            // This branch tests only the gateway flag, for both gateways and touch NVRs.
            if (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT) {
                boolean isSupportLight = mDevice.getOptions().isSupportLightControl(mChannel);
                if (isSupportLight) {
                    mIsDoubleLight = true;
                    getView().bindLightFunction();
                } else {
                    mIsDoubleLight = false;
                    getView().unbindLightFunction();
                }
            }
        } else {
            // Non-panorama wrappers that are groups or have a scene of 0 or less get definition;
            // everything else gets panorama.
            if ((!mWrapper.isPanoramaDev() && (mWrapper.isGroup() || scene <= 0))) {
                //检查通道是否多通道
                if (mWrapper.getChannelCount() > 1) {
                    // Multi-channel wrappers also rebind light for the new channel, without
                    // touching mIsDoubleLight.
                    getView().bindDefinitionFunction();
                    //判断NVR版本为  0208090C 以上才支持双光
                    if (mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c")
                            || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && mWrapper.isTouchNVR())
                            || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && mWrapper.isGateway())) {
                        if (mDevice.getOptions().isSupportLightControl(mChannel)) {
                            getView().bindLightFunction();
                        } else {
                            getView().unbindLightFunction();
                        }
                    }

                } else {
                    getView().bindDefinitionFunction();
                }
            } else {
                getView().bindPanoramaFunction();
            }
        }

    }
}
