/*
 * Drives a camera's pan, tilt, zoom and focus through OneNET cloud commands. Each move, zoom,
 * focus, cruise and stop call ends in PTZActionControl, which reads the master key and OneNET id
 * from the parent device's third-party map and sends them with the channel, control type,
 * direction code and speed. Up/down and left/right requests are swapped when the reverse flags are
 * set. Those flags are loaded from the HabitCache PTZ JSON when a camera is bound and saved back
 * whenever one changes. bindCamera must run before any call that touches mCamera.
 */
package com.dalvafen.onenet.moduleonenet.device;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.dalvafen.bussiness.device.ptz.PTZPresetCallback;
import com.dalvafen.bussiness.device.ptz.PTZStateCallback;
import com.dalvafen.bussiness.pojo.PTZReverseListInfo;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.onenet.moduleonenet.api.OneNetAPIManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.JAGson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OneNetPTZController implements PTZ {

    private static final String TAG = "OneNetPTZController";

    /******************************************************************************
     *                           Type of cloud platform PTZ
     ******************************************************************************/
    public static final int PTZ_ZOOM_IN = 1;
    /**
     * These codes, with PTZ_ZOOM_IN above, are the direction values PTZActionControl sends: 1 to 4
     * for zoom and focus, 11 to 14 for the four pan/tilt directions, and 22 for automatic cruise.
     */
    public static final int PTZ_ZOOM_OUT = 2;
    public static final int PTZ_FOCUS_NEAR = 3;
    public static final int PTZ_FOCUS_FAR = 4;
    public static final int PTZ_UP = 11;        //Clund platform ptz orientation control
    public static final int PTZ_DOWN = 12;
    public static final int PTZ_LEFT = 13;
    public static final int PTZ_RIGHT = 14;
    public static final int PTZ_AUTOPAN = 22;   // Automatic shangxia left and right swing

    /**
     * These are the controlType values: 0 starts a motion and 1 stops it, and stop() pairs
     * STOP_TYPE_STOP with direction 0.
     */
    public static final int STOP_TYPE_START = 0;
    public static final int STOP_TYPE_STOP = 1;

    /**
     * Set by bindCamera; every command and every speed lookup dereferences it, so it must be bound
     * first.
     */
    private MonitorCamera mCamera;
    private PTZStateCallback mStateCallback;
    /**
     * Set true only by cruise(); every later PTZActionControl, stop or resetCruise clears it.
     */
    private boolean mIsCruising;
    /**
     * These are per-device reverse flags, loaded from and saved to the HabitCache PTZ list under
     * the device UID.
     */
    private boolean mPtzReverseVertical;
    private boolean mPtzReverseHorizontal;

    /**
     * A value of -1 means the speed is not yet known; getSpeed fills it from the camera options on
     * first use.
     */
    private int mSpeed = -1;

    @Override
    public void selfCheck() {

    }

    /**
     * Binding loads any saved reverse flags for the new camera's device. If no saved entry
     * matches, the flags from a previously bound camera stay as they are.
     */
    @Override
    public void bindCamera(MonitorCamera camera) {
        mCamera = camera;
        performPtzReverse();
    }

    @Override
    public void setStateCallback(PTZStateCallback stateCallback) {
        mStateCallback = stateCallback;
    }


    /**
     * 正在巡航的情况下，操作云台
     */
    protected final void onCruiseStop() {
        // The callback fires with the camera channel only when the flag was true, so a move made
        // while not cruising reports nothing.
        if (mIsCruising) {
            mIsCruising = false;

            if (mStateCallback != null) {
                mStateCallback.onCruiseStop(mCamera.getChannel());
            }
        }
    }

    @Override
    public void moveLeft() {
        onCruiseStop();
        // With horizontal reversal on, a left request sends PTZ_RIGHT (14) instead of PTZ_LEFT
        // (13); moveRight, moveUp and moveDown swap the same way.
        if (mPtzReverseHorizontal) {
            PTZActionControl(STOP_TYPE_START, PTZ_RIGHT, this.getSpeed());
        } else {
            PTZActionControl(STOP_TYPE_START, PTZ_LEFT, this.getSpeed());
        }
    }

    @Override
    public void moveRight() {
        onCruiseStop();
        if (mPtzReverseHorizontal) {
            PTZActionControl(STOP_TYPE_START, PTZ_LEFT, this.getSpeed());
        } else {
            PTZActionControl(STOP_TYPE_START, PTZ_RIGHT, this.getSpeed());
        }
    }

    @Override
    public void moveUp() {
        onCruiseStop();
        if (mPtzReverseVertical) {
            PTZActionControl(STOP_TYPE_START, PTZ_DOWN, this.getSpeed());
        } else {
            PTZActionControl(STOP_TYPE_START, PTZ_UP, this.getSpeed());
        }
    }

    @Override
    public void moveDown() {
        onCruiseStop();
        if (mPtzReverseVertical) {
            PTZActionControl(STOP_TYPE_START, PTZ_UP, this.getSpeed());
        } else {
            PTZActionControl(STOP_TYPE_START, PTZ_DOWN, this.getSpeed());
        }
    }

    @Override
    public void stop() {
        // Sends controlType 1 with direction 0 and the current speed; the cruising flag is cleared
        // here and again inside PTZActionControl.
        mIsCruising = false;
        PTZActionControl(STOP_TYPE_STOP, 0, this.getSpeed());
    }

    @Override
    public boolean isCruising() {
        return mIsCruising;
    }

    @Override
    public void resetCruise() {
        mIsCruising = false;
    }

    @Override
    public void cruise() {
        // The flag is set only after PTZActionControl returns, because PTZActionControl clears it;
        // swapping these two lines would leave isCruising() false.
        PTZActionControl(STOP_TYPE_START, PTZ_AUTOPAN, this.getSpeed());
        mIsCruising = true;
    }

    @Override
    public void cruiseByPosition() {
        this.cruise();
    }

    @Override
    public void zoomIn() {
        // Zoom and focus skip onCruiseStop, so they clear the cruising flag inside
        // PTZActionControl without a callback.
        PTZActionControl(STOP_TYPE_START, PTZ_ZOOM_IN, this.getSpeed());
    }

    @Override
    public void zoomOut() {
        PTZActionControl(STOP_TYPE_START, PTZ_ZOOM_OUT, this.getSpeed());
    }

    @Override
    public void focusNear() {
        PTZActionControl(STOP_TYPE_START, PTZ_FOCUS_NEAR, this.getSpeed());
    }

    @Override
    public void focusFar() {
        PTZActionControl(STOP_TYPE_START, PTZ_FOCUS_FAR, this.getSpeed());
    }

    @Override
    public PTZPreset getPreset(int index) {
        return null;
    }

    @Override
    public void loadPresets(PTZPresetCallback callback) {

    }

    @Override
    public boolean isPresetLoaded() {
        return false;
    }

    @Override
    public void go(int position) {

    }

    @Override
    public PTZPreset addPreset(String name) {
        return null;
    }

    @Override
    public void addPreset(int position) {

    }

    @Override
    public void removePreset(int position) {

    }

    @Override
    public int genNextNotExistPosition() {
        return 0;
    }

    @Override
    public List<PTZPreset> getPresets() {
        return null;
    }

    @Override
    public boolean isSupportSpeedControl() {
        // Speed control counts as supported exactly when the camera options report a PTZ speed
        // value.
        if (mCamera.getOptions().getPTZSpeed() == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void setupSpeed(int speed) {
        // The speed is kept locally first and then committed to the camera options through a set
        // session.
        mSpeed = speed;
        //校正速度
        mCamera.getOptions().newSetSession().usePassword().closeAfterFinish()
                .ptzCtrlSpeed(speed).enableCombine(true).commit();
    }

    @Override
    public int getSpeed() {
        // On the first call the speed comes from the camera options, e.g. an option value of 4 is
        // cached and returned as 4. When the options hold none, 6 is returned without caching, so
        // later calls ask the options again.
        if (mSpeed == -1) {
            Integer speed = mCamera.getOptions().getPTZSpeed();
            if (speed == null) {
                return 6;
            }
            mSpeed = speed;
        }

        return mSpeed;
    }

    @Override
    public void reverseVertical(boolean reverse) {
        // An unchanged value returns early, so repeated calls don't rewrite the cache; a real
        // change saves both flags through updatePtzReverse.
        if (mPtzReverseVertical == reverse) {
            return;
        }

        mPtzReverseVertical = reverse;

        updatePtzReverse();
    }

    @Override
    public void reverseHorizontal(boolean reverse) {
        // Same early return and save as reverseVertical, applied to the horizontal flag.
        if (mPtzReverseHorizontal == reverse) {
            return;
        }

        mPtzReverseHorizontal = reverse;

        updatePtzReverse();
    }

    @Override
    public boolean isVerticalReverse() {
        return mPtzReverseVertical;
    }

    @Override
    public boolean isHorizontalReverse() {
        return mPtzReverseHorizontal;
    }

    @Override
    public String getPTZCruiseMode() {
        return null;
    }

    @Override
    public void setPTZCruiseMode(String mode) {

    }

    /**
     * 云平台云台控制接口
     *
     * @param controlType 0：开始转动 1：停止转动
     * @param direction   1: 变倍+ 2：变倍-  3：聚焦- 4：聚焦+  11：向上  12：向下  13：向左  14：向右   22： 自动巡航
     * @param speed       速度
     */
    public void PTZActionControl(int controlType, int direction, int speed) {
        // Clearing the flag here means every command, cruise's own included, resets it; cruise()
        // sets it again afterwards.
        mIsCruising = false;
        // Both keys are looked up in the parent device's third-party map; a missing key gives
        // null, and that null is sent as it is.
        Map<String, String> map = mCamera.getParentDevice().getProperty().getThirdProperty();
        String mPin = map.get("key_master_key");
        String mIdOneNet = map.get("key_onenet_id");
        int mChannel = mCamera.getChannel();
        // The request carries the bound camera's channel, and its outcome changes no field of this
        // controller.
        OneNetAPIManager.getInstance().sendPTZCommand(mPin, mIdOneNet, mChannel, controlType, direction, speed, new JAResponseListener() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, int code, Object result) {
                JSONObject jsonObject = JSONObject.parseObject(result.toString());
                int errno = jsonObject.getInteger("errno");
                if (errno == 0) {
                    jsonObject = jsonObject.getJSONObject("data");
                    jsonObject.getInteger("cmd_status");
                }
            }
        });

    }

    private void performPtzReverse() {
        // Reads the shared PTZ cache JSON, which holds entries keyed by device UID; an empty cache
        // or a null UID leaves both flags unchanged.
        String cache = HabitCache.getPTZCache();
        if (!TextUtils.isEmpty(cache)) {
            String uid = mCamera.getParentDevice().getProperty().getUID();
            if (uid != null) {
                PTZReverseListInfo info = JAGson.getInstance()
                        .fromJson(cache, PTZReverseListInfo.class);
                List<PTZReverseListInfo.PTZReverseInfo> infos = info.getList();
                // The first entry whose eseeid equals the UID wins; with no match the flags keep
                // their current values.
                for (int i = 0; i < infos.size(); i++) {
                    if (uid.equals(infos.get(i).getEseeid())) {
                        PTZReverseListInfo.PTZReverseInfo obj = infos.get(i);
                        mPtzReverseVertical = obj.isVertical();
                        mPtzReverseHorizontal = obj.isHorizontal();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Saves both reverse flags for this device's UID into the PTZ cache. Nothing is saved when the
     * UID is null. An empty cache, or one with no list, starts a new list holding just this
     * device. When a list exists but has no entry for the UID, a new entry for it is appended.
     */
    private void updatePtzReverse() {
        String uid = mCamera.getParentDevice().getProperty().getUID();
        PTZReverseListInfo.PTZReverseInfo obj = null;
        if (uid == null) {
            return;
        }
        String cache = HabitCache.getPTZCache();
        PTZReverseListInfo info;

        if (TextUtils.isEmpty(cache)) {
            info = new PTZReverseListInfo();
            obj = new PTZReverseListInfo.PTZReverseInfo();
            obj.setEseeid(uid);
            List<PTZReverseListInfo.PTZReverseInfo> infos = new ArrayList<>();
            infos.add(obj);
            info.setList(infos);
        } else {
            info = JAGson.getInstance()
                    .fromJson(cache, PTZReverseListInfo.class);

            if (info.getList() != null) {
                // Matching uses exact string equality on eseeid, and the first match is updated in
                // place, so a later duplicate entry keeps its old values.
                for (PTZReverseListInfo.PTZReverseInfo ptzReverseInfo : info.getList()) {
                    if (uid.equals(ptzReverseInfo.getEseeid())) {
                        obj = ptzReverseInfo;
                        break;
                    }
                }
                if (obj == null) {
                    obj = new PTZReverseListInfo.PTZReverseInfo();
                    obj.setEseeid(uid);
                    info.getList().add(obj);
                }
            } else {
                obj = new PTZReverseListInfo.PTZReverseInfo();
                obj.setEseeid(uid);
                List<PTZReverseListInfo.PTZReverseInfo> infos = new ArrayList<>();
                infos.add(obj);
                info.setList(infos);
            }
        }

        if (obj == null) {
            return;
        }

        // Both flags are written even when only one changed, so the entry always mirrors the
        // controller's current pair.
        obj.setHorizontal(mPtzReverseHorizontal);
        obj.setVertical(mPtzReverseVertical);

        // The whole list, other devices' entries included, is serialized back and replaces the
        // previous cache string.
        HabitCache.setPTZCache(JAGson.getInstance().toJson(info));
    }
}
