package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;

/**
 * 设备分享：生成分享二维码、用二维码添加分享设备、删除分享。
 */
public abstract class BaseShareController extends BaseAPI {

    /**
     * 为账号下的设备生成分享二维码（回复里的 url 带 token 参数）。
     *
     * @param permission 权限位：预览 1、回放 2、下载 4、设置 8、报警推送 16
     * @param codeValid  二维码有效秒数，0 为永久
     * @param shareValid 分享有效秒数
     */
    public abstract <T extends BaseInfo> long getQRCode(String accessToken, String eseeid, int permission, long codeValid, long shareValid, Type type, JAResultListener<Integer, T> listener);

    /**
     * 用扫到的分享 token 把设备加到自己的账号，回复为该设备的 DeviceInfo。
     */
    public abstract <T extends BaseInfo> long useQRCodeNew(String token, String accessToken, Type type, JAResultListener<Integer, T> listener);

    /**
     * 删除分享。
     *
     * @param shareType 1 分享者收回，2 被分享者删除
     */
    public abstract <T extends BaseInfo> long deleteDevice(String accessToken, String shareId, int shareType, Type type, JAResultListener<Integer, T> listener);
}
