/*
 * Abstract contract for cloud-storage, goods, order and payment requests plus the OSS recording
 * queries; it adds no behaviour and inherits BaseAPI's request and result handling. Each request
 * method takes a caller-chosen result type and a JAResultListener and returns a long, the same
 * type as the tag doCall returns; the OSS methods instead return the SDK's OSSAsyncTask, and
 * getVideoSpanShot returns a String. Result types are bounded by BaseInfo, the class parse fills
 * with the raw JSON.
 */
package com.dalvafen.http.api.base;

import android.content.Context;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;
import com.dalvafen.http.pojo.cloud.TokenInfo;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 云存储、支付与云录像（OSS）接口，实现见 EseeCloudController。
 */
public abstract class BaseCloudController extends BaseAPI {

    /**
     * Takes the real bundle rather than the appBundle the goods and order methods below take.
     */
    public abstract <T extends BaseInfo> long customApp(String realBundle, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long ratioControlAd(String adPosition, Type type, JAResultListener<Integer, T> listener);

    /**
     * From here to trialDevice the device is named by eseeid and the user by token; cloudUnBind
     * alone also takes the app bundle and a channels string.
     */
    public abstract <T extends BaseInfo> long getCloudStatus(String token, String eseeid, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long cloudBind(String token, String eseeid, String cloudChannel, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long cloudUnBind(String appBundle, String token, String eseeid, String channels, Type type, JAResultListener<Integer, T> listener);

    /**
     * One method for both directions, chosen by the bind flag.
     */
    public abstract <T extends BaseInfo> long operate(String token, String eseeid, String channel, boolean bind, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long trialDevice(String token, String eseeid, String channel, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getCloudList(String token, String cloudId, Type type, JAResultListener<Integer, T> listener);

    /**
     * Takes no token or bundle, only the result type and listener.
     */
    public abstract <T extends BaseInfo> long getFreeGoods(Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getCloudTrialStatus(String token, String eseeId, Type type, JAResultListener<Integer, T> listener);

    /**
     * Goods are named by an int goodsId, while the order methods below use a String orderId,
     * except getOrderInfo, which takes an int.
     */
    public abstract <T extends BaseInfo> long addServiceByPromo(String token, String eseeid, int goodsId, String promo, String specType, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getGoodsInfo(String appBundle, int goodsId, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getGoodsList(String appBundle, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getGoodsPrice(String appBundle, int goodsId, int buyCount, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getZeroPay(String appBundle, String token, String orderId, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long cancelOrder(String appBundle, String token, String orderId, Type type, JAResultListener<Integer, T> listener);

    /**
     * Takes the widest set of inputs: bundle, token, goods, count, device and promo code.
     */
    public abstract <T extends BaseInfo> long getRenewOrder(String appBundle, String token, int goodsId, int buyCount, String eseeId, String promo, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getOrderInfo(String appBundle, String token, int orderId, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getAliSignOrder(String appBundle, String orderId, Type type, JAResultListener<Integer, T> listener);

    /**
     * The only order method that sends a caller-supplied order-info string together with an int
     * result status.
     */
    public abstract <T extends BaseInfo> long validateAliOrder(String appBundle, String token, String orderId, String orderInfo, int resultStatus, Type type, JAResultListener<Integer, T> listener);

    /**
     * Names the order by orderNum with int platform and trade-type codes instead of the appBundle
     * and orderId the neighbouring signing methods take.
     */
    public abstract <T extends BaseInfo> long getPaySignOrder(String orderNum, int platform, int tradeType, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getWeChatSignOrder(String appBundle, String orderId, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getLinkVisualSignOrder(String orderNum, int tradeType, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getLinkVisualCloudServiceList(Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long setLvCloudStatus(String eseeId, int openStatus, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long queryWeChatOrder(String appBundle, String orderId, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long queryLinkVisualOrder(String token, String orderNum, int platform, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getPaypalToken(String appBundle, String orderId, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long executePaypalOrder(String appBundle, String orderId, String paypalNonce, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getStripeKey(String appBundle, String orderId, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long executeStripePay(String appBundle, String orderId, int stripeTokenId, int stripeAmount, Type type, JAResultListener<Integer, T> listener);

    /**
     * Takes bundle, token, device and channel, the same device-and-channel pairing the OSS queries
     * below are keyed by.
     */
    public abstract <T extends BaseInfo> long getStsToken(String appBundle, String token, String eseeId, String channel, Type type, JAResultListener<Integer, T> listener);

    /**
     * Each OSS query comes in two overloads, one taking a TokenInfo and one a StsChannelInfo;
     * every one takes a Context, and results arrive through a listener typed to the SDK's result
     * objects rather than a BaseInfo.
     */
    public abstract OSSAsyncTask getCatalog(Context context, TokenInfo tokenInfo, String eseeId, JAResultListener<Integer, List<String>> listener);

    public abstract OSSAsyncTask getCatalog(Context context, StsChannelInfo tokenInfo, String eseeId, JAResultListener<Integer, List<String>> listener);

    /**
     * Only the TokenInfo overload takes lastObject and folder; the StsChannelInfo overload takes
     * just the device and channel key.
     */
    public abstract OSSAsyncTask getVideoIndex(Context context, TokenInfo tokenInfo, String eseeId, String channelKey, String lastObject, String folder, JAResultListener<Integer, GetObjectResult> listener);

    public abstract OSSAsyncTask getVideoIndex(Context context, StsChannelInfo tokenInfo, String eseeId, String channelKey, JAResultListener<Integer, GetObjectResult> listener);

    /**
     * Both overloads here take the same recordType and lastObject arguments.
     */
    public abstract OSSAsyncTask getVideoInfo(Context context, TokenInfo tokenInfo, String eseeId, String channelKey, String recordType, String lastObject, JAResultListener<Integer, ListObjectsResult> listener);

    public abstract OSSAsyncTask getVideoInfo(Context context, StsChannelInfo tokenInfo, String eseeId, String channelKey, String recordType, String lastObject, JAResultListener<Integer, ListObjectsResult> listener);

    /**
     * Returns a String directly and takes no listener, so the caller gets the value on the calling
     * thread.
     */
    public abstract String getVideoSpanShot(Context context, TokenInfo tokenInfo, String picPath);

    public abstract String getVideoSpanShot(Context context, StsChannelInfo tokenInfo, String picPath);

    public abstract <T extends BaseInfo> long getLvFreeGoods(String token, Type type, JAResultListener<Integer, T> listener);

    /**
     * This and the methods after it take an accessToken rather than the token getLvFreeGoods
     * takes.
     */
    public abstract <T extends BaseInfo> long unBindLvDevice(String accessToken, String eseeId, Type type, JAResultListener<Integer, T> listener);

    /**
     * Takes two device ids, a source and a target.
     */
    public abstract <T extends BaseInfo> long bindLvDevice(String accessToken, String srcEseeId, String tagEseeId, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getLvTrialStatus(String accessToken, String eseeId, Type type, JAResultListener<Integer, T> listener);

    /**
     * goodsIds is one String, so the caller joins several ids itself.
     */
    public abstract <T extends BaseInfo> long checkLvGoodsLimit(String accessToken, String strEseed, String goodsIds, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long getOrderCountIsSet(String accessToken, Type type, JAResultListener<Integer, T> listener);

    public abstract <T extends BaseInfo> long createLvFreeOrder(String accessToken, String strEseed, int goodsId, Type type, JAResultListener<Integer, T> listener);

    /**
     * The only method keyed by an iccid as well as the device id.
     */
    public abstract <T extends BaseInfo> long deviceCanBuyOssCloud(String accessToken, String iccid, String eseeId, Type type, JAResultListener<Integer, T> listener);

}
