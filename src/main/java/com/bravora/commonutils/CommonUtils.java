/*
 * Keeps the application Context in a static field. initialize stores the context first and then
 * sets up the locale, ODM and timeout helpers, so getContext returns null until initialize has
 * run.
 */
package com.bravora.commonutils;

import android.content.Context;

import com.bravora.commonutils.odm.ODMUtil;
import com.bravora.commonutils.utils.LocaleUtil;
import com.bravora.commonutils.utils.TimeoutManager;

public class CommonUtils {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;

        LocaleUtil.getInstance();
        ODMUtil.initODM(context);
        TimeoutManager.initialize();
    }


    public static Context getContext() {
        return sContext;
    }


}
