/*
 * Click and exposure callbacks that each native ad element fires.
 */
package com.bravonor.adsdk.PTAd;

public interface PengTaiNativeResponse {


    //点击
    void onADClicktrackers();

    //展示
    void onADImptrackers();

}
