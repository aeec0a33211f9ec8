/*
 * Base PTZ implementation that keeps presets, cruise state, speed and mirror flags for one bound
 * camera, leaving movement to subclasses. Presets arrive asynchronously from DataBus request 26,
 * keyed by UID and channel, and are parsed into a SparseArray by position. Adding a preset takes
 * two steps: genNextNotExistPosition picks a free slot, then addPreset(String) stores it, sends
 * request 25 and calls the subclass addPreset(int). Mirror flags persist in HabitCache as a JSON
 * list of per-device entries; they are read on bindCamera and rewritten on each change. Speed,
 * preset loading, preset adding and mirror updates all dereference mCamera, so bindCamera must
 * come first.
 */
package com.dalvafen.bussiness.device.ptz.base;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.dalvafen.bussiness.device.ptz.PTZPresetCallback;
import com.dalvafen.bussiness.device.ptz.PTZStateCallback;
import com.dalvafen.bussiness.pojo.PTZReverseListInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.JAGson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonPTZController implements PTZ {

    /**
     * genNextNotExistPosition scans positions 0 through 254 for the first free key.
     */
    protected static final int MAX_PTZ_PRESET_NUMBER = 255;

    protected MonitorCamera mCamera;

    private PTZStateCallback mStateCallback;
    /**
     * Keyed by preset position; stays null until parsing or addPreset stores a preset, and callers
     * treat null as no presets.
     */
    protected SparseArray<PTZPreset> mPresets;
    /**
     * Set once the DataBus reply arrives, even if parsing fails, so later loadPresets calls answer
     * from memory without another request.
     */
    private boolean mIsPresetLoaded;
    protected boolean mIsCruising;
    /**
     * -1 means no speed has been chosen or read yet; getSpeed then asks the camera options.
     */
    private int mSpeed = -1;
    /**
     * Slot handed out by genNextNotExistPosition and consumed by addPreset(String); -1 means none
     * is pending.
     */
    private int mNewPresetPosition = -1;

    protected boolean mPtzReverseVertical;// 上下镜像
    protected boolean mPtzReverseHorizontal;// 左右镜像

    @Override
    public void bindCamera(MonitorCamera camera) {
        mCamera = camera;
        // Mirror flags are restored from cache only once a camera is known, because the lookup
        // needs its device UID.
        performPtzReverse();
    }

    @Override
    public void setStateCallback(PTZStateCallback callback) {
        mStateCallback = callback;
    }

    /**
     * Notifies only when a cruise was actually running, so repeated stops send at most one
     * callback.
     */
    protected final void onCruiseStop() {
        if (mIsCruising) {
            mIsCruising = false;
            if (null != mStateCallback) {
                mStateCallback.onCruiseStop(mCamera.getChannel());
            }
        }
    }

    @Override
    public boolean isSupportSpeedControl() {
        // A reported speed value is taken as the sign that speed control is supported.
        return mCamera.getOptions().getPTZSpeed() != null;
    }

    @Override
    public void setupSpeed(int speed) {
        mSpeed = speed;
        // The speed is cached locally before the request; the options' isGot flag is passed to
        // enableCombine.
        boolean support = mCamera.getOptions().isGot();
        mCamera.getOptions().newSetSession().usePassword().closeAfterFinish().ptzCtrlSpeed(speed)
                .enableCombine(support).commit();
    }

    @Override
    public int getSpeed() {
        // Caches the camera's speed only when it reports one; otherwise it returns
        // PTZ_SPEED_MIDDLE (6) without caching, so the next call asks the camera again.
        if (mSpeed == -1) {
            Integer speed = mCamera.getOptions().getPTZSpeed();
            if (null == speed) {
                speed = PTZ_SPEED_MIDDLE;
            } else {
                mSpeed = speed;
            }
            return speed;
        }
        return mSpeed;
    }

    @Override
    public boolean isPresetLoaded() {
        return mIsPresetLoaded;
    }

    @Override
    public PTZPreset getPreset(int position) {
        return mPresets != null ? mPresets.get(position) : null;
    }

    @Override
    public List<PTZPreset> getPresets() {
        // Returns null, not an empty list, when nothing is loaded or added; SparseArray iteration
        // yields ascending positions.
        List<PTZPreset> list = null;
        if (mPresets != null) {
            list = new ArrayList<>();
            for (int i = 0; i < mPresets.size(); i++) {
                list.add(mPresets.valueAt(i));
            }
        }
        return list;
    }

    private void parseData2Preset(String data) throws JSONException {
        JSONArray array = new JSONArray(data);
        // An empty array leaves mPresets as it was, so with nothing earlier loadPresets reports no
        // presets.
        if (array.length() == 0) {
            return;
        }
        JSONObject infoObject;
        BasePTZPreset preset;
        for (int i = 0; i < array.length(); i++) {
            infoObject = array.getJSONObject(i);
            preset = new BasePTZPreset(this);
            preset.mPosition = infoObject.getInt("presetPosition");
            preset.mValue = infoObject.getInt("presetValue");
            preset.mName = infoObject.getString("presetName");

            if (mPresets == null) {
                mPresets = new SparseArray<>();
            }
            // A repeated position overwrites the earlier preset; a missing key throws
            // JSONException and keeps only the presets parsed before it.
            mPresets.put(preset.mPosition, preset);
        }
    }

    @Override
    public void loadPresets(final PTZPresetCallback callback) {
        // After the first reply this answers synchronously; the callback receives whether any
        // preset exists.
        if (mIsPresetLoaded) {
            callback.onPresetAvailable(mPresets != null);
            return;
        }
        // Key is device UID, underscore, channel; for example UID "X" on channel 2 gives "X_2".
        String connectKey = mCamera.getParentDevice().getProperty().getUID() + "_" + mCamera.getChannel();
        DataBus.requestForResult(26, new BusCallback() {
            @Override
            public void onDataAvailable(int what, String data, IOException e) {
                // Marked loaded before parsing, so a malformed reply still counts as loaded; JSON
                // errors are swallowed and the callback still fires.
                mIsPresetLoaded = true;
                try {
                    parseData2Preset(data);
                } catch (JSONException e1) {
                    //do nothing
                }
                callback.onPresetAvailable(mPresets != null);
            }
        }, connectKey);

    }

    @Override
    public int genNextNotExistPosition() {
        if (!mIsPresetLoaded) {
            throw new IllegalStateException("Preset not load!");
        }
        if (mPresets != null) {
            // Example: presets at 0, 1 and 3 give 2; with no map at all the result is 0.
            for (int i = 0; i < MAX_PTZ_PRESET_NUMBER; i++) {
                if (mPresets.indexOfKey(i) < 0) {
                    mNewPresetPosition = i;
                    break;
                }
            }
        } else {
            mNewPresetPosition = 0;
        }
        return mNewPresetPosition;
    }

    @Override
    public PTZPreset addPreset(String name) {
        if (!mIsPresetLoaded) {
            throw new IllegalStateException("Preset not load!");
        } else if (mNewPresetPosition == -1) {
            throw new IllegalStateException("A new preset position has not been generated!");
        }

        BasePTZPreset result = new BasePTZPreset(this);
        // Value and position are both the generated slot, and request 25 sends that number twice
        // along with the name, keyed by connect key and channel.
        result.mValue = result.mPosition = mNewPresetPosition;
        result.mName = name;
        if (mPresets == null) {
            mPresets = new SparseArray<>();
        }
        mPresets.put(mNewPresetPosition, result);
        DataBus.request(25,
                mCamera.getConnectKey() + "_" + mCamera.getChannel(),
                mNewPresetPosition, mNewPresetPosition, name);
        // The position overload runs after the bus request; clearing the pending slot then forces
        // a fresh genNextNotExistPosition before the next addPreset(String).
        addPreset(mNewPresetPosition);
        mNewPresetPosition = -1;
        return result;
    }

    @Override
    public void reverseVertical(boolean isReverse) {
        // Only a real change rewrites the cache.
        if (mPtzReverseVertical != isReverse) {
            mPtzReverseVertical = isReverse;
            updatePtzReverse();
        }
    }

    @Override
    public void reverseHorizontal(boolean isReverse) {
        if (mPtzReverseHorizontal != isReverse) {
            mPtzReverseHorizontal = isReverse;
            updatePtzReverse();
        }
    }

    @Override
    public boolean isVerticalReverse() {
        return mPtzReverseVertical;
    }

    @Override
    public boolean isHorizontalReverse() {
        return mPtzReverseHorizontal;
    }

    private void performPtzReverse() {
        // The cache holds a PTZReverseListInfo JSON list keyed by device UID; the first matching
        // entry supplies both flags, and with no match the flags keep their current values.
        String cacheInfo = HabitCache.getPTZCache();
        if (!TextUtils.isEmpty(cacheInfo)) {
            String eseeid = mCamera.getParentDevice().getProperty().getUID();
            if (eseeid != null) {
                List<PTZReverseListInfo.PTZReverseInfo> infoLists = JAGson.getInstance().fromJson(cacheInfo, PTZReverseListInfo.class).getList();
                for (int i = 0; i < infoLists.size(); i++) {
                    if (eseeid.equals(infoLists.get(i).getEseeid())) {
                        PTZReverseListInfo.PTZReverseInfo info = infoLists.get(i);
                        mPtzReverseVertical = info.isVertical();
                        mPtzReverseHorizontal = info.isHorizontal();
                        break;
                    }
                }
            }
        }
    }

    private void updatePtzReverse() {
        String eseeid = mCamera.getParentDevice().getProperty().getUID();
        if (eseeid != null) {
            PTZReverseListInfo allLists;
            String cacheInfo = HabitCache.getPTZCache();
            PTZReverseListInfo.PTZReverseInfo info = null;
            // An empty cache starts a one-entry list, a cached object whose list is null gets a
            // new one-entry list, and otherwise the matching entry is reused or appended.
            if (TextUtils.isEmpty(cacheInfo)) {
                allLists = new PTZReverseListInfo();
                info = new PTZReverseListInfo.PTZReverseInfo();
                info.setEseeid(eseeid);
                List<PTZReverseListInfo.PTZReverseInfo> infoLists = new ArrayList<>();
                infoLists.add(info);
                allLists.setList(infoLists);
            } else {
                allLists = JAGson.getInstance().fromJson(cacheInfo, PTZReverseListInfo.class);
                if (allLists.getList() != null) {
                    for (PTZReverseListInfo.PTZReverseInfo ptzInfo : allLists.getList()) {
                        if (eseeid.equals(ptzInfo.getEseeid())) {
                            info = ptzInfo;
                            break;
                        }
                    }
                    // device not cached yet: append a new entry for it
                    if (info == null) {
                        info = new PTZReverseListInfo.PTZReverseInfo();
                        info.setEseeid(eseeid);
                        allLists.getList().add(info);
                    }
                } else {
                    info = new PTZReverseListInfo.PTZReverseInfo();
                    info.setEseeid(eseeid);
                    List<PTZReverseListInfo.PTZReverseInfo> infoLists = new ArrayList<>();
                    infoLists.add(info);
                    allLists.setList(infoLists);
                }
            }
            // Both flags are written together and the whole list is serialised back, so entries of
            // other devices are kept.
            if (info != null) {
                info.setHorizontal(mPtzReverseHorizontal);
                info.setVertical(mPtzReverseVertical);
                HabitCache.setPTZCache(JAGson.getInstance().toJson(allLists));
            }
        }
    }

    /**
     * CommonPTZController  overwrite
     */
    @Override
    public String getPTZCruiseMode() {
        // Default returns an empty mode string, and setPTZCruiseMode below ignores its argument.
        return "";
    }

    @Override
    public void setPTZCruiseMode(String value) {

    }

}
