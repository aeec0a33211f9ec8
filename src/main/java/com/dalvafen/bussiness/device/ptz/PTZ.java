/*
 * Declares the control surface for a pan-tilt-zoom camera: preset storage and navigation,
 * cruising, directional movement, zoom and focus, speed, and mirrored direction flags, tied to a
 * bound camera and a state callback.
 */
package com.dalvafen.bussiness.device.ptz;

import com.dalvafen.bussiness.device.base.MonitorCamera;

import java.util.List;

public interface PTZ {

    /**
     * Speed levels; CommonPTZController.getSpeed falls back to PTZ_SPEED_MIDDLE when the camera
     * reports no speed.
     */
    int PTZ_SPEED_MAX = 8;
    int PTZ_SPEED_MIDDLE = 6;
    int PTZ_SPEED_MINI = 3;

    PTZPreset getPreset(int position);

    List<PTZPreset> getPresets();

    boolean isPresetLoaded();

    void loadPresets(PTZPresetCallback callback);

    /**
     * In CommonPTZController this must follow loadPresets and come before addPreset(String), which
     * consumes the generated position.
     */
    int genNextNotExistPosition();

    PTZPreset addPreset(String name);

    void addPreset(int position);

    void removePreset(int position);

    void bindCamera(MonitorCamera camera);

    void setStateCallback(PTZStateCallback callback);

    boolean isSupportSpeedControl();

    void setupSpeed(int speed);

    int getSpeed();

    void go(int position);

    void selfCheck();

    void cruiseByPosition();

    void cruise();

    void resetCruise();

    boolean isCruising();

    void moveUp();

    void moveDown();

    void moveLeft();

    void moveRight();

    void zoomIn();

    void zoomOut();

    void focusNear();

    void focusFar();

    void stop();

    void reverseVertical(boolean isReverse);

    void reverseHorizontal(boolean isReverse);

    boolean isVerticalReverse();

    boolean isHorizontalReverse();

    /**
     * CommonPTZController  overwrite
     */
    String getPTZCruiseMode();

    void setPTZCruiseMode(String value);

}
