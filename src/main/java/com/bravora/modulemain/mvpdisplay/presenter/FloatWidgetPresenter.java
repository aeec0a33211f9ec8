/*
 * Presenter for a floating player widget. setArguments must run before init: it resolves a device,
 * or failing that a group, from the "uid_key" argument. init then starts a 3-second main-thread
 * poll that pushes each active player's stream speed to the view and, once, a same-day "resume
 * playback" tip. The presenter also listens to PTZ cruise callbacks, overrides window brightness
 * when the high-image setting is on, and answers view queries about paging, cruise, LTE and
 * settings. onDetach undoes the polling, the callbacks and the observer.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.ptz.PTZStateCallback;
import com.dalvafen.bussiness.player.PlayProperty;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulemain.mvpdisplay.contact.FloatWidgetContact;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FloatWidgetPresenter
        extends BasePresenter<FloatWidgetContact.IView>
        implements FloatWidgetContact.Presenter, PTZStateCallback {

    /**
     * Shared by all ticks of the poll; it is cleared after the first tick that reaches a
     * single-channel playback player, so the playback tip is checked at most once per presenter.
     */
    private boolean firstShowTips = true;

    private DeviceWrapper mWrapper;
    private MonitorDevice mDevice;
    private int mChannel;
    private List<PTZ> mPTZList;

    /**
     * The handler field is declared below, but it is only read when run executes, which is after
     * construction.
     */
    private final Runnable mFPSRunnable = new Runnable() {
        private boolean isFirst = true;
        private int weekSpeedCount;

        @Override
        public void run() {
            // The next tick is posted before any work, so the skips below don't stop polling; only
            // removeCallbacks in onDetach ends it.
            mHandler.postDelayed(mFPSRunnable, 3000);

            // Only players attached to this view's GL surface, looked up by its hashCode, are
            // measured.
            List<Player> previewPlayerList = mDevice.getAttachPlayers(getView().getGLSurfaceView().hashCode());

            for (Player player : previewPlayerList){
                if (player == null || player.isStopped() ){
                    continue;
                }

                // A missing state property counts as playing; only an explicit false skips the
                // player.
                Object isPlaying = player.getProperty().get("PROP_PLAYBACK_STATE");
                if (null != isPlaying && !(boolean) isPlaying) {
                    /*停止播放时不计算网速*/
                    continue;
                }

                // Integer division truncates, e.g. 5000 becomes 4 and anything below 1024 shows 0.
                // With several players, the last one not skipped sets the shown speed.
                int speed = player.getAllStreamSpeed() / 1024;
                getView().showStreamSpeed("" + speed);

                if (mWrapper.getChannelCount() == 1){
                    // 3: cloud playback, 1: local (TF card) playback
                    if ((3 == player.getType() || 1 == player.getType())){
                        handlePlayBackToTimeTips(player, speed);
                    }
                }
            }
        }

        // Type 1 reads the cached TF-card time and type 3 the cloud time, both in seconds; a value
        // of 0 or less means nothing to offer. The flag is cleared even when no tip is shown,
        // unless playback is explicitly stopped, in which case a later tick retries.
        private void handlePlayBackToTimeTips(Player player, int speed){
            if(firstShowTips){
                Object isPlaying = player.getProperty().get("PROP_PLAYBACK_STATE");
                if (null != isPlaying && !(boolean) isPlaying) {
                    /*停止播放时不展示缓存*/
                    return ;
                }
                if(1 == player.getType()){
                    int timeStamps = mWrapper.getDisplay().getCache().getLastBackToTFTime();
                    if(timeStamps > 0){
                        compareTime(timeStamps);
                    }
                }else if(3 == player.getType()){
                    int timeStamps = mWrapper.getDisplay().getCache().getLastBackToCloudTime();
                    if(timeStamps > 0){
                        compareTime(timeStamps);
                    }
                }

                firstShowTips = false;
            }
        }

        // Type 0 gets 10 when stream type is 0 and 2 otherwise, and type 1 gets 10. Other types
        // get 0, so no non-negative speed counts as low for them.
        private int calcLimitSpeed(Player player){
            int limitSpeed = 0;
            switch (player.getType()){
                case 0:
                    // Falls back to stream type 0 when the property is absent.
                    Object defType = player.getProperty().get("PROP_STREAM_TYPE",0);
                    if ((int)defType == 0){
                        limitSpeed = 10;
                    }else {
                        limitSpeed = 2;
                    }
                    break;
                case 1:
                    limitSpeed = 10;
                    break;

            }
            return limitSpeed;
        }

        // Runs only for standalone devices, and ignores samples until the first non-zero speed.
        // Each low sample increments the counter, which higher samples do not reset; the fourth
        // low sample shows the weak-network UI with the current stream or playback state and
        // resets it. A sample at or above the limit hides the UI.
        private void calcWeekNetwork(Player player, int speed){
            if (!mWrapper.isStandaloneDevMaybe()){
                return;
            }
            if (isFirst){
                if (speed > 0){
                    isFirst = false;
                }
                return;
            }
            PlayProperty playProperty = player.getProperty();
            if (playProperty == null){
                return;
            }
            if (speed < calcLimitSpeed(player)){
                weekSpeedCount++;
                if (weekSpeedCount > 3){
                    switch (player.getType()){
                        case 0:
                            boolean isStreaming = (boolean) playProperty.get("PROP_STREAM_STATE");
                            getView().showWeekNetworkUI(isStreaming);
                            break;
                        case 1:
                            boolean isPlaying = (boolean) playProperty.get("PROP_PLAYBACK_STATE");
                            getView().showWeekNetworkUI(isPlaying);
                            break;
                    }
                    weekSpeedCount = 0;
                }

            }else {
                getView().showWeekNetworkUI(false);
            }

        }
    };

    /**
     * Bound to the main looper, so the poll and its view calls run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setArguments(Bundle arguments) {
        String uid = arguments.getString("uid_key");
        mChannel = arguments.getInt("channel");
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        // The uid may name a group, so the group list is tried next; if neither matches, mDevice
        // stays null as well.
        if (mWrapper == null) { // 可能是集合
            mWrapper = GroupListManager.getDefault().findGroup(uid);
        }
        mDevice = mWrapper == null ? null : mWrapper.getDevice();
    }

    /**
     * With no wrapper nothing is scheduled or shown. Otherwise the poll starts first, then the
     * page switcher, LTE data and brightness are set up.
     */
    @Override
    protected void init() {
        if (mWrapper == null) {
            return;
        }

        mHandler.postDelayed(mFPSRunnable,3000);
        getView().showPage(mChannel,mWrapper.getChannelCount());
        initLteData();
        setImageHigh();
    }

    /**
     * The observer makes any later system brightness change drop the override. The full-brightness
     * override (255) is applied only when the "setting" preference asks for it. The context must
     * be an Activity for the cast.
     */
    public void setImageHigh() {
        if (!isViewAttached()) {
            return;
        }
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor
                (Settings.System.SCREEN_BRIGHTNESS), true, mBrightnessObserver);

        SettingSharePreferencesManager sharePreferences = new SettingSharePreferencesManager(getContext(), "setting");

        if(sharePreferences.isImageHight()){
            setLight((Activity) getContext(), 255);
        }
    }

    /**
     * Created with a Handler on the looper of the thread that builds the presenter, so onChange is
     * delivered there.
     */
    private ContentObserver mBrightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (!isViewAttached()) {
                return;
            }
            setLight((Activity) getContext(), -1);
        }
    };

    /**
     * -1 hands brightness back to the system; other values scale 0–255 to 0–1, e.g. 255 gives 1.0
     * and 128 about 0.502.
     */
    private void setLight(Activity activity, int iBrightValue){
        if (null == activity) {
            return;
        }
        WindowManager.LayoutParams layoutParams = (activity).getWindow().
                getAttributes();
        if (iBrightValue == -1) {
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // 把高亮看到清楚一点
            float fscale = iBrightValue * (1f / 255f);
            if (layoutParams.screenBrightness != fscale) {
                layoutParams.screenBrightness = fscale;
            }
        }
        (activity).getWindow().setAttributes(layoutParams);

    }

    /**
     * The order matters: polling stops first, then the PTZ callbacks are cleared so no cruise
     * events reach this presenter, then the observer is unregistered and nulled so a second detach
     * skips it. The wrapper is released last, before the base cleanup.
     */
    @Override
    public void onDetach() {
        mHandler.removeCallbacks(mFPSRunnable);
        if (mPTZList != null){
            for (PTZ ptz: mPTZList) {
                ptz.setStateCallback(null);
            }
        }

        if (null != mBrightnessObserver) {
            getContext().getContentResolver().unregisterContentObserver(mBrightnessObserver);
            mBrightnessObserver = null;
        }

        mWrapper = null;
        mDevice = null;
        super.onDetach();
    }

    /**
     * Each PTZ object is registered at most once and remembered for onDetach. A channel without
     * PTZ returns before the cruise toggle is updated.
     */
    @Override
    public void selectChannel(int channel) {
        mChannel = channel;
        PTZ ptz = mDevice.getCamera(mChannel).getPTZ();
        if (ptz == null) {
            return;
        }
        if (mPTZList == null) {
            mPTZList = new ArrayList<>();
        }
        if (!mPTZList.contains(ptz)) {
            ptz.setStateCallback(this);
            mPTZList.add(ptz);
        }

        getView().switchCruise(ptz.isCruising());
    }

    /**
     * The page switcher appears for groups, NVRs, gateways that the ODM flag treats as NVRs, and
     * touch NVRs unless the flag treats them as gateways.
     */
    @Override
    public boolean shouldShowPage() {
        return mWrapper.isGroup() || mWrapper.isNVR()
                || (mWrapper.isGateway() && ListConstants.ODM_GW_USE_AS_NVR)
                || (mWrapper.isTouchNVR()  && !ListConstants.ODM_NVR_USE_AS_GW);
    }

    /**
     * The remaining flow is shown only for supported, metered LTE with a known total (not -1) and
     * more than 100 left.
     */
    private void initLteData(){
        LTEAPI lte = mWrapper.getLTE();
        if (lte.isSupport() && !lte.isUnlimited() && lte.getAllFlow() != -1 && lte.getLeftFlow()>100){
            getView().showLTEDataTraffic(lte.getLeftFlow());
        }
    }

    /**
     * Cruise requires PTZ support on a panorama device, and display mode 3 on the current channel
     * excludes it.
     */
    @Override
    public boolean checkCanCruise(){
        DisplayOption displayOption = mWrapper.getDisplay().getCache();
        if (displayOption.isSupportPTZ() && mWrapper.isPanoramaDev()){
            return (displayOption.getDisplayMode(mChannel) != 3);
        }
        return false;
    }

    /**
     * Any positive total flow means LTE is manageable; jump opens the LTE manager with the uid and
     * from=4. true is returned even when no context allowed navigation.
     */
    @Override
    public boolean checkAndManagementLte(boolean jump){
        if (mWrapper.getLTE().getAllFlow() > 0){
            if (jump){
                Context context;
                if ((context = getContext()) != null){
                    Router.build("com.bravora.modulemain.activity.lte.LTEManagerActivity")
                            .with("uid_key",mWrapper.getUID())
                            .with("from",Integer.valueOf(4))
                            .go(context);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The channel is ignored; any stop turns the shown cruise toggle off.
     */
    @Override
    public void onCruiseStop(int channel) {
        getView().switchCruise(false);
    }

    /**
     * Panorama channels never offer cruise; otherwise support means the channel options return a
     * cruise mode.
     */
    @Override
    public boolean isSupportPtzCruise() {
        if (mWrapper.isPanoramaDev(mChannel)) {
            return false;
        }
        return mDevice.getOptions(mChannel).getPTZCruiseMode(false) != null;
    }

    /**
     * Enabled only for a non-panorama channel whose camera has PTZ and whose cruise mode is not
     * "none".
     */
    @Override
    public boolean cruiseStateEnable() {
        if (mWrapper.isPanoramaDev(mChannel)){
            return false;
        }

        if (mDevice.getCamera(mChannel).getPTZ() == null) {
           return false;
        }

        if ("none".equals(mDevice.getCamera(mChannel).getPTZ().getPTZCruiseMode())){
           return false;
        }

        return true;
    }

    @Override
    public String getDeviceUid() {
        return mWrapper.getUID();
    }

    /**
     * Shared devices defer to share permission 8. Owned NVRs are refused, and so are multi-channel
     * devices other than touch NVRs and gateways.
     */
    @Override
    public boolean hasSettingPermission() {
        if (mWrapper.isFromShare()) {
            return mWrapper.getShare().isAllow(8);
        } else {
            if (mWrapper.isNVR()) {
                return false;
            }
            if (mWrapper.getChannelCount() > 1 && !mWrapper.isTouchNVR() && !mWrapper.isGateway()) { // 多通道设备不允许设置
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isCChipDevice() {
        return mWrapper.isCChipDevice();

    }

    /**
     * cacheTime is in seconds. The tip is shown only when it falls on the current GMT calendar
     * day, e.g. 86399 formats as 1970-01-01 and 23:59:59. Formatting errors are printed and
     * swallowed.
     */
    private void compareTime(int cacheTime){
        try {
            // The 1000L operand makes the multiply long, so large second counts such as
            // 1,700,000,000 do not overflow int.
            Date cacheDate = new Date((long)(cacheTime*1000L));

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            String lDate = dateFormat.format(cacheDate);
            String nowDate = dateFormat.format(new Date());
            String time = timeFormat.format(cacheDate);
            if (lDate.equals(nowDate)){
                getView().handleLastPlayBackTo(cacheTime,time);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
