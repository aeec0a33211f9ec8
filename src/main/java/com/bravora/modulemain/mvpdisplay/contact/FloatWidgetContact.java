/*
 * Contract for a floating widget laid over playback. Most of the file is Bundle key strings for
 * widget state: cruise, play errors and prompts, the play button, play-back-to time, battery, LTE
 * flow, and TF card or cloud errors. It also declares four int page types. The view exposes
 * getGLSurfaceView and showPage, whose int type is the same kind as the TYPE_ constants. The
 * presenter answers permission and capability queries and selects a channel.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

public class FloatWidgetContact {

    public static final String BRIDGE_TAG = "float";//通知和节能模式取消的通讯防锁

    /**
     * "cruise_show" and the "cruise_show2" key below are different strings. Bundle keys match
     * exactly, so a value put under one is never read under the other.
     */
    public static final String BUNDLE_CRUISE_SHOW = "cruise_show";//巡航功能,非通知和节能模式隐藏

    public static final String BUNDLE_SHOW_PLAY_ERROR = "play_error";//播放错误,显示背景

    /**
     * A separate key from BUNDLE_SHOW_PLAY_ERROR, so a Bundle can carry both entries at once.
     */
    public static final String BUNDLE_SHOW_PLAY_ERROR_NEED_CONNECT = "play_need_connect";

    public static final String BUNDLE_SHOW_PLAY_PROMPT = "play_prompt";//新版提示框

    public static final String BUNDLE_SHOW_PLAY_PROMPT_IV = "play_prompt_iv";

    public static final String BUNDLE_SHOW_PLAY_PROMPT_BTN = "play_prompt_btn";

    /**
     * The constant's name and its string differ ("play_prompt_conn"). Code reading this entry must
     * use the constant rather than a literal guessed from the name.
     */
    public static final String BUNDLE_RECONNECT_OPERATION = "play_prompt_conn";

    /**
     * The change entry and the status entry on the next line are two separate keys, so setting one
     * does not set the other.
     */
    public static final String BUNDLE_CRUISE_STATUS_CHANGE = "cruise_status_change";//控制Ptz面板是否改变巡航状态

    public static final String BUNDLE_CRUISE_STATUS = "cruise_status";//巡航点击态

    public static final String BUNDLE_CRUISE_SHOW2 = "cruise_show2";


    public static final String BUNDLE_CRUISE_OPERATION = "cruise_opt";

    /**
     * Visibility and action are kept under two distinct keys.
     */
    public static final String BUNDLE_FLOAT_DISPLAY_VISIBILITY = "float_display_visibility";

    public static final String BUNDLE_FLOAT_DISPLAY_ACTION = "float_display_action";//显示播放按钮

    public static final String BUNDLE_PLAY_BACK_TO_TIME = "play_back_to_time";

    /**
     * A separate key from BUNDLE_PLAY_BACK_TO_TIME, so the hide entry does not replace the time
     * entry.
     */
    public static final String BUNDLE_PLAY_BACK_TO_TIME_HIDE = "play_back_to_time_hide";

    public static final String BUNDLE_SHOW_PLAY_BTN = "play_btn";//播放/暂停

    public static final String BUNDLE_PLAY_STATE = "play_state";

    public static final String BUNDLE_EVENT_NOT_ON_TODAY = "event_not_on_today";//可往回播锁

    public static final String BUNDLE_PLAY_FAST = "play_fast";

    public static final String BUNDLE_TOUCH_NVR_CHANNEL = "touch_nvr_channel";

    /**
     * Battery value, charging and status each get their own short key, so a Bundle can carry all
     * three together.
     */
    public static final String BUNDLE_BATTERY_VALUE = "bat_val";

    public static final String BUNDLE_BATTERY_CHARGING = "bat_charging";

    public static final String BUNDLE_BATTERY_STATUS = "bat_status";

    public static final String BUNDLE_LTE_FLOW = "lte_flow";

    /**
     * These keys, like the low-power prompt keys below, carry a "bundle_" prefix that the earlier
     * keys lack. Use the constants, not the bare text.
     */
    public static final String BUNDLE_SHOW_TFCARD_OR_ClOUD_ERROR_TYPE = "bundle_show_tfcard_or_cloud_error_type";

    public static final String BUNDLE_SHOW_TFCARD_OR_ClOUD_ERROR_CLICK = "bundle_show_tfcard_or_cloud_error_click";

    public static final String BUNDLE_TOUCH_NVR_BATTERY_POWER_LOW_PROMPT = "bundle_touch_nvr_battery_power_low_prompt";

    public static final String BUNDLE_SHOW_BATTERY_POWER_LOW_PROMPT = "bundle_show_battery_power_low_prompt";

    /**
     * Page types are numbered from 1 to 4, so 0 is not a valid type here.
     */
    public static final int TYPE_TFCARD_EXCEPTION = 1;
    public static final int TYPE_CLOUD_MIGRATION = 2;
    public static final int TYPE_CLOUD_BUY = 3;
    public static final int TYPE_CLOUD_OPEN = 4;


    public interface IView extends IBaseView {

        void showCruise(boolean isShow);

        void switchCruise(boolean isSelected);

        /**
         * Takes a remembered position and a device uid. Presenter.getDeviceUid returns a String of
         * the same kind.
         */
        void handleLastPlayBackTo(int remember, String device_uid);

        void showPlayButton();

        void hidePlayButton();

        boolean isPlayButtonShowing();

        void showRecordStatus(int recording_status);

        void hideRecordStatus();

        void showTalkStatus(int talkStatus, int quality);

        void hideTalkStatus();

        void showStreamSpeed(String speedText);

        GLSurfaceViewOrg getGLSurfaceView();

        void showWeekNetworkUI(boolean is_week_Net);

        void showBatteryInfo(String electricity, int batterIconId, boolean isBatteryLow);

        void showLTEDataTraffic(float value);

        void showPage(int type, int channel);
    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle bundle);

        boolean shouldShowPage();

        boolean checkCanCruise();

        boolean cruiseStateEnable();

        boolean isSupportPtzCruise();

        void selectChannel(int channel);

        boolean hasSettingPermission();

        String getDeviceUid();

        /**
         * Takes the same is_week_Net flag as IView.showWeekNetworkUI and returns a boolean.
         */
        boolean checkAndManagementLte(boolean is_week_Net);

        boolean isCChipDevice();

    }

}
