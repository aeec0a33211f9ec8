/*
 * Reports whether the current resource configuration's language is Chinese, in any regional
 * variant.
 */
package com.bravora.commonutils.utils;

import android.content.Context;

/**
 * 界面语言判断
 */
public class LanguageUtil {

    /**
     * 界面语言是否为中文
     */
    public static boolean isZh(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
