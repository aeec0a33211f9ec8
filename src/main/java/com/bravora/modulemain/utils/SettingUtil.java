/*
 * Turns setting values reported by a device as short keys into display text for the settings
 * screens. Each static method switches on its key and, on a match, loads a localized string
 * through a SrcStringManager resource id from the given Context. getDSTJson instead builds a
 * daylight-saving payload from DaylightSavingTimeUtil and the current year, and two methods bucket
 * a signal number into bands. No state is shared, so calls can come in any order. Unmatched keys
 * give back either the key itself or an empty string, depending on the method.
 */
package com.bravora.modulemain.utils;

import android.content.Context;

import com.bravora.commonutils.utils.protocol.DaylightSavingTimeUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Calendar;

public class SettingUtil {

    /**
     * Picks the open or closed label from a boolean, so callers that already hold a flag need no
     * string key, unlike getHumanoidFrame and getFaceDetection.
     */
    public static String getSwitchState(Context context, boolean isOpen) {
        int resId = isOpen ? SrcStringManager.SRC_play_open : SrcStringManager.SRC_play_close;
        return context.getString(resId);
    }


    /**
     * 获取语言显示文字，未知语言返回原值
     */
    public static String getLanguageValue(Context context, String key) {
        // Unmatched keys fall through untouched, so an unknown language shows its raw key instead
        // of a blank.
        String language = key;
        // Zero means no resource was chosen; the lookup after the switch runs only when a case set
        // a real id.
        int sourceID = 0;
        switch (key) {
            case "english":
                sourceID = SrcStringManager.SRC_English;
                break;
            case "chinese":
                sourceID = SrcStringManager.SRC_Chinese;
                break;
            case "spanish":
                sourceID = SrcStringManager.SRC_Spanish;
                break;
            case "russian":
                sourceID = SrcStringManager.SRC_Russian;
                break;
            case "japanese":
                sourceID = SrcStringManager.SRC_Japanese;
                break;
            case "german":
                sourceID = SrcStringManager.SRC_German;
                break;
            case "korean":
                sourceID = SrcStringManager.SRC_Korean;
                break;
            case "portuguese":
                sourceID = SrcStringManager.SRC_Portuguese;
                break;
            // Vietnamese and Thai use fixed literal text and leave sourceID at zero, so their
            // labels come back the same in every app locale.
            case "vietnam":
                language = "Tiếng Việt";
                break;
            case "thai":
                language = "ไทย";
                break;
            default:
                break;
        }
        // Done once after the switch so each branch only sets an id. A key such as "french" skips
        // this and returns "french".
        if (sourceID != 0) {
            language = context.getResources().getString(sourceID);
        }
        return language;
    }


    /**
     * 获取清晰度显示文字
     */
    public static String getDefinitionValue(Context context, String key) {
        String definition = key;
        // As with the other string switches here, a null key throws NullPointerException, because
        // Java switches on a String by calling hashCode on it.
        switch (key) {
            case "auto":
                definition = context.getResources().getString(SrcStringManager.SRC_auto);
                break;
            case "fluency": //流畅（标清）
                definition = context.getResources().getString(SrcStringManager.SRC_SD);//标清
                break;
            case "BD":
                definition = context.getResources().getString(SrcStringManager.SRC_BD);
                break;
            case "HD":
                definition = context.getResources().getString(SrcStringManager.SRC_HD);
                break;
            default:
                break;
        }
        return definition;
    }

    /**
     * Same keys and fallback as getDefinitionValue, but "fluency" and "HD" use the device-setting
     * resources. "auto" and "BD" give the same text in both methods.
     */
    public static String getDefinitionLongValue(Context context, String key) {
        String definition = key;
        switch (key) {
            case "auto":
                definition = context.getResources().getString(SrcStringManager.SRC_auto);
                break;
            case "fluency": //流畅（标清）
                definition = context.getResources().getString(SrcStringManager.SRC_devicesetting_sd);//标清
                break;
            case "BD":
                definition = context.getResources().getString(SrcStringManager.SRC_BD);
                break;
            case "HD":
                definition = context.getResources().getString(SrcStringManager.SRC_devicesetting_hd);
                break;
            default:
                break;
        }
        return definition;
    }




    /**
     * 获取红外补光显示文字
     */
    public static String getIRCutFilterValue(Context context, String key) {
        // An unmatched mode such as "custom" is returned unchanged.
        String win = key;
        switch (key) {
            case "auto":
                win = context.getResources().getString(SrcStringManager.SRC_auto);
                break;
            case "ir":
                win = context.getResources().getString(SrcStringManager.SRC_infrared);
                break;
            case "light":
                win = context.getResources().getString(SrcStringManager.SRC_color_full);//全彩
                break;
            case "smart":
                win = context.getResources().getString(SrcStringManager.SRC_smart);
                break;
            case "daylight":
                win = context.getResources().getString(SrcStringManager.SRC_sunlight);
                break;
            case "night":
                win = context.getResources().getString(SrcStringManager.SRC_night);
                break;
            default:
                break;
        }
        return win;
    }

    /**
     * 获取TF卡状态显示文字
     */
    public static String getTFStateValue(Context context, String key) {
        // Unlike most methods here, a null or unmatched key never shows the raw key. The result is
        // either resource text or this empty string.
        String tfState = "";
        int sourceId = 0;
        // The null check is what lets a missing TF state give "" instead of throwing. With null,
        // sourceId stays 0 and the lookup below is skipped.
        if (key != null) {
            switch (key) {
                case "ok": //正常
                    sourceId = SrcStringManager.SRC_tfCard_normal;
                    break;
                case "no_format": //未格式化
                    sourceId = SrcStringManager.SRC_tfCard_noFormat;
                    break;
                // Two spellings of the error state share one label.
                case "exception":
                case "abnormal": //异常
                    sourceId = SrcStringManager.SRC_alarm_tf_exception;
                    break;
                case "formatting": //正在格式化
                    sourceId = SrcStringManager.SRC_formatting;
                    break;
                case "already_format":
                    sourceId = SrcStringManager.SRC_tfCard_already_for_mat;
                    break;
                case "no_tfcard":
                    sourceId = SrcStringManager.SRC_tfCard_nothing;
                    break;
                // Any non-null key not listed, for example "unknown", shows the same text as
                // "already_format". So only a null key leaves sourceId at 0.
                default:
                    sourceId = SrcStringManager.SRC_tfCard_already_for_mat;
                    break;
            }
        }

        if (sourceId != 0) {
            tfState = context.getResources().getString(sourceId);
        }
        return tfState;
    }

    /**
     * 获取图像风格显示文字
     */
    public static String getImageStyleValue(Context context, String key) {
        // Only three styles are mapped; any other key is shown as is.
        String style = key;
        switch (key) {
            case "standard":
                style = context.getResources().getString(SrcStringManager.SRC_standard);
                break;
            case "gorgeous":
                style = context.getResources().getString(SrcStringManager.SRC_gorgeous);
                break;
            case "bright":
                style = context.getResources().getString(SrcStringManager.SRC_bright);
                break;
            default:
                break;
        }
        return style;
    }

    /**
     * 获取移动侦测灵敏度程度显示文字
     */
    public static String getMotionSensitivity(Context context, String args) {
        String sensitivity = args;
        // Five levels, from "highest" down to "lowest". "normal" uses the shared SRC_centre text,
        // the same resource getDeviceSignal uses for a middle signal.
        switch (args) {
            case "highest":  //灵敏度最高
                sensitivity = context.getResources().getString(SrcStringManager.SRC_deviceSetting_highest);
                break;
            case "lowest": //灵敏度最低
                sensitivity = context.getResources().getString(SrcStringManager.SRC_deviceSetting_lowest);
                break;
            case "high":  //灵敏度高
                sensitivity = context.getResources().getString(SrcStringManager.SRC_high);
                break;
            case "normal":  //灵敏度普通
                sensitivity = context.getResources().getString(SrcStringManager.SRC_centre);
                break;
            case "low":  //灵敏度低
                sensitivity = context.getResources().getString(SrcStringManager.SRC_low);
                break;

            default: {
                break;
            }
        }
        return sensitivity;
    }

    /**
     * 人形框
     */
    public static String getHumanoidFrame(Context context, String args) {
        String sensitivity = args;
        // Same open/close mapping as getFaceDetection and getSwitchState, but keyed by string.
        // Keys other than "open" and "close" are returned unchanged.
        switch (args) {
            case "open":
                sensitivity = context.getResources().getString(SrcStringManager.SRC_play_open);
                break;
            case "close":
                sensitivity = context.getResources().getString(SrcStringManager.SRC_play_close);
                break;

            default: {
                break;
            }
        }
        return sensitivity;
    }

    /**
     * 人脸跟踪
     */
    public static String getFaceDetection(Context context, String args) {
        String sensitivity = args;
        // Same open/close mapping as getHumanoidFrame.
        switch (args) {
            case "open":
                sensitivity = context.getResources().getString(SrcStringManager.SRC_play_open);
                break;
            case "close":
                sensitivity = context.getResources().getString(SrcStringManager.SRC_play_close);
                break;

            default: {
                break;
            }
        }
        return sensitivity;
    }

    /**
     * 时区
     */
    public static String getDaylightSavingTimeCountry(Context context, String args) {
        String sensitivity = args;
        // These keys are the same ones getDSTJson accepts. The label for each key should match the
        // country whose payload getDSTJson builds for it. Unknown keys show as is.
        switch (args) {
            // "default" gets the Germany label, in line with getDSTJson, which gives "default" and
            // "Germany" the same code 101.
            case "default": //默认值(和德国时区值相同) 【Germany】
                sensitivity = context.getResources().getString(SrcStringManager.SRC_devSetting_Germany);
                break;
            case "Germany": //德国
                sensitivity = context.getResources().getString(SrcStringManager.SRC_devSetting_Germany);
                break;
            case "Netherlands": //荷兰
                sensitivity = context.getResources().getString(SrcStringManager.SRC_devSetting_Netherlands);
                break;
            case "Poland": //波兰
                sensitivity = context.getResources().getString(SrcStringManager.SRC_devSetting_Poland);
                break;
            case "Iran": //伊朗
                sensitivity = context.getResources().getString(SrcStringManager.SRC_devSetting_Iran);
                break;
            case "Israel": //以色列
                sensitivity = context.getResources().getString(SrcStringManager.SRC_devSetting_Israel);
                break;
            // The key "Greenland" shows the SRC_devSetting_Brazil text. In getDSTJson the same key
            // selects code 106.
            case "Greenland": //巴西
                sensitivity = context.getResources().getString(SrcStringManager.SRC_devSetting_Brazil);
                break;
            case "Washington": //美国
                sensitivity = context.getResources().getString(SrcStringManager.SRC_United_States);
                break;
            case "Canberra": //澳大利亚
                sensitivity = context.getResources().getString(SrcStringManager.SRC_Australia);
                break;
            default: {
                break;
            }
        }
        return sensitivity;
    }

    /**
     * 获取设备夏令时设置值
     */
    public static String getDSTJson(String args) {
        // The year is read at call time, so the payload is built for whichever year the device
        // clock is in when the method runs.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Always replaced below, because every path, the default included, assigns a result.
        String dstJson = "";
        // Each known key selects a code from 101 to 108, which is passed with the current year to
        // DaylightSavingTimeUtil.getString. For example, "Poland" gives getString(103,
        // currentYear).
        switch (args) {
            case "default":
            case "Germany":
                dstJson = DaylightSavingTimeUtil.getString(101, currentYear);
                break;
            case "Netherlands":
                dstJson = DaylightSavingTimeUtil.getString(102, currentYear);
                break;
            case "Poland":
                dstJson = DaylightSavingTimeUtil.getString(103, currentYear);
                break;
            case "Iran":
                dstJson = DaylightSavingTimeUtil.getString(104, currentYear);
                break;
            case "Israel":
                dstJson = DaylightSavingTimeUtil.getString(105, currentYear);
                break;
            case "Greenland":
                dstJson = DaylightSavingTimeUtil.getString(106, currentYear);
                break;
            case "Washington":
                dstJson = DaylightSavingTimeUtil.getString(107, currentYear);
                break;
            case "Canberra":
                dstJson = DaylightSavingTimeUtil.getString(108, currentYear);
                break;
            // Unknown keys use code 106, the same as "Greenland", so some payload is always
            // produced. getDaylightSavingTimeCountry instead shows unknown keys raw.
            default:
                dstJson = DaylightSavingTimeUtil.getString(106, currentYear);
                break;
        }
        return dstJson;
    }

    /**
     * 获取信号强度
     */
    public static String getDeviceSignal(Context context, int args) {
        // Three bands: values up to 30 are weak, 50 and above are strong, and 31 through 49 are
        // medium. For example, 40 fails both checks and shows SRC_centre.
        String sensitivity = "";
        // Checked first, so negative values also count as weak.
        if (args <= 30) { //弱
            sensitivity = context.getResources().getString(SrcStringManager.SRC_weak);
        } else if (args >= 50) { //强
            sensitivity = context.getResources().getString(SrcStringManager.SRC_strong);
        } else { //中
            sensitivity = context.getResources().getString(SrcStringManager.SRC_centre);
        }
        return sensitivity;
    }

    /**
     * 获取时间显示格式文字
     */
    public static String getOSDDateFormat(Context context, String key) {
        String format = "";
        // No default branch, so an unknown format leaves the result "". Each case joins the year,
        // month and day unit labels in the order its key names. For example, "DDMMYYYY" gives day
        // + month + year.
        switch (key) {
            case "YYYYMMDD":
                format = context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeYY) + context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeMM) + context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeDD);
                break;
            case "MMDDYYYY":
                format = context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeMM) + context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeDD) + context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeYY);
                break;
            case "DDMMYYYY":
                format = context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeDD) + context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeMM) + context.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeYY);
                break;
        }
        return format;
    }

    /**
     * 获取设备系统模式文字
     */
    public static String getHomeMode(Context context, String key) {
        String homeMode = "";
        // Only "inside" and "outside" are mapped. Any other key gives an empty label.
        switch (key) {
            case "inside":
                homeMode = context.getResources().getString(SrcStringManager.SRC_deviceSetting_athome);
                break;
            case "outside":
                homeMode = context.getResources().getString(SrcStringManager.SRC_deviceSetting_offhome);
                break;
            default:
                break;
        }
        return homeMode;
    }


    /**
     * Gives the tone label for "default" or "custom" and "" for anything else. getWarningToneType
     * reads the same keys as a boolean.
     */
    public static String getAlertVoiceType(Context context, String key) {
        String type = "";
        switch (key) {
            case "default":
                type = context.getResources().getString(SrcStringManager.SRC_deviceSetting_tone_Settings_default);
                break;
            case "custom":
                type = context.getResources().getString(SrcStringManager.SRC_deviceSetting_tone_Settings_Custom);
                break;
        }
        return type;
    }

    /**
     * True only for "custom". Null, "default" and any other key give false, so a missing value
     * counts as the default tone.
     */
    public static boolean getWarningToneType(String key) {
        if (key == null) {
            return false;
        }
        switch (key) {
            case "default":
                return false;
            case "custom":
                return true;
            default:
                return false;
        }
    }

    /**
     * Uses the same thresholds as getDeviceSignal: up to 30 gives 0, 50 and above gives 2, and
     * everything in between gives 1. For example, rssi 45 gives level 1. If the bands change, both
     * methods need the same change, or the label and level will disagree.
     */
    public static int getDeviceSignalLevel(int rssi) {
        if (rssi <= 30) {
            return 0;
        } else if (rssi >= 50) {
            return 2;
        }
        return 1;
    }
}
