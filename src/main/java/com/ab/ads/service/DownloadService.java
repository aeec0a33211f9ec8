/*
 * Downloads, installs or opens an app from the URL, package name and title carried by start
 * intents. onCreate gets the DownloadManager, registers a completion receiver and an install
 * receiver, and creates the task map. Each onStartCommand runs startDownload, which opens an
 * installed app, installs an already downloaded file, or enqueues a new download. Enqueued
 * downloads are tracked by download id. DownloadReceiver calls back into onDownloadComplete, which
 * installs the file on success or drops the download on failure. onDestroy unregisters both
 * receivers.
 */
package com.ab.ads.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;
import androidx.core.content.FileProvider;

import com.ab.ads.entity.AdTrackingUrls;
import com.ab.ads.receiver.DownloadReceiver;
import com.ab.ads.receiver.installedReceiver;
import com.StringDecoder3;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SdcardUtils;
import com.bellalor.commonlib.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class DownloadService extends Service {
    /**
     * Extra keys read by onStartCommand; callers must put the request under these constants.
     */
    public static final String EXTRA_URL = StringDecoder3.decode(new byte[]{}, "");
    public static final String EXTRA_PACKAGE = StringDecoder3.decode(new byte[]{}, "");
    public static final String EXTRA_TITLE = StringDecoder3.decode(new byte[]{}, "");

    /**
     * These hold the last request received; each onStartCommand overwrites them.
     */
    private String url;
    private String packageName;
    private String title;

    private DownloadManager downloadManager;

    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver installReceiver;

    /**
     * Maps each DownloadManager id to an AdTrackingUrls used as a record: the impression URL holds
     * the download URL, the click URL the package name, and the close URL the title.
     */
    private LongSparseArray<AdTrackingUrls> downloadTasks;

    private static final Uri BASE_URI = Uri.parse(StringDecoder3.decode(new byte[]{}, ""));

    /**
     * Concatenating with "" turns the File into its path string.
     */
    private String storageRoot = "" + Environment.getExternalStorageDirectory();

    private String getDownloadPath(){
        // isInDownloadDir, isApkDownloaded and installApk all build their file paths from this
        // base.
        return storageRoot + StringDecoder3.decode(new byte[]{}, "") + Environment.DIRECTORY_DOWNLOADS + StringDecoder3.decode(new byte[]{}, "") + ABConstants.DOWNLOAD_FILE_NAME;
    }

    public DownloadService() {
        // Both receivers are built here, so they already exist when onCreate registers them and
        // when onDestroy unregisters them.
        downloadReceiver = new DownloadReceiver(this);
        installReceiver = new installedReceiver();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerComponents();
        LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), true);
    }

    private void registerComponents(){
        downloadManager = (DownloadManager) getSystemService(StringDecoder3.decode(new byte[]{}, ""));
        // The boolean result of mkdir is ignored, so an existing directory is not treated as an
        // error.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();
        registerReceiver(downloadReceiver,new IntentFilter(StringDecoder3.decode(new byte[]{}, "")));
        registerReceiver(installReceiver,new IntentFilter(StringDecoder3.decode(new byte[]{}, "")));
        // The map is only created here, so startDownload and onDownloadComplete depend on onCreate
        // having run.
        downloadTasks = new LongSparseArray<AdTrackingUrls>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), true);
        // A null intent stops the service instead of starting any work.
        if (intent != null){
            url = intent.getStringExtra(EXTRA_URL);
            packageName = intent.getStringExtra(EXTRA_PACKAGE);
            title = intent.getStringExtra(EXTRA_TITLE);
            startDownload(url,packageName,title);
        }else{
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The checks run in a fixed order. An installed app is opened first. Next, a title that
     * resolves outside the Downloads directory is rejected. An existing file is then installed
     * without downloading again. Only after that is an empty URL rejected.
     */
    private void startDownload(String url, String packageName, String title) {
        if(isPackageInstalled(packageName)){
            launchApp(packageName);
            return;
        }

        if(!isInDownloadDir(title)){
            return;
        }

        if(isApkDownloaded(title)){
            installApk(title, packageName);
            return;
        }

        if(TextUtils.isEmpty(url)){
            return;
        }

        // A repeat request for a URL that is still tracked shows a toast and does not enqueue a
        // second download.
        if(!hasTaskForUrl(url)){
            AdTrackingUrls trackingUrls = new AdTrackingUrls();
            trackingUrls.setImpressionUrl(url);
            trackingUrls.setClickUrl(packageName);
            trackingUrls.setCloseUrl(title);
            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
            // The title becomes part of the file name; isInDownloadDir has already checked that
            // the resolved path stays inside the public Downloads directory.
            req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, ABConstants.DOWNLOAD_FILE_NAME + StringDecoder3.decode(new byte[]{}, "") + title + StringDecoder3.decode(new byte[]{}, ""));
            req.setTitle(title);
            req.setDescription(StringDecoder3.decode(new byte[]{}, ""));
            req.setShowRunningNotification(true);
            req.setVisibleInDownloadsUi(true);

            long downloadId = downloadManager.enqueue(req);
            // The entry is stored under the id returned by enqueue, so onDownloadComplete can
            // match it against the id in the completion broadcast.
            downloadTasks.append(downloadId,trackingUrls);
            ToastUtils.getInstance().show(title + StringDecoder3.decode(new byte[]{}, ""));
        }else{
            ToastUtils.getInstance().show(title + StringDecoder3.decode(new byte[]{}, ""));
        }
    }

    /**
     * Both the public Downloads directory and the candidate file are resolved to canonical paths,
     * so any segments in the title that climb out of the directory are resolved before the prefix
     * test. Appending the separator stops a sibling directory with the same name prefix from
     * matching. An IOException counts as outside the directory.
     */
    private boolean isInDownloadDir(String title) {
        try {
            String base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getCanonicalPath();
            String target = new File(getDownloadPath() + StringDecoder3.decode(new byte[]{}, "") + title + StringDecoder3.decode(new byte[]{}, "")).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A linear scan over the tracked entries that compares the stored download URL and returns
     * true on the first equal one.
     */
    private boolean hasTaskForUrl(String url){
        for (int i = 0; i < downloadTasks.size(); i++) {
            long key = downloadTasks.keyAt(i);
            AdTrackingUrls task = downloadTasks.get(key);
            if(task.getImpressionUrl().equals(url)){
                return true;
            }
        }
        return false;
    }

    public boolean isApkDownloaded(String title) {
        return SdcardUtils.fileExit(getDownloadPath() + StringDecoder3.decode(new byte[]{}, "") + title + StringDecoder3.decode(new byte[]{}, ""));
    }

    /**
     * Queries the activities that match the decoded action and category, restricted to this
     * package. The first match is launched in a new task. Any exception, including an unknown
     * package, is swallowed, so nothing happens.
     */
    public void launchApp(String packageName) {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
            Intent intent = new Intent(StringDecoder3.decode(new byte[]{}, ""), null);
            intent.addCategory(StringDecoder3.decode(new byte[]{}, ""));
            intent.setPackage(packageInfo.packageName);
            List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
            Iterator iter = apps.iterator();
            ResolveInfo ri = (ResolveInfo) iter.next();
            if (ri != null) {
                String className = ri.activityInfo.name;
                Intent launchIntent = new Intent(StringDecoder3.decode(new byte[]{}, ""));
                // NEW_TASK is required because startActivity is called from a Service context
                // rather than from an Activity.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setComponent(new ComponentName(packageName, className));
                startActivity(launchIntent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A package counts as installed when getPackageInfo succeeds; NameNotFoundException means it
     * is not installed.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    public void onDownloadComplete(long downloadId){
        // Ids that are not in the map, such as downloads this service did not enqueue, are
        // ignored.
        if(downloadTasks.get(downloadId) == null) return;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cur = downloadManager.query(query);
        if(cur.moveToFirst()){
            int status = cur.getInt(cur.getColumnIndex(StringDecoder3.decode(new byte[]{}, "")));
            switch (status){
                case DownloadManager.STATUS_SUCCESSFUL:
                    String realPath = downloadTasks.get(downloadId).getCloseUrl();
                    // An entry with an empty title stays tracked and is not installed, but the
                    // toast is still shown.
                    if(!"".equals(realPath)) {
                        installApk(realPath, downloadTasks.get(downloadId).getClickUrl());
                        downloadTasks.remove(downloadId);
                    }
                    ToastUtils.getInstance().show(realPath + StringDecoder3.decode(new byte[]{}, ""));
                    break;
                case DownloadManager.STATUS_FAILED:
                    // A failed download is removed from both DownloadManager and the map, so the
                    // same URL can be requested again.
                    downloadManager.remove(downloadId);
                    downloadTasks.remove(downloadId);
                    break;
            }
        }
        cur.close();
    }

    private void installApk(String title, String packageName){
        LogUtils.e(StringDecoder3.decode(new byte[]{}, ""), title + StringDecoder3.decode(new byte[]{}, "") + packageName, true);
        // From Android O on, installing packages needs the user-granted unknown-sources
        // permission. Without it, the user is sent to settings and this install attempt ends
        // without a retry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = getPackageManager().canRequestPackageInstalls();
            if (!canInstall) {
                openInstallSettings();
                return;
            }
        }

        Intent intent = new Intent(StringDecoder3.decode(new byte[]{}, ""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String apkProviderPath = getDownloadPath() + StringDecoder3.decode(new byte[]{}, "") + title + StringDecoder3.decode(new byte[]{}, "");
        File apkFile = new File(apkProviderPath);

        Uri apkUri;

        // From Android N on, the APK is exposed through FileProvider with read and write grants,
        // under an authority built from this app's package name plus a decoded suffix. Older
        // releases put a URI built directly from the file path into the intent.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            apkUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + StringDecoder3.decode(new byte[]{}, ""), apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(apkUri, StringDecoder3.decode(new byte[]{}, ""));
        } else {
            intent.setDataAndType(Uri.parse(StringDecoder3.decode(new byte[]{}, "") + getDownloadPath() + StringDecoder3.decode(new byte[]{}, "") + title + StringDecoder3.decode(new byte[]{}, "")), StringDecoder3.decode(new byte[]{}, ""));
        }

        startActivity(intent);
    }

    private void unregisterComponents(){
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch absorbs that.
            if(downloadReceiver != null) unregisterReceiver(downloadReceiver);
            if(installReceiver != null) unregisterReceiver(installReceiver);
        }catch(Exception e){
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterComponents();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only, never bound, so binding returns no binder.
        return null;
    }

    private void openInstallSettings() {
        // The settings URI names this app's own package, so the settings screen opens for this
        // app.
        Uri uri = Uri.parse(StringDecoder3.decode(new byte[]{}, "") + this.getPackageName());
        Intent intent = new Intent(StringDecoder3.decode(new byte[]{}, ""), uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        return;
    }
}
