/*
 * Keeps one registry of button descriptors (FunctionViewInfo), keyed by an integer id, and records
 * which DisplayFunctionRecyclerAdapter instances show each descriptor. The constructor fills the
 * registry with portrait and landscape entries. The bindView and updateAdapterData methods put
 * entries into adapter data lists and record the bindings. The enable, press, text and icon
 * setters change the shared descriptor in place, then redraw every adapter bound to it. A setter
 * can refresh an adapter only after that adapter has been bound, and portrait and landscape twins
 * are paired by key arithmetic instead of by a lookup table.
 */
package com.bravora.modulemain.helper.display;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each key maps to a single FunctionViewInfo object, so every list holding that key shows the same
 * instance. Pressing or disabling it in one place therefore shows in every bound list once that
 * list is notified.
 */
public class DisplayFunctionViewHelper {

    /**
     * Ids follow the pattern isLandscapeFunction relies on. A portrait id such as 9 is paired with
     * the next id, 10, for its landscape twin, and syncPortAndLandPressStatus and setPressStatus
     * reach the twin by adding or subtracting one.
     */
    public static final int FUNCTION_ASPECT = 6;
    public static final int FUNCTION_DEFINITION = 9;
    public static final int FUNCTION_DEFINITION_LAND = 10;
    public static final int FUNCTION_DISPLAY_MODE = 12;
    public static final int FUNCTION_DISPLAY_MODE_LAND = 13;
    public static final int FUNCTION_SPLIT = 15;

    public static final int FUNCTION_CALL = 18;
    public static final int FUNCTION_CALL_LAND = 19;
    public static final int FUNCTION_PTZ = 21;
    public static final int FUNCTION_PTZ_LAND = 22;

    public static final int FUNCTION_SNAPSHOT = 24;
    public static final int FUNCTION_SNAPSHOT_LAND = 25;
    public static final int FUNCTION_SOUND = 27;
    public static final int FUNCTION_SOUND_LAND = 28;
    public static final int FUNCTION_RECORD = 30;
    public static final int FUNCTION_RECORD_LAND = 31;
    public static final int FUNCTION_HANGUP_CALL = 33;
    public static final int FUNCTION_HANGUP_CALL_LAND = 34;

    public static final int FUNCTION_PRESS_2_TALK = 36;
    public static final int FUNCTION_PRESS_2_TALK_LAND = 37;
    public static final int FUNCTION_INSTALL_MODE = 39;
    public static final int FUNCTION_PANORAMA_MODE = 42;
    public static final int FUNCTION_PANORAMA_MODE_LAND = 43;
    public static final int FUNCTION_PTZ_RETURN = 45;
    public static final int FUNCTION_PTZ_RETURN_LAND = 46;
    public static final int FUNCTION_PTZ_PRESET = 48;
    public static final int FUNCTION_PTZ_PRESET_LAND = 49;
    public static final int FUNCTION_PTZ_SPEED = 51;
    public static final int FUNCTION_PTZ_SPEED_LAND = 52;
    public static final int FUNCTION_PTZ_ADJUST = 54;
    public static final int FUNCTION_PTZ_ADJUST_FOCUS_LAND = 58;
    /**
     * The empty placeholder ids (0 portrait, 3 landscape) are registered as entries that hide
     * their text and ignore touches.
     */
    public static final int FUNCTION_EMPTY = 0;

    public static final int FUNCTION_EMPTY_LAND = 3;
    public static final int FUNCTION_REALTIME = 66;
    public static final int FUNCTION_PLAYBACK = 63;
    public static final int FUNCTION_PTZ_ADJUST_ZOOM_LAND = 61;
    public static final int FUNCTION_PTZ_ADJUST_SCALE_LAND= 64;
    public static final int FUNCTION_PLAYBACK_CHANNEL = 72;
    public static final int FUNCTION_LIGHT = 69;
    public static final int FUNCTION_LIGHT_LAND = 70;
    public static final int FUNCTION_PLAYBACK_CAPTURE = 75;
    public static final int FUNCTION_PLAYBACK_SOUND = 81;
    public static final int FUNCTION_PLAYBACK_RECORD = 78;
    public static final int FUNCTION_PLAYBACK_DOWNLOAD = 84;
    public static final int FUNCTION_SERVICE_SWITCH = 87;
    public static final int FUNCTION_FULL_SCREEN_LAND = 97;
    public static final int FUNCTION_FAST_REPLAY = 90;
    public static final int FUNCTION_TF_FAST_REPLAY = 103;
    public static final int FUNCTION_PTZ_MORE = 93;
    public static final int FUNCTION_PTZ_MORE_LAND = 94;
    public static final int FUNCTION_ALARM = 100;

    /**
     * Maps each registered key to its binder, which holds the descriptor plus the adapters
     * currently showing it. add2Map writes it; every lookup and notification reads it.
     */
    private final SparseArray<ViewAdapterBinder> mBinderMap = new SparseArray<>();

    /**
     * Adapters that bindAdapter2View has seen; its only use is to let a non-forced bind return
     * early. Entries are never removed.
     */
    private final  List<RecyclerView.Adapter> mAdapters = new ArrayList<>();

    /**
     * Created on the first bindView(ViewHelper) call, so it stays null until then and the enable
     * broadcast in setEnableStatus checks for that.
     */
    private List<ViewHelper> mViewHelpers;

    /**
     * Holds the last enable value passed to setEnableStatus(boolean, int...); isSetEnable returns
     * it. The other enable setters leave it unchanged.
     */
    private boolean mSetEnable = false;

    /**
     * Fills the registry with both screen orientations up front, so getFunctionView works for any
     * built-in key right after construction.
     */
    public DisplayFunctionViewHelper() {
        initPortView();
        initLandView();
    }

    /**
     * Registers the portrait buttons. Most carry an icon and a text resource, plus pressed
     * variants where the button toggles. setSswitch, setSize, colours and max lines are stored on
     * the descriptor for the adapter to read.
     */
    private void initPortView() {
        // The placeholder hides its text, and setTouchEnable(false) is applied to the same object
        // before it is registered.
        FunctionViewInfo emptyView = new FunctionViewInfo(FUNCTION_EMPTY).setHideContent(true);
        emptyView.setTouchEnable(false);
        add2Map(emptyView);

        add2Map(new FunctionViewInfo(FUNCTION_ASPECT).setImageResId(R.mipmap.proportion_icon)
                .setContentResId(SrcStringManager.SRC_preview_proportion));

        add2Map(new FunctionViewInfo(FUNCTION_DEFINITION).setImageResId(R.mipmap.highdefinition_icon)
                .setPressedImageResId(R.mipmap.standardclearing_icon)
                .setContentResId(SrcStringManager.SRC_SD)
                .setPressedContentResId(SrcStringManager.SRC_Preview_UHD)
                .setSswitch(true)
                .setSize(0));

        add2Map(new FunctionViewInfo(FUNCTION_DISPLAY_MODE).setImageResId(R.mipmap.ic_launcher)
                .setContentResId(SrcStringManager.SRC_Preview_UHD));

        add2Map(new FunctionViewInfo(FUNCTION_SPLIT).setImageResId(R.mipmap.icon_windows)
                .setContentResId(SrcStringManager.SRC_preview_window)
                .setSize(0));

        // When the ODM configuration reports isFNKStyle, the call button is registered with
        // setSize(1). Otherwise it keeps the descriptor's default size.
        if(JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
            add2Map(new FunctionViewInfo(FUNCTION_CALL).setImageResId(R.mipmap.talkback_icon)
                    .setContentResId(SrcStringManager.SRC_preview_intercom)
                    .setSize(1));
        }else{
            add2Map(new FunctionViewInfo(FUNCTION_CALL).setImageResId(R.mipmap.talkback_icon)
                    .setContentResId(SrcStringManager.SRC_preview_intercom));
        }

        // The PTZ entry changes with the same flag. In that style it shows the grey preset icon
        // and preset text with no pressed icon. Otherwise it uses the PTZ icon with a selected
        // variant.
        if(JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
            add2Map(new FunctionViewInfo(FUNCTION_PTZ).setImageResId(R.mipmap.presetposition_icon_gray)
                    .setContentResId(SrcStringManager.SRC_preview_Preset)
                    .setSswitch(false).setSize(1));
        }else{
            add2Map(new FunctionViewInfo(FUNCTION_PTZ).setImageResId(R.mipmap.yuntai_icon)
                    .setPressedImageResId(R.mipmap.yuntai_selected_icon)
                    .setContentResId(SrcStringManager.SRC_preview_ptz)
                    .setSswitch(false).setSize(1));
        }

        add2Map(new FunctionViewInfo(FUNCTION_SNAPSHOT).setImageResId(R.mipmap.screenshot_icon)
                .setPressedImageResId(R.mipmap.screenshot_load_icon)
                .setContentResId(SrcStringManager.SRC_photos)
                .setSswitch(false)
                .setSize(1));

        add2Map(new FunctionViewInfo(FUNCTION_SOUND).setImageResId(R.mipmap.voice_fobidden_icon)
                .setPressedImageResId(R.mipmap.voice_icon)
                .setContentResId(SrcStringManager.SRC_preview_sound)
                .setSswitch(true)
                .setSize(1));

        add2Map(new FunctionViewInfo(FUNCTION_RECORD).setImageResId(R.mipmap.videotape_disabled_icon)
                .setPressedImageResId(R.mipmap.videotape_selected_icon)
                .setContentResId(SrcStringManager.SRC_record)
                .setContentColorResId(R.color.src_text_c2)
                .setPressedContentColorResId(R.color.src_c11)
                .setSswitch(true)
                .setSize(1));

        add2Map(new FunctionViewInfo(FUNCTION_HANGUP_CALL).setImageResId(R.mipmap.no_hangup_icon)
                .setPressedImageResId(R.mipmap.hangup_pressed_icon)
                .setContentResId(SrcStringManager.SRC_preview_speak_hang_up)
                .setSswitch(false)
                .setSize(1));

        add2Map(new FunctionViewInfo(FUNCTION_PRESS_2_TALK)
                .setImageResId(R.mipmap.talkback_no_pressed_icon)
                .setPressedImageResId(R.mipmap.talkback_pressed_icon)
                .setContentResId(SrcStringManager.SRC_preview_hold_intercom)
                .setSswitch(false)
                .setSize(0));

        add2Map(new FunctionViewInfo(FUNCTION_PTZ_RETURN).setImageResId(R.drawable.ptz_previousstep_selector).setSize(0));

        add2Map(new FunctionViewInfo(FUNCTION_PTZ_PRESET).setImageResId(R.mipmap.presetposition_icon)
                .setPressedImageResId(R.mipmap.presetposition_hover_icon)
                .setMaxLines(2)
                .setContentResId(SrcStringManager.SRC_preview_Preset)
                .setContentColorResId(R.color.src_text_c2)
                .setPressedContentColorResId(R.color.src_c1)
                .setSswitch(true)
                .setSize(0));

        add2Map(new FunctionViewInfo(FUNCTION_PTZ_SPEED).setImageResId(R.drawable.ptz_speedgrade_selector)
                .setContentResId(SrcStringManager.SRC_preview_ptz_speed_grade)
                .setSize(0));

        add2Map(new FunctionViewInfo(FUNCTION_PTZ_ADJUST).setImageResId(R.mipmap.regulation_icon)
                .setPressedImageResId(R.mipmap.regulation_hover_icon)
                .setMaxLines(2)
                .setContentResId(SrcStringManager.SRC_preview_ptz_data_control)
                .setContentColorResId(R.color.src_text_c2)
                .setPressedContentColorResId(R.color.src_c1)
                .setSswitch(true)
                .setSize(0));

        add2Map(new FunctionViewInfo(FUNCTION_REALTIME).setImageResId(R.mipmap.realtime_icon).setContentResId(SrcStringManager.SRC_play_realTime).setSize(0));
        add2Map(new FunctionViewInfo(FUNCTION_PLAYBACK).setImageResId(R.mipmap.playback_icon).setContentResId(SrcStringManager.SRC_devicelis_playback).setSize(0));
        add2Map(new FunctionViewInfo(FUNCTION_PLAYBACK_CHANNEL).setImageResId(R.mipmap.passageway_normal_icon).setContentResId(SrcStringManager.SRC_channel).setSize(0));
        add2Map(new FunctionViewInfo(FUNCTION_INSTALL_MODE).setImageResId(R.mipmap.qj_pattern_icon)
                .setPressedImageResId(R.mipmap.qj_pattern_right_icon)
                .setContentResId(SrcStringManager.SRC_mode)
                .setSswitch(true));
        add2Map(new FunctionViewInfo(FUNCTION_PANORAMA_MODE).setImageResId(R.mipmap.qj_display_icon).setContentResId(SrcStringManager.SRC_display));
        add2Map(new FunctionViewInfo(FUNCTION_SERVICE_SWITCH).setImageResId(R.mipmap.cloud_service_normal_icon).setContentResId(SrcStringManager.SRC_devicesetting_service_management).setSize(0));
        add2Map(new FunctionViewInfo(FUNCTION_LIGHT).setImageResId(R.mipmap.qj_lampcontrol_icon)
                .setPressedImageResId(R.mipmap.qj_lampcontrol_load_icon)
                .setContentResId(SrcStringManager.SRC_play_lamp_control)
                .setSswitch(false)
                .setSize(1));
        add2Map(new FunctionViewInfo(FUNCTION_PLAYBACK_CAPTURE).setImageResId(R.mipmap.screenshot_normal_icon)
                .setPressedImageResId(R.mipmap.screenshot_click_icon)
                .setContentResId(SrcStringManager.SRC_photos)
                .setContentColorResId(R.color.src_text_c19)
                .setPressedContentColorResId(R.color.src_text_c15)
                .setSize(0));
        add2Map(new FunctionViewInfo(FUNCTION_PLAYBACK_RECORD).setImageResId(R.mipmap.videotape_normal_icon)
                .setPressedImageResId(R.mipmap.videotape_click_icon)
                .setContentResId(SrcStringManager.SRC_record)
                .setContentColorResId(R.color.src_text_c19)
                .setPressedContentColorResId(R.color.src_text_c21)
                .setSswitch(true).setSize(0));
        add2Map(new FunctionViewInfo(FUNCTION_PLAYBACK_SOUND).setImageResId(R.mipmap.close_voice_normal_icon)
                .setPressedImageResId(R.mipmap.voice_normal_icon)
                .setContentResId(SrcStringManager.SRC_preview_sound)
                .setSswitch(true)
                .setSize(0)
                .setListenTouch(true));
        add2Map(new FunctionViewInfo(FUNCTION_PLAYBACK_DOWNLOAD).setImageResId(R.mipmap.download_normal_icon)
                .setPressedImageResId(R.mipmap.download_click_icon)
                .setContentResId(SrcStringManager.SRC_deviceSetting_videoBackup_download)
                .setContentColorResId(R.color.src_text_c19)
                .setPressedContentColorResId(R.color.src_text_c15)
                .setSize(0));
        add2Map(new FunctionViewInfo(FUNCTION_FAST_REPLAY).setImageResId(R.mipmap.double_speed2_icon)
                .setContentResId(SrcStringManager.SRC_playback_times_the_speed)
                .setSize(0));
        add2Map(new FunctionViewInfo(FUNCTION_TF_FAST_REPLAY).setImageResId(R.mipmap.double_speed2_icon)
                .setContentResId(SrcStringManager.SRC_playback_times_the_speed)
                .setSize(0)
                .setSpecialStatus(true));
        add2Map(new FunctionViewInfo(FUNCTION_PTZ_MORE)
                .setImageResId(R.mipmap.device_btn_more_nor)
                .setContentResId(SrcStringManager.SRC_more)
                .setPressedImageResId(R.mipmap.device_btn_more_hig)
                .setContentColorResId(R.color.src_text_c2)
                .setPressedContentColorResId(R.color.src_c1)
                .setSswitch(true)
                .setSize(0));
        add2Map(new FunctionViewInfo(FUNCTION_ALARM)
                    .setImageResId(R.mipmap.alarm_icon)
                    .setContentResId(SrcStringManager.SRC_Preview_Alarm)
                    .setContentColorResId(R.color.src_text_c2)
                    .setPressedContentColorResId(R.color.src_c1)
                    .setSize(0));
    }

    /**
     * Registers the landscape twins. Every one calls setHideContent(true), so in this orientation
     * they render as icon-only buttons.
     */
    private void initLandView() {
        FunctionViewInfo emptyView = new FunctionViewInfo(FUNCTION_EMPTY_LAND).setHideContent(true);
        emptyView.setTouchEnable(false);
        add2Map(emptyView);

        // Several landscape entries set the same image for the normal and pressed states, so
        // pressing them does not change the icon. The definition, sound, record and full-screen
        // entries have distinct pressed icons.
        add2Map(new FunctionViewInfo(FUNCTION_DEFINITION_LAND)
                .setImageResId(R.mipmap.hp_standard_clearing_icon)
                .setPressedImageResId(R.mipmap.hp_standardclearing_normal_icon)
                .setSswitch(true)
                .setSize(0)
                .setHideContent(true));

        add2Map(new FunctionViewInfo(FUNCTION_DISPLAY_MODE_LAND)
                .setImageResId(R.mipmap.standardclearing_icon)
                .setPressedImageResId(R.mipmap.album)
                .setSswitch(false)
                .setSize(0)
                .setHideContent(true));

        add2Map(new FunctionViewInfo(FUNCTION_CALL_LAND).setImageResId(R.mipmap.hp_talkback_normal_icon).setSswitch(false).setSize(0).setHideContent(true));

        add2Map(new FunctionViewInfo(FUNCTION_PTZ_LAND).setImageResId(R.mipmap.hp_yuntai_normal_icon)
                .setPressedImageResId(R.mipmap.hp_yuntai_normal_icon)
                .setSswitch(false).setSize(0).setHideContent(true));

        add2Map(new FunctionViewInfo(FUNCTION_SNAPSHOT_LAND).setImageResId(R.mipmap.hp_screenshot_normal_icon)
                .setPressedImageResId(R.mipmap.hp_screenshot_normal_icon)
                .setSswitch(false).setSize(0).setHideContent(true));

        add2Map(new FunctionViewInfo(FUNCTION_SOUND_LAND).setImageResId(R.mipmap.qj_hp_voice_fobidden_icon)
                .setPressedImageResId(R.mipmap.hp_voice_normal_icon)
                .setSswitch(true).setSize(0).setHideContent(true));

        add2Map(new FunctionViewInfo(FUNCTION_RECORD_LAND).setImageResId(R.mipmap.hp_videotape_normal_icon)
                .setPressedImageResId(R.mipmap.hp_videotape_selected_icon)
                .setSswitch(true).setSize(0).setHideContent(true));

        add2Map(new FunctionViewInfo(FUNCTION_PTZ_RETURN_LAND).setImageResId(R.mipmap.return_icon)
                .setPressedImageResId(R.mipmap.return_icon)
                .setHideContent(true)
                .setSswitch(false).setSize(0));

        add2Map(new FunctionViewInfo(FUNCTION_PTZ_PRESET_LAND).setImageResId(R.mipmap.presetposition_normal_icon)
                .setPressedImageResId(R.mipmap.presetposition_normal_icon)
                .setHideContent(true)
                .setSswitch(false).setSize(0));

        add2Map(new FunctionViewInfo(FUNCTION_PTZ_SPEED_LAND).setImageResId(R.mipmap.speedgrade_normal_icon)
                .setPressedImageResId(R.mipmap.speedgrade_normal_icon)
                .setHideContent(true)
                .setSswitch(false).setSize(0));

        add2Map(new FunctionViewInfo(FUNCTION_PTZ_ADJUST_FOCUS_LAND).setImageResId(R.mipmap.focallength_normal_icon)
                .setPressedImageResId(R.mipmap.focallength_normal_icon)
                .setHideContent(true)
                .setSswitch(false).setSize(0));

        add2Map(new FunctionViewInfo(FUNCTION_PTZ_ADJUST_ZOOM_LAND).setImageResId(R.mipmap.zoom_normal_icon)
                .setPressedImageResId(R.mipmap.zoom_normal_icon)
                .setHideContent(true)
                .setSswitch(false).setSize(0));

        add2Map(new FunctionViewInfo(FUNCTION_PTZ_ADJUST_SCALE_LAND).setImageResId(R.mipmap.icon_scaling_hp)
                .setPressedImageResId(R.mipmap.icon_scaling_hp_pre)
                .setHideContent(true)
                .setSswitch(false).setSize(0));

        add2Map(new FunctionViewInfo(FUNCTION_HANGUP_CALL_LAND).setImageResId(R.mipmap.no_hangup_icon)
                .setPressedImageResId(R.mipmap.hangup_pressed_icon)
                .setSswitch(false).setSize(1).setHideContent(true));

        add2Map(new FunctionViewInfo(FUNCTION_PRESS_2_TALK_LAND).setImageResId(R.mipmap.talkback_no_pressed_icon)
                .setPressedImageResId(R.mipmap.talkback_pressed_icon)
                .setSswitch(false).setSize(0).setHideContent(true));

        add2Map(new FunctionViewInfo(FUNCTION_PANORAMA_MODE_LAND).setImageResId(R.mipmap.qj_qj_pattern_normal_icon).setHideContent(true));

        add2Map(new FunctionViewInfo(FUNCTION_LIGHT_LAND).setImageResId(R.mipmap.qj_hp_lampcontrol_icon).setHideContent(true));
        add2Map(new FunctionViewInfo(FUNCTION_FULL_SCREEN_LAND).setImageResId(R.mipmap.full_screen_icon).setPressedImageResId(R.mipmap.hold_screen_icon).setHideContent(true).setSswitch(true));
        add2Map(new FunctionViewInfo(FUNCTION_PTZ_MORE_LAND)
                .setImageResId(R.mipmap.device_btn_more_nor_land)
                .setPressedImageResId(R.mipmap.device_btn_more_nor_land_press)
                .setHideContent(true)
                .setSswitch(false)
                .setSize(0));
    }

    /**
     * Registers or replaces the descriptor for a key. When the key already exists, only the
     * descriptor is swapped and the binder's adapter list is kept, so adapters bound to the old
     * object stay recorded under that key.
     */
    private void add2Map(FunctionViewInfo functionView) {
        // SparseArray.get returns null for an unknown key, which selects the create branch.
        ViewAdapterBinder binder = mBinderMap.get(functionView.getKey());
        if (binder == null) {
            binder = new ViewAdapterBinder();
            binder.functionView = functionView;
            mBinderMap.put(functionView.getKey(), binder);
        } else {
            binder.functionView = functionView;
        }
    }

    /**
     * Returns null for unregistered keys. Callers such as bindView, unbindView and the content
     * setters treat null as a quiet no-op.
     */
    public FunctionViewInfo getFunctionView(int key) {
        ViewAdapterBinder binder = mBinderMap.get(key);
        if (binder != null) {
            return binder.functionView;
        }
        return null;
    }

    // 竖屏功能按钮的标识为3的倍数，其横屏对应按钮的标识紧随其后
    public static boolean isLandscapeFunction(int functionKey) {
        // A remainder other than zero counts as landscape. For example, 10 % 3 = 1 gives true and
        // 9 % 3 = 0 gives false. Any key not divisible by three is reported as landscape,
        // whichever init method registered it.
        return functionKey % 3 != 0;
    }

    /**
     * Convenience overload that redraws only when the adapter reports a data change.
     */
    public void updateAdapterData(DisplayFunctionRecyclerAdapter adapter, List<FunctionViewInfo> data) {
        updateAdapterData(adapter, data, false);
    }

    /**
     * Swaps an adapter's list and moves its bindings from the old entries to the new ones. With
     * forceNotify the adapter is redrawn even when setData returns false.
     */
    public void updateAdapterData(DisplayFunctionRecyclerAdapter adapter, List<FunctionViewInfo> newData, boolean forceNotify) {
        // The old list is read before setData, so its bindings can still be removed after the
        // adapter switches lists.
        List<FunctionViewInfo> oldData = adapter.getData();
        // Only a true return from setData triggers the rebind. Old entries are unbound first, so a
        // view kept in both lists is removed and then added back by bindAdapter2View.
        if (adapter.setData(newData)) {
            unbindAdapterFromViews(adapter, oldData);
            bindAdapter2View(adapter);
            forceNotify = true;
        }
        if (forceNotify) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The result is false for an unregistered key and for a binder whose adapter list was never
     * created, as well as when the adapter is absent.
     */
    public boolean isBound2Adapter(DisplayFunctionRecyclerAdapter adapter, FunctionViewInfo view) {
        ViewAdapterBinder binder = mBinderMap.get(view.getKey());
        return binder != null && binder.adapters != null && binder.adapters.contains(adapter);
    }

    /**
     * Helpers are stored once each, as judged by List.contains, and each receives setEnable when
     * setEnableStatus(boolean, int...) runs.
     */
    public void bindView(ViewHelper viewHelper) {
        if (mViewHelpers == null) {
            mViewHelpers = new ArrayList<>();
        }

        if (!mViewHelpers.contains(viewHelper)) {
            mViewHelpers.add(viewHelper);
        }
    }

    /**
     * Appends the button to the end of data, and returns false if the list already contains it.
     */
    public boolean bindView(int key, List<FunctionViewInfo> data, DisplayFunctionRecyclerAdapter adapter) {
        return bindView(key, data, -1, false, adapter);
    }

    /**
     * 往Adapter对应的数据列表绑定一个指定功能按钮
     * @param key 功能按钮唯一标识
     * @param data Adapter 对应的数据列表
     * @param position 绑定到指定数据列表的位置，-1 默认添加到数据列表末尾
     * @param replace 是否替换 Adapter 数据列表中{@param position}对应的功能按钮
     * @param adapter 待绑定到指定功能按钮的适配器
     * @return 是否绑定成功
     */
    public boolean bindView(int key, List<FunctionViewInfo> data, int position, boolean replace,
                            DisplayFunctionRecyclerAdapter adapter) {
        return bindView(key, data, position, replace, false, adapter);
    }

    /**
     * 往Adapter对应的数据列表绑定一个指定功能按钮
     * @param key 功能按钮唯一标识
     * @param data Adapter 对应的数据列表
     * @param position 绑定到指定数据列表的位置，-1 默认添加到数据列表末尾
     * @param replace 是否替换 Adapter 数据列表中{@param position}对应的功能按钮
     * @param force 是否强制绑定，即使数据列表中已包含该功能按钮
     * @param adapter 待绑定到指定功能按钮的适配器
     * @return 是否绑定成功
     */
    public boolean bindView(int key, List<FunctionViewInfo> data, int position, boolean replace,
                            boolean force, DisplayFunctionRecyclerAdapter adapter) {
        // Returns false with no change when the key is unregistered or either argument is null.
        FunctionViewInfo functionView = getFunctionView(key);
        if (functionView == null || data == null || adapter == null) {
            return false;
        }

        // Without force, a list that already contains this descriptor is left alone. Duplicates
        // are allowed only when force is true.
        if (!force && data.contains(functionView)) {
            return false;
        }

        // Example with a list of size 3: position 3 without replace appends at index 3, but
        // position 3 with replace returns false because set needs an index below 3.
        if (position >= 0) {
            if (replace) {
                if (position >= data.size()) return false;
                data.set(position, functionView);
            } else {
                if (position > data.size()) return false;
                data.add(position, functionView);
            }
        } else {
            // A negative position with replace overwrites the last element. On an empty list there
            // is nothing to replace, so it returns false.
            if (replace) {
                if (data.size() == 0) return false;
                data.set(data.size() - 1, functionView);
            } else {
                data.add(functionView);
            }
        }

        // The bind rescans adapter.getData(), not data. The new button is recorded under this
        // adapter only if that list holds it, for example when data is the adapter's own list.
        if (!isBound2Adapter(adapter, functionView)) {
            bindAdapter2View(adapter, true);
        }

        // Redraws every adapter bound to the button, including the one just bound.
        notifyRelativeAdapter(functionView);
        return true;
    }

    /**
     * Does nothing for an unregistered key or a null list.
     */
    public void unbindView(int key, List<FunctionViewInfo> data) {
        FunctionViewInfo functionView = getFunctionView(key);
        if (functionView == null || data == null) {
            return;
        }

        // The notification runs before the bindings are cleared below, so adapters bound to this
        // button still redraw after the removal.
        if (data.remove(functionView)) {
            notifyRelativeAdapter(functionView);
        }

        // Clears every adapter from this key's binder, not only the one owning data. Other lists
        // that still show the button stop receiving its updates until they are bound again.
        unbindAllAdapterFromView(key);
    }

    /**
     * Always performs the scan, even for an adapter already recorded in mAdapters.
     */
    public void bindAdapter2View(DisplayFunctionRecyclerAdapter adapter) {
        bindAdapter2View(adapter, true);
    }

    /**
     * 绑定Adapter到关联的功能按钮
     * @param adapter 待绑定的 Adapter
     * @param forceBindView 是否在 Adapter 已记录过的情况下仍重新绑定
     */
    public void bindAdapter2View(DisplayFunctionRecyclerAdapter adapter, boolean forceBindView){
        // With forceBindView false, an adapter already seen is skipped. Entries added to its list
        // since then stay unbound until a forced bind.
        if (!forceBindView && mAdapters.contains(adapter)) {
            return;
        }

        // The adapter is recorded before the null-data check, so an adapter with no list still
        // counts as seen for later non-forced calls.
        if (!mAdapters.contains(adapter)) {
            mAdapters.add(adapter);
        }

        ViewAdapterBinder binder;
        List<FunctionViewInfo> viewInfo = adapter.getData();
        if (viewInfo == null) return;

        // Entries whose key is not in the registry are skipped. The adapter list of each binder is
        // created lazily and never holds the same adapter twice.
        for (FunctionViewInfo functionView : viewInfo) {
            binder = mBinderMap.get(functionView.getKey());
            if (binder == null) continue;
            if (binder.adapters == null) binder.adapters = new ArrayList<>();
            if (!binder.adapters.contains(adapter)) binder.adapters.add(adapter);
        }
    }

    /**
     * Removes one adapter from the binders of the given entries. Other adapters bound to those
     * keys keep their bindings.
     */
    private void unbindAdapterFromViews(DisplayFunctionRecyclerAdapter adapter, List<FunctionViewInfo> views) {
        if (views == null) return;
        ViewAdapterBinder binder;
        for (FunctionViewInfo functionView : views) {
            binder = mBinderMap.get(functionView.getKey());
            if (binder != null && binder.adapters != null) binder.adapters.remove(adapter);
        }
    }

    /**
     * Empties the binder's adapter list but keeps the list object, so later binds reuse it.
     */
    private void unbindAllAdapterFromView(int key) {
        ViewAdapterBinder binder = mBinderMap.get(key);
        if (binder != null && binder.adapters != null) {
            binder.adapters.clear();
        }
    }

    /**
     * 设置 不包括在 {@param functionViewId} 内的功能按钮 可用与否状态为{@param enable}
     * @param enable 是否可用
     * @param functionViewId 不参与设置可用状态的功能按钮唯一标识
     */
    public void setEnableStatus(boolean enable, int... functionViewId) {
        // Collects each affected adapter once, so each is redrawn a single time however many of
        // its buttons changed.
        final List<DisplayFunctionRecyclerAdapter> adapters = new ArrayList<>();

        // Recorded before the loop, so isSetEnable reflects this call even when no button changes.
        mSetEnable = enable;
        // Walks every registered button in both orientations by index, since SparseArray has no
        // plain iteration over its values.
        for (int i = 0; i < mBinderMap.size(); i++) {
            ViewAdapterBinder binder = mBinderMap.valueAt(i);

            // Buttons already in the requested state are skipped. They add no adapter to the
            // redraw set unless another changed button is bound to it.
            if (binder.functionView.isEnabled() == enable) {
                continue;
            }

            boolean contain = false;
            // Linear scan of the excluded ids. With no ids passed, nothing is excluded and every
            // button that differs is changed.
            for (int key : functionViewId) {
                if (binder.functionView.getKey() == key) {
                    contain = true;
                    break;
                }
            }

            // 跳过指定的功能按钮
            if (contain) {
                continue;
            }

            // Excluded buttons keep their current state. Every other changed button updates the
            // shared descriptor, so all lists showing it pick up the change on redraw.
            binder.functionView.setEnabled(enable);

            // A button never bound to any adapter is still changed, but has nothing to redraw.
            if (binder.adapters == null) {
                continue;
            }

            for (DisplayFunctionRecyclerAdapter adapter : binder.adapters) {
                if (!adapters.contains(adapter)) {
                    adapters.add(adapter);
                }
            }
        }

        // Each collected adapter is redrawn in full, once.
        for (DisplayFunctionRecyclerAdapter adapter : adapters) {

            adapter.notifyDataSetChanged();
        }

        // The helpers get the plain enable value regardless of the excluded ids.
        if (mViewHelpers == null) {
            return;
        }

        for (ViewHelper helper : mViewHelpers) {
            helper.setEnable(enable);
        }
    }

    /**
     * 设置功能按钮可用
     * @param functionView 待设置的功能按钮对象{@link FunctionViewInfo}
     */
    public void setEnableStatus(FunctionViewInfo functionView) {
        setEnableStatus(functionView, true);
    }

    /**
     * 设置功能按钮可用性
     * @param functionView 待设置的功能按钮对象{@link FunctionViewInfo}
     * @param enable 是否可用
     */
    public void setEnableStatus(FunctionViewInfo functionView, boolean enable) {
        // Notifies only adapters bound to this descriptor's key. An unbound descriptor changes
        // state silently.
        functionView.setEnabled(enable);
        notifyRelativeAdapter(functionView);
    }

    /**
     * 设置功能按钮列表可用
     * @param functionViews 待设置的功能按钮列表{@link FunctionViewInfo}
     */
    public void setEnableStatus(List<FunctionViewInfo> functionViews) {
        // Enables every descriptor in the list.
        setEnableStatus(functionViews, true);
    }

    /**
     * 设置功能按钮列表可用性
     * @param functionViews 待设置的功能按钮列表{@link FunctionViewInfo}
     * @param enable 是否可用
     */
    public void setEnableStatus(List<FunctionViewInfo> functionViews, boolean enable) {
        // Every descriptor in the list is updated, but only the adapters bound to the first one
        // are redrawn. An empty list changes nothing and triggers no redraw.
        FunctionViewInfo refreshTargeted = null;
        for (FunctionViewInfo functionView : functionViews) {
            if (refreshTargeted == null) {
                refreshTargeted = functionView;
            }

            functionView.setEnabled(enable);
        }

        if (refreshTargeted != null) {
            notifyRelativeAdapter(refreshTargeted);
        }
    }

    /**
     * Returns the last value passed to setEnableStatus(boolean, int...), or false if it was never
     * called.
     */
    public boolean isSetEnable(){
        return mSetEnable;
    }

    /**
     * 按下指定的功能按钮，并可以选择同时按下自己的横竖屏对应按钮 {@link DisplayFunctionViewHelper#syncPortAndLandPressStatus(int, boolean)}
     * @param functionView 待设置按下状态的功能按钮 {@link FunctionViewInfo}
     * @param pressed 按下状态 true 按下，false 复位
     * @param syncScreen 是否也设置自己的横竖屏对应按钮 true 设置，false 不设置
     */
    public void setPressStatus(FunctionViewInfo functionView, boolean pressed, boolean syncScreen) {
        // Delegates to the key-based overload, so the twin is found by key arithmetic.
        setPressStatus(functionView.getKey(), pressed, syncScreen);
    }

    /**
     * 设置功能按钮的按下状态，{@link DisplayFunctionViewHelper#setPressStatus(FunctionViewInfo, boolean, boolean)}
     * @param functionViewId 功能按钮对应的唯一标识
     * @param pressed 按下状态 true 按下，false 复位
     * @param syncScreen 是否也设置自己的横竖屏对应按钮 true 设置，false 不设置
     */
    public void setPressStatus(int functionViewId, boolean pressed, boolean syncScreen) {
        // The loop covers the key alone, or the key and key + 1 when syncScreen is true. For
        // example, 30 with sync covers 30 and 31. Starting from a landscape key such as 31 reaches
        // 32, which is skipped when unregistered.
        for (int i = functionViewId; i < (syncScreen ? 2 : 1) + functionViewId; i++) {
            FunctionViewInfo functionView = getFunctionView(i);
            if (functionView == null) {
                continue;
            }

            // Adapters are notified only when the pressed state actually changes, so repeating the
            // same call causes no redraw.
            if (functionView.isPressed() != pressed) {
                functionView.setPressed(pressed);
                this.notifyRelativeAdapter(functionView);
            }
        }
    }

    /**
     * 同时设置指定的功能按钮的显示文字
     * @param functionViewId 功能按钮的唯一标识
     * @param pressed 按下状态 true 设置 pressedContentStr 属性，false 设置 contentStr
     * @param content 显示的文字内容
     */
    public void setContent(int functionViewId, boolean pressed, String content) {
        // Unregistered ids are ignored.
        FunctionViewInfo functionView = getFunctionView(functionViewId);

        if (functionView == null) {
            return;
        }

        // Only one of the two text fields is changed. The other keeps whatever the constructor or
        // an earlier call set.
        if (pressed) {
            functionView.setPressedContentStr(content);
        } else {
            functionView.setContentStr(content);
        }

        notifyRelativeAdapter(functionView);
    }

    /**
     * 同时设置指定的功能按钮的显示文字
     * @param functionViewId 功能按钮的唯一标识
     * @param pressed 按下状态 true 设置 pressedContentResId 属性，false 设置 contentResId
     * @param resId 显示文字的字符串资源Id
     */
    public void setContent(int functionViewId, boolean pressed, int resId) {
        // Same flow as the string overload, but stores a string resource id instead of literal
        // text.
        FunctionViewInfo functionView = getFunctionView(functionViewId);

        if (functionView == null) {
            return;
        }

        if (pressed) {
            functionView.setPressedContentResId(resId);
        } else {
            functionView.setContentResId(resId);
        }

        notifyRelativeAdapter(functionView);
    }

    /**
     * 设置指定功能按钮的显示图标
     * @param functionViewId 功能按钮的唯一标识
     * @param pressed 按下状态 true 设置 pressedImageResId 属性，false 设置 imageResId
     * @param resId 显示图标的Drawable Id
     */
    public void setImageResId(int functionViewId, boolean pressed, int resId) {
        // Changes only the normal or the pressed icon, then redraws bound adapters. An unknown id
        // does nothing.
        FunctionViewInfo functionView = getFunctionView(functionViewId);

        if (functionView == null) {
            return;
        }

        if (pressed) {
            functionView.setPressedImageResId(resId);
        } else {
            functionView.setImageResId(resId);
        }

        notifyRelativeAdapter(functionView);
    }

    /**
     * 按下或放开指定功能按钮的横竖屏对应按钮
     * @param functionView 待操作的功能按钮 {@link FunctionViewInfo}
     * @param pressed 按下状态 true 按下，false 复位
     */
    public void syncPortAndLandPressStatus(FunctionViewInfo functionView, boolean pressed) {
        // The given button itself is left unchanged; only its twin is updated.
        syncPortAndLandPressStatus(functionView.getKey(), pressed);
    }

    /**
     * {@link DisplayFunctionViewHelper#syncPortAndLandPressStatus(FunctionViewInfo, boolean)}
     * @param functionViewId 待操作的功能按钮id
     * @param pressed 按下状态
     */
    public void syncPortAndLandPressStatus(int functionViewId, boolean pressed) {
        // A landscape id moves to id - 1 and a portrait id to id + 1. For example, 10 updates 9
        // and 9 updates 10. Passing false for syncScreen stops setPressStatus from stepping one
        // key further.
        if (isLandscapeFunction(functionViewId)) {
            setPressStatus(functionViewId - 1, pressed, false);
        } else {
            setPressStatus(functionViewId + 1, pressed, false);
        }
    }

    /**
     * Redraws every adapter bound to the given descriptors' keys. With no arguments, nothing
     * happens.
     */
    public void notifyRelativeAdapter(FunctionViewInfo... functionViews) {
        List<DisplayFunctionRecyclerAdapter> adapters = null;

        // The de-duplication list exists only when several descriptors are passed. With a single
        // descriptor, its binder's list already holds each adapter at most once.
        if (functionViews.length > 1) {
            adapters = new ArrayList<>();
        }

        ViewAdapterBinder binder;
        for (FunctionViewInfo functionView : functionViews) {
            binder = mBinderMap.get(functionView.getKey());
            if (binder != null && binder.adapters != null) {
                for (DisplayFunctionRecyclerAdapter adapter : binder.adapters) {
                    // With several descriptors, an adapter shared by two of them is redrawn only
                    // once.
                    if (adapters != null) {
                        if (adapters.contains(adapter)) {
                            continue;
                        }

                        adapters.add(adapter);
                    }

                    // The whole adapter is refreshed rather than the single item, because only the
                    // adapter, not the item position, is recorded.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Pairs a descriptor with the adapters displaying it. adapters stays null until
     * bindAdapter2View first adds to it, so every reader checks for null.
     */
    private static class ViewAdapterBinder {
        public FunctionViewInfo functionView;
        public List<DisplayFunctionRecyclerAdapter> adapters;
    }
}
