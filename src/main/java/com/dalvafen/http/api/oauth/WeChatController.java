/*
 * Fetches a WeChat user's profile with a GET to /sns/userinfo on the WeChat host, passing
 * access_token and openid as query parameters. It returns whatever BaseAPI.doCall returns for that
 * request.
 */
package com.dalvafen.http.api.oauth;

import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseOAuthController;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信开放平台的用户资料接口，走第三方客户端。
 */
public class WeChatController extends BaseOAuthController {

    @Override
    public <T extends BaseInfo> long getInfo(String accessToken, String openId, Type type, JAResultListener<Integer, T> listener) {
        Map<String, Object> paramGet = new HashMap<>();
        paramGet.put("access_token", accessToken);
        paramGet.put("openid", openId);
        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setUrl(VRCamOpenApi.getWeChatHostName() + "/sns/userinfo");
        requestBuild.setEntityForGET(paramGet);
        // Uses the THIRD_PART client rather than ESEE, which the app's own share calls use.
        return doCall(JAHttpManager.ClientTag.THIRD_PART, requestBuild.build(), type, listener);
    }
}
