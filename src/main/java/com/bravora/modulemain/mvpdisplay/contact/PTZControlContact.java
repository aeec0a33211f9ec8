/*
 * Contract for a pan-tilt-zoom panel. It declares Bundle keys for panel, preset, speed, enable and
 * channel states, and a maximum preset number. The view shows speed dialogs, guard position,
 * self-check, gesture state and preset results. The presenter offers movement, zoom, focus, scale,
 * preset, guard, speed and gesture operations, plus capability queries.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

import java.util.List;

public class PTZControlContact {


    public static final String BUNDLE_PTZ_PRESET_OPEN = "ptz_preset_open";
    public static final String BUNDLE_ENABLE_STATE = "bundle_enable_state";
    public static final String BUNDLE_PTZ_OPEN = "ptz_open";
    public static final String BUNDLE_PTZ_SPEED_OPEN = "ptz_speed_open";
    public static final String BUNDLE_PTZ_PRESET_MODE = "ptz_preset_mode";
    public static final String BUNDLE_PTZ_PRESET_CHANGE = "ptz_preset_change";
    /**
     * Compile-time constant 255. Its value is copied into each class that reads it, so a change
     * takes effect there only after those classes are recompiled.
     */
    public static final int MAX_PTZ_PRESET_NUMBER = 255;
    public static final String BUNDLE_PTZ_PRESET_NUMBER = "ptz_preset_number";
    public static final String BUNDLE_CHANNEL_OPEN_STATE_LIST = "channel_open_state_list";

    public interface IView extends IBaseView {

        void updateSpeedDialog(int speedLevel);

        void configHorizontalPTZ();

        void configVerticalPTZ();

        void showHideSelfCheck(boolean show);

        void updatePtzGesture(boolean isOpen);

        void updatePtzGuard(int guardPosition, boolean isOpen);

        void showNewPresetCapture(boolean canCapture, String imgUrl);

        void notSupportPTZAF();

        void unbindPTZAdjustFunction();

        void showPresetResult(List<PTZPreset> presets, String imgUrl);

        void showSpeedLevelDialog();

        GLSurfaceViewOrg getGLSurfaceView();
    }

    public interface Presenter extends IBasePresenter<IView> {

        void setArguments(Bundle bundle);

        int getPresetSize();

        boolean isPresetEmpty();

        void configSpeed();

        void setSpeed(int level);

        void selfCheck();

        boolean isSupportGuardPosition();

        boolean isSupportSelfCheck();

        boolean isSupportCruise();

        boolean isMultiChannelDevice();

        boolean isGuardEnable();

        int getGuardIndex();

        void selectChannel(int channel);

        boolean checkPresetNameExit(String name);

        /**
         * This addPreset takes a name and returns the new PTZPreset. The other overload takes a
         * position and returns nothing.
         */
        PTZPreset addPreset(String presetName);

        void addPreset(int position);

        void removePreset(int position);

        void go(int preset);

        int genNextPresetPosition();

        void loadPresetIfChanged();

        void setEnabled(boolean isOpen);

        void settingGuard(boolean isGuard, int guardIndex);

        void speedLevelSetting();

        void setPtzGestureEnable();

        boolean isNeverTipsGesture();

        void neverTipsGestureEnable();

        /**
         * scaleOut and scaleIn take float varargs, so callers may pass none, one or several
         * values. An implementation then receives a possibly empty array.
         */
        void scaleOut(float... value);

        void scaleIn(float... value);

        void zoomIn();

        void zoomOut();

        boolean isSingleDev();

        void moveUp();

        void moveDown();

        void moveLeft();

        void moveRight();

        void stop();

        void scaleStop();

        /**
         * Takes a flag for playing or full screen, while setPtzGestureEnable takes no argument.
         */
        boolean isPtzGestureEnable(boolean isPlayingOrFullScreen);

        boolean isCChipDevice();

        void focusFar();

        void focusNear();

        void capture4Preset();
        String getEseeId();
    }

}
