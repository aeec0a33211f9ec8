/*
 * Stores app settings, per-device tip flags, traffic statistics counters and temporary marker keys
 * in one Android SharedPreferences file chosen by the constructor. For any name except
 * DATA_STATISTICS and TEST, the cached user name is appended to the file name, so each logged-in
 * user gets a separate file. Setters write through an Editor and finish with apply(), so the new
 * value is readable at once from this instance while the disk write happens in the background.
 * Getters return a fixed default when a key is absent. The statistics methods share the same
 * counter keys, so a reset and a later note overwrite each other's values.
 */
package com.bravora.commonutils.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravora.commonutils.cache.UserCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingSharePreferencesManager {
	
	/**
	 * Preference file names passed to the constructor. DATA_STATISTICS and TEST are kept global,
	 * while SETTING and any other name get the user suffix.
	 */
	public final static String SETTING = "setting";
	public final static String TEST = "test";
	
	public final static String DATA_STATISTICS = "dataStatistics";
	
	
	//统计用数值
	private final static String thisTime ="thisTime";
	/**
	 * Counter keys for traffic statistics. noteDay and noteMonth hold whatever day and month
	 * numbers the callers pass to the clearing methods.
	 */
	private final static String day = "day";
	private final static String month = "month";
	private final static String total = "total";
	private final static String noteDay = "noteDay";
	private final static String noteMonth = "noteMonth";

	private final static String discoverDeviceNearby ="discoverDeviceNearby";
	private final static String alarmForMobileNetwork ="alarmForMobileNetwork";
	private final static String tryToShake = "tryToShake";
	private final static String enableHWDecoder = "enableHWDecoder";
	private final static String imagehigh = "enableImageHigh";
	private final static String displayMode = "enablePlayMode";
	private final static String initValue = "initValue";
	private final static String KEY_DISABLE_PTZ_GESTURE_DEVICES = "disable_ptz_gesture_devices";

	private static final String KEY_DEV_SETUP_TEST = "dev_setup_test";
	private static final String KEY_TEST_SWITCH = "test_switch";

	/**
	 * Key prefixes ending in an underscore. The device id is appended, so each device has its own
	 * flag, e.g. "tip_cloud_close_" + "d1".
	 */
	private static final String KEY_TIP_CLOUD_CLOSE = "tip_cloud_close_";

	private static final String KEY_ALERT_NVR_TIME_SYNC = "nvr_time_sync_";
	private static final String KEY_ALERT_PTZ_GESTURE_TIPS = "ptz_gesture_tips_";

	private static final String KEY_DEV_BETA_SERVER = "dev_beta_server";
	private static final String KEY_DEV_BETA_SERVER_IP_MODE = "dev_beta_server_ip_mode";

	private static final String KEY_SHOW_NEW_GUIDE = "show_new_guide";

	//云存引导单独使用的key
	private static final String KEY_SHOW_CLOUD_NEW_GUIDE = "show_cloud_new_guide";

	/**
	 * Holds a caller-built string returned unchanged. This class does not parse it.
	 */
	private static final String KEY_LRU_USE_WIFI_LIST = "lru_use_wifi_list";

	private static final String KEY_CACHE_USE_WIFI_MAP = "cache_use_wifi_map";

	private static final String KEY_UPLOAD_MODEL = "upload_model";

	/**
	 * 首次进入全屏引导
	 */
	private static final String KEY_SHOW_FULL_SCREEN_NEW_GUIDE = "show_full_screen_guide";

	private static final String KEY_SPLASH_SWITCH = "splash_switch";

	private static final String KEY_PREVIEW_ALARM_TIPS = "preview_alarm_tips";

	private static final String KEY_PREVIEW_CLOUD_AD_NO_TIPS_LIST = "preview_cloud_ad_no_tips_list";

	/**
	 * Set once in the constructor and used by every getter and setter. It points at the per-user
	 * or global file picked there.
	 */
	private SharedPreferences mSharedPreferences;

	/**
	 * Static defaults shared by all instances and read on each call. Changing them changes the
	 * result for any instance whose key was never written. They are false until other code assigns
	 * them.
	 */
	public static boolean findNewDevice_default_value;
	public static boolean shake_default_value;
	
	//与用户相关的默认需要跟用户绑定的值
	public SettingSharePreferencesManager(Context context,String name){
		// A null name skips the suffix. Example: name "setting" with user name "u1" opens
		// "settingu1", with no separator. An empty user name leaves "setting".
		if (name != null && !name.equals(DATA_STATISTICS) && !name.equals(TEST)){
			String userName = UserCache.getInstance().getUserName();
			if (!TextUtils.isEmpty(userName))
				name += userName;
		}
		mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public int getDisplayMode(){
		// Returns 1 until setDisplayMode has stored a value.
		return mSharedPreferences.getInt(displayMode, 1);
	}

	public void setDisplayMode(int play_mode){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt(displayMode, play_mode);
		editor.apply();
	}
	
	public boolean isEnableHWDecoder(){
		return mSharedPreferences.getBoolean(enableHWDecoder, false);
	}
	
	public void setEnableHWDecoder(boolean enable){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(enableHWDecoder, enable);
		editor.apply();
	}
	
	//画质
	public boolean isImageHight(){
		return mSharedPreferences.getBoolean(imagehigh, true);
	}
	
	public void setImageHight(boolean enable){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(imagehigh, enable);
		editor.apply();
	}
	
	//报警流量提醒
	public boolean isAlarmForMobileNetwork(){
		return mSharedPreferences.getBoolean(alarmForMobileNetwork, true);
	}
	
	public void setAlarmForMobileNetwork(boolean enable){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(alarmForMobileNetwork, enable);
		editor.apply();
	}


	public boolean isAlertNvrTimeSync(String deviceId){
		// Unset devices report true. The key is built by plain string concatenation, so a null
		// deviceId gives the key "nvr_time_sync_null".
		return mSharedPreferences.getBoolean(KEY_ALERT_NVR_TIME_SYNC + deviceId, true);
	}

	public void setAlertNvrTimeSync(String deviceId, boolean value) {
		mSharedPreferences.edit().putBoolean(KEY_ALERT_NVR_TIME_SYNC + deviceId, value).apply();
	}

	public boolean isAlertPtzGestureTips(String deviceId){
		return mSharedPreferences.getBoolean(KEY_ALERT_PTZ_GESTURE_TIPS + deviceId, true);
	}

	/**
	 * 设置是否允许展示手势提示
	 * @param deviceId 设备ID
	 * @param value true:允许，false:不允许
	 */
	public void setAlertPtzGestureTips(String deviceId, boolean value) {
		mSharedPreferences.edit().putBoolean(KEY_ALERT_PTZ_GESTURE_TIPS + deviceId, value).apply();
	}

	/**
	 * 设置设备不再提示云存错误信息
	 * @param deviceId 设备id
	 * @param value 设置值
	 */
	public void setTipCloudClose(String deviceId, boolean value) {
		mSharedPreferences.edit().putBoolean(KEY_TIP_CLOUD_CLOSE + deviceId, value).apply();
	}

	/**
	 * 查询设备是否不再提示云存错误信息
	 * @param deviceId 设备id
	 * @return 是否不再提示云存错误信息
	 */
	public boolean isTipCloudClose(String deviceId){
		// Returns true for a device that never had setTipCloudClose called.
		return mSharedPreferences.getBoolean(KEY_TIP_CLOUD_CLOSE + deviceId, true);
	}

	/**
	 * 设备是否支持手势操作
	 * @param deviceId 设备id
	 * @return true:支持，false:不支持
	 */
	public boolean isDeviceEnablePtzGesture(String deviceId) {
		// The stored value lists devices with gestures disabled, so a missing or empty list means
		// every device is enabled.
		String devices = mSharedPreferences.getString(KEY_DISABLE_PTZ_GESTURE_DEVICES, "");
		if (devices.isEmpty())
			return true;

		// Example: stored "a,b". Device "b" matches and returns false, while "c" matches nothing
		// and returns true.
		String[] ids = devices.split(",");
		for (String id : ids) {
			if (TextUtils.equals(id, deviceId))
				return false;
		}

		return true;
	}

	/**
	 * 设置设备是否支持手势操作
	 * @param deviceId 设备id
	 * @param enable 支持与不支持
	 */
	public void setDeviceEnablePtzGesture(String deviceId, boolean enable) {
		// Rebuilds the disabled list from scratch instead of editing in place.
		String devices = mSharedPreferences.getString(KEY_DISABLE_PTZ_GESTURE_DEVICES, "");
		String[] ids = devices.split(",");
		StringBuilder builder = new StringBuilder();

		int index = -1;
		// Drops every copy of deviceId and appends each other id followed by a comma. Example:
		// "a,b,a" with deviceId "a" leaves "b,".
		for (int i = 0; i < ids.length; i++) {
			if (TextUtils.equals(ids[i], deviceId)) {
				if (index == -1)
					index = i;
				continue;
			}

			builder.append(ids[i]);
			builder.append(",");
		}

		// Enabling trims the trailing comma ("b," becomes "b"). Disabling appends deviceId after
		// that comma ("b," becomes "b,c"). Because existing copies were removed first, the id
		// appears at most once.
		if (enable) {
			if (builder.length() > 0)
				builder.delete(builder.length() - 1, builder.length());
		} else {
			builder.append(deviceId);
		}

		mSharedPreferences.edit().putString(KEY_DISABLE_PTZ_GESTURE_DEVICES, builder.toString()).apply();
	}
	
	//发现周围设备
	public boolean isDiscoverDeviceNearbyEnabled(){
		// The default comes from the static findNewDevice_default_value, read at call time.
		return mSharedPreferences.getBoolean(discoverDeviceNearby, findNewDevice_default_value);
	}
	
	public void setDiscoverDeviceNearbyEnable(boolean enable){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(discoverDeviceNearby, enable);
		editor.apply();
	}
	
	//使用摇一摇告警布防
	public boolean isShakeEnabled(){
		// The default comes from the static shake_default_value, read at call time.
		return mSharedPreferences.getBoolean(tryToShake, shake_default_value);
	}	
	
	public void setShakeEnable(boolean enable){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(tryToShake, enable);
		editor.apply();
	}

	public boolean isTestEnabled(){
		return mSharedPreferences.getBoolean(KEY_TEST_SWITCH, false);
	}

	public void setTestEnable(boolean enable){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(KEY_TEST_SWITCH, enable);
		editor.apply();
	}

	public boolean isDeviceSetupTestEnabled(){
		return mSharedPreferences.getBoolean(KEY_DEV_SETUP_TEST, false);
	}

	public void setDeviceSetupTestEnable(boolean enable){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(KEY_DEV_SETUP_TEST, enable);
		editor.apply();
	}

	/**
	 * Zeroes only the thisTime counter. The day, month, total and initValue entries keep their
	 * stored values.
	 */
	public void initThisTimeData(){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(thisTime, 0L);
		editor.apply();
	}
	
	/**
	 * Overwrites initValue alone. noteOnceStatisticsData and clearStatisticsData also write this
	 * key.
	 */
	public void noteInitValue(long value){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(initValue, value);
		editor.apply();
	}

	public long getInitValue(){
		return mSharedPreferences.getLong(initValue, 0L);
	}
	
	public long getThisTimeData(){
		return mSharedPreferences.getLong(thisTime, 0L);
	}
	
	public long getDayData(){
		return mSharedPreferences.getLong(day, 0L);
	}
	
	public long getMonthData(){
		return mSharedPreferences.getLong(month, 0L);
	}
	
	public long getTotalData(){
		return mSharedPreferences.getLong(total, 0L);
	}
	
	public int getNoteDay(){
		return mSharedPreferences.getInt(noteDay, 0);
	}
	
	public int getNoteMonth(){
		return mSharedPreferences.getInt(noteMonth, 0);
	}
	
	/**
	 * Puts all five counters into one editor, so a single apply() stores them together.
	 */
	public void noteOnceStatisticsData(long thisTimeFlux,long dayFlux, long monthFlux,long totalFlux,long initFlux){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(day, dayFlux);
		editor.putLong(month, monthFlux);
		editor.putLong(total, totalFlux);
		editor.putLong(thisTime, thisTimeFlux);
		editor.putLong(initValue, initFlux);
		editor.apply();
	}
	
	/**
	 * Full reset: the counters drop to 0, initValue becomes initFlux, and the day and month
	 * markers are replaced with the given numbers.
	 */
	public void clearStatisticsData(long initFlux,int noteday,int notemonth){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(initValue, initFlux);
		editor.putLong(thisTime, 0L);
		editor.putLong(day, 0L);
		editor.putLong(month, 0L);
		editor.putLong(total, 0L);
		editor.putInt(noteDay, noteday);
		editor.putInt(noteMonth, notemonth);
		editor.apply();
	}
	
	/**
	 * Day reset only. The month and total counters and the month marker stay unchanged.
	 */
	public void clearStatisticsDataOfDay(int noteday){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(day, 0L);
		editor.putInt(noteDay, noteday);
		editor.apply();
	}
	
	/**
	 * A month reset also zeroes the day counter and updates the day marker, so both markers change
	 * in one apply().
	 */
	public void clearStatisticsDataOfMonth(int noteday,int notemonth){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong(day, 0L);
		editor.putInt(noteDay, noteday);
		editor.putLong(month, 0L);
		editor.putInt(noteMonth, notemonth);
		editor.apply();
	}

	/**
	 * 判断是否使用beta 服务器
	 * @return 是否使用
	 */
	public boolean useBetaServer() {
		// Returns false until setUseBetaServer stores true.
		return mSharedPreferences.getBoolean(KEY_DEV_BETA_SERVER, false);
	}

	public void setUseBetaServer(boolean value) {
		mSharedPreferences.edit().putBoolean(KEY_DEV_BETA_SERVER, value).apply();
	}

	public boolean getUseBetaServerIpMode() {
		return mSharedPreferences.getBoolean(KEY_DEV_BETA_SERVER_IP_MODE, false);
	}

	public void setUseBetaServerIpMode(boolean enable) {
		mSharedPreferences.edit().putBoolean(KEY_DEV_BETA_SERVER_IP_MODE, enable).apply();
	}


	/**
	 * The guide flags default to true, so a guide counts as due until it is explicitly set to
	 * false.
	 */
	public boolean shouldShowGuide() {
		return mSharedPreferences.getBoolean(KEY_SHOW_NEW_GUIDE, true);
	}

	public void setShowGuide(boolean show) {
		mSharedPreferences.edit().putBoolean(KEY_SHOW_NEW_GUIDE, show).apply();
	}


	public boolean shouldCloudShowGuide() {
		return mSharedPreferences.getBoolean(KEY_SHOW_CLOUD_NEW_GUIDE, true);
	}

	public void setShowCloudGuide(boolean show) {
		mSharedPreferences.edit().putBoolean(KEY_SHOW_CLOUD_NEW_GUIDE, show).apply();
	}

	public String getLruUseWifiList() {
		return mSharedPreferences.getString(KEY_LRU_USE_WIFI_LIST, "");
	}

	public void cacheLruUseWifiList(String list) {
		mSharedPreferences.edit().putString(KEY_LRU_USE_WIFI_LIST, list).apply();
	}

	public String getUploadModel(){
		return mSharedPreferences.getString(KEY_UPLOAD_MODEL,"");
	}

	public void cacheUploadModel(String uploadModel){
		mSharedPreferences.edit().putString(KEY_UPLOAD_MODEL, uploadModel).apply();
	}

	public String getCacheUseWifiMap(){
		return mSharedPreferences.getString(KEY_CACHE_USE_WIFI_MAP,"");
	}

	/**
	 * Stores the given string unchanged under the wifi map key, despite the parameter name.
	 */
	public void setCacheUseWifiMap(String uploadModel){
		mSharedPreferences.edit().putString(KEY_CACHE_USE_WIFI_MAP, uploadModel).apply();
	}

	/**
	 * 是否显示首次进入全屏的引导提示
	 * @return 是否显示
	 */
	public boolean shouldShowFullScreenGuide() {
		return mSharedPreferences.getBoolean(KEY_SHOW_FULL_SCREEN_NEW_GUIDE, true);
	}

	public void setShowFullScreenGuide(boolean show) {
		mSharedPreferences.edit().putBoolean(KEY_SHOW_FULL_SCREEN_NEW_GUIDE, show).apply();
	}

	/**
	 * 清除设置掉临时键
	 * @param key 键
	 */
	public void clearTempKey(String key) {
		// Removes the key only if containTempKey finds a String stored under it. Otherwise it
		// writes nothing.
		if (!containTempKey(key))
			return;
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.remove(key);
		editor.apply();
	}

	/**
	 * 是否存在临时键
	 * @return 是否存在
	 */
	public boolean containTempKey(String key) {
		// A temp key counts as present exactly when any String value is stored under it. The key
		// name is used as is, with no prefix, so it shares the file with the keys above.
		return mSharedPreferences.getString(key, null) != null;
	}

	/**
	 * 添加临时键
	 * @param key 键
	 */
	public void addTempKey(String key) {
		// Skips the write when the key already exists. Otherwise it stores the key itself as its
		// value, which is enough for containTempKey.
		if (containTempKey(key)) {
			return;
		}

		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(key, key);
		editor.apply();
	}

	/**
	 * 当前应该的闪屏广告
	 * @return 是否开启
	 */
	public boolean isSplashAdEnabled() {
		// Returns false until setSplashAdEnable stores true.
		return mSharedPreferences.getBoolean(KEY_SPLASH_SWITCH, false);
	}

	public void setSplashAdEnable(boolean enable) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(KEY_SPLASH_SWITCH, enable);
		editor.apply();
	}

	/**
	 * 查询预览告警提示框是否显示
	 * @return true显示，false不显示
	 */
	public boolean isPreviewAlarmTipsEnable() {
		// Defaults to true, so the tips dialog counts as enabled until it is set to false.
		return mSharedPreferences.getBoolean(KEY_PREVIEW_ALARM_TIPS, true);
	}

	/**
	 * 设置预览告警提示框是否显示
	 * @param enable true显示，false不显示
	 */
	public void setPreviewAlarmTipsEnable(boolean enable) {
		mSharedPreferences.edit().putBoolean(KEY_PREVIEW_ALARM_TIPS, enable).apply();
	}

	/**
	 * 历史有点击过云存广告不再提示的用户
	 * @param list 设置,分割
	 */
	public void setPreviewCloudNoTips(List<String> list) {
		// Joins the entries with commas. Example: ["a","b"] becomes "a,b," and then "a,b" after
		// the trim. An empty list stores "". An entry that contains a comma is read back as
		// several entries.
		StringBuilder builder = new StringBuilder();
		for (String s : list) {
			builder.append(s);
			builder.append(",");
		}

		if (!(builder.length() == 0))
			builder.delete(builder.length() - 1, builder.length());

		mSharedPreferences.edit().putString(KEY_PREVIEW_CLOUD_AD_NO_TIPS_LIST, builder.toString()).apply();
	}

	/**
	 * 查询历史有点击过云存广告不再提示的用户
	 * @return 列表
	 */
	public List<String> getPreViewCloudNoTipsList() {
		// An empty stored string returns an empty list rather than [""]. Otherwise "a,b" splits
		// into ["a","b"].
		String tips = mSharedPreferences.getString(KEY_PREVIEW_CLOUD_AD_NO_TIPS_LIST, "");
		List<String> list = new ArrayList<>();
		if (!"".equals(tips)) {
			String[] tipsFirstLevel = tips.split(",");
			// Each call builds a new ArrayList, so the caller may modify it without affecting the
			// stored string.
			list.addAll(Arrays.asList(tipsFirstLevel.clone()));
		}

		return list;
	}
}
