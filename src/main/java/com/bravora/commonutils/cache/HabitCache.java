/*
 * Stores app settings, prompt flags, ad counters, timestamps and cached JSON text as a static
 * key-value store over one private SharedPreferences file. initialize must run first, because it
 * sets the two static fields that every other method uses; any call before it throws a
 * NullPointerException. Each setter writes through the single shared editor and then calls apply.
 * That makes the new value visible to later getters at once and writes it to disk in the
 * background. Device display entries are kept as one JSON document under the device cache key,
 * which is parsed with JAGson and written back in full on each save.
 */
package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravora.commonutils.pojo.DeviceInfoCacheInfo;
import com.bravora.commonutils.utils.JAGson;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so callers use the class directly and every caller shares the same
 * preferences and editor.
 */
public class HabitCache {

    private static final String TAG = "HabitCache";
    /**
     * Names the preferences file itself rather than an entry inside it.
     */
    private static final String SAVE_KEY = "habit_key";
    /**
     * These strings are the keys written to disk; changing one leaves earlier saved values
     * unreachable, and the getter then returns its default.
     */
    private static final String KEY_DEVICE_ITEM_TYPE = "device_item_type";
    private static final String KEY_ENABLE_CLOUD_STROE = "enable_cloud_store";
    private static final String KEY_PAY_WAY = "pay_way";
    private static final String KEY_IOT4G = "oit4G";
    private static final String KEY_DEVICE_LIST = "device_list";
    private static final String KEY_HOME_SIDE =  "home_side";
    private static final String KEY_NOT_REMIND_PROMO = "not_remind_promo";
    private static final String KEY_NOT_REMIND_FOURG_DEVICEID = "not_remind_fourg_DEVICEID";
    private static final String KEY_NOT_REMIND_ALARM_DISABLE = "not_remind_alarm_disable";
    /**
     * Declared public, unlike most keys here, so other classes can refer to the same key string.
     */
    public static final String KEY_CLOUD_SERVICE_FIRST_TIPS = "cloudservicefirsttips";
    private static final String KEY_HOME_SIDE_PROMPT = "home_side_prompt";
    private static final String KEY_DEVICE_CACHE = "device_cache";
    private static final String KEY_ADVERT_CACHE = "advert_cache";
    private static final String KEY_PTZ_CACHE = "ptz_cache";
    private static final String KEY_CAT_SIGN_CACHE = "cat_sign_cache";
    private static final String KEY_PRESET_DISPLAY_MODE = "preset_display_mode";
    public static final String KEY_PTZ_CRUISE_MODE = "ptz_cruiseMode";
    private static final String KEY_PRESET_CACHE = "preset_cache";
    private static final String KEY_BACKUP_ENTRY_MERGE_PROMPT = "backup_entry_merge_prompt";
    private static final String KEY_DISPLAY_ASPECT_SETTING_PROMPT = "display_aspect_setting_prompt";
    private static final String KEY_DISPLAY_SIGNAL_STRENGTH_SPROMPT = "display_signal_strength_prompt";
    private static final String KEY_CHECK_FW_VERSION = "key_check_fw_version";
    private static final String KEY_NOT_REMIND_FW_UPGRADE = "not_remind_fw_upgrade";
    private static final String KEY_CUSTOM_TIME = "custom_time";
    private static final String KEY_SHOW_AD_TIME = "show_ad_time";
    private static final String KEY_SHOW_ADMOB_TIME = "show_admob_time";
    private static final String KEY_SHOW_AD_NUMBER = "show_ad_number2";
    private static final String KEY_SHOW_ADMOB_NUMBER = "show_admob_number";
    private static final String KEY_FIRST_INSTALL = "first_install";
    private static final String KEY_IPADDR = "ipaddr";
    private static final String KEY_RATIO_TIME = "ratio_time";
    private static final String KEY_ADD_DEV_WITH_SHARE_MODE = "add_dev_with_share_mode";
    private static final String KEY_APK_DOWNLOAD_ID = "download_apk_id";
    private static final String KEY_AD_TYPE = "ad_type";
    private static final String KEY_SHOW_APK_DOWNLOAD_TIME = "show_apk_download_time";
    /**
     * Default for deviceItemType, so an unset type reads as -1.
     */
    private static final int def_int = -1;
    private static final String def_string = "";
    /**
     * Obtained once in initialize and reused by every setter; each put is followed by apply on
     * this same editor.
     */
    private static SharedPreferences.Editor mEditor;
    /**
     * Stays null until initialize runs.
     */
    private static SharedPreferences mSP;

    public static void initialize(Context context) {
        // Context.MODE_PRIVATE keeps the file readable only by this app; calling initialize again
        // replaces both fields.
        mSP = context.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
        mEditor = mSP.edit();

    }

    /**
     * 设备item类型
     * @param type
     */
    public static void setDeviceItemType(int type){
        mEditor.putInt(KEY_DEVICE_ITEM_TYPE,type);
        mEditor.apply();
    }

    /**
     * 获取设备item类型
     * @return
     */
    public static int deviceItemType(){
        // Returns -1 until a type has been stored.
        return mSP.getInt(KEY_DEVICE_ITEM_TYPE,def_int);
    }
    /**
     * 是否启用云存储服务
     * @param use
     */
    public static void setEnableCloudStore(boolean use){
        mEditor.putBoolean(KEY_ENABLE_CLOUD_STROE,use);
        mEditor.apply();
    }

    /**
     * 是否启用云存储服务
     * @return
     */
    public static boolean enableCloudStore(){
        return mSP.getBoolean(KEY_ENABLE_CLOUD_STROE,false);
    }
    /**
     * 实时支付方式
     * @param payway
     */
    public static void setPayWay(String payway){
        mEditor.putString(KEY_PAY_WAY,payway);
        mEditor.apply();
    }

    /**
     * 实时支付方式
     * @return
     */
    public static String getPayWay(){
        // Returns an empty string when no pay way has been stored.
        return mSP.getString(KEY_PAY_WAY,"");
    }

    /**
     * 是否开启4G
     * @param have
     */
    public static void setIOT4G(int have){
        mEditor.putInt(KEY_IOT4G,have);
        mEditor.apply();
    }

    public static int getIOT4G(){
        // Returns 0 until a value has been stored.
        return mSP.getInt(KEY_IOT4G,0);
    }

    /**
     * 获取设备列表缓存
     * @return
     */
    public static String getDeviceListCache(){
        return mSP.getString(KEY_DEVICE_LIST, "");
    }

    /**
     * A non-empty key is used as a prefix, so key "A" reads entry "Adevice_list"; a null or empty
     * key falls back to the unprefixed list.
     */
    public static String getDeviceListCache(String key) {
        if(!TextUtils.isEmpty(key)) {
            return mSP.getString(key + KEY_DEVICE_LIST, "");
        }
        return getDeviceListCache();
    }

    /**
     * 保存设备列表缓存
     * @param deviceList
     */
    public static void setDeviceListCache(String deviceList){
        mEditor.putString(KEY_DEVICE_LIST,deviceList);
        mEditor.apply();
    }
    /**
     * 保存设备列表缓存
     * @param deviceList
     */
    public static void setDeviceListCache(String appResume, String deviceList) {
        // Mirrors getDeviceListCache(String): null or empty appResume writes the plain key,
        // otherwise the prefixed key, so both methods must get the same prefix to find the same
        // entry.
        if(TextUtils.isEmpty(appResume)) {
            mEditor.putString(KEY_DEVICE_LIST,deviceList);
        } else {
            mEditor.putString(appResume + KEY_DEVICE_LIST,deviceList);
        }
        mEditor.apply();
    }
    /**
     * 获取主页侧边栏缓存
     * @return
     */
    public static int getHomeSide(){
        // Defaults to 2 when no state has been stored.
        return mSP.getInt(KEY_HOME_SIDE,2);
    }

    /**
     * 保存主页侧边栏缓存状态
     * @param prompt
     */
    public static void setHomeSide(int prompt){
        mEditor.putInt(KEY_HOME_SIDE,prompt);
        mEditor.apply();
    }

    /**
     * 是否不在提示推广视图
     * @return
     */
    public static boolean getNotRemindPromo(){
        return mSP.getBoolean(KEY_NOT_REMIND_PROMO,false);
    }

    /**
     * 保存是否不在提示推广视图
     * @param prompt
     */
    public static void setNotRemindPromo(boolean prompt){
        mEditor.putBoolean(KEY_NOT_REMIND_PROMO, prompt);
        mEditor.apply();
    }

    public static void setNotRemindFourG(boolean isChecked, String deviceId){
        // The raw device id is the preference key, with no prefix, so getNotRemindFourG must be
        // given that same device id.
        mEditor.putBoolean(deviceId, isChecked);
        mEditor.apply();
    }

    public static boolean getNotRemindFourG(String key){
        // Reads the entry written by setNotRemindFourG; pass the device id as the key, and an
        // unknown id gives false.
        return mSP.getBoolean(key, false);
    }


    public static void setOtherFourGTips(boolean isChecked, String deviceId){
        // Prefixing "Other" keeps this flag apart from setNotRemindFourG for the same device: id
        // "X1" is stored under "OtherX1". Java string concatenation turns a null id into
        // "Othernull".
        mEditor.putBoolean("Other" + deviceId, isChecked);
        mEditor.apply();
    }

    public static boolean getNotRemindAlarm(){
        return mSP.getBoolean(KEY_NOT_REMIND_ALARM_DISABLE, false);
    }

    public static void setNotRemindAlarm(boolean isChecked){
        mEditor.putBoolean(KEY_NOT_REMIND_ALARM_DISABLE, isChecked);
        mEditor.apply();
    }

    public static  void setKeyCloudServiceFirstTips(boolean state) {
        mEditor.putBoolean(KEY_CLOUD_SERVICE_FIRST_TIPS, state);
        mEditor.apply();
    }

    public static boolean getCloudServiceFirstTips () {
        // Reads true until a setter stores false.
        return mSP.getBoolean(KEY_CLOUD_SERVICE_FIRST_TIPS, true);
    }

    public static boolean getOtherFourGTips(String deviceId){
        // Reads the "Other"-prefixed entry written by setOtherFourGTips, and gives false if it is
        // unset.
        return mSP.getBoolean("Other" + deviceId, false);
    }

    /**
     * 是否提示主页侧边栏
     * @return
     */
    public static boolean getHomeSidePrompt(){
        // Defaults to true, so the prompt shows until it is turned off.
        return mSP.getBoolean(KEY_HOME_SIDE_PROMPT,true);
    }

    /**
     * 保存是否提示主页侧边栏
     * @param prompt
     */
    public static void setHomeSidePrompt(boolean prompt){
        mEditor.putBoolean(KEY_HOME_SIDE_PROMPT, prompt);
        mEditor.apply();
    }

    /**
     * 获取设备缓存数据
     * @return
     */
    public static String getDeviceCache(){
        // Holds the JSON text of a DeviceInfoCacheInfo, which the display-cache methods below read
        // and rewrite.
        return mSP.getString(KEY_DEVICE_CACHE, "");
    }

    /**
     * 保存设备缓存数据
     * @param data
     */
    public static void setDeviceCache(String data){
        // Replaces the whole document; saveDeviceDisplayCache relies on this to store its rebuilt
        // list.
        mEditor.putString(KEY_DEVICE_CACHE,data);
        mEditor.apply();
    }

    /**
     * 获取广告缓存数据
     * @return
     */
    public static String getAdvertCache(){
        return mSP.getString(KEY_ADVERT_CACHE, "");
    }

    /**
     * 保存广告缓存数据
     * @param data
     */
    public static void setAdvertCache(String data){
        mEditor.putString(KEY_ADVERT_CACHE,data);
        mEditor.apply();
    }
    public static String getPTZCache() {
        return mSP.getString(KEY_PTZ_CACHE, "");
    }

    public static void setPTZCache(String data){
        mEditor.putString(KEY_PTZ_CACHE,data);
        mEditor.apply();
    }
    public static String getCatSignCache() {
        return mSP.getString(KEY_CAT_SIGN_CACHE, "");
    }

    public static void setCatSignCache(String data){
        mEditor.putString(KEY_CAT_SIGN_CACHE,data);
        mEditor.apply();
    }
    public static int getPresetDisplayMode(int defaultMode){
        // The caller supplies the default, which is returned until a mode is stored.
        return mSP.getInt(KEY_PRESET_DISPLAY_MODE, defaultMode);
    }

    public static void setPresetDisplayMode(int displayMode){
        mEditor.putInt(KEY_PRESET_DISPLAY_MODE,displayMode);
        mEditor.apply();
    }
    public static String getPTZCruiseMode() {
        // Returns "none" until some other mode has been stored.
        return mSP.getString(KEY_PTZ_CRUISE_MODE, "none");
    }

    public static void setPTZCruiseMode(String mode){
        // Passing "none" leaves the stored value unchanged, and a null mode throws
        // NullPointerException on this call.
        if (mode.equals("none")){
            return;
        }
        mEditor.putString(KEY_PTZ_CRUISE_MODE,mode);
        mEditor.apply();
    }
    public static String getPresetCache(){
        return mSP.getString(KEY_PRESET_CACHE, "");
    }

    public static void setPresetCache(String data){
        mEditor.putString(KEY_PRESET_CACHE, data);
        mEditor.apply();
    }

    /**
     * 保存设备预览相关缓存
     * @param displayBean
     */
    public static boolean saveDeviceDisplayCache(DeviceInfoCacheInfo.DeviceDisplayBean displayBean){
        // -2 is the channel value that means "match any channel" in the replacement loop.
        return saveDeviceDisplayCache(displayBean, -2);
    }

    /**
     * Replaces or adds one display entry inside the stored JSON document. A null bean returns
     * false and writes nothing. If a document exists, the first entry with the same connect key is
     * removed, and with a channel other than -2 its channel must match too; the new bean is then
     * appended and the document rewritten. Returns true only when an existing document was parsed
     * and rewritten.
     */
    public static boolean saveDeviceDisplayCache(DeviceInfoCacheInfo.DeviceDisplayBean displayBean, int channel) {
        if (displayBean == null) {
            return false;
        }
        String deviceCache = getDeviceCache();
        if (!TextUtils.isEmpty(deviceCache)) {
            // If the text parses to null, nothing is written and the method returns false.
            DeviceInfoCacheInfo deviceInfoCahe = JAGson.getInstance().fromJson(deviceCache, DeviceInfoCacheInfo.class);
            if (deviceInfoCahe != null) {
                List<DeviceInfoCacheInfo.DeviceDisplayBean> deviceInfoList = deviceInfoCahe.getDeviceDisplay();
                if (deviceInfoList != null) {
                    for (int i = 0; i < deviceInfoList.size(); i++) {
                        DeviceInfoCacheInfo.DeviceDisplayBean deviceDisplayBean = deviceInfoList.get(i);
                        // The new bean's own key is checked inside the loop, so an empty key skips
                        // every entry and the bean is only appended.
                        if (deviceDisplayBean == null || TextUtils.isEmpty(displayBean.getDeviceConnectKey())){
                            continue;
                        }
                        // Example with list [A ch0, A ch1]: saving A with channel 1 skips ch0,
                        // removes ch1 and appends, giving [A ch0, A new]; with channel -2 it
                        // removes ch0 instead, giving [A ch1, A new].
                        if (displayBean.getDeviceConnectKey().equals(deviceDisplayBean.getDeviceConnectKey())){
                            if (channel == -2) {
                                // Breaking right after the remove stops the index loop from
                                // running over a list that has just shifted, so only one match is
                                // removed.
                                deviceInfoList.remove(deviceDisplayBean);
                                break;
                            } else if (deviceDisplayBean.getChannel() == channel) {
                                deviceInfoList.remove(deviceDisplayBean);
                                break;
                            }
                        }
                    }
                    // Always appended at the end, so an updated entry moves to the end of the
                    // list; if the parsed list was null, nothing is added but the document is
                    // still rewritten.
                    deviceInfoList.add(displayBean);
                }
                setDeviceCache(JAGson.getInstance().toJson(deviceInfoCahe));
                return true;
            }
        } else {
            // First write: a new document with a one-item list is stored, yet control falls
            // through to return false.
            DeviceInfoCacheInfo deviceCacheInfo = new DeviceInfoCacheInfo();
            List<DeviceInfoCacheInfo.DeviceDisplayBean> deviceDisplay = new ArrayList<>();
            deviceDisplay.add(displayBean);
            deviceCacheInfo.setDeviceDisplay(deviceDisplay);
            setDeviceCache(JAGson.getInstance().toJson(deviceCacheInfo));
        }
        return false;
    }

    public static DeviceInfoCacheInfo.DeviceDisplayBean getDeviceDisplayCache(String byteGetStr){
        return getDeviceDisplayCache(byteGetStr, -2);
    }

    /**
     * Returns the first entry whose connect key equals byteGetStr and, unless channel is -2, whose
     * channel also matches. Returns null when either string is empty, the JSON parses to null, or
     * nothing matches. Because saves append updates at the end, the first match is the oldest
     * remaining entry for that key.
     */
    public static DeviceInfoCacheInfo.DeviceDisplayBean getDeviceDisplayCache(String byteGetStr, int channel) {
        String deviceCache = getDeviceCache();
        DeviceInfoCacheInfo.DeviceDisplayBean displayBean = null;
        if (!TextUtils.isEmpty(deviceCache) && !TextUtils.isEmpty(byteGetStr)) {
            DeviceInfoCacheInfo deviceInfoCahe = JAGson.getInstance().fromJson(deviceCache, DeviceInfoCacheInfo.class);
            if (deviceInfoCahe != null) {
                for (int i = 0; i < deviceInfoCahe.getDeviceDisplay().size(); i++) {
                    DeviceInfoCacheInfo.DeviceDisplayBean deviceDisplayBean = deviceInfoCahe.getDeviceDisplay().get(i);
                    // Null items in the parsed list are skipped rather than compared.
                    if (deviceDisplayBean == null){
                        continue;
                    }
                    if (byteGetStr.equals(deviceDisplayBean.getDeviceConnectKey())) {
                        if (channel == -2) {
                            return deviceDisplayBean;
                        } else if (channel == deviceDisplayBean.getChannel()) {
                            return deviceDisplayBean;
                        }
                    }
                }
            }
        }
        // Still null here, since every match returns from inside the loop.
        return displayBean;
    }

    public static boolean getBackupEntryMergePrompt(){
        return mSP.getBoolean(KEY_BACKUP_ENTRY_MERGE_PROMPT,false);
    }

    public static void setBackupEntryMergePrompt(boolean display){
        mEditor.putBoolean(KEY_BACKUP_ENTRY_MERGE_PROMPT, display);
        mEditor.apply();
    }

    public static boolean getDisplayAspectSettingPrompt(){
        return mSP.getBoolean(KEY_DISPLAY_ASPECT_SETTING_PROMPT,false);
    }

    public static void setDisplayAspectSettingPrompt(boolean display){
        mEditor.putBoolean(KEY_DISPLAY_ASPECT_SETTING_PROMPT, display);
        mEditor.apply();
    }
    public static boolean getDisplaySignalStrengthPrompt(){
        return mSP.getBoolean(KEY_DISPLAY_SIGNAL_STRENGTH_SPROMPT,false);
    }

    public static void setDisplaySignalStrengthPrompt(boolean display){
        mEditor.putBoolean(KEY_DISPLAY_SIGNAL_STRENGTH_SPROMPT, display);
        mEditor.apply();
    }
    public static boolean shouldCheckFWVersion(){
        // Defaults to true, so firmware checks run until they are turned off.
        return mSP.getBoolean(KEY_CHECK_FW_VERSION,true);
    }

    public static void setCheckFWVersion(boolean should){
        mEditor.putBoolean(KEY_CHECK_FW_VERSION, should);
        mEditor.apply();
    }

    public static void setNoRemindFWUpgrade(String noRemindFWUpdate){
        mEditor.putString(KEY_NOT_REMIND_FW_UPGRADE,noRemindFWUpdate);
        mEditor.apply();
    }

    public static String getNoRemindFWUpgrade(){
        // Defaults to "[]", which reads as an empty JSON array, rather than to an empty string.
        return mSP.getString(KEY_NOT_REMIND_FW_UPGRADE,"[]");
    }


    public static long getCustomTime(){
        // Reads 0 when no time has been stored.
        return mSP.getLong(KEY_CUSTOM_TIME, 0L);
    }

    public static void setCustomTime(long time){
        mEditor.putLong(KEY_CUSTOM_TIME, time);
        mEditor.apply();
    }

    public static long getShowAdTime(){
        // Reads 0 until a show time has been recorded.
        return mSP.getLong(KEY_SHOW_AD_TIME, 0);
    }


    public static void setShowAdTime(long time){
        mEditor.putLong(KEY_SHOW_AD_TIME, time);
        mEditor.apply();
    }

    public static long getShowAdmobTime(){
        return mSP.getLong(KEY_SHOW_ADMOB_TIME, 0);
    }

    public static void setShowAdmobTime(long time){
        mEditor.putLong(KEY_SHOW_ADMOB_TIME, time);
        mEditor.apply();
    }


    public static int getShowAdNumbers(){
        // Stored as an int under "show_ad_number2"; reading it with getLong would throw
        // ClassCastException.
        return mSP.getInt(KEY_SHOW_AD_NUMBER, 0);
    }


    public static void setShowAdNumbers(int number){
        mEditor.putInt(KEY_SHOW_AD_NUMBER, number);
        mEditor.apply();
    }

    public static long getShowAdmobNumbers(){
        // Unlike the ad count above, this count is stored as a long, so it must be read with
        // getLong.
        return mSP.getLong(KEY_SHOW_ADMOB_NUMBER, 0);
    }

    public static void setShowAdmobNumbers(long number){
        mEditor.putLong(KEY_SHOW_ADMOB_NUMBER, number);
        mEditor.apply();
    }

    public static boolean isFirstInstall(){
        // Reads true until setFirstInstall(false) has been stored.
        return mSP.getBoolean(KEY_FIRST_INSTALL, true);
    }

    public static void setFirstInstall(boolean isFirst){
        mEditor.putBoolean(KEY_FIRST_INSTALL, isFirst);
        mEditor.apply();
    }

    public static void setIpaddr(String ipaddr){
        mEditor.putString(KEY_IPADDR, ipaddr);
        mEditor.apply();
    }

    public static String getIpaddr(){
        // Returns an empty string when no address has been stored.
        return mSP.getString(KEY_IPADDR, "");
    }

    public static long getRatioTime(){
        // Reads 0 when no time has been stored.
        return mSP.getLong(KEY_RATIO_TIME, 0);
    }
    public static void setRatioTime(long time){
        mEditor.putLong(KEY_RATIO_TIME, time);
        mEditor.apply();
    }

    public static boolean useShareModeWhenAddDev(){
        // Defaults to true, so share mode is used until it is turned off.
        return mSP.getBoolean(KEY_ADD_DEV_WITH_SHARE_MODE, true);
    }

    public static void updateAddDevModeWithShare(boolean use){
        mEditor.putBoolean(KEY_ADD_DEV_WITH_SHARE_MODE, use);
        mEditor.apply();
    }

    public static void cacheApkDownloadId(long downloadId){
        mEditor.putLong(KEY_APK_DOWNLOAD_ID, downloadId);
        mEditor.apply();
    }
    public static long getCacheApkDownloadId(){
        // Reads 0 when no download id has been stored.
        return mSP.getLong(KEY_APK_DOWNLOAD_ID, 0);
    }
    public static void setAdType(int adType){
        mEditor.putInt(KEY_AD_TYPE, adType);
        mEditor.apply();
    }
    public static int getAdType(){
        // Reads -1 until an ad type has been stored.
        return mSP.getInt(KEY_AD_TYPE, -1);
    }
    public static void setShowApkDownloadTime(long tiem){
        // put returns the same shared editor, so calling apply on the chain has the same effect as
        // the separate apply calls elsewhere.
        mEditor.putLong(KEY_SHOW_APK_DOWNLOAD_TIME, tiem).apply();
    }
    public static long getShowApkDownloadTime(){
        // Reads 0 until a time has been stored.
        return mSP.getLong(KEY_SHOW_APK_DOWNLOAD_TIME, 0);
    }

}
