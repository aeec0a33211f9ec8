/*
 * All state is static and filled lazily. initialize or the first getter caches the PreviewPlayback
 * section from JAODMManager, and each getter walks that tree, falling back to a constant whenever
 * a level is null or disabled. initPanorama builds the panorama mode lists on first request and
 * they are reused afterwards, so later config changes show only after initPanorama runs again.
 * Aspect options come from the config as strings and are turned into mode numbers by
 * convertAspectStringToAspectMode before comparison.
 */
package com.bravora.modulemain.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ODMUtil;
import com.bravora.commonutils.odm.round2.JAPreviewPlayback;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.DisplayItemInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览/回放的 ODM 配置：清晰度、画面比例、颜色、全景展示模式。
 * 读取 ODM 配置的 PreviewPlayback 段；配置中没有的项取默认值（高清、比例可设置且不限选项、默认颜色、全部展示模式）。
 */
public class DisplayODMUtil {

    private static final String DEFAULT_CLARITY = "HD";
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final int DEFAULT_TIMING_RECORD_COLOR = Color.parseColor("#1E6FD9");
    private static final int DEFAULT_MOTION_RECORD_COLOR = Color.parseColor("#F25A3C");

    /** 吸顶安装可选的展示模式 */
    private static final int[] CEIL_MODES = {1, 2, 4, 5};
    /** 壁挂安装可选的展示模式 */
    private static final int[] WALL_MODES = {1, 3, 5};

    /**
     * Stays null until the ODM manager exists; until then every getter returns its default.
     */
    private static JAPreviewPlayback sPreviewPlayback;
    private static List<DisplayItemInfo> sWallItems;
    private static List<DisplayItemInfo> sCeilItems;

    /**
     * 加载 ODM 配置（尚未读取时读取一次）
     */
    public static void initialize(Context context) {
        // Starts the ODM load only when none exists, using the application context; a null context
        // just skips loading.
        if (JAODMManager.mJAODMManager == null && context != null) {
            ODMUtil.initODM(context.getApplicationContext());
        }
        if (JAODMManager.mJAODMManager != null) {
            sPreviewPlayback = JAODMManager.mJAODMManager.getJaPreviewPlayback();
        }
    }

    /**
     * 按 ODM 配置生成壁挂与吸顶的展示模式列表
     */
    public static void initPanorama() {
        // The wall list reads the _$180 section and the ceiling list the _$360 section.
        JAPreviewPlayback.DeviceOptionBean.SingleDeviceBean.PanoramaBean panorama = getPanorama();
        int wallMask = 0;
        int ceilMask = 0;
        if (panorama != null) {
            if (panorama.get_$180() != null && panorama.get_$180().getInstallMode() != null
                    && panorama.get_$180().getInstallMode().getWall() != null) {
                JAPreviewPlayback.DeviceOptionBean.SingleDeviceBean.PanoramaBean._$180Bean.InstallModeBean.WallBean wall =
                        panorama.get_$180().getInstallMode().getWall();
                // A disabled entry gives mask 0, which means every mode, not none.
                wallMask = wall.isEnable() ? wall.getDisplayMode() : 0;
            }
            if (panorama.get_$360() != null && panorama.get_$360().getInstallMode() != null
                    && panorama.get_$360().getInstallMode().getCeil() != null) {
                JAPreviewPlayback.DeviceOptionBean.SingleDeviceBean.PanoramaBean._$360Bean.InstallModeBeanX.CeilBeanX ceil =
                        panorama.get_$360().getInstallMode().getCeil();
                ceilMask = ceil.isEnable() ? ceil.getDisplayMode() : 0;
            }
        }
        // Both lists are rebuilt together, so the first call to either getter fills the other too.
        sWallItems = buildItems(WALL_MODES, wallMask);
        sCeilItems = buildItems(CEIL_MODES, ceilMask);
    }

    /**
     * @param mask ODM 允许的模式（第 n 位对应模式 n），0 为不限
     */
    private static List<DisplayItemInfo> buildItems(int[] modes, int mask) {
        List<DisplayItemInfo> items = new ArrayList<>(modes.length);
        for (int mode : modes) {
            // Bit n of the mask allows mode n: mask 22 (bits 1, 2 and 4) gives ceiling modes 1, 2
            // and 4, and only wall mode 1.
            if (mask == 0 || (mask & (1 << mode)) != 0) {
                items.add(createItem(mode));
            }
        }
        // 配置的模式都不在列表中时仍给出全部模式
        if (items.isEmpty()) {
            // For example, ceiling mask 8 allows only mode 3, which is not a ceiling mode, so all
            // four ceiling modes show.
            for (int mode : modes) {
                items.add(createItem(mode));
            }
        }
        return items;
    }

    private static DisplayItemInfo createItem(int mode) {
        int normal;
        int pressed;
        switch (mode) {
            case 1:
                normal = R.mipmap.main_odm_display_mode_1_normal;
                pressed = R.mipmap.main_odm_display_mode_1_pressed;
                break;
            case 2:
                normal = R.mipmap.main_odm_display_mode_2_normal;
                pressed = R.mipmap.main_odm_display_mode_2_pressed;
                break;
            case 3:
                normal = R.mipmap.main_odm_display_mode_3_normal;
                pressed = R.mipmap.main_odm_display_mode_3_pressed;
                break;
            case 4:
                normal = R.mipmap.main_odm_display_mode_4_normal;
                pressed = R.mipmap.main_odm_display_mode_4_pressed;
                break;
            // Mode 5 and any unknown value share the mode-5 icons.
            default:
                normal = R.mipmap.main_odm_display_mode_5_normal;
                pressed = R.mipmap.main_odm_display_mode_5_pressed;
                break;
        }
        // The normal icon doubles as the portrait function icon, and the pressed icon as the
        // landscape one.
        return new DisplayItemInfo(mode, normal, pressed, normal, pressed);
    }

    public static List<DisplayItemInfo> getDisplayModeItemsOfWall() {
        // Builds lazily, then returns the same cached list on every call.
        if (sWallItems == null) {
            initPanorama();
        }
        return sWallItems;
    }

    public static List<DisplayItemInfo> getPortDisplayModeItemsCeil() {
        if (sCeilItems == null) {
            initPanorama();
        }
        return sCeilItems;
    }

    /**
     * 设备默认清晰度（"HD" 或 "SD"），只有单品设备可配置
     */
    public static String getVideoClarity(DeviceWrapper wrapper) {
        JAPreviewPlayback.DeviceOptionBean option = getDeviceOption();
        // Gateways and NVRs always get the default; a null wrapper counts as a single device and
        // reads the config.
        if (option != null && !isGatewayOrNVR(wrapper) && option.getSingleDevice() != null
                && option.getSingleDevice().getGeneral() != null) {
            JAPreviewPlayback.VideoClarityBean clarity = option.getSingleDevice().getGeneral().getVideoClarity();
            // A disabled or blank entry falls back to HD.
            if (clarity != null && clarity.isEnable() && !TextUtils.isEmpty(clarity.getVideoClarity())) {
                return clarity.getVideoClarity();
            }
        }
        return DEFAULT_CLARITY;
    }

    /**
     * 是否允许设置画面比例：没有配置时允许
     */
    public static boolean isODMSupportDisplayAspectSetup(DeviceWrapper wrapper) {
        JAPreviewPlayback.VideoRatioBean ratio = getVideoRatio(wrapper);
        // A disabled ratio entry forbids setup; a missing one allows it.
        return ratio == null || ratio.isEnable();
    }

    /**
     * 可选的画面比例（如 "16:9"），没有配置时为 null（不限）
     */
    public static List<String> getODMDisplayAspectOptions(DeviceWrapper wrapper) {
        JAPreviewPlayback.VideoRatioBean ratio = getVideoRatio(wrapper);
        // An empty option list comes back as null, so callers treat it like no limit.
        if (ratio == null || !ratio.isEnable() || ratio.getVideoRatioOptions() == null
                || ratio.getVideoRatioOptions().isEmpty()) {
            return null;
        }
        return ratio.getVideoRatioOptions();
    }

    /**
     * 默认画面比例，没有配置时为 null
     */
    public static String getODMDefaultDisplayAspect(DeviceWrapper wrapper) {
        JAPreviewPlayback.VideoRatioBean ratio = getVideoRatio(wrapper);
        // An enabled entry returns its configured value, which can itself be null.
        return ratio != null && ratio.isEnable() ? ratio.getVideoRatio() : null;
    }

    /**
     * 配置中的比例名称转为展示比例模式：1:1 为 0，4:3 为 1，16:9 为 2，自适应为 3，其它为 -1
     */
    public static int convertAspectStringToAspectMode(String aspect) {
        if (aspect == null) {
            return -1;
        }
        // The string is trimmed and lower-cased first, so " 16:9 " gives 2 and "AUTO" gives 3.
        switch (aspect.trim().toLowerCase()) {
            case "1:1":
                return 0;
            case "4:3":
                return 1;
            case "16:9":
                return 2;
            case "auto":
            case "adaptive":
            case "自适应":
                return 3;
            default:
                return -1;
        }
    }

    /**
     * 该比例模式是否在 ODM 的可选项中；没有限制时都支持
     */
    public static boolean isODMSupportAspectMode(DeviceWrapper wrapper, int aspectMode) {
        List<String> options = getODMDisplayAspectOptions(wrapper);
        // With no config or no options every mode passes; with options 4:3 and 16:9, mode 2 passes
        // and mode 0 fails.
        if (options == null) {
            return true;
        }
        for (String option : options) {
            if (convertAspectStringToAspectMode(option) == aspectMode) {
                return true;
            }
        }
        return false;
    }

    /**
     * 首帧到达后是否移除预览封面
     */
    public static boolean isShowPreviewEnabled() {
        JAPreviewPlayback.DeviceOptionBean option = getDeviceOption();
        return option != null && option.isShowPreviewEnable();
    }

    public static int getVideoBorderColor() {
        JAPreviewPlayback.ColorBean color = getColor();
        return parseColor(color == null ? null : color.getVideoBorderColor(), DEFAULT_BORDER_COLOR);
    }

    public static int getTimingRecordColor() {
        JAPreviewPlayback.ColorBean color = getColor();
        return parseColor(color == null ? null : color.getTimingRecordColor(), DEFAULT_TIMING_RECORD_COLOR);
    }

    public static int getMotionRecordColor() {
        JAPreviewPlayback.ColorBean color = getColor();
        return parseColor(color == null ? null : color.getMoveRecordColor(), DEFAULT_MOTION_RECORD_COLOR);
    }

    private static int parseColor(String value, int defaultColor) {
        // Null, empty or unparsable strings, such as "#GG0000", yield the default.
        if (TextUtils.isEmpty(value)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    private static JAPreviewPlayback getPreviewPlayback() {
        // Picks up the config lazily when initialize ran before the manager was ready or never ran
        // at all.
        if (sPreviewPlayback == null && JAODMManager.mJAODMManager != null) {
            sPreviewPlayback = JAODMManager.mJAODMManager.getJaPreviewPlayback();
        }
        return sPreviewPlayback;
    }

    private static JAPreviewPlayback.ColorBean getColor() {
        JAPreviewPlayback preview = getPreviewPlayback();
        return preview == null ? null : preview.getColor();
    }

    private static JAPreviewPlayback.DeviceOptionBean getDeviceOption() {
        JAPreviewPlayback preview = getPreviewPlayback();
        return preview == null ? null : preview.getDeviceOption();
    }

    private static JAPreviewPlayback.DeviceOptionBean.SingleDeviceBean.PanoramaBean getPanorama() {
        JAPreviewPlayback.DeviceOptionBean option = getDeviceOption();
        // Panorama settings are read only from the single-device section.
        return option == null || option.getSingleDevice() == null ? null : option.getSingleDevice().getPanorama();
    }

    private static boolean isGatewayOrNVR(DeviceWrapper wrapper) {
        return wrapper != null && (wrapper.isGateway() || wrapper.isNVR());
    }

    /**
     * 设备类型对应的比例配置：网关、NVR 或单品
     */
    private static JAPreviewPlayback.VideoRatioBean getVideoRatio(DeviceWrapper wrapper) {
        JAPreviewPlayback.DeviceOptionBean option = getDeviceOption();
        if (option == null || wrapper == null) {
            return null;
        }
        // The gateway check comes before the NVR check, so a wrapper reporting both uses the
        // gateway ratio.
        if (wrapper.isGateway()) {
            return option.getGateway() == null ? null : option.getGateway().getVideoRatio();
        }
        if (wrapper.isNVR()) {
            return option.getNVR() == null ? null : option.getNVR().getVideoRatio();
        }
        // Single devices read their ratio from the general section; a missing level means no ratio
        // config.
        if (option.getSingleDevice() == null || option.getSingleDevice().getGeneral() == null) {
            return null;
        }
        return option.getSingleDevice().getGeneral().getVideoRatio();
    }
}
