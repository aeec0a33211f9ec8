package com.tencent.scanlib.util;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the QBar SDK's model location (not served): the directory the AI models would be
 * unpacked to.
 */
public class ModelUtil {
    public static String getModelDir(Context context) {
        return new File(context.getFilesDir(), "qbar").getAbsolutePath();
    }
}
