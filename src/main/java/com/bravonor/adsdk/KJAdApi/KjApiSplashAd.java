/*
 * Requests one splash ad from the ad API, decodes the reply and shows its first item as a
 * full-size image inside the host container. The constructor stores the host views and listeners
 * and at once calls loadAd, which encodes the request and posts it with this object as the
 * callback. onReqSuccess and onReqFailed turn the network result into calls on the inner
 * kjApiListener. That listener stores the chosen item and builds the image layout. On a tap it
 * reports the click URLs and then either starts a download or opens the landing page. Every
 * failure goes through loadAdFail, which clears the container and reports the error.
 */
package com.bravonor.adsdk.KJAdApi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjApiListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.Utils.NoticeSender;
import com.bravonor.adsdk.Utils.DataCodec;
import com.bravonor.adsdk.Utils.AdRequestBuilder;
import com.bravonor.adsdk.Utils.AdHelper;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.api.ApiRequest;
import com.bravonor.adsdk.bean.AdKjApiData;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;

/**
 * Acts as the response callback for the ad request; both callback methods ignore any request code
 * other than 13.
 */
public class KjApiSplashAd implements ReqCallBack<String> {
    /**
     * Holds the application context rather than the caller's, so the views, Glide loads and
     * activity start below all use it.
     */
    private Context mContext;
    private ViewGroup viewGroup;
    /**
     * Optional countdown view; when it is null, no countdown is started and no skip control is
     * added.
     */
    private roundView skip;
    /**
     * Only an empty string lets failures reach splachAdListener.onFailed; any other value, null
     * included, reports them to stateListener only.
     */
    private String spareType;
    private String adZoneId;
    private String codeZoneID;
    private AdStateListener stateListener;
    private KjSplashAdListener splachAdListener;
    /**
     * Set in onAdLoadSucessApi; its id is read again when a download starts.
     */
    private AdKjApiData adKjApiData;
    /**
     * First entry of the response's adms list; the show and click handlers read it.
     */
    private AdKjApiData.AdKjApiItemData adKjApiItemData;
    private ImageView ivSplash;
    private ImageView bravonor_logo;
    private ImageView api_logo;
    private RelativeLayout layout;
    private String source;
    /**
     * Passed unchanged to stateListener.error on every failure.
     */
    private int errorTime;

    public KjApiSplashAd(Context context,
                         ViewGroup viewGroup,
                         roundView skip,
                         AdStateListener stateListener,
                         KjSplashAdListener splachAdListener,
                         String adZoneId,
                         String codeZoneID,
                         String spareType,
                         String source,
                         int errorTime) {
        // Throws NullPointerException if context is null.
        this.mContext = context.getApplicationContext();
        this.skip = skip;//可能为空
        this.viewGroup = viewGroup;
        this.stateListener = stateListener;
        this.splachAdListener = splachAdListener;
        this.adZoneId = adZoneId;
        this.codeZoneID = codeZoneID;
        this.spareType = spareType;
        this.source = source;
        this.errorTime = errorTime;
        // Field initializers run before the constructor body, so kjApiListener already exists when
        // the request goes out here.
        loadAd();
    }

    /**
     * Builds the SDK logo view, then sends the encoded request; the reply arrives later on the
     * callbacks.
     */
    private void loadAd() {
        //SDK LOGO
        RelativeLayout.LayoutParams param_bravonor_logo = new RelativeLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()));
        // The logo is 10dp square and pinned to the bottom; applyDimension converts dp by screen
        // density, e.g. at density 3.0 10dp becomes 30px and the 12dp margins become 36px, with
        // the cast truncating any fraction.
        param_bravonor_logo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param_bravonor_logo.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics()), 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics()));
        bravonor_logo = new ImageView(mContext);
        bravonor_logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bravonor_sdk_logo));
        bravonor_logo.setLayoutParams(param_bravonor_logo);

        TextView tv_bravonor_logo = new TextView(mContext);
        RelativeLayout.LayoutParams param_bravonor = new RelativeLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()));
        tv_bravonor_logo.setLayoutParams(param_bravonor);
        // This layout is replaced by a new one in onAdShowApi before anything is added to it.
        layout = new RelativeLayout(mContext);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        //对提交数据进行编码
        String json = AdRequestBuilder.buildRequest(mContext, "apiAd", adZoneId, codeZoneID);//数据提交
        // The reply is run back through DataCodec.decode in onReqSuccess before parsing.
        String data = DataCodec.encode(json);

        ApiRequest.postParamsType13(mContext, data, this);
    }

    /**
     * Clears the container so no half-built ad stays visible, notifies the splash listener only
     * for an empty spareType, and always reports the error code to stateListener.
     */
    private void loadAdFail(String errcode, String errmsg) {
        if (viewGroup != null) viewGroup.removeAllViews();
        //如果不是双平台的话，才将加载失败的接口回调
        if ("".equals(spareType)) {
            splachAdListener.onFailed(errmsg);
        }
        //统计错误代码
        stateListener.error(source, errmsg, spareType, codeZoneID, errcode, errorTime);
    }

    @Override
    public void onReqFailed(int requestCode, String errrMsg) {
        // A network failure is treated as a timeout, which onAdTimeoutApi reports with code "500".
        if (requestCode == 13) {
            kjApiListener.onAdTimeoutApi(errrMsg);
        }
    }

    @Override
    public void onReqSuccess(int requestCode, String result) {
        if (requestCode == 13) {
            // Decodes the reply; a JsonParseException is mapped to null, so malformed JSON takes
            // the same path as an empty parse.
            String json = DataCodec.decode(result);
            Gson gson = new Gson();
            AdKjApiData adKjApiData;
            try {
                adKjApiData = gson.fromJson(json, AdKjApiData.class);
            } catch (JsonParseException e) {
                adKjApiData = null;
            }

            if (adKjApiData == null)
                kjApiListener.onAdErrorApi("0", "返回的数据Gson解析不出");
            else {
                // Only code "200" counts as success; any other code, null included, becomes an
                // error.
                if ("200".equals(adKjApiData.getCode())) {
                    kjApiListener.onAdLoadSucessApi(adKjApiData);
                } else {//返回有问题
                    // Defaults used when the reply omits them: code "0" and a generic
                    // unknown-error message.
                    String code = "0";
                    String msg;
                    if (adKjApiData.getCode() != null) {
                        code = adKjApiData.getCode();
                    }
                    if (adKjApiData.getMsg() != null) {
                        msg = adKjApiData.getMsg();
                    } else {
                        msg = "未知错误";
                    }
                    kjApiListener.onAdErrorApi(code, msg);
                }
            }
        }
    }

    /**
     * Public field, initialized before the constructor body, that routes results from both network
     * callbacks and from container taps.
     */
    public KjApiListener kjApiListener = new KjApiListener() {

        @Override
        public void onAdLoadSucessApi(AdKjApiData adKjApiData) {
            KjApiSplashAd.this.adKjApiData = adKjApiData;
            // Only the first ad is used; a null list, an empty list or a null first entry fails
            // with an empty error code.
            if (KjApiSplashAd.this.adKjApiData.getAdms() != null
                    && KjApiSplashAd.this.adKjApiData.getAdms().size() > 0
                    && KjApiSplashAd.this.adKjApiData.getAdms().get(0) != null) {
                adKjApiItemData = KjApiSplashAd.this.adKjApiData.getAdms().get(0);
                // Passes nulls because onAdShowApi ignores its parameters and works from the
                // stored fields.
                kjApiListener.onAdShowApi(null, null);
            } else {
                loadAdFail("", "暂无广告数据");
            }
        }

        // Builds a fresh layout in the host container and attaches the image, logos and skip view
        // only once the bitmap has loaded.
        @Override
        public void onAdShowApi(ViewGroup viewGroup, Object source) {


            KjApiSplashAd.this.viewGroup.removeAllViews();
            layout = new RelativeLayout(mContext);
            // Width comes from GlobalConstants.Width; height is the container's measured height,
            // which is 0 if it has not been measured yet.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(GlobalConstants.Width, KjApiSplashAd.this.viewGroup.getMeasuredHeight());
            layout.setLayoutParams(params);

            if (layout.getParent() != null) {
                ((ViewGroup) layout.getParent()).removeAllViews();
            }
            KjApiSplashAd.this.viewGroup.addView(layout);

            // A container shorter than 20px, such as one not yet laid out, falls back to
            // GlobalConstants.Height, e.g. a height of 0 yields the global screen height.
            int sHeight = KjApiSplashAd.this.viewGroup.getHeight() < 20
                    ? GlobalConstants.Height
                    : KjApiSplashAd.this.viewGroup.getHeight();
            ivSplash = new ImageView(mContext);
            RelativeLayout.LayoutParams sParmas = new RelativeLayout.LayoutParams(GlobalConstants.Width, sHeight);
            ivSplash.setLayoutParams(sParmas);
            if (ivSplash.getParent() != null)
                ((ViewGroup) ivSplash.getParent()).removeAllViews();

            // Detaching clears every child of the logo's earlier parent, not only the logo, so it
            // can be added to the new layout without an exception.
            if (bravonor_logo.getParent() != null) {
                ((ViewGroup) bravonor_logo.getParent()).removeAllViews();
            }

            // The network's logo is added only when its URL is non-empty; it mirrors the SDK logo
            // in the bottom-right corner with 12dp margins.
            if (!TextUtils.isEmpty(adKjApiItemData.getAlliedLogo())) {
                //广告联盟LOGO
                RelativeLayout.LayoutParams param_api_logo = new RelativeLayout.LayoutParams(
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics()));
                param_api_logo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                param_api_logo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                param_api_logo.setMargins(
                        0, 0,
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                12, mContext.getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                12, mContext.getResources().getDisplayMetrics()));
                api_logo = new ImageView(mContext);
                // Glide fills api_logo asynchronously, so it may still be blank when it is added
                // to the layout.
                Glide.with(mContext).load(adKjApiItemData.getAlliedLogo()).into(api_logo);
                api_logo.setLayoutParams(param_api_logo);
                if (api_logo.getParent() != null) {
                    ((ViewGroup) api_logo.getParent()).removeAllViews();
                }
            }

            if(adKjApiItemData!=null){
                if(TextUtils.isEmpty(adKjApiItemData.getPicUrl())) {
                    loadAdFail("0", "图片地址为空");
                }else {
                    String jsonAPI = adKjApiItemData.getPicUrl();
                    // Nothing is added to the layout until the bitmap is ready; a load failure
                    // clears the container through loadAdFail instead.
                    Glide.with(mContext)
                            .asBitmap()
                            .load(jsonAPI)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    loadAdFail("0", "图片加载失败");
                                }

                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    int w = bitmap.getWidth();
                                    int h = bitmap.getHeight();
                                    // Uses integer division: a 1080x1920 image gives 1080 + 640 =
                                    // 1720 < 1920, so it is cropped to fill; a 1080x1080 image
                                    // gives 1440 ≥ 1080, so it is fitted whole.
                                    int max = w + h / 3;
                                    if (max < h) {
                                        ivSplash.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    } else {
                                        ivSplash.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    }
                                    ivSplash.setImageBitmap(bitmap);
                                    // Add order sets drawing order: image at the bottom, then the
                                    // logos, then the skip view on top.
                                    layout.addView(ivSplash);
                                    if (api_logo != null)
                                        layout.addView(api_logo);
                                    layout.addView(bravonor_logo);
                                    if (skip != null) {
                                        // Clears the skip view's earlier parent, since a view with
                                        // a parent cannot be added elsewhere.
                                        if (skip.getParent() != null)
                                            ((ViewGroup) skip.getParent()).removeAllViews();
                                        layout.addView(skip);
                                        // The countdown gets a count of 5 and the splash listener;
                                        // a tap cancels it in onAdClickApi.
                                        AdHelper.startCountdown(5, splachAdListener, mContext, skip);
                                    }
                                    splachAdListener.onAdShow();
                                    splachAdListener.onADExposure();
                                    stateListener.show(KjApiSplashAd.this.source, codeZoneID, "splash");

                                    //填充完广告上报曝光的链接---api
                                    if (adKjApiItemData.getCallbackNoticeUrls() != null) {
                                        NoticeSender.sendUrls(mContext, adKjApiItemData.getCallbackNoticeUrls(), 14);
                                    }
                                    // The listener sits on the whole container, so a tap anywhere,
                                    // including the skip view unless it consumes the touch, counts
                                    // as an ad click.
                                    KjApiSplashAd.this.viewGroup.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            kjApiListener.onAdClickApi(null);
                                        }
                                    });
                                }
                            });
                }
            }else {
                // Reached when no ad item was stored.
                loadAdFail("0","图片地址为空");
            }
        }

        @Override
        public void onAdErrorApi(String errcode, String errmsg) {
            loadAdFail(errcode, errmsg);
        }

        @Override
        public void onAdTimeoutApi(String errmsg) {
            // Timeouts always carry error code "500".
            loadAdFail("500", errmsg);
        }

        @Override
        public void onAdClickApi(Object source) {
            // Stops a running countdown so it cannot finish on its own after the user has tapped
            // the ad.
            if (!AdHelper.isCountdownStopped()) {
                AdHelper.cancelCountdown();
            }
            //api广告上报点击的链接
            if (adKjApiItemData.getClickNoticeUrls() != null && adKjApiItemData.getClickNoticeUrls().length > 0) {
                // When isClickDefine is "1", the container size is stored in the global constants
                // before each click URL goes through formatClickUrl; the order matters if
                // formatClickUrl reads those constants.
                if ("1".equals(adKjApiItemData.getIsClickDefine())) {
                    //按视图宽高处理点击链接
                    GlobalConstants.KJ_API_WIDTH = viewGroup.getWidth();
                    GlobalConstants.KJ_API_HEIGHT = viewGroup.getHeight();
                    String[] clicks = new String[adKjApiItemData.getClickNoticeUrls().length];
                    for (int i = 0; i < adKjApiItemData.getClickNoticeUrls().length; i++) {
                        clicks[i] = AdRequestBuilder.formatClickUrl(adKjApiItemData.getClickNoticeUrls()[i]);
                    }
                    NoticeSender.sendUrls(mContext, clicks, 14);
                } else {
                    NoticeSender.sendUrls(mContext, adKjApiItemData.getClickNoticeUrls(), 14);
                }
            }
            // When isDownApp is "1", the app is downloaded under its app name, or its target
            // package when the name is empty; otherwise the click URL opens in AppActivity.
            if ("1".equals(adKjApiItemData.getIsDownApp())) {
                String targetPack = TextUtils.isEmpty(adKjApiItemData.getAppName()) ? adKjApiItemData.getTargetPack() : adKjApiItemData.getAppName();
                FileInfo fileInfo = new FileInfo(AdRequestBuilder.formatCrid(adKjApiData.getId()), adKjApiItemData.getClickUrl(), targetPack, 0L, 0L, adKjApiItemData.getTargetPack());
                fileInfo.setAdKjApiItemData(adKjApiItemData);
                download.down(mContext, fileInfo);
            } else {
                Intent intent = new Intent(mContext, AppActivity.class);
                intent.putExtra("bravonor_adUrl", adKjApiItemData.getClickUrl());
                intent.putExtra("bravonor_adTitle", adKjApiItemData.getAdName());
                // Required because the activity is started from the application context, not from
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
            // A click is reported as a click and then a dismiss to the splash listener, then
            // logged to stateListener as a splash click.
            splachAdListener.onAdClick();
            splachAdListener.onAdDismiss();
            stateListener.click(KjApiSplashAd.this.source, codeZoneID, "splash");
        }

    };
}
