/*
 * Downloads an update APK on a worker thread, checks it against an MD5 embedded in the server's
 * file name, and provides static helpers that build or launch the system install Intent. run()
 * clears old files, requests the URL and validates the name. It then streams the body into a
 * temporary file while reporting percentages, renames it to the app-named APK and compares its
 * encoded digest. Every outcome reaches the single OnUpdateApkListener as a DL_RESULT code plus
 * the constructor's tag, so the listener must be set before start(). The static
 * isInstallFromNotice flag is shared by every instance and by the install helpers.
 */
package com.bravora.commonutils.thread;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class AppVersionDownloadThread extends Thread {

    private static final String TAG = "AppVersionDownload";

    /**
     * The body is written under this name and renamed only after the full body has arrived, so a
     * partial download never carries the final APK name.
     */
    private static final String APP_TEM = "app_release.apk";  // 下载的临时文件


    private Context context;
    private String version;
    private String downloadUrl;

    private OnUpdateApkListener mOnUpdateApkListener;

    /**
     * These are kept as fields so that closeStream, called from run's finally block, can release
     * whatever was opened before run stopped.
     */
    private HttpURLConnection connection = null;
    private RandomAccessFile randomAccessFile = null;
    private InputStream inputStream = null;

    /**
     * Set by cancelDownload and checked before each read, so a cancel takes effect once the
     * current 4096-byte chunk is written.
     */
    private boolean isCancel;
    private boolean isRunning;

    /**
     * Ensures the DL_RESULT_CANCEL callback is sent at most once.
     */
    private boolean hasFinished;

    private String urlFileName = null;
    /**
     * Running byte count for the progress percentage; it is never reset, which matches a Thread
     * that can only be started once.
     */
    private long mFinished = 0;
    private int mTag;

    private static boolean isInstallFromNotice = false;

    /**
     * DL_RESULT_SUCCESS also serves as the "in progress" state, paired with the current
     * percentage.
     */
    public static final int DL_RESULT_SUCCESS = 0;
    public static final int DL_RESULT_FAIL = 1;
    public static final int DL_RESULT_VALIDATE = 2;         //下载软件异常 - 校验下载的APK文件出错
    public static final int DL_RESULT_ERROR = 3;        //下载软件异常
    public static final int DL_RESULT_FINISH = 4;       //下载成功
    public static final int DL_RESULT_CANCEL = 5;  //取消下载


    public AppVersionDownloadThread(Context context, String version, String downloadUrl, int tag) {
        this.context = context;
        this.version = version;
        this.downloadUrl = downloadUrl;
        this.mTag = tag;
        initData();
        urlFileName = "";
        isCancel = false;
        isRunning = false;
        // Constructing a new download clears any earlier install-from-notice mark.
        isInstallFromNotice = false;
    }

    /**
     * 升级包安装
     * @param context
     * @param installFile
     */
    public static void installApk(Context context, File installFile, boolean installFromNotice) {
        // This only ever sets the flag; resetOpenInstall is the only method that clears it.
        if (installFromNotice) {
            isInstallFromNotice = true;
        }

        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0, file URIs cannot be handed to another app, so a FileProvider content
        // URI with authority "<package>.fileProvider" is used and read permission is granted; the
        // manifest must declare a provider with that authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //版本在7.0以上是不能直接通过uri访问的
            Uri apkUrl = FileProvider.getUriForFile(context, AppVersionUtil.getAppPackageName(context) + ".fileProvider", installFile);
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(apkUrl, "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            installIntent.setDataAndType(Uri.fromFile(installFile), "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(installIntent);
    }

    /**
     * Unlike installApk, this returns the Intent instead of starting it. On Android 8.0+ without
     * permission to install packages, it returns the unknown-sources settings Intent instead, and
     * the caller starts whichever Intent comes back.
     */
    public static Intent installApk_26(Context context, File installFile, boolean installFromNotice) {

        if (installFromNotice) {
            isInstallFromNotice = true;
        }
        Intent result;
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //版本在7.0以上是不能直接通过uri访问的
            Uri apkUrl = FileProvider.getUriForFile(context, AppVersionUtil.getAppPackageName(context) + ".fileProvider", installFile);
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(apkUrl, "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                if (!hasInstallPermission) {
                    result = startInstallPermissionSettingActivity(context, 1);
                } else {
                    result = installIntent;
                }
            } else {
                result = installIntent;
            }
        } else {
            installIntent.setDataAndType(Uri.fromFile(installFile), "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            result = installIntent;
        }
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void startInstallPermissionSettingActivity(Context context) {

        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The "package:" URI opens this app's own unknown-sources page; requestCode is not used in the
     * body.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Intent startInstallPermissionSettingActivity(Context context, int requestCode) {
        Uri packageURI = Uri.parse("package:" + AppVersionUtil.getAppPackageName(context));
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void resetOpenInstall() {
        isInstallFromNotice = false;
    }

    /**
     * Reports whether an install was launched from the notice since the last resetOpenInstall or
     * constructor call.
     */
    public static boolean hasOpenInstall() {
        return isInstallFromNotice;
    }

    /**
    * 升级包下载
    */
    @Override
    public void run() {
        try {
            isRunning = true;
            int state;
            File downloadFile;
            // 下载apk文件的目录
            File appDir = new File(FileUtil.getDownloadApk(""));
            Log.i(TAG, "run: ---> " + appDir);
            // 如果指定目录不存在，则创建对应的目录
            if (!appDir.exists()) {
                appDir.mkdirs();
            }

            File downLoadfile = new File(appDir, APP_TEM); // 临时文件
            File apkFile = new File(appDir, AppVersionUtil.getAppName(context) + ".apk");

            // Both leftovers from an earlier run are removed, so an old APK cannot be mistaken for
            // the new one.
            if (downLoadfile.exists()) {
                downLoadfile.delete();
            }

            if (apkFile.exists()) {
                apkFile.delete(); // 如果文件存在直接删除
            }

            // The first callback reports 0% before connecting.
            if (null != mOnUpdateApkListener) {
                mOnUpdateApkListener.onUpdateProgress(DL_RESULT_SUCCESS, 0, new File(""), mTag);
            }

            URL url = new URL(downloadUrl);
            Log.d(TAG, "run: downloadUrl-->" + downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30 * 1000); // 设置手机与服务器的链接时间
            connection.setRequestMethod("GET");

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //对下载的文件进行校验
                urlFileName = getFileName(connection);
                if (TextUtils.isEmpty(urlFileName) || !isFileMd5Correct(getFileMd5(urlFileName))) {
                    isRunning = false;
                    if (null != mOnUpdateApkListener) {
                        mOnUpdateApkListener.onUpdateProgress(DL_RESULT_VALIDATE, 0, new File(""), mTag);
                    }
                    return;
                }

                downloadFile = new File(appDir, APP_TEM); // 临时文件
                randomAccessFile = new RandomAccessFile(downloadFile, "rwd");
                inputStream = connection.getInputStream();
                // 写入数据每次读取4kb， 1024 * 4
                byte bytes[] = new byte[4096];
                int len = -1;
                int progress = -1;

                while (!isCancel && (len = inputStream.read(bytes)) != -1) {
                    randomAccessFile.write(bytes, 0, len);
                    mFinished += len;
                    // The percentage is truncated. For example, 2,048,000 of 4,096,000 bytes gives
                    // 50. Because mFinished is a long, mFinished * 100 does not overflow int
                    // range. A callback fires only when the whole percentage changes.
                    int tempProgress = (int) ((mFinished * 100) / connection.getContentLength());
                    if (null != mOnUpdateApkListener && progress != tempProgress) {
                        progress = tempProgress;
                        //下载中
                        state = DL_RESULT_SUCCESS;
                        mOnUpdateApkListener.onUpdateProgress(state, progress, new File(""), mTag);

                    }
                }
                Log.d(TAG, "run: totalsize--->" + connection.getContentLength());
                // On cancel, the partial temporary file is deleted and the callback reports
                // progress 0.
                if (isCancel) {
                    if (null != mOnUpdateApkListener && !hasFinished) {
                        hasFinished = true;
                        state = DL_RESULT_CANCEL;
                        mOnUpdateApkListener.onUpdateProgress(state, 0, new File(""), mTag);
                    }
                    if (downloadFile.exists()) {
                        downloadFile.delete();
                    }

                    return;
                }

                //下载完成后校验下载文件有效性
                File downloadApk = new File(appDir, AppVersionUtil.getAppName(context) + ".apk");
                // The rename happens before hashing, so the digest and the FINISH callback both
                // refer to the final APK path.
                downloadFile.renameTo(downloadApk);

                Log.d(TAG, "run: FileNameMd5-->" + getFileMd5(urlFileName) + "----EncodeFile--->" + EncryptionUtil.encode(downloadApk));
                // The digest of the downloaded file must equal the 32-character prefix of the
                // server file name. On a mismatch, the APK stays on disk until the next run
                // deletes it.
                if (!validateApk(getFileMd5(urlFileName), EncryptionUtil.encode(downloadApk))) {
                    if (null != mOnUpdateApkListener) {
                        mOnUpdateApkListener.onUpdateProgress(DL_RESULT_VALIDATE, 0, new File(""), mTag);
                    }
                    return;
                }

                //下载成功
                if (null != mOnUpdateApkListener) {
                    state = DL_RESULT_FINISH;
                    // Only this callback passes the real file; all other states pass an empty
                    // File.
                    mOnUpdateApkListener.onUpdateProgress(state, 0, downloadApk, mTag);
                }
            } else {
                // 其他非请求正确的接口
                if (null != mOnUpdateApkListener) {
                    // Any status other than 200, including redirects, is reported as
                    // DL_RESULT_FAIL.
                    state = DL_RESULT_FAIL;
                    mOnUpdateApkListener.onUpdateProgress(state, 0, new File(""), mTag);
                }
            }
        } catch (IOException e) {
            // Only IOException is mapped to DL_RESULT_ERROR; other exceptions leave run without a
            // callback, though the finally block still runs.
            e.printStackTrace();
            if (null != mOnUpdateApkListener) {
                mOnUpdateApkListener.onUpdateProgress(DL_RESULT_ERROR, 0, new File(""), mTag);
            }
        } finally {
            // Runs on every exit path, including the early returns after validation failure and
            // cancel.
            isRunning = false;
            closeStream();
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        isCancel = true;
    }


    private void initData() {

    }

    /**
     * 关闭流
     */
    private void closeStream() {
        // Each close has its own try block, so a failure closing one resource does not skip the
        // others.
        if (null != randomAccessFile) {
            try {
                randomAccessFile.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        if (null != inputStream) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (null != connection) {
            connection.disconnect();
        }
    }

    /**
     * With a Content-Disposition header, this takes everything after "filename=", URL-decodes it
     * as UTF-8 and strips quotes. For example, attachment; filename="x_y.apk" gives x_y.apk.
     * Without the header, it uses the last path segment of the URL. It returns null for any name
     * not ending in ".apk" or on any exception.
     */
    private String getFileName(HttpURLConnection conn) {
        if (conn == null) {
            return null;
        }
        String fileName;
        try {
            String attachmentName;
            String attachmentFlag = "Content-Disposition";
            String attachmentKey = "filename=";
            String mime = conn.getHeaderField(attachmentFlag);
            if (!TextUtils.isEmpty(mime) && mime.length() >= 1) {
                int iStart = mime.indexOf(attachmentKey);
                attachmentName = (mime.substring(iStart + attachmentKey.length()));
                attachmentName = URLDecoder.decode(attachmentName, "UTF-8").replaceAll("\"", "");
                fileName = attachmentName;
            } else {
                String mURLStr = conn.getURL().getFile();
                String name = mURLStr.substring(mURLStr.lastIndexOf("/") + 1);
                fileName = name;
            }


            if (!fileName.endsWith(".apk")) {
                return null;
            }
            Log.d(TAG, "run: fileName-->" + fileName);
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    //get md5码
    private String getFileMd5(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // With no underscore, indexOf returns -1, substring throws, and the method returns
            // null.
            return url.substring(0, url.indexOf("_"));
        } catch (Exception e) {
            return null;
        }
    }

    //校验md5码
    private boolean isFileMd5Correct(String md5) {
        // Only the length is checked, not whether the characters are hex digits.
        return !TextUtils.isEmpty(md5) && md5.length() == 32;
    }

    //校验下载的apk文件是否正确
    private boolean validateApk(String fileNameMd5, String fileEncode) {
        //判断apk文件md5与下载的文件命名是否相同
        if (fileNameMd5.equals(fileEncode)) {
            return true;
        }

        return false;
    }

    /**
     * Called on the download thread, not the main thread, so implementations must switch threads
     * themselves before touching UI.
     */
    public interface OnUpdateApkListener {
        void onUpdateProgress(int state, int progress, File apkFile, int tag);
    }

    public void setOnUpdateApkListener(OnUpdateApkListener onUpdateApkListener) {
        this.mOnUpdateApkListener = onUpdateApkListener;
    }
}
