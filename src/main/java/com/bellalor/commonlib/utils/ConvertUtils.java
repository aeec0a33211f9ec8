/*
 * Converts dp to pixels through DensityUtils, using the context from Utils.getContext.
 */
package com.bellalor.commonlib.utils;

/**
 * 单位转换
 */
public class ConvertUtils {
    public static int dp2px(float dpValue) {
        return DensityUtils.dip2px(Utils.getContext(), dpValue);
    }
}
