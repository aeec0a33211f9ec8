/*
 * Declares the abstract calls for traffic cards, card images, help-center requests, app services
 * and a third-party login. Every method takes a reflection Type naming the reply class, which must
 * extend BaseInfo. It also takes a JAResultListener keyed by Integer and returns a long to the
 * caller. Subclasses build and send the actual requests.
 */
package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.HelpRequestInfo;
import com.dalvafen.http.pojo.base.BaseInfo;
import java.lang.reflect.Type;

/**
 * 4G 流量卡、商城图片、SaaS 与帮助中心接口，实现见 EseeIOTController。
 */
public abstract class BaseIOTController extends BaseAPI {

    public abstract <T extends BaseInfo> long getMobileTraffic(String iccid, String eseeId, String phone, Type outType, JAResultListener<Integer, T> callback);

    public abstract <T extends BaseInfo> long getSelfcardAllow(String eseeId, Type outType, JAResultListener<Integer, T> callback);

    public abstract <T extends BaseInfo> long getPackageList(String iccid, String eseeId, Type outType, JAResultListener<Integer, T> callback);

    public abstract <T extends BaseInfo> long getOtherCardImg(String methodName, String appName, Type outType, JAResultListener<Integer, T> callback);

    public abstract <T extends BaseInfo> long unLockCard(String iccid, String eseeId, Type outType, JAResultListener<Integer, T> callback);

    /**
     * This is the one general-purpose call: the caller supplies the URL, the isPostUrl flag, the
     * method string and a raw byte body, along with the HelpRequestInfo.
     */
    public abstract <T extends BaseInfo> long sendRequest(HelpRequestInfo info, String realUrl, boolean isPostUrl, String method, byte[] data, Type outType, JAResultListener<Integer, T> callback);

    public abstract <T extends BaseInfo> long getAppServices(String accessToken, int companyId, String area, Type type, JAResultListener<Integer, T> callback);

    public abstract <T extends BaseInfo> long loginDianJiang(String appHost, String appKey, String keyType, String accountToken, String code, Type outType, JAResultListener<Integer, T> callback);

}
