/*
 * Lists a fixed set of UTC offsets as choice rows. A tap returns the chosen offset and its display
 * text to the caller and closes the screen. Back returns RESULT_CANCELED with no data. Rows never
 * show a check mark, and no device setting is read or written.
 */
package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.view.View;

import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.io.Serializable;

/**
 * 时区选择：列出 GMT-12:00 到 GMT+14:00 的时区；选中后以结果码 10 返回，"result_info" 中是
 * TimeZoneInfo（偏移按 时*100+分 打包，例如 +5:30 为 530）。
 */
public class TimeZoneActivity extends SettingListActivity {

    /** The result code the settings screens wait for (their REQUEST_CODE_TIMEZONE). */
    public static final int RESULT_TIMEZONE = 10;
    /**
     * Extra key under which the TimeZoneInfo result is returned.
     */
    public static final String RESULT_INFO = "result_info";

    /** Offsets of the time zones in use, hours*100+minutes. */
    private static final int[] OFFSETS = {-1200, -1100, -1000, -930, -900, -800, -700, -600, -500, -400, -330,
            -300, -200, -100, 0, 100, 200, 300, 330, 400, 430, 500, 530, 545, 600, 630, 700, 800, 845, 900,
            930, 1000, 1030, 1100, 1200, 1245, 1300, 1400};

    /**
     * Serializable so it can travel as an intent extra. offsetTime uses the hours*100+minutes
     * packing and content holds the text from format.
     */
    public static class TimeZoneInfo implements Serializable {
        private final int offsetTime;
        private final String content;

        public TimeZoneInfo(int offsetTime, String content) {
            this.offsetTime = offsetTime;
            this.content = content;
        }

        public int getOffsetTime() {
            return offsetTime;
        }

        public String getContent() {
            return content;
        }
    }

    /** Same text as the settings row: "GMT +8:00", "GMT -3:30", "GMT +0:00". */
    public static String format(int offset) {
        // Hours and minutes are split from the absolute value, and the sign is written separately.
        // Example: -930 gives abs 930, so 9 hours, 30 minutes and "GMT -9:30". 545 gives "GMT
        // +5:45".
        int abs = Math.abs(offset);
        // Locale.ENGLISH keeps ASCII digits whatever the device language is.
        return String.format(java.util.Locale.ENGLISH, "GMT %s%d:%02d", offset < 0 ? "-" : "+", abs / 100, abs % 100);
    }

    @Override
    protected boolean needsSession() {
        return false;
    }

    @Override
    protected void initList() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_setting_time_zone));
        for (int offset : OFFSETS) {
            // The key is the packed offset as text. Every row starts unchecked because the current
            // zone is not passed in.
            addChoice(String.valueOf(offset), format(offset), false);
        }
    }

    @Override
    public void onItemClick(View view, SettingItemInfo info, int position) {
        // Keys always come from String.valueOf in initList, so the parse cannot fail for these
        // rows.
        int offset = Integer.parseInt(info.getKey());
        Intent intent = new Intent();
        intent.putExtra(RESULT_INFO, new TimeZoneInfo(offset, format(offset)));
        // The custom result code, rather than RESULT_OK, is what callers match on.
        setResult(RESULT_TIMEZONE, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Overrides the base RESULT_OK, so the caller can tell a cancel from a choice.
        setResult(RESULT_CANCELED);
        finish();
    }
}
