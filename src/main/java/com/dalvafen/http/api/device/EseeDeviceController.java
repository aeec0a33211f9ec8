/*
 * Turns device, group, alert-message, firmware and third-party channel operations into HTTP
 * requests, each handed to a shared sender along with the caller's result Type and
 * JAResultListener. Most methods fill a query map (setEntityForGET), a body map (setEntity) or
 * both on a fresh JARequestBuild, then return the long id that doCall gives back. Calls that need
 * a server nonce wrap their request in an anonymous NonceAbstract or FixNonceAbs subclass. In
 * those, the request is only built inside getMessageNonce, signed with a verify string derived
 * from the nonce and request id, and tagged so that the id returned at once also identifies the
 * follow-up call. Push-node message calls chain their own nonce request to a caller-given node in
 * the same way. The third-party channel calls instead sign a string of key names and values.
 */
package com.dalvafen.http.api.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.api.nonce.ConfusionManager;
import com.dalvafen.http.api.nonce.FixNonceAbs;
import com.dalvafen.http.api.nonce.NonceAbstract;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceTempInfo;
import com.dalvafen.http.pojo.device.LocalDevice2XInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;
import com.dalvafen.http.pojo.nonce.NonceInfo;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-call state: every method builds its own maps and request, so one call's parameters
 * never carry into the next. Results reach the caller only through the listener, and the long each
 * method returns is a request id, not an outcome.
 */
public class EseeDeviceController extends BaseDeviceController {
    /**
     * Used only by the log line in getAppService.
     */
    private static final String TAG = "EseeDeviceController";
    /**
     * Default client for most requests here; methods that pass JAHttpManager.ClientTag.COMMON
     * instead say so at their doCall, and some of them still obtain their nonce through this tag.
     */
    private static final JAHttpManager.ClientTag CLIENT_TAG = JAHttpManager.ClientTag.ESEE;

    /**
     * 涂鸦设备SDK绑定的通道号
     */
    public static final int TUYA_IOT_CHANNEL_NUM = 7;
    /**
     * LV设备SDK绑定的通道号
     */
    public static final int LV_IOT_CHANNEL_NUM = 2;

    /** 系统类型:Android */
    private static final int OS_TYPE_ANDROID = 1;

    /**
     * Delegates to userAddDevice with only the id, credentials, nickname, channel count and
     * needReport; needReport becomes autoBind, which userAddDevice sends as bindMode 1 for true
     * and 2 for false.
     */
    @Override
    public <T extends BaseInfo> long addDevice(String access_token, String eseeid, String auth_key, String device_user, String device_password, String device_nick, int devicetype, int ch_count, String detail, String feature, boolean needReport, Type type, JAResultListener<Integer, T> listener) {
        return userAddDevice(access_token, eseeid, device_user, device_password, device_nick, ch_count, needReport, type, listener);
    }

    /**
     * Two-step add: the NonceAbstract base supplies a nonce first, and only then is the add_v2
     * request built and sent. The value returned here is that helper's tag, which the follow-up
     * request also carries, so the caller can track or match the whole exchange by the id it
     * already holds.
     */
    @Override
    public <T extends BaseInfo> long addDeviceWithType(String access_token, String eseeid, String auth_key, String device_user, String device_password, String device_nick, int devicetype, int ch_count, String detail, String feature, int real_type, String capabilities, boolean needReport, String addType, Type type, JAResultListener<Integer, T> listener) {
        return new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long tag, IOException e) {
                // Without a nonce, no add request goes out; the listener gets -1 together with the
                // exception from the nonce step.
                if (nonceInfo == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                    return;
                }
                // The signature covers the nonce and the request id with an empty third part. It
                // is computed on every path but only sent when devicetype is positive.
                String verify = ConfusionManager.stringConfusion(nonceInfo.getNonce(), nonceInfo.getRequest_id(), "");
                String url = VRCamOpenApi.getHostName() + "/device/device";
                Map<String, Object> paramGet = new HashMap<>();
                paramGet.put("method", "add_v2");
                paramGet.put("access_token", access_token);
                paramGet.put("eseeid", eseeid);
                paramGet.put("device_user", device_user);
                paramGet.put("device_password", device_password);
                paramGet.put("device_nick", device_nick);
                paramGet.put("real_type", real_type);
                // request_id and verify go out only together with a positive devicetype. For
                // example, devicetype 3 adds devicetype=3 plus both signature fields, while
                // devicetype 0 sends neither the type nor the signature.
                if (devicetype > 0) {
                    paramGet.put("devicetype", devicetype);
                    paramGet.put("request_id", nonceInfo.getRequest_id());
                    paramGet.put("verify", verify);
                }
                // A channel count of 0 or less leaves ch_count out of the query entirely instead
                // of sending a zero.
                if (ch_count > 0) {
                    paramGet.put("ch_count", ch_count);
                }
                // An empty or null detail string is omitted, so the key never appears with a blank
                // value.
                if (!TextUtils.isEmpty(detail)) {
                    paramGet.put("detail", detail);
                }
                // An id of exactly 20 characters is marked with system=TUTK; any other length
                // sends no system field. eseeid must be non-null here, because length() is called
                // on it directly.
                if (eseeid.length() == 20) {
                    paramGet.put("system", "TUTK");
                }
                // capabilities travels in the request body, while every other field goes in the
                // query. The key is always present in the body, even when the value is null.
                Map<String, Object> params = new HashMap<>();
                params.put("capabilities", capabilities);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setEntityForGET(paramGet);
                requestBuild.setEntity(params);
                requestBuild.setUrl(url);
                requestBuild.setTag(tag);
                // The id returned by doCall is not used here, because the caller already received
                // the nonce helper's tag, which this request carries.
                doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        }.getTag();
    }

    /**
     * Posts every field as a form body to the NewAppApi endpoint. The caller's listener is wrapped
     * so that the server's string ack is turned into a numeric error before the caller sees it.
     */
    @Override
    public <T extends BaseInfo> long userAddDevice(String accessToken, String eseeId, String deviceUser, String devicePassword, String deviceNick, int channelCount, boolean autoBind, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/DeviceApi/userAddDevice";
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        // appBundle and realBundle carry two different bundle constants. Several other endpoints
        // here send REAL_APP_BUNDLE under the appBundle key, so check each endpoint before reusing
        // a key.
        params.put("appBundle", VRCamOpenApi.APP_BUNDLE);
        params.put("realBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        params.put("eseeid", eseeId);
        params.put("deviceUser", deviceUser);
        params.put("devicePassword", devicePassword);
        params.put("deviceNickName", deviceNick);
        // Negative channel counts are clamped to zero, so -1 is sent as 0, while 4 stays 4.
        params.put("channelCount", Math.max(channelCount, 0));
        // The boolean is encoded as 1 for automatic binding and 2 otherwise, never 0.
        params.put("bindMode", autoBind ? 1 : 2);

        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntity(params);
        requestBuild.setUrl(url);
        // Rewrites only responses whose resultCode is 1. Every other code reaches the caller
        // unchanged, with the result object as delivered.
        JAResultListener<Integer, T> resultListener = new JAResultListener<Integer, T>() {
            @Override
            public void onResultBack(Integer resultCode, T result, IOException e) {
                if (resultCode == 1) {
                    try {
                        // Parses result.toString() as JSON. optString returns an empty string when
                        // ack or msg is missing, so an absent ack falls through to the default
                        // branch.
                        JSONObject jsonObject = new JSONObject(result.toString());
                        String ack = jsonObject.optString("ack");
                        String msg = jsonObject.optString("msg");
                        int errCode;
                        // Maps server acks to the app's error numbers. For example, "502" becomes
                        // 3009 and "503" becomes 3001, while "200" and "604" keep their own
                        // numbers. Any unlisted ack, such as "500", or an empty ack yields 0.
                        switch (ack) {
                            case "200":
                                errCode = 200;
                                break;
                            case "501":
                                errCode = 3010;
                                break;
                            case "502":
                                errCode = 3009;
                                break;
                            case "503":
                                errCode = 3001;
                                break;
                            case "521":
                                errCode = 3305;
                                break;
                            case "522":
                                errCode = 3213;
                                break;
                            case "603":
                                errCode = 3803;
                                break;
                            case "604":
                                errCode = 604;
                                break;
                            default:
                                errCode = 0;
                                break;
                        }
                        // The mapped number and the message overwrite the error fields on the same
                        // result object. resultCode stays 1 even when the ack reports a failure,
                        // so callers must read the error field to learn the outcome.
                        result.setError(errCode);
                        result.setError_description(msg);
                        listener.onResultBack(resultCode, result, e);
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                } else {
                    // Transport failures and non-1 codes are passed straight through, with no ack
                    // translation.
                    listener.onResultBack(resultCode, result, e);
                }
            }
        };

        return doCall(CLIENT_TAG, requestBuild.build(), type, resultListener);
    }

    @Override
    public <T extends BaseInfo> long deleteDevice(String access_token, long device_id, boolean needReport, Type type, JAResultListener<Integer, T> listener) {
        // The token and the id are concatenated straight into the query string, and no body is
        // sent.
        String url = VRCamOpenApi.getHostName() + "/device/device?method=delete&access_token=" +access_token + "&device_id=" + device_id;
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long cleanHistoryWarningMsg(String accessToken, String eseeid, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/DeviceApi/cleanHistoryWarningMsg";
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("eseeid", eseeid);
        params.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntity(params);
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getDeviceList(String access_token, String eseeid, int share_id, boolean withStatus, boolean withSortId, Type type, JAResultListener<Integer, T> listener) {
        String host = VRCamOpenApi.getHostName() + "/device/device";
        String url = host + "?access_token=" + access_token + "&no_status=&method=list_v2&share=" + share_id;
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        return JAHttpManager.getInstance().doCall(CLIENT_TAG, requestBuild.build(), new JAResponseListener<String>() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reports -1 and the IOException, with no result object.
                BaseAPI.resultCallback(-1, e, listener);
            }

            @Override
            public void onResponse(Call call, int responseCode, String response) {
                // Any response, whatever its HTTP code, is handed to resultCallback, which
                // converts the body into the requested type.
                resultCallback(false, responseCode, response, type, listener);
            }
        });
    }

    @Override
    public <T extends BaseInfo> long getDeviceListV3(String access_token, String eseeid, int share_id, boolean withStatus, boolean withSortId, Type type, JAResultListener<Integer, T> listener) {
        // A null or empty token never reaches the network: the listener gets -1 and the method
        // returns 0 in place of a request id.
        if (TextUtils.isEmpty(access_token)) {
            resultCallback(-1, null, type, listener);
            return 0;
        }
        String host = VRCamOpenApi.getHostName() + "/device/device";
        String url = host + "?access_token=" + access_token + "&no_status=&method=list_v3&share=" + share_id + "&app_bundle=" + VRCamOpenApi.REAL_APP_BUNDLE;
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        return JAHttpManager.getInstance().doCall(CLIENT_TAG, requestBuild.build(), new JAResponseListener<String>() {
            @Override
            public void onFailure(Call call, IOException e) {
                BaseAPI.resultCallback(-1, e, listener);
            }

            @Override
            public void onResponse(Call call, int responseCode, String response) {
                resultCallback(false, responseCode, response, type, listener);
            }
        });
    }

    @Override
    public <T extends BaseInfo> long getDemoList(int start, int count, String language, Type type, JAResultListener<Integer, T> listener) {
        NonceAbstract nonceAbstract = new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                    return;
                }
                String nonce = nonceInfo.getNonce();
                String request_id = nonceInfo.getRequest_id();
                String verify = ConfusionManager.stringCloudConfusion(nonce, request_id);
                String url = VRCamOpenApi.getHostName() + "/share/share?app_bundle="+ VRCamOpenApi.REAL_APP_BUNDLE + "&method=publiclist_v2&request_id=" + request_id + "&verify=" + verify + "&start=" + start + "&count=" + count + "&language=" + language;
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setUrl(url);
                requestBuild.setTag(tag);
                doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        };
        return nonceAbstract.getTag();
    }

    @Override
    public <T extends BaseInfo> long updateDemoList(long share_id, Type type, JAResultListener<Integer, T> listener) {
        NonceAbstract nonceAbstract = new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                    return;
                }
                String nonce = nonceInfo.getNonce();
                String verify = ConfusionManager.stringConfusion(nonce, share_id + "", nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/share/share";
                Map<String, Object> paramGet = new HashMap<>();
                paramGet.put("method", "playlog");
                paramGet.put("request_id", nonceInfo.getRequest_id());
                paramGet.put("verify", verify);
                paramGet.put("shareid", share_id);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setEntityForGET(paramGet);
                requestBuild.setUrl(url);
                requestBuild.setTag(tag);
                doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        };
        return nonceAbstract.getTag();
    }

    @Override
    public <T extends BaseInfo> long getDeviceInfo(String eseeid, Type type, JAResultListener<Integer, T> listener) {
        NonceAbstract nonceAbstract = new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                    return;
                }
                String verify = ConfusionManager.stringConfusion(nonceInfo.getNonce(), eseeid, nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/device/device";
                Map<String, Object> params = new HashMap<>();
                params.put("method", "info");
                params.put("request_id", nonceInfo.getRequest_id());
                params.put("eseeid", eseeid);
                params.put("verify", verify);
                params.put("app_bundle", VRCamOpenApi.APP_BUNDLE);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setEntityForGET(params);
                requestBuild.setUrl(url);
                requestBuild.setTag(tag);
                doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        };
        return nonceAbstract.getTag();
    }

    @Override
    public <T extends BaseInfo> long modifyDevice(String access_token, long device_id, String auth_key, String device_user, String device_password, String device_nick, int cover_id, int volume, String common_locale, boolean needReport, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/device/device";
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "modify");
        paramGet.put("access_token", access_token);
        paramGet.put("device_id", device_id);
        if (!TextUtils.isEmpty(device_user)) {
            paramGet.put("device_user", device_user);
        }
        if (null != device_password) {
            paramGet.put("device_password", device_password);
        }
        if (!TextUtils.isEmpty(device_nick)) {
            paramGet.put("device_nick", device_nick);
        }
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(paramGet);
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long modifyCamera(String access_token, int camera_id, String name, String remark, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/device/camera";
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "modify");
        paramGet.put("access_token", access_token);
        paramGet.put("camera_id", camera_id);
        if (!TextUtils.isEmpty(name)) {
            paramGet.put("name", name);
        }
        if (!TextUtils.isEmpty(remark)) {
            paramGet.put("remark", remark);
        }
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(paramGet);
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long checkFirmware(Context context, String softVersion, String prodCode, String sn, String magic, Type type, JAResultListener<Integer, T> listener) {
        /* 检查softVersion固件版本 是否存在英文key小版本信息，有则进行替换0返回正常检测升级信息 */
        if(softVersion.contains(".") && RegularUtil.isContainEnglish(softVersion.substring((softVersion.lastIndexOf(".") + 1)))){
            // If the text after the last dot contains letters, that text is replaced with "0". For
            // example, "1.2.3a" has the tail "3a" and becomes "1.2.0". Note that replace() swaps
            // every occurrence of the tail text, not only the last one.
            softVersion = softVersion.replace(softVersion.substring((softVersion.lastIndexOf(".")+1)), "0");
        }
        // A version ending in "_CW" has that suffix turned into ".0". For example, "123_CW"
        // becomes "123.0". A dotted version like "1.2.3_CW" is usually already rewritten by the
        // letter check above.
        if(softVersion.endsWith("_CW")){
            softVersion = softVersion.replace(softVersion.substring(softVersion.lastIndexOf("_CW")),".0");
        }

        // A null magic value is sent as an empty string, never as the text "null".
        magic = magic == null? "" : magic;
        // One exact magic value has a fixed suffix appended before sending. Any other value,
        // including near matches, passes through unchanged.
        if (magic.equals("SlVBTiBBSzM5MThFVjIwMCBQWC1YLUEgRklSTVdBUkUgQ09QWVJJR0hUIEJZIEp")) {
            magic += "VQU4=";
        }
        // Every value is concatenated into the query as given, and Release is always 1. The app
        // name and version come from the supplied Context, so context must be non-null.
        String url = VRCamOpenApi.getFirmwareCheckHostName() + "/XVR/common/checkCommonUpdate.php" + "?SWVersion=" + softVersion + "&ODMNum=" + prodCode + "&DeviceSN=" + sn
                    + "&FirmwareMagic=" + magic
                    + "&Release=" + 1 + "&app_name=" + AppVersionUtil.getAppName(context)
                    + "&app_version=" + AppVersionUtil.getAppVersionName(context) + "&appBound=" + VRCamOpenApi.REAL_APP_BUNDLE;
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getAlertMessages(String access_token, String eseeid, int start, int count, String time, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/user";
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "newmessagelist_v2");
        paramGet.put("access_token", access_token);
        paramGet.put("start", start);
        // A count of 0 or less leaves count out of the query. A null or empty time is likewise not
        // sent.
        if (count > 0) {
            paramGet.put("count", count);
        }
        if (!TextUtils.isEmpty(time)) {
            paramGet.put("time", time);
        }
        if (!TextUtils.isEmpty(eseeid)) {
            // The single device id is wrapped in a one-element JSON array string, so "A1" is sent
            // as ["A1"]. With no id, the eseeid filter is omitted.
            String[] eseeids = new String[]{eseeid};
            paramGet.put("eseeid", JAGson.getInstance().toJson(eseeids));
        }
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(paramGet);
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getPushNodeServer(String[] eseeids, String mac_token, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/device/device";
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "pmnode");
        paramGet.put("mac_token", mac_token);
        paramGet.put("eseeid", JAGson.getInstance().toJson(eseeids));
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntity(paramGet);
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getAlertMessagesWithPushNode(String node, String eseeid, String mac_token, int start, int count, String time, String include_type, int start_time, int end_time, Type type, JAResultListener<Integer, T> listener) {
        JARequestBuild requestBuild = new JARequestBuild();
        // Plain http to whatever host:port node holds; no scheme or path from node is checked.
        requestBuild.setUrl("http://" + node +"/message/nonce?method=get");
        Request request = requestBuild.build();
        JAResultListener<Integer, BaseInfo> resultListener = new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer resultCode, BaseInfo result, IOException e) {
                // Only a successful, non-null nonce response continues. Otherwise the first step's
                // code and exception are forwarded with a null result.
                if (resultCode == 1 && result != null) {
                    // The nonce response is re-read from the result's string form with Gson; if it
                    // cannot be turned into a NonceInfo, the caller gets -1.
                    NonceInfo nonceInfo = JAGson.getInstance().fromJson(result.toString(), NonceInfo.class);
                    if (nonceInfo == null) {
                        listener.onResultBack(-1, null, e);
                        return;
                    }
                    // verify is encodeWithKey mode 4 over the uppercased nonce followed by the
                    // uppercased request id. Locale.US keeps the uppercasing the same on every
                    // device locale; for example, a Turkish locale would otherwise change how "i"
                    // is uppercased.
                    String verify = EncryptionUtil.encodeWithKey(4, nonceInfo.getNonce().toUpperCase(Locale.US) + nonceInfo.getRequest_id().toUpperCase(Locale.US));
                    Map<String, Object> paramGet = new HashMap<>();
                    // Paging fields go in the query, while the signature, token and filters go in
                    // the body. The two maps are kept apart for this reason.
                    paramGet.put("method", "newlist_v5");
                    paramGet.put("start", start);
                    if (count > 0) {
                        paramGet.put("count", count);
                    }
                    if (!TextUtils.isEmpty(time)) {
                        paramGet.put("time", time);
                    }
                    Map<String, Object> paramsPost = new HashMap<>();
                    paramsPost.put("request_id", nonceInfo.getRequest_id());
                    paramsPost.put("verify", verify);
                    if (!TextUtils.isEmpty(mac_token)) {
                        paramsPost.put("mac_token", mac_token);
                    }
                    if (!TextUtils.isEmpty(eseeid)) {
                        String[] eseeids = new String[]{eseeid};
                        paramsPost.put("eseeid", JAGson.getInstance().toJson(eseeids));
                    }
                    if (!TextUtils.isEmpty(include_type)) {
                        paramsPost.put("type", include_type);
                    }
                    // Time bounds of zero or less are left out; for example, start_time 0 sends no
                    // lower bound at all.
                    if (start_time > 0) {
                        paramsPost.put("start_time", start_time);
                    }
                    if (end_time > 0) {
                        paramsPost.put("end_time", end_time);
                    }
                    JARequestBuild requestBuild = new JARequestBuild();
                    // Copies the nonce request's tag onto the message request, so the id returned
                    // below covers both steps.
                    requestBuild.setTag(request.tag());
                    requestBuild.setEntityForGET(paramGet);
                    requestBuild.setEntity(paramsPost);
                    requestBuild.setUrl("http://" + node +"/message/message");
                    doCall(CLIENT_TAG, requestBuild.build(), type, listener);
                } else {
                    listener.onResultBack(resultCode, null, e);
                }
            }
        };
        // The nonce request is sent first. Its tag, set when JARequestBuild built it, is returned
        // and must be a Long for this cast to succeed.
        doCall(CLIENT_TAG, request, type, resultListener);
        return (Long) request.tag();
    }

    @Override
    public <T extends BaseInfo> long getAlertMessagesWithPushNodeV6(String node, String eseeid, String alarmTypes, int startTime, int endTime, int offSetId, Type type, JAResultListener<Integer, T> listener) {
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl("http://" + node + "/message/nonce?method=get");
        Request request = requestBuild.build();
        JAResultListener<Integer, BaseInfo> resultListener = new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer resultCode, BaseInfo result, IOException e) {
                if (resultCode == 1 && result != null) {
                    NonceInfo nonceInfo = JAGson.getInstance().fromJson(result.toString(), NonceInfo.class);
                    if (nonceInfo == null) {
                        listener.onResultBack(-1, null, e);
                        return;
                    }
                    String verify = EncryptionUtil.encodeWithKey(4, nonceInfo.getNonce().toUpperCase(Locale.US) + nonceInfo.getRequest_id().toUpperCase(Locale.US));
                    Map<String, Object> paramsPost = new HashMap<>();
                    paramsPost.put("request_id", nonceInfo.getRequest_id());
                    paramsPost.put("verify", verify);
                    if (!TextUtils.isEmpty(eseeid)) {
                        String[] eseeids = new String[]{eseeid};
                        paramsPost.put("eseeid", JAGson.getInstance().toJson(eseeids));
                    }
                    // alarmTypes is always put into the body, even when it is null or empty,
                    // unlike the optional filters around it.
                    paramsPost.put("type", alarmTypes);
                    if (startTime > 0) {
                        paramsPost.put("start_time", startTime);
                    }
                    if (endTime > 0) {
                        paramsPost.put("end_time", endTime);
                    }
                    // A positive offSetId is sent as page_time. Zero means no offset field, which
                    // a first-page request relies on.
                    if (offSetId > 0) {
                        paramsPost.put("page_time", offSetId);
                    }
                    JARequestBuild requestBuild = new JARequestBuild();
                    // Reuses the nonce request's tag, exactly as in the older flow above.
                    requestBuild.setTag(request.tag());
                    requestBuild.setEntity(paramsPost);
                    requestBuild.setUrl("http://" + node + "/WarningAppApi/getMessageList");
                    doCall(CLIENT_TAG, requestBuild.build(), type, listener);
                } else {
                    listener.onResultBack(resultCode, null, e);
                }
            }
        };
        doCall(CLIENT_TAG, request, type, resultListener);
        return (Long) request.tag();
    }

    @Override
    public <T extends BaseInfo> long setPrivateStore(String accessToken, String data, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/privateStore?method=put&access_token=" + accessToken;
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntity(params);
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getPrivateStore(String accessToken, boolean show, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/user/privateStore?method=get&access_token=" + accessToken;
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long addGroup(String access_token, String name, String remark, String cameralist, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/device/group";
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "add");
        paramGet.put("access_token", access_token);
        paramGet.put("name", name);
        paramGet.put("remark", remark);
        Map<String, Object> params = new HashMap<>();
        params.put("cameralist", cameralist);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(paramGet);
        requestBuild.setEntity(params);
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long deleteGroup(String access_token, String group_id, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/device/group";
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "delete");
        paramGet.put("access_token", access_token);
        paramGet.put("group_id", group_id);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(paramGet);
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long modifyGroup(String access_token, String group_id, String name, String remark, String cameralist, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/device/group";
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "modify");
        paramGet.put("access_token", access_token);
        paramGet.put("group_id", group_id);
        if (!TextUtils.isEmpty(name)) {
            paramGet.put("name", name);
        }
        if (!TextUtils.isEmpty(remark)) {
            paramGet.put("remark", remark);
        }
        Map<String, Object> params = null;
        if (!TextUtils.isEmpty(cameralist)) {
            params = new HashMap<>();
            params.put("cameralist", cameralist);
        }
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(paramGet);
        if (null != params) {
            requestBuild.setEntity(params);
        }
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getGroupList(String access_token, boolean with_status, boolean with_sort, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/device/group";
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "list");
        paramGet.put("access_token", access_token);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(paramGet);
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long addGroupCamera(String access_token, String group_id, String camera_id, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/device/group";
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "addcam");
        paramGet.put("access_token", access_token);
        paramGet.put("group_id", group_id);
        paramGet.put("camera_id", camera_id);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(paramGet);
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long deleteGroupCamera(String access_token, String group_id, String camera_id, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/device/group";
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "rmcam");
        paramGet.put("access_token", access_token);
        paramGet.put("group_id", group_id);
        paramGet.put("camera_id", camera_id);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(paramGet);
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getDeviceStatus(String access_token, long device_id, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/device/device";
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "status");
        paramGet.put("access_token", access_token);
        paramGet.put("device_id", device_id);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(paramGet);
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getDeviceListStatus(List<String> eseeid_list, Type type, JAResultListener<Integer, T> listener) {
        String list = "";
        try {
            DeviceTempInfo deviceTempInfo = new DeviceTempInfo(eseeid_list);
            list = JAGson.getInstance().toJson(deviceTempInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = VRCamOpenApi.getStatusGatewayHostName() + "/gwsvr/device";
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "liststatus");
        Map<String, Object> params = new HashMap<>();
        params.put("eseeids", list);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(paramGet);
        requestBuild.setEntity(params);
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getDeviceListServer(List<String> eseeid_list, Type type, JAResultListener<Integer, T> listener) {
        String list = "";
        try {
            DeviceTempInfo deviceTempInfo = new DeviceTempInfo(eseeid_list);
            list = JAGson.getInstance().toJson(deviceTempInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = VRCamOpenApi.getStatusGatewayHostName() + "/gwsvr/device";
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "listsvr");
        Map<String, Object> params = new HashMap<>();
        params.put("eseeids", list);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(paramGet);
        requestBuild.setEntity(params);
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getDeviceListStatus(String node, List<String> eseeid_list, Type type, JAResultListener<Integer, T> listener) {
        String ip = "http://" + node + "/pnode/device";
        String list = "";
        try {
            DeviceTempInfo deviceTempInfo = new DeviceTempInfo(eseeid_list);
            list = JAGson.getInstance().toJson(deviceTempInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = ip;
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "liststatus");
        Map<String, Object> params = new HashMap<>();
        params.put("eseeids", list);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(paramGet);
        requestBuild.setEntity(params);
        requestBuild.setUrl(url);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getSingleTutkBond(String eseeid, Type type, JAResultListener<Integer, T> listener) {
        NonceAbstract nonceAbstract = new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                    return;
                }
                String verify = ConfusionManager.stringConfusion(nonceInfo.getNonce(), eseeid, nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/device/device";
                Map<String, Object> paramGet = new HashMap<>();
                paramGet.put("method", "tutk");
                paramGet.put("request_id", nonceInfo.getRequest_id());
                paramGet.put("verify", verify);
                paramGet.put("eseeid", eseeid);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setEntityForGET(paramGet);
                requestBuild.setUrl(url);
                requestBuild.setTag(tag);
                doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        };
        return nonceAbstract.getTag();
    }

    @Override
    public <T extends BaseInfo> long updateGroupTutkBond(List<DeviceInfo> deviceInfoList, Type type, JAResultListener<Integer, T> listener) {
        return 0;
    }

    @Override
    public <T extends BaseInfo> long getGroupTutkBond(List<String> eseeid, Type type, JAResultListener<Integer, T> listener) {
        NonceAbstract nonceAbstract = new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                    return;
                }
                DeviceTempInfo deviceTempInfo = new DeviceTempInfo(eseeid);
                String eseeids = "";
                try {
                    eseeids = JAGson.getInstance().toJson(deviceTempInfo);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                String verify = ConfusionManager.stringCloudConfusion(nonceInfo.getNonce(), "", nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/device/tutk";
                Map<String, Object> paramGet = new HashMap<>();
                paramGet.put("method", "charge");
                paramGet.put("request_id", nonceInfo.getRequest_id());
                paramGet.put("verify", verify);
                paramGet.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
                Map<String, Object> params = new HashMap<>();
                params.put("eseeids", eseeids);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setEntityForGET(paramGet);
                requestBuild.setEntity(params);
                requestBuild.setUrl(url);
                doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        };
        return nonceAbstract.getTag();
    }

    @Override
    public <T extends BaseInfo> long checkFWVersion(DeviceFWInfo[] fwInfos, Type type, JAResultListener<Integer, T> listener) {
        for (DeviceFWInfo deviceFWInfo : fwInfos) {
            String version = deviceFWInfo.getSwVersion();
            // Letters after the last dot become "0", so "2.1.5c" becomes "2.1.0".
            if(version.contains(".") && RegularUtil.isContainEnglish(version.substring((version.lastIndexOf(".") + 1)))){
                version = version.replace(version.substring((version.lastIndexOf(".")+1)), "0");
            }
            if(version.endsWith("_CW")){
                version = version.replace(version.substring(version.lastIndexOf("_CW")),".0");
            }
            String magic = deviceFWInfo.getFirmwareMagic();
            magic = magic == null? "" : magic;
            // The same single magic value as in checkFirmware gets the same fixed suffix.
            if (magic.equals("SlVBTiBBSzM5MThFVjIwMCBQWC1YLUEgRklSTVdBUkUgQ09QWVJJR0hUIEJZIEp")) {
                magic += "VQU4=";
            }
            deviceFWInfo.setSwVersion(version);
            deviceFWInfo.setFirmwareMagic(magic);
        }
        JARequestBuild requestBuild = new JARequestBuild();
        // The entire array is serialized as the request body; an empty array is sent as "[]".
        String content = JAGson.getInstance().toJson(fwInfos);
        requestBuild.setEntity(content);
        requestBuild.setUrl(VRCamOpenApi.getFirmwareCheckHostName() + "/XVR/common/checkCommonUpdate_v3.php");
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long checkNvrFwShouldFix(String[] eseeids, Type type, JAResultListener<Integer, T> listener) {
        FixNonceAbs nonceAbstract = new FixNonceAbs(JAHttpManager.ClientTag.COMMON) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                    return;
                }
                String verify = EncryptionUtil.encodeWithKey(5, nonceInfo.getNonce().toUpperCase(Locale.US) + nonceInfo.getRequest_id().toUpperCase(Locale.US));
                Map<String, Object> params = new HashMap<>();
                params.put("request_id", nonceInfo.getRequest_id());
                params.put("verify", verify);
                params.put("eseeid",JAGson.getInstance().toJson(eseeids));
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setEntity(params);
                requestBuild.setUrl(VRCamOpenApi.getNvrFixHostName() + "/device/nvr?method=check");
                doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), type, listener);
            }
        };
        return nonceAbstract.getTag();
    }

    @Override
    public <T extends BaseInfo> long requestFixNvr(String[] eseeids, Type type, JAResultListener<Integer, T> listener) {
        FixNonceAbs nonceAbstract = new FixNonceAbs(JAHttpManager.ClientTag.COMMON) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                    return;
                }
                String verify = EncryptionUtil.encodeWithKey(5, nonceInfo.getNonce().toUpperCase(Locale.US) + nonceInfo.getRequest_id().toUpperCase(Locale.US));
                Map<String, Object> params = new HashMap<>();
                params.put("request_id", nonceInfo.getRequest_id());
                params.put("verify", verify);
                params.put("eseeid",JAGson.getInstance().toJson(eseeids));
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setEntity(params);
                requestBuild.setUrl(VRCamOpenApi.getNvrFixHostName() + "/device/nvr?method=do");
                doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), type, listener);
            }
        };
        return nonceAbstract.getTag();
    }

    @Override
    public <T extends BaseInfo> long getDeviceVersion(List<String> esees, Type type, JAResultListener<Integer, T> listener) {
        NonceAbstract nonceAbstract = new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                    return;
                }
                String verify = ConfusionManager.stringConfusion(nonceInfo.getNonce(), "", nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/device/device";
                JSONArray eseeids = new JSONArray();
                for (String eseeid: esees) {
                    eseeids.put(eseeid);
                }
                Map<String, Object> paramGet = new HashMap<>();
                paramGet.put("method", "ngw_info");
                paramGet.put("request_id", nonceInfo.getRequest_id());
                paramGet.put("verify", verify);
                paramGet.put("eseeid", eseeids);
                paramGet.put("app_bundle", VRCamOpenApi.APP_BUNDLE);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setEntityForGET(paramGet);
                requestBuild.setUrl(url);
                requestBuild.setTag(tag);
                doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        };
        return nonceAbstract.getTag();
    }

    @Override
    public <T extends BaseInfo> long getDeviceThirdParam(String eseeId, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.get4GTrafficBalanceHost() + "/ThirdIotChannelAppApi/getDeviceThirdParam";
        String sign = EncryptionUtil.encodeWithKey(0, "appBound" + VRCamOpenApi.REAL_APP_BUNDLE + "eseeid" + eseeId);

        Map<String, Object> params = new HashMap<>();
        params.put("sign", sign);
        params.put("appBound", VRCamOpenApi.REAL_APP_BUNDLE);
        params.put("eseeid", eseeId);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(params);
        // This endpoint and the other sign-based calls below go through the COMMON client.
        return doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long updateThirdBindStatus(String eseeId, boolean isBind, Type type, JAResultListener<Integer, T> listener) {
        JSONObject jsonObject;
        JSONArray jsonArray;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("eseeid", eseeId);
            jsonObject.put("bind", isBind ? 1 : 0);
            jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the JSON cannot be built, nothing is sent, the listener is never called, and 0 is
            // returned.
            return 0;
        }
        String url = VRCamOpenApi.get4GTrafficBalanceHost() + "/ThirdIotChannelAppApi/updateDeviceThirdBindStatus";
        String eseeidStatus = jsonArray.toString();
        // The signature covers the exact array string placed in eseeidStatus, so both must come
        // from the same toString() result.
        String sign = EncryptionUtil.encodeWithKey(0, "eseeidStatus" + eseeidStatus);
        Map<String, Object> params = new HashMap<>();
        params.put("sign", sign);
        params.put("eseeidStatus", eseeidStatus);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long uploadDeviceThirdId(String eseeId, String thirdId, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.get4GTrafficBalanceHost() + "/ThirdIotChannelAppApi/uploadDeviceThirdId";
        String sign = EncryptionUtil.encodeWithKey(0, "eseeid" + eseeId + "thirdId" + thirdId);
        Map<String, Object> params = new HashMap<>();
        params.put("sign", sign);
        params.put("eseeid", eseeId);
        params.put("thirdId", thirdId);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long iotThirdChannelLogin(int iotChannelNum, String accessToken, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.get4GTrafficBalanceHost() + "/ThirdIotChannelAppApi/iotThirdChannelLogin";
        // Keys are signed in alphabetical order: accessToken, appBound, iotChannelNum, osType. For
        // example, with token T, bundle B and channel 7 the text is
        // "accessTokenTappBoundBiotChannelNum7osType1".
        String sign = EncryptionUtil.encodeWithKey(0, "accessToken" + accessToken + "appBound" + VRCamOpenApi.REAL_APP_BUNDLE + "iotChannelNum" + iotChannelNum + "osType" + OS_TYPE_ANDROID);

        Map<String, Object> params = new HashMap<>();
        params.put("sign", sign);
        params.put("osType", OS_TYPE_ANDROID);
        params.put("iotChannelNum", iotChannelNum);
        params.put("appBound", VRCamOpenApi.REAL_APP_BUNDLE);
        params.put("accessToken", accessToken);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getDeviceOnLineStatus(String eseeId, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.get4GTrafficBalanceHost() + "/ThirdIotChannelAppApi/getDeviceOnLineStatus";
        String sign = EncryptionUtil.encodeWithKey(0, "eseeid" + eseeId);

        Map<String, Object> params = new HashMap<>();
        params.put("sign", sign);
        params.put("eseeid", eseeId);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long uploadModel(String deviceModule, String accessToken, Type type, JAResultListener<Integer, T> listener) {
        NonceAbstract nonceAbstract = new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                    return;
                }
                String verify = ConfusionManager.stringConfusion(nonceInfo.getNonce(), "", nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/device/device";
                Map<String, Object> params = new HashMap<>();
                params.put("method", "upload_module");
                Map<String, Object> paramsPost = new HashMap<>();
                paramsPost.put("request_id", nonceInfo.getRequest_id());
                paramsPost.put("verify", verify);
                paramsPost.put("access_token", accessToken);
                paramsPost.put("device_modules", deviceModule);
                paramsPost.put("app_bundle",VRCamOpenApi.APP_BUNDLE);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setEntityForGET(params);
                requestBuild.setEntity(paramsPost);
                requestBuild.setUrl(url);
                requestBuild.setTag(tag);
                doCall(CLIENT_TAG, requestBuild.build(), type, listener);
            }
        };
        return nonceAbstract.getTag();
    }

    @Override
    public <T extends BaseInfo> long getSessionId(String accessToken, Type type, JAResultListener<Integer, T> listener) {
        NonceAbstract nonceAbstract = new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                    return;
                }
                String verify = ConfusionManager.stringConfusion(nonceInfo.getNonce(), "", nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/device/device";
                Map<String, Object> params = new HashMap<>();
                params.put("method", "get_session_id");
                Map<String, Object> paramsPost = new HashMap<>();
                paramsPost.put("request_id", nonceInfo.getRequest_id());
                paramsPost.put("verify", verify);
                paramsPost.put("access_token", accessToken);
                paramsPost.put("real_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
                paramsPost.put("app_bundle", VRCamOpenApi.APP_BUNDLE);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setEntityForGET(params);
                requestBuild.setEntity(paramsPost);
                requestBuild.setUrl(url);
                requestBuild.setTag(tag);
                doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), type, listener);
            }
        };
        return nonceAbstract.getTag();
    }

    @Override
    public <T extends BaseInfo> long queryQrDevice(String seesionId, String accessToken, Type type, JAResultListener<Integer, T> listener) {
        NonceAbstract nonceAbstract = new NonceAbstract(CLIENT_TAG) {
            @Override
            protected void getMessageNonce(NonceInfo nonceInfo, long tag, IOException e) {
                if (nonceInfo == null) {
                    BaseAPI.resultCallback(-1, e, listener);
                    return;
                }
                String verify = ConfusionManager.stringConfusion(nonceInfo.getNonce(), "", nonceInfo.getRequest_id());
                String url = VRCamOpenApi.getHostName() + "/device/device";
                Map<String, Object> params = new HashMap<>();
                params.put("method", "query");
                params.put("verify",verify);
                params.put("request_id",nonceInfo.getRequest_id());
                params.put("sessionId",seesionId);
                params.put("access_token", accessToken);
                params.put("app_bundle", VRCamOpenApi.APP_BUNDLE);
                JARequestBuild requestBuild = new JARequestBuild();
                requestBuild.setEntityForGET(params);
                requestBuild.setUrl(url);
                requestBuild.setTag(tag);
                doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), type, listener);
            }
        };
        return nonceAbstract.getTag();
    }

    @Override
    public <T extends BaseInfo> long getVideoDemoToList(String appVersion, String language, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/VideoDemo/getVideoDemoToList";
        Map<String, Object> params = new HashMap<>();
        params.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        params.put("appVersion","3.3.20");
        params.put("source",1);
        params.put("language", language);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.ESEE, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getShareIdToPlayCount(long shareId, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/VideoDemo/getShareIdToPlayCount";
        Map<String, Object> params = new HashMap<>();
        params.put("shareId", shareId);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.ESEE, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getSystemMessageList(String messageType, String accessToken, int offset, int count, String time, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getAlarmHostName() + "/PersonApi/personMessageList";
        Map<String, Object> params = new HashMap<>();
        params.put("listType", messageType);
        params.put("accessToken", accessToken);
        params.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        params.put("start", offset);
        if (count > 0) {
            params.put("count", count);
        }
        if (!TextUtils.isEmpty(time)) {
            params.put("time", time);
        }
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getPushStatus(String accessToken, String eseeId, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/DeviceApi/getPushStatus";
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("eseeids", eseeId);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.ESEE, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long enablePush(String accessToken, String eseeId, boolean enablePush, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/DeviceApi/setPushStatus";
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("eseeid", eseeId);
        params.put("status", enablePush ? 1 : 0);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.ESEE, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getDeviceBelong(String accessToken, String eseeId, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/DeviceApi/getDeviceBelong";
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("eseeids", eseeId);
        params.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getAppService(String accessToken, int companyId, String area, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/SaasApi/getAppService";
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        params.put("companyId", companyId);
        params.put("area", area);
        Log.i(TAG, "getAppService: ====> " + area);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.ESEE, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long checkDeviceAllowBeAdded(String accessToken, String deviceId, String realBundle, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/DeviceApi/checkDeviceAllowBeAdded";
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        params.put("eseeid", deviceId);
        if (null != realBundle) {
            params.put("bindMode", realBundle);
        }
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(params);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }

    @Override
    public <T extends BaseInfo> long getAppWarningVoiceList(String accessToken, String language, Type type, JAResultListener<Integer, T> listener) {
        String url = VRCamOpenApi.getHostName() + "/NewAppApi/DeviceApi/getDeviceWarningVoiceList";
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("appBundle", VRCamOpenApi.REAL_APP_BUNDLE);
        params.put("language", language);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(url);
        requestBuild.setEntity(params);
        return doCall(JAHttpManager.ClientTag.ESEE, requestBuild.build(), type, listener);
    }


    @Override
    public <T extends BaseInfo> void getThumb(String eseeid, int imageResolution, Type type, JAResultListener<Integer, T> listener) {
    }

    @Override
    public void saveGlobalDeviceInfo(String eseeid, String add_time, String backup, String backup1, int backup2, String device_info) {
    }

    @Override
    public <T extends BaseInfo> void readGlobalDeviceInfo(String eseeid, Type type, JAResultListener<Integer, T> listener) {
    }

    @Override
    public <T extends BaseInfo> void readAllGlobalDeviceInfo(JAResultListener<Integer, T> listener) {
    }

    @Override
    public void deleteGlobalDeviceInfo(String eseeid) {
    }

    @Override
    public <T extends BaseInfo> void getMessageReadCount(String status, String eseeid, Type type, JAResultListener<Integer, T> listener) {
    }

    @Override
    public <T extends BaseInfo> void updateMessageReadCount(String status, String artificial, int now, boolean withUpload, Type type, JAResultListener<Integer, T> listener) {
    }

    @Override
    public <T extends BaseInfo> void updateThumb(String eseeid, int id, String url, long time, boolean isweight, int image_resolution, int work_mode, Type type, JAResultListener<Integer, T> listener) {
    }

    @Override
    public <T extends BaseInfo> void updateThumbs(ThumbListInfo cameras, Type type, JAResultListener<Integer, T> listener) {
    }

    @Override
    public <T extends BaseInfo> void saveLog(int level, String tag, String title, String msg, int time, Type type, JAResultListener<Integer, T> listener) {
    }

    @Override
    public void saveCloudVideoInfo(CloudVideoInfo cloudVideoInfo) {
    }

    @Override
    public <T extends BaseInfo> void readLog(Type type, JAResultListener<Integer, T> listener) {
    }

    @Override
    public <T extends BaseInfo> void readCloudVideoInfo(String videoId, JAResultListener<Integer, T> listener) {
    }

    @Override
    public void deleteCloudVideoInfo(String videoId) {
    }

    @Override
    public <T extends BaseInfo> void removeLog(int need_remove_id, Type type, JAResultListener<Integer, T> listener) {
    }

    @Override
    public <T extends BaseInfo> void putFishParam(String deviceId, int channel, float x, float y, float radius, float tilt, float lat, float lon, byte[] fish_param, int changed, int force_flag, Type type, JAResultListener<Integer, T> listener) {
    }

    @Override
    public <T extends BaseInfo> long getTempDeviceList(String access_token, String eseeid, Type type, JAResultListener<Integer, T> listener) {
        return 0;
    }

    @Override
    public <T extends BaseInfo> long addGroupDevices(List<LocalDevice2XInfo> localDevice2XInfoList, Type type, JAResultListener<Integer, T> listener) {
        return 0;
    }
}
