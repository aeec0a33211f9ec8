package com.dalvafen.bussiness.ad;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * A splash ad also needs the host activity's result, permission and key callbacks. onKeyDown
 * returns whether the key event was consumed.
 */
public interface ISplashAD extends IAD {

    /**
     * activity 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * activity回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * activity回调
     *
     * @param keyCode
     * @param event
     * @return
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
