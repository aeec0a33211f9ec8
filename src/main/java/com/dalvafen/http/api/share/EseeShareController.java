/*
 * Implements the share calls as GETs to /share/share on the main host. Each public method fills a
 * query map whose method entry picks the operation (qrcode, use or delete) and passes it to send.
 * send builds the request and hands it to doCall on the ESEE client.
 */
package com.dalvafen.http.api.share;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseShareController;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享接口：/share/share，method 与参数放在查询串。
 */
public class EseeShareController extends BaseShareController {

    private static final JAHttpManager.ClientTag CLIENT_TAG = JAHttpManager.ClientTag.ESEE;

    @Override
    public <T extends BaseInfo> long getQRCode(String accessToken, String eseeid, int permission, long codeValid, long shareValid, Type type, JAResultListener<Integer, T> listener) {
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "qrcode");
        paramGet.put("access_token", accessToken);
        paramGet.put("eseeid", eseeid);
        // permission is sent as one integer of OR'ed bits; for example, preview plus playback is 1
        // | 2 = 3.
        paramGet.put("permission", permission);
        paramGet.put("code_valid", codeValid);
        paramGet.put("share_valid", shareValid);
        return send(paramGet, type, listener);
    }

    @Override
    public <T extends BaseInfo> long useQRCodeNew(String token, String accessToken, Type type, JAResultListener<Integer, T> listener) {
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "use");
        paramGet.put("access_token", accessToken);
        paramGet.put("token", token);
        // app_bundle is taken from VRCamOpenApi.REAL_APP_BUNDLE, not from the caller, and only the
        // use call sends it.
        paramGet.put("app_bundle", VRCamOpenApi.REAL_APP_BUNDLE);
        return send(paramGet, type, listener);
    }

    @Override
    public <T extends BaseInfo> long deleteDevice(String accessToken, String shareId, int shareType, Type type, JAResultListener<Integer, T> listener) {
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("method", "delete");
        paramGet.put("access_token", accessToken);
        paramGet.put("share_id", shareId);
        // The server field carrying shareType is named type, not share_type.
        paramGet.put("type", shareType);
        return send(paramGet, type, listener);
    }

    /**
     * All three calls go through here, so a change to the host, path or client affects every share
     * operation.
     */
    private <T extends BaseInfo> long send(Map<String, Object> paramGet, Type type, JAResultListener<Integer, T> listener) {
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(VRCamOpenApi.getHostName() + "/share/share");
        requestBuild.setEntityForGET(paramGet);
        return doCall(CLIENT_TAG, requestBuild.build(), type, listener);
    }
}
