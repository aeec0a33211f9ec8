/*
 * Reads a device's hotspot record from a file in the cache directory and keeps the parsed result
 * in memory. The file is specific to both the user and the device. isEnable loads the record
 * lazily through refresh on its first call. refresh rereads the file every time it is called, and
 * clear deletes the file. Both leave mLoaded true, so later isEnable calls trust the in-memory
 * value instead of reading the file again.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.text.TextUtils;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.dalvafen.modulelist.absInterface.ApAPI;
import com.dalvafen.modulelist.pojo.list.ApInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备热点信息：添加设备时写在缓存目录 tmp/ 下，文件名为 MD5("AP" + 用户名 + 设备 id)。
 */
public class ApHelper implements ApAPI {

    private final DeviceWrapper mWrapper;
    private ApInfo mApInfo;
    private boolean mLoaded;

    public ApHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    private File cacheFile() {
        // The name encodes "AP" plus the current user name plus the device UID, so another user
        // signed in on the same phone maps to a different file.
        String name = EncryptionUtil.encode(("AP" + UserCache.getInstance().getUserName() + mWrapper.getUID()).getBytes());
        return new File(FileUtil.getCacheDir("tmp/" + name));
    }

    @Override
    public boolean isEnable() {
        if (!mLoaded) {
            refresh();
        }
        return mApInfo != null;
    }

    @Override
    public void refresh() {
        // Set before any early return, so a missing or unreadable file still counts as loaded and
        // isEnable does not retry.
        mLoaded = true;
        mApInfo = null;
        File file = cacheFile();
        if (!file.isFile()) {
            return;
        }
        StringBuilder json = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
            ApInfo info = JAGson.getInstance().fromJson(json.toString(), ApInfo.class);
            // A record without an SSID is treated the same as no record.
            if (info != null && !TextUtils.isEmpty(info.getSsid())) {
                mApInfo = info;
            }
        } catch (IOException | RuntimeException e) {
            mApInfo = null;
        }
    }

    @Override
    public void clear() {
        File file = cacheFile();
        if (file.exists()) {
            file.delete();
        }
        mApInfo = null;
        mLoaded = true;
    }
}
