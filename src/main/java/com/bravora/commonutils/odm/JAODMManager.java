/*
 * Turns the JSON sections that ODMUtil read into typed objects, one per section, and publishes
 * them through the static mJAODMManager. initManager builds a new manager, fills every field
 * through parse, and only then assigns it. A manager seen through mJAODMManager is therefore
 * already complete. The getters return shared instances, and nothing here replaces them until
 * initManager runs again.
 */
package com.bravora.commonutils.odm;

import android.text.TextUtils;

import com.bravora.commonutils.CommonUtils;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.odm.round2.JAIndex;
import com.bravora.commonutils.odm.round2.JALoginRegisterForgot;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.odm.round2.JAPreviewPlayback;
import com.bravora.commonutils.utils.JAGson;

/**
 * ODM 配置管理：各配置段解析后的对象，通过静态的 mJAODMManager 访问。
 * 配置中没有的段得到一个空对象，各项取默认值。
 */
public class JAODMManager {

    /**
     * Null until initManager has run once; each later run swaps in a fresh instance instead of
     * updating the old one.
     */
    public static JAODMManager mJAODMManager;

    private JAODMConfigInfo mJaodmConfigInfo;
    private JAGeneral mJaGeneral;
    private JAMe mJaMe;
    private JAIndex mJaIndex;
    private JAHelp mJaHelp;
    private JAPreviewPlayback mJaPreviewPlayback;
    private JAAddDeviceKinds mJaAddDeviceKinds;
    private JALoginRegisterForgot mJaLoginRegisterForgot;

    /**
     * 解析 ODMUtil 读入的配置；ODMUtil 还未读取时先用 CommonUtils 的 Context 读取
     */
    public static void initManager() {
        // When nothing has been read yet, initODM reads the resource and calls back into
        // initManager. sConfig is then non-null even if reading failed, so the second call goes on
        // to parse instead of looping. With no Context, parsing proceeds against no config and
        // every section comes out empty.
        if (!ODMUtil.isInitialized() && CommonUtils.getContext() != null) {
            ODMUtil.initODM(CommonUtils.getContext());
            return;
        }
        JAODMManager manager = new JAODMManager();
        manager.mJaodmConfigInfo = parse(ODMUtil.SECTION_ODM_CONFIG, JAODMConfigInfo.class);
        manager.mJaGeneral = parse(ODMUtil.SECTION_GENERAL, JAGeneral.class);
        manager.mJaMe = parse(ODMUtil.SECTION_ME, JAMe.class);
        manager.mJaIndex = parse(ODMUtil.SECTION_INDEX, JAIndex.class);
        manager.mJaHelp = parse(ODMUtil.SECTION_HELP, JAHelp.class);
        manager.mJaPreviewPlayback = parse(ODMUtil.SECTION_PREVIEW_PLAYBACK, JAPreviewPlayback.class);
        manager.mJaAddDeviceKinds = parse(ODMUtil.SECTION_ADD_DEVICE_KINDS, JAAddDeviceKinds.class);
        manager.mJaLoginRegisterForgot = parse(ODMUtil.SECTION_LOGIN_REGISTER_FORGOT, JALoginRegisterForgot.class);
        mJAODMManager = manager;
    }

    /**
     * Parses one section into cls. An absent, null or empty section, or a parse that yields null,
     * is parsed from "{}" instead, so callers get an object with default field values rather than
     * null.
     */
    private static <T> T parse(String section, Class<T> cls) {
        String json = ODMUtil.getSectionStr(section);
        T value = TextUtils.isEmpty(json) ? null : JAGson.getInstance().fromJson(json, cls);
        if (value == null) {
            value = JAGson.getInstance().fromJson("{}", cls);
        }
        return value;
    }

    public JAODMConfigInfo getJaodmConfigInfo() {
        return mJaodmConfigInfo;
    }

    public JAGeneral getJaGeneral() {
        return mJaGeneral;
    }

    /**
     * 编译配置（应用包名）在通用配置中
     */
    public JAGeneral getJaBuildConfig() {
        // Same object as getJaGeneral; the build settings are read through its getBuildConfig.
        return mJaGeneral;
    }

    public JAMe getJaMe() {
        return mJaMe;
    }

    public JAIndex getJaIndex() {
        return mJaIndex;
    }

    public JAHelp getJaHelp() {
        return mJaHelp;
    }

    public JAPreviewPlayback getJaPreviewPlayback() {
        return mJaPreviewPlayback;
    }

    public JAAddDeviceKinds getJaAddDeviceKinds() {
        return mJaAddDeviceKinds;
    }

    public JALoginRegisterForgot getJaLoginRegisterForgot() {
        return mJaLoginRegisterForgot;
    }
}
