/*
 * Presenter behind a pan-tilt-zoom control view for one device or group, chosen by the "uid_key"
 * bundle argument in setArguments. The caller must call setArguments first, then init, then
 * selectChannel; most other methods depend on the wrapper, the current camera and the PTZ object
 * those steps store. Movement, zoom, focus, speed and preset calls go to the PTZ object, and
 * screen scaling goes to the render pipe of the view's first type-0 player. Guard position
 * settings are written through an options session. The gesture-control flag and the tips flag are
 * kept per device in a preferences store. The presenter also registers with ContactBridge, so a
 * capability change can rerun the orientation and focus configuration.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.dalvafen.bussiness.device.ptz.PTZPresetCallback;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.bussiness.pojo.CaptureRequest;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.modulemain.ModuleMain;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;

import java.util.List;
import java.util.Random;

public class PTZControlPresenter extends BasePresenter<PTZControlContact.IView> implements PTZControlContact.Presenter, ContactBridge.Bridge {

    public static final String BRIDGE_TAG = "PTZ";
    public static final String BRIDGE_CHANGE_TAG = "PTZ_CHANGE";
    public static final String BRIDGE_VALUE_TAG = "PTZ_VALUE";

    // 新预置点截图请求，用于在截图回调时作关联
    protected CaptureRequest mCaptureRequest;
    private MonitorDevice mDevice;
    private Player mPlayer;
    private PTZ mPTZ;
    private RenderPipe mRenderPipe;
    private DeviceWrapper mWrapper;
    private int mCurrentChannel;
    private MonitorCamera mCamera;
    /**
     * Starts at -1, which differs from any channel set by selectChannel, so the first
     * loadPresetIfChanged call passes its channel check.
     */
    private int mLastChannelOfPresetLoaded = -1;

    /**
     * Null means the flag has not been read from preferences yet; isPtzGestureEnable fills it on
     * first use.
     */
    private Boolean mPtzGestureEnable = null;

    /**
     * Created lazily by getSettingManager and cleared in onDetach, so a later use after detach
     * builds a new instance.
     */
    private SettingSharePreferencesManager _mSettingManager;

    @Override
    public void setArguments(Bundle bundle) {
        // The serial is looked up first among devices and then among groups, so it must match one
        // of the two; getDevice is called on the result without a null check.
        String sn = bundle.getString("uid_key");
        mWrapper = DeviceListManager.getDefault().findDevice(sn);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(sn);
        }
        mDevice = mWrapper.getDevice();
    }

    @Override
    protected void init() {
        // The event callback is registered before any other setup so that self-check results reach
        // the view while it is attached.
        if (mDeviceEventCallback != null) {
            mDevice.registerEventCallback(mDeviceEventCallback);
        }

        // Battery devices that are not a group, Lv, Tuya, touch NVR or gateway lose the PTZ adjust
        // function in the view.
        if (mWrapper != null && !mWrapper.isGroup() && !mWrapper.isLvDevice() && !mWrapper.isTuyaDevice() &&
                !mWrapper.isTouchNVR() && !mWrapper.isGateway() && mWrapper.isBatteryDev()) {
            getView().unbindPTZAdjustFunction();
        }

        // The players are matched by the hash of the view's GL surface, and only the first player
        // of type 0 supplies the render pipe used by the scale methods and by isPanoramaDevice.
        for (Player player : mDevice.getAttachPlayers(getView().getGLSurfaceView().hashCode())) {
            if (player.getType() == 0) {
                mRenderPipe = player.getCurrentRender();
                break;
            }
        }

        ContactBridge.register(this);

        configPTZOrientation();

        configPTZAdjust();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mDeviceEventCallback != null) {
            mDevice.unregisterEventCallback(mDeviceEventCallback);
        }

        // Dropping the preferences manager here makes getSettingManager build a new one on the
        // next use.
        _mSettingManager = null;

        ContactBridge.unregister(this);
    }

    private DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {


        @Override
        public void onPTZSelfCheckBack(String fromUser, int stepValue, int action) {
            super.onPTZSelfCheckBack(fromUser, stepValue, action);
            if(getView()!=null){
                getView().showHideSelfCheck(false);
            }
        }

        @Override
        public int onRegisterParamGet() {
            return 8;
        }
    };

    @Override
    public void selectChannel(int channel) {
        // The channel is stored even when the device has no camera for it; in that case mCamera
        // becomes null and mPTZ keeps its previous value.
        mCurrentChannel = channel;
        mCamera = mDevice.getCamera(channel);
        if (mCamera == null) {
            return;
        }

        mPTZ = mCamera.getPTZ();
    }

    @Override
    public void configSpeed() {
        if (mPTZ != null) {
            int value = mPTZ.getSpeed();
            // Rounds the device speed up to one of the dialog's levels 3, 6 or 8; for example a
            // speed of 5 shows as 6 and 7 shows as 8, while values above 8 pass through unchanged.
            if (value <= 3) {
                value = 3;
            } else if (value <= 6) {
                value = 6;
            } else if (value <= 8) {
                value = 8;
            }
            getView().updateSpeedDialog(value);
        }
    }

    @Override
    public void moveLeft() {
        if (mPTZ != null) {
            mPTZ.moveLeft();
        }
    }

    @Override
    public void moveRight() {
        if (mPTZ != null) {
            mPTZ.moveRight();
        }
    }

    @Override
    public void moveUp() {
        if (mPTZ != null) {
            mPTZ.moveUp();
        }
    }

    @Override
    public void moveDown() {
        if (mPTZ != null) {
            mPTZ.moveDown();
        }
    }

    @Override
    public void zoomIn() {
        if (mPTZ != null) {
            mPTZ.zoomIn();
        }
    }

    @Override
    public void zoomOut() {
        if (mPTZ != null) {
            mPTZ.zoomOut();
        }
    }

    @Override
    public void focusNear() {
        if (mPTZ != null) {
            mPTZ.focusNear();
        }
    }

    @Override
    public void focusFar() {
        if (mPTZ != null) {
            mPTZ.focusFar();
        }
    }

    @Override
    public void scaleIn(float... timeScope) {
        if (mRenderPipe != null) {
            mRenderPipe.scaleScreen(1, timeScope);
        }
    }

    @Override
    public void scaleOut(float... timeScope) {
        if (mRenderPipe != null) {
            mRenderPipe.scaleScreen(0, timeScope);
        }
    }

    @Override
    public void scaleStop() {
        if (mRenderPipe != null) {
            mRenderPipe.scaleScreen(-1);
        }
    }

    @Override
    public void setSpeed(int speed) {
        if (mPTZ != null) {
            mPTZ.setupSpeed(speed);
        }
    }

    @Override
    public void stop() {
        if (mPTZ != null) {
            mPTZ.stop();
        }
    }

    @Override
    public void loadPresetIfChanged() {
        // 如果通道号未发生变化，无需重新加载
        if (mPTZ != null && mCamera != null && mLastChannelOfPresetLoaded != mCurrentChannel) {
            final String prefix = getDeviceMediaKey() + "_" + mCamera.getChannel();
            // Presets that are already cached are shown at once; otherwise they load
            // asynchronously, and the view is updated only on success and only if it is still
            // attached when the callback runs.
            if (mPTZ.isPresetLoaded()) {
                getView().showPresetResult(mPTZ.getPresets(), prefix);
            } else {
                mPTZ.loadPresets(new PTZPresetCallback() {
                    @Override
                    public void onPresetAvailable(boolean result) {
                        if (result) {
                            PTZControlContact.IView iView = getView();
                            if (iView != null) {
                                iView.showPresetResult(mPTZ.getPresets(), prefix);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void go(int position) {
        if (mPTZ != null) {
            mPTZ.go(position);
        }
    }

    @Override
    public void addPreset(int position) {
        if (mPTZ != null) {
            mPTZ.addPreset(position);
        }
    }

    @Override
    public PTZPreset addPreset(String name) {
        PTZPreset preset = null;
        if (mPTZ != null) {
            preset = mPTZ.addPreset(name);
        }
        return preset;
    }

    @Override
    public int getPresetSize() {
        int size = 0;
        if (mPTZ != null) {
            List<PTZPreset> presets = mPTZ.getPresets();
            if (presets != null) {
                size = presets.size();
            }
        }
        return size;
    }

    @Override
    public void removePreset(int position) {
        if (mPTZ != null) {
            mPTZ.removePreset(position);
        }
    }

    @Override
    public int genNextPresetPosition() {
        // Returns 0 when no PTZ object is available, otherwise the first preset position the PTZ
        // reports as unused.
        int index = 0;
        if (mPTZ != null) {
            index = mPTZ.genNextNotExistPosition();
        }
        return index;
    }

    @Override
    public void capture4Preset() {
        // OneNet devices never capture preset images.
        if (mWrapper.isOneNetDevice()) {
            return;
        }
        initPlayer();
        if (mPlayer != null) {
            // The image name combines media key, channel and the next free preset position, so the
            // capture for media key "123", channel 2 and position 5 is stored as "123_2_5.jpeg".
            int newIndex = genNextPresetPosition();
            String path = FileUtil.getPresetImage(getDeviceMediaKey() + "_" + mCamera.getChannel() + "_" + newIndex + ".jpeg");
            mCaptureRequest = new CaptureRequest(path);
            // The request code is a random number from 1 to 65536; the capture callback registered
            // in initPlayer only handles a result whose code matches this request.
            mCaptureRequest.code = new Random().nextInt(65536) + 1;
            mCaptureRequest.type = 0;
            mPlayer.capture(path, mCaptureRequest.code, mCurrentChannel);
        }
    }

    @Override
    public boolean checkPresetNameExit(String name) {
        // An empty or null name, a missing PTZ or an empty preset list all count as not taken.
        if (mPTZ == null || TextUtils.isEmpty(name)) {
            return false;
        }

        List<PTZPreset> presetList = mPTZ.getPresets();
        if (presetList == null || presetList.isEmpty()) {
            return false;
        }

        for (PTZPreset preset : presetList) {
            if (name.equals(preset.getName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isPresetEmpty() {
        boolean empty = true;
        if (mPTZ != null) {
            List<PTZPreset> presets = mPTZ.getPresets();
            if (presets != null && !presets.isEmpty())
                empty = false;
        }
        return empty;
    }

    @Override
    public String getEseeId() {
        // For groups this reads the UID of the current camera's parent device, so selectChannel
        // must already have set mCamera.
        return getRealWrapper().getUID();
    }

    @Override
    public boolean isSupportGuardPosition() {
        DeviceWrapper wrapper = mWrapper;
        Options options = wrapper.getDevice().getOptions(mCurrentChannel);
        // The guard feature counts as supported only when the channel's options report a guard
        // enable value at all, whether true or false.
        return options.getGuardEnable() != null;
    }

    @Override
    public boolean isGuardEnable() {
        DeviceWrapper wrapper = mWrapper;
        return wrapper.getDevice().getOptions(mCurrentChannel).getGuardEnable();
    }

    @Override
    public int getGuardIndex() {
        DeviceWrapper wrapper = mWrapper;
        Integer index = wrapper.getDevice().getOptions(mCurrentChannel).getGuardIndex();
        // A missing guard index is reported as -1.
        return index == null ? -1 : index;
    }

    @Override
    public void settingGuard(boolean enable, int index) {
        sendGuardPosition(enable, index);
    }

    @Override
    public boolean isSupportCruise() {
        //全景设备不显示巡航功能
        return !isPanoramaDevice() && mDevice.getOptions(mCurrentChannel).getPTZCruiseMode(false) != null;
    }

    @Override
    public boolean isSupportSelfCheck() {
        Options options = mWrapper.getDevice().getOptions(mCurrentChannel);
        // Self-check needs a non-panorama device whose options exist and explicitly report PTZ
        // support, and Lv devices are always excluded.
        return !isPanoramaDevice() && options != null && options.supportPTZ() != null && options.supportPTZ() && !mWrapper.isLvDevice();
    }

    @Override
    public boolean isSingleDev() {
        return !mWrapper.isGroup() && mWrapper.getChannelCount() == 1;
    }

    @Override
    public boolean isCChipDevice() {
        return getRealWrapper().isCChipDevice();
    }

    @Override
    public void selfCheck() {
        // The camera is looked up again rather than using mPTZ, and the indicator is shown only
        // when the current channel has a camera.
        MonitorCamera currentCamera = mDevice.getCamera(mCurrentChannel);
        if(currentCamera!=null){
            PTZ ptz = currentCamera.getPTZ();
            ptz.selfCheck();
            getView().showHideSelfCheck(true);
        }
    }

    @Override
    public void speedLevelSetting() {
        if(getView()!=null){
            getView().showSpeedLevelDialog();
        }
    }

    @Override
    public void setPtzGestureEnable() {
        // Toggles the cached value without forcing a reload, then saves it per device UID and
        // tells the view.
        mPtzGestureEnable = !isPtzGestureEnable(false);
        getSettingManager().setDeviceEnablePtzGesture(getEseeId(), mPtzGestureEnable);
        getView().updatePtzGesture(mPtzGestureEnable);
    }

    @Override
    public boolean isPtzGestureEnable(boolean forceReload) {
        // Preferences are read only on first use or when forceReload is set; otherwise the cached
        // value is returned.
        if (mPtzGestureEnable == null || forceReload) {
            mPtzGestureEnable = getSettingManager().isDeviceEnablePtzGesture(getEseeId());
        }
        return mPtzGestureEnable;
    }

    @Override
    public void neverTipsGestureEnable() {
        // Storing false for the tips alert means isNeverTipsGesture, which inverts the stored
        // flag, will return true afterwards.
        getSettingManager().setAlertPtzGestureTips(mWrapper.getUID(), false);
    }

    @Override
    public boolean isNeverTipsGesture() {
        return !getSettingManager().isAlertPtzGestureTips(mWrapper.getUID());
    }

    @Override
    public boolean isMultiChannelDevice() {
        // Devices that report several channels but are flagged multi-on-single do not count as
        // multi-channel.
        return mWrapper.getChannelCount() > 1 && !mWrapper.isMultiOnSingle();
    }

    private boolean isPanoramaDevice() {
        boolean isPanoramaDevice = false;// 判断是否是全景设备
        // NVR, demo and group wrappers are never treated as panorama devices.
        if (!mWrapper.isNVR() && !mWrapper.isDemo() && !mWrapper.isGroup()) {//NVR不支持全景
            String model = mWrapper.getModel();
            if (model != null) {
                // A known model matches by its prefix or by the wrapper's own panorama flag; only
                // when the model is null does the render pipe's display mode decide, with any
                // non-zero mode counting as panorama.
                if (model.startsWith("PO")
                        || model.startsWith("P1")
                        || model.startsWith("P2")
                        || model.startsWith("P3")
                        || model.startsWith("P4")
                        || model.startsWith("P6")
                        || mWrapper.isPanoramaDev()) {
                    isPanoramaDevice = true;
                }
            } else if (mRenderPipe != null) {
                int displayMode = mRenderPipe.getDisplayMode();
                if (displayMode != 0) {
                    isPanoramaDevice = true;//非默认显示模式时视为全景设备
                }
            }
        }
        return isPanoramaDevice;
    }

    private void initPlayer() {
        // The player and its capture callback are set up once; after that mPlayer is non-null and
        // no further callback is added.
        if (mPlayer == null) {
            for (Player player : mDevice.getAttachPlayers(getView().getGLSurfaceView().hashCode())) {
                if (player.getType() == 0) {
                    mPlayer = player;
                    break;
                }
            }

            if (mPlayer != null) {
                mPlayer.addCaptureCallback(new CaptureCallback() {
                    @Override
                    public void onCapture(boolean success, int channel, int requestCode) {
                        // Only the pending preset request is handled, and it is cleared after the
                        // view is notified so that a repeated callback with the same code does
                        // nothing.
                        if (mCaptureRequest != null && mCaptureRequest.is(requestCode)) {
                            if (getView() != null) {
                                getView().showNewPresetCapture(success,
                                        mCaptureRequest.getAbsolutePath());
                            }
                            mCaptureRequest = null;
                        }
                    }
                });
            }
        }
    }

    private String getDeviceMediaKey() {
        String key;
        DeviceWrapper target = getRealWrapper();
        // IP/DDNS devices are keyed by the numeric device id of mWrapper, and all others by the
        // eseeid of the real wrapper, so groups use the id of the current camera's parent device.
        if (target.isIPDDNSDev()) {
            key = String.valueOf(mWrapper.getInfo().getDevice_id());
        } else {
            key = target.getInfo().getEseeid();
        }
        return key;
    }

    private DeviceWrapper getRealWrapper() {
        DeviceWrapper wrapper;
        if (mWrapper.isGroup()) {// 多通道设备
            // For groups the real device wrapper is the extra object of the current camera's
            // parent device, so this relies on mCamera being set.
            wrapper = (DeviceWrapper) mCamera.getParentDevice().getExtra();
        } else {
            wrapper = mWrapper;
        }
        return wrapper;
    }

    private void sendGuardPosition(boolean enable, int index) {
        DeviceWrapper wrapper = mWrapper;
        MonitorDevice device = wrapper.getDevice();
        Options options = device.getOptions(mCurrentChannel);
        DeviceWrapper target = mWrapper;
        if (target == null) {
            return;
        }
        SetOptionSession session = options.newSetSession();
        // The current stay time and schedule are read back and sent unchanged, so only the enable
        // flag and the index change; the boxed schedule array is copied into an int array for the
        // session.
        int stay = options.getGuardStay();
        Integer[] schedules = options.getGuardSchedule();
        int schedule[] = new int[schedules.length];
        int i = 0;
        for (Integer temp : schedules) {
            schedule[i++] = temp;
        }
        session.enableGuardPosition(enable)
                .closeAfterFinish()
                .usePassword()
                .setGuardIndex(index)
                .setGuardStay(stay)
                .setGuardSchedule(schedule)
                .enableCombine(true)
                .addListener(
                        (monitorDevice, resultGroup, alarmSrc, setParams) -> {
                            // A result group of 0 is treated as success, and only then, with a
                            // view still attached, are PTZ options fetched again and the view
                            // updated.
                            if (resultGroup == 0) {
                                if (getView() != null) {
                                    refreshPtzData();
                                    getView().updatePtzGuard(index, enable);
                                }
                            }
                        })
                .commit();
    }

    private void refreshPtzData() {
        Options options = mWrapper.getDevice().getOptions(mCurrentChannel);
        DeviceWrapper target = mWrapper;
        if (target == null) {
            return;
        }
        // Requests fresh PTZ manager data for the channel's options after a guard change; nothing
        // here reads the result.
        options.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendPtzManager()
                .commit();
    }

    private SettingSharePreferencesManager getSettingManager() {
        if (_mSettingManager == null) {
            Context context = ModuleMain.getInstance().getAppContext();
            // Preferences use the "setting" store under the module's application context.
            _mSettingManager = new SettingSharePreferencesManager(context, "setting");
        }

        return _mSettingManager;
    }

    private void configPTZOrientation() {
        if (getView() == null) {
            return;
        }

        // Only single-channel devices that are neither groups nor demos get an orientation layout
        // from the device-level PTZ capability.
        if (!mWrapper.isGroup() && !mWrapper.isDemo() && mWrapper.getChannelCount() == 1) {
            int orientation = mWrapper.getDevice().getOptions().getPTZCapability();

            // Capability 2 sets up horizontal-only control and 1 sets up vertical-only control,
            // while 3 and any other value leave the view as it is.
            switch (orientation) {
                case 3:
                    break;
                case 2:
                    getView().configHorizontalPTZ();
                    break;
                case 1:
                    getView().configVerticalPTZ();
                    break;
            }
        }
    }

    private void configPTZAdjust() {
        if (getView() == null) {
            return;
        }

        // Lv devices always report focus adjust as unsupported, whatever their options say.
        if (mWrapper.isLvDevice()) {
            getView().notSupportPTZAF();
            return;
        }

        if (mWrapper.isSingleDev() || mWrapper.isBatteryDev()
                || mWrapper.isStandaloneDevMaybe()) {
            // Focus adjust is marked unsupported only when the options explicitly report false; a
            // null value leaves the view unchanged.
            Boolean supportAF = mWrapper.getDevice().getOptions().supportAF();
            if (supportAF != null && !supportAF) {
                getView().notSupportPTZAF();
            }
        }
    }

    @Override
    public Object onContactAvailable(Bundle data) {
        configPTZOrientation();

        configPTZAdjust();
        return null;
    }

    @Override
    public String bridgeTag() {
        // The bridge matches this presenter by "ptz_support_change", not by any of the BRIDGE_
        // constants declared above.
        return "ptz_support_change";
    }

    @Override
    public void setEnabled(boolean enabled) {

    }
}
