/*
 * Fetches notification and float ads for a buyer app, keeps them encrypted in ConfigStore, and
 * reports each result to an AdCallback on the main thread. A fetch waits briefly for
 * initialization and picks the request URL from the extra config or the built-in template. It then
 * builds, encrypts and posts the request, and checks the code, the data field, decryption and
 * parsing in turn. Any failed check goes to a handle* helper, which falls back to loadCachedAd. A
 * good response is time-stamped, saved and read back through loadCachedAd. Both fetch methods are
 * synchronized on the singleton, so they run one at a time and block the calling thread through
 * the network call.
 */
package com.xyz.newad.hudong.config2;

import android.content.Context;
import android.os.Handler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.xyz.newad.hudong.common.SdkConst;
import com.xyz.newad.hudong.crypto.AdOrder;
import com.xyz.newad.hudong.crypto.NewAdBean;
import com.xyz.newad.hudong.device2.AdListener2;
import com.xyz.newad.hudong.device2.AdRequest;
import com.xyz.newad.hudong.device2.ConfigStore;
import com.xyz.newad.hudong.device2.DebugLog;
import com.xyz.newad.hudong.device2.DeviceInfo2;
import com.xyz.newad.hudong.device2.InitState;
import com.xyz.newad.hudong.task.TaskExecutor;
import com.xyz.newad.hudong.widgets.util.ThreadUtils;

/**
 * 广告拉取和缓存类
 */
public class AdFetcher {

    /**
     * Set through double-checked locking in getInstance. Because it is volatile, other threads see
     * a fully built instance rather than a partly built one.
     */
    private static volatile AdFetcher instance;

    /**
     * Always the application context, so the singleton never holds on to an Activity for the life
     * of the process.
     */
    private Context context;

    /**
     * Bound to the main looper. Every callback Runnable is posted here, so AdCallback methods run
     * on the main thread even though fetches run on the caller's thread.
     */
    private Handler mainHandler;

    public static HashSet seenAds = new HashSet<>();

    private AdFetcher(Context context) {
        this.context = context.getApplicationContext();
        this.mainHandler = new Handler(this.context.getMainLooper());
    }

    /**
     * Once the instance exists, the context passed on later calls is ignored. The second null
     * check inside the lock stops two racing threads from each creating an instance.
     */
    public static AdFetcher getInstance(Context context) {
        if (instance == null) {
            synchronized (AdFetcher.class) {
                if (instance == null) {
                    instance = new AdFetcher(context);
                }
            }
        }
        return instance;
    }

    /**
     * 异步执行初始化任务
     * @param context
     */
    private void preloadAd(Context context, String buyerAppId) {

        // 初始化任务执行队列
        TaskExecutor.init();

        // TaskExecutor.init() must run before getExecutor(). The init work then runs on that
        // executor, and callers learn that it finished only by polling InitState.
        TaskExecutor.getExecutor().execute(new FetchInitTask(this, context, buyerAppId));
    }

    /**
     * 等待初始化完成，未初始化时先触发初始化
     */
    private void waitForInit(String buyerAppId) {
        // Polls InitState rather than waiting on a signal. It returns whether or not
        // initialization finished, so a fetch may go ahead uninitialized.
        if(!InitState.isInitialized(buyerAppId)) {
            // 触发初始化
            preloadAd(ThreadUtils.getAppContext(), buyerAppId);
            // 用于记录当前等待初始化的时间
            int currentWaitInitTime = 0;
            // The counter rises by 5 only after a completed sleep. That allows at most 20 sleeps
            // (0, 5 … 95, then 100 ends the loop), about 100 ms of blocking on the calling thread.
            while (!InitState.isInitialized(buyerAppId) && currentWaitInitTime < 100) {
                InitState.log("currentWaitInitTime = " + currentWaitInitTime);
                try {
                    // 等待5ms
                    Thread.sleep(5L);
                    currentWaitInitTime += 5;
                } catch (InterruptedException e) {
                    // An interrupted sleep skips the increment, so interruptions lengthen the wait
                    // instead of ending it.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据广告类型加载缓存的广告。
     * @param type 广告类型
     * @return 如果有有效的广告，则返回广告对象；否则返回null
     */
    private NewAdBean loadCachedAd(String type) {
        // 从广告配置管理器获取配置信息
        AdConfigManager adConfigManager = AdConfigManager.getInstance(context);
        // The config is loaded on demand. Both values may still be null afterwards, and the
        // config-based expiry check below is skipped when either is.
        if(!adConfigManager.isLoaded()) {
            // 加载广告配置
            adConfigManager.load();
        }
        AdConfig3 config = adConfigManager.getConfig();
        Config3 config3 = adConfigManager.getExtraConfig();

        NewAdBean newAdBean = null;
        // The type is matched ignoring case. Any type other than the two known ones leaves
        // newAdBean null, and the method returns null.
        if ("NATIVE_NOTIFICATION".equalsIgnoreCase(type)) {
            // 获取缓存的广告内容
            String adFake1 = ConfigStore.getInstance(context).getNotificationCache();
            // 打印缓存的广告内容（用于调试）
            new StringBuilder("adFake1:").append(adFake1);
            DebugLog.d();

            // The stored value is encrypted. An empty cache and an empty decryption result both
            // mean there is no ad to offer.
            if (NewAdBean.isEmpty(adFake1)) {
                return null;
            }
            // 将加密的广告内容解码
            String adFake2 = NewAdBean.decrypt(adFake1);
            new StringBuilder("adFake2:").append(adFake2);
            DebugLog.d();

            if (NewAdBean.isEmpty(adFake2)) {
                return null;
            }
            // 将解码后的字符串转换为NewAdBean对象
            newAdBean = NewAdBean.parse(adFake2);
        } else if ("NATIVE_FLOAT".equalsIgnoreCase(type)) {
            // 获取缓存的广告内容
            String adFloat1 = ConfigStore.getInstance(context).getFloatCache();
            new StringBuilder("adFloat1:").append(adFloat1);
            DebugLog.d();

            // Same decrypt-and-parse path as the notification branch, but it reads the float
            // cache.
            if (NewAdBean.isEmpty(adFloat1)) {
                return null;
            }
            // 将加密的广告内容解码
            String adFloat2 = NewAdBean.decrypt(adFloat1);
            new StringBuilder("adFloat2:").append(adFloat2);
            DebugLog.d();

            if (NewAdBean.isEmpty(adFloat2)) {
                return null;
            }

            // 将解码后的字符串转换为NewAdBean对象
            newAdBean = NewAdBean.parse(adFloat2);
        }

        // 检查newAdBean是否为空
        if(newAdBean == null) {
            return null;
        }

        // 获取广告列表
        List<AdOrder> list = newAdBean.getOrders();
        // A bean without an order list counts as no ad.
        if(list == null) {
            return null;
        }

        // 遍历广告列表，根据过期时间和安装情况来决定是否移除广告
        for(Iterator<AdOrder> iterator = list.iterator(); iterator.hasNext();) {

            // Orders are removed through the iterator so the list can shrink while it is being
            // walked.
            AdOrder bean = iterator.next();
            if(bean == null) {
                // 空对象直接移除
                iterator.remove();
                continue;
            }

            long lastUpdateTime = bean.getLastUpdateTime();
            long expiredTime = bean.getExpiredTime();

            String pkg = bean.getPackageName();
            String deeplinkUrl = bean.getDeeplinkUrl();

            boolean needRemove;
            // An order without a package is never removed for install state. With a package, it is
            // removed only when the app is not installed and a deeplink is present; an uninstalled
            // app without a deeplink keeps its order.
            if(pkg == null) {
                needRemove = false;
            } else {
                // 如果应用未安装且存在deeplinkUrl，则标记该广告需要被移除
                needRemove = !DeviceInfo2.isPackageInstalled(context, pkg) && deeplinkUrl != null;
            }

            // Config expiry counts from lastUpdateTime. For example, an order updated at 1,000,000
            // ms with a cache expiry of 600,000 ms survives until the clock passes 1,600,000. This
            // check runs only when both configs are loaded.
            if(!needRemove && config3 != null && config != null)
                // 移除已过期的广告
                needRemove = config3.getCacheExpireTime() + lastUpdateTime < System.currentTimeMillis();

            // The order's own expiredTime is then applied the same way, also counted from
            // lastUpdateTime. An order must pass both windows to stay.
            if(!needRemove)
                // 移除已过期的广告
                needRemove = expiredTime + lastUpdateTime < System.currentTimeMillis();

            if(needRemove)
                // 执行删除操作
                iterator.remove();
        }

        new StringBuilder("after filter list size = ").append(list.size());
        DebugLog.d();

        // Filtering changes only this parsed copy; the encrypted cache in ConfigStore is not
        // rewritten, so each call filters the stored data again. An empty filtered list is
        // returned as null, not as a bean with no orders.
        if(list.size() > 0) {
            // 返回更新后的newAdBean
            newAdBean.setOrders(list);
            return newAdBean;
        }

        return null;
    }

    /**
     * 注册监听器，并异步执行任务。
     */
    public final void registerListener(String buyerAppId, AdListener2 listener) {
        // 注册监听器
        InitState.register(buyerAppId, listener);
        // 初始化任务执行器
        TaskExecutor.init();
        // 异步执行任务
        TaskExecutor.getExecutor().execute(new FetchFloatTask(this, buyerAppId, listener));
    }

    /**
     * 拉取通知广告信息。
     * @param buyerAppId 广告的目标应用ID
     * @param callback   广告获取结果的回调
     */
    public final synchronized void fetchNotificationAd(String buyerAppId, AdCallback callback) {
        // 等待初始化完成
        waitForInit(buyerAppId);

        // 记录通知广告请求
        NewAdBean.record(context, "NATIVE_NOTIFICATION", buyerAppId, false);

        // 广告请求的Url
        String url = null;

        // 加载广告配置
        AdConfigManager adConfigManager = AdConfigManager.getInstance(context);
        // The request has already been recorded before any check below can fail. The config is
        // loaded on demand, as in loadCachedAd.
        if(!adConfigManager.isLoaded()) {
            // 加载广告配置
            adConfigManager.load();
        }

        Config3 config3 = adConfigManager.getExtraConfig();
        // A config URL is used only when it is non-empty and starts with "http". Otherwise the
        // built-in template with its __NAME__ placeholder parameters is used.
        if(config3 != null && !NewAdBean.isEmpty(config3.getUrl()) && config3.getUrl().startsWith("http"))
            url = config3.getUrl();

        // 检查url是否为空
        if(NewAdBean.isEmpty(url))
            url = "http://adserver.example/v1/api/sdk/ad/p?appId=__APPID__&packageName=__PACKAGENAME__&installTime=__INSTALLTIME__&updateTime=__UPDATETIME__&nowTime=__NOWTIME__&appVersion=__APPVERSION__&appVersionCode=__APPVERSIONCODE__&sdkVersion=__SDKVERSION__&OAID=__OAID__&GAID=__GAID__&sdkUID=__SDKUID__&SDKUIDORIG=__SDKUIDORIG__&adVertisingId=__ADVERTISINGID__&imei=__IMEI__&mac=__MAC__&idfa=__IDFA__&idfv=__IDFV__&os=__OS__&platform=__PLATFORM__&devType=__DEVTYPE__&brand=__BRAND__&model=__MODEL__&resolution=__RESOLUTION__&screenSize=__SCREENSIZE__&language=__LANGUAGE__&density=__DENSITY__&androidID=__ANDROIDID__&wifi=__WIFI__&cpu=__CPU__&root=__ROOT__&net=__NET__&isp=__ISP__&ip=__IP__&battery=__BATTERY__&diskSpace=__DISKSPACE__&useSpace=__USESPACE__&geoLongitude=__GEO-LONGITUDE__&geoLatitude=__GEO-LATITUDE__&geoName=__GEO-GEONAME__&developerMode=__DEVELOPERMODE__&configVersion=__CONFIGVERSION__&heartbeatVersion=__CONFIGURATORCONFIGVERSION__&eventVersion=__MESSENGERCONFIGVERSION__&rankId=__MANAGERCONFIGVERSION__&sessionID=__SESSIONID__&eventID=__EVENTID__&eventCode=__EVENTCODE__&uploadtime=__UPLOADTIME__&eventTime=__EVENTTIME__&adType=__ADTYPE__&reserveTime=__RESERVETIME__&adxID=__ADXID__&adPositionId=__ADPOSITIONID__&errInfo=__ERRINFO__&extra=__EXTRA__&platformAppId=__PLATFORMAPPID__&platformSpaceId=__PLATFORMPACEID__&buyerId=__BUYERID__&buyerAppId=__BUYERAPPID__&buyerSpaceId=__BUYERSPACEID__&appStart=__APPSTART__&appInit=__APPSDKINIT__&appSplashRequest=__APPSPLASHREQUEST__&forwardId=__FORWARDID__&parentForwardId=__PARENTFORWARDID__&forwardLevel=__FORWARDLEVEL__&spaceId=__SPACEID__";

        // 处理无效的URL情况，避免后续空指针异常
        if(handleInvalidUrl("NATIVE_NOTIFICATION", url, callback))
            return;

        // 找到URL中的查询参数分隔符"?"
        int index = url.indexOf("?");
        // Splits at the first '?': for "base?a=1&b=2", servers is "base" and params is "a=1&b=2".
        // handleInvalidUrl has already ensured a '?' exists; without one, indexOf returns -1 and
        // substring(0, -1) would throw.
        String servers = url.substring(0, index);
        String params = url.substring(index + 1);

        // 构建请求参数
        String post = NewAdBean.request(context, params, null,
                new AdRequest(null, null, null,
                        null, null, null,
                        "NATIVE_NOTIFICATION", null, SdkConst.notificationParam, buyerAppId));
        // 处理请求参数为空的情况
        if(handleEmptyResponse("NATIVE_NOTIFICATION", post, callback))
            return;

        // The built body is encrypted before sending, and an empty result takes the cache
        // fallback. The notification request differs from the float one only in passing
        // SdkConst.notificationParam to AdRequest.
        post = NewAdBean.encrypt(post);

        // 处理加密结果为空的情况
        if(handleEmptyDecrypted("NATIVE_NOTIFICATION", post, callback))
            return;

        // 使用servers发起广告请求
        post = NewAdBean.post(servers, post.getBytes());

        // 记录广告请求的响应结果
        new StringBuilder("post:").append(post);
        DebugLog.v();

        // 处理空响应情况，倘若为空则返回回调的失败
        if(post == null) {
            // A null response posts a failure without trying the cache, unlike the other failure
            // paths here. These steps sit outside the try, so exceptions from building, encrypting
            // or posting the request reach the caller.
            mainHandler.post(new NullResponseTask(this, callback));
            return;
        }

        // optInt returns 0 when "code" is absent, which counts as a bad code and takes the cache
        // fallback. The response is recorded only after the code and data checks pass.
        try {
            // 解析广告响应
            JSONObject json = new JSONObject(post);

            // 处理响应码，若响应码存在问题则使用缓存广告并取消后续操作
            if(handleHttpCode("NATIVE_NOTIFICATION", json.optInt("code"), callback))
                return;

            // 处理缺失数据，若广告响应不存在data字段则使用缓存广告并取消后续操作
            if(handleMissingData("NATIVE_NOTIFICATION", json, callback))
                return;

            // 记录广告请求响应
            NewAdBean.recordResponse(context, "NATIVE_NOTIFICATION", buyerAppId, false);

            // 解析通知广告响应的加密数据
            String safeData = json.optString("data");

            // 处理空数据情况，若广告响应的data为空则使用缓存广告并取消后续操作
            if(handleEmptyData("NATIVE_NOTIFICATION", safeData, callback))
                return;

            // 解密通知广告响应数据
            String fetchNotificationAdData = NewAdBean.decrypt(safeData);
            new StringBuilder("fetchFake decryptData:").append(fetchNotificationAdData);
            DebugLog.v();

            // 处理空成功结果情况，若解密后的广告响应参数为空则使用缓存广告并取消后续操作
            if(handleEmptyPayload("NATIVE_NOTIFICATION", fetchNotificationAdData, callback))
                return;

            // 解析通知广告响应数据形成广告对象集
            NewAdBean adBean = NewAdBean.parse(fetchNotificationAdData);
            new StringBuilder("adBean:").append(NewAdBean.toJson(adBean));
            DebugLog.v();

            // 处理缓存广告情况，若广告对象集为空则使用缓存广告并取消后续操作
            if(handleCachedAd("NATIVE_NOTIFICATION", adBean, callback))
                return;

            // 更新广告对象的最后更新时间
            List<AdOrder> list = adBean.getOrders();
            // Every non-null order is stamped with the fetch time. Both expiry checks in
            // loadCachedAd count from this stamp, so a fresh fetch restarts each order's lifetime.
            if(list != null) {
                // 遍历广告缓存
                for(int i=0;i<list.size();i++) {
                    AdOrder bean = list.get(i);
                    if(bean == null)
                        continue;
                    // 更新广告最后更新时间
                    bean.setLastUpdateTime(System.currentTimeMillis());
                }
            }

            // 解析广告对象集为Json
            fetchNotificationAdData = NewAdBean.toJson(adBean);
            // The cache is overwritten only when both serialization and encryption give non-empty
            // text. Otherwise the previous cache stays, and that is what loadCachedAd returns
            // below.
            new StringBuilder("updateBean:").append(fetchNotificationAdData);
            DebugLog.v();

            // 检查更新后的广告对象集不为空
            if(!NewAdBean.isEmpty(fetchNotificationAdData)) {
                // 对解析后的广告对象集进行加密
                fetchNotificationAdData = NewAdBean.encrypt(fetchNotificationAdData);
                // 检查加密后的广告对象集不为空
                if(!NewAdBean.isEmpty(fetchNotificationAdData)) {
                    // 将加密的广告对象集缓存到本地
                    ConfigStore.getInstance(context).saveNotificationCache(fetchNotificationAdData);
                }
            }

            // 获取缓存的广告对象
            NewAdBean adBeanLocal = loadCachedAd("NATIVE_NOTIFICATION");
            // The callback receives the cache read back and filtered, not the raw response. Orders
            // for uninstalled apps with deeplinks, and expired orders, are dropped; if every order
            // is dropped, the caller gets onFail.
            new StringBuilder("adBeanLocal:").append(NewAdBean.toJson(adBeanLocal));
            DebugLog.v();

            // 处理缓存广告对象为空情况，倘若缓存的广告为空则返回回调的失败
            if(adBeanLocal == null) {
                mainHandler.post(new EmptyAdTask(this, callback));
                return;
            }

            // 执行成功回调
            mainHandler.post(new CachedFloatAdTask(this, callback, adBeanLocal));
        } catch (JSONException e) {
            // 记录失败
            NewAdBean.report(context, "NATIVE_NOTIFICATION", buyerAppId, false);
            // Parse errors and any other exception inside the try are both reported and end in
            // onFail, with no cache fallback.
            mainHandler.post(new EmptyAdTask(this, callback));
        } catch (Exception e) {
            // 记录失败
            NewAdBean.report(context, "NATIVE_NOTIFICATION", buyerAppId, false);
            mainHandler.post(new EmptyAdTask(this, callback));
        }
    }

    /**
     * 拉取浮标广告信息。
     * @param buyerAppId 广告的目标应用ID
     * @param callback 广告回调
     */
    public final synchronized void fetchFloatAd(String buyerAppId, AdCallback callback) {
        // 等待初始化完成
        waitForInit(buyerAppId);

        // 记录浮标广告请求
        NewAdBean.record(context, "NATIVE_FLOAT", buyerAppId, false);

        // 广告请求的Url
        String url = null;

        // 加载广告配置
        AdConfigManager adConfigManager = AdConfigManager.getInstance(context);
        // Mirrors fetchNotificationAd step for step, using NATIVE_FLOAT, the float cache and null
        // for the extra AdRequest parameter. It shares the instance lock, so it waits while a
        // notification fetch runs.
        if(!adConfigManager.isLoaded()) {
            // 加载广告配置
            adConfigManager.load();
        }

        Config3 config3 = adConfigManager.getExtraConfig();
        if(config3 != null && !NewAdBean.isEmpty(config3.getUrl()) && config3.getUrl().startsWith("http"))
            url = config3.getUrl();

        // 检查url是否为空
        if(NewAdBean.isEmpty(url))
            url = "http://adserver.example/v1/api/sdk/ad/p?appId=__APPID__&packageName=__PACKAGENAME__&installTime=__INSTALLTIME__&updateTime=__UPDATETIME__&nowTime=__NOWTIME__&appVersion=__APPVERSION__&appVersionCode=__APPVERSIONCODE__&sdkVersion=__SDKVERSION__&OAID=__OAID__&GAID=__GAID__&sdkUID=__SDKUID__&SDKUIDORIG=__SDKUIDORIG__&adVertisingId=__ADVERTISINGID__&imei=__IMEI__&mac=__MAC__&idfa=__IDFA__&idfv=__IDFV__&os=__OS__&platform=__PLATFORM__&devType=__DEVTYPE__&brand=__BRAND__&model=__MODEL__&resolution=__RESOLUTION__&screenSize=__SCREENSIZE__&language=__LANGUAGE__&density=__DENSITY__&androidID=__ANDROIDID__&wifi=__WIFI__&cpu=__CPU__&root=__ROOT__&net=__NET__&isp=__ISP__&ip=__IP__&battery=__BATTERY__&diskSpace=__DISKSPACE__&useSpace=__USESPACE__&geoLongitude=__GEO-LONGITUDE__&geoLatitude=__GEO-LATITUDE__&geoName=__GEO-GEONAME__&developerMode=__DEVELOPERMODE__&configVersion=__CONFIGVERSION__&heartbeatVersion=__CONFIGURATORCONFIGVERSION__&eventVersion=__MESSENGERCONFIGVERSION__&rankId=__MANAGERCONFIGVERSION__&sessionID=__SESSIONID__&eventID=__EVENTID__&eventCode=__EVENTCODE__&uploadtime=__UPLOADTIME__&eventTime=__EVENTTIME__&adType=__ADTYPE__&reserveTime=__RESERVETIME__&adxID=__ADXID__&adPositionId=__ADPOSITIONID__&errInfo=__ERRINFO__&extra=__EXTRA__&platformAppId=__PLATFORMAPPID__&platformSpaceId=__PLATFORMPACEID__&buyerId=__BUYERID__&buyerAppId=__BUYERAPPID__&buyerSpaceId=__BUYERSPACEID__&appStart=__APPSTART__&appInit=__APPSDKINIT__&appSplashRequest=__APPSPLASHREQUEST__&forwardId=__FORWARDID__&parentForwardId=__PARENTFORWARDID__&forwardLevel=__FORWARDLEVEL__&spaceId=__SPACEID__";

        // 处理无效的URL情况，避免后续空指针异常
        if(handleInvalidUrl("NATIVE_FLOAT", url, callback))
            return;

        // 找到URL中的查询参数分隔符"?"
        int index = url.indexOf("?");
        String servers = url.substring(0, index);
        String params = url.substring(index + 1);

        // 构建请求参数
        String post = NewAdBean.request(context, params, null,
                new AdRequest(null, null, null,
                        null, null, null,
                        "NATIVE_FLOAT", null, null, buyerAppId));
        // 处理请求参数为空的情况
        if(handleEmptyResponse("NATIVE_FLOAT", post, callback))
            return;

        post = NewAdBean.encrypt(post);

        // 处理加密结果为空的情况
        if(handleEmptyDecrypted("NATIVE_FLOAT", post, callback))
            return;

        // 使用servers发起广告请求
        post = NewAdBean.post(servers, post.getBytes());

        // 记录广告请求的响应结果
        new StringBuilder("post:").append(post);
        DebugLog.v();

        // 处理空响应情况，倘若为空则返回回调的失败
        if(post == null) {
            mainHandler.post(new NullResponseTask(this, callback));
            return;
        }

        try {
            // 解析广告响应
            JSONObject json = new JSONObject(post);

            // 处理响应码，若响应码存在问题则使用缓存广告并取消后续操作
            if(handleHttpCode("NATIVE_FLOAT", json.optInt("code"), callback))
                return;

            // 处理缺失数据，若广告响应不存在data字段则使用缓存广告并取消后续操作
            if(handleMissingData("NATIVE_FLOAT", json, callback))
                return;

            // 记录广告请求响应
            NewAdBean.recordResponse(context, "NATIVE_FLOAT", buyerAppId, false);

            // 解析浮标广告响应的加密数据
            String safeData = json.optString("data");

            // 处理空数据情况，若广告响应的data为空则使用缓存广告并取消后续操作
            if(handleEmptyData("NATIVE_FLOAT", safeData, callback))
                return;

            // 解密浮标广告响应数据
            String fetchFloatAdData = NewAdBean.decrypt(safeData);
            new StringBuilder("fetchFloat decryptData:").append(fetchFloatAdData);
            DebugLog.v();

            // 处理空成功结果情况，若解密后的广告响应参数为空则使用缓存广告并取消后续操作
            if(handleEmptyPayload("NATIVE_FLOAT", fetchFloatAdData, callback))
                return;

            // 解析浮标广告响应数据形成广告对象集
            NewAdBean adBean = NewAdBean.parse(fetchFloatAdData);
            new StringBuilder("adBean:").append(NewAdBean.toJson(adBean));
            DebugLog.v();

            // 处理缓存广告情况，若广告对象集为空则使用缓存广告并取消后续操作
            if(handleCachedAd("NATIVE_FLOAT", adBean, callback))
                return;

            // 更新广告对象的最后更新时间
            List<AdOrder> list = adBean.getOrders();
            if(list != null) {
                // 遍历广告缓存
                for(int i=0;i<list.size();i++) {
                    AdOrder bean = list.get(i);
                    if(bean == null)
                        continue;
                    // 更新广告最后更新时间
                    bean.setLastUpdateTime(System.currentTimeMillis());
                }
            }

            // 解析广告对象集为Json
            fetchFloatAdData = NewAdBean.toJson(adBean);
            new StringBuilder("updateBean:").append(fetchFloatAdData);
            DebugLog.v();

            // 检查更新后的广告对象集不为空
            if(!NewAdBean.isEmpty(fetchFloatAdData)) {
                // 对解析后的广告对象集进行加密
                fetchFloatAdData = NewAdBean.encrypt(fetchFloatAdData);
                // 检查加密后的广告对象集不为空
                if (!NewAdBean.isEmpty(fetchFloatAdData)) {
                    // 将加密的广告对象集缓存到本地
                    ConfigStore.getInstance(context).saveFloatCache(fetchFloatAdData);
                }
            }

            // 获取缓存的广告对象
            NewAdBean adBeanLocal = loadCachedAd("NATIVE_FLOAT");
            new StringBuilder("adBeanLocal:").append(NewAdBean.toJson(adBeanLocal));
            DebugLog.v();

            // 处理缓存广告对象为空情况，倘若缓存的广告为空则返回回调的失败
            if(adBeanLocal == null) {
                mainHandler.post(new EmptyAdTask(this, callback));
                return;
            }

            // 执行成功回调
            mainHandler.post(new CachedFloatAdTask(this, callback, adBeanLocal));
        } catch (JSONException e) {
            // 记录失败
            NewAdBean.report(context, "NATIVE_FLOAT", buyerAppId, false);
            mainHandler.post(new EmptyAdTask(this, callback));
        } catch (Exception e) {
            // 记录失败
            NewAdBean.report(context, "NATIVE_FLOAT", buyerAppId, false);
            mainHandler.post(new EmptyAdTask(this, callback));
        }
    }

    /**
     * 处理响应码，若响应码存在问题则使用缓存广告并取消后续操作
     */
    private boolean handleHttpCode(String type, int code, AdCallback callback) {
        // All handle* helpers follow one rule. When their condition holds, they try loadCachedAd
        // and post a success with the cached ad, or else post a failure, and return true so the
        // caller stops. With a null callback nothing is posted and false is returned, so the fetch
        // carries on past the failed check.
        if (code != 200) {
            NewAdBean localAd = loadCachedAd(type);
            if (localAd != null && callback != null) {
                mainHandler.post(new CachedFloatAdTask(this,callback, localAd));
                return true;
            } else {
                if (callback != null) {
                    mainHandler.post(new ErrorCodeTask(this,callback, code));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理缺失数据，若广告响应不存在data字段则使用缓存广告并取消后续操作
     */
    private boolean handleMissingData(String type, JSONObject json, AdCallback callback) {
        // Checks only that the key is present. A "data" key with an empty value passes here and is
        // caught later by handleEmptyData.
        if(!json.has("data")) {
            NewAdBean localAd = loadCachedAd(type);
            if(localAd != null && callback != null) {
                mainHandler.post(new ParsedAdTask(this,callback, localAd));
                return true;
            } else {
                if(callback != null) {
                    mainHandler.post(new MissingDataTask(this,callback));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理请求参数为空的情况，若为空则使用缓存广告并取消后续操作
     */
    private boolean handleEmptyResponse(String type, String post, AdCallback callback) {
        // Called with the unencrypted request body; empty means the request could not be built.
        if(NewAdBean.isEmpty(post)) {
            NewAdBean localAd = loadCachedAd(type);
            if(localAd != null && callback != null) {
                mainHandler.post(new CachedFloatAdTask(this,callback, localAd));
                return true;
            } else {
                if(callback != null) {
                    mainHandler.post(new EmptyAdTask(this,callback));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理加密结果为空的情况，若为空则使用缓存广告并取消后续操作
     */
    private boolean handleEmptyDecrypted(String type, String post, AdCallback callback) {
        // Called with the encrypted body. Its cached-ad success goes through CachedNotifAdTask,
        // which behaves like CachedFloatAdTask.
        if(NewAdBean.isEmpty(post)) {
            NewAdBean localAd = loadCachedAd(type);
            if(localAd != null && callback != null) {
                mainHandler.post(new CachedNotifAdTask(this,callback, localAd));
                return true;
            } else {
                if(callback != null) {
                    mainHandler.post(new EmptyDecryptedTask(this,callback));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理无效的URL情况，避免后续空指针异常
     */
    private boolean handleInvalidUrl(String type, String url, AdCallback callback) {
        // Guards the split on '?' in the fetch methods, where a URL without it would make indexOf
        // return -1.
        if(!url.contains("?")) {
            NewAdBean localAd = loadCachedAd(type);
            if(localAd != null && callback != null) {
                mainHandler.post(new CachedFloatAdTask(this,callback, localAd));
                return true;
            } else {
                if(callback != null) {
                    mainHandler.post(new EmptyAdTask(this,callback));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理空数据情况，若广告响应的data为空则使用缓存广告并取消后续操作
     */
    private boolean handleEmptyData(String type, String post, AdCallback callback) {
        // Receives the raw "data" string from the response, before decryption.
        if(NewAdBean.isEmpty(post)) {
            NewAdBean localAd = loadCachedAd(type);
            if(localAd != null && callback != null) {
                mainHandler.post(new CachedFloatAdTask(this,callback, localAd));
                return true;
            } else {
                if(callback != null) {
                    mainHandler.post(new EmptyAdTask(this,callback));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理空成功结果情况，若解密后的广告响应参数为空则使用缓存广告并取消后续操作
     */
    private boolean handleEmptyPayload(String type, String post, AdCallback callback) {
        // Receives the decrypted data; empty means decryption produced nothing usable.
        if(NewAdBean.isEmpty(post)) {
            NewAdBean localAd = loadCachedAd(type);
            if(localAd != null && callback != null) {
                mainHandler.post(new CachedFloatAdTask(this,callback, localAd));
                return true;
            } else {
                if(callback != null) {
                    mainHandler.post(new EmptyAdTask(this,callback));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理缓存广告情况，若广告对象集为空则使用缓存广告并取消后续操作
     */
    private boolean handleCachedAd(String type, NewAdBean adBean, AdCallback callback) {
        // Receives the parsed bean, where null means parsing failed. A bean with no orders passes
        // here, but loadCachedAd later turns it into a failure.
        if (adBean == null) {
            NewAdBean localAd = loadCachedAd(type);
            if(localAd != null && callback != null) {
                mainHandler.post(new CachedFloatAdTask(this,callback, localAd));
                return true;
            } else {
                if(callback != null) {
                    mainHandler.post(new EmptyAdTask(this,callback));
                    return true;
                }
            }
        }
        return false;
    }
}
