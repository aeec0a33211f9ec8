/*
 * Starts the app process. Before onCreate it loads the user, habit and device-id caches and clears
 * the first-install flag once a login is cached. onCreate then runs init, which copies the ODM
 * configuration into static API, push and settings fields and starts the shared modules in a fixed
 * order. The first-install flag sets the scope: on a first install every process runs module setup
 * and push waits, otherwise only the main process runs it and initSecondStep follows. A lifecycle
 * listener counts started activities to detect moves between background and foreground.
 */
package com.dalvafen.eseecloud30.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.app.jagles.Jagles;
import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.helper.voice.ThreadPool;
import com.app.jagles.listener.OnUploadListener;
import com.dalvafen.bussiness.app.AppService;
import com.dalvafen.bussiness.app.IApp;
import com.dalvafen.bussiness.push.PushService;
import com.dalvafen.eseecloud30.push.PushManager;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;
import com.dalvafen.eseecloud30.service.PushIntentService;
import com.dalvafen.eseecloud30.thread.LogReadThread;
import com.dalvafen.eseecloud30.utils.CrashLogUtil;
import com.dalvafen.http.ModuleHttp;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.nonce.ConfusionManager;
import com.dalvafen.http.log.collector.P2PLogCollector;
import com.dalvafen.http.log.collector.P2PLogger;
import com.dalvafen.modulelist.ModuleList;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.dalvafen.modulelogin.ModuleLogin;
import com.dalvafen.onenet.moduleonenet.ModuleOneNET;
import com.kf5.sdk.helpcenter.ui.ChatFloatWindowManager;
import com.kf5.sdk.system.init.KF5SDKInitializer;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.bravora.commonutils.CommonUtils;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.debug.LeakCanaryHelper;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.helper.CommonConstant;
import com.bravora.commonutils.helper.NativeCrashManager;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.CheckSimulator;
import com.bravora.commonutils.utils.DeviceIdUtils;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.LocaleUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulemain.ModuleMain;
import com.bravora.modulemain.utils.CustomSwitchManager;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyApplication extends Application implements IApp {

    private static final String TAG = "MyApplication";
    private RefWatcher mRefWatcher;//LeakCanary内存泄漏检测类

    /**
     * Number of activities between onStart and onStop; when it reaches zero the app is marked as
     * moved to the background.
     */
    private int mRunningActivityCount = 0;
    //是否为从后台切换到前台的状态，True为后台切前台，False反之
    private boolean isBackgroundToForeGround = false;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed first so that, on platforms without native multidex, classes from
        // secondary dex files can load before any code below runs.
        MultiDex.install(this);
        AppService.initialize(this);
        // 初始化用户数据缓存
        initCache();

        // 如果用户登陆后，才取消第一次安装的标识
        if (HabitCache.isFirstInstall()
                && (!TextUtils.isEmpty(UserCache.getInstance().getAccessToken())
                || UserCache.getInstance().getExpireIn() != -1)) {
            // Reached only when a login is cached: either the access token is non-empty or the
            // expiry is not -1. So an empty token with expireIn 3600 still counts. Until then
            // every launch is treated as a first install.
            HabitCache.setFirstInstall(false);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        // The caches were loaded in attachBaseContext, so the flag can be read here; once it is
        // cleared, mustInit becomes true.
        init(!HabitCache.isFirstInstall());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //当系统设置中改变语言时，更新缓存语言配置
        Locale locale = newConfig.locale;
        LocaleUtil.getInstance().updateLocale(locale);
    }

    /**
     * 判断是否是应用主进程
     *
     * @return true：主进程，false：子（后台）进程
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // A process matches only if it is this one by pid and its name equals the package
            // name. Secondary processes are named package:suffix, so they return false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * On a first install mustInit is false, so the condition is true and module setup runs in
     * every process. Afterwards it runs only in the main process; for example, with mustInit true
     * a background process skips all of it. initSecondStep runs only when mustInit is true, so a
     * first install defers the emulator check and push setup.
     */
    private void init(boolean mustInit) {
        // 首次安装时在所有进程中初始化，否则只在主进程中初始化
        if (mustInit ? isMainProcess() : true) {
            //base module 必须在此调用,提供context
            CommonUtils.initialize(this);
            // initAPI fills the static API, push and settings fields before ModuleHttp and the
            // other modules start, so those fields are already set when the modules initialize.
            initAPI();
            //  初始化多线程工具
            ThreadPool.initialize();
            ApplicationHelper.initialize(this);
            // 初始化所有文件路径
            initFileUtil();
            ModuleHttp.initialize(this);
            // 异常崩溃日志捕获
            CrashLogUtil.handleCrash(getApplicationContext());
            //native捕获异常
            NativeCrashManager.getInstance().init(this);
            //登录模块
            ModuleLogin.initialize(this, mustInit);
            CustomSwitchManager.getInstance().controlCustom(0);
            Jagles.initialize(getApplicationContext());
            //注册P2P日志上传监听
            initJAConnector();
            ModuleOneNET.initialize(this);
            ModuleList.initialize(getApplicationContext());
            ModuleMain.initialize(getApplicationContext());
            AddDeviceLogManage.initialize(this);
            KF5SDKInitializer.init(getApplicationContext());
            // 添加Activity生命周期监听
            registerActivityState();
        }

        if (mustInit){
            initSecondStep();
        }
    }

    /**
     * Public through IApp, so it can also run outside init. The emulator check and the process
     * kill happen only in the main process; push is then set up in whichever process calls this.
     */
    @Override
    public void initSecondStep() {
        // 模拟器检测只需要在主进程中执行
        if (isMainProcess()) {
            if (CheckSimulator.isSimulator3(this)) {//每次启动都ck一下
                //结束进程
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
        //初始化推送
        initPush();
    }

    /**
     * 初始化服务器地址，初始化ODM对应的配置信息
     */
    private void initAPI() {
        //读取配置文件判断是否是ODM或ODM参数
        JAODMConfigInfo configInfo = JAODMManager.mJAODMManager.getJaodmConfigInfo();
        //获取AppBundle和RealBundle
        VRCamOpenApi.APP_BUNDLE = configInfo.getAppBundle();
        VRCamOpenApi.REAL_APP_BUNDLE = configInfo.getRealBundle();
        //获取混淆密串
        ConfusionManager.JAPSS = configInfo.getVerifyMixStr();
        ConfusionManager.ESEE_CLOUD = configInfo.getVerifyEseeCloudStr();
        //获取微信id
        ApplicationHelper.WECHAT_APP_ID = configInfo.getWechatId();
        //初始化本地设置界面的按钮的默认值
        if (configInfo.getPersonalSettings() != null) {
            // Only the "shake" and "findNewDevice" types are read. A setting counts as on only
            // when its value is exactly "true", so "True" or "1" gives false.
            for (JAODMConfigInfo.PersonalSettingsBean personalSetting : configInfo.getPersonalSettings()) {
                switch (personalSetting.getType()) {
                    case "shake":
                        SettingSharePreferencesManager.shake_default_value = personalSetting.getDefaultValue().equals("true");
                        break;

                    case "findNewDevice":
                        SettingSharePreferencesManager.findNewDevice_default_value = personalSetting.getDefaultValue().equals("true");
                        break;
                }
            }
        }
        //推送消息service包名
        String im = JAODMManager.mJAODMManager.getJaBuildConfig().getBuildConfig().getApplicationId();
        // With an application id of a.b, these become a.b.push.MESSAGE_HANDLE and
        // a.b.permission.HANDLE_PUSH.
        ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION = im + ".push.MESSAGE_HANDLE";
        ApplicationHelper.HANDLE_PUSH_PERMISSION = im + ".permission.HANDLE_PUSH";
        //加载教学视频
        if (JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo() != null) {
            JAODMConfigInfo.DemoVideoBean temoVideoBean;
            // Language codes must match exactly and are upper case here ("EN", "CH"), unlike the
            // lower-case "en" and "zh" in the JAGeneral list. Any other code is ignored, and a
            // later entry with the same code replaces an earlier one.
            for (int i = 0; i < JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo().size(); i++) {
                temoVideoBean = JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo().get(i);
                if (temoVideoBean.getLanguage().equals("EN")) {
                    VRCamOpenApi.TEACHING_VIDEO_EN = temoVideoBean.getUrl();
                } else if (temoVideoBean.getLanguage().equals("CH")) {
                    VRCamOpenApi.TEACHING_VIDEO_ZH = temoVideoBean.getUrl();
                }
            }
        }

        // 通用配置（JAGeneral），覆盖上面的取值
        JAGeneral jaGeneral = JAODMManager.mJAODMManager.getJaGeneral();
        //获取AppBundle和RealBundle
        VRCamOpenApi.APP_BUNDLE = jaGeneral.getAPPInfo().getAppBundle();
        // Together with the line above, these overwrite the bundle and confusion values read from
        // the ODM config. The same happens below for the settings defaults and the push names. The
        // ODM values for WECHAT_APP_ID and the teaching videos survive only when JAGeneral has no
        // type 0 entry or no video list.
        VRCamOpenApi.REAL_APP_BUNDLE = jaGeneral.getAPPInfo().getRealBundle();
        //获取混淆密串
        ConfusionManager.JAPSS = jaGeneral.getAPPInfo().getAppBundleConfusing();
        ConfusionManager.ESEE_CLOUD = jaGeneral.getAPPInfo().getRealBundleConfusing();
        if (jaGeneral.getUserSettings() != null) {
            // Type 0 sets WECHAT_APP_ID and type 3 sets LINE_CHANNELID; other types are skipped,
            // and among several entries of one type the last one wins.
            for (JAGeneral.UserSettingsBean.ThirdpartyBean thirdparty : jaGeneral.getUserSettings().getThirdparty()) {
                switch (thirdparty.getType()) {
                    case 0:
                        //获取微信id
                        ApplicationHelper.WECHAT_APP_ID = thirdparty.getId();
                        break;
                    case 3:
                        ApplicationHelper.LINE_CHANNELID = thirdparty.getId();
                        break;
                }
            }
        }
        //初始化本地设置界面的按钮的默认值
        SettingSharePreferencesManager.shake_default_value = jaGeneral.getPersonSetting().isShakeIfOff();
        SettingSharePreferencesManager.findNewDevice_default_value = jaGeneral.getPersonSetting().isFindNewDev();
        //推送消息service包名
        ApplicationHelper.HANDLE_PUSH_MESSAGE_ACTION = jaGeneral.getBuildConfig().getApplicationId() + ".push.MESSAGE_HANDLE";
        ApplicationHelper.HANDLE_PUSH_PERMISSION = jaGeneral.getBuildConfig().getApplicationId() + ".permission.HANDLE_PUSH";
        //加载教学视频
        List<JAGeneral.TemoVideoBean> temoVideos = JAODMManager.mJAODMManager.getJaGeneral().getTemoVideo();
        // A null or empty list leaves the video URLs from the ODM config unchanged.
        if (temoVideos != null && temoVideos.size() > 0) {
            JAGeneral.TemoVideoBean temoVideoBean;
            for (int i = 0; i < temoVideos.size(); i++) {
                temoVideoBean = temoVideos.get(i);
                if (temoVideoBean.getLanguage().equals("en")) {
                    VRCamOpenApi.TEACHING_VIDEO_EN = temoVideoBean.getUrl();
                } else if (temoVideoBean.getLanguage().equals("zh")) {
                    VRCamOpenApi.TEACHING_VIDEO_ZH = temoVideoBean.getUrl();
                }
            }
        }
    }


    private void initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {//判断如果是在这个LeakCanary动态分析进程   就return
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        mRefWatcher = LeakCanary.install(this);
        LeakCanaryHelper.setRefWatcher(mRefWatcher);
    }

    /**
     * 初始化APK、log、截图、视频等文件的存储路径
     */
    private void initFileUtil() {
        // Packages other than com.dalvafen.eseecloud30 use their package name as the file
        // folder; otherwise the default path stays.
        if (!AppVersionUtil.getAppPackageName(this).equals("com.dalvafen.eseecloud30")) {
            // For example, a build whose package is com.kyt.msee stores its files under a folder
            // of that name instead of the default path.
            FileUtil.APP_FILE_PATH = AppVersionUtil.getAppPackageName(this);
        }
        // Without SD card write permission, FileUtil is not initialized here. The foreground
        // branch in registerActivityState calls FileUtil.initialize again each time the app comes
        // back from the background.
        if (PermissionUtil.isHasSDCardWritePermission(this)) {
            FileUtil.modifyFileName(this); //换成AppPath后贴的标签重新改一下
            FileUtil.initialize(FileUtil.APP_FILE_PATH, this);
        }
        if (ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {
            // When this add-device method is in use, the private app directory is chosen only on
            // Android 10 (Q) and later; otherwise the flag keeps its value.
            CommonConstant.ODM_USE_APP_PRIVATE_STORAGE_DIR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        }
    }

    /**
     * 利用异常日志保存的工具类日志
     */
    private void initLog() {
        //保存到本地
        ProcessBuilder cmd;
        try {
            cmd = new ProcessBuilder("sh", "-c", "logcat -v time | grep -E \"KP2P*|com.dalvafen.EseeNetProj\"");
            Process process = cmd.start();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS");
            String logPath = FileUtil.getLogsDir()
                    + sdf.format(new Date())
                    + ".txt";
            LogReadThread readStdLog = new LogReadThread("LogInputStream", process.getInputStream(), logPath);
            readStdLog.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each log file the P2P connector reports gets its own new P2PLogger, which takes the file
     * path as content and uploads it; the type argument is not used.
     */
    private void initJAConnector() {
        JAConnectorV2.getInstance().addLogUploadListener(new OnUploadListener() {

            @Override
            public void onUpLoadCallback(String filePath, int type) {
                P2PLogCollector logger = new P2PLogger();
                logger.content(filePath);
                logger.upload();
            }
        });
    }

    /**
     * Runs from attachBaseContext, before onCreate, because both the first-install check there and
     * init in onCreate read these caches.
     */
    private void initCache() {
        /* 初始化用户数据缓存 */
        UserCache.initialize(this);
        // 习惯缓存
        HabitCache.initialize(this);
        DeviceIdUtils.initialize(this);
    }

    /**
     * 初始化push模块
     */
    private void initPush() {
        PushService.initialize(PushManager.newInstance(this));

        ApplicationHelper.setPushIntentServiceListener(new ApplicationHelper.PushIntentServiceListener() {
            @Override
            public void startPushIntentService() {
                // From Android 8.0 (O), starting a service from the background needs
                // startForegroundService, and the service must then call startForeground within a
                // few seconds; older versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    MyApplication.this.startForegroundService(new Intent(MyApplication.this, PushIntentService.class));
                } else {
                    MyApplication.this.startService(new Intent(MyApplication.this, PushIntentService.class));
                }
            }

            @Override
            public void unBindPush(String name) {
                // The name argument is ignored; each call unregisters through PushService.
                PushService.unregister();
            }
        });

        // The channel is created only for ODM configs with the FNK style, and only when the
        // manager instance exists.
        if (JAODMManager.mJAODMManager != null && JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
            checkOrCreateODMNotificationChannel();
        }

        ApplicationHelper.setIPushHandler((context, extras)
                -> PushNotificationManager.getInstance().handleOpenNotification(context, extras));
    }

    /**
     * 创建ODM配网通知栏频道
     */
    private void checkOrCreateODMNotificationChannel() {
        // Notification channels exist only from Android 8.0 (O), so older versions need nothing
        // here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager
                = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The app cannot change a channel's importance after creating it, so an existing dev_wifi
        // channel is left as it is.
        if (notificationManager.getNotificationChannel("dev_wifi") == null) {
            NotificationChannel channel
                    = new NotificationChannel("dev_wifi",
                    getResources().getString(SrcStringManager.SRC_adddevice_even_hotspot_nav),
                    NotificationManager.IMPORTANCE_HIGH);
            // The pattern alternates off and on durations in milliseconds: wait 10 ms, then
            // vibrate for 50 ms.
            channel.setVibrationPattern(new long[]{10, 50});
            channel.canBypassDnd();
            channel.setBypassDnd(true);
            // VISIBILITY_SECRET keeps these notifications off the secure lock screen.
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 注册处理APP前后台切换的监听器
     */
    private void registerActivityState() {
        // Worked count: A starts (1), B starts (2), A stops (1), then B stops (0) and the app is
        // marked as in the background. The next start brings the count to 1, clears the flag,
        // reinitializes FileUtil and resumes the chat float window.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ApplicationHelper.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mRunningActivityCount++;
                // Only the first start after a move to the background does this work, because the
                // flag is cleared right away.
                if (isBackgroundToForeGround) {
                    isBackgroundToForeGround = false;
                    FileUtil.initialize(FileUtil.APP_FILE_PATH, activity.getApplication());
                    ChatFloatWindowManager.getInstance().resumeForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mRunningActivityCount--;
                // The next activity's onStart comes before the previous one's onStop, so switching
                // screens never drops the count to zero; only the last visible activity stopping
                // does.
                if (mRunningActivityCount == 0) {
                    isBackgroundToForeGround = true;
                    ChatFloatWindowManager.getInstance().backgroundTask();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    private void initStrictMode() {
    }

}
