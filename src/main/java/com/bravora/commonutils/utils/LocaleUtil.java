/*
 * Keeps one process-wide Locale. The lazily created singleton captures the default locale on first
 * use, and updateLocale replaces it, so callers see a language change only after it has been
 * reported here.
 */
package com.bravora.commonutils.utils;

import java.util.Locale;

/**
 * 当前语言设置的缓存，系统语言改变时更新
 */
public class LocaleUtil {

    private static LocaleUtil sInstance;

    private Locale mLocale;

    private LocaleUtil() {
        mLocale = Locale.getDefault();
    }

    public static synchronized LocaleUtil getInstance() {
        if (sInstance == null) {
            sInstance = new LocaleUtil();
        }
        return sInstance;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public void updateLocale(Locale locale) {
        // A null locale is ignored, so getLocale never returns null.
        if (locale != null) {
            mLocale = locale;
        }
    }
}
