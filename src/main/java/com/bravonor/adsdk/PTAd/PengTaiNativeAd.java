/*
 * Requests native ads for one zone as soon as it is constructed and hands the parsed results to
 * the two listeners. loadAd builds and encodes a request and posts it with this object as the
 * callback, so the reply arrives in onReqSuccess or onReqFailed; only request type 11 is handled
 * in either, and any other type is ignored. A successful reply is decoded, parsed with Gson and
 * cut to at most numAd bids. Each bid whose adm parses becomes a NativeElementData2 with a fresh
 * uuid and a PengTaiNativeResponse whose click and exposure methods notify both listeners and post
 * tracker URLs through reportActionPt.
 */
package com.bravonor.adsdk.PTAd;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.AdRequestBuilder;
import com.bravonor.adsdk.Utils.DataCodec;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.api.ApiRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PengTaiNativeAd implements ReqCallBack{


    /**
     * Bids kept from the latest successful reply, at most numAd of them; each reply replaces this
     * reference.
     */
    private List<PengTaiNativeBidBean> mList;
    private Activity mActivity;
    private NativeAdListener2 listener;                         //广告请求结果回调
    private String adZoneId;
    private String appId;
    private NativeListener nativeListener;                      //展示与点击回调
    private String unionZoneId;
    /**
     * Upper bound on how many ads are delivered; it must not be negative, since subList(0, numAd)
     * would then throw.
     */
    private int numAd;

    /**
     * Fixed action name passed to AdRequestBuilder.buildRequest for every request.
     */
    private String action = "cptadm";

    /**
     * The fields are assigned before loadAd because the request reads adZoneId, appId and
     * unionZoneId, so building the object is enough to start the request.
     */
    public PengTaiNativeAd(Activity activity, NativeAdListener2 listener2, NativeListener nativeListener, String adZoneId, String appId, String union, int numAd){
        this.mActivity = activity;
        this.listener = listener2;
        this.nativeListener = nativeListener;
        this.appId = appId;
        this.adZoneId = adZoneId;
        this.unionZoneId = union;
        this.numAd = numAd;
        loadAd();
    }


    private void loadAd(){
        // The request is encoded with DataCodec.encode here, and onReqSuccess decodes the reply
        // with DataCodec.decode before parsing it.
        ApiRequest.postParamsType11(mActivity, DataCodec.encode(AdRequestBuilder.buildRequest(mActivity, action, adZoneId, appId, unionZoneId)),this);
    }




    @Override
    public void onReqSuccess(int reqType, Object response) {
        // status stays "0" whenever the reply carries no code, and msg falls back to a default
        // text.
        String responseString = "", msg = "", status = "0";

        if (reqType == 11) {
            responseString = DataCodec.decode(response.toString());
            PengTaiNativeResponseBean nativeResponseBean;
            Gson gson = new Gson();
            // When parsing yields null, none of the branches below run and neither listener is
            // called.
            nativeResponseBean = gson.fromJson(responseString, PengTaiNativeResponseBean.class);

            if (nativeResponseBean != null){
                // Only the code "200" counts as success; calling equals on the literal sends a
                // null code to the error branch instead of throwing.
                if ("200".equals(nativeResponseBean.getCode())){
                    List<PengTaiNativeBidBean> mBidBeanList = nativeResponseBean.getBid();
                    if (mBidBeanList != null){
                        List<NativeAdResponse2> listAds = new ArrayList<>();
                        if (mList != null && mList.size() > 0){
                            mList.clear();
                        }
                        // For example, numAd 3 with 5 bids keeps the first 3 as a view of the
                        // parsed list, while numAd 5 with 2 bids keeps both.
                        if (numAd < mBidBeanList.size()){
                            mList = mBidBeanList.subList(0, numAd);
                        }else {
                            mList = mBidBeanList;
                        }




                        for (int i = 0; i < mList.size(); i++) {

                            // A 32-character id with the hyphens removed; the same value goes to
                            // both click and show so the two reports for one ad can be matched.
                            final String uuid = UUID.randomUUID().toString().replaceAll("-","");

                            final PengTaiNativeBidBean bidBean = mList.get(i);

                            // Null bids, and bids whose adm is empty or parses to null, are
                            // skipped, so listAds can be shorter than mList.
                            if (bidBean == null)continue;
                            // getAdmBean parses the adm JSON on every call, so it is read once
                            // here and the result is captured by the callback below.
                            final PengTaiNativeAdmBean admBean = bidBean.getAdmBean();

                            if (admBean == null)continue;

                            final NativeElementData2 nativeElementData2 = new NativeElementData2(mActivity, bidBean, "pt");

                            nativeElementData2.setNative_uuid(uuid);

                            // The anonymous callback captures this bid, its adm bean and its
                            // element, so each ad reports with its own crid and uuid.
                            nativeElementData2.setPengTaiNativeResponse(new PengTaiNativeResponse() {
                                @Override
                                public void onADClicktrackers() {
                                    // 点击上报
                                    listener.onADClicked();
                                    // Reports the click with the tag "pt", the crid after
                                    // formatCrid, the union zone, "xxl" and this ad's uuid; two
                                    // slots are passed as empty strings.
                                    nativeListener.click("pt", AdRequestBuilder.formatCrid(bidBean.getCrid())
                                            , "", "", unionZoneId, "xxl", nativeElementData2.getNative_uuid());

                                    // Without a link, a click sends no tracker URLs and starts no
                                    // download.
                                    if (admBean.getLink() != null){
                                        if (admBean.getLink().getClicktrackers() != null && admBean.getLink().getClicktrackers().size() > 0){
                                            //点击url 上报
                                            reportActionPt(admBean.getLink().getClicktrackers());
                                        }
                                        // A non-empty fallback starts a download: FileInfo gets
                                        // the formatted crid, the fallback URL, the bundle in two
                                        // slots and zero for both long fields.
                                        if (!TextUtils.isEmpty(admBean.getLink().getFallback())){
                                            //处理下载
                                            FileInfo fileInfo = new FileInfo(AdRequestBuilder.formatCrid(bidBean.getCrid()),
                                                    admBean.getLink().getFallback(), bidBean.getBundle(), 0L, 0L,bidBean.getBundle());
                                            fileInfo.setPengTaiNativeBid(bidBean);
                                            download.down(mActivity,fileInfo);
                                        }
                                    }
                                }

                                @Override
                                public void onADImptrackers() {
                                    // 曝光上报
                                    listener.onADExposed();
                                    // Exposure reports with the same arguments as the click
                                    // report, so each ad's show and click carry matching ids.
                                    nativeListener.show("pt", AdRequestBuilder.formatCrid(bidBean.getCrid())
                                     , "", "", unionZoneId, "xxl", nativeElementData2.getNative_uuid());

                                    // Impression trackers are posted only when the list is
                                    // non-empty.
                                    if (admBean.getImptrackers() != null && admBean.getImptrackers().size() > 0){
                                        reportActionPt(admBean.getImptrackers());
                                    }
                                }
                            });

                            listAds.add(nativeElementData2);

                        }

                        // Called even when listAds is empty, for instance when the reply holds no
                        // bids or every bid was skipped.
                        listener.reqSuccess(listAds);

                    }else {
                        // Code 200 but no bid list: the reply's own msg and code are reported,
                        // with defaults if they are missing.
                        if (nativeResponseBean.getMsg() != null) {
                            msg = nativeResponseBean.getMsg();
                        } else {
                            msg = "未知错误";
                        }
                        if (nativeResponseBean.getCode() != null) {
                            status = nativeResponseBean.getCode();
                        } else {
                            status = "0";
                        }

                        // Both listeners learn of the failure; nativeListener also receives the
                        // "pt" tag and the status code.
                        listener.reqError(msg);
                        nativeListener.error("pt", msg, "", status);
                    }

                }else {
                    // Any code other than "200" is reported as an error in the same way as a
                    // missing bid list.
                    if (nativeResponseBean.getMsg() != null) {
                        msg = nativeResponseBean.getMsg();
                    } else {
                        msg = "未知错误";
                    }
                    if (nativeResponseBean.getCode() != null) {
                        status = nativeResponseBean.getCode();
                    } else {
                        status = "0";
                    }

                    listener.reqError(msg);
                    nativeListener.error("pt", msg, "", status);
                }
            }
        }
    }




    //上报监测链接
    private void reportActionPt(List<String> strings) {
        // Posts the whole URL list in one call with this object as the callback.
        ApiRequest.postPengTaiList(mActivity,strings,this);
    }



    @Override
    public void onReqFailed(int reqType, String error) {
        // A failed type 11 request passes the error text to both listeners, with an empty status
        // rather than the "0" used in onReqSuccess.
        if (reqType == 11){
            String msg = "";
            String status = "";
            msg = error;
            listener.reqError(msg);
            nativeListener.error("pt", msg, "", status);
        }
    }
}
