/*
 * Builds and manages the app's file tree under external storage. Every path getter prefixes the
 * storage root and the folder held in mPackageName, creates the directory on each call and appends
 * the given name. initialize stores the Context, sets mPackageName and creates all standard
 * folders up front; before it runs, the Context falls back to CommonUtils and the folder name to
 * APP_FILE_PATH. The remaining methods copy, move, delete, write and read files and report failure
 * as false or null instead of throwing IOException.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.bravora.commonutils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用文件路径：下载（图片、录像、安装包）、缓存、日志、预置点截图、广告图片。
 * 目录结构为 getSDCardPath() + APP_FILE_PATH + "/..."。
 */
public class FileUtil {

    /** 应用文件夹名，非默认包名的应用改为自己的包名 */
    public static String APP_FILE_PATH = "EseeCloud";
    /** initialize 时使用的应用文件夹名 */
    public static String mPackageName = APP_FILE_PATH;

    private static Context sContext;

    /**
     * 设置应用文件夹并建立各级目录
     */
    public static void initialize(String appFilePath, Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPackageName = appFilePath;
        // Each getter called with "" creates its folder through path(); the returned strings are
        // only used to reach that side effect.
        for (String dir : new String[]{getDownloadDir(""), getDownloadImage(""), getDownloadVideo(""),
                getDownloadApk(""), getLogsDir(), getCacheThumbDir(), getCacheTmpDir(), getCacheVideoDir()}) {
            new File(dir).mkdirs();
        }
    }

    private static Context getContext() {
        return sContext != null ? sContext : CommonUtils.getContext();
    }

    /**
     * 存储根目录（以 / 结尾）：应用的外部文件目录，没有时为外部存储根目录
     */
    public static String getSDCardPath() {
        // Before initialize, and with no CommonUtils Context, this goes straight to the shared
        // external storage root.
        Context context = getContext();
        // getExternalFilesDir returns null when external storage isn't available, which triggers
        // the fallback below.
        File dir = context != null ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory();
        }
        // The trailing slash lets callers append folder names directly, e.g. root + "logs/".
        return dir.getAbsolutePath() + "/";
    }

    private static String getAppDir() {
        // mPackageName is read on every call, so all paths follow a later initialize.
        return getSDCardPath() + mPackageName + "/";
    }

    private static String path(String dir, String name) {
        // The folder is created even when a file path is wanted, so the file can be opened for
        // writing right away; the name part itself is never created.
        new File(getAppDir() + dir).mkdirs();
        // A null or empty name yields the folder path itself, ending with "/".
        return getAppDir() + dir + (name == null ? "" : name);
    }

    public static String getDownloadDir(String name) {
        return path("downloads/", name);
    }

    public static String getDownloadImage(String name) {
        return path("downloads/image/", name);
    }

    public static String getDownloadVideo(String name) {
        return path("downloads/video/", name);
    }

    public static String getDownloadApk(String name) {
        return path("downloads/apk/", name);
    }

    public static String getLogsDir() {
        return path("logs/", "");
    }

    public static String getCacheDir(String name) {
        String path = path("cache/", name);
        // The name may contain subfolders: "a/b.jpg" gives ".../cache/a/b.jpg", and this step
        // creates cache/a/, which path() alone would not.
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return path;
    }

    public static String getCacheThumbDir() {
        return path("cache/thumb/", "");
    }

    public static String getCacheTmpDir() {
        return path("cache/tmp/", "");
    }

    public static String getCacheVideoDir() {
        return path("cache/video/", "");
    }

    /**
     * 预置点截图
     */
    public static String getPresetImage(String name) {
        return path("preset/", name);
    }

    /**
     * 广告图片
     */
    public static String getIMGADV(String name) {
        return path("adv/", name);
    }

    public static boolean deletePresetImage(String path) {
        // Deletes a single entry only; a non-empty folder returns false.
        return path != null && new File(path).delete();
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        // listFiles is null for plain files and unreadable folders, and then only the entry itself
        // is deleted.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Child results are ignored; a child that can't be deleted leaves its parent
                // non-empty, so the final delete returns false.
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * 复制文件，isMove 为 true 时复制后删除源文件
     */
    public static boolean copyFile(String srcPath, String desPath, boolean isMove) {
        File src = new File(srcPath);
        // Folders and missing files are rejected; folders go through copyFolder.
        if (!src.isFile()) {
            return false;
        }
        File des = new File(desPath);
        if (des.getParentFile() != null) {
            des.getParentFile().mkdirs();
        }
        // FileOutputStream truncates an existing destination, and try-with-resources closes both
        // streams before the source is deleted below.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(des)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (isMove) {
            // The result of deleting the source is ignored, so a move can return true while the
            // source remains.
            src.delete();
        }
        return true;
    }

    /**
     * 复制目录下的全部内容，isMove 为 true 时复制后删除源目录
     */
    public static boolean copyFolder(String srcPath, String desPath, boolean isMove) {
        File src = new File(srcPath);
        // Listed before the isDirectory check; listFiles is null for non-folders, so the check
        // below covers both cases.
        File[] children = src.listFiles();
        if (!src.isDirectory() || children == null) {
            return false;
        }
        new File(desPath).mkdirs();
        boolean ok = true;
        for (File child : children) {
            String target = new File(desPath, child.getName()).getAbsolutePath();
            // &= evaluates every child even after a failure, so all copyable entries still get
            // copied; children are always copied, never moved, so nothing is removed partway
            // through.
            ok &= child.isDirectory() ? copyFolder(child.getAbsolutePath(), target, false)
                    : copyFile(child.getAbsolutePath(), target, false);
        }
        // The whole source tree is removed only when every copy succeeded; after any failure the
        // source stays intact.
        if (isMove && ok) {
            delete(src);
        }
        return ok;
    }

    /**
     * 旧版以应用名命名的文件夹改名为 APP_FILE_PATH
     */
    public static void modifyFileName(Context context) {
        // The old folder is named after the app label from AppVersionUtil, e.g. a label "My App"
        // gives root + "My App".
        File old = new File(getSDCardPath() + AppVersionUtil.getAppName(context));
        File now = new File(getSDCardPath() + APP_FILE_PATH);
        // Renames only when the target doesn't exist yet, so existing data is never overwritten;
        // the equals check skips the case where both names are the same.
        if (old.isDirectory() && !now.exists() && !old.equals(now)) {
            old.renameTo(now);
        }
    }

    /**
     * 2.X 版本保存在应用私有目录中的数据文件（*.dat）
     */
    public static List<File> getFileOnAPP2X(Context context) {
        List<File> files = new ArrayList<>();
        // Only the top level of the app's private files folder is scanned; subfolders are not
        // searched.
        File[] children = context.getFilesDir().listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile() && child.getName().endsWith(".dat")) {
                    files.add(child);
                }
            }
        }
        return files;
    }

    public static boolean writeStringToFile(String content, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Replaces any existing file with the UTF-8 bytes of content.
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取 assets 中的文本文件，失败时返回 null
     */
    public static String getAssetFileToString(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole asset is buffered before decoding, so a multi-byte UTF-8 character split
            // across two reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把图片以 PNG 保存到 path
     */
    public static boolean savePicCache(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value; the result is compress's own, false
            // if encoding failed, and the stream is closed either way.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
