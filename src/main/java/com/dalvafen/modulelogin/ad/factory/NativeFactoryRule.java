package com.dalvafen.modulelogin.ad.factory;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dalvafen.bussiness.ad.IAD;
import com.bravora.commonutils.cache.GlobalCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.DateUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * Decides whether a native ad may be fetched and counts native ads shown per GMT day. The count is
 * stored as in the interstitial rule: in GlobalCache from API 29, and below that in a text file in
 * the LoadNum folder on external storage. Unlike interstitials, it does not check login or app
 * launches, and its daily limit is larger and waived for platforms 13 and 3. performNativeShown
 * advances the count after a loaded ad is shown.
 */
public class NativeFactoryRule {

    protected static boolean noNeedToProductNative(int platform) {
        if (!UserCache.getInstance().isAdEnabled()) {
            return true;
        }

        String typeOfNative = ADFactory.ADTYPE.NATIVE.getName();
        long showTime = GlobalCache.getADSetting().getShowTimeOf(typeOfNative);
        // 第一次去广告平台获取广告
        if (showTime == 0) {
            updateTimesOfNativeShown(0);
            return false;
        }

        long newShowTime = System.currentTimeMillis();
        if (DateUtil.isTheSameDay(showTime, newShowTime, "GMT")) {
            // 平台13和3不受次数限制
            if (platform != 13 && platform != 3) {
                // 一天超过3次不获取
                if (getTimesOfNativeShown() > 3) {
                    return true;
                }
            }

            // 距上次展示不足1分钟，不再去广告平台获取广告
            long duration = newShowTime - showTime;
            // The one-minute gap applies to every platform, including 13 and 3.
            if (duration >= 0 && duration <= 60 * 1000) {
                return true;
            }
        } else {
            // 一天切换时，计数应回到0
            updateTimesOfNativeShown(0);
        }

        return false;
    }

    /**
     * Only an ad that reports loaded is counted; the null argument also updates the stored show
     * time.
     */
    public static void performNativeShown(IAD ad) {
        if (ad != null && ad.isLoaded()) {
            updateTimesOfNativeShown(null);
        }
    }

    /**
     * Below API 29, an empty or missing file is seeded with "0" and read as 0.
     */
    private static int getTimesOfNativeShown() {
        int times = 0;
        if (Build.VERSION.SDK_INT >= 29) {
            times = GlobalCache.getADSetting().getShownTimesOf(ADFactory.ADTYPE.NATIVE.getName());
        } else {
            String numStr = readFiles("native_num.txt");
            if (TextUtils.isEmpty(numStr)) {
                writeFiles("0", "native_num.txt");
            } else {
                times = Integer.parseInt(numStr);
            }
        }

        return times;
    }

    /**
     * Same contract as the interstitial version: null adds one to the count, 0 resets count and
     * show time, and other values set only the count.
     */
    private static void updateTimesOfNativeShown(Integer times) {
        if (times == null) {
            GlobalCache.getADSetting().putShowTimeOf(ADFactory.ADTYPE.NATIVE.getName(), null);
            times = getTimesOfNativeShown() + 1;
        } else if (times == 0) {
            GlobalCache.getADSetting().putShowTimeOf(ADFactory.ADTYPE.NATIVE.getName(), 0L);
        }

        if (Build.VERSION.SDK_INT >= 29) {
            GlobalCache.getADSetting().putShownTimesOf(ADFactory.ADTYPE.NATIVE.getName(), times);
        } else {
            writeFiles(times + "", "native_num.txt");
        }
    }

    private static File getNumFile(String fileName) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = new File(path, "LoadNum");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);

        return file;
    }

    /**
     * Returns the file's first line, or null on any exception.
     */
    private static String readFiles(String fileName) {
        String fileContent = null;

        try {
            FileInputStream inputstream = new FileInputStream(getNumFile(fileName));
            BufferedReader buffreader = new BufferedReader(new InputStreamReader(inputstream));
            fileContent = buffreader.readLine();

            inputstream.close();
            buffreader.close();
        } catch (Exception e) {
        }

        return fileContent;
    }

    /**
     * Replaces the file's contents; write errors are ignored.
     */
    private static void writeFiles(String str, String fileName) {
        String fileContent = str;

        try {
            FileOutputStream fout = new FileOutputStream(getNumFile(fileName));
            byte[] bytes = fileContent.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
        }
    }

}
