/*
 * Returns an identifier for this installation. It looks first in shared preferences, then in a
 * file under external storage, and generates a random UUID only when neither holds one. Whatever
 * value is found or created is written back to preferences, so later calls never touch storage.
 * When storage is unavailable, a toast is shown and the preference value is returned unchanged.
 * saveUuidToSD never overwrites an existing file, and readUuidFromFile reads the whole file as
 * text.
 */
package com.bellalor.commonlib.utils;

import android.text.TextUtils;

import com.ByteStringDecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class UuidUtils {

    public static String init() {
        SdcardUtils sdcardUtils = new SdcardUtils();
        String uuid = SharePreferUtil.getString(ByteStringDecoder.decode(new byte[] {}, ""));
        // TextUtils.isEmpty treats null and "" the same way, so both lead to the storage lookup.
        if (TextUtils.isEmpty(uuid)) {
            if (SdcardUtils.existSdcard()) {
                String FOLDER = ByteStringDecoder.decode(new byte[] {}, "");
                File folder = new File(sdcardUtils.getSDPATH() + FOLDER);
                File file = new File(folder, ByteStringDecoder.decode(new byte[] {}, ""));
                // The identifier is read back only when both the folder and the file exist. If
                // only the folder exists, a new UUID is generated and saved.
                if (sdcardUtils.isFileExist(FOLDER) && file.exists()) {
                    // 文件存在时，取出用户的唯一识别码
                    uuid = readUuidFromFile(sdcardUtils, FOLDER);

                } else {
                    sdcardUtils.creatSDDir(FOLDER);
                    // 取一个用户的唯一识别码，并保存到SD卡
                    uuid = UUID.randomUUID().toString();
                    saveUuidToSD(sdcardUtils, FOLDER, uuid);
                }
                // The identifier is cached in preferences, whether it was read back or newly
                // generated.
                SharePreferUtil.putString(ByteStringDecoder.decode(new byte[] {}, ""), uuid);
            } else {
                ToastUtils.getInstance().show(ByteStringDecoder.decode(new byte[] {}, ""));
                // No identifier is generated here, so the next call checks storage again.
                return uuid;
            }
        }

        return uuid;
    }

    /**
     * 保存用户的uuid至SD卡
     */
    private static void saveUuidToSD(SdcardUtils sdcardUtils, String FOLDER,
                                     String binding) {
        File data = new File(sdcardUtils.getSDPATH() + FOLDER,
                ByteStringDecoder.decode(new byte[] {}, ""));
        // An existing file is kept unchanged, so the stored identifier is written only once.
        if (!data.exists()) {
            OutputStreamWriter writer;
            try {
                // The charset name comes from a decoded string; an unsupported name raises
                // UnsupportedEncodingException, which is caught below.
                writer = new OutputStreamWriter(
                        new FileOutputStream(data),
                        ByteStringDecoder.decode(new byte[] {}, ""));
                try {
                    writer.write(binding);// 将binding写入文件
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    LogUtils.w(ByteStringDecoder.decode(new byte[] {}, ""),e.getMessage(),true);
                }
            } catch (UnsupportedEncodingException e) {
                LogUtils.w(ByteStringDecoder.decode(new byte[] {}, ""),e.getMessage(),true);
            } catch (FileNotFoundException e) {
                LogUtils.w(ByteStringDecoder.decode(new byte[] {}, ""),e.getMessage(),true);
            }
        }
    }

    private static String readUuidFromFile(SdcardUtils sdcardUtils,
                                           String FOLDER) {
        File folder = new File(sdcardUtils.getSDPATH() + FOLDER);
        File file = new File(folder, ByteStringDecoder.decode(new byte[] {}, ""));
        try {
            FileReader reader = new FileReader(file);
            StringBuilder uuid = new StringBuilder();
            char[] chs = new char[100];
            while (true) {
                int len = 0;
                // Reads up to 100 characters per pass, so a 36-character UUID arrives in one read,
                // and the next read returns -1 and ends the loop.
                len = reader.read(chs);
                if (len > 0) {
                    uuid.append(chs, 0, len);
                } else {
                    return uuid.toString();
                }
            }
        } catch (FileNotFoundException e) {
            LogUtils.w(ByteStringDecoder.decode(new byte[] {}, ""),e.getMessage(),true);
            // A missing file yields null rather than an empty string.
            return null;
        } catch (IOException e) {
            LogUtils.w(ByteStringDecoder.decode(new byte[] {}, ""),e.getMessage(),true);
            return null;
        }
    }

}
