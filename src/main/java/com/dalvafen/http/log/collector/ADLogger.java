/*
 * Collects one ad event as key-value fields under the "AD" source, using put inherited from
 * CommonStsLog. The show, load and error calls share one show code (1, 2 or 0), and verifySelf
 * accepts the record only once one of them has run. While no such call has run, the code stays -1.
 * The click flag and up to five device ids from the user's cached device list are written in
 * beforeGenContent, not when click is called.
 */
package com.dalvafen.http.log.collector;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.log.CommonStsLog;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.JAGson;

import java.util.ArrayList;
import java.util.List;

public class ADLogger extends CommonStsLog implements ADLogCollector {

    /**
     * Stays 0 until click() sets it to 1, and is put into the record only by beforeGenContent.
     */
    private int click = 0;

    private static final String LOG_MODULE_AD = "AD";
    private static final String AD_TYPE = "Type";
    private static final String AD_ERR = "Err";
    private static final String AD_URL = "URL";
    private static final String AD_SHOW = "Show";
    private static final String AD_SELF_SHOW = "SelfShow";
    private static final String AD_SELF_ERR = "SelfErr";
    private static final String AD_CLICK = "Click";
    private static final String AD_MEDIA_URL = "MediaURL";
    private static final String AD_ID = "AdId";
    private static final String AD_EX_DUR = "ExDur";
    private static final String AD_SRC = "Src";
    private static final String AD_AREA = "Area";
    private static final String AD_IDS = "IDs";
    private static final String AD_POSITION = "Position";
    /**
     * Stores the constructor id under the Position key, the same key setPosition writes.
     */
    public ADLogger(int id) {
        put(AD_POSITION, id);
    }

    @Override
    protected boolean verifySelf() {
        // Rejects the record while no show, load or error call has set a show code.
        if (show == -1) return false;
        return true;
    }

    @Override
    protected void beforeGenContent() {
        put(AD_CLICK, click);
        // Reads the cached device list for the current user name as a JSON string.
        String devListStr = HabitCache.getDeviceListCache(UserCache.getInstance().getUserName());
        if(!TextUtils.isEmpty(devListStr)){
            List<DeviceInfo> deviceList = JAGson.getInstance().fromJson(devListStr,  new TypeToken<List<DeviceInfo>>(){}.getType());
            List<String> eseeIds = new ArrayList<>();
            // Caps the ids at five: a list of 8 devices gives the first 5, and a list of 3 gives
            // all 3.
            for (int i=0; i<Math.min(5, deviceList.size()); i++) {
                eseeIds.add(deviceList.get(i).getEseeid());
            }
            String eseeStr = JAGson.getInstance().toJson(eseeIds);
            put(AD_IDS, eseeStr);
        }
        else {
            // With no cached list, IDs is still written, as an empty JSON array.
            put(AD_IDS, "[]");
        }
    }

    /**
     * -1 means no outcome yet. error sets 0, show sets 1 and load sets 2, and the latest of these
     * calls decides the value.
     */
    private int show = -1;

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public void type(int type) {
        put(AD_TYPE, type);
    }

    @Override
    public void error(boolean self, String msg) {
        show = 0;
        // self picks the key, SelfShow when true and Show otherwise, and the error text below is
        // split the same way.
        put(self ? AD_SELF_SHOW : AD_SHOW, show);
        if (msg != null) {
            put(self ? AD_SELF_ERR : AD_ERR, msg);
        }
    }

    @Override
    public void mediaUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            put(AD_MEDIA_URL, url);
        }
    }

    @Override
    public void skipUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Derives Type from the URL: "cloudstore" gives 1, "iotstore" gives 2, anything else
            // gives 0. Because the checks run in that order, a URL containing both gives 1. An
            // empty URL sets neither Type nor URL.
            if (url.contains("cloudstore")) {
                type(1);
            } else if (url.contains("iotstore")) {
                type(2);
            } else {
                type(0);
            }
            put(AD_URL, url);
        }
    }

    @Override
    public void show(boolean self) {
        show = 1;
        put(self ? AD_SELF_SHOW : AD_SHOW, show);
    }

    @Override
    public void load(boolean self) {
        show = 2;
        put(self ? AD_SELF_SHOW : AD_SHOW, show);
    }

    @Override
    public void click() {
        this.click = 1;
    }

    @Override
    public void adId(String adId) {
        put(AD_ID, adId);
    }

    @Override
    public void ExDur(int dur) {
        put(AD_EX_DUR, dur);
    }

    @Override
    public void AdSource(int adSource) {
        put(AD_SRC, adSource);
    }

    @Override
    public void Area(int adArea) {
        put(AD_AREA, adArea);
    }

    @Override
    public void IDS(String numbers) {
        put(AD_IDS, numbers);
    }

    @Override
    public void setPosition(int position) {
        put(AD_POSITION, position);
    }

    @Override
    public String getSource() {
        return LOG_MODULE_AD;
    }
}
