/*
 * Stores one file per key in the imageloader folder of the app cache directory, named by the MD5
 * hex of the key. get refreshes a file's modified time. trim runs after each put and deletes the
 * least recently read or written files first, until the total size is within maxSize. Methods are
 * synchronized on the instance, so calls to one instance never interleave.
 */
package com.xyz.newad.hudong.imageloader.cache.disk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片磁盘缓存：每个 key 一个文件（名为 key 的 MD5），总大小超过上限时先删最久未用的。
 */
public final class DiskCache {
    private final File directory;
    private final long maxSize;

    public DiskCache(Context context, long maxSize) throws IOException {
        directory = new File(context.getCacheDir(), "imageloader");
        // Construction fails if the directory is missing and cannot be created.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        this.maxSize = maxSize;
    }

    /** 没有缓存时返回 null */
    public synchronized InputStream get(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        // Touching the file marks it as recently used for trim; the result of setLastModified is
        // ignored.
        file.setLastModified(System.currentTimeMillis());
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void put(String key, byte[] data) throws IOException {
        // Data goes to a .tmp file first and is then renamed into place, so get never opens a
        // partly written entry.
        File tmp = new File(directory, fileOf(key).getName() + ".tmp");
        FileOutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(fileOf(key))) {
            tmp.delete();
            throw new IOException("cannot store " + key);
        }
        trim();
    }

    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Oldest files are deleted until the total fits. For example, with maxSize 10 MB and 12 MB
        // stored, files are removed until at most 10 MB remain. The file just written can be
        // deleted too if it alone is over the limit.
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // %032x pads to 32 hex digits, so leading zero bytes of the digest are kept in the
            // name.
            return new File(directory, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException | IOException e) {
            // If MD5 or UTF-8 is unavailable, the key's hashCode becomes the file name instead.
            return new File(directory, String.valueOf(key.hashCode()));
        }
    }
}
