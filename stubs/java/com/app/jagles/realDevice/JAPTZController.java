// Stand-in for the camera SDK (com.app.jagles, not available): PTZ control of a JACamera. Each
// action is one ptzControl command to the connector; presets are kept by CommonPTZController, and a
// removed one leaves the app's preset cache (DataBus command 27, as an add writes it with 25).
package com.app.jagles.realDevice;

import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.ptz.base.CommonPTZController;

public class JAPTZController extends CommonPTZController {
    static final int CMD_UP = 0;
    static final int CMD_DOWN = 1;
    static final int CMD_LEFT = 2;
    static final int CMD_RIGHT = 3;
    static final int CMD_ZOOM_IN = 4;
    static final int CMD_ZOOM_OUT = 5;
    static final int CMD_FOCUS_NEAR = 6;
    static final int CMD_FOCUS_FAR = 7;
    static final int CMD_STOP = 8;
    static final int CMD_PRESET_GO = 9;
    static final int CMD_PRESET_SET = 10;
    static final int CMD_PRESET_CLEAR = 11;
    static final int CMD_CRUISE = 12;
    static final int CMD_CRUISE_BY_PRESET = 13;
    static final int CMD_SELF_CHECK = 14;

    private String mCruiseMode = "none";

    private int control(int cmd, int value) {
        return mCamera.ptzControl(cmd, value, getSpeed(), 0);
    }

    @Override
    public void go(int position) {
        control(CMD_PRESET_GO, position);
    }

    @Override
    public void addPreset(int position) {
        control(CMD_PRESET_SET, position);
    }

    @Override
    public void removePreset(int position) {
        if (mPresets != null) {
            mPresets.remove(position);
        }
        DataBus.request(27, mCamera.getConnectKey() + "_" + mCamera.getChannel(), position);
        control(CMD_PRESET_CLEAR, position);
    }

    @Override
    public void selfCheck() {
        control(CMD_SELF_CHECK, 0);
    }

    @Override
    public void cruiseByPosition() {
        if (control(CMD_CRUISE_BY_PRESET, 1) == 0) {
            mIsCruising = true;
        }
    }

    @Override
    public void cruise() {
        if (control(CMD_CRUISE, 1) == 0) {
            mIsCruising = true;
        }
    }

    @Override
    public void resetCruise() {
        control(CMD_CRUISE, 0);
        onCruiseStop();
    }

    @Override
    public boolean isCruising() {
        return mIsCruising;
    }

    @Override
    public void moveUp() {
        control(mPtzReverseVertical ? CMD_DOWN : CMD_UP, 0);
    }

    @Override
    public void moveDown() {
        control(mPtzReverseVertical ? CMD_UP : CMD_DOWN, 0);
    }

    @Override
    public void moveLeft() {
        control(mPtzReverseHorizontal ? CMD_RIGHT : CMD_LEFT, 0);
    }

    @Override
    public void moveRight() {
        control(mPtzReverseHorizontal ? CMD_LEFT : CMD_RIGHT, 0);
    }

    @Override
    public void zoomIn() {
        control(CMD_ZOOM_IN, 0);
    }

    @Override
    public void zoomOut() {
        control(CMD_ZOOM_OUT, 0);
    }

    @Override
    public void focusNear() {
        control(CMD_FOCUS_NEAR, 0);
    }

    @Override
    public void focusFar() {
        control(CMD_FOCUS_FAR, 0);
    }

    @Override
    public void stop() {
        control(CMD_STOP, 0);
        onCruiseStop();
    }

    @Override
    public String getPTZCruiseMode() {
        return mCruiseMode;
    }

    @Override
    public void setPTZCruiseMode(String value) {
        mCruiseMode = value;
    }
}
