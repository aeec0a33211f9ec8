package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;

/**
 * 第三方账号（微信）资料。
 */
public abstract class BaseOAuthController extends BaseAPI {

    /**
     * 用第三方登录得到的 token 与 openId 取用户资料（昵称、头像）。
     */
    public abstract <T extends BaseInfo> long getInfo(String accessToken, String openId, Type type, JAResultListener<Integer, T> listener);
}
