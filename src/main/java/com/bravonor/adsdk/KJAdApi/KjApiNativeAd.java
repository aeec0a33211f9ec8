/*
 * Requests native ads from the KJ API and turns the reply into NativeElementData2 items. loadAd
 * encodes a request and posts it, and this object receives the type-13 reply through ReqCallBack.
 * The reply is decoded, parsed with Gson and routed through kjApiListener. Success yields up to
 * numAd items handed to listener.reqSuccess; errors and timeouts go to loadAdFail. Each item's
 * show and click callbacks point the shared nativeElementData2 field at that item before the
 * reporting handlers read its uuid. Clicks then fire notice URLs and either start a download or
 * open AppActivity.
 */
package com.bravonor.adsdk.KJAdApi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.bravonor.adsdk.Interface.KjApiListener;
import com.bravonor.adsdk.Interface.KjApiNativeListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.Utils.NoticeSender;
import com.bravonor.adsdk.Utils.DataCodec;
import com.bravonor.adsdk.Utils.AdRequestBuilder;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.api.ApiRequest;
import com.bravonor.adsdk.bean.AdKjApiData;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.NativeElementData2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 原生广告
 */
public class KjApiNativeAd implements ReqCallBack<String> {

    private NativeAdListener2 listener;
    private NativeListener nativeListener;
    private String action, adZoneId, unionZoneId, source;
    private Activity mActivity;
    /**
     * Upper bound on how many returned ads become items.
     */
    private int numAd;
    private List<AdKjApiData.AdKjApiItemData> mList;
    /**
     * The ad item from the most recent click or show, cast from the callback argument.
     */
    private AdKjApiData.AdKjApiItemData adKjApiItemData;
    private AdKjApiData adKjApiData;
    /**
     * Rebound by each item's callbacks to that item, so reports carry the uuid of the item that
     * fired.
     */
    private NativeElementData2 nativeElementData2;


    public KjApiNativeAd(Activity mActivity, NativeAdListener2 listener, NativeListener nativeListener,
                         String adZoneId, String unionZoneId, String source, int numAd) {
        this.action = "apiAd";
        this.mActivity = mActivity;
        this.listener = listener;
        this.nativeListener = nativeListener;
        this.adZoneId = adZoneId;
        this.unionZoneId = unionZoneId;
        this.source = source;
        this.numAd = numAd;
        loadAd();
    }

    private void loadAd() {
        String content = DataCodec.encode(AdRequestBuilder.buildRequest(mActivity, action, adZoneId, unionZoneId));
        ApiRequest.postParamsType13(mActivity, content, this);
    }

    @Override
    public void onReqFailed(int i, String s) {
        // Only request type 13 is handled; a failure of this type is treated as a timeout and
        // reported with code "500".
        if (i == 13) {
            kjApiListener.onAdTimeoutApi(s);
        }
    }

    @Override
    public void onReqSuccess(int i, String s) {
        if (i == 13) {
            // A Gson parse failure leaves data null, which is reported below as code "0".
            String strCodec = DataCodec.decode(s);
            Gson mGson = new Gson();
            AdKjApiData data;
            try {
                data = mGson.fromJson(strCodec, AdKjApiData.class);
            } catch (JsonParseException e) {
                data = null;
            }
            if (data != null) {
                // Only code "200" counts as success. Otherwise a missing code becomes "0" and a
                // missing message gets a default text.
                if ("200".equals(data.getCode())) {
                    kjApiListener.onAdLoadSucessApi(data);
                } else {
                    String code = "0";
                    if (data.getCode() != null) {
                        code = data.getCode();
                    }
                    String msg = "未知错误";
                    if (data.getMsg() != null) {
                        msg = data.getMsg();
                    }
                    kjApiListener.onAdErrorApi(code, msg);
                }
            } else {
                kjApiListener.onAdErrorApi("0", "返回的数据Gson解析出错");
            }
        }
    }

    /**
     * A field initializer runs before the constructor body, so this listener exists before loadAd
     * sends the request.
     */
    public KjApiListener kjApiListener = new KjApiListener() {
        @Override
        public void onAdTimeoutApi(String msg) {
            loadAdFail("500", msg);
        }

        @Override
        public void onAdErrorApi(String code, String msg) {
            loadAdFail(code, msg);
        }

        @Override
        public void onAdLoadSucessApi(AdKjApiData adKjApiData) {
            KjApiNativeAd.this.adKjApiData = adKjApiData;
            List<AdKjApiData.AdKjApiItemData> adms = adKjApiData.getAdms();
            if (adms != null && adms.size() > 0) {
                List<NativeElementData2> list = new ArrayList<>();
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                }
                // With 5 ads returned and numAd 3, only items 0 to 2 are used; with numAd 8, all 5
                // are used.
                if (numAd < adms.size()) {
                    mList = adms.subList(0, numAd);
                } else {
                    mList = adms;
                }
                for (int i = 0; i < mList.size(); i++) {
                    // A random UUID without dashes (32 hex characters) tags the item in show and
                    // click reports.
                    String native_uuid = UUID.randomUUID().toString().replaceAll("-", "");
                    AdKjApiData.AdKjApiItemData adKjApi = mList.get(i);
                    // Null entries are skipped, so the list passed to reqSuccess can be shorter
                    // than mList.
                    if (adKjApi != null) {
                        nativeElementData2 = new NativeElementData2(mActivity, adKjApi, source);
                        nativeElementData2.setNative_uuid(native_uuid);
                        // The item is captured in a final local so each callback restores its own
                        // item into the shared field, not the last one built.
                        final NativeElementData2 element = nativeElementData2;
                        nativeElementData2.setOnKjApiNativeListener(new KjApiNativeListener() {

                            @Override
                            public void onClickKjApiListener(Object o) {
                                nativeElementData2 = element;
                                kjApiListener.onAdClickApi(o);
                            }

                            @Override
                            public void onShowKjApiListener(Object o) {
                                nativeElementData2 = element;
                                kjApiListener.onAdShowApi(null, o);
                            }
                        });
                        list.add(nativeElementData2);
                    }
                }
                listener.reqSuccess(list);
            } else {
                // A missing or empty ad list is reported with an empty code.
                loadAdFail("", "暂无广告数据");
            }
        }

        @Override
        public void onAdClickApi(Object obj) {
            listener.onADClicked();
            // The uuid comes from the item whose click callback has just set nativeElementData2.
            nativeListener.click(source, 0, "", "", unionZoneId, "xxl",
                    nativeElementData2.getNative_uuid());
            adKjApiItemData = (AdKjApiData.AdKjApiItemData) obj;

            // Click notices are sent only when the array has entries. When isClickDefine is "1",
            // each URL first passes through formatClickUrl.
            if (adKjApiItemData.getClickNoticeUrls() != null && adKjApiItemData.getClickNoticeUrls().length > 0) {
                if ("1".equals(adKjApiItemData.getIsClickDefine())) {
                    String[] itemurls = new String[adKjApiItemData.getClickNoticeUrls().length];
                    for (int i = 0; i < adKjApiItemData.getClickNoticeUrls().length; i++) {
                        itemurls[i] = AdRequestBuilder.formatClickUrl(adKjApiItemData.getClickNoticeUrls()[i]);
                    }
                    NoticeSender.sendUrls(mActivity, itemurls, 14);
                } else {
                    NoticeSender.sendUrls(mActivity, adKjApiItemData.getClickNoticeUrls(), 14);
                }
            }

            // When isDownApp is "1", the click URL is downloaded, with targetPack used as the name
            // if appName is empty. Any other value opens the click URL in AppActivity.
            if ("1".equals(adKjApiItemData.getIsDownApp())) {
                String appName = adKjApiItemData.getAppName();
                if (TextUtils.isEmpty(adKjApiItemData.getAppName())) {
                    appName = adKjApiItemData.getTargetPack();
                }
                // The file id is derived from the id of the response most recently loaded, not
                // from the clicked item.
                FileInfo fileInfo = new FileInfo(AdRequestBuilder.formatCrid(adKjApiData.getId()),
                        adKjApiItemData.getClickUrl(), appName, 0, 0, adKjApiItemData.getTargetPack());
                fileInfo.setAdKjApiItemData(adKjApiItemData);
                download.down(mActivity, fileInfo);
            } else {
                Intent intent = new Intent(mActivity, AppActivity.class);
                intent.putExtra("bravonor_adUrl", adKjApiItemData.getClickUrl());
                intent.putExtra("bravonor_adTitle", adKjApiItemData.getAdName());
                // NEW_TASK is added so startActivity also works from a context outside an activity
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            }
        }

        @Override
        public void onAdShowApi(ViewGroup viewGroup, Object o) {
            listener.onADExposed();
            nativeListener.show(source, 0, "", "", unionZoneId, "xxl",
                    nativeElementData2.getNative_uuid());
            adKjApiItemData = (AdKjApiData.AdKjApiItemData) o;
            // Show notices are sent whenever the array is non-null, even if it is empty.
            if (adKjApiItemData.getCallbackNoticeUrls() != null) {
                NoticeSender.sendUrls(mActivity, adKjApiItemData.getCallbackNoticeUrls(), 14);
            }
        }
    };

    /**
     * Every failure path notifies both the host listener and the reporting listener.
     */
    private void loadAdFail(String code, String msg) {
        listener.reqError(msg);
        nativeListener.error(source, msg, unionZoneId, code);
    }
}
