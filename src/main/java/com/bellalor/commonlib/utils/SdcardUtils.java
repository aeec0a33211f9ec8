/*
 * Builds paths under the external storage directory and creates, checks, writes and deletes files
 * and folders there. Instance methods prepend SDPATH, fixed once in the constructor, to the names
 * they are given, while the static methods take full paths. write2SDFromInput first creates the
 * directory through creatSDDir, then the file through creatSDFile, then copies the stream into it.
 * Deletion starts at deleteFolder, which passes files to deleteFile and directories to the
 * recursive deleteDirectory. rethrow lets creatSDFile throw a checked IOException without
 * declaring it.
 */
package com.bellalor.commonlib.utils;

import android.os.Environment;

import com.ByteStringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SdcardUtils {

    private String SDPATH;

    public SdcardUtils() {
        // The prefix is the external storage directory plus a decoded suffix, and instance methods
        // add names to it by plain concatenation, with no separator inserted.
        SDPATH = Environment.getExternalStorageDirectory() + ByteStringDecoder.decode(new byte[] {}, "");
    }

    public String getSDPATH() {

        return SDPATH;
    }

    public static String sdPath() {
        String sdpath ;
        // Builds the same prefix as the constructor without needing an instance, and returns an
        // empty string when existSdcard is false.
        if (SdcardUtils.existSdcard()) {
            sdpath = Environment.getExternalStorageDirectory() + ByteStringDecoder.decode(new byte[] {}, "");
            return sdpath;
        } else
            return "";
    }

    // 返回true 表示存在sdcard卡上
    public static boolean existSdcard() {
        // True only when the storage state string matches the decoded value exactly, because the
        // comparison is a case-sensitive equals.
        return Environment.getExternalStorageState().equals(
                ByteStringDecoder.decode(new byte[] {}, ""));
    }

    /**
     * 在SD卡上创建文件
     *
     * @throws IOException
     */
    public File creatSDFile(String fileName) {
        File file = new File(SDPATH + fileName);
        try {
            // The boolean from createNewFile is ignored, so a file that already exists is returned
            // as it is and is not truncated.
            file.createNewFile();
        } catch (IOException e) {
            // The IOException leaves as itself, unwrapped and undeclared, so callers can still
            // catch it by its own type.
            throw rethrow(e);
        }
        return file;
    }

    /**
     * 在SD卡上创建目录
     *
     * @param dirName
     */
    public File creatSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        // mkdir creates only the last level and its result is ignored, so any parent directories
        // must already exist.
        dir.mkdir();
        return dir;
    }

    public File creatFileDir(String filePath, String dirName) {
        File dir = new File(filePath+ByteStringDecoder.decode(new byte[] {}, "")
                + dirName);
        if (!dir.exists()) {
            // The result of mkdir is not checked, so the returned File may not exist if creation
            // failed.
            dir.mkdir();
        }
        return dir;
    }

    // 根据绝对路径创建文件夹
    public static boolean createDirFromAbs(String dir) {
        // 如果是绝对路径的，创建目录
        try {
            File fileLocal = new File(dir);
            // mkdirs also creates missing parents, but its result is ignored, so true means only
            // that no exception was thrown.
            fileLocal.mkdirs();
            return true;
        } catch (Exception ex) {

        }
        return false;
    }

    public static boolean fileExit(String dir) {
        // Takes the path as given, with no SDPATH prefix.
        File fileExit = new File(dir);
        return fileExit.exists();
    }

    /**
     * 判断SD卡上的文件夹是否存在
     */
    public boolean isFileExist(String fileName) {
        // Resolves SDPATH + fileName and is true for an existing file or an existing directory.
        File file = new File(SDPATH + fileName);
        return file.exists();
    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */
    public File write2SDFromInput(String path, String fileName,
                                  InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            // The directory is created before the file so the file's parent exists; for example,
            // path "a/" and fileName "b.txt" give SDPATH + "a/b.txt".
            creatSDDir(path);
            file = creatSDFile(path + fileName);
            output = new FileOutputStream(file);
            byte buffer[] = new byte[4 * 1024];
            int len;
            // Each pass writes exactly the len bytes just read, and the loop ends when read
            // returns -1. The input stream is left open for the caller.
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
        } catch (Exception e) {
            // Failures are logged, not thrown, so the returned file may be null or only partly
            // written.
            LogUtils.w(ByteStringDecoder.decode(new byte[] {}, ""),e.getMessage(),
                    true);
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                LogUtils.w(ByteStringDecoder.decode(new byte[] {}, ""),
                        e.getMessage(), true);
            }
        }
        return file;
    }

    public static  boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            // Directories and missing paths fall through, so the result is false; it is true only
            // when delete succeeds.
            flag = file.delete();
        }
        return flag;
    }

    public static  boolean deleteDirectory(String sPath) {
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            // A trailing separator is added, so "/a/b" becomes "/a/b/".
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Files are deleted directly and subdirectories recursively, and the first failure stops
        // the loop, leaving the remaining entries in place.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean deleteFolder(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 判断目录或文件是否存在
        if (!file.exists()) {  // 不存在返回 false
            // A path that does not exist gives false whether it names a file or a directory.
            return flag;
        } else {
            // 判断是否为文件
            if (file.isFile()) {  // 为文件时调用删除文件方法
                return  deleteFile(sPath);
            } else {  // 为目录时调用删除目录方法
                return deleteDirectory(sPath);
            }
        }
    }

    // 不声明受检异常而将其原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception is thrown. The RuntimeException
        // return type only lets callers write "throw rethrow(e)", which ends the branch for the
        // compiler.
        throw (T) thrown;
    }

}
