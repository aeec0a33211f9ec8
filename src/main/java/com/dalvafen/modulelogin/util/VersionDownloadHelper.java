/*
 * Checks the server for a newer app version and leads the user through downloading and installing
 * it. check asks the server, then on the main thread shows an install dialog when a matching
 * package is already on disk, or else a new-version dialog. The dialog's click callbacks start,
 * retry or cancel an AppVersionDownloadThread, whose reports come back through onUpdateProgress
 * and drive both the dialog and one notification id. A forced upgrade exits the app when the user
 * closes or leaves the dialog, and the interceptor flag is raised while a download or install is
 * under way.
 */
package com.dalvafen.modulelogin.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.dialog.VersionUpdateDialog;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.thread.AppVersionDownloadThread;
import com.bravora.commonutils.utils.ActivityUtils;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.NotificationUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class VersionDownloadHelper implements AppVersionDownloadThread.OnUpdateApkListener, VersionUpdateDialog.OnDialogClickListener {

    private static final String TAG = "VersionDownloadHelper";
    /**
     * Request and download results are posted here so that dialog and notification work runs on
     * the main looper.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private AppVersionDownloadThread mDownloadThread;
    private NotificationUtil notificationUtil;
    private Notification.Builder updateBuilder;

    private FragmentManager mFragmentManager;
    private VersionUpdateDialog mDialog;
    private Context mContext;
    // 通知栏显示的升级通知ID号
    private static final int OFFICIAL_UPDATE = 0x00;

    /**
     * Filled from the check result and read by the download thread, the dialogs and matchExistApk;
     * mIsForceUpgrade can also come from a restored dialog.
     */
    private String mUpgradeVersion;
    private String mVersionUrl;
    private String mUpgradeDes;
    private boolean mIsForceUpgrade;
    ProcessDetectHelper.DetectInterceptor mInterceptor;

    /**
     * Tag of the pending version request, 0 when none; cancelDownload uses it to drop the call.
     */
    private long mCheckVersionHttpTag;

    private OnVersionCheckListener mOnVersionCheckListener;

    public interface OnVersionCheckListener {
        boolean isDelegate();

        void onChecked(String manualVersion, String forceVersion, String forceVersionUrl,
                       String forceVersionDes, boolean forceVersionNecessary);

        void onFailure(int code);
    }

    /**
     * The notification builder is made once for OFFICIAL_UPDATE, and every progress, finish and
     * cancel step in onUpdateProgress reuses that builder and id.
     */
    public VersionDownloadHelper(Context context, FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        mContext = context;
        notificationUtil = new NotificationUtil(context);
        updateBuilder = notificationUtil.getNotification(context, OFFICIAL_UPDATE);
        mInterceptor = ProcessDetectHelper.getInterceptor();
    }

    /**
     * 检测新版本信息
     *
     * @param restoreDialog 可用于页面重建后，升级弹框保留
     */
    public void check(final boolean forceAppear, boolean restoreDialog) {
        // 只恢复安装弹框，其他弹框移除
        if (restoreDialog && mFragmentManager != null) {
            Fragment fragment = mFragmentManager.findFragmentByTag("version_update");
            if (fragment instanceof VersionUpdateDialog) {
                mDialog = (VersionUpdateDialog) fragment;
                // Type 3 is the install dialog that showInstallDialog creates; it is kept, rewired
                // to this helper, and no server check is made. Any other restored dialog is
                // removed so the check below can build a fresh one.
                if (3 == mDialog.getButtonType()) {
                    mDialog.setDialogClickListener(this);
                    // 安装弹框需要处理强制升级的退出操作
                    mIsForceUpgrade = mDialog.isMarkForce();
                    return;
                } else {
                    ActivityUtils.removeFragment(mFragmentManager, fragment);
                    mDialog = null;
                }
            }
        }

        // The current version name is sent to the server, and also kept as mUpgradeVersion when
        // the server reports no upgrade.
        final String version = AppVersionUtil.getAppVersionName(mContext);

        mCheckVersionHttpTag = OpenAPIManager
                .getInstance()
                .getUserController()
                .checkAppUpdate(version, LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer infoStatus, LoginUserInfo userInfo, IOException e) {
                        // The request is finished, so cancelDownload has no call left to remove.
                        // Results are dropped once the fragment manager is gone, the status is not
                        // 1, or the body carries an error description.
                        mCheckVersionHttpTag = 0;
                        if (mFragmentManager == null || mFragmentManager.isDestroyed()) {
                            return;
                        }
                        if (infoStatus != 1) {
                            return;
                        }
                        if (userInfo == null || !TextUtils.isEmpty(userInfo.getError_description())) {
                            return;
                        }
                        if (userInfo.getUpgrade() == 1) {
                            mUpgradeVersion = userInfo.getVersion();
                            mVersionUrl = userInfo.getUrl();
                            mUpgradeDes = userInfo.getDes();
                            mIsForceUpgrade = userInfo.getForce() == 1;
                            // Version details are stored before this test, so a non-forced upgrade
                            // without forceAppear shows nothing but still leaves the URL and
                            // version for a later download.
                            if (!mIsForceUpgrade && !forceAppear) {
                                return;
                            }
                            // 是否已下载好安装包
                            final boolean hasApk = matchExistApk();
                            // The MD5 check runs on the callback thread and only the dialog work
                            // is posted. A found package always gets the install dialog; otherwise
                            // the new-version dialog appears every time for a forced upgrade and
                            // at most once per calendar day for a normal one.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (hasApk) {
                                        showInstallDialog();
                                    } else if (todayNeedShowDialog(mIsForceUpgrade)) {
                                        showNewVersionDialog(mUpgradeDes);
                                    }
                                }
                            });
                        } else {
                            // 当前是最新版本
                            mUpgradeVersion = version;
                        }
                    }

                    // Compares the MD5 of the saved package with the text between the URL's last
                    // slash and the first underscore after it; for ".../abc_app.apk" that is
                    // "abc". A mismatch deletes the saved file, and any exception, such as a
                    // missing file, yields false without deleting.
                    private boolean matchExistApk() {
                        boolean match = false;
                        try {
                            String localFileMD5 = EncryptionUtil.getMD5Sum(getExistApkPath());
                            int md5Start = mVersionUrl.lastIndexOf("/") + 1;
                            match = TextUtils.equals(localFileMD5, mVersionUrl.substring(md5Start).split("_")[0]);
                            if (!match) {
                                FileUtil.deleteFile(getExistApkPath());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return match;
                    }
                });
    }

    /**
     * One fixed path named after the app, shared by matchExistApk and installApk.
     */
    private String getExistApkPath() {
        return FileUtil.getDownloadApk(AppVersionUtil.getAppName(mContext) + ".apk");
    }

    /**
     * Raises the interceptor flag before the thread starts; onUpdateProgress lowers it on success
     * or failure, and cancelDownload lowers it on cancel.
     */
    private void startDownload(Context context) {
        setInterceptorFlag(true);

        mDownloadThread = new AppVersionDownloadThread(context, mUpgradeVersion, mVersionUrl, OFFICIAL_UPDATE);
        mDownloadThread.setOnUpdateApkListener(this);
        mDownloadThread.start();
    }

    /**
     * Stops, in order, the pending version request, a running download and every task queued on
     * mHandler, including a dialog not yet shown, then lowers the interceptor flag. Each step is
     * skipped when there is nothing to stop.
     */
    public void cancelDownload() {
        if (mCheckVersionHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mCheckVersionHttpTag);
            mCheckVersionHttpTag = 0;
        }
        if (mDownloadThread != null && mDownloadThread.isRunning()) {
            mDownloadThread.cancelDownload();
            mDownloadThread = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        setInterceptorFlag(false);
    }

    /**
     * Finishes all activities, then kills this process, so nothing after this call runs.
     */
    private void exitApp() {
        ApplicationHelper.getInstance().finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * On Android O and later, records whether this app may install packages and raises the
     * interceptor flag before starting the installer; older versions hand the file to
     * AppVersionDownloadThread.installApk.
     */
    private void installApk() {
        notificationUtil.cancelNotification(OFFICIAL_UPDATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            setInterceptorFlag(true);
            mContext.startActivity(AppVersionDownloadThread.installApk_26(mContext, new File(getExistApkPath()), false));
        } else {
            AppVersionDownloadThread.installApk(mContext, new File(getExistApkPath()), false);
        }
    }

    /**
     * Setting always writes true with the value 1; clearing only happens when the interceptor
     * currently reports that it should intercept.
     */
    private void setInterceptorFlag(boolean intercept) {
        if (mInterceptor == null) {
            return;
        }
        if (intercept) {
            mInterceptor.setInterceptFlag(true, 1);
        } else if (mInterceptor.shouldIntercept()) {
            mInterceptor.setInterceptFlag(false, 1);
        }
    }

    private boolean hasInstallPermission;

    /**
     * Reuses an existing dialog instead of creating another, and stores the show time that
     * todayNeedShowDialog compares against.
     */
    private void showNewVersionDialog(String des) {
        if (mDialog == null) {
            mDialog = VersionUpdateDialog.newInstance(0, null, des, mIsForceUpgrade);
            mDialog.setDialogClickListener(this);
        }
        if (!mDialog.isShowing()) {
            mDialog.show(mFragmentManager, "version_update");
        }
        HabitCache.setShowApkDownloadTime(System.currentTimeMillis());
    }

    /**
     * With no dialog, creates and shows a type 3 install dialog; an existing dialog, such as one
     * showing download progress, is switched to its install state instead.
     */
    private void showInstallDialog() {
        if (mDialog == null) {
            mDialog = VersionUpdateDialog.newInstance(3, null, null, mIsForceUpgrade);
            mDialog.setDialogClickListener(this);
            mDialog.show(mFragmentManager, "version_update");
        } else {
            mDialog.onUpdateInstall(null, null);
        }
    }

    /**
     * Needs mDialog to be set, which holds here because downloads start only from the dialog's
     * update and retry clicks.
     */
    private void showFailed(String file) {
        mDialog.onUpdateFailed(false, null, file);
    }

    /**
     * 发现新版本的 点击升级回调
     */
    @Override
    public void onClickUpdate() {
        // Starts a new download thread and resets the dialog to 0%; onClickRetry does the same.
        startDownload(mContext);
        mDialog.onUpdateProgress(0);
    }

    /**
     * 下载失败的 点击关闭回调
     */
    @Override
    public void onClickClose() {
        // Closing stops all work and exits only for a forced upgrade, so a normal upgrade just
        // dismisses the dialog.
        cancelDownload();
        mDialog.dismiss();
        if (mIsForceUpgrade) {
            exitApp();
        }
    }

    /**
     * 强制升级的 点击退出回调
     */
    @Override
    public void onClickExit() {
        cancelDownload();
        mDialog.dismiss();
        // 强制升级，需要退出程序
        exitApp();
    }

    /**
     * 下载失败的 点击重试回调
     */
    @Override
    public void onClickRetry() {
        startDownload(mContext);
        mDialog.onUpdateProgress(0);
    }

    /**
     * 下载成功之后的 点击安装回调
     */
    @Override
    public void onClickInstall() {
        installApk();
    }

    /**
     * The fragment manager is checked before posting and again inside the task, because it may be
     * destroyed between the two. Result 0 treats current as a percentage: current 42 sets the bar
     * to 42 of 100 and the text to "42%".
     */
    @Override
    public void onUpdateProgress(final int result, final int current, final File file, int errorCode) {
        Log.d("onUpdateProgress", "onUpdateProgress: result--->" + result + "---current-->" + current);
        if (mFragmentManager == null || mFragmentManager.isDestroyed()) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mFragmentManager == null || mFragmentManager.isDestroyed()) {
                    return;
                }
                Notification.Builder builder = updateBuilder;
                switch (result) {
                    case 0:
                        // 下载进度
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.onUpdateProgress(current);
                        }
                        builder.setProgress(100, current, false)
                                .setContentTitle(AppVersionUtil.getAppName(mContext))
                                .setContentText(current + "%")
                                .setOngoing(true)
                                .setAutoCancel(false);
                        notificationUtil.sendNotification(OFFICIAL_UPDATE, builder);
                        break;
                    case 4:
                        // 下载成功
                        setInterceptorFlag(false);

                        Intent install = new Intent(Intent.ACTION_VIEW);
                        // On N and later the file is shared through a FileProvider URI with read
                        // permission; on O and later, when this app may not install packages, the
                        // notification opens the permission settings screen instead of the
                        // installer.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri apkUri = FileProvider.getUriForFile(
                                    mContext,
                                    AppVersionUtil.getAppPackageName(mContext) + ".fileProvider",
                                    file);
                            // setFlags replaces all flags with the read grant, and addFlags then
                            // adds the new-task flag on top.
                            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (!mContext.getPackageManager().canRequestPackageInstalls()) {
                                    install = AppVersionDownloadThread.startInstallPermissionSettingActivity(
                                            mContext, 1);
                                }
                            }
                        } else {
                            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // Tapping the finished notification fires this immutable PendingIntent,
                        // and auto-cancel then removes the notification.
                        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, install, PendingIntent.FLAG_IMMUTABLE);
                        builder.setContentTitle(AppVersionUtil.getAppName(mContext)
                                + mContext.getString(SrcStringManager.SRC_download_complete))
                                .setContentText(mContext.getString(SrcStringManager.SRC_click_install))
                                .setProgress(0, 0, false)
                                .setOngoing(false)
                                .setContentIntent(contentIntent)
                                .setAutoCancel(true);
                        notificationUtil.sendNotification(OFFICIAL_UPDATE, builder);

                        showInstallDialog();
                        break;
                    case 1:
                    case 2:
                    case 3:
                        // 下载失败
                        setInterceptorFlag(false);

                        // A failed download removes the notification and switches the dialog to
                        // its failed state.
                        builder.setOngoing(false);
                        notificationUtil.cancelNotification(OFFICIAL_UPDATE);

                        showFailed(null);
                        break;
                    case 5:
                        // 下载取消
                        builder.setOngoing(false);
                        // A cancelled download only removes the notification; the dialog is left
                        // as it is.
                        notificationUtil.cancelNotification(OFFICIAL_UPDATE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Compares the day of the last shown dialog with today as yyyy-MM-dd strings in the default
     * time zone. A dialog shown earlier on the same day gives equal strings and so false, while a
     * forced upgrade always gives true.
     */
    public static boolean todayNeedShowDialog(boolean mForceUpdate) {
        long lastTime = HabitCache.getShowApkDownloadTime();

        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        String lastTimeFormat = simpleDateFormat.format(lastTime);
        String nowTimeFormat = simpleDateFormat.format(currentTimeMillis);

        return !TextUtils.equals(lastTimeFormat, nowTimeFormat) || mForceUpdate;
    }

}
