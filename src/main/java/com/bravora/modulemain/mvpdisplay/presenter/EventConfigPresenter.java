/*
 * Presenter for a playback and event display screen, which decides from a device or group wrapper
 * which view features to bind and where to route the user. setArguments must run first, because
 * almost every other method uses mWrapper and mDevice without checking for null. selectChannel
 * drives the per-channel setup: channel switching, then panorama and cruise, then cloud service
 * and fast replay, then play mode. The cloud store and cloud migrate actions first ask the server
 * whether buying is allowed, then wait for the device to connect before routing. Per-channel
 * lookups go through getRealWrapper and convert mChannel to the real device's channel index with
 * indexOf.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.device.pojo.DeviceDetailInfo;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.utils.DisplayODMUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

public class EventConfigPresenter extends BasePresenter<EventConfigContact.IView> implements EventConfigContact.Presenter{
    /**
     * Wrapper found by the "uid_key" extra; it may be a single device or a group of cameras taken
     * from other devices.
     */
    private DeviceWrapper mWrapper;
    /**
     * Device of mWrapper; mChannel indexes its camera list, which for a group holds cameras owned
     * by other devices.
     */
    private MonitorDevice mDevice;
    /**
     * Value of the "from" extra; only configPlayMode reads it, where 7 forces mode 1 and 4 or 5
     * check the cached play type.
     */
    private int mFromType;
    /**
     * Stays -1 until selectChannel stores a selection, and the per-channel methods below pass it
     * straight to getCamera.
     */
    private int mChannel = -1;
    /**
     * Created lazily by checkSettingManager, so every method that reads it calls that first.
     */
    private SettingSharePreferencesManager mSettingManager;

    @Override
    public void setArguments(Bundle bundle) {
        // The device list is searched before the group list; the uid must match one of them,
        // because getDevice is called on the result without a null check.
        String uid = bundle.getString("uid_key");
        mFromType = bundle.getInt("from");
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(uid);
        }
        mDevice = mWrapper.getDevice();
    }

    @Override
    public void selectChannel(int channelIndex) {
        // Stored before configuring, since getRealWrapper callers, configPanoramaFunction and
        // configPlayMode all read mChannel rather than the argument.
        mChannel = channelIndex;
        configFunctionWhenChannelChanged(mChannel);
    }

    @Override
    public void configFunction() {
        //标识颜色
        getView().setEventBlockColor(1, DisplayODMUtil.getTimingRecordColor());
        getView().setEventBlockColor(2, DisplayODMUtil.getMotionRecordColor());

        if (mWrapper.isOneNetDevice()){
            getView().unbindDownloadVideoFunction();
        }
        //4:3画面
        if (mWrapper.getDisplay().getCache().getAspectMode() == 1) {
            getView().updateAspect(1.3333334F);
        }
    }

    @Override
    public void configDownloadFunction(boolean isPlayback) {
        // For devices other than Lv devices, the download binding is left as it is, whatever the
        // playback state.
        if (!mWrapper.isLvDevice()) {
            return;
        }
        if (isPlayback){
            getView().bindDownloadVideoFunction();
        }else{
            getView().unbindDownloadVideoFunction();
        }
    }

    /**
     * 进入云存储前检查设备是否已被绑定，且在线。
     */
    @Override
    public void gotoCloudStoreIfCan() {
        // Only groups get the offline pre-check here; a single device goes straight to the server
        // check.
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        /*离线的组合设备，无法购买云存储*/
        if (mWrapper.isGroup() && deviceWrapper.isLookAsOffline()){
            getView().showToast(SrcStringManager.SRC_cloud_offline_device_not_buy);
            return;
        }
        getView().showLoadingDialog();
        // The result arrives asynchronously: code 1 carries a Boolean meaning buying is allowed,
        // code -2 carries an int server error code, and any other code is shown as a network
        // anomaly.
        deviceWrapper.getCloud().checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(Integer code, Object other, IOException e) {
                // The view may have been detached by the time the server answers, so nothing is
                // touched then.
                if (getView() == null || getContext() == null) {
                    return;
                }
                getView().hideLoadingDialog();
                if (code == 1) {
                    boolean can = (boolean) other;
                    if (can) {
                        checkConnect(true);
                    } else {
                        getView().showToast(SrcStringManager.SRC_device_bound_unbindAndRetry);
                    }
                } else {
                    if (code == -2){
                        int error = (int) other;
                        getView().showToast(ServerErrorCodeToString.getBackString(getContext(), error));
                    }else {
                        getView().showToast(SrcStringManager.SRC_cloud_network_anomalies);
                    }
                }
            }
        });
    }

    @Override
    public void gotoCloudMigrateIfCan() {
        // Same server check and result handling as gotoCloudStoreIfCan, but with no group offline
        // pre-check, and it ends in migration instead of the store.
        getView().showLoadingDialog();
        getRealWrapper(mChannel).getCloud().checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(Integer code, Object other, IOException e) {
                if (getView() == null || getContext() == null) {
                    return;
                }
                getView().hideLoadingDialog();
                if (code == 1) {
                    boolean can = (boolean) other;
                    if (can) {
                        checkConnect(false);
                    } else {
                        getView().showToast(SrcStringManager.SRC_device_bound_unbindAndRetry);
                    }
                } else {
                    if (code == -2){
                        int error = (int) other;
                        getView().showToast(ServerErrorCodeToString.getBackString(getContext(), error));
                    }else {
                        getView().showToast(SrcStringManager.SRC_cloud_network_anomalies);
                    }
                }
            }
        });
    }


    private void gotoCloudStore() {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        MonitorCamera channel = mDevice.getCamera(mChannel);
        // Converts the group-level index into the index on the real device; for example, if a
        // group's camera 0 is channel 3 of an NVR, mChannel is 0 and channelIndex is 3.
        int channelIndex = wrapper.getDevice().indexOf(channel);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("channel", channelIndex);
        //来源
        bundle.putInt("from", 10);
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03")
                .with(bundle)
                .go(getContext());
    }

    private void gotoCloudMigrate(){
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        // Only the uid is passed, so migration works on the whole device rather than one channel.
        Router.build("com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2")
                .with("uid_key", wrapper.getUID())
                .go(getContext());
    }

    /**
     * gotoStore picks the destination once the device is reachable: true opens the cloud store,
     * false opens cloud migration.
     */
    private void checkConnect(boolean gotoStore) {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        MonitorCamera channel = mDevice.getCamera(mChannel);
        MonitorDevice device = wrapper.getDevice();
        int channelIndex = device.indexOf(channel);
        boolean isConnected = device.isConnected(channelIndex);
        // An already connected channel navigates at once, with no loading dialog and no callback.
        if (isConnected) {
            if (gotoStore){
                gotoCloudStore();
            }else {
                gotoCloudMigrate();
            }
            return;
        }
        getView().showLoadingDialog();
        //监听设备连接状态
        device.registerEventCallback(new DeviceEventCallback() {
            @Override
            public void onConnectChanged(MonitorDevice changedDevice, int status, int arg) {
                super.onConnectChanged(changedDevice, status, arg);
                if (getView() == null){
                    return;
                }
                switch (status) {
                    case 6:
                        getView().hideLoadingDialog();
                        device.unregisterEventCallback(this);
                        if (gotoStore){
                            gotoCloudStore();
                        }else {
                            gotoCloudMigrate();
                        }
                        break;
                    case 2:
                    case 9:
                    case 11:
                    case 12:
                        getView().hideLoadingDialog();
                        //离线
                        if (gotoStore){
                            getView().showToast(SrcStringManager.SRC_cloud_offline_device_not_buy);
                        }else {
                            getView().showToast(SrcStringManager.SRC_Playback_migrate_device_offline);
                        }
                        device.unregisterEventCallback(this);
                        break;
                    case 10:
                        getView().hideLoadingDialog();
                        getView().showToast(SrcStringManager.SRC_password_errorAndRetry_again);
                        device.unregisterEventCallback(this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public int onRegisterParamGet() {
                return 1;
            }
        });

        // The callback is registered before connect is called so the status change cannot be
        // missed; if a connection is already in progress, its result reaches the same callback and
        // no second attempt is started.
        if (!device.isConnecting(channelIndex)) {
            //发起连接
            device.connect(channelIndex);
        }
    }

    @Override
    protected void init() {

    }


    @Override
    public Bundle configDownloadPage(boolean isLocalVideo, long selectTime) {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        MonitorCamera channel = mDevice.getCamera(mChannel);
        int channelIndex = wrapper.getDevice().indexOf(channel);
        Bundle bundle = new Bundle();
        // Download type 0 is local video and 1 is cloud video, and selectTime is the moment the
        // page should open on.
        bundle.putInt("key_download_type", isLocalVideo ? 0 : 1);
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("channel", channelIndex);
        bundle.putLong("key_select_info_time", selectTime);
        return bundle;
    }

    @Override
    public Bundle getCloudServiceBundle() {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        MonitorCamera channel = mDevice.getCamera(mChannel);
        // Same group-to-real-device channel translation as gotoCloudStore, giving the cloud
        // service page the real device's uid and channel.
        int channelIndex = wrapper.getDevice().indexOf(channel);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("channel", channelIndex);
        return bundle;
    }

    @Override
    public String getDeviceName() {
        // The only method here that tolerates a missing wrapper, returning an empty name instead.
        if (mWrapper == null) {
            return "";
        }
        return mWrapper.getInfo().getNickname();
    }

    @Override
    public boolean isLTEDevDisableOtherCard() {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        // Checked on the real device behind the selected channel, so for a group it reflects that
        // member device.
        return wrapper.getLTE().isLimitByUsingOtherCard();
    }

    @Override
    public boolean isAlertNvrTimeSync() {
        checkSettingManager();
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        // Keyed only by the real device's uid, so all channels of one NVR share this flag.
        return mSettingManager.isAlertNvrTimeSync(wrapper.getUID());
    }

    @Override
    public void setAlertNvrTimeSync(boolean alert) {
        checkSettingManager();
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        mSettingManager.setAlertNvrTimeSync(wrapper.getUID(), alert);
    }


    @Override
    public boolean isAlertCloudClose() {
        checkSettingManager();
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        MonitorCamera channel = mDevice.getCamera(mChannel);
        int channelIndex = wrapper.getDevice().indexOf(channel);
        // Keyed per channel as uid + "#" + index; for example, channel 2 of a device uses
        // "<uid>#2".
        return mSettingManager.isTipCloudClose(wrapper.getUID() + "#" + channelIndex);
    }

    @Override
    public void setAlertCloudClose(boolean alert) {
        checkSettingManager();
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        MonitorCamera channel = mDevice.getCamera(mChannel);
        int channelIndex = wrapper.getDevice().indexOf(channel);
        mSettingManager.setTipCloudClose(wrapper.getUID() + "#" + channelIndex, alert);
    }

    private void checkSettingManager() {
        if (mSettingManager == null) {
            // Uses the application context and a preference file named "setting"; getContext must
            // be non-null on the first call.
            mSettingManager = new SettingSharePreferencesManager(getContext().getApplicationContext(), "setting");
        }
    }

    private void configFunctionWhenChannelChanged(int channel) {
        //更换通道
        if (mWrapper.isGroup() || mWrapper.getChannelCount() > 1) {
            getView().bindChangeChannelFunction();
        }

        //全景、巡航功能
        configPanoramaFunction();

        DeviceWrapper wrapper = getRealWrapper(channel);
        // Read from mChannel rather than the parameter; the two are equal because selectChannel
        // passes mChannel in.
        MonitorCamera channelObject = mDevice.getCamera(mChannel);
        //单品云服务、云回放
        if (wrapper.getCloud().isSupport()) {
            //支持云服务
            //云回放
            getView().bindFastReplayFunction();
            if (wrapper.isFromShare()){
                getView().unbindCloudServiceFunction();
            }else {
                //非分享出来的
                //计算选中通道已绑定云服务
                int channelIndex = wrapper.getDevice().indexOf(channelObject);
                if (mWrapper.isGroup() && !wrapper.getCloud().hasBought(channelIndex)) {
                    getView().unbindCloudServiceFunction();
                } else {
                    getView().bindCloudServiceFunction();
                }
            }
        } else {
            //不支持云服务
            getView().unbindFastReplayFunction();
            getView().unbindCloudServiceFunction();
        }
        configPlayMode();
    }

    private void configPlayMode(){
        //录像播放类型显示
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        int mode;
        //是否支持云播放
        boolean cloudSupport;
        // Shared devices always get mode 1; cloudSupport is computed the same way in both
        // branches.
        if (mWrapper.isFromShare()) {
            cloudSupport = wrapper.getCloud().isSupport();
            mode = 1;
        } else {
            cloudSupport = wrapper.getCloud().isSupport();
            switch (mFromType) {
                case 7:
                    mode = 1;
                    break;
                case 5:
                case 4:
                    int earlyCloudPlayFlag = mWrapper.getDisplay().getCache().getPlayType();
                    // && binds tighter than ||, so mode 1 applies when cloud is unsupported, or
                    // when the cached play type is 1 and the device reports online; for example, a
                    // device with cloud support, play type 1 and offline gets mode 0.
                    if (!wrapper.getCloud().isSupport() || earlyCloudPlayFlag == 1 &&  wrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online) {
                        mode = 1;
                    } else {
                        mode = 0;
                    }
                    break;
                default:
                    mode = 0;
                    break;
            }
        }
        //更新设备本地录像来源提示
        if (!wrapper.isDemo() && !wrapper.isGroup()) {
            // NVRs and multi-channel devices that are neither gateways nor touch NVRs record to
            // device storage; everything else is shown as TF-card recording.
            if (wrapper.isNVR() || (wrapper.getChannelCount() > 1 && !wrapper.isGateway() && !wrapper.isTouchNVR())) {
                //多通道设备，通道本地录像是 NVR硬盘 那么修改播放来源提示
                getView().changeRecordTypeTitle(SrcStringManager.SRC_playback_device_storage);
            } else {
                //其余设备存的是TF卡
                getView().changeRecordTypeTitle(SrcStringManager.SRC_playback_tf_card_record);
            }
        }
        // The selected channel is passed along so the view can tie the switch state to it.
        getView().updatePlayModeSwitch(cloudSupport, mode, mChannel);
    }

    private void configPanoramaFunction() {
        // A cached scene value above 0 for the channel is what enables panorama and cruise.
        int scene = mWrapper.getDisplay().getCache().getScene(mChannel);
        // For multi-on-single devices the model is read per channel from the device options, and
        // an F5 channel loses install mode adjustment.
        if (mWrapper.isMultiOnSingle()) {
            if (scene > 0) {
                getView().bindPanoramaFunction();
                getView().bindCruiseFunction();
                String model = mWrapper.getDevice().getOptions().getChannelModel(mChannel);
                if (!TextUtils.isEmpty(model) && "F5".equals(model)) {
                    //F5 不支持安装位置调整
                    getView().unbindInstallModeFunction();
                }
            } else {
                getView().unbindPanoramaFunction();
            }
        } else {
            // Otherwise panorama applies only to single-channel non-group devices; the model comes
            // from the wrapper, falling back to the JSON device detail when that model is empty.
            if (!mWrapper.isGroup() && mWrapper.getChannelCount() == 1 && scene > 0) {
                getView().bindPanoramaFunction();
                getView().bindCruiseFunction();
                String model = mWrapper.getModel();
                if (!TextUtils.isEmpty(model)){
                    if ("F5".equals(model)) {
                        //F5 不支持安装位置调整
                        getView().unbindInstallModeFunction();
                    }
                }else {
                    String detail = mWrapper.getInfo().getDetail();
                    if (!TextUtils.isEmpty(detail)){
                        DeviceDetailInfo deviceInfo = JAGson.getInstance().fromJson(detail, DeviceDetailInfo.class);
                        // Each level of the parsed detail is null-checked, because the JSON may
                        // lack the device info section.
                        if (deviceInfo != null && deviceInfo.getDeviceInfo() != null && "F5".equals(deviceInfo.getDeviceInfo().getMode())) {
                            //F5 不支持安装位置调整
                            getView().unbindInstallModeFunction();
                        }
                    }
                }
            }
        }
    }

    /**
     * For groups, the selected camera's parent device keeps its own wrapper in getExtra; for
     * non-groups, mWrapper is returned whatever the index.
     */
    private DeviceWrapper getRealWrapper(int channelIndex) {
        DeviceWrapper wrapper;
        if (mWrapper.isGroup()) {
            MonitorCamera channel = mDevice.getCamera(channelIndex);
            wrapper = (DeviceWrapper) (channel.getParentDevice().getExtra());
        } else {
            wrapper = mWrapper;
        }
        return wrapper;
    }
}
