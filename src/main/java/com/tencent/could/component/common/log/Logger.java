/*
 * Builds a FileLogger from context and config, and logs info calls at DEBUG priority and error
 * calls at ERROR. With a config level of INFO (4), info calls (DEBUG, 3) are therefore dropped.
 */
package com.tencent.could.component.common.log;

import android.content.Context;
import android.util.Log;

public class Logger {
    private FileLogger delegate;

    /**
     * 创建默认日志实现类
     *
     * @param context 上下文
     * @param config  配置日志启动配置
     */
    public Logger(Context context, LogConfig config) {
        this.delegate = new FileLogger(context, config);
    }


    public void info(String tag, String msg) {
        if (delegate != null) {
            delegate.log(Log.DEBUG, tag, msg);
        }
    }

    public void error(String tag, String msg) {
        if (delegate != null) {
            delegate.log(Log.ERROR, tag, msg);
        }
    }


}
