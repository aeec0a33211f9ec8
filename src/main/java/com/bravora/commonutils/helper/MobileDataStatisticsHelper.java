/*
 * Accumulates this app's mobile traffic into per-session, daily, monthly and total counters kept
 * by SettingSharePreferencesManager. Each call adds how far the app's byte count has grown since
 * the stored baseline.
 */
package com.bravora.commonutils.helper;

import android.content.Context;
import android.net.TrafficStats;

import java.util.Calendar;

/**
 * 移动网络流量统计：记录本应用使用移动网络期间的流量，按本次、当天、当月、累计保存
 * （SettingSharePreferencesManager 的 DATA_STATISTICS 文件）。
 */
public class MobileDataStatisticsHelper {

    /**
     * 记一次流量：取本应用当前累计流量与上次记录的差值，加到各项统计中；
     * 日期或月份变了先把对应的统计清零。
     */
    public static void noteOnceValue(Context context) {
        SettingSharePreferencesManager manager =
                new SettingSharePreferencesManager(context, SettingSharePreferencesManager.DATA_STATISTICS);
        int uid = context.getApplicationInfo().uid;
        // Received and sent bytes are summed, and negative values from TrafficStats are counted as
        // 0.
        long current = Math.max(TrafficStats.getUidRxBytes(uid), 0) + Math.max(TrafficStats.getUidTxBytes(uid), 0);

        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        int thisMonth = calendar.get(Calendar.MONTH) + 1;
        // Calendar.MONTH is 0-based, hence the +1. A month change is handled first; the day is
        // compared only within the same month.
        if (manager.getNoteMonth() != thisMonth) {
            manager.clearStatisticsDataOfMonth(today, thisMonth);
        } else if (manager.getNoteDay() != today) {
            manager.clearStatisticsDataOfDay(today);
        }

        long init = manager.getInitValue();
        // 第一次记录或系统计数已重置（重启）时，只记下基准值
        long delta = init <= 0 || current < init ? 0 : current - init;
        // With baseline 1000 and current 1500, a delta of 500 is added to all four counters. A
        // current of 200 after a reboot gives 0. In either case current is passed as the new
        // baseline.
        manager.noteOnceStatisticsData(manager.getThisTimeData() + delta, manager.getDayData() + delta,
                manager.getMonthData() + delta, manager.getTotalData() + delta, current);
    }
}
