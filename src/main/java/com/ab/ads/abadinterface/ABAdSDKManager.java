/*
 * Singleton that starts the ad SDK and keeps its device and config state. init checks its inputs,
 * records device identifiers (UUID, IMEI, OAID) in preferences, a local database and ClickTracker,
 * then passes the per-platform ids to AbAdConfigManager, starts a periodic task and uploads any
 * stored crash log. Server replies arrive through response and fail. A code 104 reply is cached in
 * preferences and parsed by getJsonData into a per-ad-type placement order map and a method map
 * for AbAdConfigManager. checkHasInitJson replays that cached JSON during init. Later database and
 * cache methods use mContext, so init must run first.
 */
package com.ab.ads.abadinterface;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ab.ads.core.AdManagerImpl;
import com.ab.ads.abadinterface.listener.ABInitListener;
import com.ab.ads.abadinterface.listener.adlistener.ABShareListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashResoureListener;
import com.ab.ads.AdRequestFacade;
import com.ab.ads.net.callback.AdCallback;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.constant.AdType;
import com.ab.ads.util.DeviceInfoHelper;
import com.ab.ads.util.DeviceInfo2;
import com.ab.ads.util.DownloadTracker;
import com.ab.ads.util.RepeatingScheduler;
import com.ab.ads.crash.CrashHandler;
import com.ab.ads.database.DatabaseHelper;
import com.ab.ads.entity.ClickTracker;
import com.StringDecryptor;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.LocationInfoUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.ToastUtils;
import com.bellalor.commonlib.utils.Utils;
import com.bellalor.commonlib.utils.UuidUtils;
import com.bellalor.commonlib.utils.cache.ABImageLoaderUtils;
import com.bellalor.devicesdk.ABDeviceSDK;
import com.bellalor.devicesdk.helpers.interfaces.GetOAIDListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 广告初始化管理类
public class ABAdSDKManager implements AdCallback {
    /**
     * Default logo URL, used at init when the kInitPreference file has no value under kLogoKey
     * yet; response(104) writes that value later.
     */
    private static final String kAdMarkUrl = StringDecryptor.a(new byte[]{}, "");
    private static final String kInitPreference = StringDecryptor.a(new byte[]{}, "");
    private static final String kLogoKey = StringDecryptor.a(new byte[]{}, "");
    public static final String TAG = ABAdSDKManager.class.getSimpleName();
    private Context mContext;
    private AdRequestFacade mPresenter;
    /**
     * Zero means no test id: getTestID then returns null, otherwise the number as text, so
     * setTestID(42) gives "42".
     */
    private int testID;
    private AdManagerImpl manager;
    /**
     * A value set by the host through setOAID takes precedence over deviceOAID, which only the
     * ABDeviceSDK callback fills and which stays null until that callback fires.
     */
    private String OAID;
    private String IMEI;
    private String deviceOAID;
    private String mobileMD5;
    private static final int kAdTypeCount = AdType.values().length;
    private int yob;
    private int gender;
    private List<String> keywords = new ArrayList<String>();
    private String userId;
    private Gson gson;
    /**
     * True until the first run of the scheduled task in startHandler, so mPresenter.setEnabled
     * gets true exactly once and false on every later run.
     */
    private boolean isInitFirstReq = true;
    ABSplashResoureListener mResoureListener;
    ABShareListener mShareListener;

    private String mSchemeUrl;
    /**
     * These three maps, mTmpMap and the QR code ids are rebuilt or overwritten by each
     * setSchemeUrl call; getQRCodeMap returns null before the first call.
     */
    private Map<String, Map<String, String>> mQRCodeMap;
    private String mQRCodeId;
    private Map<String, String> mTmpMap;
    private String mQRCodePlacementId;
    private Map<String, Map<String, String>> mQRCacheCodeMap;

    /**
     * Private so the only instance is the one in SingletonHolder.
     */
    private ABAdSDKManager() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
     * initialization makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        static ABAdSDKManager instance = new ABAdSDKManager();
    }

    public Context getContext() {
        return mContext;
    }

    private static final int kTTRatio = 60;
    private static final int kGDTRatio = 30;

    public static ABAdSDKManager getInstance() {
        return SingletonHolder.instance;
    }

    // 获得Manager
    protected synchronized ABAdManager getManager() {
        // Null until init reaches the point where it builds AdManagerImpl.
        return manager;
    }

    // 获得Oaid
    public String getOAID() {
        // Precedence is host-set OAID, then the asynchronously fetched deviceOAID, then a fixed
        // fallback string when both are empty.
        if (StringUtils.isEmpty(OAID)) {
            if (!StringUtils.isEmpty(deviceOAID)) {
                return deviceOAID;
            } else {
                return StringDecryptor.a(new byte[]{}, "");
            }
        } else {
            return OAID;
        }
    }

    // 设置OAID
    public void setOAID(String oaid) {
        this.OAID = oaid;
    }

    // 获得测试ID
    public String getTestID() {
        if (testID == 0) {
            return null;
        } else {
            return String.valueOf(testID);
        }
    }

    // 获得UUID
    public String getDeviceUid(Context mContext) {
        // With the permission granted the id comes from UuidUtils. Without it, a random UUID is
        // created on the first call and stored under UUID_S, and later calls reuse it, so the id
        // stays the same across launches.
        String uuid = null;
        if (CheckPermissionUtils.check(mContext, StringDecryptor.a(new byte[]{}, ""))) {
            uuid = UuidUtils.init();
        } else {
            String temp = SharePreferUtil.getString(ABConstants.AB_SP_KEY.UUID_S);
            if (TextUtils.isEmpty(temp)) {
                uuid = UUID.randomUUID().toString();
                SharePreferUtil.putString(ABConstants.AB_SP_KEY.UUID_S, uuid);
            } else {
                uuid = temp;
            }
        }
        return uuid;
    }

    // 获得手机MD5
    public String getMobileMD5() {
        return mobileMD5;
    }

    // 设置手机MD5
    public void setMobileMD5(String mobileMD5) {
        this.mobileMD5 = mobileMD5;
    }

    // 设置测试ID
    public void setTestID(int testID) {
        this.testID = testID;
    }

    // 设置出生年份
    public void setYearOfBirth(int yob) {
        this.yob = yob;
    }

    // 设置对应的性别
    public void setGender(Integer gender) {
        // Unboxing a null Integer here throws NullPointerException, since the field is a primitive
        // int.
        this.gender = gender;
    }

    // 对应关键字
    public void setKeywords(List<String> keywords) {
        // Keeps the caller's list reference, so later changes the caller makes to that list show
        // through getKeywords.
        this.keywords = keywords;
    }

    // 设置用户ID
    public void setUserId(String userId) {
        this.userId = userId;
    }

    // 获得出生年份
    public int getYob() {
        return yob;
    }

    // 获得对应性别
    public int getGender() {
        return gender;
    }

    // 获得对应关键字
    public List<String> getKeywords() {
        return keywords;
    }

    // 获得用户ID
    public String getUserId() {
        return userId;
    }

    // 初始化Oaid
    private void initDeviceOaid(Context mContext) {
        // The SDK is initialized before the async OAID request. deviceOAID is only filled when the
        // callback runs, so code that reads it during init, such as queryAndUpdateDB, can still
        // see null.
        ABDeviceSDK.getInstance().init(mContext);
        ABDeviceSDK.getInstance().getOAIDAsync(new GetOAIDListener() {
            @Override
            public void onOAIDCallback(String oaid) {
                deviceOAID = oaid;
                LogUtils.e(StringDecryptor.a(new byte[]{}, ""), StringDecryptor.a(new byte[]{}, "") + deviceOAID, true);
            }
        });
    }

    // 获得DeviceOaid
    public String getDeviceOAID() {
        return deviceOAID;
    }

    // 初始化工作
    protected synchronized void init(final Context mContext, String token, String baseUrl, String ttAppId,
                                     String ttAppName, String gdtId, String bdId, String inmobiId, String ksId,
                                     final ABInitListener callback) {
        // Debug logging is switched off on every init call, before anything else runs.
        LogUtils.DEBUG_MODE = false;
        this.mContext = mContext;
        gson = new Gson();
        //错误初始化
        CrashHandler.getInstance().init(mContext);
        Utils.init(mContext);
        //加载下载记录
        DownloadTracker.loadDownloadIds();
        //初始化缓存
        AbAdConfigManager.getInstance().initCacheAd();
        //清除没用的视频
        clearVideoCache();
        //新建数据库
        createDB(mContext);
        // On a repeat call with a callback, the existing manager is reported as success. The
        // preparation steps above still run again on each call. With a null callback, the full
        // initialization below runs again.
        if (manager != null && callback != null) {
            callback.onInitSuccess(manager);
            return;
        } else {
            try {
                ABImageLoaderUtils.getInstance().clearCache();
                //获取初始化的OaId
                initDeviceOaid(this.mContext);
                // API低于14
                if (Build.VERSION.SDK_INT < 14) {
                    String errorMsg = StringDecryptor.a(new byte[]{}, "");
                    LogUtils.e(TAG, errorMsg, false);
                    if (callback != null) {
                        callback.onInitFailed(errorMsg);
                    }
                    return;
                }
                if (this.mContext == null) {
                    String errorMsg = StringDecryptor.a(new byte[]{}, "");
                    LogUtils.e(TAG, errorMsg, false);
                    if (callback != null) {
                        callback.onInitFailed(errorMsg);
                    }
                    return;
                }
                if (StringUtils.isEmpty(baseUrl)) {
                    String errorMsg = StringDecryptor.a(new byte[]{}, "");
                    LogUtils.e(TAG, errorMsg, false);
                    if (callback != null) {
                        callback.onInitFailed(errorMsg);
                    }
                    return;
                }
                // The base URL is stored globally before the token and permission checks, so it
                // stays set even if init fails afterwards.
                ABConstants.setBaseUrl(baseUrl);
                String errorMsg;
                // There are three outcomes: an empty token fails, a granted permission runs the
                // full setup, and otherwise init fails with a permission message.
                if (StringUtils.isEmpty(token)) {
                    errorMsg = StringDecryptor.a(new byte[]{}, "");
                } else if (CheckPermissionUtils.check(this.mContext, StringDecryptor.a(new byte[]{}, ""))) {
                    // A missing second permission is only logged; init goes on without it.
                    if (!CheckPermissionUtils.check(this.mContext, StringDecryptor.a(new byte[]{}, ""))) {
                        LogUtils.d(TAG, StringDecryptor.a(new byte[]{}, ""), false);
                    }
                    //初始化UUID
                    getDeviceUid(this.mContext);
                    //存取到SharedPreference中
                    SharePreferUtil.putString(ABConstants.AB_SP_KEY.APP_ID_S, token);
                    //存取版本号
                    try {
                        PackageInfo pInfo = this.mContext.getPackageManager().getPackageInfo(this.mContext.getPackageName(), 0);
                        SharePreferUtil.putString(ABConstants.AB_SP_KEY.APP_VERSION, pInfo.versionName);
                    } catch (Exception e) {
                        LogUtils.w(TAG, StringDecryptor.a(new byte[]{}, "") + e.toString(), false);
                    }
                    // IMEI comes from preferences first. It is read from DeviceInfoHelper and
                    // saved only when the cache is empty and the permission check passes, so it
                    // can stay empty.
                    IMEI = SharePreferUtil.getString(ABConstants.AB_SP_KEY.IMEI, "");
                    if (TextUtils.isEmpty(IMEI)) {
                        if (CheckPermissionUtils.check(mContext, StringDecryptor.a(new byte[]{}, ""))) {
                            SharePreferUtil.putString(ABConstants.AB_SP_KEY.IMEI, DeviceInfoHelper.getImei());
                            IMEI = DeviceInfoHelper.getImei();
                        }
                    }
                    // Needs IMEI from the lines above and the database that createDB already
                    // opened. deviceOAID may still be null at this point.
                    queryAndUpdateDB();
                    // The user agent is rebuilt when none is stored or when the stored one lacks
                    // the current OS version marker, for example after a system update.
                    if (TextUtils.isEmpty(SharePreferUtil.getString(ABConstants.AB_SP_KEY.USER_AGENT)) || !SharePreferUtil.getString(ABConstants.AB_SP_KEY.USER_AGENT).contains(StringDecryptor.a(new byte[]{}, "") + DeviceInfoHelper.getOsVersion2())) {
                        String userAgent = DeviceInfoHelper.getUserAgent2();
                        SharePreferUtil.putString(ABConstants.AB_SP_KEY.USER_AGENT, userAgent);
                        LogUtils.d(TAG, StringDecryptor.a(new byte[]{}, ""), true);
                    }
                    //初始化定位
                    LocationInfoUtils.getInstance().init(this.mContext);
                    // Logo URL saved by an earlier response(104) call, or kAdMarkUrl on the first
                    // run.
                    String mLogoUrl = this.mContext.getSharedPreferences(kInitPreference, Context.MODE_PRIVATE).getString(kLogoKey, kAdMarkUrl);
                    LogUtils.w(TAG, StringDecryptor.a(new byte[]{}, "") + mLogoUrl, true);
                    // This local variable hides the manager field. The setters configure
                    // AbAdConfigManager, and the field is assigned its AdManagerImpl a few lines
                    // below.
                    AbAdConfigManager manager = AbAdConfigManager.getInstance();
                    //平台设置
                    manager.setContext(mContext);
                    manager.setBdAppId(bdId);
                    manager.setGdtId(gdtId);
                    manager.setKsAppId(ksId);
                    manager.setInmobiAppId(inmobiId);
                    manager.setTtAppId(ttAppId);
                    manager.setTtAppName(ttAppName);
                    manager.setAdMarkUrl(mLogoUrl);
                    manager.setAbAppid(token);
                    //设置平台中间类
                    manager.buildPlatform();
                    this.manager = new AdManagerImpl();
                    //判断是否存在本地缓存的广告配置文件
                    ((ABAdSDKManager) getInstance()).checkHasInitJson();
                    //平台开放
                    manager.initModule();
                    //获取ua
                    manager.initUserAgent();
                    // mPresenter must exist before startHandler and uploadCrashLog, because both
                    // call it.
                    mPresenter = new AdRequestFacade(this);
                    startHandler();
                    manager.initOtherSdk();

                    //上报错误日志
                    uploadCrashLog(mContext);

                    if (callback != null) {
                        callback.onInitSuccess(this.manager);
                    }
                    return;
                } else {
                    errorMsg = StringDecryptor.a(new byte[]{}, "");
                }
                LogUtils.e(TAG, errorMsg, false);
                if (callback != null) {
                    callback.onInitFailed(errorMsg);
                }
                return;
            } catch (Exception e) {
                // Any exception in the setup clears mContext and reports a generic failure to the
                // callback.
                e.printStackTrace();
                this.mContext = null;
                LogUtils.e(TAG, StringDecryptor.a(new byte[]{}, ""), false);
                LogUtils.e(TAG, StringDecryptor.a(new byte[]{}, "") + e.getMessage(), false);
                if (callback != null) {
                    callback.onInitFailed(StringDecryptor.a(new byte[]{}, ""));
                }
            }
        }
    }

    // 启动异步心跳操作
    private void startHandler() {
        //更新设备信息
        DeviceInfo2.refreshDeviceInfo();
        // The task is posted on the main looper with a 600000 ms (10 minute) interval.
        RepeatingScheduler repeatingScheduler = new RepeatingScheduler(new Handler(Looper.getMainLooper()));
        repeatingScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Passes the flag before clearing it, so only the first run sends true.
                mPresenter.setEnabled(isInitFirstReq);
                isInitFirstReq = false;
            }
        }, 600000L, true);
    }

    //清除缓存
    private void clearVideoCache() {
        // Runs at most once a week: 7*24*3600 is computed as an int (604800), then multiplied by
        // the long 1000l to give 604800000 ms.
        long now = System.currentTimeMillis();
        long last = SharePreferUtil.getLong(ABConstants.AB_SP_KEY.LAST_CLEAR_VIDEO_TIME, 0);
        if ((now - last) > 7 * 24 * 3600 * 1000l) {
            // On the first ever run last is 0, so the week test passes but nothing is deleted;
            // only the timestamp is stored. This uses mContext, so init must set it first.
            if (last != 0 && mContext.getExternalCacheDir() != null) {//不是刚开才的情形要清除
                String downloadDirPath = mContext.getExternalCacheDir().getAbsolutePath() + DownloadTracker.downloadDir;
                File file = new File(downloadDirPath);
                if (file.exists() && file.isDirectory()) {
                    try {
                        deleteFolder(file);
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e), true);
                    }

                }
            }
            // The timestamp is updated even when the folder was missing or deletion threw, so the
            // next attempt comes a week later.
            SharePreferUtil.putLong(ABConstants.AB_SP_KEY.LAST_CLEAR_VIDEO_TIME, now);
        }
    }

    /**
     * Deletes depth-first: plain files are removed, directories are emptied by recursion and then
     * removed. Return values of delete are ignored, so a file that fails to delete also leaves its
     * parent directories in place.
     */
    public void deleteFolder(File file) {
        if (!file.exists()) return;
        //如果是文件，删除
        if (file.isFile()) {
            file.delete();
        } else {
            //如果目录不为空，循环删除
            File[] files = file.listFiles();
            if (files != null) {
                for (File file1 : files) {
                    //递归清空子文件夹
                    if (file1.isDirectory()) {
                        deleteFolder(file1);
                    } else {
                        file1.delete();
                    }
                }
            }
            //删除自己
            file.delete();
        }
    }

    // 上传错误日志
    private void uploadCrashLog(Context mContext) {
        // The crash log sits in the app's internal cache directory, under the name
        // ABAdConstans.CRASH_LOG_NAME.
        File crashLogFile = new File(mContext.getCacheDir() + StringDecryptor.a(new byte[]{}, "") + ABAdConstans.CRASH_LOG_NAME);
        if (crashLogFile.exists()) {
            //存在有上次崩溃日志，就上传
            String errorLog = readFileContent(crashLogFile.getAbsolutePath());
            if (!TextUtils.isEmpty(errorLog)) {
                try {
                    // The log must be one JSON object. If parsing or the request throws, the file
                    // is kept and tried again on the next init; it is deleted only after
                    // requestWithParams returns normally.
                    HashMap map = new Gson().fromJson(errorLog, HashMap.class);
                    //上传日志
                    mPresenter.requestWithParams(map);
                    //删除原有文件
                    crashLogFile.delete();
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e), true);
                }

            }
        }
    }

    // 读取文件内容
    public static String readFileContent(String filePath) {
        // Lines are joined with no separators, so "a\nb" becomes "ab". A missing file raises
        // FileNotFoundException, an IOException, so the method then returns whatever was read,
        // possibly an empty string.
        File file = new File(filePath);
        StringBuffer content = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            reader.close();
            return content.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content.toString();
    }

    // 检测是否含有初始化的配置文件
    private void checkHasInitJson() {
        // Empty when no response(104) has ever been stored; parsing is then skipped.
        String json = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_INIT_JSON);
        LogUtils.e(TAG, StringDecryptor.a(new byte[]{}, "") + json, true);
        if (!StringUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                LogUtils.e(TAG, StringDecryptor.a(new byte[]{}, "") + jsonObject, true);
                getJsonData(jsonObject);
            } catch (JSONException e) {
                LogUtils.e(TAG, e.getMessage(), true);
            } catch (NullPointerException e) {
                LogUtils.e(TAG, e.getMessage(), true);
            }
        }
    }

    // 请求回调处理
    @Override
    public synchronized void response(int reqParty, Object data, String resultDesc, Object requestId) {
        // Only code 104 carries the config JSON; code 121 is just logged.
        if (reqParty == 104) {
            LogUtils.d(TAG, (StringDecryptor.a(new byte[]{}, "") + (JSONObject) data), true);
            try {
                JSONObject initJson = (JSONObject) data;
                if (initJson != null) {
                    // The raw JSON is stored so checkHasInitJson can replay it on the next
                    // startup.
                    SharePreferUtil.putString(ABConstants.AB_SP_KEY.APP_INIT_JSON, initJson.toString());
                    String mLogoUrl = initJson.optString(StringDecryptor.a(new byte[]{}, ""));
                    SharedPreferences.Editor editor = mContext.getSharedPreferences(kInitPreference, Context.MODE_PRIVATE).edit();
                    editor.putString(kLogoKey, mLogoUrl);
                    // commit writes synchronously, so the logo URL is on disk before parsing
                    // starts.
                    editor.commit();
                    AbAdConfigManager.getInstance().setAdMarkUrl(mLogoUrl);
                    getJsonData(initJson);
                }
            } catch (Exception e) {
                // Any failure, including a data object that is not a JSONObject, resets the sort
                // list to null, the same state getJsonData sets when ad-unit info is missing.
                AbAdConfigManager.getInstance().updateSortList(null);
            }
        } else if (reqParty == 121) {
            LogUtils.d(TAG, StringDecryptor.a(new byte[]{}, ""), true);
        }

    }

    // 获得json数据
    private void getJsonData(JSONObject initJson) {
        // 获取广告配置
        String reportDomain = initJson.optString(StringDecryptor.a(new byte[]{}, ""));
        boolean autoEcpm = initJson.optBoolean(StringDecryptor.a(new byte[]{}, ""));
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.REPORT_DOMAIN, reportDomain);
        SharePreferUtil.putBoolean(ABConstants.AB_SP_KEY.AUTO_ECPM, autoEcpm);
        // When ad-unit info is missing, only the sort list is cleared; the method map stays as it
        // was.
        if (!initJson.has(StringDecryptor.a(new byte[]{}, ""))) { // 没有广告单元信息，则不展示广告
            AbAdConfigManager.getInstance().updateSortList(null);
            return;
        } else {
            JSONObject adPositions = initJson.optJSONObject(StringDecryptor.a(new byte[]{}, ""));
            if (adPositions == null) {
                AbAdConfigManager.getInstance().updateSortList(null);
                return;
            }
            boolean rejectrule = adPositions.optBoolean(StringDecryptor.a(new byte[]{}, ""));
            SharePreferUtil.putBoolean(ABConstants.AB_SP_KEY.REJECT_RULE, rejectrule);
            //业务拒绝联盟广告测试
            boolean takeUnoin = adPositions.optBoolean(StringDecryptor.a(new byte[]{}, ""));
            SharePreferUtil.putBoolean(ABConstants.AB_SP_KEY.REVIEW_REJECT_UNION, takeUnoin);
            List<Integer> orderList = getOrderList(adPositions);
            Map methodMap = getMethodMap(adPositions);
            // Keys run from 1 to AdType.values().length. With five ad types, keys 1 to 5 all start
            // out sharing the same default orderList object.
            Map<Integer, List<Integer>> map = new ConcurrentHashMap<Integer, List<Integer>>();
            for (int i = 1; i < AdType.values().length + 1; i++) {
                map.put(i, orderList);
            }

            if (adPositions.has(StringDecryptor.a(new byte[]{}, ""))) {
                JSONArray typeSettings = adPositions.optJSONArray(StringDecryptor.a(new byte[]{}, ""));
                if (typeSettings != null || typeSettings.length() != 0) {
                    // Per-type entries replace the default list for their type. An empty placement
                    // array gives that type an empty list.
                    for (int i = 0; i < typeSettings.length(); i++) {
                        JSONObject type = typeSettings.optJSONObject(i);
                        int typeID = type.optInt(StringDecryptor.a(new byte[]{}, ""));
                        // With five ad types, a typeID of 6 or more breaks the loop, so later
                        // entries are not read either.
                        if (typeID >= AdType.values().length + 1) {
                            break;
                        }
                        JSONArray typeAdPlacements = type.optJSONArray(StringDecryptor.a(new byte[]{}, ""));
                        List<Integer> typeAdPlacementList = new ArrayList<Integer>();
                        if (typeAdPlacements.length() == 0) {
                            map.put(typeID, new ArrayList<Integer>());
                        } else {
                            for (int j = 0; j < typeAdPlacements.length(); j++) {
                                typeAdPlacementList.add(typeAdPlacements.optInt(j));
                            }
                            map.put(typeID, typeAdPlacementList);
                        }

                        JSONObject typeMethod = type.optJSONObject(StringDecryptor.a(new byte[]{}, ""));
                        if (null != typeMethod) {
                            // Each type that has a method object replaces methodMap as a whole, so
                            // the last such type in the array decides the method map.
                            methodMap.clear();
                            methodMap = gson.fromJson(typeMethod.toString(), Map.class);
                        }
                    }
                } else {
                    map.clear();
                }
            }
            //广告位定向
            if (adPositions.has(StringDecryptor.a(new byte[]{}, ""))) {
                JSONObject placementLunch = adPositions.optJSONObject(StringDecryptor.a(new byte[]{}, ""));
                // When placement targeting is present, it discards the per-type lists and gives
                // every ad type its own order list, with the method map also taken from it.
                if (placementLunch != null) {
                    map.clear();
                    List<Integer> placementIdList = getOrderList(placementLunch.optJSONObject(StringDecryptor.a(new byte[]{}, "")));
                    methodMap = getMethodMap(placementLunch.optJSONObject(StringDecryptor.a(new byte[]{}, "")));
                    for (int i = 1; i < AdType.values().length + 1; i++) {
                        map.put(i, placementIdList);
                    }
                }
            }
            if (adPositions.has(StringDecryptor.a(new byte[]{}, ""))) {
                JSONObject perference = adPositions.optJSONObject(StringDecryptor.a(new byte[]{}, ""));
                // The preference object is stored whole as the placement sort map.
                Map lunchMap = gson.fromJson(perference.toString(), Map.class);
                AbAdConfigManager.getInstance().setPlacementSortMap(lunchMap);
            }
            // Both maps are pushed only after all overrides above have been applied.
            AbAdConfigManager.getInstance().updateSortList(map);
            AbAdConfigManager.getInstance().updateMethodMap(methodMap);
        }
    }


    // 获得顺序列表
    private List<Integer> getOrderList(JSONObject jsonObject) {
        // optJSONArray returns null when the key is missing, so the loop then throws
        // NullPointerException; response and checkHasInitJson catch it.
        JSONArray sortKeys = jsonObject.optJSONArray(StringDecryptor.a(new byte[]{}, ""));
        List<Integer> orderList = new ArrayList<Integer>();
        for (int i = 0; i < sortKeys.length(); i++) {
            orderList.add(sortKeys.optInt(i));
        }
        return orderList;
    }

    // 获得方式Map
    private Map getMethodMap(JSONObject jsonObject) {
        // Same rule as getOrderList: a missing methods object makes toString throw
        // NullPointerException.
        JSONObject methods = jsonObject.optJSONObject(StringDecryptor.a(new byte[]{}, ""));
        Map methodMap = gson.fromJson(methods.toString(), Map.class);
        return methodMap;
    }

    // 请求失败的回调
    @Override
    public synchronized void fail(int errorCode, String url, int reqParty, Object requestId, Exception e) {
        if (reqParty == 104) {
            LogUtils.e(TAG, url + StringDecryptor.a(new byte[]{}, "") + e.getMessage(), false);
            // A failed config request sets the sort list to null, replacing any config that
            // checkHasInitJson replayed from the cache.
            AbAdConfigManager.getInstance().updateSortList(null);
        } else if (reqParty == 121) {
            LogUtils.e(TAG, StringDecryptor.a(new byte[]{}, "") + Log.getStackTraceString(e), true);
        }
    }


    // 创建数据库
    private void createDB(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context, StringDecryptor.a(new byte[]{}, ""));
        // getWritableDatabase is called only so the database file and its tables get created or
        // upgraded at init.
        databaseHelper.getWritableDatabase();
    }

    // 数据库插入——Oaid和Imei
    private void insertDB(String oaid, String imei) {
        SQLiteDatabase db = new DatabaseHelper(getContext(), StringDecryptor.a(new byte[]{}, ""), 1).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(StringDecryptor.a(new byte[]{}, ""), oaid);
        values.put(StringDecryptor.a(new byte[]{}, ""), imei);
        db.insert(StringDecryptor.a(new byte[]{}, ""), null, values);
        // A new row's values also go straight to ClickTracker; updateDB leaves that to its
        // callers.
        setDeviceOAID(oaid);
        setDeviceImei(imei);
        db.close();
    }

    // 数据库更新
    private void updateDB(String id, String oaid, String imei) {
        SQLiteDatabase db = new DatabaseHelper(getContext(), StringDecryptor.a(new byte[]{}, ""), 1).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(StringDecryptor.a(new byte[]{}, ""), oaid);
        values.put(StringDecryptor.a(new byte[]{}, ""), imei);
        // Rewrites only the row whose id matches the selection argument.
        db.update(StringDecryptor.a(new byte[]{}, ""), values, StringDecryptor.a(new byte[]{}, ""), new String[]{id});
        db.close();
    }

    // 数据库查询
    private void queryAndUpdateDB() {
        // Reconciles the stored identifiers with the current ones and hands the result to
        // ClickTracker.
        SQLiteDatabase db = new DatabaseHelper(getContext(), StringDecryptor.a(new byte[]{}, ""), 1).getReadableDatabase();
        String id = null;
        String oaid = null;
        String imei = null;
        Cursor cursor = db.query(StringDecryptor.a(new byte[]{}, ""),
                new String[]{StringDecryptor.a(new byte[]{}, ""), StringDecryptor.a(new byte[]{}, ""), StringDecryptor.a(new byte[]{}, "")}, null, null,
                null, null, null);
        // Every row is read, but only the last row's values are kept.
        while (cursor.moveToNext()) {
            id = cursor.getString(cursor.getColumnIndex(StringDecryptor.a(new byte[]{}, "")));
            oaid = cursor.getString(cursor.getColumnIndex(StringDecryptor.a(new byte[]{}, "")));
            imei = cursor.getString(cursor.getColumnIndex(StringDecryptor.a(new byte[]{}, "")));
        }
        if (id == null) {
            // First launch: a row is inserted with the current values. deviceOAID may still be
            // null here because of the async fetch.
            insertDB(getDeviceOAID(), IMEI);
            return;
        } else {
            // OAID rule: a stored value equal to the current one is used as is; a different
            // current value overwrites the row when it is non-null; a null current value keeps the
            // stored one; an empty stored value is always overwritten.
            if (!StringUtils.isEmpty(oaid)) {
                if (oaid.equals(getDeviceOAID())) {
                    setDeviceOAID(oaid);
                } else {
                    if (getDeviceOAID() != null) {
                        updateDB(id, getDeviceOAID(), imei);
                        setDeviceOAID(getDeviceOAID());
                    } else {
                        setDeviceOAID(oaid);
                    }
                }
            } else {
                updateDB(id, getDeviceOAID(), imei);
                setDeviceOAID(getDeviceOAID());
            }
            // IMEI follows the same rule, comparing the stored value with the IMEI field read at
            // init.
            if (!StringUtils.isEmpty(imei)) {
                if (imei.equals(IMEI)) {
                    setDeviceImei(imei);
                } else {
                    if (IMEI != null) {
                        updateDB(id, oaid, IMEI);
                        setDeviceImei(IMEI);
                    } else {
                        setDeviceImei(imei);
                    }
                }
            } else {
                updateDB(id, oaid, IMEI);
                setDeviceImei(IMEI);
            }
        }
        db.close();
    }

    // 设置设备Imei
    private void setDeviceImei(String imei) {
        // ClickTracker is where the reconciled IMEI and OAID go for later use.
        ClickTracker.getInstance().setImei(imei);
    }

    // 设置设备Oaid
    private void setDeviceOAID(String deviceOAID) {
        ClickTracker.getInstance().setOaid(deviceOAID);
    }

    // 设置监听
    public void setListener(ABSplashResoureListener listener) {
        this.mResoureListener = listener;
    }

    // 获取监听
    public ABSplashResoureListener getListener() {
        return mResoureListener;
    }

    // 设置分享监听
    public void setShareListener(ABShareListener listener) {
        this.mShareListener = listener;
    }

    // 获取分享监听
    public ABShareListener getShareListener() {
        return mShareListener;
    }

    // 设置Scheme地址
    public void setSchemeUrl(String url) {
        // Every call starts with fresh maps, so the entries from an earlier link are dropped.
        mQRCodeMap = new HashMap();
        mTmpMap = new HashMap();
        mQRCacheCodeMap = new HashMap();
        this.mSchemeUrl = url;
        Uri schemeUrl = Uri.parse(mSchemeUrl);
        if (null != schemeUrl) {
            String scheme = schemeUrl.getHost();
            // String.split takes a regex, and work goes on only with exactly two pieces. A
            // separator that appears twice gives three pieces, and a trailing separator gives one,
            // since split drops trailing empty strings; in both cases nothing is parsed.
            String[] split = mSchemeUrl.split(StringDecryptor.a(new byte[]{}, ""));
            if (split.length == 2) {
                ToastUtils.getInstance().show(StringDecryptor.a(new byte[]{}, ""));
                String[] p = split;
                String placementAdType = p[0];
                mQRCodeId = p[1];

                //--处理请求中的广告位id参数，和其他参数
                mTmpMap.put(StringDecryptor.a(new byte[]{}, ""), mQRCodeId);

                // Query parameter names come from the first piece, but their values are read from
                // the full link, so a name missing from the full link maps to null.
                if (StringDecryptor.a(new byte[]{}, "").equals(scheme)) {//导到APP内部广告页面
                    Uri uri = Uri.parse(placementAdType);
                    Set<String> strings = uri.getQueryParameterNames();
                    Iterator<String> iterator = strings.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (StringDecryptor.a(new byte[]{}, "").equals(key)) {
                            // If no parameter matches, mQRCodePlacementId keeps the value from the
                            // previous call, or null; HashMap accepts null as a key.
                            mQRCodePlacementId = schemeUrl.getQueryParameter(key);
                        } else {
                            //--处理请求中的广告位id参数，和其他参数
                            String name = key;
                            String value = schemeUrl.getQueryParameter(key);
                            mTmpMap.put(name, value);
                        }
                    }
                    // The same mTmpMap object goes into both maps, so the two entries added next
                    // also appear in mQRCodeMap.
                    mQRCodeMap.put(mQRCodePlacementId, mTmpMap);
                    //新增以下参数
                    mTmpMap.put(StringDecryptor.a(new byte[]{}, ""), StringDecryptor.a(new byte[]{}, ""));
                    // The current time in milliseconds, stored as text.
                    mTmpMap.put(StringDecryptor.a(new byte[]{}, ""), "" + System.currentTimeMillis());
                    mQRCacheCodeMap.put(mQRCodePlacementId, mTmpMap);
                    //存储
                    String afterJson = new Gson().toJson(mQRCacheCodeMap);
                    // Only the cache map is saved in preferences, as Gson JSON under
                    // AB_SCHEME_URL.
                    SharePreferUtil.putString(ABConstants.AB_SP_KEY.AB_SCHEME_URL, afterJson);
                }
            }
        }
    }

    public Map<String, Map<String, String>> getQRCodeMap() {
        return mQRCodeMap;
    }
}
