/*
 * Decides whether a splash ad should be produced for a given ad page and keeps a per-day count of
 * splash ads shown. noNeedToProductSplash returns true to suppress the ad when there is no user
 * name, ads are switched off, the device list cache is empty, the page is in 9–12 within a week of
 * install, the daily cap is reached, or the last splash was under a minute ago. On API 29 and
 * above the count lives in the ad settings; below that it is kept in a text file on external
 * storage, while the last-show time is always in the ad settings. performASplashShown should run
 * after a splash displays so that the count and show time advance.
 */
package com.dalvafen.modulelogin.ad.factory;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dalvafen.bussiness.ad.ISplashAD;
import com.bravora.commonutils.cache.GlobalCache;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DeviceIdUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class SplashFactoryRule {

    private static final String SPLASH_NUM_FILE_NAME = "num.txt";

    /**
     * Returns true when the splash should be skipped and false when it may be shown; a first call
     * of the day (or a first call ever) resets the count to 0 as a side effect.
     */
    protected static boolean noNeedToProductSplash(int adPage) {
        UserCache cache = UserCache.getInstance();
        boolean result;
        if (TextUtils.isEmpty(cache.getUserName())) {
            // 未登录用户直接不展示
            result = true;
        } else if (!cache.isAdEnabled()) {
            // 用户未开启广告时，直接不展示
            result = true;
        } else if (TextUtils.isEmpty(HabitCache.getDeviceListCache())) {
            // 没有设备
            result = true;
        } else {
            long currentTime = System.currentTimeMillis();
            // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which still fits in an int before widening
            // to long.
            long oneWeek = 7 * 24 * 60 * 60 * 1000;
            if (adPage >= 9
                    && adPage <= 12
                    && currentTime - DeviceIdUtils.getAppInstallTime() < oneWeek) {
                // 安装一周内，位置9~12不展示
                result = true;
            } else {
                long lastShowTime = GlobalCache.getADSetting()
                        .getShowTimeOf(ADFactory.ADTYPE.SPLASH.getName());
                // A stored time of 0 means nothing has been shown since the last reset, so the
                // count is zeroed and the ad is allowed.
                if (lastShowTime == 0L) {
                    // 未初始化，还没展示过
                    updateTimesOfSplashShown(0);
                    result = false;
                } else {
                    boolean isSameDay = DateUtil.isTheSameDay(lastShowTime, currentTime, "GMT");
                    if (isSameDay) {
                        // 同一天，检查今天累计次数是否超过上限
                        int todayTimes = getTimesOfSplashShown();
                        int max = GlobalCache.getADSetting().getDisplayTimesOfSplash();
                        // A cap of -1 means none was supplied, so 10 is used; pages 13 and 3 skip
                        // the cap entirely, e.g. page 3 with todayTimes 25 is still allowed.
                        if (-1 == max) {
                            // 没拿到上限时默认10次，位置13和3不限制
                            if (adPage != 13
                                    && adPage != 3
                                    && todayTimes >= 10) {
                                result = true;
                            } else {
                                result = false;
                            }
                        } else if (todayTimes >= max) {
                            result = true;
                        } else {
                            result = false;
                        }
                        if (!result) {
                            long diff = currentTime - lastShowTime;
                            // Only a gap from 0 to 60,000 ms blocks the ad: last shown 30 s ago
                            // gives diff 30000 and is blocked, while a negative diff from a clock
                            // change lets it through.
                            if (diff < 0 || diff > 60 * 1000L) {
                                result = false;
                            } else {
                                // 距离上次展示开屏广告不超过1分钟，不展示
                                result = true;
                            }
                        }
                    } else {
                        // 不是同一天，重新计数
                        updateTimesOfSplashShown(0);
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Only a non-null ad that reports itself loaded is counted, so failed or pending loads do not
     * use up the daily cap.
     */
    public static void performASplashShown(ISplashAD adObject) {
        if (adObject != null && adObject.isLoaded()) {
            updateTimesOfSplashShown(null);
        }
    }

    /**
     * 同一天开屏广告展示次数
     */
    private static int getTimesOfSplashShown() {
        //Android 10以SDK_29为界，区分处理
        if (Build.VERSION.SDK_INT >= 29) {
            return GlobalCache.getADSetting()
                    .getShownTimesOf(ADFactory.ADTYPE.SPLASH.getName());
        } else {
            String readString = readFiles(SPLASH_NUM_FILE_NAME);
            int readValue;
            if (TextUtils.isEmpty(readString)) {
                // A missing, unreadable or empty file is treated as a count of 0, and "0" is
                // written so later reads find a value.
                writeFiles("0", SPLASH_NUM_FILE_NAME);
                readValue = 0;
            } else {
                readValue = Integer.parseInt(readString);
            }
            return readValue;
        }
    }

    /**
     * 同一天开屏广告展示次数及展示时间修改
     */
    private static void updateTimesOfSplashShown(Integer integer) {
        // null means a successful show: the show time is stored and the count becomes the current
        // count plus 1 (e.g. 4 becomes 5); 0 resets the show time to 0L so the next check starts a
        // new day; any other value only stores the count.
        if (integer == null) {
            // 展示成功，次数加一
            GlobalCache.getADSetting().putShowTimeOf(
                    ADFactory.ADTYPE.SPLASH.getName(), null);
            integer = getTimesOfSplashShown() + 1;
        } else if(integer == 0) {
            // 重置
            GlobalCache.getADSetting().putShowTimeOf(
                    ADFactory.ADTYPE.SPLASH.getName(), 0L);
        }

        if (Build.VERSION.SDK_INT >= 29) {
            // 保存展示次数
            GlobalCache.getADSetting().putShownTimesOf(
                    ADFactory.ADTYPE.SPLASH.getName(), integer);
        } else {
            writeFiles(integer + "", SPLASH_NUM_FILE_NAME);
        }
    }

    private static File getNumFile(String fileName) {
        File rootFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "LoadNum");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        return new File(rootFile, fileName);
    }

    /**
     * Returns only the first line of the file, or null if opening or reading throws, since
     * exceptions are swallowed.
     */
    private static String readFiles(String fileName) {
        String content = null;
        try {
            FileInputStream fis = new FileInputStream(getNumFile(fileName));
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            content = br.readLine();
            fis.close();
            br.close();
        } catch (Exception e) {
        }
        return content;
    }

    private static void writeFiles(String content, String fileName) {
        try {
            // Overwrites the whole file with the new count; any write failure is silently ignored.
            FileOutputStream fos = new FileOutputStream(getNumFile(fileName));
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
        }
    }
}
