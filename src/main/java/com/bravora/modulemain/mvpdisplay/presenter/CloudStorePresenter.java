/*
 * Runs the cloud-storage store screen. It forwards page analytics to the view's logger. It starts
 * purchases through WeChat (app pay, a business web view for entrusted signing, or a mini program)
 * and through Alipay, checks the outcome with the cloud server, and reports it back to the page
 * through the view's JS callbacks. It also binds a device channel to cloud service, then turns on
 * or checks motion detection. Server and device callbacks are re-posted onto mHandler, so view
 * calls run on the handler's thread after a getView() null check. Payment state lives in fields
 * that the request methods write and that the WeChat result callback and recordLogAndUpload read
 * later. Connection events go to mDeviceReceiver, where the mStep value set by connectDevice,
 * getDeviceModel or connectDeviceForBind decides what each event continues with.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.base.LogThreadPoolExecutor;
import com.bradelor.moduleperson.event.WeChatPayResultEvent;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.log.collector.CloudPayLogCollector;
import com.dalvafen.http.log.collector.CloudPayLogger;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudPureSignInfo;
import com.dalvafen.http.pojo.cloud.CloudResultInfoList;
import com.dalvafen.http.pojo.cloud.CloudResultStatusInfo;
import com.dalvafen.http.pojo.cloud.CloudWeChatInfo;
import com.dalvafen.http.pojo.cloud.CloudWeChatResultInfo;
import com.dalvafen.http.pojo.cloud.SignPureDataInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.database.GlobalDeviceInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.helper.wrapper.CloudHelper;
import com.dalvafen.modulelist.listener.OnListChangedListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.mvpdisplay.contact.CloudStoreContact;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the store contract presenter and as the WeChat pay result listener registered in init.
 * The order fields hold only the most recent request, so each new payment overwrites what the
 * previous one stored.
 */
public class CloudStorePresenter extends BasePresenter<CloudStoreContact.IView> implements CloudStoreContact.Presenter, WeChatPayResultEvent.OnWeChatPayResultListener {

    private static final String TAG = "CloudStorePresenter";

    /**
     * These what-codes are passed unchanged to loadConnectPage. mHandler forwards only values in
     * the range 0..2, so any new code must stay inside it or widen the range check.
     */
    private static final int CONNECT_SUCCESS = 0;
    private static final int CONNECT_FAILURE = 1;
    private static final int CONNECT_ERROR = 2;

    /**
     * mStep picks how mDeviceReceiver treats a connection event. STEP_NONE reports the result to
     * the connect page, STEP_DEVICE answers a device-model query, and STEP_TO_BIND continues a
     * pending cloud bind.
     */
    private static final int STEP_NONE = 0;
    private static final int STEP_DEVICE = 3;
    private static final int STEP_TO_BIND = 4;
    /**
     * Broadcast action sent after a trial is claimed successfully; its extras carry the connect
     * key and an int array of channels under the two KEY_ constants below.
     */
    public static final String ACTION_UPLOAD_CLOUD_RECORD = "action_upload_cloud_record";
    /**
     * Broadcast action sent from onDetach when a bind was attempted, so the listening list can
     * reload.
     */
    public static final String ACTION_UPDATE_LIST = "action_update_list";
    public static final String KEY_ACTION_UPLOAD_CONNECT_KEY = "key_action_upload_connect_key";
    public static final String KEY_ACTION_UPLOAD_CHANNEL = "key_action_upload_channel";

    /**
     * The device being served. setArguments sets it, and connect, bind and model requests replace
     * it when their connect key differs. mDeviceReceiver is registered on this wrapper's device,
     * so the old registration must be removed before the wrapper is swapped.
     */
    private DeviceWrapper mWrapper;
    private int mChannel;
    /**
     * Kept so that the connection callback can resume the bind with the same key and channel once
     * the device connects.
     */
    private String mBindingEseeId;
    private String mBindingChannel;

    private static final String GOODS_TYPE_CLOUD = "cloud";
    private static final String GOODS_TYPE_IOT = "iot";

    /**
     * Collects payment and order fields; recordLogAndUpload fills it and sends it.
     */
    private CloudPayLogCollector payLogger = new CloudPayLogger();

    //订单的结果, 未设置-(-1), 成功-0, 未支付-2
    private int orderResult = -1;
    //支付结果详情
    private String mPayDetail;

    /**
     * Filled by requestPaySign from a successful sign response and read by evocateToWeChat when
     * mIsPure is set.
     */
    private String mPreEntrustwebId;
    private String mWechatAppid;

    /**
     * True from the moment a WeChat request is handed to the pool until onWeChatPayResult or the
     * delayed check in checkShouldShowPayResult clears it.
     */
    private boolean mWeChatPay = false;

    /**
     * Order id and goods type used later by onWeChatPayResult and verifyWeChatPay, which receive
     * only a status code and must recover which order was paid.
     */
    private String mWechatOrderId;
    private String mGoodsType;

    /**
     * When true, verifyWeChatPay asks queryLinkVisualPayResult for the outcome instead of using
     * the goods-type path.
     */
    private boolean isLinkVisualPay  = false;

    /**
     * Signed app-pay parameters from requestWeChatPay or requestLinkVisualPay; evocateToWeChat
     * builds its PayReq from them.
     */
    private CloudWeChatInfo mCloudWeChatInfo;
    /**
     * Set by requestBind before the server call, so onDetach broadcasts ACTION_UPDATE_LIST whether
     * or not the bind succeeded.
     */
    private boolean hasRequestBind = false;

    /**
     * Gate for mDeviceReceiver: connection events are ignored unless one of the connect flows set
     * this. mHandler clears it once a connect result message has been delivered.
     */
    private boolean isStoreConnect = false;

    private int mStep = STEP_NONE;
    /**
     * Selects the entrusted-signing web view branch in evocateToWeChat; that branch resets it to
     * false after sending, so the next payment defaults to app pay.
     */
    private boolean mIsPure = false;

    /**
     * Background pool for work that must not run on the handler thread, such as the blocking
     * Alipay call and the WeChat SDK requests. onDetach shuts it down; afterwards the evocate
     * methods check isShutdown and do nothing rather than submit.
     */
    private ExecutorService mCachedThreadPool = new LogThreadPoolExecutor(0, 250, 30, TimeUnit.SECONDS, new SynchronousQueue<>());

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter. Every
     * callback below posts here so the view is touched only from that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getView() == null) {
                return;
            }
            // Any message ends the loading state and clears isStoreConnect, so events arriving
            // after a result do not produce a second connect page.
            getView().dismissLoading();
            isStoreConnect = false;
            if (msg.what >= CONNECT_SUCCESS && msg.what <= CONNECT_ERROR) {
                getView().loadConnectPage(msg.what);
            }
        }
    };

    @Override
    public void setArguments(Bundle arguments) {
        // Reads "uid_key" and "channel". An empty id leaves mWrapper null, which makes
        // getLteExtraParam report an IoT page and isNvrDevice return false. A non-empty id with no
        // matching device throws IllegalArgumentException.
        String eseeId = arguments.getString("uid_key");
        int channel = arguments.getInt("channel");
        if (!TextUtils.isEmpty(eseeId)) {
            mWrapper = DeviceListManager.getDefault().findDevice(eseeId);
            if (mWrapper == null) {
                throw new IllegalArgumentException();
            }
            mChannel = channel;
        }
    }

    @Override
    protected void init() {
        //注册微信支付结果回调接口
        WeChatPayResultEvent.getInstance().setmOnWeChatPayResultListener(this);
    }

    @Override
    public void onDetach() {
        // Stops device events before tearing down. Channel 0 is disconnected only when the wrapper
        // is not marked pre-connect and is still connected; otherwise the connection is left open.
        if (mWrapper != null) {
            mWrapper.getDevice().unregisterEventCallback(mDeviceReceiver);
            if (!mWrapper.isPreConnect() && mWrapper.getDevice().isConnected(0)) {
                mWrapper.getDevice().disconnect(0);
            }
        }
        // Pending posts are dropped first so no queued runnable reaches a detaching view. The pool
        // is then shut down, so later evocate calls skip their work.
        mHandler.removeCallbacksAndMessages(null);
        mCachedThreadPool.shutdown();
        if (hasRequestBind){
            Intent intent = new Intent();
            intent.setAction(CloudStorePresenter.ACTION_UPDATE_LIST);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
        super.onDetach();
    }

    @Override
    public void cloudBuriedPoint(String key) {
        // Posted to the handler so the logger is reached only while a view exists. Keys not listed
        // fall to default and are ignored.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                switch (key) {
                    case "PackagePageCnt":
                        getView().getLogger().packagePageCnt();
                        break;
                    case "IOTPageCnt": //iot埋点
                        getView().getLogger().iotPageCnt();
                        break;
                    case "ExchangePageCnt": //兑换埋点
                        getView().getLogger().exchangePageCn();
                        break;
                    case "OrderPageCnt": //订单支付埋点
                        getView().getLogger().orderPageCnt();
                        break;
                    case "DetailPageCnt": //详情页面埋点
                        getView().getLogger().detailPageCnt();
                        break;
                    case "FBPageCnt":
                        getView().getLogger().fBPageCnt();
                        break;
                    case "DescPageCnt": //介绍页面埋点
                        getView().getLogger().descPageCnt();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void handleBindDevice(String connectKey, String bindingChannel) {
        // Posted so that the wrapper swap and the view calls happen on the handler thread, in
        // order with connection events.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                //清除之前的服务信息
                CloudHelper.clearServicesAndGoods();
                if (TextUtils.isEmpty(connectKey)) {
                    getView().showBindFailureRetry();
                } else {
                    // Switches to the device for connectKey when it differs from the current one.
                    // The old receiver is unregistered first, so that device's events can no
                    // longer move mStep. If the key is unknown, the retry prompt is shown and
                    // mWrapper stays null.
                    if (mWrapper == null || !mWrapper.getInfo().getEseeid().equals(connectKey)) {
                        if (mWrapper != null) {
                            mWrapper.getDevice().unregisterEventCallback(mDeviceReceiver);
                        }
                        mWrapper = DeviceListManager.getDefault().findDevice(connectKey);
                        if (mWrapper == null) {
                            getView().showBindFailureRetry();
                            return;
                        }
                    }
                    // Stored before connecting because the bind may finish later inside
                    // mDeviceReceiver, which has only these fields to call requestBind with.
                    mBindingEseeId = connectKey;
                    mBindingChannel = bindingChannel;
                    connectDeviceForBind(connectKey, bindingChannel);
                }
            }
        });
    }

    @Override
    public void handleTrialDevice(String eseeid, int channel, boolean isHasCard) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                getView().showLoading();
                // The server expects the channels as a bracketed list; for example, channel 2
                // becomes "[2]".
                String channels = "[" + channel + "]";
                OpenAPIManager.getInstance().getCloudController().trialDevice(
                        UserCache.getInstance().getAccessToken(),
                        eseeid,
                        channels,
                        CloudResultStatusInfo.class,
                        new JAResultListener<Integer, CloudResultStatusInfo>() {
                            @Override
                            public void onResultBack(Integer resultCode, CloudResultStatusInfo resultStatusInfo, IOException e) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getView() == null) {
                                            return;
                                        }
                                        getView().dismissLoading();
                                        // setPayResult(true) is sent for every response, success
                                        // or not, before the outcome is checked.
                                        getView().setPayResult(true);
                                        // A claim counts as successful only when resultCode is 1
                                        // and open_status is 1. Only then is the trial status
                                        // shown and ACTION_UPLOAD_CLOUD_RECORD broadcast with the
                                        // id and int[]{channel}.
                                        if (resultCode == 1 && resultStatusInfo.getOpen_status() == 1) {
                                            getView().trialCloudStatus(true);
                                            //广播上报领取云录
                                            int[] channels = new int[]{channel};
                                            Intent intent = new Intent();
                                            intent.setAction(ACTION_UPLOAD_CLOUD_RECORD);
                                            Bundle bundle = new Bundle();
                                            bundle.putString(KEY_ACTION_UPLOAD_CONNECT_KEY, eseeid);
                                            bundle.putIntArray(KEY_ACTION_UPLOAD_CHANNEL, channels);
                                            intent.putExtras(bundle);
                                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    public void gotoCloudService() {
        // Needs mWrapper to be set, since it reads its id to route to the cloud service page with
        // the current channel.
        Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2")
                .with("uid_key", mWrapper.getInfo().getEseeid())
                .with("channel", mChannel)
                .go(getContext());
    }

    @Override
    public void checkShouldShowPayResult() {
        //延迟检查，若此时仍处于微信支付中（未收到支付回调），则显示支付失败的结果
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                if (mWeChatPay) {
                    mWeChatPay = false;
                    getView().dismissLoading();
                    getView().showPayResult(0);
                }
            }
        }, 1500);
    }


    @Override
    public void requestPaySign(String orderId, int payType, int subAction, final String mGoodsType) {
        // payType 1 is the WeChat path in this method. Without WeChat installed it stops with a
        // toast. Otherwise it saves the order id and goods type that onWeChatPayResult and
        // verifyWeChatPay will need.
        if (payType == 1) {
            if (!ApplicationHelper.getInstance().getWXApi().isWXAppInstalled()) {
                getView().dismissLoading();
                getView().showToast(getSourceString(SrcStringManager.SRC_install_Wechat));
                return;
            }
            mWechatOrderId = orderId;
            this.mGoodsType = mGoodsType;
        }
        OpenAPIManager.getInstance().getCloudController().getPaySignOrder(orderId, payType, subAction, CloudPureSignInfo.class,
                new JAResultListener<Integer, CloudPureSignInfo>() {
                    @Override
                    public void onResultBack(final Integer resultCode, final CloudPureSignInfo cloudSignInfo, IOException e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                CloudStoreContact.IView view = getView();
                                if (getView() == null) {
                                    return;
                                }
                                // Success needs resultCode 1, ack "200" and a non-null pre-entrust
                                // id. Any other ack or a null body goes to the failure branch.
                                if (resultCode == 1 && cloudSignInfo.getAck().equals("200")
                                        && cloudSignInfo.getData().getPreEntrustwebId() != null) {
                                    try {
                                        if (payType == 1) {
                                            SignPureDataInfo info = cloudSignInfo.getData();
                                            mPreEntrustwebId = info.getPreEntrustwebId();
                                            mWechatAppid = info.getWechatAppid();
                                            // mIsPure is set only when both the pre-entrust id and
                                            // the app id are non-empty. If either is empty,
                                            // evocateToWeChat takes the PayReq branch built from
                                            // mCloudWeChatInfo.
                                            if (!TextUtils.isEmpty(mPreEntrustwebId) && !TextUtils.isEmpty(mWechatAppid)) {
                                                Log.i(TAG, "mPreEntrustwebId=" + mPreEntrustwebId + "---mWechatAppid=" + mWechatAppid);
                                                mIsPure = true;
                                            }
                                            evocateToWeChat();
                                        } else {
                                            // Any payType other than 1 is only logged here;
                                            // nothing is launched and loading stays visible.
                                            Log.i(TAG, "platform=" + 2);
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                } else {
                                    // On failure, ack "571" shows the auto-renewal message, any
                                    // other ack reports the order as failed to the page, and a
                                    // null response shows alert dialog 6.
                                    view.dismissLoading();
                                    if (null != cloudSignInfo) {
                                        if (cloudSignInfo.getAck().equals("571")) {
                                            view.loadJSPayFailedMsg(getSourceString(SrcStringManager.SRC_Cloud_not_buy_autoRenewal));
                                        } else {
                                            view.loadJSPayFailed(orderId);
                                        }
                                    } else {
                                        view.showAlertDialog(6);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void evocateWeChat(String orderId, String goodsType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                // Resets the flag, so verifyWeChatPay later takes the goods-type path for this
                // order.
                isLinkVisualPay = false;
                if (!ApplicationHelper.getInstance().getWXApi().isWXAppInstalled()) {
                    getView().showToast(getSourceString(SrcStringManager.SRC_install_Wechat));
                } else {
                    requestWeChatPay(orderId, goodsType);
                }
            }
        });
    }

    @Override
    public void evocateWeChatPayThird(String orderId, int type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                // Only type 2 sets isLinkVisualPay; other types keep whatever an earlier request
                // left. The 1 passed to requestLinkVisualPay selects its WeChat branch.
                if (type == 2) {
                    isLinkVisualPay = true;
                }
                if (!ApplicationHelper.getInstance().getWXApi().isWXAppInstalled()) {
                    getView().showToast(getSourceString(SrcStringManager.SRC_install_Wechat));
                } else {
                    requestLinkVisualPay(orderId, 1, type);
                }
            }
        });
    }

    @Override
    public void evocateEasyWeChatPay(final String order_id, final String order_name, final String order_price, final String order_type,final String extData) {
        // The order type is tested for "2" before "1", so "12" counts as a link-visual order. In
        // that case mGoodsType is left as it was, because verification then goes through
        // queryLinkVisualPayResult.
        mWechatOrderId = order_id;
        if (order_type.contains("2")){
            isLinkVisualPay = true;
        }else if (order_type.contains("1")) {
            mGoodsType = GOODS_TYPE_CLOUD;
        }
        else {
            mGoodsType = GOODS_TYPE_IOT;
        }
        final Runnable jumpPayPage = new Runnable() {
            @Override
            public void run() {
                // Builds the mini program page path as a query string. The same string is also
                // placed in extData, and extData is appended only when non-null.
                StringBuilder path = new StringBuilder("pages/index");
                path.append("?accessToken=").append(UserCache.getInstance().getAccessToken());
                path.append("&order_Num=").append(order_id);
                path.append("&osType=").append("1");
                path.append("&order_type=").append(order_type);
                path.append("&order_Price=").append(order_price);
                path.append("&order_Name=").append(order_name);
                path.append("&appBound=").append(VRCamOpenApi.REAL_APP_BUNDLE);
                path.append("&app_Name=").append(getSourceString(R.string.app_name));
                if (extData != null){
                    path.append("&extData=").append(extData);
                }
                String appId = ApplicationHelper.WECHAT_APP_ID; // 填应用AppId
                // Runs on the pool thread; the API object is created with the app's WeChat id and
                // sends the launch request for the release build of the mini program.
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), appId);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "gh_xxxxxxxxxxxx"; // 填小程序原始id
                req.path = path.toString(); //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.extData = path.toString();
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
        };
        // Submitted only while the pool is running; after onDetach the launch is skipped without
        // any message to the view.
        if (!mCachedThreadPool.isShutdown()) {
            mCachedThreadPool.execute(jumpPayPage);
        }

    }

    @Override
    public void evocateAliPay(final String orderId, final String goodsType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                // Loading is shown before the install check, so the not-installed branch must
                // dismiss it again.
                getView().showLoading();
                if (isAlipayInstalled()) {
                    requestAlipay(orderId, goodsType);
                } else {
                    getView().dismissLoading();
                    getView().showToast(getSourceString(SrcStringManager.SRC_Cloud_storage_service_install_alipay));
                }
            }
        });
    }

    @Override
    public void evocateAliPayThird(final String orderId, final int type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                // Same check as evocateAliPay, but the order goes through requestLinkVisualPay
                // with payType 2 (its Alipay branch) and the caller's type, which later decides
                // how the result is verified.
                if (isAlipayInstalled()) {
                    requestLinkVisualPay(orderId, 2, type);
                } else {
                    getView().dismissLoading();
                    getView().showToast(getSourceString(SrcStringManager.SRC_Cloud_storage_service_install_alipay));
                }
            }
        });
    }

    @Override
    public void setOrderResult(int OrderResult) {
        this.orderResult = OrderResult;
    }

    @Override
    public boolean isAlipayInstalled() {
        // Alipay counts as installed when some activity resolves a VIEW intent for the alipays
        // scheme; a null component means none does.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getContext().getPackageManager());
        return componentName != null;
    }

    /**
     * 支付宝方，向服务器请求，获取orderString.
     *
     * @param alipayOrderId 向服务器请求后，获得的商品订单号。
     */
    private void requestAlipay(final String alipayOrderId,final  String goodsType,final int... type) {
        OpenAPIManager.getInstance().getCloudController().getAliSignOrder(
                VRCamOpenApi.REAL_APP_BUNDLE,
                alipayOrderId,
                CloudResultStatusInfo.class,
                new JAResultListener<Integer, CloudResultStatusInfo>() {
                    @Override
                    public void onResultBack(final Integer resultCode, final CloudResultStatusInfo signInfo, IOException e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                CloudStoreContact.IView view = getView();
                                if (null == view) {
                                    return;
                                }
                                // Success needs resultCode 1 and no error description. A server
                                // error is shown as a toast mapped by ServerErrorCodeToString, and
                                // a null body shows dialog 6.
                                if (resultCode == 1 && TextUtils.isEmpty(signInfo.getError_description())) {
                                    view.dismissLoading();
                                    if (type.length>0){
                                        evocateToAliPay(signInfo.getOrder_sign(), alipayOrderId, goodsType, type);
                                    }else {
                                        evocateToAliPay(signInfo.getOrder_sign(), alipayOrderId, goodsType);
                                    }
                                } else {
                                    if (signInfo != null) {
                                        view.showToast(ServerErrorCodeToString.getBackString(getContext(),signInfo.getError()));
                                    }else {
                                        view.showAlertDialog(6);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 真正的调用支付宝支付接口。
     *
     * @param orderInfo 订单信息。
     */
    public void evocateToAliPay(final String orderInfo, final String out_trade_no,final String goodsType, final int... type) {
        Log.d(TAG, "order sign ---> " + orderInfo + " order id ---> " + out_trade_no);
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((CloudStoreActivity03) getContext());
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.d(TAG, "run: result--->" + result);
                // An empty "result" entry is treated as failure: the memo becomes the log detail
                // and orderResult becomes 2. Only resultStatus 6001 also calls loadJSPayFailed;
                // other statuses are only recorded for the log.
                if (TextUtils.isEmpty(result.get("result"))) {
                    Log.d(TAG, "run: 支付失败，原因---->" + result.get("memo"));
                    mPayDetail = result.get("memo");
                    //支付失败，标记订单未支付
                    CloudStorePresenter.this.orderResult = 2;
                    // Integer.parseInt assumes the SDK result map always holds a numeric
                    // resultStatus.
                    int resultStatus = Integer.parseInt(result.get("resultStatus"));
                    if (resultStatus == 6001) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getView().loadJSPayFailed(out_trade_no);
                            }
                        });
                    }
                } else {
                    mPayDetail = result.get("result");
                    // A non-empty result is checked in one of three ways. A first type of 2 asks
                    // the link-visual query with type 2. IoT goods count as paid at once, without
                    // a server check. Anything else is validated with the server using the raw
                    // result and status.
                    if (type.length > 0 && type[0] == 2) {
                        queryLinkVisualPayResult(out_trade_no, 2);
                    } else {
                        if (goodsType.equals(GOODS_TYPE_IOT)) {
                            orderResult = 0;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() == null) {
                                        return;
                                    }
                                    getView().loadJSPayCall(out_trade_no);
                                }
                            });
                        } else {
                            // 向服务器验证支付宝订单，再根据返回的msg判断是否支付完成
                            OpenAPIManager.getInstance().getCloudController().validateAliOrder(
                                    VRCamOpenApi.REAL_APP_BUNDLE,
                                    UserCache.getInstance().getAccessToken(),
                                    out_trade_no,
                                    result.get("result"),
                                    Integer.parseInt(result.get("resultStatus")),
                                    CloudResultStatusInfo.class,
                                    new JAResultListener<Integer, CloudResultStatusInfo>() {
                                        @Override
                                        public void onResultBack(final Integer respondCode, final CloudResultStatusInfo payInfo, IOException e) {
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getView() == null) {
                                                        return;
                                                    }
                                                    // An error description takes priority and reports
                                                    // failure. msg 1 marks the order done (orderResult
                                                    // 0) and calls loadJSPayCall, and msg 0 reports
                                                    // failure. Any other msg value leaves the page with
                                                    // no callback.
                                                    if (respondCode == 1) {
                                                        if (payInfo.getError_description() != null) {
                                                            //标记云服务验证支付宝整体流程或者支付宝错误出错，原因为string
                                                            Log.d(TAG, "onResultBack: 支付出错。原因：" + payInfo.getError_description());
                                                            getView().loadJSPayFailed(out_trade_no);
                                                        } else if (payInfo.getMsg() == 1) {
                                                            //表示云服务后台支付成功,标记为订单结束
                                                            orderResult = 0;
                                                            getView().loadJSPayCall(out_trade_no);
                                                        } else if (payInfo.getMsg() == 0) {
                                                            //标记支付宝支付失败
                                                            getView().loadJSPayFailed(out_trade_no);
                                                        }
                                                    } else {
                                                        //标记云服务验证支付宝整体流程或者支付宝错误出错
                                                        getView().loadJSPayFailed(out_trade_no);
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                }
            }
        };
        if (!mCachedThreadPool.isShutdown()) {
            mCachedThreadPool.execute(payRunnable);
        }
    }

    /**
     * 将订单号发送给服务器，获得prepayid等，再调用微信支付接口。
     *
     * @param orderId 向服务器请求后，获得的商品订单号。
     */
    private void requestWeChatPay(final String orderId, final String goodsType) {
        // Saved before the server call so a later WeChat result can be matched to this order and
        // goods type.
        mWechatOrderId = orderId;
        mGoodsType = goodsType;
        OpenAPIManager.getInstance().getCloudController().getWeChatSignOrder(
                VRCamOpenApi.REAL_APP_BUNDLE,
                orderId,
                CloudWeChatInfo.class,
                new JAResultListener<Integer, CloudWeChatInfo>() {
                    @Override
                    public void onResultBack(final Integer resultCode, final CloudWeChatInfo wechatInfo, IOException e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                CloudStoreContact.IView view = getView();
                                if (view == null) {
                                    return;
                                }
                                // On success the signed parameters are cached in mCloudWeChatInfo
                                // before evocateToWeChat reads them; mIsPure is not touched here.
                                if (resultCode == 1 && TextUtils.isEmpty(wechatInfo.getError_description())) {
                                    mCloudWeChatInfo = wechatInfo;
                                    evocateToWeChat();
                                } else {
                                    if (wechatInfo != null) {
                                        view.showToast(ServerErrorCodeToString.getBackString(getContext(), wechatInfo.getError()));
                                    } else {
                                        getView().showAlertDialog(6);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 检查READ_PHONE_STATE是否被赋予,如果没有则请求赋予，否则直接调用微信支付接口。
     */
    private void checkReadPhonePermission() {
        // Launches WeChat directly when READ_PHONE_STATE is already granted; otherwise it only
        // issues the permission request and does not launch.
        boolean isHasPremission = PermissionUtil.isHasReadPhonePermission(getContext());
        if (!isHasPremission) {
            PermissionUtil.requestReadPhonePermission(getContext());
        } else {
            evocateToWeChat();
        }
    }

    /**
     * 在WXPayEntryActivity回调后的，传来的是状态码。
     *
     * @param showCode 微信支付后返回的状态码。
     */
    @Override
    public void onWeChatPayResult(int showCode) {
        // Receives the status code from the WeChat result event. Clearing mWeChatPay first stops
        // the delayed check in checkShouldShowPayResult from also reporting failure. Codes other
        // than 0, -1 and -2 only dismiss the loading and the dialog.
        Log.d(TAG, "WeChat pay code: " + showCode);
        getView().dismissLoading();
        mWeChatPay = false;
        getView().dismissPayResultDialog();
        // 0 goes on to verification, -1 is recorded as "pay fail", and -2 is recorded as "pay
        // cancel" with orderResult 2 and an unpaid toast. Both failure codes report mWechatOrderId
        // as failed on the handler.
        if (showCode == 0) {  //支付成功
            this.verifyWeChatPay();
        } else if (showCode == -1) {
            mPayDetail = "pay fail";
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) {
                        return;
                    }
                    getView().loadJSPayFailed(mWechatOrderId);
                }
            });
        } else if (showCode == -2) {
            mPayDetail = "pay cancel";
            orderResult = 2;
            getView().showToast(getSourceString(SrcStringManager.SRC_cloud_payment_unpaid));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) {
                        return;
                    }
                    getView().loadJSPayFailed(mWechatOrderId);
                }
            });
        }
    }

    @Override
    public void verifyWeChatPay() {
        // Verification follows the state saved when payment started. Link-visual orders are
        // queried with type 1 (WeChat). IoT goods count as paid without a server check. Cloud
        // goods are confirmed through queryWeChatOrder.
        if (isLinkVisualPay) {
            queryLinkVisualPayResult(mWechatOrderId, 1);
        } else if (mGoodsType.equals(GOODS_TYPE_IOT)) {
            mPayDetail = "pay success";
            orderResult = 0;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) {
                        return;
                    }
                    getView().loadJSPayCall(mWechatOrderId);
                }
            });
        } else {
            OpenAPIManager.getInstance().getCloudController().queryWeChatOrder(
                    VRCamOpenApi.REAL_APP_BUNDLE,
                    mWechatOrderId,
                    CloudWeChatResultInfo.class,
                    new JAResultListener<Integer, CloudWeChatResultInfo>() {
                        @Override
                        public void onResultBack(final Integer respondCode, final CloudWeChatResultInfo payInfo, IOException e) {
                            // The view is checked before posting and again inside the post,
                            // because the presenter may detach while the request is in flight.
                            CloudStoreContact.IView view = getView();
                            if (view == null) {
                                return;
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() == null) {
                                        return;
                                    }
                                    if (respondCode == 1) {
                                        // The same precedence as the Alipay check: an error
                                        // description is a failure, msg 1 is success with
                                        // orderResult 0, and msg 0 is a failure with the server's
                                        // errMsg as detail. Any other msg produces no callback.
                                        if (payInfo.getError_description() != null) {   //标记支付失败
                                            mPayDetail = payInfo.getError_description();
                                            Log.d(TAG, "onResultBack: 支付出错。原因：" + payInfo.getError_description());
                                            getView().loadJSPayFailed(mWechatOrderId);
                                        } else if (payInfo.getMsg() == 1) {  //标记支付成功
                                            mPayDetail = "pay success";
                                            orderResult = 0;
                                            getView().loadJSPayCall(mWechatOrderId);
                                        } else if (payInfo.getMsg() == 0) {   //标记支付失败
                                            mPayDetail = payInfo.getErrMsg();
                                            getView().loadJSPayFailed(mWechatOrderId);
                                        }
                                    } else {
                                        // For a non-1 code, the log detail is the mapped server
                                        // error when a body exists, and "pay fail" otherwise; the
                                        // page always gets a failure.
                                        if (payInfo != null) {
                                            mPayDetail = ServerErrorCodeToString.getBackString(getContext(), payInfo.getError());
                                        } else {
                                            mPayDetail = "pay fail";
                                        }
                                        getView().loadJSPayFailed(mWechatOrderId);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * 真正的调用微信支付接口，向微信发送req，且带上必要的参数。
     */
    @Override
    public void evocateToWeChat() {
        // The request is built on the pool thread from fields set beforehand. The
        // entrusted-signing branch needs mWechatAppid and mPreEntrustwebId; the app-pay branch
        // needs mCloudWeChatInfo.
        final Runnable jumpPayPage = new Runnable() {
            @Override
            public void run() {
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(getContext(), null);
                // Opens a WeChat business web view of type 12 with the pre-entrust id as its only
                // query entry. mIsPure is then reset, so the next call uses app pay unless
                // requestPaySign sets it again.
                if (mIsPure) {
                    iwxapi.registerApp(mWechatAppid);
                    WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
                    req.businessType = 12;
                    HashMap<String, String> queryInfo = new HashMap<>();
                    queryInfo.put("pre_entrustweb_id", mPreEntrustwebId);
                    req.queryInfo = queryInfo;
                    iwxapi.sendReq(req);
                    mIsPure = false;
                } else {
                    // The app id is registered before sending so WeChat accepts a PayReq from that
                    // app. packageValue is the fixed "Sign=WXPay" string the WeChat app-pay
                    // request uses; the other fields come from the server's signature.
                    iwxapi.registerApp(mCloudWeChatInfo.getAppid());
                    PayReq req = new PayReq();
                    req.appId = mCloudWeChatInfo.getAppid();
                    req.partnerId = mCloudWeChatInfo.getPartnerid();
                    req.prepayId = mCloudWeChatInfo.getPrepayid();
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = mCloudWeChatInfo.getNonce_str();
                    req.timeStamp = mCloudWeChatInfo.getTimestamp();
                    req.sign = mCloudWeChatInfo.getSign();
                    Log.d(TAG, "wechat result " + iwxapi.sendReq(req));
                }
            }
        };
        // mWeChatPay and loading are set only when the task is actually submitted. This happens
        // before execute, so the delayed check and onWeChatPayResult always see the flag set.
        if (!mCachedThreadPool.isShutdown()) {
            mWeChatPay = true;
            getView().showLoading();
            mCachedThreadPool.execute(jumpPayPage);
        }
    }

    /**
     * 将设备类型传给购买页面
     */
    @Override
    public void getCacheDeviceType() {
        // Reads the cached global device list and sends the page a JSON map from connect key to
        // device type; for example, two devices give {"k1":"t1","k2":"t2"}.
        OpenAPIManager.getInstance().getDeviceController().readAllGlobalDeviceInfo(new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer respondCode, BaseInfo cacheInfo, IOException e) {
                Log.d(TAG, "return info " + cacheInfo.toString());
                List<GlobalDeviceInfo> resultList = new ArrayList<>();
                try {
                    // A parse failure sends "{}" to the page. An empty list sends nothing, so the
                    // page gets no callback in that case.
                    resultList = JAGson.getInstance().fromJson(cacheInfo.toString(), new TypeToken<List<GlobalDeviceInfo>>() {
                    }.getType());
                } catch (Exception error) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            getView().loadCallDataPage("{}");
                        }
                    });
                    error.printStackTrace();
                }
                if (null != resultList && resultList.size() > 0) {
                    Map<String, String> typeMap = new HashMap<>();
                    // Built with HashMap.put, so when two entries share a connect key the later
                    // device type wins.
                    for (GlobalDeviceInfo info : resultList) {
                        typeMap.put(info.getConnectkey(), info.getDevicetype());
                    }
                    String typeJson = JAGson.getInstance().toJson(typeMap);
                    Log.d(TAG, "get type json " + typeJson);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            getView().loadCallDataPage(typeJson);
                        }
                    });
                }
            }
        });
    }

    private void requestLinkVisualPay(String orderId, int payType, final int type) {
        // payType 1 is WeChat and payType 2 is Alipay. For WeChat the order id is saved and the
        // goods type is forced to cloud, so verifyWeChatPay has an order to query.
        if (payType == 1) {
            mWechatOrderId = orderId;
            mGoodsType = GOODS_TYPE_CLOUD;
        }
        OpenAPIManager.getInstance().getCloudController().getLinkVisualSignOrder(orderId, payType, CloudWeChatInfo.class,
                new JAResultListener<Integer, CloudWeChatInfo>() {
                    @Override
                    public void onResultBack(final Integer code, final CloudWeChatInfo info, IOException e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                CloudStoreContact.IView view = getView();
                                if (view == null) {
                                    return;
                                }
                                if (code == 1 && TextUtils.isEmpty(info.getError_description())) {
                                    try {
                                        if (payType == 1) {
                                            // The signing fields come nested under "data" in the
                                            // raw body, so they are read from it one by one and
                                            // copied into info before it becomes mCloudWeChatInfo;
                                            // the JSON key "noncestr" maps to nonce_str.
                                            org.json.JSONObject data = new JSONObject(info.toString()).getJSONObject("data");
                                            info.setAppid(data.getString("appid"));
                                            info.setPrepayid(data.getString("prepayid"));
                                            info.setPartnerid(data.getString("partnerid"));
                                            info.setPackge(data.getString("package"));
                                            info.setNonce_str(data.getString("noncestr"));
                                            info.setTimestamp(data.getString("timestamp"));
                                            info.setSign(data.getString("sign"));
                                            mCloudWeChatInfo = info;
                                            evocateToWeChat();
                                        } else {
                                            // For Alipay the "data" value is the order string
                                            // itself. It is passed with goods type "cloud" and the
                                            // caller's type, so a type of 2 is later verified
                                            // through queryLinkVisualPayResult.
                                            String data = new JSONObject(info.toString()).getString("data");
                                            evocateToAliPay(data, orderId, "cloud", type);
                                        }
                                    } catch (org.json.JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                } else {
                                    if (info != null) {
                                        view.showToast(ServerErrorCodeToString.getBackString(getContext(), info.getError()));
                                    } else {
                                        getView().showAlertDialog(6);
                                    }
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Asks the server about a link-visual order; type is 1 for WeChat and 2 for Alipay, matching
     * the callers.
     */
    public void queryLinkVisualPayResult(final String out_trade_no, int type) {
        OpenAPIManager.getInstance().getCloudController().queryLinkVisualOrder(UserCache.getInstance().getAccessToken(), out_trade_no, type,
                BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(final Integer code, final BaseInfo info, IOException e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                if (code == 1) {
                                    try {
                                        if (info == null) {
                                            return;
                                        }
                                        org.json.JSONObject data = new JSONObject(info.toString()).getJSONObject("data");
                                        // data.success of 1 sets orderResult 0 with "pay success"
                                        // and calls loadJSPayCall; any other value is reported as
                                        // "pay fail". A null body with code 1 returns with no
                                        // callback.
                                        if (data.getInt("success") == 1) {
                                            orderResult = 0;
                                            mPayDetail = "pay success";
                                            getView().loadJSPayCall(out_trade_no);
                                        } else {
                                            mPayDetail = "pay fail";
                                            getView().loadJSPayFailed(out_trade_no);
                                        }
                                    } catch (org.json.JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                    // Separately from the parsed flag, a non-null error
                                    // description replaces the detail with its text and reports
                                    // the order as failed.
                                    if (info.getError_description() != null) {
                                        //标记验证支付整体流程出错，原因为string
                                        Log.d(TAG, "onResultBack: 支付出错。原因：" + info.getError_description());
                                        mPayDetail = info.getError_description();
                                        getView().loadJSPayFailed(out_trade_no);
                                    }
                                } else {
                                    getView().loadJSPayFailed(out_trade_no);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 记录log后，上传本次的payment log
     */
    @Override
    public void recordLogAndUpload(String eseeId, String serviceId, int payType, int renewType) {
        // Payment fields are logged only when payType is not -1 and a detail exists. Order fields
        // are logged only once orderResult has left -1. The upload always runs, even when neither
        // part was added.
        if (payType != -1 && !TextUtils.isEmpty(mPayDetail)) {
            payLogger.payResult(payType);
            payLogger.payDetail(mPayDetail);
        }
        if (orderResult != -1) {
            payLogger.deviceID(eseeId);
            payLogger.orderID(serviceId);
            payLogger.orderResult(orderResult);
            payLogger.renewStatus(renewType);

        }
        payLogger.upload();
    }

    @Override
    public void connectDevice(final String connectKey, final int channel) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                if (mWrapper == null || !mWrapper.getInfo().getEseeid().equals(connectKey)) {
                    if (mWrapper != null) {
                        mWrapper.getDevice().unregisterEventCallback(mDeviceReceiver);
                    }
                    if (DeviceListManager.getDefault() == null) {
                        return;
                    }
                    mWrapper = DeviceListManager.getDefault().findDevice(connectKey);
                    if (mWrapper == null) {
                        return;
                    }
                }
                mChannel = channel;
                MonitorDevice device = mWrapper.getDevice();
                getView().showLoading();
                // An already connected device reports CONNECT_SUCCESS at once. A connecting one
                // only registers and waits. Otherwise it registers and calls connect(0). In both
                // waiting cases mStep is STEP_NONE so mDeviceReceiver answers with a connect page
                // message.
                if (device.isConnected(0)) {
                    mHandler.sendEmptyMessage(CONNECT_SUCCESS);
                } else if (device.isConnecting(0)) {
                    device.registerEventCallback(mDeviceReceiver);
                    isStoreConnect = true;
                    mStep = STEP_NONE;
                } else {
                    device.registerEventCallback(mDeviceReceiver);
                    device.connect(0);
                    isStoreConnect = true;
                    mStep = STEP_NONE;
                }
            }
        });
    }

    @Override
    public void getDeviceModel(final String connectKey, final int channel) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                if (mWrapper == null || !mWrapper.getInfo().getEseeid().equals(connectKey)) {
                    if (mWrapper != null) {
                        mWrapper.getDevice().unregisterEventCallback(mDeviceReceiver);
                    }
                    mWrapper = DeviceListManager.getDefault().findDevice(connectKey);
                }

                mStep = STEP_DEVICE;
                isStoreConnect = true;
                mChannel = channel;
                getDeviceRemoteModelInfo();
            }
        });
    }

    @Override
    public String getLteExtraParam() {
        // Builds extra query parameters for the 4G page. Space encodes as "+" under URLEncoder, so
        // it is rewritten to "%20"; for example, "My Cam" becomes "My%20Cam". With a device the
        // result looks like "&page=4G&device_name=My%20Cam&eseeid=…&iccid=…"; without one it is
        // "&page=4G&isIot=true".
        StringBuilder param = new StringBuilder();
        param.append("&page=").append("4G");
        if (mWrapper != null) {
            String deviceName = mWrapper.getInfo().getNickname();
            try {
                deviceName = URLEncoder.encode(deviceName, "UTF-8");
                deviceName = deviceName.replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException exception) {
                exception.printStackTrace();
            }
            LTEAPI api = mWrapper.getLTE();
            param.append("&device_name=").append(deviceName);
            param.append("&eseeid=").append(mWrapper.getInfo().getEseeid());
            param.append("&iccid=").append(api.getICCID());
        } else {
            param.append("&isIot=").append("true");
        }
        return param.toString();
    }

    @Override
    public boolean isNvrDevice() {
        // Returns false when no device is set.
        if (mWrapper != null && mWrapper.isNVR()) {
            return true;
        }
        return false;
    }

    private DeviceEventCallback mDeviceReceiver = new DeviceEventCallback() {
        @Override
        public int onRegisterParamGet() {
            return 1;
        }

        @Override
        public void onConnectChanged(MonitorDevice device, int code, int connectStatus) {
            // Events are handled only while a store connect flow is waiting; once mHandler
            // delivers a result it clears the flag and later events are dropped.
            if (!isStoreConnect) {
                return;
            }
            switch (code) {
                // Codes 2, 8 and 11 take the failure route. With STEP_NONE the connect page gets
                // CONNECT_FAILURE. With STEP_DEVICE the page gets the fallback model string for
                // this device. With STEP_TO_BIND the bind is still requested on the server, with
                // isStoreConnect cleared first.
                case 2:
                case 8:
                case 11:
                    if (mStep == STEP_NONE) {
                        mHandler.sendEmptyMessage(CONNECT_FAILURE);
                    } else if (mStep == STEP_DEVICE) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                HashMap<String, String> typeMap = new HashMap<>();
                                typeMap.put(mWrapper.getDevice().getConnectKey(), "astx_nobayrot");
                                String typeJson = JAGson.getInstance().toJson(typeMap);
                                Log.d(TAG, "call type " + typeJson);
                                getView().loadCallTypePage(typeJson);
                                mStep = STEP_NONE;
                            }
                        });
                    } else if (mStep == STEP_TO_BIND) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                isStoreConnect = false;
                                mStep = STEP_NONE;
                                requestBind(mBindingEseeId, mBindingChannel);
                            }
                        });
                    }
                    break;
                // Code 6 takes the connected route. With STEP_NONE it reports CONNECT_SUCCESS.
                // With STEP_TO_BIND it re-runs connectDeviceForBind, which now sees the device
                // connected and goes on to read options and bind. Any other step goes to the
                // motion status check.
                case 6:
                    if (mStep == STEP_NONE) {
                        mHandler.sendEmptyMessage(CONNECT_SUCCESS);
                    } else if (mStep == STEP_TO_BIND) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                connectDeviceForBind(mBindingEseeId, mBindingChannel);
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                getMotionStatus2CheckWhetherOpen();
                            }
                        });
                    }
                    break;
                // Code 10 takes the error route. With STEP_NONE it sends CONNECT_ERROR. With
                // STEP_DEVICE it answers with the fallback model. With STEP_TO_BIND it shows a
                // failed bind result instead of binding.
                case 10:
                    if (mStep == STEP_NONE) {
                        mHandler.sendEmptyMessage(CONNECT_ERROR);
                    } else if (mStep == STEP_DEVICE) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                HashMap<String, String> typeMap = new HashMap<>();
                                typeMap.put(mWrapper.getDevice().getConnectKey(), "astx_nobayrot");
                                String typeJson = JAGson.getInstance().toJson(typeMap);
                                Log.d(TAG, "call type " + typeJson);
                                getView().loadCallTypePage(typeJson);
                                mStep = STEP_NONE;
                            }
                        });

                    } else if (mStep == STEP_TO_BIND) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() == null) {
                                    return;
                                }
                                isStoreConnect = false;
                                mStep = STEP_NONE;
                                getView().showBindCloudResult(false);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void getDeviceRemoteModelInfo() {
        // A model already cached on the wrapper is sent at once. Otherwise the device options are
        // read with the password and a 30 s timeout, and the channel model at index -1 is used
        // whatever the result code, falling back to the fixed model string when null.
        String devModel = mWrapper.getModel();
        if (TextUtils.isEmpty(devModel)) {
            mWrapper.getDevice().getOptions().newGetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .setTimeout(30000)
                    .appendDeviceInfo()
                    .appendModeSetting()
                    .appendSystemOperation(false)
                    .appendAlarmSetting()
                    .addListener(new OptionSessionCallback() {
                        @Override
                        public void onSessionListener(MonitorDevice device, int resultCode, int responseCode, int extraFlag) {
                            String type = device.getOptions().getChannelModel(-1);
                            final String typeJson;
                            if (type == null) {
                                type = "astx_nobayrot";
                            }
                            typeJson = type;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() == null) {
                                        return;
                                    }
                                    HashMap<String, String> typeMap = new HashMap<>();
                                    // The page receives a one-entry JSON object mapping this
                                    // device's connect key to its model.
                                    typeMap.put(mWrapper.getDevice().getConnectKey(), typeJson);
                                    String typeJson2 = JAGson.getInstance().toJson(typeMap);
                                    Log.d(TAG, "call type " + typeJson2);
                                    getView().loadCallTypePage(typeJson2);
                                }
                            });
                        }
                    }).commit();
        } else {
            String finalModel = devModel;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) {
                        return;
                    }
                    HashMap<String, String> typeMap = new HashMap<>();
                    typeMap.put(mWrapper.getDevice().getConnectKey(), finalModel);
                    String typeJson = JAGson.getInstance().toJson(typeMap);
                    Log.d(TAG, "call type " + typeJson);
                    getView().loadCallTypePage(typeJson);
                }
            });
        }
    }

    private void connectDeviceForBind(final String connectKey, final String bindingChannel) {
        // Needs mWrapper set to the device being bound; handleBindDevice and the code 6 event
        // guarantee that.
        MonitorDevice device = mWrapper.getDevice();
        getView().showLoading();
        if (device.isConnected(0)) {
            isStoreConnect = true;
            mStep = STEP_NONE;
            // When the device is already connected, options are needed before binding. If they
            // were already read, the bind goes ahead now. Otherwise a 10 s read runs first, adding
            // channel info and status for multi-channel devices, and the bind follows whatever the
            // read result was.
            if (device.getOptions().isGot()) {
                requestBind(connectKey, bindingChannel);
            } else {
                GetOptionSession session = device.getOptions().newGetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .setTimeout(10000)
                        .appendDeviceInfo()
                        .appendModeSetting()
                        .appendSystemOperation(false)
                        .appendAlarmSetting()
                        .appendOSSCloudSetting();
                if (mWrapper.getChannelCount() > 1) {
                    session.appendChannelInfo()
                            .appendChannelStatus();
                }
                session.addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice device, int resultCode, int responseCode, int extraFlag) {
                        if (getView() == null) {
                            return;
                        }
                        requestBind(connectKey, bindingChannel);
                    }
                }).commit();
            }
        } else if (device.isConnecting(0)) {
            // Not yet connected: STEP_TO_BIND makes the connection callback resume this method
            // (code 6) or bind anyway (codes 2, 8, 11), and only calls connect(0) when no attempt
            // is already in progress.
            isStoreConnect = true;
            mStep = STEP_TO_BIND;
            device.registerEventCallback(mDeviceReceiver);
        } else {
            isStoreConnect = true;
            mStep = STEP_TO_BIND;
            device.registerEventCallback(mDeviceReceiver);
            device.connect(0);
        }
    }

    public void requestBind(String connectKey, String bindingChannel) {
        // Set before the request so onDetach triggers a list refresh even if the presenter
        // detaches before the answer. The final true argument is passed to the server operate call
        // as given.
        hasRequestBind = true;
        OpenAPIManager.getInstance().getCloudController().operate(
                UserCache.getInstance().getAccessToken(),
                connectKey,
                bindingChannel,
                true,
                CloudResultInfoList.class,
                new JAResultListener<Integer, CloudResultInfoList>() {
                    @Override
                    public void onResultBack(final Integer resultCode, final CloudResultInfoList infoList, IOException e) {
                        CloudStoreContact.IView view = getView();
                        if (view == null) {
                            return;
                        }
                        getView().setPayResult(true);
                        // resultCode 1 goes on to refresh the device list and sync cloud status;
                        // any other code shows a failed bind result. setPayResult(true) is sent in
                        // both cases.
                        if (resultCode == 1) {
                            refreshDeviceList2CheckBindStatus();
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() == null) {
                                        return;
                                    }
                                    getView().showBindCloudResult(false);
                                }
                            });
                        }
                    }
                });
    }

    private void refreshDeviceList2CheckBindStatus() {
        // Only onRefreshCompleted matters here. List type 1 goes on to syncCloudStatus whatever
        // the success flag; any other list type reports the bind as failed.
        DeviceListManager.getDefault().refresh(1, new OnListChangedListener() {
            @Override
            public void onDeviceAdded(DeviceWrapper newWrapper) {

            }

            @Override
            public void onDeviceInfoChanged(DeviceWrapper updatedWrapper) {

            }

            @Override
            public void onDeviceRemoved(DeviceWrapper removedWrapper) {

            }

            @Override
            public void onCommandResult(int code) {

            }

            @Override
            public void onCameraCountChanged(DeviceWrapper updatedWrapper, int oldCount, int newCount) {

            }

            @Override
            public void onRefreshCompleted(int listType, boolean success) {
                if (listType == 1) {
                    syncCloudStatus();
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            getView().showBindCloudResult(false);
                        }
                    });
                }
            }
        });
    }


    private void syncCloudStatus() {
        // Pushes the server's cloud status to the device. A result code of 0 moves on to the
        // motion step; anything else reports the bind as failed.
        mWrapper.getCloud().syncServerCloudStatus2Device(new OptionSessionCallback() {
            @Override
            public void onSessionListener(MonitorDevice device, final int resultCode, int responseCode, int extraFlag) {
                if (getView() == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        if (resultCode != 0) {
                            getView().showBindCloudResult(false);
                        } else {
                            openMotionDetectionIfNeed();
                        }
                    }
                });
            }
        });
    }

    private void openMotionDetectionIfNeed() {
        // Only a single-channel device whose current camera uses motion detection is switched on
        // here, and only when motion is reported off or unknown. The check step follows whatever
        // the set result was.
        if (mWrapper.getChannelCount() == 1 && isMotionDetection()) {
            Options options = mWrapper.getDevice().getOptions();
            Boolean isEnableMotion = options.isMotionEnabled(false);
            if (isEnableMotion == null || !isEnableMotion) {
                options.newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .enableMotionDetection(true)
                        .addListener(new OptionSessionCallback() {
                            @Override
                            public void onSessionListener(MonitorDevice device, int resultCode, int responseCode, int extraFlag) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getView() == null) {
                                            return;
                                        }
                                        checkMotionDetectionIfNeed();
                                    }
                                });
                            }
                        }).commit();
            } else {
                checkMotionDetectionIfNeed();
            }
        } else {
            checkMotionDetectionIfNeed();
        }
    }

    private void checkMotionDetectionIfNeed() {
        // Cameras that do not use motion detection finish the bind as successful at once; others
        // have their alarm state read before a result is shown.
        if (isMotionDetection()) {
            getMotionStatus2CheckWhetherOpen();
        } else {
            getView().showBindCloudResult(true);
        }
    }

    private boolean isMotionDetection() {
        // A channel counts as motion-based when its camera info exists and its type_video is 0; a
        // missing camera info counts as not.
        CameraInfo info = mWrapper.getCameraInfo(mChannel);
        return info != null && info.getType_video() == 0;
    }

    private void getMotionStatus2CheckWhetherOpen() {
        // Reads the options of the camera at mChannel with a 15 s timeout, adding channel info and
        // status for multi-channel devices.
        GetOptionSession session = mWrapper.getDevice().getCamera(mChannel).getOptions()
                .newGetSession()
                .usePassword()
                .closeAfterFinish()
                .setTimeout(15000)
                .appendDeviceInfo()
                .appendModeSetting()
                .appendSystemOperation(false)
                .appendAlarmSetting();
        if (mWrapper.getChannelCount() > 1) {
            session.appendChannelInfo()
                    .appendChannelStatus();
        }
        session.addListener(new OptionSessionCallback() {
            @Override
            public void onSessionListener(MonitorDevice device, final int resultCode, int responseCode, int extraFlag) {
                if (getView() == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        // A successful bind result is shown when the read failed or no manual step
                        // is needed. Otherwise checkMotionStatusWhetherOpen has already shown the
                        // manual prompt and no bind result is sent.
                        if (resultCode != 0 || !checkMotionStatusWhetherOpen(true)) {
                            getView().showBindCloudResult(true);
                        }
                    }
                });
            }
        }).commit();
    }


    private boolean checkMotionStatusWhetherOpen(boolean needToast) {
        // Returns true when a manual-enable prompt was shown. A single-channel device prompts only
        // when motion is explicitly off, so null does not prompt. A multi-channel device prompts
        // for the channel's PIR when its type contains "BATTERY_IPC" and its PIR status is 1, with
        // null type read as "" and null status as 0.
        boolean needToOpenMaual = false;
        Options options = mWrapper.getDevice().getOptions();
        if (mWrapper.getChannelCount() == 1) {
            Boolean isEnableMotion = options.isMotionEnabled(false);
            if (isEnableMotion != null && !isEnableMotion) {
                getView().showOpenMotionManually(needToast);
                needToOpenMaual = true;
            }
        } else {
            String devType = options.getChannelDevType(mChannel);
            Integer pirStatus = options.getChannelPIRStatus(mChannel);
            String doubleMotion;
            int doublePIRStatus;

            doubleMotion = devType == null ? "" : devType;
            doublePIRStatus = pirStatus == null ? 0 : pirStatus;
            if (doubleMotion.contains("BATTERY_IPC") && doublePIRStatus == 1) {
                getView().showOpenChannelPIRManually(mChannel, needToast);
                needToOpenMaual = true;
            }
        }
        return needToOpenMaual;
    }

    private String getSourceString(int sourceString) {
        // Resolves a string resource through the view's context, so it needs an attached context.
        return getContext().getResources().getString(sourceString);
    }

}
