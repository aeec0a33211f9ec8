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
 * Decides whether an interstitial ad may be produced and keeps the per-day count of interstitials
 * shown. The count lives in GlobalCache on API 29 and above, and below that in a one-line text
 * file under external storage; the last show time lives in GlobalCache either way.
 * performInterstitialShown has to be called after a loaded ad is shown, since that call is what
 * advances the count the decision reads.
 */
public class InterstitialFactoryRule {

    // 判断是否无需产出插屏广告
    protected static boolean noNeedToProductInterstitial() {
        UserCache instance = UserCache.getInstance();
        // 广告未开启
        if (!instance.isAdEnabled()) {
            return true;
        }

        // 未登录不产出
        if (TextUtils.isEmpty(instance.getUserName())) {
            return true;
        }

        // 进入APP的次数不大于1时不产出
        if (GlobalCache.getADSetting().getEnterAppTimes() <= 1) {
            return true;
        }

        String typeOfInterstitial = ADFactory.ADTYPE.INTERSTITIAL.getName();
        long showTime = GlobalCache.getADSetting().getShowTimeOf(typeOfInterstitial);
        // A stored show time of 0 means none has been recorded since the last reset, so the count
        // is zeroed and an ad is allowed.
        if (showTime == 0) {
            updateTimesOfInterstitialShown(0);
            return false;
        }

        long newShowTime = System.currentTimeMillis();
        // Within the same GMT day, one recorded show blocks further interstitials; with none yet,
        // a request within 60 seconds of the stored time is still blocked. On a new day the count
        // is reset and production is allowed.
        if (DateUtil.isTheSameDay(showTime, newShowTime, "GMT")) {
            if (getTimesOfInterstitialShown() >= 1) {
                return true;
            } else {
                long duration = newShowTime - showTime;
                if (duration >= 0 && duration <= 60 * 1000) {
                    return true;
                }
            }
        } else {
            updateTimesOfInterstitialShown(0);
        }

        return false;
    }

    /**
     * Counts a show only for an ad that reports loaded; null or unloaded ads leave the count
     * alone.
     */
    public static void performInterstitialShown(IAD ad) {
        if (ad != null && ad.isLoaded()) {
            updateTimesOfInterstitialShown(null);
        }
    }

    /**
     * Below API 29, a missing or empty file is created holding "0" and the count is read as 0.
     */
    private static int getTimesOfInterstitialShown() {
        int times = 0;
        if (Build.VERSION.SDK_INT >= 29) {
            times = GlobalCache.getADSetting().getShownTimesOf(ADFactory.ADTYPE.INTERSTITIAL.getName());
        } else {
            String numStr = readFiles("interstitial_num.txt");
            if (TextUtils.isEmpty(numStr)) {
                writeFiles("0", "interstitial_num.txt");
            } else {
                times = Integer.parseInt(numStr);
            }
        }

        return times;
    }

    /**
     * null means one more show: the show time is updated by passing null, and the count becomes
     * the stored count plus 1, e.g. 0 to 1. 0 resets both the show time to 0L and the count to 0;
     * any other value is stored as the count only.
     */
    private static void updateTimesOfInterstitialShown(Integer times) {
        if (times == null) {
            GlobalCache.getADSetting().putShowTimeOf(ADFactory.ADTYPE.INTERSTITIAL.getName(), null);
            times = getTimesOfInterstitialShown() + 1;
        } else if (times == 0) {
            GlobalCache.getADSetting().putShowTimeOf(ADFactory.ADTYPE.INTERSTITIAL.getName(), 0L);
        }

        if (Build.VERSION.SDK_INT >= 29) {
            GlobalCache.getADSetting().putShownTimesOf(ADFactory.ADTYPE.INTERSTITIAL.getName(), times);
        } else {
            writeFiles(times + "", "interstitial_num.txt");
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
     * Reads only the first line; any exception, such as a missing file, yields null.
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
     * Overwrites the whole file with the string; failures are ignored.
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
