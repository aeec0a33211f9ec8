/*
 * Implements the cloud-service calls of BaseCloudController: cloud storage status and binding,
 * goods and price lookup, order creation and payment through several providers, and listing or
 * fetching recorded video in object storage. Most HTTP calls are wrapped in an anonymous
 * NonceAbstract whose getMessageNonce callback receives a NonceInfo. A null NonceInfo is reported
 * to the listener together with the IOException. Otherwise a verify value is usually mixed from
 * the nonce and request_id, put into a parameter map with the request_id, and posted through the
 * static doCall, tagged with the callback's requestId. The other HTTP calls skip the nonce, send
 * camelCase keys with an access token, and return doCall's id directly. The object-storage methods
 * build an Alibaba Cloud OSS client from temporary STS credentials, derive an object key or prefix
 * from prefix, user id, eseeid and channel, and either report through the listener (1 on success,
 * -1 on failure) or return a presigned URL.
 */
package com.dalvafen.http.api.cloud;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.api.base.BaseCloudController;
import com.dalvafen.http.api.nonce.ConfusionManager;
import com.dalvafen.http.api.nonce.NonceAbstract;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;
import com.dalvafen.http.pojo.cloud.TokenInfo;
import com.dalvafen.http.pojo.nonce.NonceInfo;
import com.dalvafen.http.utils.LanguageUtil;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.DeviceIdUtils;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields, so one instance can serve concurrent calls. Each call builds its own
 * request map or OSS client and returns either a long request id or an OSSAsyncTask.
 */
public class EseeCloudController extends BaseCloudController {
    /**
     * Log tag for this class. The OSS listing failures in getCatalog log under the literal tag
     * "oss" instead.
     */
    private static final String TAG = "EseeCloudController";
    /**
     * Passed both to every NonceAbstract and to every doCall here, so the nonce step and the API
     * request use the same client tag.
     */
    private static final JAHttpManager.ClientTag CLIENT_TAG = JAHttpManager.ClientTag.ESEE;

    /**
     * Posts method "list" to /custom/clist with the caller's realBundle rather than the fixed
     * REAL_APP_BUNDLE, along with os_type and the app version name. The value returned is the
     * NonceAbstract tag, available at once. The server result reaches listener later through
     * doCall, parsed into the given type.
     */
    @Override
    public <T extends BaseInfo> long customApp(final String realBundle, final Type type, final JAResultListener<Integer, T> listener) {
        // This wrapping pattern repeats through the file. An anonymous NonceAbstract is created,
        // getTag() is returned to the caller, and the real request is only built inside
        // getMessageNonce.
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                // A null NonceInfo means the nonce step failed. The listener gets -1 with the
                // IOException and nothing is posted, because both verify and request_id come from
                // the nonce.
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                // verify is mixed from the nonce and its request_id only. The same request_id also
                // travels in the body, so both fields must come from the same NonceInfo.
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/custom/clist";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "list");
                entity.put("verify", verify);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("real_bundle", realBundle);
                entity.put("os_type", 1);
                // The app version name is read at send time, not when customApp was called.
                entity.put("app_version", DeviceIdUtils.getAppVersionName());

                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                // Tags the built request with the requestId handed to getMessageNonce, not with a
                // value chosen here.
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Waits for a nonce but uses it only as a gate. The request to adExposureRatioControl carries
     * no verify or request_id; instead it carries a sign computed over its own fields.
     */
    @Override
    public <T extends BaseInfo> long ratioControlAd(final String adPosition, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String url = VRCamOpenApi.getHostName() + "/NewAppApi/ThirdAdAppApi/adExposureRatioControl";
                String appBundle = VRCamOpenApi.REAL_APP_BUNDLE;
                String appLanguage = LanguageUtil.getCurrentLanguage();
                String appVersion = DeviceIdUtils.getAppVersionName();
                // Kept in one local so the same value is appended to the sign string and put in
                // the entity.
                int osType = 1;
                HashMap<String, Object> entity = new HashMap<>();

                // Builds the sign input by concatenating each key name directly followed by its
                // value, in a fixed key order. For example, adPosition "home", appBound "b",
                // appLanguage "en", appVersion "1.0" and osType 1 give
                // "adPositionhomeappBoundbappLanguageenappVersion1.0osType1".
                StringBuilder signBuilder = new StringBuilder();
                signBuilder.append("adPosition").append(adPosition)
                        .append("appBound").append(appBundle)
                        .append("appLanguage").append(appLanguage)
                        .append("appVersion").append(appVersion)
                        .append("osType").append(osType);
                // Encodes the concatenation with EncryptionUtil.encodeWithKey and a first argument
                // of 1. The entity values below must be exactly the ones appended above, including
                // the key spelling "appBound", or the sign would no longer describe the fields it
                // travels with.
                String sigStr = EncryptionUtil.encodeWithKey(1, signBuilder.toString());
                entity.put("adPosition", adPosition);
                entity.put("appBound", appBundle);
                entity.put("appLanguage", appLanguage);
                entity.put("appVersion", appVersion);
                entity.put("osType", osType);
                entity.put("sign", sigStr);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Queries /cloud/osscloud with method "status" for one device. Here verify also mixes in
     * eseeid between the nonce and request_id, and the same eseeid is sent as a field.
     */
    @Override
    public <T extends BaseInfo> long getCloudStatus(final String token, final String eseeid, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), eseeid, nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/osscloud";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "status");
                entity.put("verify", verify);
                entity.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("access_token", token);
                entity.put("eseeid", eseeid);

                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Sends method "cloudBind" to /cloud/osscloud for a device, using the fixed REAL_APP_BUNDLE.
     * The channel goes under the camelCase key "cloudChannel", unlike the "channel" key that
     * operate and trialDevice use.
     */
    @Override
    public <T extends BaseInfo> long cloudBind(final String token, final String eseeid, final String cloudChannel, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), eseeid, nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/osscloud";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "cloudBind");
                entity.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
                entity.put("verify", verify);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("eseeid", eseeid);
                entity.put("access_token", token);
                entity.put("cloudChannel", cloudChannel);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Sends method "cloudUnBind" with the caller-supplied appBundle rather than REAL_APP_BUNDLE.
     * The channels string is passed through as given under the plural key "channels".
     */
    @Override
    public <T extends BaseInfo> long cloudUnBind(final String appBundle, final String token, final String eseeid, final String channels, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), eseeid, nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/osscloud";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "cloudUnBind");
                entity.put("verify", verify);
                entity.put("app_bundle", appBundle);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("eseeid", eseeid);
                entity.put("channels", channels);
                entity.put("access_token", token);

                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Shares one request shape for two server methods. The bind flag alone picks the method: true
     * sends "bind" and false sends "unbind". For example, operate(t, "E1", "0", false, ...) posts
     * method "unbind" with eseeid "E1" and channel "0".
     */
    @Override
    public <T extends BaseInfo> long operate(final String token, final String eseeid, final String channel, final boolean bind, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), eseeid, nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/osscloud";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", bind ? "bind" : "unbind");
                entity.put("verify", verify);
                entity.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("access_token", token);
                entity.put("eseeid", eseeid);
                entity.put("channel", channel);

                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Requests a trial (method "trial") for one device channel. The verify value mixes in eseeid,
     * and the body is logged before sending.
     */
    @Override
    public <T extends BaseInfo> long trialDevice(final String token, final String eseeid, final String channel, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), eseeid, nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/osscloud";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "trial");
                entity.put("verify", verify);
                entity.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("access_token", token);
                entity.put("eseeid", eseeid);
                entity.put("channel", channel);

                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                // log without the access token
                HashMap<String, Object> logEntity = new HashMap<>(entity);
                // Only the copy loses the access_token key. The entity given to the request
                // builder still contains it and is what gets posted.
                logEntity.remove("access_token");
                Log.d(TAG, "getMessageNonce: trialDevice-->" + logEntity);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Lists cloud services with method "eseeCloudList". verify here does not include any device
     * id, and the server language comes from LanguageUtil.getCloudLanguage.
     */
    @Override
    public <T extends BaseInfo> long getCloudList(final String token, final String cloudId, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/osscloud";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "eseeCloudList");
                entity.put("verify", verify);
                entity.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("access_token", token);
                entity.put("language", LanguageUtil.getCloudLanguage());
                // cloud_id is added only for a non-null, non-empty value. Passing null or ""
                // leaves the key out entirely rather than sending an empty field.
                if (cloudId != null && cloudId.length() > 0)
                    entity.put("cloud_id", cloudId);

                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Fetches free goods from /cloud/goods with method "getFreeGoods_v2". No access token is sent.
     * The goods language comes from getCloudLanguage.
     */
    @Override
    public <T extends BaseInfo> long getFreeGoods(final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/goods";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "getFreeGoods_v2");
                entity.put("verify", verify);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
                entity.put("goods_language", LanguageUtil.getCloudLanguage());
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Waits for a nonce but only checks that it arrived. The body holds just method
     * "trial_status", eseeid and access_token, without verify, request_id or app_bundle.
     */
    @Override
    public <T extends BaseInfo> long getCloudTrialStatus(final String token, final String eseeId, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String url = VRCamOpenApi.getHostName() + "/cloud/osscloud";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "trial_status");
                entity.put("eseeid", eseeId);
                entity.put("access_token", token);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Creates a service from a promotion code with method "cloudCreateByPromo_v2". Note that the
     * promo argument is sent under the key "channel", and goodsId goes in as an int.
     */
    @Override
    public <T extends BaseInfo> long addServiceByPromo(final String token, final String eseeid, final int goodsId, final String promo, final String specType, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String url = VRCamOpenApi.getHostName() + "/cloud/osscloud";
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), eseeid, nonceInfo.getRequest_id());
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "cloudCreateByPromo_v2");
                entity.put("verify", verify);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("goods_id", goodsId);
                entity.put("eseeid", eseeid);
                entity.put("channel", promo);
                entity.put("access_token", token);
                entity.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
                // spe_type is added only when specType is not null. An empty string is still sent
                // as an empty field.
                if (specType != null) {
                    entity.put("spe_type", specType);
                }
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Looks up one goods item on /cloud/goods with method "getGoods" for the caller's appBundle.
     * goods_id is sent as an int, together with the cloud language.
     */
    @Override
    public <T extends BaseInfo> long getGoodsInfo(final String appBundle, final int goodsId, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/goods";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "getGoods");
                entity.put("verify", verify);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("app_bundle", appBundle);
                entity.put("goods_id", goodsId);
                entity.put("goods_language", LanguageUtil.getCloudLanguage());
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Lists goods with method "goodsList" for the caller's appBundle. The request carries no
     * access token and no device id.
     */
    @Override
    public <T extends BaseInfo> long getGoodsList(final String appBundle, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/goods";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "goodsList");
                entity.put("verify", verify);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("app_bundle", appBundle);
                entity.put("goods_language", LanguageUtil.getCloudLanguage());
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Asks /cloud/pay to calculate a price (method "calculate_price") for goodsId times buyCount.
     * Both values are sent as ints, and the price itself comes back in the parsed result.
     */
    @Override
    public <T extends BaseInfo> long getGoodsPrice(final String appBundle, final int goodsId, final int buyCount, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/pay";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "calculate_price");
                entity.put("verify", verify);
                entity.put("app_bundle", appBundle);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("goods_id", goodsId);
                entity.put("buy_count", buyCount);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Sends method "zero_pay" to /cloud/osscloud for an existing order, with the caller's
     * appBundle and token.
     */
    @Override
    public <T extends BaseInfo> long getZeroPay(final String appBundle, final String token, final String orderId, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    // A missing nonce is reported as -2 here, not the -1 most methods in this
                    // class use, so listeners that branch on the code see a different value.
                    BaseAPI.resultCallback(-2, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/osscloud";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "zero_pay");
                entity.put("app_bundle", appBundle);
                entity.put("verify", verify);
                entity.put("order_id", orderId);
                entity.put("access_token", token);
                entity.put("request_id", nonceInfo.getRequest_id());
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Deletes an order via /cloud/pay with method "payDel". It also reports a missing nonce as -2.
     */
    @Override
    public <T extends BaseInfo> long cancelOrder(final String appBundle, final String token, final String orderId, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-2, errorException, listener);
                    return;
                }
                // verify here comes from ConfusionManager.stringConfusion, not
                // stringCloudConfusion as in the other nonce-based calls.
                String verify = ConfusionManager.stringConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/pay";

                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "payDel");
                entity.put("verify", verify);
                entity.put("order_id", orderId);
                entity.put("access_token", token);
                entity.put("request_id", nonceInfo.getRequest_id());
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Creates a payment order on /cloud/pay with method "payAdd" and order_type 1. goodsId and
     * buyCount go in as ints, eseeId under "eseeid" and promo under "channel". The body is logged
     * before sending.
     */
    @Override
    public <T extends BaseInfo> long getRenewOrder(final String appBundle, final String token, final int goodsId, final int buyCount, final String eseeId, final String promo, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/pay";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "payAdd");
                entity.put("verify", verify);
                entity.put("app_bundle", appBundle);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("access_token", token);
                entity.put("goods_id", goodsId);
                entity.put("buy_count", buyCount);
                entity.put("order_type", 1);
                entity.put("eseeid", eseeId);
                entity.put("channel", promo);
                // log without the access token
                HashMap<String, Object> logEntity = new HashMap<>(entity);
                // Removing the key from the copy keeps access_token in the posted entity while it
                // stays out of the debug log.
                logEntity.remove("access_token");
                Log.d(TAG, "getMessageNonce: getRenewOrder entity->" + logEntity);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Fetches one order with method "getPay". Unlike the other order calls, orderId is an int
     * here. The goods language is added so the result uses the cloud language.
     */
    @Override
    public <T extends BaseInfo> long getOrderInfo(final String appBundle, final String token, final int orderId, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/pay";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "getPay");
                entity.put("verify", verify);
                entity.put("app_bundle", appBundle);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("access_token", token);
                entity.put("order_id", orderId);
                entity.put("goods_language", LanguageUtil.getCloudLanguage());
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Requests a signed order from /cloud/alipay with method "orderSign" and pay_type 1. The field
     * layout is the same as getWeChatSignOrder; only the path differs.
     */
    @Override
    public <T extends BaseInfo> long getAliSignOrder(final String appBundle, final String orderId, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/alipay";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "orderSign");
                entity.put("verify", verify);
                entity.put("app_bundle", appBundle);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("order_id", orderId);
                entity.put("pay_type", 1);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Sends the client-side payment outcome back to /cloud/alipay with method "pay_check".
     * orderInfo goes under "result" and resultStatus under "resultStatus" as an int.
     */
    @Override
    public <T extends BaseInfo> long validateAliOrder(final String appBundle, final String token, final String orderId, final String orderInfo, final int resultStatus, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/alipay";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "pay_check");
                entity.put("verify", verify);
                entity.put("app_bundle", appBundle);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("access_token", token);
                entity.put("order_id", orderId);
                entity.put("result", orderInfo);
                entity.put("resultStatus", resultStatus);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Skips the nonce step and calls doCall directly, so the returned id is doCall's and the
     * request gets no explicit tag. The access token is read from UserCache at call time, not
     * passed by the caller.
     */
    @Override
    public <T extends BaseInfo> long getPaySignOrder(final String orderNum, final int platform, final int tradeType, final Type type, final JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/Payment/cloudPreEntrust";
        HashMap<String, Object> entity = new HashMap<>();

        entity.put("accessToken", UserCache.getInstance().getAccessToken());
        entity.put("order_id", orderNum);
        entity.put("platform", platform);
        entity.put("trade_type", tradeType);
        entity.put("language", LanguageUtil.getCloudLanguage());
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(entity);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * Requests a signed order from /cloud/wxpay with method "orderSign" and pay_type 1, using the
     * same fields as getAliSignOrder.
     */
    @Override
    public <T extends BaseInfo> long getWeChatSignOrder(final String appBundle, final String orderId, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/wxpay";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "orderSign");
                entity.put("verify", verify);
                entity.put("app_bundle", appBundle);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("order_id", orderId);
                entity.put("pay_type", 1);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Posts to the LinkVisualApi sign endpoint without a nonce. It uses the access token from
     * UserCache, the cloud language and the fixed REAL_APP_BUNDLE, and returns doCall's id
     * directly.
     */
    @Override
    public <T extends BaseInfo> long getLinkVisualSignOrder(String orderNum, int tradeType, final Type type, final JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/LinkVisualApi/sign";
        HashMap<String, Object> entity = new HashMap<>();

        entity.put("accessToken", UserCache.getInstance().getAccessToken());
        entity.put("orderNum", orderNum);
        entity.put("platform", tradeType);
        entity.put("tradeType", 1);
        entity.put("language", LanguageUtil.getCloudLanguage());
        entity.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(entity);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * Lists cloud services from LinkVisualApi without a nonce. The only inputs are the cached
     * access token, the cloud language and the fixed bundle.
     */
    @Override
    public <T extends BaseInfo> long getLinkVisualCloudServiceList(final Type type, final JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/LinkVisualApi/getCloudServiceList";
        HashMap<String, Object> entity = new HashMap<>();

        entity.put("accessToken", UserCache.getInstance().getAccessToken());
        entity.put("language", LanguageUtil.getCloudLanguage());
        entity.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(entity);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * Sets openStatus for one device through LinkVisualApi. The int is passed through unchanged,
     * and the token is taken from UserCache rather than from a parameter.
     */
    @Override
    public <T extends BaseInfo> long setLvCloudStatus(String eseeId, int openStatus, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/LinkVisualApi/openStatusDevice";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("eseeid", eseeId);
        entity.put("accessToken", UserCache.getInstance().getAccessToken());
        entity.put("openStatus", openStatus);
        entity.put("language", LanguageUtil.getCloudLanguage());
        entity.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(entity);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * Queries a WeChat-pay order on /cloud/wxpay with method "orderquery". It has the same fields
     * and pay_type 1 as getWeChatSignOrder.
     */
    @Override
    public <T extends BaseInfo> long queryWeChatOrder(final String appBundle, final String orderId, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/wxpay";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "orderquery");
                entity.put("verify", verify);
                entity.put("app_bundle", appBundle);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("order_id", orderId);
                entity.put("pay_type", 1);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Queries a LinkVisualApi order without a nonce. Unlike the other LinkVisualApi calls here, it
     * sends the caller-supplied token instead of reading UserCache.
     */
    @Override
    public <T extends BaseInfo> long queryLinkVisualOrder(String token, String orderNum, int platform, final Type type, final JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/LinkVisualApi/orderQuery";
        HashMap<String, Object> entity = new HashMap<>();

        entity.put("accessToken", token);
        entity.put("orderNum", orderNum);
        entity.put("platform", platform);
        entity.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(entity);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * Gets a payment token from /cloud/paypal with method "token".
     */
    @Override
    public <T extends BaseInfo> long getPaypalToken(final String appBundle, final String orderId, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/paypal";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "token");
                entity.put("verify", verify);
                entity.put("app_bundle", appBundle);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("order_id", orderId);
                JARequestBuild requestBuild = new JARequestBuild();
                // Only this call in the class hands its parameters to setEntityForGET; every other
                // request here uses setEntity.
                requestBuild.setEntityForGET(entity);
                requestBuild.setUrl(url);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Executes a PayPal payment on /cloud/paypal with method "execute". paypalNonce is the
     * caller's value and goes under "paypal_nonce"; it is separate from the server nonce used for
     * verify.
     */
    @Override
    public <T extends BaseInfo> long executePaypalOrder(final String appBundle, final String orderId, final String paypalNonce, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/paypal";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "execute");
                entity.put("app_bundle", appBundle);
                entity.put("verify", verify);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("order_id", orderId);
                entity.put("paypal_nonce", paypalNonce);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Fetches a key for an order from /cloud/stripe with method "getKey", using only appBundle and
     * orderId besides verify and request_id.
     */
    @Override
    public <T extends BaseInfo> long getStripeKey(final String appBundle, final String orderId, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/stripe";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "getKey");
                entity.put("app_bundle", appBundle);
                entity.put("verify", verify);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("order_id", orderId);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Submits a Stripe payment with method "stripePay". stripeTokenId and stripeAmount are sent as
     * ints under "stripe_token" and "pay_amount".
     */
    @Override
    public <T extends BaseInfo> long executeStripePay(final String appBundle, final String orderId, final int stripeTokenId, final int stripeAmount, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/stripe";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "stripePay");
                entity.put("app_bundle", appBundle);
                entity.put("verify", verify);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("order_id", orderId);
                entity.put("stripe_token", stripeTokenId);
                entity.put("pay_amount", stripeAmount);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Requests temporary credentials from /cloud/tmptoken with method "gettoken" for one device
     * channel. verify mixes in eseeId, and the caller chooses the result type via type.
     */
    @Override
    public <T extends BaseInfo> long getStsToken(final String appBundle, final String token, final String eseeId, final String channel, final Type type, final JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long requestId, IOException errorException) {
                if (null == nonceInfo) {
                    BaseAPI.resultCallback(-1, errorException, listener);
                    return;
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), eseeId, nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/cloud/tmptoken";
                HashMap<String, Object> entity = new HashMap<>();
                entity.put("method", "gettoken");
                entity.put("verify", verify);
                entity.put("app_bundle", appBundle);
                entity.put("request_id", nonceInfo.getRequest_id());
                entity.put("access_token", token);
                entity.put("eseeid", eseeId);
                entity.put("channel", channel);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setEntity(entity);
                requestBuild.setTag(requestId);
                EseeCloudController.doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Lists the sub-folders directly under one device channel in an OSS bucket. A new OSSClient is
     * built from the STS fields on every call, and only the first entry of tokenInfo.getPrefix()
     * is used, so the list must hold at least one. The returned OSSAsyncTask lets the caller wait
     * on or cancel the listing.
     */
    @Override
    public OSSAsyncTask getCatalog(Context context, TokenInfo tokenInfo, String eseeId, final JAResultListener<Integer, List<String>> listener) {
        //构造OSSClient的时候需要提供一个鉴权的对象credentialProvider，这里使用StsTokenCredentialProvider。
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(),
                tokenInfo.getSecurityToken());
        OSS oss = new OSSClient(context, tokenInfo.getEndpoint(), provider);
        // 构造ListObjectsRequest请求
        ListObjectsRequest listObjects = new ListObjectsRequest(tokenInfo.getBucket());
        Log.d(TAG, "getCatalog: " + tokenInfo.getPrefix().get(0).getFilePrefix() + "/" + tokenInfo.getUsr_id() + "/" + eseeId + "/" + tokenInfo.getPrefix().get(0).getChannelKey() + "/");
        // Builds the listing prefix. For example, file prefix "p", usr_id 7, eseeId "E1" and
        // channel key "c" give "p/7/E1/c/". The trailing slash keeps sibling names that merely
        // start the same out of the listing.
        listObjects.setPrefix(tokenInfo.getPrefix().get(0).getFilePrefix() + "/" + tokenInfo.getUsr_id() + "/" + eseeId + "/" + tokenInfo.getPrefix().get(0).getChannelKey() + "/");
        // With "/" as delimiter, OSS groups keys below the prefix into common prefixes, one per
        // next-level folder, instead of returning every object.
        listObjects.setDelimiter("/");
        // 异步获取当前目录下所有文件信息和文件夹信息
        OSSAsyncTask task = oss.asyncListObjects(listObjects, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
               if (result != null){
                   Log.d(TAG, "onSuccess: catalog size->" + result.getCommonPrefixes().size());
                   // Delivers the common prefixes (folder keys ending in "/") with code 1 and a
                   // null third argument.
                   listener.onResultBack(1,result.getCommonPrefixes(),null);
               }
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {

                if (clientException != null) {
                    // 本地异常，如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("oss", "get AyncListObjects-->ERROR! ErrorCode" + serviceException.getErrorCode());
                    Log.e("oss", "get AyncListObjects-->ERROR! RequestId" + serviceException.getRequestId());
                    Log.e("oss", "get AyncListObjects-->ERROR! HostId" + serviceException.getHostId());
                    Log.e("oss", "get AyncListObjects-->ERROR! RawMessage" + serviceException.getRawMessage());
                }
                // Reached after any local or service error has been logged. The listener always
                // gets -1 with null data, whichever exception was set.
                listener.onResultBack(-1,null,null);
            }
        });
        return task;
    }

    /**
     * Same folder listing as the TokenInfo variant, but the prefix and channel come straight from
     * StsChannelInfo as plain strings, with no list to index into.
     */
    @Override
    public OSSAsyncTask getCatalog(Context context, StsChannelInfo tokenInfo, String eseeId, final JAResultListener<Integer, List<String>> listener) {
        Log.d(TAG, "getCatalog: --->" + tokenInfo.getEndpoint());
        //构造OSSClient的时候需要提供一个鉴权的对象credentialProvider，这里使用StsTokenCredentialProvider。
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(),
                tokenInfo.getSecurityToken());
        OSS oss = new OSSClient(context, tokenInfo.getEndpoint(), provider);
        // 构造ListObjectsRequest请求
        ListObjectsRequest listObjects = new ListObjectsRequest(tokenInfo.getBucket());
        Log.d(TAG, "getCatalog: " + tokenInfo.getPrefix() + "/" + tokenInfo.getUsr_id() + "/" + eseeId + "/" + tokenInfo.getChannel() + "/");
        // For example, prefix "p", usr_id 7, eseeId "E1" and channel "c" again give "p/7/E1/c/".
        listObjects.setPrefix(tokenInfo.getPrefix() + "/" + tokenInfo.getUsr_id() + "/" + eseeId + "/" + tokenInfo.getChannel() + "/");
        listObjects.setDelimiter("/");
        // 异步获取当前目录下所有文件信息和文件夹信息
        OSSAsyncTask task = oss.asyncListObjects(listObjects, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                if (result != null){
                    Log.d(TAG, "onSuccess: catalog size->" + result.getCommonPrefixes().size());
                    listener.onResultBack(1,result.getCommonPrefixes(),null);
                }
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {

                if (clientException != null) {
                    // 本地异常，如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("oss", "get AyncListObjects-->ERROR! ErrorCode" + serviceException.getErrorCode());
                    Log.e("oss", "get AyncListObjects-->ERROR! RequestId" + serviceException.getRequestId());
                    Log.e("oss", "get AyncListObjects-->ERROR! HostId" + serviceException.getHostId());
                    Log.e("oss", "get AyncListObjects-->ERROR! RawMessage" + serviceException.getRawMessage());
                }
                // Reached after any local or service error has been logged. The listener gets -1
                // with null data.
                listener.onResultBack(-1,null,null);
            }
        });
        return task;
    }

    /**
     * Downloads the index object for one channel key, using the first TokenInfo prefix entry. The
     * raw GetObjectResult is passed to the listener, which must read its content itself.
     */
    @Override
    public OSSAsyncTask getVideoIndex(Context context, TokenInfo tokenInfo, String eseeId, String channelKey, String lastObject, String folder, final JAResultListener<Integer, GetObjectResult> listener) {
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(),
                tokenInfo.getSecurityToken());
        OSS oss = new OSSClient(context, tokenInfo.getEndpoint(), provider);

        // For example, "p", 7, "E1", channel key "c" and channelKey "ch1" give the object key
        // "p/7/E1/c/ch1/index/ch1.index". The channelKey appears twice, as folder and as file
        // name.
        String path = tokenInfo.getPrefix().get(0).getFilePrefix() + "/" + tokenInfo.getUsr_id() + "/" + eseeId + "/" + tokenInfo.getPrefix().get(0).getChannelKey() + "/" + channelKey + "/index/" + channelKey + ".index";
        // 创建下载请求
        GetObjectRequest request = new GetObjectRequest(tokenInfo.getBucket(), path);
        OSSAsyncTask task = oss.asyncGetObject(request, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                if (result != null) {
                    listener.onResultBack(1, result, null);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Here the listener is told of the failure before the exceptions are logged, the
                // reverse of getCatalog.
                listener.onResultBack(-1, null, null);
                if (clientException != null) {
                    // 本地异常，如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e(TAG, "get AyncListObjects-->ERROR! ErrorCode" + serviceException.getErrorCode());
                    Log.e(TAG, "get AyncListObjects-->ERROR! RequestId" + serviceException.getRequestId());
                    Log.e(TAG, "get AyncListObjects-->ERROR! HostId" + serviceException.getHostId());
                    Log.e(TAG, "get AyncListObjects-->ERROR! RawMessage" + serviceException.getRawMessage());
                }
            }
        });
        return task;
    }

    /**
     * StsChannelInfo variant of the index download. The key is built from the plain prefix and
     * getChannel in the same pattern.
     */
    @Override
    public OSSAsyncTask getVideoIndex(Context context, StsChannelInfo tokenInfo, String eseeId, String channelKey, final JAResultListener<Integer, GetObjectResult> listener) {
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(),
                tokenInfo.getSecurityToken());
        OSS oss = new OSSClient(context, tokenInfo.getEndpoint(), provider);

        // For example, "p", 7, "E1", channel "c" and channelKey "ch1" give
        // "p/7/E1/c/ch1/index/ch1.index".
        String path = tokenInfo.getPrefix() + "/" + tokenInfo.getUsr_id() + "/" + eseeId + "/" + tokenInfo.getChannel() + "/" + channelKey + "/index/" + channelKey + ".index";
        // 创建下载请求
        GetObjectRequest request = new GetObjectRequest(tokenInfo.getBucket(), path);
        OSSAsyncTask task = oss.asyncGetObject(request, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                if (result != null) {
                    listener.onResultBack(1, result, null);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                listener.onResultBack(-1, null, null);
                if (clientException != null) {
                    // 本地异常，如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e(TAG, "get AyncListObjects-->ERROR! ErrorCode" + serviceException.getErrorCode());
                    Log.e(TAG, "get AyncListObjects-->ERROR! RequestId" + serviceException.getRequestId());
                    Log.e(TAG, "get AyncListObjects-->ERROR! HostId" + serviceException.getHostId());
                    Log.e(TAG, "get AyncListObjects-->ERROR! RawMessage" + serviceException.getRawMessage());
                }
            }
        });
        return task;
    }

    /**
     * Lists the objects for one channel key under its m3u8 folder, one page at a time. No
     * delimiter is set, so keys at any depth under the prefix are returned as object summaries.
     * lastObject must not be null.
     */
    @Override
    public OSSAsyncTask getVideoInfo(Context context, TokenInfo tokenInfo, String eseeId, String channelKey, final String recordType, final String lastObject, final JAResultListener<Integer, ListObjectsResult> listener) {
        //构造OSSClient的时候需要提供一个鉴权的对象credentialProvider，这里使用StsTokenCredentialProvider。
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(),
                tokenInfo.getSecurityToken());
        OSS oss = new OSSClient(context, tokenInfo.getEndpoint(), provider);
        // 构造ListObjectsRequest请求
        ListObjectsRequest listObjects = new ListObjectsRequest(tokenInfo.getBucket());
        // recordType is appended directly after the channel key with no separator. For example,
        // "p", 7, "E1", "c", channelKey "ch1" and recordType "X" give "p/7/E1/c/ch1/m3u8/ch1X",
        // which matches every key starting with that text.
        listObjects.setPrefix(tokenInfo.getPrefix().get(0).getFilePrefix() + "/" + tokenInfo.getUsr_id() + "/" + eseeId + "/" + tokenInfo.getPrefix().get(0).getChannelKey() + "/" + channelKey + "/m3u8/" + channelKey + recordType);

        Log.d(TAG, "getVideoObject: " + tokenInfo.getPrefix().get(0).getFilePrefix() + "/" + tokenInfo.getUsr_id() + "/" + eseeId + "/" + tokenInfo.getPrefix().get(0).getChannelKey() + "/" + channelKey + "/2" +"/index/" + channelKey + "_" + eseeId + "_" + recordType);
        // The marker makes OSS return keys that sort after lastObject, so passing the last key of
        // the previous page continues the listing. An empty string starts from the first matching
        // key.
        if (!lastObject.equals(""))
            listObjects.setMarker(lastObject);
        // 异步获取当前目录下所有文件信息和文件夹信息
        OSSAsyncTask task = oss.asyncListObjects(listObjects, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                if (result != null) {
                    Log.d(TAG, "onSuccess: object size->" + result.getObjectSummaries().size());
                    // The whole ListObjectsResult is passed on, so the caller can check truncation
                    // and take the next marker from it.
                    listener.onResultBack(1, result, null);
                }
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {
                // The listener gets -1 first, then the exceptions are logged.
                listener.onResultBack(-1, null, null);
                if (clientException != null) {
                    // 本地异常，如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e(TAG, "get AyncListObjects-->ERROR! ErrorCode" + serviceException.getErrorCode());
                    Log.e(TAG, "get AyncListObjects-->ERROR! RequestId" + serviceException.getRequestId());
                    Log.e(TAG, "get AyncListObjects-->ERROR! HostId" + serviceException.getHostId());
                    Log.e(TAG, "get AyncListObjects-->ERROR! RawMessage" + serviceException.getRawMessage());
                }
            }
        });
        return task;
    }

    /**
     * StsChannelInfo variant of the m3u8 listing. Its prefix stops at the "/m3u8/" folder and does
     * not append channelKey again, so all objects in that folder match.
     */
    @Override
    public OSSAsyncTask getVideoInfo(Context context, StsChannelInfo tokenInfo, String eseeId, String channelKey, final String recordType, final String lastObject, final JAResultListener<Integer, ListObjectsResult> listener) {
        //构造OSSClient的时候需要提供一个鉴权的对象credentialProvider，这里使用StsTokenCredentialProvider。
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(),
                tokenInfo.getSecurityToken());
        OSS oss = new OSSClient(context, tokenInfo.getEndpoint(), provider);
        // 构造ListObjectsRequest请求
        ListObjectsRequest listObjects = new ListObjectsRequest(tokenInfo.getBucket());
        // For example, "p", 7, "E1", channel "c" and channelKey "ch1" give "p/7/E1/c/ch1/m3u8/".
        listObjects.setPrefix(tokenInfo.getPrefix() + "/" + tokenInfo.getUsr_id() + "/" + eseeId + "/" + tokenInfo.getChannel() + "/" + channelKey + "/m3u8/");

        Log.d(TAG, "getVideoObject: " + tokenInfo.getPrefix() + "/" + tokenInfo.getUsr_id() + "/" + eseeId + "/" + tokenInfo.getChannel() + "/" + channelKey + "/m3u8/");
        // As in the other variant, an empty lastObject lists from the first key, and any other
        // value resumes after that key.
        if (!lastObject.equals(""))
            listObjects.setMarker(lastObject);
        // 异步获取当前目录下所有文件信息和文件夹信息
        OSSAsyncTask task = oss.asyncListObjects(listObjects, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                if (result != null) {
                    Log.d(TAG, "onSuccess: object size->" + result.getObjectSummaries().size());
                    listener.onResultBack(1, result, null);
                }
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {
                // The listener gets -1 with null data before the exceptions are logged.
                listener.onResultBack(-1, null, null);
                if (clientException != null) {
                    // 本地异常，如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e(TAG, "get AyncListObjects-->ERROR! ErrorCode" + serviceException.getErrorCode());
                    Log.e(TAG, "get AyncListObjects-->ERROR! RequestId" + serviceException.getRequestId());
                    Log.e(TAG, "get AyncListObjects-->ERROR! HostId" + serviceException.getHostId());
                    Log.e(TAG, "get AyncListObjects-->ERROR! RawMessage" + serviceException.getRawMessage());
                }
            }
        });
        return task;
    }

    /**
     * Returns, synchronously, a presigned URL for the object key picPath in the token's bucket. No
     * request is sent. If signing throws a ClientException the stack trace is printed and null is
     * returned, so callers must handle a null URL.
     */
    @Override
    public String getVideoSpanShot(Context context, TokenInfo tokenInfo, String picPath) {
        //构造OSSClient的时候需要提供一个鉴权的对象credentialProvider，这里使用StsTokenCredentialProvider。
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(),
                tokenInfo.getSecurityToken());
        OSS oss = new OSSClient(context, tokenInfo.getEndpoint(), provider);
        // 生成有效期30分钟的签名URL
        String url = null;
        try {
            // The expiry argument is in seconds: 30 * 60 is 1800.
            url = oss.presignConstrainedObjectURL(tokenInfo.getBucket(), picPath, 30 * 60);
        } catch (ClientException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Same presigned-URL logic as the TokenInfo variant, taking endpoint, bucket and credentials
     * from StsChannelInfo. It also returns null when signing fails.
     */
    @Override
    public String getVideoSpanShot(Context context, StsChannelInfo tokenInfo, String picPath) {
        //构造OSSClient的时候需要提供一个鉴权的对象credentialProvider，这里使用StsTokenCredentialProvider。
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(),
                tokenInfo.getSecurityToken());
        OSS oss = new OSSClient(context, tokenInfo.getEndpoint(), provider);
        // 生成有效期30分钟的签名URL
        String url = null;
        try {
            url = oss.presignConstrainedObjectURL(tokenInfo.getBucket(), picPath, 30 * 60);
        } catch (ClientException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Fetches LinkVisualApi free goods without a nonce, using the caller's token, the cloud
     * language and the fixed bundle.
     */
    @Override
    public <T extends BaseInfo> long getLvFreeGoods(String token, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/LinkVisualApi/getFreeGoods";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", token);
        entity.put("language", LanguageUtil.getCloudLanguage());
        entity.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(entity);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * Unbinds one device via LinkVisualApi untieDevice. It returns doCall's id directly.
     */
    @Override
    public <T extends BaseInfo> long unBindLvDevice(String accessToken, String eseeId, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/LinkVisualApi/untieDevice";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("eseeid", eseeId);
        entity.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(entity);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * Binds through LinkVisualApi with two ids. srcEseeId is sent as "srcEseeid" and tagEseeId as
     * "dstEseeid".
     */
    @Override
    public <T extends BaseInfo> long bindLvDevice(String accessToken, String srcEseeId, String tagEseeId, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/LinkVisualApi/bindDevice";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("srcEseeid", srcEseeId);
        entity.put("dstEseeid", tagEseeId);
        entity.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(entity);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * Reads a device's LinkVisualApi trial status with the caller's token and the fixed bundle.
     */
    @Override
    public <T extends BaseInfo> long getLvTrialStatus(String accessToken, String eseeId, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/LinkVisualApi/getTrialStatus";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("eseeid", eseeId);
        entity.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(entity);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * Checks goods limits for a device. goodsIds is passed as a single string exactly as given;
     * nothing here splits or joins it.
     */
    @Override
    public <T extends BaseInfo> long checkLvGoodsLimit(String accessToken, String strEseed, String goodsIds, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/LinkVisualApi/checkGoodsLimit";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("eseeid", strEseed);
        entity.put("goodsIds", goodsIds);
        entity.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(entity);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * Asks the Order endpoint about the user's orders with only the token and the fixed bundle.
     */
    @Override
    public <T extends BaseInfo> long getOrderCountIsSet(String accessToken, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/Order/getOrderCountIsset";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(entity);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * Creates a free LinkVisualApi order for a device. goodsId is sent as an int under "goodsId".
     */
    @Override
    public <T extends BaseInfo> long createLvFreeOrder(String accessToken, String strEseed, int goodsId, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/LinkVisualApi/createFreeOrder";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        entity.put("eseeid", strEseed);
        entity.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        entity.put("goodsId", goodsId);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(entity);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    /**
     * Asks whether a device can buy OSS cloud service. The request carries the token, an optional
     * iccid and the eseeid, but no app bundle.
     */
    @Override
    public <T extends BaseInfo> long deviceCanBuyOssCloud(String accessToken, String iccid, String eseeId, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/DeviceApi/deviceCanBuyOssCloud";
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("accessToken", accessToken);
        // TextUtils.isEmpty treats null and "" alike, so iccid is added only when it holds text.
        // eseeid below is put even when it is null.
        if (!TextUtils.isEmpty(iccid)) {
            entity.put("iccid", iccid);
        }
        entity.put("eseeid", eseeId);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(entity);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

}
