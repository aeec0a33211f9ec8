/*
 * Loads the raw ODM configuration. initODM reads the odm_config raw resource into a JsonObject
 * held in sConfig, then has JAODMManager parse it section by section. getSectionStr hands each
 * section back as compact JSON text, or "" when the section or the whole config is missing.
 */
package com.bravora.commonutils.odm;

import android.content.Context;
import android.text.TextUtils;

import com.bravora.commonutils.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * ODM 配置读取：应用启动时从 res/raw/odm_config.json 读入各配置段，再由 JAODMManager 解析。
 */
public class ODMUtil {

    static final String SECTION_ODM_CONFIG = "ODMConfig";
    static final String SECTION_GENERAL = "General";
    static final String SECTION_ME = "Me";
    static final String SECTION_INDEX = "Index";
    static final String SECTION_HELP = "Help";
    static final String SECTION_PREVIEW_PLAYBACK = "PreviewPlayback";
    static final String SECTION_ADD_DEVICE_KINDS = "AddDeviceKinds";
    static final String SECTION_LOGIN_REGISTER_FORGOT = "LoginRegisterForgot";
    /**
     * JAODMManager does not parse this section; it is read only through getJaCloudStoreStr.
     */
    static final String SECTION_CLOUD_STORE = "CloudStore";

    private static JsonObject sConfig;

    /**
     * 读取 ODM 配置并初始化 JAODMManager
     */
    public static void initODM(Context context) {
        // Must be assigned before initManager runs, because initManager checks it through
        // isInitialized and reads it through getSectionStr.
        sConfig = readConfig(context);
        JAODMManager.initManager();
    }

    private static JsonObject readConfig(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.odm_config)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decodes as UTF-8. Malformed JSON, or a top-level value that is not an object, throws
            // a RuntimeException that the catch below handles.
            return JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Any failure yields an empty object, so sConfig is never null after initODM and every
            // section then reads as absent.
            return new JsonObject();
        }
    }

    static boolean isInitialized() {
        return sConfig != null;
    }

    /**
     * 某个配置段的 JSON 文本，没有该段时返回空串
     */
    static String getSectionStr(String section) {
        if (sConfig == null) {
            return "";
        }
        JsonElement element = sConfig.get(section);
        // A JSON null counts as absent and gives "" just like a missing key.
        return element == null || element.isJsonNull() ? "" : element.toString();
    }

    /**
     * 云存储商城页面配置（JACloudStore 的 JSON），没有时为空串
     */
    public static String getJaCloudStoreStr() {
        String str = getSectionStr(SECTION_CLOUD_STORE);
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
