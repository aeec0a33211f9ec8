/*
 * Drives the display of an alarm video for one channel of a device. setArguments resolves the
 * device and channel, and init sets the title and, for shared devices, the playback permission UI.
 * Once the surface exists, configAfterSurfaceCreate sets up the RenderPipe: it selects the
 * channel's screen, turns off scrolling, double tap and scaling, and picks a display mode from the
 * cached scene or from one derived from the device info. gotoCompleteVideo opens the full display
 * activity at a timestamp.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.device.pojo.DeviceDetailInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulemain.mvpdisplay.contact.AlarmConfigContact;

public class AlarmConfigPresenter extends BasePresenter<AlarmConfigContact.IView> implements AlarmConfigContact.Presenter {

    private DeviceWrapper mWrapper;
    private MonitorDevice mDevice;
    private int mChannel;


    /**
     * Permission id passed to the share's isAllow check for playback.
     */
    public static final int SHARE_PLAYBACK = 2;

    @Override
    public void setArguments(Bundle arguments) {
        String deviceUID = arguments.getString("uid_key");
        // Used for screen selection, cloud binding, the scene cache and the camera name.
        mChannel = arguments.getInt("channel");

        mWrapper = DeviceListManager.getDefault().findDevice(deviceUID);
        if (null == mWrapper) {
            throw new IllegalArgumentException();
        }

        mDevice = mWrapper.getDevice();
    }

    @Override
    protected void init() {
        configTitle();
        hasShareDevPlayBackPermission();
    }

    @Override
    public void configAfterSurfaceCreate(RenderPipe renderPipe) {
        // 窗口数重置
        renderPipe.setScreenCount(mWrapper.getChannelCount());
        renderPipe.setSplit(0);
        renderPipe.setBorderColor(0);
        // 窗口选中
        renderPipe.selectScreen(mChannel);
        // 加载中
        renderPipe.showLoading(mChannel);
        // keep aspect
        renderPipe.enableKeepAspect(true, mChannel); // SDK资源保持原画面比例

        // scroll
        renderPipe.enableScroll(false); // 不需要滑动回看

        // center
        renderPipe.enableDoubleClick(false);

        // display mode
        configDisplayMode(renderPipe);

        renderPipe.enableScale(false);  // 禁用窗口缩放

        //统计用
        getView().getLogger().id(mWrapper.getUID());
        getView().getLogger().model(mWrapper.getModel());
        // 已绑定云存储时启用云端资源
        if (mWrapper.getCloud().hasBound(mChannel)) {
            getView().enableCloudSources();
        }
    }

    @Override
    public int getParam4PanoramaDoubleTap() {
        // Returns the cached scene as it is, which can be -1 when nothing is cached.
        return mWrapper.getDisplay().getCache().getScene(mChannel);
    }

    @Override
    public void gotoCompleteVideo(int timestamp, boolean fromShare) {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mWrapper.getUID());
        // Tells the target activity whether the request came from a share (21) or not (7).
        bundle.putInt("from", fromShare ? 21 : 7);
        bundle.putInt("timestamp", timestamp);
        bundle.putInt("channel", mChannel);
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3")
                .with(bundle)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .go(getContext());
    }

    public void hasShareDevPlayBackPermission() {
        // For a device that is not shared the permission UI is never called.
        if (mWrapper.isFromShare()) {
            boolean sharePBPermission = mWrapper.getShare().isAllow(SHARE_PLAYBACK);
            getView().handlePlayBackPermissionUi(sharePBPermission);
        }
    }

    private void configTitle() {
        // Multi-on-single devices show the channel camera's name, and all others show the device
        // nickname.
        String name = mWrapper.isMultiOnSingle() ? mWrapper.getCameraInfo(mChannel).getName() : mWrapper.getInfo().getNickname();
        getView().showTitle(name);
    }

    public void configDisplayMode(RenderPipe renderPipe) {
        // display mode
        if (mWrapper.isMultiOnSingle() || mWrapper.getChannelCount() == 1) {
            int displayMode = 0;
            // 优先读本地缓存，没有缓存时按设备信息计算默认场景
            int isWall;
            int scene = mWrapper.getDisplay().getCache().getScene(mChannel);
            // -1 means no cached scene, so one is derived; a serial containing "JAS" forces scene
            // 0.
            if (scene == -1) {
                scene = getDefaultScene();
                if (!TextUtils.isEmpty(mWrapper.getSerialID()) && mWrapper.getSerialID().contains("JAS")) {
                    scene = 0;
                }
            }
            // 720 and 360 use display mode 1 without wall, 180 uses mode 1 with wall mode, and
            // anything else keeps mode 0 without wall.
            switch (scene) {
                case 720:
                    isWall = 0;
                    displayMode = 1;
                    break;
                case 360:
                    isWall = 0;
                    displayMode = 1;
                    break;
                case 180:
                    isWall = 1;
                    displayMode = 1;
                    break;
                default:
                    isWall = 0;
                    break;
            }

            // Positive scenes reset the fisheye parameters once; scene 0 disables the OSD texture
            // instead.
            if(scene > 0){
                renderPipe.cleanFishEyeParamFlagOnce();
            } else {
                renderPipe.disableOSDTexture();
            }
            renderPipe.resetPosition(false, mChannel);
            renderPipe.setDisplayMode(displayMode);
            renderPipe.setWallMode(isWall > 0);
        } else {
            renderPipe.disableOSDTexture();
        }
    }


    /**
     * 通过设备信息，计算出最接近的默认场景。
     *
     * @return 默认场景scene
     */
    private int getDefaultScene() {
        DeviceInfo deviceInfo = mWrapper.getInfo();
        // The detail JSON is parsed only when it is non-empty; otherwise only the device type
        // decides.
        DeviceDetailInfo detailInfo = !TextUtils.isEmpty(deviceInfo.getDetail()) ? JAGson.getInstance().fromJson(deviceInfo.getDetail(), DeviceDetailInfo.class) : null;
        String devBinaryType = Integer.toBinaryString(deviceInfo.getDevicetype());

        // Pads to six binary digits so the top two digits can be read, e.g. 16 gives "010000".
        while (devBinaryType.length() < 6) {
            devBinaryType = "0" + devBinaryType;
        }

        int futureDevice = Integer.parseInt(devBinaryType.substring(0, 1));
        int deviceType = Integer.parseInt(devBinaryType.substring(1, 2));

        // Example: 32 gives "100000", so futureDevice is 1 and the scene is 360; 16 gives 0 and 1,
        // so 180; 5 gives "000101", so 0.
        int defaultScene = futureDevice == 1 ? 360 : 180;
        defaultScene = futureDevice == 0 && deviceType == 0 ? 0 : defaultScene;

        if (detailInfo != null) {
            int scene = detailInfo.getDeviceInfo().getScene();
            // The detail scene wins when it is 720, equals the default, or the device type is -1;
            // otherwise the derived default is used.
            if(scene == 720 || scene == defaultScene || deviceInfo.getDevicetype() == -1){
                return scene;
            }

            return defaultScene;
        }

        return defaultScene;
    }
}
