/*
 * Thin front for AdRequestSender. Each public method forwards its arguments, plus the callback
 * inherited from ResponseDispatcher, to the matching sender method, so that one callback is handed
 * to every request and report. Each facade creates one sender and uses it for all of its calls.
 */
package com.ab.ads;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdData;
import com.ab.ads.entity.AdRequestInfo;
import com.ab.ads.response.ResponseDispatcher;
import com.ab.ads.net.callback.AdCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequestFacade  extends ResponseDispatcher {
    private AdRequestSender sender;
    public AdRequestFacade(AdCallback adCallback) {
        super(adCallback);
        sender = new AdRequestSender();
    }

    /**
     * This sends the config request (code 104 in the sender), passing reqGPS on as the flag for
     * the common parameters.
     */
    public void setEnabled(boolean reqGPS) {
        sender.requestConfig(super.callback, reqGPS);
    }

    public void requestRewardVideo(Object obj, List<String> list, boolean allowFeatureOpti, Map<String, Map<String, String>> map, ABAdSlot abAdSlot, AdData adData) {
        sender.requestRewardVideo(obj, list, allowFeatureOpti, map, abAdSlot, super.callback, adData);
    }

    public void requestSlotInfo(Object obj,String jsonConfig) {
        sender.requestSlotInfo(obj,jsonConfig,super.callback);
    }

    public void reportExposure(String reportUrl, AdData session, Object tag) {
        sender.reportExposure(reportUrl, session, super.callback, tag);
    }

    /**
     * offsetX and offsetY fill the sender's width and height slots. The sender turns a zero in any
     * of these six values into 8888.
     */
    public void reportUrlEvent(String url, AdData session, int clickXDL, int clickYDL, int clickXDR, int clickYDR, int offsetX, int offsetY, int type, Object tag) {
        sender.reportUrlEvent(url,  session,  clickXDL,  clickYDL,  clickXDR,  clickYDR,  offsetX,  offsetY,  type, super.callback, tag);
    }

    public void reportData(List<ABReportData> reportData,AdData session) {
        sender.reportData(reportData,session,super.callback);
    }

    public void reportAdUnion(String groupId, List<String> reqTypeList, List<String> reqAppIdList, String sdk, String sdkPlacement, List<String> sdkAppIdList, AdData session) {
        // Skipping a null or empty reqTypeList here stops the sender from calling size() on null.
        // reqAppIdList is not checked here, and the sender calls size() on it whenever reqTypeList
        // is non-empty, so callers must pass a non-null list.
        if (reqTypeList == null || reqTypeList.size() == 0){
            return;
        }
        sender.reportAdUnion(groupId, reqTypeList, reqAppIdList, sdk, sdkPlacement, sdkAppIdList, session, super.callback);
    }

    /**
     * The raw HashMap is passed on as is and becomes the parameter map, to which the sender adds
     * the common parameters.
     */
    public void requestWithParams(HashMap params) {
        sender.requestWithParams(params,super.callback);
    }
    public void reportVideoPlay(String url, String videoPlayUrlEncoded, String status, int videoSlistOid, int videoDuration, AdData session) {
        sender.reportVideoPlay(url, videoPlayUrlEncoded, status, videoSlistOid, videoDuration, session, super.callback);
    }
    public void requestFlow(AdRequestInfo reqData) {
        sender.requestFlow(reqData, super.callback);
    }
}
